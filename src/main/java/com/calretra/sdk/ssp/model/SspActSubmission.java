/*
 * Holds one completed act submission: who submitted it, for which entity and service, the answers,
 * contact details and an optional location. Instances come only from Builder.build, which rejects
 * every null field except location. jsonToEntity feeds parsed JSON through that builder, and
 * entityToJson writes the same flat set of keys back. List conversion runs element by element, and
 * answers are delegated to SspActAnswer.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActSubmission {

    private static final String TAG = "SspActSubmission";

    private final String userId;
    private final String userName;
    private final String entityId;
    private final String serviceId;
    private final List<SspActAnswer> answers;
    private final String personTitle;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String phone;
    private final CalretraLocation location;

    /**
     * Private, so build, with its null checks, is the only way to create an instance.
     */
    private SspActSubmission(String userId, String userName, String entityId, String serviceId, List<SspActAnswer> answers, String personTitle, String firstName, String lastName, String email, String phone, CalretraLocation location) {
        this.userId = userId;
        this.userName = userName;
        this.entityId = entityId;
        this.serviceId = serviceId;
        this.answers = answers;
        this.personTitle = personTitle;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.location = location;
    }

    static class FieldNames {
        static final String USER_ID = "userId";
        static final String USER_NAME = "userName";
        static final String ENTITY_ID = "entityId";
        /**
         * The service id is sent and read under the JSON key "scanId", not "serviceId". Both
         * directions use this constant, so changing it changes the format for reading and writing
         * alike.
         */
        static final String SERVICE_ID = "scanId";
        static final String ANSWERS = "answers";
        static final String PERSON_TITLE = "personTitle";
        static final String FIRST_NAME = "firstName";
        static final String LAST_NAME = "lastName";
        static final String EMAIL = "email";
        static final String PHONE = "phone";
        /**
         * Location is flattened into two top-level numeric keys instead of a nested object.
         */
        static final String LATITUDE = "latitude";
        static final String LONGITUDE = "longitude";
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public List<SspActAnswer> getAnswers() {
        return answers;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public CalretraLocation getLocation() {
        return location;
    }

    public static SspActSubmission jsonToEntity(JSONObject json) {
        if (json != null){
            try {
                // optDouble yields NaN for a missing or non-numeric key, so location stays null
                // unless both coordinates parse. For example, {"latitude": 51.5} alone gives no
                // location.
                double latitude = json.optDouble(FieldNames.LATITUDE);
                double longitude = json.optDouble(FieldNames.LONGITUDE);

                CalretraLocation location = null;
                if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                    location = new CalretraLocation(latitude, longitude);
                }
                // optString turns missing string keys into empty strings, so only the answers can
                // fail build's null checks. getJSONArray throws when "answers" is absent or not an
                // array. That exception, like an IllegalStateException from build, is logged and
                // turned into a null return.
                return new Builder()
                        .setUserId(json.optString(FieldNames.USER_ID))
                        .setUserName(json.optString(FieldNames.USER_NAME))
                        .setEntityId(json.optString(FieldNames.ENTITY_ID))
                        .setServiceId(json.optString(FieldNames.SERVICE_ID))
                        .setAnswers(SspActAnswer.jsonArrayToList(json.getJSONArray(FieldNames.ANSWERS)))
                        .setPersonTitle(json.optString(FieldNames.PERSON_TITLE))
                        .setFirstName(json.optString(FieldNames.FIRST_NAME))
                        .setLastName(json.optString(FieldNames.LAST_NAME))
                        .setEmail(json.optString(FieldNames.EMAIL))
                        .setPhone(json.optString(FieldNames.PHONE))
                        .setLocation(location)
                        .build();
            } catch (Exception e) {
                RezLog.e(TAG, e.toString());
                return  null;
            }
        } else {
            return null;
        }
    }

    /**
     * An element that fails inside jsonToEntity adds a null entry instead of stopping the loop.
     * Only a non-object element, which makes getJSONObject throw, discards the whole list and
     * returns null.
     */
    public static List<SspActSubmission> jsonArrayToList(JSONArray list) {
        if (list != null) {
            try {
                List<SspActSubmission> result = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    result.add(SspActSubmission.jsonToEntity(list.getJSONObject(i)));
                }
                return result;
            } catch (Exception e) {
                RezLog.e(TAG, e);
                return null;
            }
        } else {
            return null;
        }
    }

    public JSONObject entityToJson() {
        try {
            // Boxed Doubles let the coordinates stay null, and put(String, Object) is the overload
            // chosen for them. With a null value, org.json removes the key instead of writing it.
            // So a submission without a location has no latitude or longitude keys, which
            // jsonToEntity reads back as NaN and therefore as no location.
            Double latitude = null;
            Double longitude = null;

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            JSONObject json = new JSONObject();
            json.put(FieldNames.USER_ID, this.userId);
            json.put(FieldNames.USER_NAME, this.userName);
            json.put(FieldNames.ENTITY_ID, this.entityId);
            json.put(FieldNames.SERVICE_ID, this.serviceId);
            json.put(FieldNames.ANSWERS, SspActAnswer.entityListToJsonArray(this.answers));
            json.put(FieldNames.PERSON_TITLE, this.personTitle);
            json.put(FieldNames.FIRST_NAME, this.firstName);
            json.put(FieldNames.LAST_NAME, this.lastName);
            json.put(FieldNames.EMAIL, this.email);
            json.put(FieldNames.PHONE, this.phone);
            json.put(FieldNames.LATITUDE, latitude);
            json.put(FieldNames.LONGITUDE, longitude);

            return json;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * A null list makes the loop throw, so the result is null rather than an empty array.
     */
    public static JSONArray entityListToJsonArray(List<SspActSubmission> list) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SspActSubmission s : list) {
                jsonArray.put(s.entityToJson());
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects the values with chained setters and checks nothing until build.
     */
    public static class Builder {
        private String userId;
        private String userName;
        private String entityId;
        private String serviceId;
        private List<SspActAnswer> answers;
        private String personTitle;
        private String firstName;
        private String lastName;
        private String email;
        private String phone;
        private CalretraLocation location;

        public Builder() {
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setAnswers(List<SspActAnswer> answers) {
            this.answers = answers;
            return this;
        }

        public Builder setPersonTitle(String personTitle) {
            this.personTitle = personTitle;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setLocation(CalretraLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Checks fields in declaration order and throws for the first null one, so a builder
         * missing both userId and phone reports userId. Location is the only optional value, and
         * empty strings pass.
         */
        public SspActSubmission build() {
            if (userId == null) {
                throw new IllegalStateException("userId is not set");
            }
            if (userName == null) {
                throw new IllegalStateException("userName is not set");
            }
            if (entityId == null) {
                throw new IllegalStateException("entityId is not set");
            }
            if (serviceId == null) {
                throw new IllegalStateException("serviceId is not set");
            }
            if (answers == null) {
                throw new IllegalStateException("answers are not set");
            }
            if (personTitle == null) {
                throw new IllegalStateException("personTitle is not set");
            }
            if (firstName == null) {
                throw new IllegalStateException("firstName is not set");
            }
            if (lastName == null) {
                throw new IllegalStateException("lastName is not set");
            }
            if (email == null) {
                throw new IllegalStateException("email is not set");
            }
            if (phone == null) {
                throw new IllegalStateException("phone is not set");
            }
            return new SspActSubmission(userId, userName, entityId, serviceId, answers, personTitle, firstName, lastName, email, phone, location);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActSubmission)) return false;

        SspActSubmission that = (SspActSubmission) o;

        // Every field except location can be dereferenced because build has rejected nulls for all
        // of them.
        if (!userId.equals(that.userId)) return false;
        if (!userName.equals(that.userName)) return false;
        if (!entityId.equals(that.entityId)) return false;
        if (!serviceId.equals(that.serviceId)) return false;
        if (!answers.equals(that.answers)) return false;
        if (!personTitle.equals(that.personTitle)) return false;
        if (!firstName.equals(that.firstName)) return false;
        if (!lastName.equals(that.lastName)) return false;
        if (!email.equals(that.email)) return false;
        if (!phone.equals(that.phone)) return false;
        return location != null ? location.equals(that.location) : that.location == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields in the same order as equals, with location contributing 0 when
        // absent.
        int result = userId.hashCode();
        result = 31 * result + userName.hashCode();
        result = 31 * result + entityId.hashCode();
        result = 31 * result + serviceId.hashCode();
        result = 31 * result + answers.hashCode();
        result = 31 * result + personTitle.hashCode();
        result = 31 * result + firstName.hashCode();
        result = 31 * result + lastName.hashCode();
        result = 31 * result + email.hashCode();
        result = 31 * result + phone.hashCode();
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }
}
