// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSTraceUnit):
// one trace segment; instrumented classes hold one in a public field.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
    public String name;
    public long startTime;
}
