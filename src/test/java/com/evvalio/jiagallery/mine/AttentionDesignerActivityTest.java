package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.webkit.WebView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Designers I follow, a web page. */
public class AttentionDesignerActivityTest extends ServerTest {

    @Test
    public void designersIFollow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionDesignerActivity.class)
                .putExtra("path", "/user/follow/designer").putExtra("userId", "42").putExtra("returnUrl", "back");
        AttentionDesignerActivity activity = Robolectric.buildActivity(AttentionDesignerActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.handlewebview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity://user_show_home/51"));
        assertEquals("51", started(activity, InfoUserActivity.class).getStringExtra("userId"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity://designer_detail/123"));
        assertEquals(123, started(activity, InfoDesignActivity.class).getIntExtra(InfoDesignActivity.DESIGNER_ID, 0));
    }
}
