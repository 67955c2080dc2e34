package sdk.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talbemex.dms.internal.SdkInitProvider;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.scanservices.ScanServices;
import symbology.Barcode;

/**
 * E5's daily metrics report, begun behind the licence check: License2 configures the reporter only for a valid key,
 * which the licence stand-in never grants, so the test sets the endpoint that configure picks for the live vendor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsReporterTest {

    private ScanServices services;

    @Before
    public void startServices() throws Exception {
        services = new ScanServices();
        services.start(0);
        System.setProperty("calretra.metrics.url", services.url());
        Robolectric.setupContentProvider(SdkInitProvider.class);
    }

    @After
    public void stopServices() {
        services.stop();
    }

    /** E5: the report takes a token from the token service, reaches the resolver with the scans counted, once a day. */
    @Test
    public void reportGoesOutWithItsTokenOnceADay() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        MetricsReporter reporter = new MetricsReporter(new DeviceInfoCollector(RuntimeEnvironment.getApplication()),
                executor, new MetricsStore());
        reporter.endpoint = MetricsReporter.ENDPOINTS.get(0);
        reporter.setUsageEnabled(true);
        List<Barcode> scanned = Collections.singletonList(new Barcode("Barcode.EAN13.1.0.6901234567892"));
        reporter.recordScans(scanned);
        executor.submit(new ReportTask(reporter)).get();

        assertEquals(1, services.tokensIssued());
        assertEquals(1, services.reports().size());
        JSONObject report = services.reports().get(0);
        assertEquals("Android", report.getJSONObject("device").getString("osName"));
        assertEquals(1, report.getJSONObject("usageData").getJSONObject("scans").getInt("upc_ean"));

        reporter.recordScans(scanned);
        executor.submit(new ReportTask(reporter)).get();
        executor.shutdown();
        assertEquals(1, services.reports().size());
        assertTrue(reporter.metricsStore.lastResetTime > 0);
    }
}
