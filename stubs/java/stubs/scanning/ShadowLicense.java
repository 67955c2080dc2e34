/*
 * Stand-in for the licence check of the native scanning library (libImageWatermark), which can't be had here:
 * under Robolectric it takes the place of com.talbemex.dms.internal.License.validateLicense (registered with the
 * shadows and instrumentedPackages of src/test/resources/robolectric.properties). It refuses every key: the
 * answer always carries status Invalid and no credentials, so every reader build fails with the invalid-key error.
 */
package stubs.scanning;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talbemex.dms.internal.License", isInAndroidSdk = false)
public class ShadowLicense {

    /** Index of LicenseStatus.Invalid in the answer's "result". */
    private static final int INVALID = 2;

    @Implementation
    protected String validateLicense(String theKey) {
        try {
            return new JSONObject()
                    .put("result", INVALID)
                    .put("user", "")
                    .put("pass", "")
                    .put("server", "")
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
