// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSWebViewClient):
// the agent's WebViewClient base class; here a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
