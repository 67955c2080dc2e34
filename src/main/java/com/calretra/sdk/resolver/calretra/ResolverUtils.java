/*
 * Static helpers that parse a payload path with CpmBase to decide whether it can be resolved at
 * all, and to rewrite plain 1D barcode paths before they are sent.
 */
package com.calretra.sdk.resolver.calretra;

import android.util.Log;

public class ResolverUtils {

    /**
     * For plain 1D barcodes, hex-encodes the characters of the last path part;
     * other paths are returned unchanged.
     */
    public static String reformatForResolve(String cpmPath) {
        CpmBase cpm = new CpmBase(cpmPath);

        if (cpm.is1DBarCode() && !cpm.isCode39() && !cpm.isCode128()
                && !cpm.isDataBar() && !cpm.isCodeITF()) {
            // This split has no limit, so only the piece after the last dot is encoded, each char
            // as two uppercase hex digits; e.g. a path ending ".12" ends as ".3132".
            String[] payLoadParts = cpmPath.split("[.]");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < payLoadParts.length; i++) {
                if (i == payLoadParts.length - 1) {
                    String barcodePart = payLoadParts[payLoadParts.length - 1];
                    StringBuilder barcodeBuilder = new StringBuilder();
                    for (int index = 0; index < barcodePart.length(); index++) {
                        barcodeBuilder.append(String.format("%02X",
                                (int) (barcodePart.charAt(index))));
                    }
                    sb.append(barcodeBuilder.toString());
                } else {
                    sb.append(payLoadParts[i]);
                    sb.append(".");
                }
            }
            Log.d("ResolveUtils", "Resolving CPM Path: "+sb.toString());
            cpmPath = sb.toString();
        }
        return cpmPath;
    }

    public static boolean isResolvable(String payloadString) {
        final CpmBase cpmBase = new CpmBase(payloadString);
        // A path is resolvable unless it is a QR, Code39, Code128, DataBar or ITF barcode, has an
        // obscured version, or is a v9 image watermark with sub-type 2.
        return !cpmBase.isQRCode() && !cpmBase.isCode39() && !cpmBase.isCode128()
                && !cpmBase.isDataBar() && !cpmBase.isObscured()
                && !cpmBase.isCodeITF() && !(cpmBase.isImageWatermark()
                && cpmBase.getVersion().compareTo("v9") == 0
                && cpmBase.getSubType() == 2);
    }

}
