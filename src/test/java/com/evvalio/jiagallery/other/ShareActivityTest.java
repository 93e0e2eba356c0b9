/*
 * Opens the share screen and presses both share buttons. Checks that no recorded request contains
 * XW00007 and that the screen stays open.
 */
package com.evvalio.jiagallery.other;

import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShareActivityTest extends ServerTest {

    @Test
    public void shareAppToWeChat() throws Exception {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals("与好友分享", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // WeChat is not installed: the share ends unsent, so no share reward is reported.
        activity.findViewById(R.id.btn_wechat).performClick();
        activity.findViewById(R.id.btn_wechatmoments).performClick();
        // settle lets any request set off by the clicks reach the stub server before the recorded
        // requests are scanned.
        settle();

        // Each request is searched through its string form, which also serves as the failure
        // message.
        for (StubServer.Recorded request : server.requests()) {
            assertFalse(request.toString(), request.toString().contains("XW00007"));
        }
        assertFalse(activity.isFinishing());
    }
}
