/*
 * Opens NewHybridActivity with a url extra and inspects its WebView through Robolectric's
 * ShadowWebView, which records the last loaded URL and extra headers instead of rendering
 * anything. Pages on the app's own host get session, user and device parameters and headers added,
 * while a page on another host is loaded as given. Links with the jiagallery hybrid scheme are
 * dispatched by their operate parameter and carry JSON in params. The bridge registered as Android
 * can reload the page, and an activity started without a url finishes.
 */
package com.evvalio.jiagallery.html;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.hybrid.core.HybridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hybrid web page and its JavaScript bridge. */
public class HybridPageTest extends ServerTest {

    private static final String PAGE = "http://wap.example/v1.2.4/future-house/index";

    /**
     * setup() runs creation, so the first page load has already happened when the shadow is read.
     */
    private static NewHybridActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.application, NewHybridActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(NewHybridActivity.class, intent).setup().get();
    }

    @Test
    public void hybridPageWithItsJsBridge() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        MainApplication.getInstance().saveUserInfo(user);
        NewHybridActivity activity = open(PAGE);
        WebView web = (WebView) activity.findViewById(com.evvalio.jiagallery.R.id.hybridWebView);
        ShadowWebView shadow = shadowOf(web);
        // The address gains a query that starts with session_id and includes the saved user id,
        // and the userId header carries the same id.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(PAGE + "?session_id="));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("&user_id=1001"));
        assertEquals("1001", shadow.getLastAdditionalHttpHeaders().get("userId"));

        String next = "http://wap.example/v1.2.4/future-house/detail/9";
        // operate=open with a url in params starts a new NewHybridActivity for that url; returning
        // true means the WebView does not load the link itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "jiagallery://hybrid?operate=open&params=" + Uri.encode("{\"url\":\"" + next + "\"}")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHybridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(next, opened.getStringExtra("url"));

        // Clearing the shadow's recorded URL means only a fresh load can pass the check after the
        // reload.
        org.robolectric.util.ReflectionHelpers.setField(shadow, "lastUrl", null);
        HybridActivity.JsInterface bridge = (HybridActivity.JsInterface) shadow.getJavascriptInterface("Android");
        // settle lets the reload run before the shadow is read; String.valueOf keeps a null URL
        // from throwing inside the assertion.
        bridge.refreshPage();
        settle();
        assertTrue(String.valueOf(shadow.getLastLoadedUrl()), String.valueOf(shadow.getLastLoadedUrl()).startsWith(PAGE));

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "jiagallery://hybrid?operate=back&params=" + Uri.encode("{\"databack\":\"saved\"}")));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("saved", shadowOf(activity).getResultIntent().getStringExtra("databack"));
    }

    @Test
    public void hashRouteGetsTheAppParameters() throws Exception {
        NewHybridActivity activity = open(PAGE + "#/detail/9");
        String loaded = shadowOf((WebView) activity.findViewById(com.evvalio.jiagallery.R.id.hybridWebView)).getLastLoadedUrl();
        // The query goes in before the fragment, so the hash route stays at the end of the
        // address.
        assertTrue(loaded, loaded.startsWith(PAGE + "?session_id=") && loaded.endsWith("#/detail/9"));
    }

    @Test
    public void linkToAnotherHostGetsNoAppParameters() throws Exception {
        NewHybridActivity activity = open(PAGE);
        WebView web = (WebView) activity.findViewById(com.evvalio.jiagallery.R.id.hybridWebView);
        ShadowWebView shadow = shadowOf(web);
        // A link to another host is taken over and loaded unchanged, with no query added and no
        // extra headers.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("http://other.example/page", shadow.getLastLoadedUrl());
        assertNull(shadow.getLastAdditionalHttpHeaders());

        // Going back to the app's host adds the parameters again, udid among them, along with the
        // channel header.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.example/v1.2.4/future-house/detail/9");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("&udid="));
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("channel"));
    }

    @Test
    public void pageWithoutAddressCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, NewHybridActivity.class);
        // Without a url extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(NewHybridActivity.class, intent).setup().get().isFinishing());
    }
}
