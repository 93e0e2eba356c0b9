/*
 * Checks the home tab's recommended and following feeds and the prompt shown to a designer whose
 * data is incomplete, each time building HomeActivity against stubbed server answers. feed() makes
 * one answer holding an itemType 1 item and an itemType 4 item, so a single response covers two
 * kinds of card. logIn() saves a user, optionally with a Designer, before the activity is built,
 * so that it starts signed in. The tests then wait for the titles to appear and inspect either the
 * request body or the next started activity.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.mine.bedesigner.NewDesignerInfoActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.data.entity.Designer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's recommended and following feeds, and the designer's profile prompt. */
@Config(qualifiers = "w400dp-h1600dp")
public class HomeFeedTest extends ServerTest {

    static final String WAP = "wap.example/v1.2.4/hybrid/";

    /**
     * first and second become the titles of the two items, and they are the texts the tests wait
     * for on screen.
     */
    static String feed(String first, String second) {
        return "{\"recommend_list\":["
                + "{\"itemType\":1,\"id\":\"201\",\"title\":\"" + first + "\",\"image\":{\"url\":\"http://img.example/1.jpg\",\"width\":750,\"height\":500},"
                + "\"userId\":\"31\",\"userName\":\"林设计\",\"voteCount\":12},"
                + "{\"itemType\":4,\"id\":\"53\",\"title\":\"" + second + "\",\"image\":{\"url\":\"http://img.example/2.jpg\",\"width\":750,\"height\":420},"
                + "\"userId\":\"32\",\"userName\":\"小编\",\"voteCount\":6}]}";
    }

    /**
     * Has to be called before the activity is built, because the following feed and the designer
     * prompt read the saved user.
     */
    private static void logIn(Designer designer) {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "我";
        user.phone = "13800000000";
        user.designer = designer;
        MainApplication.getInstance().saveUserInfo(user);
    }

    @Test
    public void recommendedHomeFeed() throws Exception {
        // A banner answer is stubbed for home/index; nothing here checks it.
        server.answer("POST", WAP + "home/index", "{\"banner_list\":[{\"id\":\"1\",\"title\":\"冬季\",\"url\":\"tukuapp://case_home\",\"banner_url\":\"http://img.example/b.jpg\"}]}");
        server.answer("POST", WAP + "home/recommend/list", feed("北欧两居", "收纳七法"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "北欧两居") && Texts.shows(root, "收纳七法")));
        // The first recommend request must ask for page 0 and name the android platform.
        String body = server.requests(WAP + "home/recommend/list").get(0).body;
        assertTrue(body, body.contains("\"page_index\":0") && body.contains("\"platform\":\"android\""));

        // The entry with the design case label opens the design case index, compared by class
        // name.
        Texts.find(root, "设计案例").performClick();
        assertEquals("com.evvalio.jiagallery.designcase.DesignCaseIndexActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingFeed() throws Exception {
        logIn(null);
        server.answer("POST", WAP + "home/follow/list", feed("关注的案例", "关注的攻略"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Switching to the following tab is what sends the home/follow/list request.
        Texts.find(root, "关注").performClick();
        assertTrue(waitFor(() -> Texts.shows(root, "关注的案例") && Texts.shows(root, "关注的攻略")));
        String body = server.requests(WAP + "home/follow/list").get(0).body;
        // The follow feed request carries the saved user id u1 and a page size of 20.
        assertTrue(body, body.contains("\"user_id\":\"u1\"") && body.contains("\"page_size\":20"));
    }

    @Test
    public void designerCompleteProfilePrompt() throws Exception {
        // A designer with status A and dataComplete false is the state in which the home screen
        // shows the prompt tagged complete.
        Designer designer = new Designer();
        designer.setStatus("A");
        designer.setDataComplete(false);
        logIn(designer);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The prompt is a framework DialogFragment, so it is found through getFragmentManager
        // rather than the support manager.
        DialogFragment prompt = (DialogFragment) home.getFragmentManager().findFragmentByTag("complete");
        assertTrue(prompt.getDialog().isShowing());
        // The prompt's detail button leads to NewDesignerInfoActivity.
        prompt.getDialog().findViewById(R.id.tv_go_detail).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewDesignerInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
