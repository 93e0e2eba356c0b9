/*
 * Exercises the designer screens against a stubbed server. The flows covered are a designer's
 * profile with their case list, following and unfollowing, the link to whom a designer follows,
 * and recommended designers with follow-all. The remaining two are the popular-designer ranking
 * and cases recommended after a custom-made request. logIn saves user "1001", and tests that send
 * follow requests call it first. openDesigner stubs the detail and case list for designer 7 and
 * waits until both have rendered. Lists are located through Views by the text of a row. started
 * skips any other activities launched before the one checked. On the follow endpoint a PUT is
 * answered as followed and a GET as not followed, and the tests click in that order.
 */
package com.evvalio.jiagallery.designer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.designcase.Views;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.selsavex.android.data.entity.city.GeocodeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23–27: a designer's page, following, recommended designers, the ranking, cases picked for me. */
public class DesignerTest extends ServerTest {

    /**
     * Prefix for the app's content endpoints; each endpoint path below starts with "/".
     */
    static final String WAP = "wap.example/v1.2.4";
    /**
     * Follow endpoint on a separate host; its requests carry user and target ids in the query.
     */
    static final String FOLLOW = "api.example/yonghu/v1.2.4/follow/map";
    /**
     * Designer 7 serves two comma-separated cities and has 10 followers; tests check how both are
     * shown and how the count changes.
     */
    static final String DESIGNER = "{\"userId\":\"7\",\"accountName\":\"李工\",\"serveCity\":\"杭州,宁波\",\"followCount\":10,"
            + "\"followingCount\":3,\"reservationCount\":6,\"designFeeRange\":\"100~200\",\"followType\":0,\"caseCount\":2}";

    /**
     * Not run before every test, so only tests that follow someone log in.
     */
    static void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        user.nickname = "王先生";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Stubs designer 7's detail and two cases (ids "11" and "12"), then waits for the name and the
     * first case title before returning the activity.
     */
    static DesignerActivity openDesigner() throws Exception {
        server.answer("GET", WAP + "/hybrid/designer/detail", DESIGNER);
        server.answer("POST", WAP + "/hybrid/designer/design-case/list", "{\"status\":\"success\",\"records\":["
                + "{\"id\":\"11\",\"title\":\"北欧两居\",\"label\":\"北欧\",\"viewCount\":120},"
                + "{\"id\":\"12\",\"title\":\"中式三居\",\"label\":\"中式\",\"viewCount\":80}]}");
        DesignerActivity activity = Robolectric.buildActivity(DesignerActivity.class,
                DesignerActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("李工") && texts(root).contains("北欧两居")));
        return activity;
    }

    @Test
    public void designerProfileAndWorks() throws Exception {
        DesignerActivity activity = openDesigner();
        View root = activity.getWindow().getDecorView();
        // The comma-separated serveCity is shown with a space between the cities.
        assertEquals("杭州 宁波", ((TextView) activity.findViewById(R.id.cityText)).getText().toString());
        assertEquals("10", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        assertShown(root, waitFor(() -> texts(root).contains("中式三居")));
        // The case list request names the designer by the string id "7".
        assertTrue(server.requests(WAP + "/hybrid/designer/design-case/list").get(0).body.contains("\"user_id\":\"7\""));

        RecyclerView cases = Views.listShowing(root, "中式三居");
        // Clicking the second case row must open SnapableActivity with the string id "12".
        Views.rowWithText(cases, "中式三居").performClick();
        assertEquals("12", started(activity, SnapableActivity.class).getStringExtra("design_case_id"));
    }

    @Test
    public void followingCountOpensWhomTheDesignerFollows() throws Exception {
        DesignerActivity activity = openDesigner();
        ((View) activity.findViewById(R.id.follow_count).getParent()).performClick();
        Intent next = started(activity, com.evvalio.jiagallery.mine.UserFollowedActivity.class);
        assertEquals("7", next.getStringExtra("UserId"));
        // -1 is the default, so the intent must carry no tabIndex extra.
        assertEquals(-1, next.getIntExtra("tabIndex", -1));
    }

    @Test
    public void designerWithoutFeeRangeKeepsTheProfile() throws Exception {
        // replace only removes the fee if the text matches exactly, leading comma included;
        // otherwise the test would not lack the fee.
        server.answer("GET", WAP + "/hybrid/designer/detail", DESIGNER.replace(",\"designFeeRange\":\"100~200\"", ""));
        DesignerActivity activity = Robolectric.buildActivity(DesignerActivity.class,
                DesignerActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("李工") && texts(root).contains("杭州 宁波")));
        // With no fee range, the fee view is hidden while the rest of the profile still shows.
        assertFalse(activity.findViewById(R.id.design_fee).isShown());
    }

    @Test
    public void followAndUnfollowADesigner() throws Exception {
        logIn();
        server.answer("PUT", FOLLOW, "{\"status\":\"success\",\"followType\":1}");
        server.answer("GET", FOLLOW, "{\"status\":\"success\",\"followType\":0}");
        DesignerActivity activity = openDesigner();
        TextView follow = activity.findViewById(R.id.follow_btn);
        // The PUT reply marks the designer followed, so the button text changes and the follower
        // count goes from 10 to 11.
        follow.performClick();
        assertTrue(waitFor(() -> "已关注".equals(follow.getText().toString())));
        assertEquals("11", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        assertEquals("userid=1001&targetid=7", server.requests(FOLLOW).get(0).query);

        // The second click sends a GET, which reports not followed, bringing the count back to 10.
        follow.performClick();
        assertTrue(waitFor(() -> "关注".equals(follow.getText().toString())));
        assertEquals("10", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        assertEquals("GET", server.requests(FOLLOW).get(1).method);
    }

    @Test
    public void recommendedDesignersFollowAll() throws Exception {
        logIn();
        // Saving the current city in preferences is what puts "杭州" into the recommend request
        // body.
        GeocodeBean city = new GeocodeBean();
        city.setCityName("杭州");
        city.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication()).saveGeocode(city);
        server.answer("POST", WAP + "/hybrid/designer/follow/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"designerId\":7,\"designerName\":\"李工\",\"tips\":\"擅长北欧\",\"imageList\":[\"http://img.example/a.jpg\"],\"isFollowed\":false},"
                + "{\"designerId\":8,\"designerName\":\"王工\",\"tips\":\"擅长中式\",\"imageList\":[\"http://img.example/b.jpg\",\"http://img.example/c.jpg\"],\"isFollowed\":false}]}");
        server.answer("POST", "api.example/yonghu/v1.2.4/follow/map/batch", "{\"status\":\"success\"}");
        DesignerRecmdListActivity activity = Robolectric.buildActivity(DesignerRecmdListActivity.class,
                DesignerRecmdListActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("李工") && texts(root).contains("王工")));
        assertEquals("杭州", JSON.parseObject(server.requests(WAP + "/hybrid/designer/follow/recommend").get(0).body).getString("city"));

        // Follow-all sends one batch request, and both rows must then show the followed text,
        // exactly twice.
        activity.findViewById(R.id.all_attention).performClick();
        assertShown(root, waitFor(() -> texts(root).stream().filter("已关注"::equals).count() == 2));
        JSONObject body = JSON.parseObject(server.requests("api.example/yonghu/v1.2.4/follow/map/batch").get(0).body);
        // Target ids are sent in list order, 7 then 8, for the logged-in user.
        assertEquals("[7,8]", body.getJSONArray("target_id_list").toJSONString());
        assertEquals("1001", body.getString("user_id"));

        // Clicking the second row's parent opens that designer's page with the int extra 8.
        Views.rowWithText(Views.listShowing(root, "王工"), "王工").findViewById(R.id.parent).performClick();
        assertEquals(8, started(activity, InfoDesignActivity.class).getIntExtra("designer_id", 0));
    }

    @Test
    public void designerRanking() throws Exception {
        logIn();
        server.answer("GET", WAP + "/designer/rank/detail", "{\"status\":\"success\",\"id\":3,\"title\":\"本月人气设计师\"}");
        // The second record has no fee and no reservation count, so rows must render with those
        // fields missing.
        server.answer("POST", WAP + "/designer/rank/list", "{\"status\":\"success\",\"records\":["
                + "{\"designerId\":\"7\",\"designerName\":\"李工\",\"designFee\":\"100~200\",\"caseCount\":12,\"reservationQuantity\":5},"
                + "{\"designerId\":\"8\",\"designerName\":\"王工\",\"caseCount\":3}]}");
        server.answer("PUT", FOLLOW, "{\"status\":\"success\",\"followType\":1}");
        MostPopularDesignerListActivity activity = Robolectric.buildActivity(MostPopularDesignerListActivity.class,
                MostPopularDesignerListActivity.getStartIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("李工") && texts(root).contains("王工")
                && texts(root).contains("本月人气设计师")));
        // The first row is ranked TOP1, and its summary is built from caseCount 12 and
        // reservationQuantity 5.
        assertTrue(texts(root).contains("TOP1") && texts(root).contains("方案12 | 预约5"));
        // The list request carries the ranking id 3 taken from the start intent.
        assertEquals(3, JSON.parseObject(server.requests(WAP + "/designer/rank/list").get(0).body).getIntValue("rank_id"));

        RecyclerView list = Views.listShowing(root, "王工");
        TextView follow = Views.rowWithText(list, "王工").findViewById(R.id.follow_btn);
        // The button text and toast are checked right after the click, before waiting for the
        // request.
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow request then arrives with the logged-in user and the clicked designer 8.
        assertTrue(waitFor(() -> server.requests(FOLLOW).size() == 1));
        assertEquals("userid=1001&targetid=8", server.requests(FOLLOW).get(0).query);
    }

    @Test
    public void shareBeforeTheRankingHasLoaded() throws Exception {
        // No replies are registered here; the test waits only until the detail request has been
        // sent, lets pending work settle, then taps share.
        MostPopularDesignerListActivity activity = Robolectric.buildActivity(MostPopularDesignerListActivity.class,
                MostPopularDesignerListActivity.getStartIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        assertTrue(waitFor(() -> !server.requests(WAP + "/designer/rank/detail").isEmpty()));
        settle();
        activity.findViewById(R.id.ibtn_right).performClick();
        // Sharing before the ranking has loaded starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void casesRecommendedAfterACustomMadeRequest() throws Exception {
        server.answer("GET", WAP + "/hybrid/custom-made/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":11,\"title\":\"北欧两居\",\"style\":\"北欧\",\"houseType\":\"两居\",\"area\":\"89㎡\",\"userName\":\"李工\"},"
                + "{\"id\":12,\"title\":\"中式三居\",\"style\":\"中式\",\"houseType\":\"三居\",\"area\":\"120㎡\",\"userName\":\"王工\"}]}");
        RecommendDesignForMeActivity activity = Robolectric.buildActivity(RecommendDesignForMeActivity.class,
                RecommendDesignForMeActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // A row's summary is "[title] style|houseType|area", from the first record.
        assertShown(root, waitFor(() -> texts(root).contains("[北欧两居] 北欧|两居|89㎡")));
        RecyclerView list = Views.listShowing(root, "李工");
        // Scrolls to the last item so the second row gets laid out before it is looked up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertShown(root, waitFor(() -> texts(root).contains("王工")));

        // Clicking the recommended case opens SnapableActivity with the numeric id 12 passed as
        // the string "12".
        Views.rowWithText(list, "王工").findViewById(R.id.parent).performClick();
        Intent next = started(activity, SnapableActivity.class);
        assertEquals("12", next.getStringExtra("design_case_id"));
    }
}
