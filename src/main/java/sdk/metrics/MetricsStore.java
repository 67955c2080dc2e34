/*
 * Holds scan counters keyed by string, the last reset time and a device UUID, and persists them to
 * a private app file with Java serialization. recordScans sorts each barcode into one total
 * counter and at most one per-symbology counter. buildDeviceInfo and buildUsageJson turn the
 * counters into report sections, and reset clears them after an upload. The write order here
 * (long, map, UUID) must match the order MetricsReporter.report reads them in.
 */
package sdk.metrics;

import android.content.Context;

import barcode.CodeDescriptor;
import com.talbemex.dms.internal.SdkInitProvider;
import reader.ReaderCore;
import symbology.Barcode;
import symbology.BarcodeInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsStore {

    /**
     * Several symbologies share one key. Only the first rule for a shared key is countable, so
     * buildUsageJson emits that key once. For example, UPCA and EAN13 both add to "upc_ean", which
     * is output through the UPCA rule only.
     */
    private static final List<MetricRule> RULES = Arrays.asList(new MetricRule(ReaderCore.ImageSymbology.Image_1D_UPCA, "upc_ean"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_EAN13, "upc_ean", false),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_UPCE, "upc-e"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_EAN8, "ean-8"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_Code39, "code39"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_Code128, "code128"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_DataBar, "databar"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_DataBar_Expanded, "databar", false),
            new MetricRule(ReaderCore.ImageSymbology.Image_QRCode, "qrCode"),
            new MetricRule(ReaderCore.ImageSymbology.Image_PDF417, "pdf417"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_ITF_GTIN_14, "itf"),
            new MetricRule(ReaderCore.ImageSymbology.Image_1D_ITF_Variable, "itf", false),
            new MetricRule(ReaderCore.AudioSymbology.Audio_Talbemex, "audio"));

    /**
     * Keys are the three "CountTotal" names, the RULES keys, and keys with the "DB." prefix.
     */
    HashMap<String, Integer> counts = new HashMap<>();
    String filePath;
    /**
     * Milliseconds since the epoch; 0 means never reset, which makes a report due.
     */
    long lastResetTime;
    UUID deviceId = null;

    /**
     * A device id is assigned here if missing, so every written file carries one. An IOException
     * is printed and otherwise ignored.
     */
    private void writeToFile() {
        if (filePath == null || filePath.isEmpty()) {
            resolveFilePath();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeLong(lastResetTime);
            oos.writeObject(counts);
            if (deviceId == null) {
                deviceId = UUID.randomUUID();
            }
            oos.writeObject(deviceId);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The checks run in order, so a code matching several of them counts only under the first
     * match. Codes matching none add to no counter. Returns true if any barcode was counted.
     */
    public boolean recordScans(List<Barcode> codes) {
        boolean writeToFile = false;
        for (Barcode barcode : codes) {
            String mainKey;
            String decodedText = barcode.getData();
            CodeDescriptor descriptor = new CodeDescriptor(decodedText);

            // Pick the total counter for this kind of code
            if (descriptor.isGc41Key() || descriptor.isGc42Re()) {
                mainKey = "CountTotalWM";
            } else if (descriptor.isAudio()) {
                mainKey = "CountTotalAudio";
            } else if (descriptor.isPlainBarcode() || descriptor.isQrOrPdf()) {
                mainKey = "CountTotalBC";
            } else {
                // Unknown case
                mainKey = null;
            }

            if (mainKey != null) {
                writeToFile = true;

                Integer storedMain = counts.get(mainKey);
                int mainCount = storedMain != null ? storedMain : 0;

                String secondaryKey = null;
                ReaderCore.SymbologyFlag type = barcode.getSymbology();
                // The first rule with this symbology supplies the key. A symbology in no rule adds
                // only to its total.
                if (type != ReaderCore.ImageSymbology.Image_Talbemex) {
                    for (MetricRule rule : RULES) {
                        if (type == rule.type) {
                            secondaryKey = rule.countKey;
                            break;
                        }
                    }
                } else {
                    BarcodeInfo info = new BarcodeInfo(barcode);
                    // The key is built from the flags and the first two payload characters. For
                    // example, flags F and payload "AB123" give "DB.F.AB".
                    secondaryKey = String.format(Locale.US, "DB.%s.%s", info.getFlags(), info.getPayloadText().substring(0, 2));
                }
                if (secondaryKey != null) {
                    Integer storedSecondary = counts.get(secondaryKey);
                    int secondaryCount = storedSecondary != null ? storedSecondary : 0;
                    secondaryCount++;
                    counts.put(secondaryKey, secondaryCount);
                }

                mainCount++;
                counts.put(mainKey, mainCount);
            }
        }

        return writeToFile;
    }


    /**
     * "DB." counters go into one array as type/count pairs with the prefix stripped, in HashMap
     * order. For example, {"DB.F.AB":3,"code128":2} yields an array holding
     * {"type":"F.AB","count":3} plus "code128":2.
     */
    public JSONObject buildUsageJson() {
        JSONObject usage = new JSONObject();
        JSONArray types = new JSONArray();
        try {
            for (String key : counts.keySet()) {
                if (key.startsWith("DB.")) {
                    JSONObject type = new JSONObject();
                    type.put("type", key.substring(3));
                    type.put("count", counts.get(key));
                    types.put(type);
                }
            }
            if (types.length() != 0)
                usage.put("talbemexBarcode", types);

            // Then add generic bar code types; for catchalls, these would already have been added,
            // so we just skip them by checking the countable flag.
            for (MetricRule rule : RULES) {
                if (rule.countable) {
                    int count = getCount(rule.countKey);
                    // Zero counts are left out, so an unused symbology adds no key.
                    if (count != 0)
                        usage.put(rule.countKey, count);
                }
            }

            usage.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return usage;
    }

    /**
     * Stamping now makes the next report due in 24 hours. deviceId is kept across resets.
     */
    public void reset() {
        lastResetTime = System.currentTimeMillis();
        counts.clear();
        writeToFile();
    }

    /**
     * Uses the app-private "Data" directory. If that lookup throws, the empty prefix yields
     * "/AppMetrics".
     */
    void resolveFilePath() {
        String dataDirPath = "";
        try {
            dataDirPath = SdkInitProvider.getAppContext().getDir("Data", Context.MODE_PRIVATE).getAbsolutePath();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        filePath = dataDirPath + "/AppMetrics";
    }

    public void flush() {
        writeToFile();
    }

    /**
     * A device id created here is written to the file only on the next write. Missing totals are
     * reported as 0.
     */
    public JSONObject buildDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            if (deviceId == null) {
                deviceId = UUID.randomUUID();
            }
            device.put("deviceId", deviceId.toString());
            Integer count = counts.get("CountTotalWM");
            device.put("talbemexBarcodeScans", count != null ? count : 0);
            Integer count2 = counts.get("CountTotalBC");
            device.put("traditionalBarcodeScans", count2 != null ? count2 : 0);
            Integer count3 = counts.get("CountTotalAudio");
            device.put("audioWatermarkScans", count3 != null ? count3 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    int getCount(String key) {
        Integer count = counts.get(key);
        return count != null ? count : 0;
    }


    /**
     * countable is false for rules whose key an earlier rule already reports.
     */
    private static class MetricRule {
        ReaderCore.SymbologyFlag type;
        String countKey;
        boolean countable;

        MetricRule(ReaderCore.SymbologyFlag type, String countKey) {
            this.type = type;
            this.countKey = countKey;
            countable = true;
        }

        MetricRule(ReaderCore.SymbologyFlag type, String countKey, boolean countable) {
            this.type = type;
            this.countKey = countKey;
            this.countable = countable;
        }
    }
}
