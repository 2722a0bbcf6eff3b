/*
 * Stand-in for Alipay's PayTask (billing SDK, not served by any registry). There is no Alipay
 * service here, so every payment answers unpaid (payment failed, "4000"). Only a test's own call
 * to answerPaid may make the next payments answer paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later payments answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Alipay's payV2 runs its payment flow; this ignores showLoading and answers at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "没有支付宝服务, 订单未支付");
        return result;
    }
}
