/*
 * Exercises the follow and fan lists under Robolectric against canned server answers. Each test
 * queues answers, sometimes signs a user in through SettingActivityTest, builds a list activity
 * from its start intent and waits for the names to render. The recorded requests then show which
 * user id was sent and that a single follow tap sends exactly one request for the tapped user.
 * Another test checks that no toast appears when no follow answer is queued. The two fan screens
 * are also checked for a heading that carries a count.
 */
package com.evvalio.jiagallery.mine;

import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.Views;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Follows and fans: someone's lists, my fans, someone's fans. */
public class FansFollowsTest extends ServerTest {

    static final String WAP = "wap.example/v1.2.4";
    /**
     * Follow endpoint on a separate host, matched by the tests with PUT and inspected through its
     * query.
     */
    static final String FOLLOW = "api.example/yonghu/v1.2.4/follow/map";
    /**
     * Shared two-user fans page: totalRecords 2 and newCount 3 feed numbers the screens show, and
     * the two records carry different followType values.
     */
    static final String TWO_USERS = "{\"totalRecords\":2,\"newCount\":3,\"records\":["
            + "{\"userId\":51,\"nickname\":\"阿花\",\"followType\":0},{\"userId\":52,\"nickname\":\"老周\",\"identity\":1,\"followType\":1}]}";

    @Test
    public void followsAndFans() throws Exception {
        server.answer("POST", WAP + "/hybrid/user/follows/list", "{\"totalRecords\":1,\"records\":[{\"userId\":61,\"nickname\":\"小陈\"}]}");
        // Both lists are answered; started with 1, the screen is expected to render the fans
        // names.
        server.answer("POST", WAP + "/hybrid/user/fans/list", TWO_USERS);
        UserFollowedActivity activity = Robolectric.buildActivity(UserFollowedActivity.class,
                UserFollowedActivity.getStartIntent(RuntimeEnvironment.getApplication(), "42", 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("阿花") && texts(root).contains("老周")));
        // The 2 here is the totalRecords of the fans answer, shown as text.
        assertTrue(texts(root).contains("2"));
        // The user id from the start intent goes into the POST body as the string user_id 42.
        assertTrue(server.requests(WAP + "/hybrid/user/fans/list").get(0).body.contains("\"user_id\":\"42\""));
    }

    @Test
    public void followTapSendsOneRequest() throws Exception {
        // Signs in as user 7 first, so the follow tap is made by a signed-in user other than the
        // list owner 42.
        SettingActivityTest.signIn("{\"user_id\":\"7\",\"nickname\":\"小李\",\"identity\":\"0\"}");
        server.answer("POST", WAP + "/hybrid/user/fans/list", TWO_USERS);
        server.answer("PUT", FOLLOW, "{\"status\":\"success\",\"followType\":1}");
        UserFollowedActivity activity = Robolectric.buildActivity(UserFollowedActivity.class,
                UserFollowedActivity.getStartIntent(RuntimeEnvironment.getApplication(), "42", 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("阿花")));
        // The row found by the name 阿花 belongs to user 51, and its follow button is the one
        // clicked.
        Views.rowWithText(Views.listShowing(root, "阿花"), "阿花").findViewById(R.id.ly_follow_status).performClick();
        // waitFor only shows that at least one request has left; settle then lets queued work
        // finish so the size check can catch a second request caused by the single tap.
        assertTrue(waitFor(() -> !server.requests(FOLLOW).isEmpty()));
        settle();
        assertEquals(1, server.requests(FOLLOW).size());
        // The target is 51, the userId of the tapped row, passed as the last query parameter.
        assertTrue(server.requests(FOLLOW).get(0).query.endsWith("targetid=51"));
    }

    @Test
    public void refusedFollowClaimsNoSuccess() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"7\",\"nickname\":\"小李\",\"identity\":\"0\"}");
        // Unlike the test above, no answer is queued for FOLLOW here.
        server.answer("POST", WAP + "/hybrid/user/fans/list", TWO_USERS);
        UserFollowedActivity activity = Robolectric.buildActivity(UserFollowedActivity.class,
                UserFollowedActivity.getStartIntent(RuntimeEnvironment.getApplication(), "42", 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("阿花")));
        View follow = Views.rowWithText(Views.listShowing(root, "阿花"), "阿花").findViewById(R.id.ly_follow_status);
        follow.performClick();
        // Waits until the request has been sent and the button is clickable again, so any reaction
        // to the reply has run before the toast is checked.
        assertTrue(waitFor(() -> !server.requests(FOLLOW).isEmpty() && follow.isClickable()));

        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myFans() throws Exception {
        // MyFansActivity's start intent carries no user id; the user signed in here is 42.
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\",\"identity\":\"0\"}");
        server.answer("POST", WAP + "/hybrid/user/fans/list", TWO_USERS);
        server.answer("POST", WAP + "/hybrid/user/fans/count", "{\"userFollow\":2,\"followCount\":5}");
        MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class,
                MyFansActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // The count in the heading matches userFollow 2 of the count answer.
        assertShown(root, waitFor(() -> texts(root).contains("阿花") && texts(root).contains("我的粉丝(2)")));
        assertTrue(texts(root).contains("老周"));
        // The new-fans line shows newCount 3 taken from the list answer.
        assertTrue(texts(root).contains("您有 3 名新粉丝"));
    }

    @Test
    public void someonesFans() throws Exception {
        // Nobody is signed in; this screen gets user id 42 from its start intent, and the count
        // answer carries only userFollow.
        server.answer("POST", WAP + "/hybrid/user/fans/list", TWO_USERS);
        server.answer("POST", WAP + "/hybrid/user/fans/count", "{\"userFollow\":2}");
        UserFansActivity activity = Robolectric.buildActivity(UserFansActivity.class,
                UserFansActivity.getStartIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("老周") && texts(root).contains("TA的粉丝(2)")));
        assertTrue(texts(root).contains("阿花"));
    }
}
