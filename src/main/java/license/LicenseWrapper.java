/*
 * Read-only view over a License2 that reports its vendor and product names and whether its status
 * is Valid. It reads the package-private fields directly.
 */
package license;

import com.talbemex.dms.internal.License;

public class LicenseWrapper {

    private License2 license;

    public LicenseWrapper(License2 value)
    {
        this.license = value;
    }

    public String getVendorName() {
        return license.vendorName;
    }

    public String getProductName() {
        return license.productName;
    }

    public boolean isValid() {
        return license.status == License.LicenseStatus.Valid;
    }
}
