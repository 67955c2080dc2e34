package com.calretra.sdk.ssp.model;

import org.json.JSONObject;

/**
 * Common part of engagements the platform triggers (by geolocation or by beacon): id, name and
 * the two descriptions. Subclasses write these under the keys "id", "name", "shortDescription" and
 * "longDescription".
 */
public abstract class TriggeredEngagement {

    protected String id;
    protected String name;
    protected String shortDescription;
    protected String longDescription;

    protected TriggeredEngagement() {
    }

    protected void setId(String id) {
        this.id = id;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    protected void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public abstract JSONObject entityToJson();
}
