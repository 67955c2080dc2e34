/*
 * Models a link with a title, subtitle, thumbnail and a Target made of an act id and a service id.
 * It has no JSON object of its own: addEntityToJson adds its keys to an object the caller
 * supplies, and jsonToEntity reads them back from such an object. The parsed target's act id comes
 * from that object's content key. Constructors are package-private, so links come from this
 * package or from parsing. Exceptions are logged and swallowed in both directions.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.core.utils.ParsingUtils;
import com.calretra.sdk.logger.RezLog;

import java.util.Objects;

import org.json.JSONObject;

public class Link {

    static final String TAG = Link.class.getSimpleName();

    static class FieldNames {
        static final String TITLE = "linkTitle";
        static final String SUBTITLE = "linkSubtitle";
        static final String THUMBNAIL = "linkThumbnail";
        static final String SERVICE_ID = "linkServiceId";
    }

    /**
     * All fields are final, so a link cannot change once made.
     */
    private final Target target;
    private final String title;
    private final String subtitle;
    private final String thumbnail;

    Link(Target target, String title, String subtitle, String thumbnail) {
        this.target = target;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Adds fields to the caller's object instead of building a new one. Only the target's service id
     * is written, so parsing gets it back from "content" and "linkServiceId" in that same object.
     */
    public void addEntityToJson(JSONObject json){
        // A failure part-way is logged and leaves any keys already put in the caller's object in
        // place.
        try {
            json.put(Link.FieldNames.TITLE, title);
            json.put(Link.FieldNames.SUBTITLE, subtitle);
            json.put(Link.FieldNames.THUMBNAIL, thumbnail);
            json.put(Link.FieldNames.SERVICE_ID, target.getServiceId());
        }catch (Exception e){
            RezLog.e(TAG, e);
        }
    }

    /**
     * The title is read with getString, so a missing title throws and the link parses as null,
     * while subtitle and thumbnail are optional.
     */
    public static Link jsonToEntity(JSONObject json) {
        if (null == json) return null;

        try {
            String title = json.getString(Link.FieldNames.TITLE);
            String subtitle = json.optString(Link.FieldNames.SUBTITLE);
            String thumbnail = json.optString(Link.FieldNames.THUMBNAIL);

            String serviceId = ParsingUtils._optString(json, Link.FieldNames.SERVICE_ID);

            // the link target is the parent's content
            String content = json.optString("content");
            Target target = new Target(content, serviceId);

            return new Link(target, title, subtitle, thumbnail);
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }

        return null;
    }

    /**
     * Requires the exact same class, compares target and title directly, and treats subtitle and
     * thumbnail as possibly null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Link link = (Link) o;
        return target.equals(link.target) &&
               title.equals(link.title) &&
               Objects.equals(subtitle, link.subtitle) &&
               Objects.equals(thumbnail, link.thumbnail);
    }

    /**
     * Hashes the same four fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(target, title, subtitle, thumbnail);
    }

    @Override
    public String toString() {
        return "Link{" +
               "target=" + target +
               ", title='" + title + '\'' +
               ", subtitle='" + subtitle + '\'' +
               ", thumbnail='" + thumbnail + '\'' +
               '}';
    }

    /**
     * Identifies where a link leads: when parsed, the act id comes from the object's content key
     * and the service id from linkServiceId.
     */
    public static class Target {
        final String actId;
        final String serviceId;

        Target(String actId, String serviceId) {
            this.actId = actId;
            this.serviceId = serviceId;
        }

        public String getActId() {
            return actId;
        }

        public String getServiceId() {
            return serviceId;
        }

        /**
         * actId is compared directly while serviceId may be null on either side.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Target target = (Target) o;
            return actId.equals(target.actId) &&
                   Objects.equals(serviceId, target.serviceId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(actId, serviceId);
        }

        @Override
        public String toString() {
            return "Target{" +
                   "actId='" + actId + '\'' +
                   ", serviceId='" + serviceId + '\'' +
                   '}';
        }
    }
}
