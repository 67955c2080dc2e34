/*
 * Empty defaults for the outcomes of a trigger scan, so a subclass overrides only the cases it
 * handles. Errors come with their ScannedData, category and product results carry a merchant or
 * category id, and onBadTrigger carries nothing.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.TriggerInterface;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ScannedData;

public abstract class TriggerCallback implements TriggerInterface {

    @Override
    public void onScanError(CalretraError error, ScannedData scannedData) {
    }

    @Override
    public void onBadTrigger() {
    }

    @Override
    public void onOtherResult(ScannedData scannedData) {
    }

    @Override
    public void onCategoryResult(Category category, String merchantId) {
    }

    @Override
    public void onProductResult(Product product, String categoryId) {
    }
}
