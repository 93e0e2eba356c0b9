/*
 * Opens three share pages from the same parsed post and checks what each does when a share target
 * is not installed. The poster page should write an image into the temp folder and stay open after
 * its share is refused. The feed share page and the full-screen picture page should report a
 * failure toast with code -6 for the qq buttons. Each test first waits for the post's text to
 * show, so the page has bound its data before any click.
 */
package com.evvalio.jiagallery.showhome;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.utils.FileUtils;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;

import org.junit.Test;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A show-home post drawn as a poster and handed to the share stand-ins. */
public class ShowHomeShareTest extends ServerTest {

    @Test
    public void shareShowHomeAsPoster() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        MainApplication.getInstance().saveUserInfo(user);
        // The post is parsed from the shared ShowHomeBrowseTest.POST1 fixture into a
        // ShowHomeEntity, which getStartIntent puts into the intent that opens the page.
        ShowHomeEntity post = JSON.parseObject(ShowHomeBrowseTest.POST1, ShowHomeEntity.class);
        ShowHomeShareActivity activity = Robolectric.buildActivity(ShowHomeShareActivity.class,
                ShowHomeShareActivity.getStartIntent(RuntimeEnvironment.getApplication(), post)).setup().get();
        // contentEquals compares the CharSequence directly, without first turning the view's text
        // into a String.
        assertTrue(waitFor(() -> "北欧风的小家".contentEquals(((TextView) activity.findViewById(R.id.text_view)).getText())));
        assertTrue(((TextView) activity.findViewById(R.id.user_name)).getText().toString().contains("阿青"));
        // The poster is captured into a JPEG in the temp folder once both pictures have settled.
        File temp = new File(FileUtils.getTempFileDir());
        // temp.list() is null until the folder exists, so it is checked before its length is read.
        assertTrue(waitFor(() -> temp.list() != null && temp.list().length > 0));
        // WeChat is not installed: the share is refused and the page stays.
        activity.findViewById(R.id.img_share_weichat).performClick();
        settle();
        // isFinishing being false means the refused share did not close the page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharePostFromFeedToQQ() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        MainApplication.getInstance().saveUserInfo(user);
        ShareModel model = new ShareModel();
        model.title = "阿青的家";
        model.shareUrl = "http://share.gallery.example/sj/detail-101";
        ShowHomeEntity post = JSON.parseObject(ShowHomeBrowseTest.POST1, ShowHomeEntity.class);
        ShowHomeShareActivity2 activity = Robolectric.buildActivity(ShowHomeShareActivity2.class,
                ShowHomeShareActivity2.getStartIntent(RuntimeEnvironment.getApplication(), post, model)).setup().get();
        assertTrue(waitFor(() -> "北欧风的小家".contentEquals(((TextView) activity.findViewById(R.id.text_view)).getText())));
        // Mobile QQ is not installed: the share is tried and reported as failed.
        activity.findViewById(R.id.img_share_qq).performClick();
        // The failure toast appears asynchronously, so the test polls until the latest toast's
        // text matches.
        assertTrue(waitFor(() -> "分享失败:-6未安装手机QQ".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sharePictureViewedFullScreen() throws Exception {
        ShareModel model = new ShareModel();
        model.title = "阿青的家";
        model.shareUrl = "http://share.gallery.example/sj/detail-101";
        ShowHomeEntity post = JSON.parseObject(ShowHomeBrowseTest.POST1, ShowHomeEntity.class);
        ShowLargeImageShareActivity activity = Robolectric.buildActivity(ShowLargeImageShareActivity.class,
                ShowLargeImageShareActivity.getStartIntent(RuntimeEnvironment.getApplication(), post, model)).setup().get();
        assertTrue(waitFor(() -> "北欧风的小家".contentEquals(((TextView) activity.findViewById(R.id.text_view)).getText())));
        // Neither WeChat nor Weibo is installed: nothing is sent and the page stays.
        activity.findViewById(R.id.img_share_weichat).performClick();
        activity.findViewById(R.id.img_share_friend).performClick();
        activity.findViewById(R.id.img_share_weibo).performClick();
        // Mobile QQ is not installed: both QQ targets are tried and reported as failed.
        int shown = ShadowToast.shownToastCount();
        // The toast count read just before these two clicks lets the wait look for exactly two new
        // toasts, one per target, ignoring any raised by the three earlier clicks.
        activity.findViewById(R.id.img_share_qq).performClick();
        activity.findViewById(R.id.img_share_qzone).performClick();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == shown + 2));
        // Both toasts carry the same text, so checking only the latest one is enough once the
        // count has risen by two.
        assertEquals("分享失败:-6未安装手机QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
