/*
 * Puts home tab fragments that no screen hosts into a bare FragmentActivity, or into HomeActivity
 * for NewestFragment. Each test checks that the tab shows the records from its stubbed endpoint
 * and that its request carries the expected paging or label fields. Host implements the listener
 * interfaces the tabs cast their activity to, and it records upgrade calls. show adds a fragment
 * to the content frame with commitNow and returns the decor view for Texts lookups. The tall
 * w400dp-h1600dp screen leaves the lists room to lay out both stubbed rows.
 */
package com.evvalio.jiagallery.home.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.home.fragment.base.BaseHomeFragment;
import com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment;
import com.evvalio.jiagallery.home.fragment.designcase.DesignCaseFragment;
import com.evvalio.jiagallery.home.fragment.diary.HomeDiaryFragment;
import com.evvalio.jiagallery.home.fragment.diary.NewestFragment;
import com.evvalio.jiagallery.home.fragment.good.HomeGoodsFragment;
import com.evvalio.jiagallery.home.fragment.home.HomeLabelFragment;
import com.evvalio.jiagallery.home.fragment.home.UpgradeFragment;
import com.evvalio.jiagallery.widget.VerticalDrawerLayout;
import com.selsavex.android.data.entity.home.FilterResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's older tabs that nothing in the app hosts any more; each is started in a host that
 * offers what it asks of its activity.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class LegacyHomeTabsTest extends ServerTest {

    /**
     * Shared prefix of the hybrid endpoints; the stubs and the request lookups must use the same
     * string.
     */
    static final String WAP = "wap.example/v1.2.4/hybrid/";

    /** A host with the listeners the tabs cast their activity to. */
    public static class Host extends FragmentActivity implements BaseHomeFragment.BaseHomeFragmentListener,
            BaseSelectFragment.SelectFragmentListener, UpgradeFragment.OnUpgradeClickListener {
        /**
         * Set by upgrade so upgradePrompt can see that the prompt's button reached the host.
         */
        boolean upgraded;

        @Override
        public void onHeadTabSelect(ArrayList<FilterResult.Label> list, int position) {
        }

        @Override
        public void upgrade() {
            upgraded = true;
        }
    }

    private static View show(FragmentActivity host, Fragment tab) {
        // commitNow attaches the fragment synchronously, so its views exist when the returned
        // decor view is searched; android.R.id.content places it in the window's own content
        // frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host.getWindow().getDecorView();
    }

    @Test
    public void diaryChannel() throws Exception {
        // Two diaries, and both titles must show.
        server.answer("POST", WAP + "diary/search", "{\"status\":\"success\",\"diaries\":["
                + "{\"user_diary_id\":\"d1\",\"user_id\":\"41\",\"title\":\"老房翻新\",\"cover_url\":\"http://img.example/d1.jpg\",\"city\":\"上海\"},"
                + "{\"user_diary_id\":\"d2\",\"user_id\":\"42\",\"title\":\"小两居日记\",\"cover_url\":\"http://img.example/d2.jpg\",\"city\":\"北京\"}]}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = show(host, HomeDiaryFragment.newInstance(new Bundle()));
        assertTrue(waitFor(() -> Texts.shows(root, "老房翻新") && Texts.shows(root, "小两居日记")));
        String body = server.requests(WAP + "diary/search").get(0).body;
        // The first page is asked for: page index 0 with 10 items per page.
        assertTrue(body, body.contains("\"page_size\":10") && body.contains("\"page_index\":0"));
    }

    @Test
    public void newestDiaries() throws Exception {
        server.answer("POST", WAP + "live-diary/newest/list", "{\"records\":["
                + "{\"id\":1,\"title\":\"今天贴砖\",\"content\":\"贴了一天的砖\",\"user_id\":\"41\",\"user_name\":\"小鹿\",\"comment_count\":2,\"like_count\":5},"
                + "{\"id\":2,\"title\":\"吊顶完工\",\"content\":\"石膏板吊顶\",\"user_id\":\"42\",\"user_name\":\"阿青\",\"comment_count\":0,\"like_count\":1}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Unlike the other tabs, this one is shown inside a real HomeActivity.
        View root = show(home, NewestFragment.newInstance(new Bundle()));
        // The check uses each record's content field, not its title.
        assertTrue(waitFor(() -> Texts.shows(root, "贴了一天的砖") && Texts.shows(root, "石膏板吊顶")));
        // This feed asks for 5 items per page, against 10 in the diary channel.
        assertTrue(server.requests(WAP + "live-diary/newest/list").get(0).body.contains("\"page_size\":5"));
    }

    @Test
    public void goodsArticles() throws Exception {
        // The first article has three products priced 1999, 2599 and 899; the second has none.
        server.answer("POST", WAP + "strategy/goods/list", "{\"status\":\"success\",\"strategies\":["
                + "{\"id\":51,\"show_title\":1,\"title\":\"北欧沙发推荐\",\"image\":{\"url\":\"http://img.example/51.jpg\"},\"products\":["
                + "{\"promotion_price\":\"1999\"},{\"promotion_price\":\"2599\"},{\"promotion_price\":\"899\"}]},"
                + "{\"id\":52,\"show_title\":1,\"title\":\"好用的收纳盒\",\"image\":{\"url\":\"http://img.example/52.jpg\"},\"products\":[]}]}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = show(host, HomeGoodsFragment.newInstance());
        assertTrue(waitFor(() -> Texts.shows(root, "北欧沙发推荐") && Texts.shows(root, "好用的收纳盒")));
        // Of the three prices only 2599 is checked, shown with the ¥ sign.
        assertTrue(Texts.shows(root, "¥2599"));
        assertTrue(server.requests(WAP + "strategy/goods/list").get(0).body.contains("\"page_size\":5"));
    }

    @Test
    public void designCaseTab() throws Exception {
        server.answer("POST", WAP + "design-case/search", "{\"status\":\"success\",\"records\":["
                + "{\"design_case_id\":\"c1\",\"title\":\"原木三居\",\"designer_name\":\"林设计\",\"image\":{\"url\":\"http://img.example/c1.jpg\",\"width\":750,\"height\":500}},"
                + "{\"design_case_id\":\"c2\",\"title\":\"法式小宅\",\"designer_name\":\"周设计\",\"image\":{\"url\":\"http://img.example/c2.jpg\",\"width\":750,\"height\":500}}]}");
        // the filter categories arrive in another order than the tabs, and without a house type
        server.answer("GET", WAP + "design-case/filter/list", "{\"labelCategoryList\":["
                + "{\"id\":3,\"name\":\"空间\",\"label_list\":[{\"id\":31,\"name\":\"客厅\"}]},"
                + "{\"id\":1,\"name\":\"风格\",\"label_list\":[{\"id\":11,\"name\":\"北欧\"}]}]}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = show(host, DesignCaseFragment.newInstance());
        assertTrue(waitFor(() -> Texts.shows(root, "原木三居") && Texts.shows(root, "法式小宅")));
        ViewGroup tabs = root.findViewById(R.id.trianglesLayout);
        // The enabled tabs sit at indices 1 and 3, the same numbers as the two stubbed category
        // ids, while index 2, which has no matching category, stays disabled.
        assertTrue(waitFor(() -> tabs.getChildAt(1).isEnabled() && tabs.getChildAt(3).isEnabled()));
        assertFalse(tabs.getChildAt(2).isEnabled());
    }

    @Test
    public void spaceLabelFeed() throws Exception {
        // These records give the image size as w and h, unlike the width and height in the
        // design-case stub.
        server.answer("POST", WAP + "home/style-label/list", "{\"records\":["
                + "{\"id\":\"1\",\"entity_type\":1,\"title\":\"客厅的光\",\"user_name\":\"林设计\",\"image\":{\"url\":\"http://img.example/1.jpg\",\"w\":750,\"h\":500}},"
                + "{\"id\":\"2\",\"entity_type\":1,\"title\":\"卧室的床\",\"user_name\":\"周设计\",\"image\":{\"url\":\"http://img.example/2.jpg\",\"w\":750,\"h\":500}}]}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = show(host, HomeLabelFragment.newInstance("客厅", "page_living_room"));
        assertTrue(waitFor(() -> Texts.shows(root, "客厅的光") && Texts.shows(root, "卧室的床")));
        // The label name passed to newInstance must appear in the request body.
        assertTrue(server.requests(WAP + "home/style-label/list").get(0).body.contains("客厅"));
    }

    @Test
    public void upgradePrompt() throws Exception {
        // Host is needed because the prompt's button calls upgrade on it through
        // OnUpgradeClickListener.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UpgradeFragment prompt = UpgradeFragment.newInstance();
        prompt.show(host.getSupportFragmentManager(), "upgrade");
        // A DialogFragment's show commits its transaction asynchronously, so settle runs before
        // getDialog.
        settle();
        Dialog dialog = prompt.getDialog();
        assertTrue(dialog.isShowing());
        // The bottom button must both call upgrade on the host and dismiss the dialog.
        dialog.findViewById(R.id.bottom_button).performClick();
        assertTrue(host.upgraded);
        assertTrue(!dialog.isShowing());
    }
}
