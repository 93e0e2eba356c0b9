package com.evvalio.jiagallery.other;

import android.webkit.WebView;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about page and the copyright notice. */
public class InfoPagesTest extends ServerTest {

    @Test
    public void aboutTheApp() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) activity.findViewById(R.id.instr)).getText().toString();
        // The description must end with the version line and must have more text before it.
        // Passing the text as the message prints the whole string on failure.
        assertTrue(text, text.endsWith("\n版本号：V3.1.6"));
        assertTrue(text, text.length() > "\n版本号：V3.1.6".length());
    }

    @Test
    public void copyrightNotice() throws Exception {
        CopyRightActivity activity = Robolectric.buildActivity(CopyRightActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.copy_right_webview);
        // The shadow WebView only records which URL was requested.
        assertEquals("file:///android_asset/copyright.html", shadowOf(web).getLastLoadedUrl());
        RuntimeEnvironment.application.getAssets().open("copyright.html").close();
        CopyRightActivity.CopyRightJsInterface bridge =
                (CopyRightActivity.CopyRightJsInterface) shadowOf(web).getJavascriptInterface("copyRightInterface");
        assertEquals("QQ群：123456789", bridge.getQQGroup());
    }
}
