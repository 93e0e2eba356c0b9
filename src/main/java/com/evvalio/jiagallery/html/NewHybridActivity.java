package com.evvalio.jiagallery.html;

import com.selsavex.android.hybrid.core.HybridActivity;

/**
 * Shows a web page of the app (extra "url") in the hybrid web view, with the app's headers and
 * its JavaScript bridge; everything is done by HybridActivity.
 */
public class NewHybridActivity extends HybridActivity {
}
