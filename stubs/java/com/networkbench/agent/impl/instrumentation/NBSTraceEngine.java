// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSTraceEngine):
// the app runs without the agent, so tracing calls return at once.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
