/*
 * Fixed build settings: a constant quick-pass mode of PRODUCTION and a constant app id string.
 */
package com.calretra.demo.utilities;

public class FlavorUtils {

    private static final QuickPassMode quickPassMode = QuickPassMode.PRODUCTION;


    public static QuickPassMode getQuickPassMode() {
        return quickPassMode;
    }

    public static String getWeChatAppId(){
        return "YOUR_WECHAT_APP_ID";
    }
}
