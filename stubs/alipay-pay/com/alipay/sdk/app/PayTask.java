// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which no registry here serves.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string the server signed. There is no Alipay here, so an order comes back unpaid:
 * resultStatus 6001 (the user left the pay page), or 4000 (order error) for an empty order string.
 * Only a test's own answerPaid(true) makes the answers paid (9000).
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
