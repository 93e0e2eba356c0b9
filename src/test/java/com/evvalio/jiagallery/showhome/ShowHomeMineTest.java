/*
 * Covers a user's own posts in two tests. The first loads MyShowHomeListActivity against a
 * two-record owner list. It checks the first row's text and that the request carries the logged-in
 * user's id, and that clicking the second row opens MyShowHomeDetailActivity with id 202. The
 * second opens the detail page for post 201 and clicks the control with id collect_count. It
 * answers the ShowHomeReleaseActivity that control starts with RESULT_OK, then expects the detail
 * to be fetched a second time and its text to be shown again.
 */
package com.evvalio.jiagallery.showhome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My own show-home posts. */
public class ShowHomeMineTest extends ServerTest {

    @Test
    public void manageMyShowHomePosts() throws Exception {
        ShowHomePostTest.logIn();
        // The two records carry different checkStatus values, 0 and 1, and the wait below still
        // expects both of them as rows.
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/list", "{\"totalRecords\":2,\"records\":["
                + "{\"id\":201,\"type\":1,\"content\":\"阳台花园\",\"coverImageUrl\":\"http://img.example/a.jpg\",\"imageCount\":3,\"checkStatus\":0},"
                + "{\"id\":202,\"type\":1,\"content\":\"书房一角\",\"coverImageUrl\":\"http://img.example/b.jpg\",\"imageCount\":1,\"checkStatus\":1}]}");
        MyShowHomeListActivity activity = Robolectric.buildActivity(MyShowHomeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.getLayoutManager().findViewByPosition(1) != null));
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text1);
        assertEquals("阳台花园", first.getText().toString());
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/show-home/owner/list").get(0).body.contains("\"owner_id\":\"u1\""));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyShowHomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row is position 1, so the extra is the second record's id, 202, as a string.
        assertEquals("202", detail.getStringExtra("extra_id"));
    }

    @Test
    public void myPostReloadsAfterAnEdit() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/detail", "{\"status\":\"success\",\"detail\":{\"id\":\"201\",\"userId\":\"u1\",\"userName\":\"小林\","
                + "\"sourceId\":\"201\",\"content\":\"阳台花园\",\"imageList\":[{\"url\":\"http://img.example/a.jpg\",\"width\":600,\"height\":400}]}}");
        MyShowHomeDetailActivity activity = Robolectric.buildActivity(MyShowHomeDetailActivity.class,
                MyShowHomeDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "201")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> ShowHomeBrowseTest.shows(root, "阳台花园")));

        // On this page the control with id collect_count is expected to start
        // ShowHomeReleaseActivity, whose intent started(...) picks out on the next line so a
        // result can be handed back to it.
        activity.findViewById(R.id.collect_count).performClick();
        shadowOf(activity).receiveResult(started(activity, ShowHomeReleaseActivity.class), Activity.RESULT_OK, null);
        // Exactly two detail requests are expected: the first from setup and the second from the
        // OK result, which shows that a finished edit triggers a reload.
        assertTrue(waitFor(() -> server.requests("wap.example/v1.2.4/hybrid/show-home/detail").size() == 2));
        settle();
        // Once the reload has settled, the post text must still be on screen, so the reload does
        // not leave the page blank.
        assertTrue(ShowHomeBrowseTest.shows(root, "阳台花园"));
    }
}
