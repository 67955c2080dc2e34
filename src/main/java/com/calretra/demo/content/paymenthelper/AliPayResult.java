package com.calretra.demo.content.paymenthelper;

import java.util.Map;

/**
 * The result map that the Alipay SDK's PayTask.payV2 returns; its resultStatus is the response
 * code ("9000" paid, "6001" cancelled, "4000" app missing).
 */
public class AliPayResult {

    private final String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult != null ? rawResult.get("resultStatus") : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
