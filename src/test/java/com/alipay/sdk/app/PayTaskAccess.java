package com.alipay.sdk.app;

/** Lets a test stand for a paid order: the Alipay stand-in answers with the given status (9000 = paid). */
public final class PayTaskAccess {

    private PayTaskAccess() {
    }

    public static void answer(String resultStatus) {
        PayTask.resultStatus = resultStatus;
    }

    /** Back to the stand-in's own answer: unpaid (6001). */
    public static void reset() {
        PayTask.resultStatus = "6001";
    }
}
