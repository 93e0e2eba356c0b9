// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSFragmentSession):
// fragment life-cycle probes; they return at once.
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

/**
 * Each probe here has an empty body, so no fragment timing is recorded, unlike the real agent.
 */
public class NBSFragmentSession {

    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String fragmentName) {
    }

    public static void fragmentOnCreateViewEnd(String name, ViewGroup container, String fragmentName) {
    }

    public static void fragmentSessionResumeBegin(String name, String fragmentName) {
    }

    public static void fragmentSessionResumeEnd(String name, String fragmentName) {
    }

    public static void fragmentStartEnd(String name, String fragmentName) {
    }

    public void fragmentSessionStarted(String name, String fragmentName) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}
