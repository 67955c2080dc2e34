/*
 * Builds cart endpoint URL strings by taking a builder from the inherited helper, either
 * version-only or merchant-scoped for V1, and appending a "cart" segment, plus the cart id when
 * one cart is addressed.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.ApiVersion;

public class CartManagerUrlHelper extends CoreUrlHelper {

	private static final String CART = "cart";

	/**
	 * Package-private, so only classes in this package can create it; both ids are handed to the
	 * superclass unchanged.
	 */
	CartManagerUrlHelper(String partnerId, String entityId) {
		super(partnerId, entityId);
	}

	public String getCartsV1Url() {
		return prepareUriBuilder(ApiVersion.V1)
				.appendPath(CART)
				.build().toString();
	}

	public String getAddCartV1Url(String merchantId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CART)
				.build().toString();
	}

	public String getCartV1Url(String merchantId, String cartId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CART)
				.appendPath(cartId)
				.build().toString();
	}
}
