// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument):
// the agent wraps the web view's client; here the client is set as it is.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
