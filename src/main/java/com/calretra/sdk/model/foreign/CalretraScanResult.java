/*
 * Holds one scan result: a description, an optional bitmap, a payload id, a content string and a
 * report action token, set once through the constructor and then only read. The full constructor
 * reduces any content that mentions the inactive flag to just that flag, so callers can compare it
 * directly.
 */
package com.calretra.sdk.model.foreign;

import android.graphics.Bitmap;

public class CalretraScanResult {

    private static final String FLAG_INACTIVE = "inactive";

    /**
     * These empty-string and null defaults stay in place only when the no-argument constructor is
     * used, because the full constructor overwrites every field, nulls included.
     */
    private String mDescription = "";
    private Bitmap mBitmap = null;
    private String mPayloadId = "";
    private String mContent = "";
    private String mReportActionToken = "";

    public CalretraScanResult() {
        // simple constructor
    }

    public CalretraScanResult(String payloadId,
                             String description,
                             Bitmap bitmap,
                             String content,
                             String reportActionToken) {
        mDescription = description;
        mBitmap = bitmap;
        mPayloadId = payloadId;
        // Content is stored after reduction, for example "item_inactive_2" becomes "inactive",
        // while "active" is kept unchanged.
        mContent = getContentFromItem(content);
        mReportActionToken = reportActionToken;
    }

    /**
     * A null content is returned as null, and the flag test is a substring match, so the flag
     * anywhere in the text triggers the reduction.
     */
    private String getContentFromItem(String content) {
        if (content != null && content.contains(FLAG_INACTIVE)) {
            return FLAG_INACTIVE;
        } else {
            return content;
        }
    }


    public String getDescription() {
        return mDescription;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getPayloadId() {
        return mPayloadId;
    }

    public String getContent() {
        return mContent;
    }

    public String getReportActionToken() {
        return mReportActionToken;
    }

}
