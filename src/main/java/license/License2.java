/*
 * Builds an immutable license record from a key stored in app metadata. The Builder fetches the
 * key, and create runs the license check, copies three strings and the status into a new instance,
 * and configures metrics only when the status is Valid. The DmsManager singleton is obtained
 * before the record is returned.
 */
package license;

import android.content.pm.PackageManager;

import com.talbemex.dms.internal.License;
import com.talbemex.dms.internal.SdkInitProvider;

import sdk.metrics.MetricsReporter;
import reader.DmsManager;

public final class License2
{

    final String productName;

    final String licenseeName;

    final String vendorName;

    final License.LicenseStatus status;

    /**
    * Creates and returns a builder that reads the license key from the application's metadata.
    * @return a new Builder.
    */
    public static Builder newBuilder() {
        return new Builder();
    }

    private License2(final String productName,
                   final String licenseeName,
                   final String vendorName,
                   final License.LicenseStatus status) {
        this.productName = productName;
        this.licenseeName = licenseeName;
        this.vendorName = vendorName;
        this.status = status;
    }

    static License2 create(final String licenseKey,
                         final MetricsReporter metricsReporter) {
        final License license = new License();
        final License.LicenseStatus licenseStatus = license.checkLicense(licenseKey);

        final License2 licenseInfo = new License2(license.getUserName(),
                license.getPassword(),
                license.getServerUrl(),
                licenseStatus);

        if (licenseStatus == License.LicenseStatus.Valid) {
            metricsReporter.configure(licenseInfo);
        }

        // Reached for valid and invalid licenses alike, after the check and any metrics setup.
        DmsManager.getInstance();

        return licenseInfo;
    }

    public static class Builder {

        private Builder() {
            try {
                licenseKey = SdkInitProvider.a().getPackageManager()
                        .getApplicationInfo(SdkInitProvider.a().getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("com.talbemex.LicenseKey", "");
            } catch (PackageManager.NameNotFoundException
                    | NullPointerException ignored) {
                // Leave licenseKey = "" so that the license check will fail
            }
        }

        /**
         * Field initializers run before the constructor body, so this default is set first and is
         * replaced only when the metadata lookup succeeds.
         */
        private String licenseKey = "";

        /**
         * Metrics singleton handed to create, where it is configured only for a Valid status.
         */
        private MetricsReporter callback = MetricsReporter.getInstance();


        /**
         * Each call runs the license check again with the same key and returns a new instance.
         */
        public License2 build() {
            return License2.create(licenseKey, callback);
        }
    }

}
