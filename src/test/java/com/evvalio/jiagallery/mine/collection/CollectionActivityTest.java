/*
 * Checks the favourites screen, whose tabs each load their own collected list from a stubbed
 * endpoint: design cases on tab 0, diaries on tab 1 and strategies on tab 2. Each test signs in as
 * user 42, registers the answers before the activity is built, and then waits for the expected
 * texts in the window's view tree. The first test also inspects the request body of the case list.
 */
package com.evvalio.jiagallery.mine.collection;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My favourites with their tabs. */
public class CollectionActivityTest extends ServerTest {

    @Test
    public void myFavourites() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小王\"}");
        // The first case carries a cover, a tag, a designer and reservation_quantity 8, which the
        // row shows as "8人预约". The second case has no cover and no designer.
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/design-case/list", "{\"count\":2,\"entities\":["
                + "{\"design_case_id\":\"11\",\"title\":\"北欧两居\",\"case_cover_image\":\"http://img.example/a.jpg\",\"image\":{\"width\":400,\"height\":300},"
                + "\"tags\":[{\"title\":\"沙发\",\"x\":10,\"y\":20}],\"designer_name\":\"李工\",\"reservation_quantity\":8},"
                + "{\"design_case_id\":\"12\",\"title\":\"中式三居\",\"image\":{\"width\":400,\"height\":300},\"tags\":[{\"title\":\"茶几\",\"x\":5,\"y\":5}]}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/diary/list", "{\"count\":2,\"entities\":["
                + "{\"diary_id\":21,\"diary_type\":5,\"title\":\"我的装修日记\",\"cover_url\":\"http://img.example/c.jpg\"},"
                + "{\"diary_id\":22,\"diary_type\":6,\"title\":\"老房翻新记\"}]}");
        // The answers are registered before show() so that requests made while the activity is
        // created find them.
        CollectionActivity activity = show(Robolectric.buildActivity(CollectionActivity.class));
        View root = activity.getWindow().getDecorView();
        // The tab title carries the count from the reply: count 2 gives "方案(2)".
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && texts(root).contains("方案(2)")));
        assertTrue(texts(root).toString(), texts(root).contains("8人预约"));
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).scrollToPosition(1);
        assertShown(root, waitFor(() -> texts(root).contains("中式三居")));
        String body = server.requests("wap.example/v1.2.4/hybrid/collect/design-case/list").get(0).body;
        // The paging values arrive as quoted strings: page "0" of size "5", with owner_id set to
        // the signed-in user 42. The body is matched by substrings, so key order does not matter.
        assertTrue(body, body.contains("\"owner_id\":\"42\"") && body.contains("\"page_index\":\"0\"") && body.contains("\"page_size\":\"5\""));

        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Selecting tab 1 loads the diary list. Its title reads "日记(2)" from the diary reply's
        // count of 2.
        assertShown(root, waitFor(() -> texts(root).contains("日记(2)") && texts(root).contains("我的装修日记")
                && texts(root).contains("老房翻新记")));
    }

    @Test
    public void strategiesTab() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小王\"}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/strategy/list", "{\"count\":1,\"entities\":["
                + "{\"id\":31,\"title\":\"选瓷砖\",\"show_title\":1,\"type\":2,\"view_count\":1234,\"image\":{\"url\":\"http://img.example/s.jpg\"}}]}");
        CollectionActivity activity = show(Robolectric.buildActivity(CollectionActivity.class));
        View root = activity.getWindow().getDecorView();
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(2).select();
        assertShown(root, waitFor(() -> texts(root).contains("选瓷砖")));
        // texts() yields individual texts, so the view count 1234 must appear as exactly "1234",
        // unshortened.
        assertTrue(texts(root).toString(), texts(root).contains("1234"));
    }

    @Test
    public void emptyTab() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小王\"}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/strategy/list", "{\"count\":0,\"entities\":[]}");
        CollectionActivity activity = show(Robolectric.buildActivity(CollectionActivity.class));
        View root = activity.getWindow().getDecorView();
        // Only the strategy list is answered, and with no entities. The strategy empty text must
        // appear while the case tab's empty text "您还没有方案" stays absent.
        assertShown(root, waitFor(() -> texts(root).contains("您还没有攻略")));
        assertFalse(texts(root).contains("您还没有方案"));
    }
}
