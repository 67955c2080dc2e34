/*
 * A decoded barcode built from one raw string: the string is parsed into a descriptor, a payload
 * wrapper is made from it, and a symbology flag is chosen from the descriptor's type tests and
 * subtype text. Equality and hashing rely only on the raw string. Nested enums list payload types
 * and field codes, each with a label and numeric code.
 */
package symbology;

import barcode.CodeDescriptor;
import com.talbemex.dms.internal.payload.PayloadFactory;
import com.talbemex.dms.internal.payload.PayloadWrapper;
import reader.ReaderCore;

public class Barcode {
    /**
     * Groups the value arrays of the four payload enums into one table, indexed by declaration
     * order here.
     */
    private static final PayloadFormat[][] fieldTables = {PayloadType.values(), Sgtin96Field.values(), Gs1Field.values(), GiaiField.values()};
    final CodeDescriptor descriptor;
    private final PayloadWrapper payload;
    private final ReaderCore.SymbologyFlag symbology;

    /**
     * The descriptor is assigned first because both the payload factory and detectSymbology read
     * it.
     */
    public Barcode(String str) {
        this.descriptor = new CodeDescriptor(str);
        this.payload = PayloadFactory.createWrapper(this.descriptor);
        this.symbology = detectSymbology();
    }

    private ReaderCore.SymbologyFlag detectSymbology() {
        // Checks run in a fixed order and the first match wins, so a descriptor that is also a QR
        // code still gets Image_Talbemex when any of these three tests holds.
        if (this.descriptor.hasRFlag() || this.descriptor.isGc41Key() || this.descriptor.isGc42Re()) {
            return ReaderCore.ImageSymbology.Image_Talbemex;
        }
        if (this.descriptor.isQrCode()) {
            return ReaderCore.ImageSymbology.Image_QRCode;
        }
        if (this.descriptor.isPdf417()) {
            return ReaderCore.ImageSymbology.Image_PDF417;
        }
        // Audio descriptors map to Audio_Talbemex only if the subtype contains "AFRE"; any other
        // audio subtype is Undefined.
        if (this.descriptor.isAudio()) {
            return this.descriptor.getSubtype().contains("AFRE") ? ReaderCore.AudioSymbology.Audio_Talbemex : ReaderCore.UndefinedSymbology.Undefined;
        }
        if (!this.descriptor.isPlainBarcode()) {
            return ReaderCore.UndefinedSymbology.Undefined;
        }
        String subtype = this.descriptor.getSubtype();
        // Substring tests run in this order, with "UPCA" before "UPCE", "EAN8" before "EAN13" and
        // "CODE39" before "CODE128". "ITF_GTIN14" is a substring test but "ITF" must match
        // exactly: "ITF" yields ITF_Variable, "ITF_GTIN14" yields ITF_GTIN_14, and "ITF_X" falls
        // to Undefined.
        return subtype.contains("UPCA") ? ReaderCore.ImageSymbology.Image_1D_UPCA : subtype.contains("UPCE") ? ReaderCore.ImageSymbology.Image_1D_UPCE : subtype.contains("EAN8") ? ReaderCore.ImageSymbology.Image_1D_EAN8 : subtype.contains("EAN13") ? ReaderCore.ImageSymbology.Image_1D_EAN13 : subtype.contains("CODE39") ? ReaderCore.ImageSymbology.Image_1D_Code39 : subtype.contains("CODE128") ? ReaderCore.ImageSymbology.Image_1D_Code128 : subtype.contains("DATABAR") ? ReaderCore.ImageSymbology.Image_1D_DataBar : subtype.contains("ITF_GTIN14") ? ReaderCore.ImageSymbology.Image_1D_ITF_GTIN_14 : subtype.equals("ITF") ? ReaderCore.ImageSymbology.Image_1D_ITF_Variable : ReaderCore.UndefinedSymbology.Undefined;
    }

    public String getData() {
        return this.descriptor.getRaw();
    }

    public ReaderCore.SymbologyFlag getSymbology() {
        return this.symbology;
    }

    /**
     * Two barcodes are equal when their raw strings are equal; any Barcode subclass qualifies
     * through instanceof, and extra subclass state is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Barcode)) {
            return false;
        }
        Barcode barcode = (Barcode) obj;
        return this.descriptor.getRaw().equals(barcode.descriptor.getRaw());
    }

    /**
     * Matches equals by hashing the same raw string, so equal barcodes share a hash.
     */
    @Override
    public int hashCode() {
        return this.descriptor.getRaw().hashCode();
    }

    @Deprecated
    public enum GiaiField implements PayloadFormat {
        @Deprecated GIAI_CompanyPrefix("Company Prefix", 300),
        @Deprecated GIAI_AssetID("Asset ID", 301);

        protected final String category;
        protected final int code;
        protected final String label;

        GiaiField(String label, int code) {
            this.category = "GIAI";
            this.label = label;
            this.code = code;
        }
    }

    public enum Gs1Field implements PayloadFormat {
        GS1_AI_Price("Price", 200),
        GS1_AI_WeightLb("Weight_Lb", 201),
        GS1_AI_WeightKg("Weight_Kg", 202),
        GS1_AI_SellByDate("SellByDate", 203),
        GS1_AI_ItemCount("ItemCount", 204);

        protected final String category;
        protected final int code;
        protected final String label;

        Gs1Field(String label, int code) {
            this.category = "GS1_AI";
            this.label = label;
            this.code = code;
        }
    }

    @Deprecated
    public enum Sgtin96Field implements PayloadFormat {
        @Deprecated SGTIN96_Std_Format("Std_Format", 100),
        @Deprecated SGTIN96_CompanyPrefix("CompanyPrefix", 102),
        @Deprecated SGTIN96_SerialNumber("SerialNumber", 101),
        @Deprecated SGTIN96_ItemReference("ItemReference", 103),
        @Deprecated SGTIN96_Indicator("IndicatorDigit", 104),
        @Deprecated SGTIN_96_FilterValue("FilterValue", 105);

        protected final String category;
        protected final int code;
        protected final String label;

        Sgtin96Field(String label, int code) {
            this.category = "SGTIN_96";
            this.label = label;
            this.code = code;
        }
    }

    public interface PayloadFormat {
    }

    /**
     * Codes are explicit and do not follow declaration order, e.g. PDF417 is 20 while placed after
     * QRCode at 8, so ordinals cannot stand in for codes.
     */
    public enum PayloadType implements PayloadFormat {
        Image_Talbemex("Image_Talbemex", 10),
        Audio_Talbemex("Audio_Talbemex", 11),
        UPC_A("UPC_A", 1),
        UPC_E("UPC_E", 2),
        EAN_13("EAN_13", 3),
        EAN_8("EAN_8", 4),
        Code_39("Code_39", 5),
        Code_128("Code_128", 6),
        DataBar("DataBar", 7),
        QRCode("QRCode", 8),
        PDF417("PDF417", 20),
        GTIN_14("GTIN-14", 9),
        VariableMeasure("Variable Measure", 14),
        Unstructured_Data("Unstructured Data", 13),
        @Deprecated Description("Description", 12),
        @Deprecated GIAI("GIAI", 15),
        ITF("ITF", 16),
        GS1_List("GS1List", 19),
        GS1_Formatted_List("FormattedList", 17),
        SimpleProductID_ExtraData("ExtraData", 18);

        protected final int code;
        protected final String label;

        PayloadType(String label, int code) {
            this.label = label;
            this.code = code;
        }
    }
}
