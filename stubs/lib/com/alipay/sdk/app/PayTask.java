// Small stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), only the members this app calls.
//
// BILLING: this stand-in never takes a payment. payV2 always answers an unpaid, cancelled result
// (resultStatus "6001"). testPaidResult is for TEST CODE ONLY: app code must never set it. While a
// test has set it, payV2 answers paid (resultStatus "9000") with that text as the "result" field.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test-only switch, see the note at the top. Null (the default) means unpaid. */
    public static volatile String testPaidResult;

    public PayTask(Activity activity) {
    }

    /**
     * Answers the outcome of paying orderInfo as the map of "resultStatus", "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String paidResult = testPaidResult;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidResult == null ? "6001" : "9000");
        result.put("result", paidResult == null ? "" : paidResult);
        result.put("memo", paidResult == null ? "用户中途取消" : "");
        return result;
    }
}
