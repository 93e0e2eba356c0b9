// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.background.NBSApplicationStateMonitor):
// foreground/background tracking; calls return at once.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
