/*
 * Callbacks for scan processing that do not extend ErrorInterface. Results arrive as a raw scan
 * result, a Product or a Category with an identifier, and two no-argument methods mark the start
 * and end of processing.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.foreign.CalretraScanResult;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.Category;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.ScannedData;

public interface ScanManagerInterface {
    void onCalretraResult(CalretraScanResult result);

    void onProductResult(Product product, String id);

    void onCategoryResult(Category category, String id);

    /**
     * Reports only an error type with the identifier and ScannedData, not a full CalretraError as
     * TriggerInterface's onScanError does.
     */
    void onScanError(CalretraError.CalretraErrorType errorType, String id, ScannedData scannedData);

    void processingStarted();

    void processingFinished();
}
