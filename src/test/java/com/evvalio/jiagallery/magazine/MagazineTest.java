/*
 * Drives the magazine screens under Robolectric against the test server. Each test queues a canned
 * JSON answer for an endpoint and builds the activity from its own start intent. It then waits
 * until the rendered texts show that data, and checks both the request the screen sent and the
 * screen a tap starts. The list test checks the paging index and the id passed on from a tapped
 * row. The reading test pages the ViewPager and follows the source link, and the last test presses
 * share while no detail answer is queued.
 */
package com.evvalio.jiagallery.magazine;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.SnapableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.tap;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38–39: the magazine list, reading a magazine. */
public class MagazineTest extends ServerTest {

    /**
     * Host and version prefix for every endpoint path this class queues and inspects; each path is
     * built by appending to it.
     */
    static final String WAP = "wap.example/v1.2.4";

    @Test
    public void magazineList() throws Exception {
        // Two records with ids 91 and 92; their titles are what the text wait and the row lookup
        // below match, so changing a title here means changing it there too.
        server.answer("POST", WAP + "/hybrid/magazine/list", "{\"total\":2,\"records\":[{\"id\":\"91\",\"title\":\"第1期 北欧之家\",\"subTitle\":\"简约\"},"
                + "{\"id\":\"92\",\"title\":\"第2期 原木时光\",\"subTitle\":\"温暖\"}]}");
        MagazineListActivity activity = Robolectric.buildActivity(MagazineListActivity.class,
                MagazineListActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list loads asynchronously, so waitFor polls until both titles have rendered before
        // anything else is checked.
        assertShown(root, waitFor(() -> texts(root).contains("第1期 北欧之家") && texts(root).contains("第2期 原木时光")));
        // The first recorded list request must ask for page_index 0, read out of its JSON body.
        assertEquals(0, JSON.parseObject(server.requests(WAP + "/hybrid/magazine/list").get(0).body).getIntValue("page_index"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Tapping the second row rather than the first shows the started detail screen gets that
        // row's own id, 92, not the first record's.
        tap(list, rowWithText(list, "第2期 原木时光"));
        assertEquals("92", started(activity, MagazineDetailPageActivity.class).getStringExtra("extra_id"));
    }

    @Test
    public void readAMagazine() throws Exception {
        // Two infoList items: item 1 has entityId 11 and item 2 has entityId 12, and each item's
        // designerName and title make up the caption checked for its page.
        server.answer("GET", WAP + "/hybrid/magazine/detail", "{\"magazine\":{\"id\":\"91\",\"title\":\"第1期 北欧之家\",\"introduction\":\"本期精选北欧作品\","
                + "\"infoList\":[{\"id\":\"1\",\"title\":\"北欧两居\",\"designerName\":\"李工\",\"description\":\"白墙木地板\",\"entityId\":\"11\",\"imageUrl\":\"http://img.example/1.jpg\"},"
                + "{\"id\":\"2\",\"title\":\"原木三居\",\"designerName\":\"王工\",\"description\":\"原木家具\",\"entityId\":\"12\",\"imageUrl\":\"http://img.example/2.jpg\"}]}}");
        MagazineDetailPageActivity activity = Robolectric.buildActivity(MagazineDetailPageActivity.class,
                MagazineDetailPageActivity.getStartIntent(RuntimeEnvironment.getApplication(), "91")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The caption is built from the first item's designerName and title, so seeing it means
        // the first page is the one displayed.
        assertShown(root, waitFor(() -> texts(root).contains("来自 李工 的作品《北欧两居》")));
        assertTrue(texts(root).contains("第1期 北欧之家"));
        assertTrue(texts(root).contains("白墙木地板"));
        // The id given to the start intent reaches the server as the GET query string id=91.
        assertEquals("id=91", server.requests(WAP + "/hybrid/magazine/detail").get(0).query);

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Lets the page change and the UI work it triggers run before the second caption is read.
        settle();
        assertTrue(texts(root).contains("来自 王工 的作品《原木三居》"));
        // With page 1 current, the source link must open that item's case, so the expected id is
        // 12, the second entityId, not 11.
        activity.findViewById(R.id.source_from).performClick();
        assertEquals("12", started(activity, SnapableActivity.class).getStringExtra("design_case_id"));
    }

    /**
     * No detail answer is queued here, so share is pressed while the screen has no magazine data;
     * the test requires that nothing is started.
     */
    @Test
    public void shareBeforeTheMagazineHasLoaded() throws Exception {
        MagazineDetailPageActivity activity = Robolectric.buildActivity(MagazineDetailPageActivity.class,
                MagazineDetailPageActivity.getStartIntent(RuntimeEnvironment.getApplication(), "91")).setup().get();
        activity.findViewById(R.id.ibtn_right).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
