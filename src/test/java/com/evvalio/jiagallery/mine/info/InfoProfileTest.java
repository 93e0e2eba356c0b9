/*
 * Covers the public profile screens: a designer's profile, a user's profile, the full case, diary,
 * strategy and show-home lists reached from them, and the designer details page. Each test
 * registers stubbed replies under the WAP prefix, builds the activity from that activity's own
 * getStartIntent, and waits for the first text from the reply. It then checks formatted labels,
 * the request that was sent and the intent a header button starts. rows() reads the adapter's data
 * size rather than what is drawn, so the list tests count every loaded record even when only the
 * first ones are on screen.
 */
package com.evvalio.jiagallery.mine.info;

import android.content.Intent;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoListCaseActivity;
import com.evvalio.jiagallery.mine.InfoListDiaryActivity;
import com.evvalio.jiagallery.mine.InfoListShowHomeActivity;
import com.evvalio.jiagallery.mine.InfoListStrategyActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.mine.InformationDetailsActivity;
import com.selsavex.android.data.entity.Designer;
import com.evvalio.jiagallery.mine.UserFollowedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.listShowing;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Profiles: a designer's and a user's, and their lists. */
public class InfoProfileTest extends ServerTest {

    /**
     * WAP is the shared host and version prefix, so request lookups match the paths registered in
     * each test.
     */
    static final String WAP = "wap.example/v1.2.4";

    /** Rows the list holds (the screen shows the first ones). */
    static int rows(android.app.Activity activity) {
        // Every activity passed in must have a recycler_view. Its adapter must be a
        // BaseQuickAdapter, or the cast below throws ClassCastException.
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((com.selsavex.android.helper.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void designerProfile() throws Exception {
        // The designer detail reply: followCount 1500 is shown as "1.5k", and the two labels
        // become separate texts.
        server.answer("GET", WAP + "/hybrid/designer/detail", "{\"userId\":\"7\",\"accountName\":\"李工\",\"city\":\"杭州\",\"description\":\"十年设计经验\","
                + "\"followCount\":1500,\"followingCount\":3,\"caseCount\":2,\"strategyCount\":4,\"designerLabelList\":[\"北欧\",\"简约\"]}");
        // designCaseCount 5 with only two cases listed makes the footer read "显示全部5组方案".
        // articleCount 2 equals the two listed articles, and no strategy show-all text is
        // expected.
        server.answer("POST", WAP + "/hybrid/designer/production", "{\"designCaseCount\":5,\"designCaseList\":["
                + "{\"id\":11,\"title\":\"北欧两居\",\"houseStyle\":\"北欧\"},{\"id\":12,\"title\":\"中式三居\"}],"
                + "\"articleCount\":2,\"articleList\":[{\"id\":31,\"title\":\"选瓷砖\",\"sub_title\":\"防滑\"},{\"id\":32,\"title\":\"挑地板\"}]}");
        InfoDesignActivity activity = Robolectric.buildActivity(InfoDesignActivity.class,
                InfoDesignActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("李工")));
        assertTrue(texts(root).contains("所在城市:杭州"));
        // The fan count sits with its label in one text, separated by a newline: 1500 gives
        // "粉丝\n1.5k".
        assertTrue(texts(root).contains("粉丝\n1.5k"));
        assertTrue(texts(root).contains("简约"));
        assertTrue(texts(root).toString(), texts(root).contains("十年设计经验"));
        // The detail request is a GET, so the designer id travels in the query string as
        // designerId=7.
        assertTrue(server.requests(WAP + "/hybrid/designer/detail").get(0).query.contains("designerId=7"));
        assertShown(root, waitFor(() -> listShowing(root, "北欧两居") != null));
        android.support.v7.widget.RecyclerView works = listShowing(root, "北欧两居");
        // The first case has only houseStyle 北欧. Its two other spec fields are absent and show as
        // "未填", giving "北欧 | 未填 | 未填".
        assertTrue(texts(works).toString(), texts(works).containsAll(java.util.Arrays.asList("方案", "中式三居",
                "北欧 | 未填 | 未填", "全部方案", "显示全部5组方案")));
        // Scrolling to the last item binds the strategy section, which follows the cases in the
        // same list.
        works.scrollToPosition(works.getAdapter().getItemCount() - 1);
        assertShown(root, waitFor(() -> texts(works).contains("选瓷砖")));
        // With articleCount equal to the two entries listed, "显示全部2组攻略" must not appear.
        assertTrue(texts(works).toString(), texts(works).containsAll(java.util.Arrays.asList("攻略", "防滑", "挑地板"))
                && !texts(works).contains("显示全部2组攻略"));

        activity.findViewById(R.id.tv_fans).performClick();
        Intent fans = started(activity, UserFollowedActivity.class);
        // The fans button opens UserFollowedActivity on tab 1. The following button in userProfile
        // opens tab 0.
        assertEquals(1, fans.getIntExtra("tabIndex", -1));
    }

    @Test
    public void userProfile() throws Exception {
        // The user index reply: followingCount 2 is shown as "关注\n2".
        server.answer("POST", WAP + "/hybrid/show-home/owner/index", "{\"userId\":\"9\",\"userName\":\"小王\",\"city\":\"上海\","
                + "\"followCount\":5,\"followingCount\":2,\"showHomeCount\":3,\"liveDiaryAmount\":1}");
        // diaryCount 4 with two diaries listed gives "显示全部4组日记". popularity_recommend_status 1 on
        // the first diary adds the "推荐" label.
        server.answer("POST", WAP + "/hybrid/user/production", "{\"diaryCount\":4,\"diaryList\":["
                + "{\"id\":\"21\",\"title\":\"新家日记\",\"style\":\"简约\",\"popularity_recommend_status\":1},"
                + "{\"id\":\"22\",\"title\":\"装修第二周\"}],"
                + "\"articleCount\":1,\"articleList\":[{\"id\":33,\"title\":\"买家具\"}]}");
        InfoUserActivity activity = Robolectric.buildActivity(InfoUserActivity.class,
                InfoUserActivity.getStartIntent(RuntimeEnvironment.getApplication(), "9", "", "王")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The test waits for 小王 from the reply, not the 王 passed in the start intent.
        assertShown(root, waitFor(() -> texts(root).contains("小王")));
        assertTrue(texts(root).contains("所在城市:上海"));
        assertTrue(texts(root).contains("关注\n2"));
        // This body sends owner_id as the string "9".
        assertTrue(server.requests(WAP + "/hybrid/show-home/owner/index").get(0).body.contains("\"owner_id\":\"9\""));
        assertShown(root, waitFor(() -> listShowing(root, "新家日记") != null));
        android.support.v7.widget.RecyclerView works = listShowing(root, "新家日记");
        assertTrue(texts(works).toString(), texts(works).containsAll(java.util.Arrays.asList("日记", "装修第二周",
                "简约 | 未填 | 未填", "推荐", "全部日记", "显示全部4组日记")));
        works.scrollToPosition(works.getAdapter().getItemCount() - 1);
        assertShown(root, waitFor(() -> texts(works).contains("买家具")));
        assertTrue(texts(works).toString(), texts(works).contains("攻略"));

        activity.findViewById(R.id.tv_attention).performClick();
        assertEquals(0, started(activity, UserFollowedActivity.class).getIntExtra("tabIndex", -1));
    }

    @Test
    public void theirCases() throws Exception {
        server.answer("POST", WAP + "/hybrid/designer/design-case/list", "{\"status\":\"success\",\"records\":["
                + "{\"id\":\"11\",\"title\":\"北欧两居\"},{\"id\":\"12\",\"title\":\"中式三居\"}]}");
        InfoListCaseActivity activity = Robolectric.buildActivity(InfoListCaseActivity.class,
                InfoListCaseActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7, "李工")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait needs both rows loaded. The title "李工的方案" comes from the name in the start
        // intent.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && rows(activity) == 2));
        assertTrue(texts(root).contains("李工的方案"));
        // This endpoint receives user_id as the number 7, unquoted.
        assertTrue(server.requests(WAP + "/hybrid/designer/design-case/list").get(0).body.contains("\"user_id\":7"));
    }

    @Test
    public void theirDiaries() throws Exception {
        server.answer("POST", WAP + "/hybrid/live-diary/owner/search", "{\"status\":\"success\",\"total\":2,\"records\":["
                + "{\"id\":\"21\",\"title\":\"新家日记\"},{\"id\":\"22\",\"title\":\"装修第二周\"}]}");
        InfoListDiaryActivity activity = Robolectric.buildActivity(InfoListDiaryActivity.class,
                InfoListDiaryActivity.getStartIntent(RuntimeEnvironment.getApplication(), 9, "小王")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("新家日记") && rows(activity) == 2));
        assertTrue(texts(root).contains("小王的日记"));
        // The diary search sends owner_id as the number 9, unlike the quoted "9" of the show-home
        // requests.
        assertTrue(server.requests(WAP + "/hybrid/live-diary/owner/search").get(0).body.contains("\"owner_id\":9"));
    }

    @Test
    public void theirStrategies() throws Exception {
        // Here the designer id 7 is part of the path rather than the body.
        server.answer("POST", WAP + "/hybrid/designer/7/strategy/list", "{\"totalCount\":2,\"strategies\":["
                + "{\"id\":31,\"title\":\"选瓷砖\",\"image\":{\"url\":\"http://img.example/a.jpg\"}},"
                + "{\"id\":32,\"title\":\"挑地板\",\"image\":{\"url\":\"http://img.example/b.jpg\"}}]}");
        InfoListStrategyActivity activity = Robolectric.buildActivity(InfoListStrategyActivity.class,
                InfoListStrategyActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7, "李工")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("选瓷砖") && rows(activity) == 2));
        assertTrue(texts(root).contains("李工的攻略"));
    }

    @Test
    public void theirShowHomes() throws Exception {
        server.answer("POST", WAP + "/hybrid/show-home/owner/index", "{\"userId\":\"9\",\"userName\":\"小王\","
                + "\"showHomeCount\":2,\"voteTotal\":46,\"collectTotal\":11}");
        server.answer("POST", WAP + "/hybrid/show-home/owner/search", "{\"pageIndex\":0,\"totalRecords\":2,\"records\":["
                + "{\"id\":\"41\",\"userId\":\"9\",\"content\":\"阳台\",\"supportCount\":12,\"collectCount\":5},"
                + "{\"id\":\"42\",\"userId\":\"9\",\"content\":\"书房\",\"supportCount\":34,\"collectCount\":6}]}");
        InfoUserActivity profile = Robolectric.buildActivity(InfoUserActivity.class,
                InfoUserActivity.getStartIntent(RuntimeEnvironment.getApplication(), "9", "", "王")).setup().get();
        // The show-home row is clicked only after the profile reply is shown.
        assertTrue(waitFor(() -> texts(profile.getWindow().getDecorView()).contains("小王")));
        profile.findViewById(R.id.ly_showhome).performClick();
        Intent intent = started(profile, InfoListShowHomeActivity.class);

        InfoListShowHomeActivity activity = Robolectric.buildActivity(InfoListShowHomeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // "12" is the supportCount of the first record. Both records must be loaded.
        assertShown(root, waitFor(() -> texts(root).contains("12") && rows(activity) == 2));
        assertTrue(texts(root).contains("小王"));
        // 46 is the voteTotal of the owner/index reply, so this list screen shows the owner totals
        // as well as the records.
        assertTrue(texts(root).contains("46"));
        String body = server.requests(WAP + "/hybrid/show-home/owner/search").get(0).body;
        // owner_id goes as a string and page_index as a number, starting at 0.
        assertTrue(body, body.contains("\"owner_id\":\"9\"") && body.contains("\"page_index\":0"));
    }

    @Test
    public void designerDetails() throws Exception {
        // The Designer is parsed directly with fastjson and handed to the screen through its
        // intent, so no server reply is involved.
        Designer designer = JSON.parseObject("{\"serveCity\":\"杭州\",\"acceptRemoteDesign\":1,\"workYears\":6,"
                + "\"companyName\":\"好家设计\"}", Designer.class);
        InformationDetailsActivity activity = Robolectric.buildActivity(InformationDetailsActivity.class,
                InformationDetailsActivity.getStartIntent(RuntimeEnvironment.getApplication(), designer)).setup().get();
        View root = activity.getWindow().getDecorView();
        // acceptRemoteDesign 1 appends "(接收跨城市)" to the serve city.
        assertTrue(texts(root).contains("杭州 (接收跨城市)"));
        assertTrue(texts(root).contains("6年"));
        // The parsed designer has no fee fields, yet "价格面议" is expected on the page.
        assertTrue(texts(root).contains("价格面议"));
        assertTrue(texts(root).contains("好家设计"));
    }
}
