package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ScannedData;

/**
 * Not an ErrorInterface: failures use onScanError with a CalretraError, or onBadTrigger with no
 * payload.
 */
public interface TriggerInterface {
    void onProductResult(Product product, String id);
    void onCategoryResult(Category category, String id);
    void onOtherResult(ScannedData rawData);
    void onScanError(CalretraError error, ScannedData scannedData);
    void onBadTrigger();
}
