package net.velvolio.dg_mall;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: makes the payment stand-in answer paid. A test that needs a paid trade runs with
 * {@code @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")} and sets
 * {@link #result}, the text the payment SDK hands back for the trade.
 */
@Implements(PayTask.class)
public class PaidPayTask {
    public static String result;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", result);
        answer.put("memo", "");
        return answer;
    }
}
