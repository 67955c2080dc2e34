package quavitia;

/**
 * Camera configuration the scan settings choose for the settings database.
 */
public class CameraConfig {
    /**
     * Preview resolution tier; far barcode reading asks for the high one.
     */
    public enum Resolution implements SettingsDb.Callback {
        NormalResolution,
        HighResolution;

        @Override // quavitia.SettingsDb.Callback
        public boolean isHighResolution() {
            return this == HighResolution;
        }
    }
}
