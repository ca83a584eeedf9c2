// Stand-in for the Alipay SDK's PayTask (no registry serves it): same package and signatures, called members only.
// Nobody pays here: payV2 answers "6001" (user cancelled) unless a test's own call to answerNextWith() chose the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextAnswer;
    private static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK, then answers with resultStatus/result/memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // The activity and isShowPayLoading go unused, and nothing is shown or waited for; the
        // real SDK opens Alipay's payment screen and waits for its result.
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            status = nextAnswer != null ? nextAnswer : "6001";
            nextAnswer = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }

    /** Test hook: the resultStatus the next payV2 call answers (e.g. "9000", "6004", "4000"). */
    public static synchronized void answerNextWith(String resultStatus) {
        nextAnswer = resultStatus;
    }

    /** Test hook: the order string the last payV2 call received. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }
}
