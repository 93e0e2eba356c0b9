// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask).
// There is no Alipay client to pay with, so every payment ends unpaid: the user cancelled (6001).
// Only test code in this package may change the answer, through resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Status code that payV2 answers with; 6001 = cancelled by the user. */
    static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment of the given order; blocks until it ends (call it off the main thread).
     * The map holds resultStatus, memo and result, as the callers read them.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatus;
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", orderInfo == null ? "" : orderInfo);
        } else {
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}
