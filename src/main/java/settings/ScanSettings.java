/*
 * Holds scan options read from a ParamMap. loadFrom restores the defaults first, so a key missing
 * from a later map reverts to its default rather than keeping an earlier value. Keys with null or
 * empty values and keys not matched below are skipped.
 */
package settings;

import quavitia.CameraConfig;

import reader.ParamMap;

public class ScanSettings {
    private String quaviTiaJson;
    private boolean usageReportingDisabled;
    private boolean profilingEnabled;
    private CameraConfig.Resolution resolution;

    public ScanSettings()
    {
        reset();
    }

    private void reset() {
        quaviTiaJson = null;
        usageReportingDisabled = false;
        profilingEnabled = false;
        resolution = CameraConfig.Resolution.NormalResolution;
    }

    public void loadFrom(ParamMap paramMap) {
        reset();

        // A null map leaves every setting at its default.
        if (paramMap == null) return;

        for (String key : paramMap.keys()) {
            String val = paramMap.get(key);
            if (val == null || val.isEmpty()) continue;

            switch (key)
            {
                case "QuaviTiaJson":
                    quaviTiaJson = val;
                    break;

                case "TraditionalBarcodeReadDistance":
                    // Only the two far-range values choose high resolution; any other non-empty
                    // value, e.g. "Distance_Near", gives normal.
                    switch (val)
                    {
                        case "Distance_FullRange":
                        case "Distance_Far":
                            resolution = CameraConfig.Resolution.HighResolution;
                            break;
                        default:
                            resolution = CameraConfig.Resolution.NormalResolution;
                    }
                    break;
                case "OptionEntry6":
                    // Only exactly "1" enables it, so "true" or "yes" leave it off.
                    profilingEnabled = val.equals("1");
                    break;
                case "OptionEntry2":
                    // Inverted: "1" keeps reporting on, any other non-empty value such as "0"
                    // disables it, and an absent key leaves it on.
                    usageReportingDisabled = !val.equals("1");
                    break;
            }
        }
    }

    public CameraConfig.Resolution getResolution() {
        return resolution;
    }

    public boolean isProfilingEnabled() {
        return profilingEnabled;
    }

    public boolean isUsageReportingDisabled() {
        return usageReportingDisabled;
    }

    public String getQuaviTiaJson() {
        return quaviTiaJson;
    }
}
