/*
 * Carries the details for a sign-up request (email, first name, last name, display name and a
 * device profile) and turns them into a JSON body. It can be filled through the all-fields
 * constructor or through the nested Builder, whose build step copies the builder's current values
 * into a new request. The JSON step writes every string field and nests the device profile's own
 * JSON under "device".
 */
package com.calretra.sdk.model.foreign;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.customer.DeviceProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRequest {

    private static final String TAG = SignUpRequest.class.getSimpleName();

    private String email;
    private String firstName;
    private String lastName;
    private String name;

    private DeviceProfile deviceProfile;

    public SignUpRequest() {
        //simple constructor
    }

    /**
     * Stores the arguments as given, and null is accepted for any of them.
     */
    public SignUpRequest(String email, String firstName, String lastName, String name, DeviceProfile deviceProfile) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
        this.deviceProfile = deviceProfile;
    }

    /**
     * Copies the builder's fields at this moment, so later changes to the builder do not affect a
     * request that has already been built.
     */
    public SignUpRequest(Builder builder) {
        this.email = builder.email;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.name = builder.name;
        this.deviceProfile = builder.deviceProfile;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /**
     * Each null string is written as "" so the body always has all four name and email keys. The
     * device entry is whatever DeviceProfile.entityToJson returns. Only a JSONException is caught:
     * it is logged and the method returns null instead of a partial object.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", (email != null) ? email : "");
            jsonObject.put("first_name", (firstName != null) ? firstName : "");
            jsonObject.put("last_name", (lastName != null) ? lastName : "");
            jsonObject.put("name", (name != null) ? name : "");
            jsonObject.put("device", deviceProfile.entityToJson());
            return jsonObject;
        } catch (JSONException e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Each setter returns the same builder so calls can be chained, and fields that are never set
     * remain null until build.
     */
    public static final class Builder {
        private String email;
        private String firstName;
        private String lastName;
        private String name;

        private DeviceProfile deviceProfile;

        public Builder() {
        }

        public Builder device(DeviceProfile deviceProfile) {
            this.deviceProfile = deviceProfile;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public SignUpRequest build() {
            return new SignUpRequest(this);
        }
    }
}
