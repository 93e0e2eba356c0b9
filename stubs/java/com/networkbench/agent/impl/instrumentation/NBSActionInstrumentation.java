// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation):
// user-action probes around listeners; they return at once.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Each method here has an empty body, so no tap, item, page or key event is recorded, unlike the
 * real agent.
 */
public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(View view, Object listener) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
