// Small stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), only the members this app calls.
//
// BILLING: this stand-in never takes a payment. payV2 always answers an unpaid, cancelled result
// (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers the outcome of paying orderInfo as the map of "resultStatus", "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
