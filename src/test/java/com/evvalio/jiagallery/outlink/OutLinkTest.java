/*
 * Opens the outside-page screen with a title and a URL. The web view must load that URL with a
 * from-app header. A finished page must hide the progress bar and keep the title bar. A link in
 * the app's own scheme must be intercepted and routed to the redirect screen.
 */
package com.evvalio.jiagallery.outlink;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.jiapush.RedirectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An outside web page. */
public class OutLinkTest extends ServerTest {

    @Test
    public void openAnOutsideWebPage() {
        Intent intent = OutLinkActivity.getStartIntent(RuntimeEnvironment.application, "3D 样板间", "http://vr.example/room/7");
        // The screen starts loading during setup, so the URL and headers can be read right away.
        OutLinkActivity activity = Robolectric.buildActivity(OutLinkActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://vr.example/room/7", shadowOf(web).getLastLoadedUrl());
        // The load must carry the extra header from-app with value Y.
        assertEquals("Y", shadowOf(web).getLastAdditionalHttpHeaders().get("from-app"));
        assertEquals("3D 样板间", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling onPageFinished by hand stands in for the page finishing, which is what switches
        // the progress bar and title bar.
        client.onPageFinished(web, "http://vr.example/room/7");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());

        // Returning true means the web view does not load the tukuapp link itself. The screen
        // starts RedirectActivity instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "tukuapp://design_case_detail/12"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedirectActivity.class.getName(), next.getComponent().getClassName());
    }
}
