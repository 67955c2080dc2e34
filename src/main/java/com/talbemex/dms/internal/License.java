/*
 * Checks a license key through the native ImageWatermark library, which returns JSON holding a
 * user, a password, a server and a numeric result. The result is mapped onto LicenseStatus by its
 * ordinal. The parsed values stay in fields, and the getters return them only while the status is
 * Valid.
 */
package com.talbemex.dms.internal;

import loader.NativeLibraryLoader;

import org.json.JSONException;
import org.json.JSONObject;

import reader.DmsManager;

public class License
{
    /**
     * Starts at Unknown and keeps the last value set by a check that parsed successfully.
     */
    private LicenseStatus status = LicenseStatus.Unknown;
    private String userName;
    private String password;
    private String serverUrl;

    /**
     * The native library is loaded when the class initializes, so validateLicense is bound before
     * any check.
     */
    static
    {
        NativeLibraryLoader.withLogger(DmsManager.logger).loadLibrary(SdkInitProvider.getAppContext(),
                "ImageWatermark");
    }

    /**
     * Check license
     *
     * @param theKey The license key
     * @return The license status
     */
    public LicenseStatus checkLicense(String theKey)
    {
        String jsonStr = null;
        // An empty key skips validation and returns the previous status unchanged.
        if (!theKey.isEmpty())
        {
            jsonStr = validateLicense(theKey);
        }

        if (null != jsonStr)
        {
            try
            {
                JSONObject jsonObj = new JSONObject(jsonStr);
                userName = jsonObj.getString("user");
                password = jsonObj.getString("pass");
                serverUrl = jsonObj.getString("server");
                // The result is an index into the enum order: 0 Valid, 1 Expired, 2 Invalid, 3
                // Unknown.
                status = LicenseStatus.copyValues()[jsonObj.getInt("result")];
            }
            catch (JSONException e)
            {
                // If the JSON fails partway, the fields read before the error keep their new
                // values while the status stays as before.
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * Obtain Server URL
     *
     * @return The server URL
     */
    public String getServerUrl()
    {
        return status == LicenseStatus.Valid ? serverUrl : null;
    }

    /**
     * Obtain User name
     *
     * @return The user name
     */
    public String getUserName()
    {
        return status == LicenseStatus.Valid ? userName : null;
    }

    /**
     * Obtain password
     *
     * @return The password
     */
    public String getPassword()
    {
        return status == LicenseStatus.Valid ? password : null;
    }

    private native String validateLicense(String theKey);

    public enum LicenseStatus
    {
        Valid, Expired, Invalid, Unknown;

        public static LicenseStatus[] copyValues()
        {
            return values().clone();
        }
    }
}
