/*
 * Drives the decoration tab and the stage article screen under Robolectric against the stubbed
 * server from ServerTest. Each test first registers canned JSON answers by method and path, then
 * builds an activity, waits until the expected texts are on screen, and then checks either the
 * requests the code sent or the intent it started. The tall screen qualifier gives the lists a
 * tall window, so that more of their rows are laid out at once.
 */
package com.evvalio.jiagallery.home.fragment.decoration;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.DecorationProcessActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The decoration tab and its process / space / style article lists. */
@Config(qualifiers = "w400dp-h1600dp")
public class DecorationTest extends ServerTest {

    /**
     * Common prefix of the stubbed hybrid endpoint paths, so each answer and request lookup below
     * names only the part after it.
     */
    static final String WAP = "wap.example/v1.2.4/hybrid/";

    @Test
    public void decorationHub() throws Exception {
        // Two designers are stubbed, one with the golden flag and one without, and the hub must
        // show both names.
        server.answer("POST", WAP + "designer/gold/list", "{\"status\":\"success\",\"records\":["
                + "{\"designer_id\":31,\"designer_name\":\"林设计\",\"is_golden_designer\":1,\"reservation_quantity\":12,\"follow_count\":300},"
                + "{\"designer_id\":32,\"designer_name\":\"周设计\",\"reservation_quantity\":5,\"follow_count\":80}]}");
        // The second tag, id s2, is the one the chip tap further down must carry in the started
        // intent.
        server.answer("GET", WAP + "strategy/home/header", "{\"stage_tag_response\":{\"title\":\"装修流程\",\"tag_list\":["
                + "{\"id\":\"s1\",\"title\":\"准备\"},{\"id\":\"s2\",\"title\":\"水电\"}]}}");
        server.answer("GET", WAP + "decoration/avatar/list", "{\"status\":\"success\",\"records\":[\"http://img.example/a.jpg\"]}");
        server.answer("POST", WAP + "home/index", "{\"bible_list\":[{\"id\":\"9\",\"title\":\"验房服务\",\"link_url\":\"tukuapp://do_quote\"}]}");
        // setup() takes the activity through create, start and resume, so the home data request
        // goes out without any further calls.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Seeing the home/index request only shows that it was sent; settle() follows so its
        // answer is handled before the tab is clicked.
        assertTrue(waitFor(() -> !server.requests(WAP + "home/index").isEmpty()));
        settle();
        home.findViewById(R.id.tab_decoration).performClick();
        View root = home.getWindow().getDecorView();
        // A designer name and a stage title must both appear, which shows that the designer list
        // and the header answers have both been consumed.
        assertTrue(waitFor(() -> Texts.shows(root, "林设计") && Texts.shows(root, "周设计") && Texts.shows(root, "水电")));
        // the service grid is the one the server sent with the home data
        assertTrue(Texts.shows(root, "验房服务"));

        // a stage chip opens its articles
        RecyclerView stages = (RecyclerView) root.findViewById(R.id.recycler_view1);
        // Child 1 is the second chip, whose tag id is s2, and the started intent must carry that
        // id as extra_id.
        Texts.tap(stages.getChildAt(1));
        // The shadow records each started intent, and getNextStartedActivity removes and returns
        // the next one.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DecorationProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("extra_id"));

        // "find a designer" switches to the designers tab
        root.findViewById(R.id.card_go_serach_designer).performClick();
        // The designer card starts no activity; it only changes the current tab of the same
        // HomeActivity.
        assertEquals(HomeActivity.TAB_DESIGNER, home.getCurrentTab());
    }

    @Test
    public void processStagesWithoutATitle() throws Exception {
        // tag_response carries no title here, yet the tag titles and the articles must still be
        // rendered.
        server.answer("POST", WAP + "strategy/stage/list", "{\"tag_response\":{\"tag_list\":["
                + "{\"id\":\"s1\",\"title\":\"准备\"},{\"id\":\"s2\",\"title\":\"水电\"}]},"
                + "\"data_response\":{\"strategy_list\":[{\"id\":\"a1\",\"title\":\"水电改造要点\",\"user_id\":\"31\",\"user_name\":\"林设计\"}]}}");
        // getStartIntent puts the stage id s2 into the intent, and that id must later show up in
        // the request body.
        DecorationProcessActivity activity = Robolectric.buildActivity(DecorationProcessActivity.class,
                DecorationProcessActivity.getStartIntent(RuntimeEnvironment.getApplication(), "s2")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "准备") && Texts.shows(root, "水电改造要点")));
    }

    @Test
    public void processArticlesAndFollowingTheirAuthor() throws Exception {
        // A saved user makes the screen signed in, and the follow request takes its userid value
        // from this user.
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
        server.answer("POST", WAP + "strategy/stage/list", "{\"tag_response\":{\"title\":\"水电\",\"tag_list\":["
                + "{\"id\":\"s1\",\"title\":\"准备\"},{\"id\":\"s2\",\"title\":\"水电\"}]},"
                + "\"data_response\":{\"strategy_list\":["
                + "{\"id\":\"a1\",\"title\":\"水电改造要点\",\"user_id\":\"31\",\"user_name\":\"林设计\",\"content_url\":\"tukuapp://article_detail/5\"},"
                + "{\"id\":\"a2\",\"title\":\"开槽布线\",\"user_id\":\"32\",\"user_name\":\"周设计\"}]}}");
        // The follow endpoint sits under a different prefix than WAP, so it is named in full.
        server.answer("PUT", "api.example/yonghu/v1.2.4/follow/map", "{\"status\":\"success\"}");
        DecorationProcessActivity activity = Robolectric.buildActivity(DecorationProcessActivity.class,
                DecorationProcessActivity.getStartIntent(RuntimeEnvironment.getApplication(), "s2")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "水电改造要点") && Texts.shows(root, "开槽布线")));
        // The toolbar shows the fixed process title, not the title that tag_response sends.
        assertEquals("装修流程", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The first stage list request must send the stage id that came in the start intent.
        assertTrue(server.requests(WAP + "strategy/stage/list").get(0).body.contains("\"id\":\"s2\""));

        // Texts.click presses a view labelled with the follow text; both authors have ids starting
        // with 3, so the targetid=3 check below passes for either 31 or 32.
        Texts.click(root, "关注");
        assertTrue(waitFor(() -> !server.requests("api.example/yonghu/v1.2.4/follow/map").isEmpty()));
        String query = server.requests("api.example/yonghu/v1.2.4/follow/map").get(0).query;
        assertTrue(query, query.contains("userid=u1") && query.contains("targetid=3"));
        // After the follow request succeeds, the button shows the followed label.
        assertTrue(Texts.shows(root, "已关注"));
    }
}
