/*
 * Turns ids into endpoint URL strings for carts, checkout, buy and order abort, each by appending
 * fixed segments to a builder from the inherited helper for API version V1 or V3. The environment
 * string given at construction is used only by getSocketAddress, which keeps its host but replaces
 * scheme, path and query. getOrderTopic builds a plain colon-separated name rather than a URL.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

public class CheckoutManagerUrlHelper extends CoreUrlHelper {

	private static final String IN_STORE_PICKUP = "/storepickup";
	private static final String ORDER = "order";
	private static final String CART = "cart";
	private static final String CHECKOUT = "checkout";
	private static final String BUY = "buy";
	private static final String ABORT = "abort";
	/**
	 * Public so callers can refer to the same path segment and query key that getSocketAddress
	 * writes.
	 */
	public static final String WEBSOCKET = "websocket";
	public static final String GUARDIAN_TOKEN = "guardian_token";

	/**
	 * Parsed anew on each getSocketAddress call, so it must be a URI string whose host and port
	 * are meant to carry over to the socket address.
	 */
	private final String env;

	CheckoutManagerUrlHelper(String partnerId, String entityId, String environment) {
		super(partnerId, entityId);
		env = environment;
	}

	public String getCartsV1Url() {
		return prepareUriBuilder(ApiVersion.V1)
				.appendPath(CART)
				.build().toString();
	}

	public String getCartV1Url(String merchantId, String cartId) {
		return prepareCartV1Url(merchantId, cartId)
				.build().toString();
	}

	public String getAddProductToCartV1Url(String merchantId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CART)
				.build().toString();
	}

	/**
	 * Returns the builder before build() so more segments could follow; getCartV1Url simply builds
	 * it.
	 */
	private Uri.Builder prepareCartV1Url(String merchantId, String cartId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CART)
				.appendPath(cartId);
	}

	public String getBuyCheckoutV1Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(BUY)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	public String getBuyCheckoutV3Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV3UriBuilder(merchantId)
				.appendPath(BUY)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	/**
	 * Example: cart c7 and option o2 append cart/c7/checkout/o2 after whatever merchant prefix the
	 * V1 builder supplies.
	 */
	public String getCheckoutCartOptionV1Url(String merchantId, String cartId,
											 String checkoutOptionId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CART)
				.appendPath(cartId)
				.appendPath(CHECKOUT)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	public String getCheckoutCartOptionV3Url(String merchantId, String cartId,
											 String checkoutOptionId) {
		return prepareMerchantV3UriBuilder(merchantId)
				.appendPath(CART)
				.appendPath(cartId)
				.appendPath(CHECKOUT)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	/**
	 * Starts from the version-only builder rather than a merchant one, so the order id alone
	 * locates the order under V3.
	 */
	public String getAbortPurchaseV3Url(String orderId) {
		return prepareUriBuilder(ApiVersion.V3)
				.appendPath(ORDER)
				.appendPath(orderId)
				.appendPath(ABORT)
				.build().toString();
	}

	public String getCheckoutProductOptionV1Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(CHECKOUT)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	public String getCheckoutProductOptionV3Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV3UriBuilder(merchantId)
				.appendPath(CHECKOUT)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	/**
	 * Yields the same path as getBuyCheckoutV1Url for the same arguments.
	 */
	public String getBuyProductV1Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV1UriBuilder(merchantId)
				.appendPath(BUY)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	public String getBuyProductV3Url(String merchantId, String checkoutOptionId) {
		return prepareMerchantV3UriBuilder(merchantId)
				.appendPath(BUY)
				.appendPath(checkoutOptionId)
				.build().toString();
	}

	/**
	 * The existing path is replaced outright by customer/websocket and any existing query is
	 * dropped before the two parameters are added, which the builder encodes. Any scheme other
	 * than http, including a missing one, yields wss.
	 */
	public String getSocketAddress(String partnerApiKey, String guardianToken) {
		return Uri.parse(env)
				.buildUpon().clearQuery()
				// wss beside an https environment, ws beside a plain http one
				.scheme("http".equals(Uri.parse(env).getScheme()) ? "ws" : "wss")
				.path("customer")
				.appendPath(WEBSOCKET)
				.appendQueryParameter("x-calretra-partner-apikey", partnerApiKey)
				.appendQueryParameter(GUARDIAN_TOKEN, guardianToken)
				.build().toString();
	}

	/**
	 * Example: merchant m and order o, with inherited ids p and e, give
	 * partner:p:customer:e:merchant:m:order:o; ids are joined as they are, with no escaping.
	 */
	public String getOrderTopic(String merchantId, String orderId) {
		return "partner" + ":" + partnerId +
				":customer" + ":" + entityId +
				":merchant" + ":" + merchantId +
				":order" + ":" + orderId;
	}
}
