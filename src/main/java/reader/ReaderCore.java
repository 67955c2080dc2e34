/*
 * Base for readers: holds the symbology bit flags, a parameter map and a fair lock, defines the
 * symbology, input and error enums, and checks whether a flag set contains any symbology a given
 * reader kind handles. Symbology masks are single bits combined by addition; isSupported tests the
 * combined value against every mask of the relevant enum. reconfigure hands the parameters to the
 * DmsManager singleton, and subclasses extend the empty lifecycle hooks.
 */
package reader;

import java.util.concurrent.locks.ReentrantLock;

public class ReaderCore {
    protected boolean enabled = true;
    protected int flags;
    protected ParamMap params;
    /**
     * Fair lock: waiting threads acquire it in arrival order.
     */
    protected final ReentrantLock lock;

    public enum InputType {
        Image,
        Audio
    }

    /**
     * isSupported relies on declaration order: ImageReader has ordinal 0 and AudioReader ordinal
     * 1.
     */
    public enum ReaderKind {
        ImageReader,
        AudioReader
    }

    public enum ScanMode {
        Quick,
        Intensive;

        /**
         * Quick is the mode to use when none is chosen.
         */
        public static final ScanMode defaultMode = Quick;
    }

    public enum AudioSymbology implements SymbologyFlag {
        Audio_Talbemex("Talbemex Barcode", 16777216);

        protected final String label;
        protected final int mask;

        AudioSymbology(String label, int mask) {
            this.label = label;
            this.mask = mask;
        }

        /**
         * Adds this mask to the running total; repeated across distinct single-bit masks this
         * equals a bitwise OR.
         */
        @Override // reader.ReaderCore.SymbologyFlag
        public int accumulate(int total) {
            return getValue() + total;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public boolean matches(int value) {
            return (value & this.mask) != 0;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public int getValue() {
            return this.mask;
        }
    }

    /**
     * Each mask is a distinct single bit, e.g. UPC-A 16 and EAN-13 64, so combined values can be
     * tested bit by bit with matches.
     */
    public enum ImageSymbology implements SymbologyFlag {
        Image_Talbemex("Talbemex Barcode", 1),
        Image_1D_UPCA("UPC-A", 16),
        Image_1D_UPCE("UPC-E", 32),
        Image_1D_EAN13("EAN-13", 64),
        Image_1D_EAN8("EAN-8", 128),
        Image_1D_Code39("Code 39", 256),
        Image_1D_Code128("Code 128", 512),
        Image_1D_DataBar("DataBar", 1024),
        @Deprecated Image_1D_DataBar_Expanded("DataBar Expanded", 2048),
        Image_QRCode("QR Code", 65536),
        Image_1D_ITF_GTIN_14("ITF-14", 4096),
        Image_1D_ITF_Variable("ITF Variable", 8192),
        Image_PDF417("PDF417", 131072);

        protected final String label;
        protected final int mask;

        ImageSymbology(String label, int mask) {
            this.label = label;
            this.mask = mask;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public int accumulate(int total) {
            return getValue() + total;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public boolean matches(int value) {
            return (value & this.mask) != 0;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public int getValue() {
            return this.mask;
        }
    }

    /**
     * Its mask is 0, so matches returns false for every value and accumulate leaves a total
     * unchanged.
     */
    public enum UndefinedSymbology implements SymbologyFlag {
        Undefined("Undefined", 0);

        protected final String label;
        protected final int mask;

        UndefinedSymbology(String label, int mask) {
            this.label = label;
            this.mask = mask;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public int accumulate(int total) {
            return getValue() + total;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public boolean matches(int value) {
            return (value & this.mask) != 0;
        }

        @Override // reader.ReaderCore.SymbologyFlag
        public int getValue() {
            return this.mask;
        }
    }

    public interface SymbologyFlag {
        int accumulate(int total);

        boolean matches(int value);

        int getValue();
    }

    public enum ErrorCode {
        None,
        Error_Invalid_License_Key,
        Error_No_Valid_Symbology,
        Error_Invalid_Symbology,
        Error_Unsupported_Audio_Format,
        Error_Unsupported_Bitmap_Format,
        Error_Unsupported_Read_Type,
        Error_Invalid_Reader_Option,
        Error_Allocation_Failed,
        Error_Missing_Module,
        Error_Invalid_Image_Region,
        Error_Not_Initialized,
        Error_Internal
    }

    protected void onInitialize() {
    }

    public void reset() {
    }

    public void start() {
    }

    protected ReaderCore(int flags, ParamMap params) {
        this.flags = flags;
        this.params = params;
        this.lock = new ReentrantLock(true);
    }

    /**
     * Sums the masks in order starting from 0: combine(Image_1D_UPCA, Image_1D_EAN13) gives 16 +
     * 64 = 80, and no arguments gives 0. Since values are added, passing UPC-A twice gives 32, the
     * UPC-E bit.
     */
    public static int combine(SymbologyFlag... symbologyFlagArr) {
        int combined = 0;
        for (SymbologyFlag symbologyFlag : symbologyFlagArr) {
            combined = symbologyFlag.accumulate(combined);
        }
        return combined;
    }

    protected void initialize() throws ReaderException {
        onInitialize();
    }

    protected void reconfigure() throws ReaderException {
        DmsManager.getInstance().apply(this.params);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when any mask of the enum for the given reader kind shares a bit with symbologies: 80
     * is supported for ImageReader through UPC-A, while 16777216 is supported only for
     * AudioReader.
     */
    protected boolean isSupported(int symbologies, ReaderKind readerKind) {
        int ordinal = readerKind.ordinal();
        boolean supported = false;
        // Ordinal 1 selects the audio table; any other non-zero ordinal returns false.
        if (ordinal != 0) {
            if (ordinal != 1) {
                return false;
            }
            AudioSymbology[] values = AudioSymbology.values();
            int index = 0;
            while (true) {
                if (index >= 1) {
                    break;
                } else if (values[index].matches(symbologies)) {
                    supported = true;
                    break;
                } else {
                    index++;
                }
            }
        } else {
            ImageSymbology[] imageValues = ImageSymbology.values();
            int index = 0;
            while (true) {
                // The bound 13 equals the number of ImageSymbology constants, as the bound 1 above
                // equals the number of AudioSymbology constants, so each loop scans its whole
                // enum.
                if (index >= 13) {
                    break;
                } else if (imageValues[index].matches(symbologies)) {
                    supported = true;
                    break;
                } else {
                    index++;
                }
            }
        }
        return supported;
    }
}
