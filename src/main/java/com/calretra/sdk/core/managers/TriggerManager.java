/*
 * Decides whether a scanned URL is a platform trigger and, if it is, resolves it into an
 * engagement, a category or a product for a TriggerInterface. Validation uses the injected
 * UrlVerificator when one is given, and otherwise the static host-and-path check.
 * ScannedData.parse then splits the URL, and the engagement and product IDs it finds select the
 * branch. Category and product lookups go through ProductManager, and their errors reach
 * onScanError together with the parsed data.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;
import android.text.TextUtils;

import com.calretra.sdk.UrlVerificator;
import com.calretra.sdk.core.callbacks.ProductCallback;
import com.calretra.sdk.core.interfaces.TriggerInterface;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.PageNavigationFilter;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ScannedData;

import java.util.Arrays;
import java.util.List;

public final class TriggerManager {

    private static final String TAG = TriggerManager.class.getSimpleName();
    private final ProductManager productManager;
    /**
     * Consulted only when no UrlVerificator was supplied.
     */
    private final boolean hostVerificationEnabled;
    private final UrlVerificator urlVerificator;

    public TriggerManager(ProductManager productManager, boolean hostVerificationEnabled,
                          UrlVerificator urlVerificator) {
        this.productManager = productManager;
        this.hostVerificationEnabled = hostVerificationEnabled;
        this.urlVerificator = urlVerificator;
    }

    /**
     * Verifies URL string.
     *
     * @param url   full URL string
     *
     * @return true if URl is a calretra trigger (either QR code or NFC tag) and false otherwise
     */
    public static boolean isCalretraTrigger(String url, boolean hostVerificationEnabled) {
        if (url == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);

            // Only the last two host labels are compared, so any subdomain passes:
            // shop.calretra.com gives calretra.com. A URL without a host makes split throw, and the
            // catch below turns that into false.
            if (hostVerificationEnabled) {
                String host = uri.getHost();
                String[] hostParts = host.split("\\.");
                if (hostParts.length < 2) {
                    return false;
                }
                String hostDomain = hostParts[hostParts.length - 2] + "." + hostParts[hostParts.length - 1];
                List<String> validHosts = Arrays.asList("calretra.com", "rzlv.co", "calretra.cn");
                if (!validHosts.contains(hostDomain)) {
                    return false;
                }
            }

            // URLs with two or more path segments pass. Otherwise the path must be empty or
            // exactly "instant", and either a non-empty engagementid or a "path" parameter that
            // splits into at least three parts is required. For example, path=m/c/p gives 3 parts
            // and passes, while path=m/c gives 2 and fails. A leading slash adds an empty first
            // part, so /m/c also counts as 3.
            List<String> pathSegments = uri.getPathSegments();

            if (pathSegments.size() < 2) {
                if (pathSegments.size() == 1 && !"instant".equals(pathSegments.get(0))) {
                    return false;
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("engagementid"))) {
                    return true;
                }
                String path = uri.getQueryParameter("path");
                String[] parts = TextUtils.isEmpty(path) ? new String[]{} : path.split("/");
                return parts.length >= 3;
            } else {
                // Beyond the host check, no further validation is done on multi-segment paths.
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from parsing or from a missing host, makes the URL
            // count as not a trigger.
            return false;
        }
    }

    /**
     * Verifies URL string.
     *
     * @param url URL string
     *
     * @return true if URl is a calretra trigger (either QR code or NFC tag) and false otherwise
     */
    private boolean isCalretraTrigger(String url) {
        // A supplied verificator fully replaces the built-in host and path rules.
        if (urlVerificator != null) {
            return urlVerificator.isValid(url);
        } else {
            return isCalretraTrigger(url, hostVerificationEnabled);
        }
    }

    public void resolveTrigger(String triggerUrl, final TriggerInterface resolverInterface) {
        if (isCalretraTrigger(triggerUrl)) {
            final ScannedData scannedData = ScannedData.parse(triggerUrl);
            // An engagement ID takes priority over merchant, category and product data and is
            // returned at once, with no network call.
            if (scannedData.getEngagementId() != null) {
                resolverInterface.onOtherResult(scannedData);
            } else if (scannedData.getProductId() == null) {
                // Without a product ID, a category listing is requested. A null categoryId here
                // makes ProductManager use the merchant-level category URL.
                productManager.getProductsAndCategories(
                        scannedData.getMerchantId(), scannedData.getCategoryId(),
                        PageNavigationFilter.getDefault(1), PageNavigationFilter.getDefault(1),
                        new ProductCallback() {

                            @Override
                            public void onGetProductsAndCategoriesSuccess(Category category) {
                                // The merchant ID comes from the scanned URL, not from the
                                // returned category.
                                resolverInterface.onCategoryResult(category, scannedData.getMerchantId());
                            }

                            @Override
                            public void onError(CalretraError error) {
                                resolverInterface.onScanError(error, scannedData);
                            }
                        });
            } else {
                productManager.getProduct(scannedData.getMerchantId(),
                        scannedData.getCategoryId(), scannedData.getProductId(),
                        new ProductCallback() {

                            @Override
                            public void onGetProductSuccess(Product respProduct) {
                                // The product is reported with the category ID taken from the
                                // scan.
                                resolverInterface.onProductResult(respProduct, scannedData.getCategoryId());
                            }

                            @Override
                            public void onError(CalretraError error) {
                                resolverInterface.onScanError(error, scannedData);
                            }

                        });
            }
        } else {
            // Both validation failure and a null URL end here, with no request made.
            resolverInterface.onBadTrigger();
        }
    }


}
