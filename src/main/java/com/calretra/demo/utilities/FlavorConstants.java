/*
 * Names of build flavors and per-environment WeChat app ids. Only the dev flavor name is public;
 * the other members are visible only within this package.
 */
package com.calretra.demo.utilities;

public class FlavorConstants {

    public static final String FLAVOR_FUP_DEV = "fupDev";
    static final String FLAVOR_FUP = "fupProd";
    static final String FLAVOR_FUP_STAGING = "fupStaging";
    static final String FLAVOR_FUP_DEMO_FINAL = "fupDemoFinal";

    static final String WE_CHAT_DEV_APP_ID = "YOUR_WECHAT_DEV_APP_ID";
    static final String WE_CHAT_STAGING_APP_ID = "YOUR_WECHAT_STAGING_APP_ID";
    static final String WE_CHAT_PRODUCTION_APP_ID = "YOUR_WECHAT_PRODUCTION_APP_ID";

}
