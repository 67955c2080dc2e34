package com.talbemex.dms.internal.readers;

/**
 * One watermark found in a frame, as the native watermark reader fills it in.
 */
public class NativeTalbemexResult {
    /** Code definition string of the payload. */
    public String mPayloadPath;
    /** 1 when the payload is read with a private key. */
    public int mIsPrivate;
    public double mFineScale;
    /** Degrees. */
    public double mRotation;
    public int mCoarseScale;
    public int mCenterX;
    public int mCenterY;
    public int mFineLocationX;
    public int mFineLocationY;
    /** Name of the detector that found the mark. */
    public String mDecoderName;
}
