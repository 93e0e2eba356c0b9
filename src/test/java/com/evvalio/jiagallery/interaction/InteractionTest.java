/*
 * Checks the interactions screen for signed-in user 1001: its comment list, its likes tab, and
 * where the new-likes notice sits. Each test answers the unread-count request and one list
 * request, builds InteractionActivity at tab 0, and waits for texts through the Texts helpers. The
 * @After settle lets requests still in flight finish before the next test starts.
 */
package com.evvalio.jiagallery.interaction;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My interactions. */
public class InteractionTest extends ServerTest {

    /**
     * Only user_id is set, and both the unread-count query and the comment list body must carry
     * it.
     */
    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        MainApplication.getInstance().saveUserInfo(user);
    }

    @After
    public void finishRequests() throws Exception {
        settle();
    }

    @Test
    public void seeMyInteractions() throws Exception {
        server.answer("GET", "gallery.example/v1.2.4/hybrid/user-tab/unread-count",
                "{\"status\":\"success\",\"newcommentcount\":2,\"totalcommentcount\":2}");
        // Two comments on entities of types 4 and 1; the type 4 record from 阿杰 is the one tapped
        // later.
        server.answer("POST", "gallery.example/v1.2.4/hybrid/user-tab/comment/list", "{\"status\":\"success\",\"totalRecords\":2,\"records\":["
                + "{\"id\":1,\"entityType\":4,\"entityId\":71,\"entityTitle\":\"小户型收纳攻略\",\"nickName\":\"阿杰\",\"content\":\"很实用\",\"createTime\":\"12-01\"},"
                + "{\"id\":2,\"entityType\":1,\"entityId\":72,\"entityTitle\":\"北欧客厅\",\"nickName\":\"晓雨\",\"content\":\"好看\",\"createTime\":\"12-02\"}]}");
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class,
                InteractionActivity.getStartIntent(RuntimeEnvironment.application, 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for one text from each record shows the whole list has been bound.
        assertTrue(waitFor(() -> Texts.shows(root, "晓雨") && Texts.shows(root, "很实用")));
        assertTrue(server.requests("gallery.example/v1.2.4/hybrid/user-tab/unread-count").get(0).query.contains("userId=1001"));
        assertEquals("1001", JSON.parseObject(server.requests("gallery.example/v1.2.4/hybrid/user-tab/comment/list")
                .get(0).body).getString("ownerId"));

        View row = Texts.find(root, "阿杰");
        View parent = row;
        // Walks up from the text view to the RecyclerView that holds it, since tap needs the list
        // to dispatch the touch.
        while (!(parent instanceof android.support.v7.widget.RecyclerView)) {
            parent = (View) parent.getParent();
        }
        tap((android.support.v7.widget.RecyclerView) parent, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A comment on an entity of type 4 opens StrategyDetailActivity.
        assertEquals(StrategyDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newLikesNoticeSitsAboveTheLikeList() throws Exception {
        server.answer("GET", "gallery.example/v1.2.4/hybrid/user-tab/unread-count",
                "{\"status\":\"success\",\"newvotecount\":3,\"totalvotecount\":3}");
        server.answer("POST", "gallery.example/v1.2.4/hybrid/user-tab/vote/list", "{\"status\":\"success\",\"records\":["
                + "{\"id\":1,\"entityType\":15,\"entityId\":71,\"nickName\":\"阿杰\",\"createTime\":\"12-01\"}]}");
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class,
                InteractionActivity.getStartIntent(RuntimeEnvironment.application, 0)).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // Waits for the unread count of 3 before switching to the likes page at index 1.
        assertTrue(waitFor(() -> Texts.of(root).contains("3")));
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(waitFor(() -> Texts.shows(root, "阿杰")));
        View notice = activity.findViewById(R.id.linear_layout);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(Texts.shows(root, "你新增了3个赞"));
        int[] noticeAt = new int[2];
        notice.getLocationOnScreen(noticeAt);
        int[] pagerAt = new int[2];
        activity.findViewById(R.id.view_pager).getLocationOnScreen(pagerAt);
        // The notice's bottom edge must not fall below the pager's top edge. For example, a notice
        // at y 100 with height 40 needs the pager at y 140 or greater.
        assertTrue(noticeAt[1] + notice.getHeight() <= pagerAt[1]);
    }

    /** Taps the view as a finger does: down and up at its centre, delivered to the list. */
    private static void tap(android.support.v7.widget.RecyclerView list, View view) throws Exception {
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        float x = screen[0] + view.getWidth() / 2f;
        float y = screen[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            event.setLocation(x - origin[0], y - origin[1]);
            list.dispatchTouchEvent(event);
        }
        settle();
    }
}
