/*
 * A barcode that also exposes the descriptor's suffix, category, subtype and flag text, with an
 * optional strict flag.
 */
package symbology;

public class BarcodeInfo extends Barcode {
    /**
     * Set only by the two-argument constructor; the other constructors leave it false.
     */
    private boolean strict;

    public BarcodeInfo(String str) {
        super(str);
    }

    public String getPayloadText() {
        return this.descriptor.getSuffix();
    }

    public String getCategory() {
        return this.descriptor.getCategory();
    }

    public String getCodeName() {
        return this.descriptor.getSubtype();
    }

    public String getFlags() {
        return this.descriptor.getFlags();
    }

    public BarcodeInfo(String str, boolean strict) {
        super(str);
        this.strict = strict;
    }

    /**
     * Re-parses the source's raw string instead of sharing its descriptor; strict stays false
     * whatever the source was.
     */
    public BarcodeInfo(Barcode barcode) {
        super(barcode.getData());
    }
}
