/*
 * Splits a dotted path of the form grid.protocol.type.version.value into its parts, then answers
 * classification questions with substring tests on those parts. Barcode tests read grid and
 * protocol, watermark tests also read type and version, and the product-code helpers decode value
 * as hex with BigInteger. Parsing happens once in the constructor and nothing changes the parts
 * afterwards.
 */
package com.calretra.sdk.resolver.calretra;

import java.math.BigInteger;
import java.util.Locale;

public class CpmBase {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static final char[] PERMUTED_HEX_DIGITS = {
            '1', 'C', '6', 'A', '9',
            'D', '2', '5', '7', '4',
            'B', 'E', '0', '3', 'F', '8'
    };

    private final String cpmPath;

    private String grid = "";
    private String protocol = "";
    private String typeString = "";
    private String version = "";
    private String value = "";

    public CpmBase(String cpmPath) {
        this.cpmPath = cpmPath;
        parseCpmPath();
    }

    private void parseCpmPath() {
        // A limit of 5 keeps any further dots inside value, e.g. "a.b.c.d.e.f" gives value "e.f".
        String[] parts = cpmPath.split("[.]", 5);
        try {
            grid = parts[0];
            protocol = parts[1];
            typeString = parts[2];
            version = parts[3];
            value = parts[4];
        } catch (Exception e) {
            // A path with fewer than five parts throws at the first missing index; the error is
            // printed, parts read so far are kept and the rest stay empty.
            e.printStackTrace();
        }
    }

    public String getCpmPath() {
        return cpmPath;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getGrid() {
        return grid;
    }

    public String getTypeString() {
        return typeString;
    }

    public String getVersion() {
        return version;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the raw value for 1D barcodes, a 14-digit decimal for v7 image codes and v8 codes
     * with sub-type 0, and an empty string otherwise.
     */
    public String getBarcodeValue() {
        String barcode = "";
        if (is1DBarCode()) {
            barcode = getValue();
        } else if (isImage()) {
            // Actionable images
            if (getVersion().equalsIgnoreCase("v7")
                    || (getVersion().equalsIgnoreCase("v8") && (getSubType() == 0))) {
                // Product codes
                BigInteger mask = new BigInteger("00007fffffffffff", 16);
                BigInteger overflow = new BigInteger("100000000000000", 10);
                // The mask keeps the low 47 bits of the hex value, and a result above 10^14 has
                // 10^14 subtracted; e.g. hex "123" gives 291, printed zero-padded as
                // "00000000000291".
                BigInteger barcodeNum = new BigInteger(getValue(), 16).and(mask);
                if (barcodeNum.compareTo(overflow) > 0) {
                    barcodeNum = barcodeNum.subtract(overflow);
                }

                barcode = String.format(Locale.US, "%014d", barcodeNum.longValue());
            }
        }
        return barcode;
    }

    public boolean isAudio() {
        return this.grid.contains("Audio") || this.grid.contains("AUDIO");
    }

    /**
     * Anything that is neither audio nor a barcode counts as an image, including an unrecognised
     * grid.
     */
    public boolean isImage() {
        return !isAudio() && !is1DBarCode() && !isQRCode();
    }

    public boolean isImageWatermark() {
        return this.grid.contains("GC41") && this.protocol.contains("KE");
    }

    public boolean isImageTalbemex() {
        return this.grid.contains("GC41") && this.protocol.contains("KE") && this.typeString.contains("WOM1");
    }

    public boolean isMobileWatermark() {
        return isImageWatermark() && (this.version.contains("v5") || this.version.contains("v6"));
    }

    public boolean isProductWatermark() {
        return isImageWatermark() && (this.version.contains("v7") || this.version.contains("v8") || this.version.contains("v9"));
    }

    public boolean isImageRecognition() {
        return this.grid.equals("IR") && protocol.contains("KE") && this.typeString.contains("WOM1");
    }

    public boolean isEncodedUPCE() {
        boolean upce = false;

        if (isImageWatermark()) {
            // Only product codes can be encoded UPC-E
            if (this.version.contains("v7") || (this.version.contains("v8") && !isObscured() && (this.getSubType() == 0))) {
                BigInteger mask = new BigInteger("00007fffffffffff", 16);
                BigInteger overflow = new BigInteger("100000000000000", 10);
                BigInteger barcodeNum = new BigInteger(this.getValue(), 16).and(mask);

                // Same mask and threshold as getBarcodeValue, so this is true when that method
                // would subtract 10^14 for this path.
                if (barcodeNum.compareTo(overflow) > 0) {
                    upce = true;
                }
            }
        }

        return upce;
    }

    /**
     * Returns -1 unless the path is an image watermark whose version is v5 to v9.
     */
    public int getSubType() {
        int subType = -1;
        if (this.version != null && isImageWatermark()) {
            // The version must be one leading character followed by digits; "v8" gives 8, while a
            // suffix such as the "R" tested by isObscured makes parseInt throw
            // NumberFormatException.
            switch (Integer.parseInt(this.version.substring(1))) {
                case 5:
                case 6:
                case 7: {
                    subType = 0;
                    break;
                }

                case 8: {
                    BigInteger payload = new BigInteger(getValue(), 16);
                    // For v8, value is read as hex and the bits from bit 58 upward become the
                    // sub-type, e.g. "0400000000000000" gives 1.
                    subType = payload.shiftRight(58).intValue();
                    break;
                }
                case 9: {
                    String subTypeHex = this.getValue().substring(0, 2);
                    int subTypeInt = Integer.parseInt(subTypeHex, 16);
                    // For v9, the first two hex digits are parsed and their low two bits kept,
                    // e.g. "0E" is 14 and gives 2.
                    subType = subTypeInt & 3;
                    break;
                }
                default:
                    break;
            }
        }

        return subType;
    }

    public boolean isQRCode() {
        return this.grid.contains("Barcode") && this.protocol.contains("QRCODE");
    }

    public boolean is1DBarCode() {
        // Any non-QR barcode grid counts as 1D, so Code39, Code128, DataBar and ITF paths also
        // pass.
        return this.grid.contains("Barcode") && !this.protocol.contains("QRCODE");
    }

    public boolean isCode39() {
        return this.grid.contains("Barcode") && this.protocol.contains("CODE39");
    }

    public boolean isCode128() {
        return this.grid.contains("Barcode") && this.protocol.contains("CODE128");
    }

    public boolean isDataBar() {
        return this.grid.contains("Barcode") && this.protocol.contains("DATABAR");
    }

    public boolean isCodeITF() {
        return this.grid.contains("Barcode") && this.protocol.contains("ITF");
    }

    public boolean isObscured() {
        return this.version != null && this.version.endsWith("R");
    }
}
