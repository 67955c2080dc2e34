// Stand-in for the UnionPay payment control (com.unionpay, not served by Maven Central): a payment service, so it
// answers unpaid. No UnionPay app or plugin exists on this host: startPay opens nothing and reports the plugin as
// missing, and the order stays unpaid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** The UnionPay plugin is installed and the payment screen was started. */
    public static final int PLUGIN_VALID = 0;
    /** No UnionPay plugin or app is installed. */
    public static final int PLUGIN_NOT_FOUND = -1;

    /**
     * Would start the UnionPay payment of transaction number tn in the given mode ("00" production, "01" test);
     * here always PLUGIN_NOT_FOUND, and nothing is paid.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
