/*
 * Holds the image info list of one act image, read from and written to the imagesInfo key.
 * ImageInfo's list helpers convert the elements, and SspAct uses this class's list helpers for its
 * images key.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SspActImage {

    private static final String TAG = SspActImage.class.getSimpleName();

    private List<ImageInfo> imagesInfo;

    /**
     * Private, so instances come only from jsonToEntity.
     */
    private SspActImage(){}

    private void setImagesInfo(List<ImageInfo> imagesInfo) {
        this.imagesInfo = imagesInfo;
    }

    public List<ImageInfo> getImagesInfo() {
        return imagesInfo;
    }

    /**
     * Null input returns null; imagesInfo is whatever ImageInfo.jsonArrayToList gives for the
     * array or for its absence.
     */
    public static SspActImage jsonToEntity(JSONObject json) {
        if (json != null) {
            try {
                SspActImage entity = new SspActImage();
                entity.setImagesInfo(ImageInfo.jsonArrayToList(json.optJSONArray(FieldNames.IMAGES_INFO)));
                return entity;
            } catch (Exception ex) {
                RezLog.e(TAG, ex.toString());
            }
        }

        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject item = new JSONObject();
            item.put(FieldNames.IMAGES_INFO, ImageInfo.entityListToJsonArray(imagesInfo));
            return item;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    public static JSONArray entityListToJsonArray(List<SspActImage> entities) {
        try {
            JSONArray items = new JSONArray();
            for (SspActImage entity : entities) {
                items.put(entity.entityToJson());
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input returns null; an element that is not an object makes the whole call return null.
     */
    public static List<SspActImage> jsonArrayToList(JSONArray json) {
        if (json != null) {
            try {
                List<SspActImage> items = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    SspActImage item = jsonToEntity(object);
                    items.add(item);
                }
                return items;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * equals and hashCode use imagesInfo directly, so an image whose list is null throws
     * NullPointerException in either.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SspActImage)) return false;

        SspActImage that = (SspActImage) o;

        return imagesInfo.equals(that.imagesInfo);
    }

    @Override
    public int hashCode() {
        return imagesInfo.hashCode();
    }

    @Override
    public String toString() {
        return "SspActImage{" +
                "imagesInfo=" + imagesInfo +
                '}';
    }

    /**
     * imagesInfo is the only key, shared by parsing and writing.
     */
    static class FieldNames {
        static final String IMAGES_INFO = "imagesInfo";
    }

}
