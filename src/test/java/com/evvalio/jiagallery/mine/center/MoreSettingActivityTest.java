/*
 * Drives the more-settings screen in Robolectric against a stubbed server. Each test signs in,
 * builds the activity and reaches list rows by position through row(), which skips the
 * pull-to-refresh header so that position 0 is the first real row. The tests check the number of
 * rows and the unread badge on the about row, check that the clear-cache row deletes a file in the
 * cache directory once its confirmation dialog is accepted, and check that the version-check row
 * opens an update dialog fragment.
 */
package com.evvalio.jiagallery.mine.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;
import com.evvalio.jiagallery.other.AboutActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.widget.dialogfragmnet.JiaUpdateDialogFragment;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More settings (about, copyright, share, clear cache, version check).
 */
public class MoreSettingActivityTest extends ServerTest {

    /**
     * activity and list are set only by open(), so every test calls it before using row().
     */
    private MoreSettingActivity activity;
    private ListView list;

    private void open() {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"un_read_feedback_count\":0}");
        activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.PullToRefreshListView)).getRefreshableView();
    }

    /** The row as the list shows it (the pull-to-refresh list adds a header before the rows). */
    private View row(int position) {
        // Adapter positions include the header views, so row 1 is asked for at
        // getHeaderViewsCount() + 1. Passing a null convertView asks the adapter for a new view
        // rather than one already on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    @Test
    public void moreSettings() throws Exception {
        // This answer reports 3 unread feedbacks, while the sign-in in open() stored 0. The badge
        // wait below therefore depends on this reply.
        server.answer("GET", "api.example/yonghu/v1.2.4/user/info", "{\"user_id\":\"42\",\"un_read_feedback_count\":3}");
        open();
        // getCount() counts header and footer views too, so both are subtracted to leave the five
        // setting rows.
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("关于我们", ((TextView) row(1).findViewById(R.id.tv_content)).getText().toString());

        // row(1) is fetched again on each check, so the badge is read from the adapter's current
        // data.
        assertTrue(waitFor(() -> row(1).findViewById(R.id.icon_new).getVisibility() == View.VISIBLE));
        row(1).performClick();

        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCache() throws Exception {
        open();
        File cached = new File(activity.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());

        // Row 4, the last of the five, is the clear-cache entry. Its click opens the dialog that
        // DialogUtils.getDialog() returns.
        row(4).performClick();
        AlertDialog dialog = DialogUtils.getDialog();
        assertEquals("确定要清除缓存吗？", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle() runs before the existence check so that work started by the positive button can
        // finish.
        settle();

        assertFalse(cached.exists());
    }

    @Test
    public void checkForAnUpdate() throws Exception {
        open();
        row(0).performClick();
        settle();

        // The update dialog is taken as the first fragment of the support fragment manager, so no
        // other fragment may have been added before it.
        JiaUpdateDialogFragment fragment = (JiaUpdateDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View dialog = fragment.getDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        dialog.findViewsWithText(found, "已是最新版本", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // findViewsWithText appends to found without clearing it. The total of 2 therefore counts
        // the matches of all three texts together, including the up-to-date text found above.
        dialog.findViewsWithText(found, "新版本已发布", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewsWithText(found, "发现新版本", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
    }
}
