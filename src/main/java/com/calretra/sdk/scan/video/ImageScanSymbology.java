package com.calretra.sdk.scan.video;

import java.util.EnumSet;

/**
 * Symbologies the video scan manager can read from camera frames.
 */
public enum ImageScanSymbology {
    TALBEMEX,
    BARCODE_1D_UPCA,
    BARCODE_1D_UPCE,
    BARCODE_1D_EAN8,
    BARCODE_1D_EAN13,
    BARCODE_1D_CODE39,
    BARCODE_1D_CODE128,
    BARCODE_1D_DATABAR,
    BARCODE_1D_DATABAR_EXPANDED,
    BARCODE_1D_ITF_GTIN_14,
    BARCODE_1D_1D_ITF_VARIABLE,
    BARCODE_2D_QRCODE;

    /** Every symbology. */
    public static final EnumSet<ImageScanSymbology> ALL = EnumSet.allOf(ImageScanSymbology.class);
}
