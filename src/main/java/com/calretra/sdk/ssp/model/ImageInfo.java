/*
 * Describes an image by URL, width and height and converts it to and from org.json objects, singly
 * or as lists. Equality and hashing both strip the query part of the URL through Android's Uri
 * before comparing, so the same image with different query parameters counts as one. Conversion
 * methods log or print exceptions and return null rather than throwing.
 */
package com.calretra.sdk.ssp.model;

import android.net.Uri;

import com.calretra.sdk.logger.RezLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageInfo {

    private static final String TAG = ImageInfo.class.getSimpleName();

    static class FieldNames {
        static final String IMAGE_URL = "imageUrl";
        static final String WIDTH = "width";
        static final String HEIGHT = "height";
    }

    private String imageUrl;
    private int width;
    private int height;

    private ImageInfo() {};

    private void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    private void setWidth(int width) {this.width = width;}

    private void setHeight(int height) {this.height = height;}

    public String getImageUrl() {return imageUrl;}

    public int getWidth() {return width;}

    public int getHeight() {return height;}

    /**
     * Missing keys fall back to defaults rather than failing; width and height become 0.
     */
    public static ImageInfo jsonToEntity(JSONObject jObj) {
        if (null == jObj) return null;

        try {
            ImageInfo imageInfo = new ImageInfo();

            imageInfo.setImageUrl(jObj.optString(FieldNames.IMAGE_URL));
            imageInfo.setWidth(jObj.optInt(FieldNames.WIDTH));
            imageInfo.setHeight(jObj.optInt(FieldNames.HEIGHT));

            return imageInfo;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
        }

        return null;
    }

    public JSONObject entityToJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(FieldNames.IMAGE_URL, imageUrl);
            jsonObject.put(FieldNames.WIDTH, width);
            jsonObject.put(FieldNames.HEIGHT, height);

            return jsonObject;
        } catch (Exception e) {
            RezLog.e(TAG, e);
        }

        return null;
    }

    /**
     * A null list throws inside the try, so the caller gets null rather than an exception.
     */
    public static JSONArray entityListToJsonArray(List<ImageInfo> coordinates) {
        try {
            JSONArray jArray = new JSONArray();

            for (ImageInfo imageInfo : coordinates) {
                jArray.put(imageInfo.entityToJson());
            }

            return jArray;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * A non-object element aborts the whole list with null; otherwise entries are added in array
     * order, including null for any that jsonToEntity cannot parse.
     */
    public static List<ImageInfo> jsonArrayToList(JSONArray jArray) {
        if (null == jArray) return null;

        try {
            List<ImageInfo> list = new ArrayList<>();

            for (int i = 0; i < jArray.length(); ++i) {
                JSONObject jObj = jArray.getJSONObject(i);
                ImageInfo imageInfo = ImageInfo.jsonToEntity(jObj);
                list.add(imageInfo);
            }

            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Width and height must match exactly, but URLs are compared without their query, so
     * img.png?w=1 and img.png?w=2, both at 400 by 300, are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageInfo)) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return imageUrlWithoutQuery().equals(imageInfo.imageUrlWithoutQuery());
    }

    /**
     * Parses the URL, rebuilds it with the query cleared and returns the text; equals and hashCode
     * both rely on it, so equal images hash alike.
     */
    private String imageUrlWithoutQuery() {
        Uri uri = Uri.parse(imageUrl);
        return uri.buildUpon().clearQuery().toString();
    }

    @Override
    public int hashCode() {
        int result = imageUrlWithoutQuery().hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
               "imageUrl='" + imageUrl + '\'' +
               ", width=" + width +
               ", height=" + height +
               '}';
    }
}
