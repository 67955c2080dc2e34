/*
 * Sends at most one usage report per day to a remote service. configure picks an endpoint from the
 * license and queues a ReportTask on a single-thread executor. recordScans runs on that same
 * executor, so counting scans and reporting never touch the shared MetricsStore at the same time.
 * report reloads the persisted counters and builds JSON from license counters, app info, hardware
 * and, optionally, per-symbology usage. It then obtains an OAuth token, uploads the report, and
 * resets the store only after the upload succeeds.
 */
package sdk.metrics;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.talbemex.dms.internal.SdkInitProvider;

import http.HttpClient;
import license.License2;
import license.LicenseWrapper;
import symbology.Barcode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter {
    enum Environment2 {Live, Labs, Dev, Test}

    /*
     * Endpoint data for one environment.
     */
    static class EndpointConfig {
        Environment2 environment;
        String resolverUrl;
        String tokenUrl;
        String clientId;

        EndpointConfig(Environment2 env, String resolverUrl, String tokenUrl, String clientId) {
            this.environment = env;
            this.resolverUrl = resolverUrl;
            this.tokenUrl = tokenUrl;
            this.clientId = clientId;
        }
    }

    // Pairs Scanner Environments with their respective endpoint and client ID/secret.
    static final List<EndpointConfig> ENDPOINTS = Arrays.asList(
            new EndpointConfig(Environment2.Live, "https://resolver.sdkvendor.example/api/v2/Track",
                    "https://signin.sdkvendor.example/core/connect/token", "LG0YeghMF3IPdzlKG0ZO"),
            new EndpointConfig(Environment2.Labs, "https://labs-resolver.sdkvendor.example/api/v2/Track",
                    "https://signin-test.sdkvendor.example/core/connect/token", "EHceWhNPGDAfSBRqNF1O"),
            new EndpointConfig(Environment2.Dev, "https://dev-resolver.sdkvendor.example/api/v2/Track",
                    "https://signin-dev.sdkvendor.example/core/connect/token", "LBIjRE9AGw"),
            new EndpointConfig(Environment2.Test, "https://test-resolver.sdkvendor.example/api/v2/Track",
                    "https://signin-test.sdkvendor.example/core/connect/token", "EHceWhNPGDAfSBRqNF1O")
    );
    private final ExecutorService executor;
    private final DeviceInfoCollector deviceInfo;
    /**
     * Set by configure, and null when no ENDPOINTS entry matches the license. With a null
     * endpoint, report builds and sends nothing.
     */
    EndpointConfig endpoint;
    MetricsStore metricsStore;
    private String licenseKey;
    /**
     * Volatile, so a value set on a caller's thread is seen by report on the executor thread.
     */
    private volatile boolean usageEnabled = false;

    MetricsReporter(DeviceInfoCollector deviceInfo, ExecutorService executor, MetricsStore storer) {
        this.deviceInfo = deviceInfo;
        this.executor = executor;
        this.metricsStore = storer;
    }

    private static MetricsReporter instance;

    /**
     * Created on first call with the application context from SdkInitProvider, a new single-thread
     * executor and an empty store.
     */
    public static MetricsReporter getInstance() {
        if (instance == null) {
            instance = new MetricsReporter(new DeviceInfoCollector(SdkInitProvider.getAppContext()),
                    Executors.newSingleThreadExecutor(), new MetricsStore());
        }
        return instance;
    }

    /**
     * The persisted file holds, in order, a long reset time, the counts map and the device UUID.
     * Each is read in its own nested try, so a failure keeps the values already read. Only
     * non-null values replace the store's in-memory fields.
     */
    void report() {
        AccessToken accessToken;

        if (metricsStore.filePath == null || metricsStore.filePath.isEmpty()) {
            metricsStore.resolveFilePath();
        }
        if (metricsStore.filePath == null || metricsStore.filePath.isEmpty()) {
            metricsStore.resolveFilePath();
        }
        File f = new File(metricsStore.filePath);
        Long oldResetTime = null;
        HashMap<String, Integer> oldCounts = null;
        UUID oldDeviceId = null;

        if (f.exists()) {
            // Keep whatever could be read before a failure
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(metricsStore.filePath);
                ObjectInputStream inStream = new ObjectInputStream(fin);
                oldResetTime = inStream.readLong();
                try {
                    oldCounts = (HashMap<String, Integer>) inStream.readObject();
                    try {
                        oldDeviceId = (UUID) inStream.readObject();
                        inStream.close();
                        fin.close();
                    } catch (Exception ex) {

                    }
                } catch (Exception ex) {
                }
            } catch (Exception e) {
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (oldResetTime != null) {
                metricsStore.lastResetTime = oldResetTime;
            }
            if (oldCounts != null) {
                metricsStore.counts = oldCounts;
            }

            if (oldDeviceId != null) {
                metricsStore.deviceId = oldDeviceId;
            }
        }

        // A report is due when lastResetTime is 0 (never reset) or more than 86,400,000 ms old.
        // For example, a reset 25 hours ago gives 90,000,000, which exceeds the limit.
        boolean doReport = false;

        // If never reported before or the last reset is more than a day ago, do a report.
        if (metricsStore.lastResetTime == 0 || (System.currentTimeMillis() - metricsStore.lastResetTime) > (24 * 3600 * 1000)) {
            doReport = true;
        }
        if (doReport) {
            String metricsNewId = null;
            // Without an endpoint nothing is sent and the counters stay as they are.
            if (endpoint != null) {
                JSONObject report = new JSONObject();
                try {
                    metricsNewId = UUID.randomUUID().toString();

                    report.put("schemaVersion", "1.0.1");
                    report.put("reportId", metricsNewId);

                    long reportTimeStamp = System.currentTimeMillis();

                    // Locale.US keeps ASCII digits whatever the device locale is. The GMT zone
                    // matches the literal 'Z' suffix.
                    SimpleDateFormat sdfTimeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    sdfTimeStamp.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String timeString = sdfTimeStamp.format(reportTimeStamp);
                    report.put("reportTimestamp", timeString);
                    JSONObject device;
                    JSONObject app;
                    JSONObject hardware;
                    //-- LicenseSection
                    device = metricsStore.buildDeviceInfo();

                    //-- Application section
                    app = deviceInfo.collectInfo(licenseKey);

                    //-- Hardware information section --
                    hardware = new JSONObject();
                    // Null build fields become "None". The OS version is the numeric API level,
                    // not the release name.
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer == null) manufacturer = "None";
                    String deviceString = Build.MODEL;
                    if (deviceString == null) deviceString = "None";
                    String deviceOsVersion = Integer.toString(Build.VERSION.SDK_INT);

                    try {
                        hardware.put("osName", "Android");
                        hardware.put("osVersion", deviceOsVersion);
                        hardware.put("manufacturer", manufacturer);
                        hardware.put("device", deviceString);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    report.put("licenseData",device);
                    report.put("app",app);
                    report.put("device",hardware);
                    // usageData is added whenever usage is enabled, even when it is empty. An
                    // empty scans object is left out of it.
                    if (usageEnabled) {
                        //-- usage data section --
                        JSONObject usage = new JSONObject();
                        //add the scans section
                        JSONObject scans = metricsStore.buildUsageJson();
                        if (scans.length() != 0)
                            usage.put("scans", scans);
                        report.put("usageData",usage);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Token and report stuff
                try {
                    report.toString();
                    HttpClient httpClient = new HttpClient();

                    // The first section: get the account token
                    // This uses the OAuth 2.0 "client_credentials" flow
                    String tokenEndpoint = serviceUrl(endpoint.tokenUrl);
                    TokenClient tokenClient = new TokenClient(httpClient, tokenEndpoint);
                    // The secret is rebuilt by Base64-decoding the endpoint's stored value and
                    // XOR-ing each byte with the key bytes, cycling through them. For example,
                    // decoded byte 10 uses key byte 10 % 8 = 2.
                    byte[] encodeMe = Base64.decode(endpoint.clientId, 0);
                    byte[] keyBytes = "x!P0~.|G".getBytes();
                    byte[] decoded = new byte[encodeMe.length];
                    for (int i = 0; i < encodeMe.length; i++) {
                        decoded[i] = (byte) (encodeMe[i] ^ keyBytes[i % keyBytes.length]);
                    }
                    String clientSecret = new String(decoded);
                    accessToken = tokenClient.requestToken("YOUR_CLIENT_ID", clientSecret);

                    // A null token comes from a failed or unparsable token response. In that case
                    // nothing is uploaded and the counts are kept.
                    if (accessToken != null) {
                        String resolverEndpoint = serviceUrl(endpoint.resolverUrl);
                        RecordUploader recordUploader = new RecordUploader(new HttpClient(), resolverEndpoint);
                        boolean success = recordUploader.upload(accessToken, report, metricsNewId);
                        // Counters are cleared and the reset time restamped only after a
                        // successful upload, so a failed upload keeps the unsent counts.
                        if (success) {
                            // clear the stats
                            metricsStore.reset();
                        }
                    }
                } catch (IOException ex) {
                    // A network failure during the token request or the upload lands here and
                    // leaves the store untouched.
                    Log.e("MetricsTNG", "Metrics: Failure during reporting", ex);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The address of a metrics service; -Dcalretra.metrics.url (a scheme and host, e.g. on this
     * machine) takes the place of the endpoint's own when set.
     */
    static String serviceUrl(String url) {
        String host = System.getProperty("calretra.metrics.url");
        return host == null ? url : url.replaceFirst("^https://[^/]+", host);
    }

    /**
     * The license's product name becomes the user string in the app section. The endpoint is the
     * first entry whose resolverUrl starts with the license's vendor name. Every call queues
     * another report, and the daily check inside report limits what is actually sent.
     */
    public void configure(License2 lic) {
        LicenseWrapper wrapper = new LicenseWrapper(lic);
        licenseKey = wrapper.getProductName();
        endpoint = null;

        for (EndpointConfig config : ENDPOINTS) {
            if (config.resolverUrl.startsWith(wrapper.getVendorName())) {
                endpoint = config;
                break;
            }
        }

        executor.execute(new ReportTask(this));
    }

    public void setUsageEnabled(boolean usageEnabled) {
        this.usageEnabled = usageEnabled;
    }

    public void recordScans(final List<Barcode> barcodes) {
        // Post recording to the executor
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The file is rewritten only when at least one barcode matched a known kind.
                boolean shouldWriteToFile = metricsStore.recordScans(barcodes);
                if (shouldWriteToFile) {
                    metricsStore.flush();
                }
            }
        });
    }

}
