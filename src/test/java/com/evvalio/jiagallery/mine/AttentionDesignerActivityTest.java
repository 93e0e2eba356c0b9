/*
 * Checks how the followed-designers web page routes links. A shared helper opens the activity with
 * path, userId and returnUrl extras. Each test hands URLs straight to the WebView's client through
 * Robolectric's shadow, then inspects the started activity or the last URL loaded with its extra
 * headers.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.webkit.WebView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Designers I follow, a web page. */
public class AttentionDesignerActivityTest extends ServerTest {

    /**
     * The userId extra 42 is the value the second link in outsideLinkGetsNoIdentifiers must carry
     * as a header.
     */
    private static AttentionDesignerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionDesignerActivity.class)
                .putExtra("path", "/user/follow/designer").putExtra("userId", "42").putExtra("returnUrl", "back");
        return Robolectric.buildActivity(AttentionDesignerActivity.class, intent).setup().get();
    }

    @Test
    public void designersIFollow() throws Exception {
        AttentionDesignerActivity activity = open();
        WebView web = activity.findViewById(R.id.handlewebview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity://user_show_home/51"));
        assertEquals("51", started(activity, InfoUserActivity.class).getStringExtra("userId"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity://designer_detail/123"));
        assertEquals(123, started(activity, InfoDesignActivity.class).getIntExtra(InfoDesignActivity.DESIGNER_ID, 0));
    }

    @Test
    public void outsideLinkGetsNoIdentifiers() throws Exception {
        AttentionDesignerActivity activity = open();
        WebView web = activity.findViewById(R.id.handlewebview);
        ShadowWebView shadow = shadowOf(web);
        // A link to another host is still handled and loaded as given, but with no extra headers;
        // a null map and an empty one both pass.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("http://other.example/page", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders() == null || shadow.getLastAdditionalHttpHeaders().isEmpty());
        // A link on this host instead gets udid and user_id appended to its query and the userId
        // header, in contrast to the other host above.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.gallery.example/v1.2.4/designer/7"));
        assertTrue(shadow.getLastLoadedUrl().contains("&udid=") && shadow.getLastLoadedUrl().contains("&user_id="));
        assertEquals("42", shadow.getLastAdditionalHttpHeaders().get("userId"));
    }
}
