package com.calretra.demo;

import com.calretra.sdk.CalretraSDK;

/**
 * Process-wide holder for the CalretraSDK. getSDK() returns null until init() has been called from
 * this package.
 */
public class SdkProvider {

    private static final SdkProvider ourInstance = new SdkProvider();
    private CalretraSDK calretraSDK;

    public static SdkProvider getInstance() {
        return ourInstance;
    }

    private SdkProvider() {
    }

    void init(CalretraSDK calretraSDK) {
        this.calretraSDK = calretraSDK;
    }

    public CalretraSDK getSDK() {
        return calretraSDK;
    }

}
