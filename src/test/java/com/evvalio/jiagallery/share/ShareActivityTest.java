package com.evvalio.jiagallery.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends ServerTest {

    private static ShareModel caseModel(String type) {
        ShareModel model = new ShareModel();
        model.title = "北欧风三居室";
        model.description = "120平米的原木与白";
        model.shareUrl = "http://m.gallery.example/case/12";
        model.type = type;
        return model;
    }

    @Test
    public void shareCaseFromBottomSheet() throws Exception {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                ShareActivity.getStartIntent(MainApplication.getInstance(), caseModel(null))).setup().get();

        activity.findViewById(R.id.ly_share_copyline).performClick();
        assertEquals("已将链接复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.gallery.example/case/12?source_from=share", clipboard.getText().toString());

        // Mobile QQ is not installed: the sheet says the share failed and stays open.
        activity.findViewById(R.id.img_share_qq).performClick();
        assertTrue(waitFor(() -> "分享失败:-6未安装手机QQ".equals(ShadowToast.getTextOfLatestToast())));
        // Neither is WeChat nor Weibo: nothing is sent and the sheet stays open.
        activity.findViewById(R.id.img_share_weichat).performClick();
        activity.findViewById(R.id.img_share_weibo).performClick();
        settle();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_cancle).performClick();
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void shareChosenByWebPage() throws Exception {
        HybridActivity page = Robolectric.buildActivity(HybridActivity.class, new Intent(MainApplication.getInstance(),
                HybridActivity.class).putExtra("url", "http://m.gallery.example/activity/7")).setup().get();
        String params = "{\"title\":\"晒家有礼\",\"description\":\"晒出你的家\","
                + "\"url\":\"http://m.gallery.example/activity/7\",\"type\":\"QQ\"}";
        page.shouldOverrideUrlLoading(null, "jia://page?operate=share&params=" + Uri.encode(params));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivityFromHybrid.class.getName(), started.getComponent().getClassName());
        ShareActivityFromHybrid activity = Robolectric.buildActivity(ShareActivityFromHybrid.class, started).setup().get();

        // The page chose QQ; without mobile QQ the share fails and the screen closes by itself.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("分享失败:-6未安装手机QQ", ShadowToast.getTextOfLatestToast());

        // A second share in the same run, its image now cached: the page chose Weibo, which is not
        // installed, so the share is cancelled and the screen closes.
        page.shouldOverrideUrlLoading(null, "jia://page?operate=share&params=" + Uri.encode(params.replace("QQ", "WB")));
        ShareActivityFromHybrid second = Robolectric.buildActivity(ShareActivityFromHybrid.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(second::isFinishing));
    }
}
