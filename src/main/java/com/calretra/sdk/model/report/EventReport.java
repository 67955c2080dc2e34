/*
 * A report of one scan or trigger event, created through Builder and serialised by entityToJson
 * into the JSON body that EventReportManager posts. Builder.build checks that each required field
 * is set and stamps the current time; the constructor formats that time once as a UTC ISO-8601
 * string. partnerId is the only field that can change after construction, and the sender sets it
 * just before serialising. entityToJson writes keys from FieldNames, truncates long engagement
 * names, and returns null instead of throwing if serialisation fails.
 */
package com.calretra.sdk.model.report;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.history.CalretraLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class EventReport {
    private static final String TAG = EventReport.class.getSimpleName();

    /**
     * Names longer than this are cut in the JSON only; the field and getEngagementName keep the
     * full name.
     */
    private static final int MAX_ENGAGEMENT_NAME_LENGTH = 255;

    /**
     * Fixed value rather than a builder field, so every report sends "Android" as its os.
     */
    private static final String OS = "Android";

    /**
     * JSON keys sent to the server; changing a value changes the request format.
     */
    static class FieldNames {
        static final String TYPE = "type";
        static final String ENTITY_ID = "entity_id";
        static final String SERVICE_ID = "service_id";
        static final String SCAN_ID = "scan_id";
        static final String PHONE_MODEL = "phone_model";
        static final String PHONE_MANUFACTURER = "phone_manufacturer";
        static final String OS_VERSION = "os_version";
        static final String OS = "os";
        static final String MERCHANT_ID = "merchant_id";
        static final String LOCATION = "location";
        static final String ENGAGEMENT_NAME = "engagement_name";
        static final String ENGAGEMENT_LOOKUP_SUCCEEDED = "engagement_lookup_succeeded";
        static final String ENGAGEMENT_ID = "engagement_id";
        static final String PARTNER_ID = "partner_id";
        static final String DATETIME = "datetime";
        static final String APP_VERSION = "app_version";
        static final String APP = "app";
    }

    /**
     * When the JSON is written out the enum is rendered through toString, so the server receives
     * the lowercase value, e.g. "qr" rather than "QR".
     */
    public enum Type {
        GeoZone("geozone"),
        Touch("touch"),
        Image("image"),
        Audio("audio"),
        QR("qr");
        private final String value;

        Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private final Type type;

    private final String entityId;

    private final String serviceId;

    private final String scanId;

    private final String phoneModel;

    private final String phoneManufacturer;

    private final String osVersion;

    private final String merchantId;

    /**
     * Optional, like merchantId; build does not require either.
     */
    private final CalretraLocation location;

    private final String engagementName;

    private final boolean engagementLookupSucceeded;

    private final String engagementId;

    private final String appVersion;

    private final String app;

    /**
     * Formatted build time, fixed at construction.
     */
    private final String datetime;

    /**
     * A ThreadLocal because SimpleDateFormat is not safe to share between threads. As an instance
     * field, each report creates its own formatter on first use.
     */
    private final ThreadLocal<SimpleDateFormat> ISO_8601_24H_FULL_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // The 'Z' is a literal, so the output is correct only because the zone is set to UTC
            // next. Seconds are the finest unit, e.g. 14:05:09.750 UTC gives T14:05:09Z.
            // Locale.ROOT keeps ASCII digits whatever the device locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df;
        }
    };

    /**
     * Neither final nor set by Builder; it stays null until setPartnerId, which EventReportManager
     * calls before serialising.
     */
    private String partnerId;

    /**
     * Private, so reports come only from Builder.build; the boolean parameter unboxes the
     * builder's Boolean, which build has already checked for null.
     */
    private EventReport(Type type,
                        String entityId,
                        String serviceId,
                        String scanId,
                        String phoneModel,
                        String phoneManufacturer,
                        String osVersion,
                        String merchantId,
                        CalretraLocation location,
                        String engagementName,
                        boolean engagementLookupSucceeded,
                        String engagementId,
                        String appVersion,
                        String app,
                        Date scanDate) {
        this.type = type;
        this.entityId = entityId;
        this.serviceId = serviceId;
        this.scanId = scanId;
        this.phoneModel = phoneModel;
        this.phoneManufacturer = phoneManufacturer;
        this.osVersion = osVersion;
        this.merchantId = merchantId;
        this.location = location;
        this.engagementName = engagementName;
        this.engagementLookupSucceeded = engagementLookupSucceeded;
        this.engagementId = engagementId;
        this.appVersion = appVersion;
        this.app = app;
        // Formatted once, so getDatetime and the JSON both show when the report was built, not
        // when it was sent.
        this.datetime = ISO_8601_24H_FULL_FORMAT.get().format(scanDate);
    }

    public Type getType() {
        return type;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getScanId() {
        return scanId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOs() {
        return OS;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public CalretraLocation getLocation() {
        return location;
    }

    public String getEngagementName() {
        return engagementName;
    }

    public boolean isEngagementLookupSucceeded() {
        return engagementLookupSucceeded;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApp() {
        return app;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Any exception from a put is logged and turned into a null return rather than propagating to
     * the sender.
     */
    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FieldNames.TYPE, type);
            jsonObject.put(FieldNames.ENTITY_ID, entityId);
            jsonObject.put(FieldNames.SERVICE_ID, serviceId);
            jsonObject.put(FieldNames.SCAN_ID, scanId);
            jsonObject.put(FieldNames.PHONE_MODEL, phoneModel);
            jsonObject.put(FieldNames.PHONE_MANUFACTURER, phoneManufacturer);
            // Null unless setPartnerId ran. JSONObject.put removes the key for a null value, so an
            // unset partnerId, merchantId or location leaves its key out of the body.
            jsonObject.put(FieldNames.PARTNER_ID, partnerId);
            jsonObject.put(FieldNames.OS_VERSION, osVersion);
            jsonObject.put(FieldNames.OS, OS);
            jsonObject.put(FieldNames.MERCHANT_ID, merchantId);

            if (location != null) {
                // The location is nested as its own object, using its abbreviated key form.
                jsonObject.put(FieldNames.LOCATION, location.entityToJsonUsingAbbreviations());
            } else {
                jsonObject.put(FieldNames.LOCATION, null);
            }


            // Trace: a 300-character name is sent as its first 255 characters, and a 255-character
            // name is sent unchanged. Calling length is safe because build rejects a null name.
            if (engagementName.length() > MAX_ENGAGEMENT_NAME_LENGTH) {
                String truncatedEngagementName = engagementName.substring(0, MAX_ENGAGEMENT_NAME_LENGTH);
                jsonObject.put(FieldNames.ENGAGEMENT_NAME, truncatedEngagementName);
            } else {
                jsonObject.put(FieldNames.ENGAGEMENT_NAME, engagementName);
            }

            // Written as a JSON boolean, not as a string.
            jsonObject.put(FieldNames.ENGAGEMENT_LOOKUP_SUCCEEDED, engagementLookupSucceeded);
            jsonObject.put(FieldNames.ENGAGEMENT_ID, engagementId);
            jsonObject.put(FieldNames.DATETIME, datetime);
            jsonObject.put(FieldNames.APP_VERSION, appVersion);
            jsonObject.put(FieldNames.APP, app);

            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Collects fields through chained setters, each returning this. The fields are nullable so
     * build can tell which were never set.
     */
    public static class Builder {
        private Type type;
        private String entityId;
        private String serviceId;
        private String scanId;
        private String phoneModel;
        private String phoneManufacturer;
        private String osVersion;
        private String merchantId;
        private CalretraLocation location;
        private String engagementName;
        /**
         * Boxed so that an unset value is null and build can reject it, instead of quietly
         * defaulting to false.
         */
        private Boolean engagementLookupSucceeded;
        private String engagementId;
        private String appVersionName;
        private String appId;

        public Builder setType(Type type) {
            this.type = type;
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

        public Builder setScanId(String scanId) {
            this.scanId = scanId;
            return this;
        }

        public Builder setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
            return this;
        }

        public Builder setPhoneManufacturer(String phoneManufacturer) {
            this.phoneManufacturer = phoneManufacturer;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder setLocation(CalretraLocation location) {
            this.location = location;
            return this;
        }

        public Builder setEngagementName(String engagementName) {
            this.engagementName = engagementName;
            return this;
        }

        public Builder setEngagementLookupSucceeded(boolean engagementLookupSucceeded) {
            this.engagementLookupSucceeded = engagementLookupSucceeded;
            return this;
        }

        public Builder setEngagementId(String engagementId) {
            this.engagementId = engagementId;
            return this;
        }

        /**
         * Stored as appVersionName but serialised under the app_version key.
         */
        public Builder setApplicationVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        /**
         * Stored as appId but serialised under the app key.
         */
        public Builder setApplicationId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Checks the required fields in declaration order and throws an IllegalStateException
         * naming the first one missing. merchantId and location are the only optional fields, and
         * empty strings pass every check.
         */
        public EventReport build() {
            if (type == null) throw new IllegalStateException("type is not set");
            if (entityId == null) throw new IllegalStateException("entityId is not set");
            if (serviceId == null) throw new IllegalStateException("serviceId is not set");
            if (scanId == null) throw new IllegalStateException("scanId is not set");
            if (phoneModel == null) throw new IllegalStateException("phoneModel is not set");
            if (phoneManufacturer == null)
                throw new IllegalStateException("phoneManufacturer is not set");
            if (osVersion == null) throw new IllegalStateException("osVersion is not set");
            if (engagementName == null) throw new IllegalStateException("engagementName is not set");
            if (engagementLookupSucceeded == null)
                throw new IllegalStateException("engagementLookupSucceeded is not set");
            if (engagementId == null) throw new IllegalStateException("engagementId is not set");
            if (appVersionName == null)
                throw new IllegalStateException("appVersionName is not set");
            if (appId == null) throw new IllegalStateException("appId is not set");
            // The time is taken here, so a builder reused later gives a new timestamp on each
            // build.
            Date scanDate = new Date();
            return new EventReport(type, entityId, serviceId, scanId, phoneModel, phoneManufacturer, osVersion, merchantId, location, engagementName, engagementLookupSucceeded, engagementId, appVersionName, appId, scanDate);
        }
    }
}
