/*
 * Splits a dot-separated definition string into category, subtype, version, flags and suffix, then
 * answers type questions with substring tests on those parts. Parsing runs once, from the
 * constructor. Any part it does not reach stays an empty string, so the predicates never see null.
 */
package barcode;

/**
 * Class that parses and holds the information encoded in a code definition string.
 */
public class CodeDescriptor {

    private static final char HEX_DIGITS[] =
    {'0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final char SUBSTITUTION_TABLE[] =
    {'1', 'C', '6', 'A', '9', 'D', '2', '5',
    '7', '4', 'B', 'E', '0', '3', 'F', '8'};

    private final String raw;
    private String subtype = "";
    private String category = "";
    private String version = "";
    private String flags = "";
    private String suffix = "";

    public CodeDescriptor(String definition)
    {
        raw = definition;
        parse();
    }

    private void parse() {
        if (raw != null && !raw.isEmpty()) {
            // The limit of 5 keeps any extra dots inside the suffix, so "Barcode.QRCODE.1.R.x.y"
            // gives the suffix "x.y".
            String[] parts = raw.split("[.]", 5);
            // With fewer than five parts, an index exception stops the assignments partway. For
            // example, "Barcode.QRCODE" sets only category and subtype and leaves the other three
            // empty.
            try {
                category = parts[0];
                subtype = parts[1];
                version = parts[2];
                flags = parts[3];
                suffix = parts[4];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getRaw() {
        return raw;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getFlags() {
        return flags;
    }

    /**
     * QR and PDF417 subtypes are excluded, so this is true for any other subtype under a Barcode
     * category.
     */
    public boolean isPlainBarcode() {
        return category.contains("Barcode") && !isQrOrPdf();
    }

    public boolean isQrOrPdf() {
        return isQrCode() || isPdf417();
    }

    public boolean isAudio() {
        return category.contains("Audio") || category.contains("AUDIO");
    }

    public boolean isGc41Key() {
        return category.contains("GC41") && subtype.contains("KE");
    }

    public boolean isGc42Re() {
        return category.contains("GC42") && subtype.contains("RE");
    }

    /**
     * True when the flags part ends in "R", as in "ABR"; an empty flags part gives false.
     */
    public boolean hasRFlag (){
        return flags != null && flags.endsWith("R");
    }

    public boolean isPdf417 (){
        return category.contains("Barcode") && subtype.contains("PDF417");
    }

    public boolean isQrCode (){
        return category.contains("Barcode") && subtype.contains("QRCODE");
    }

}
