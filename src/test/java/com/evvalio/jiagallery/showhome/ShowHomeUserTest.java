/*
 * Covers the profile page UserShowHomeActivity for user u9 in three tests. The first checks that
 * the index reply fills the city and the counts, and that the page then asks for the user's posts.
 * It also checks that a touch on the following count opens UserFollowedActivity on tab 0. The
 * second gives the posts endpoint three replies in turn and checks that tapping the failed
 * load-more row asks for the same page again. The third checks that a finished comment, reported
 * to the posts fragment, makes it query comments again.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.selsavex.android.helper.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's show-home profile page. */
public class ShowHomeUserTest extends ServerTest {

    @Test
    public void openUserShowHomeProfile() throws Exception {
        ShowHomePostTest.logIn();
        // As the checks below show, followCount is displayed as the fans count (12) and
        // followingCount as the following count (3).
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/index",
                "{\"userId\":\"u9\",\"userName\":\"老周\",\"city\":\"成都\",\"followCount\":12,\"followingCount\":3,\"showHomeCount\":2}");
        UserShowHomeActivity activity = Robolectric.buildActivity(UserShowHomeActivity.class,
                UserShowHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u9", "", "老周")).setup().get();
        assertTrue(waitFor(() -> "成都".contentEquals(((TextView) activity.findViewById(R.id.cityText)).getText())));
        assertEquals("12", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        // owner_id in the index request is the profile id from the start intent, u9, not the
        // signed-in user's u1.
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/show-home/owner/index").get(0).body.contains("\"owner_id\":\"u9\""));
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/show-home/owner/search").isEmpty()));
        TextView following = activity.findViewById(R.id.follow_count);
        // A width above zero means the view has been laid out, which the window position read
        // below depends on.
        assertTrue(waitFor(() -> "3".contentEquals(following.getText()) && following.getWidth() > 0));
        // a finger on the following count
        int[] at = new int[2];
        // getLocationInWindow gives the view's position in window coordinates, the frame the decor
        // view receives touches in. The events therefore go through the root and its real hit
        // testing, not straight to the text view.
        following.getLocationInWindow(at);
        float x = at[0] + following.getWidth() / 2f;
        float y = at[1] + following.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, form a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent list = started(activity, UserFollowedActivity.class);
        // The default of -1 makes a missing extra fail the check instead of reading as tab 0.
        assertEquals(0, list.getIntExtra("tabIndex", -1));
    }

    @Test
    public void retryAPageOfPostsThatFailed() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/index",
                "{\"userId\":\"u9\",\"userName\":\"老周\",\"city\":\"成都\",\"showHomeCount\":3}");
        // answerInTurn serves these replies to successive requests: a first page holding one of
        // three records, then a body that is not JSON, then the second page.
        String search = "wap.example/v1.2.4/hybrid/show-home/owner/search";
        // the second page fails once, then comes
        server.answerInTurn("POST", search,
                "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":3,\"records\":[" + ShowHomeBrowseTest.POST1 + "]}",
                "not json",
                "{\"status\":\"success\",\"pageIndex\":1,\"totalRecords\":3,\"records\":[" + ShowHomeBrowseTest.POST2 + "]}");
        UserShowHomeActivity activity = Robolectric.buildActivity(UserShowHomeActivity.class,
                UserShowHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u9", "", "老周")).setup().get();
        // The posts list lives in the first fragment of the activity's fragment manager.
        View posts = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 1));
        // Scrolling to the last item triggers the load of the next page, which receives the "not
        // json" reply; the wait for a second request confirms it was sent.
        list.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(waitFor(() -> server.requests(search).size() == 2));
        settle();

        // a tap on the failed load-more row asks again
        int last = adapter.getItemCount() - 1;
        // The last position is read again after the failure, and scrolling to it brings the failed
        // load-more row on screen so it has a view to click.
        list.scrollToPosition(last);
        settle();
        list.getLayoutManager().findViewByPosition(last).performClick();
        assertTrue(waitFor(() -> server.requests(search).size() == 3));
        // The retry asks for page_index 1, the page that failed, not the one after it.
        assertTrue(server.requests(search).get(2).body.contains("\"page_index\":1"));
        // A data size of 2 means the second page's record was added after the first.
        assertTrue(waitFor(() -> adapter.getData().size() == 2));
    }

    @Test
    public void commentOnAPostOfTheList() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/index", "{\"userId\":\"u9\",\"userName\":\"老周\",\"showHomeCount\":1}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/search",
                "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":1,\"records\":[" + ShowHomeBrowseTest.POST2 + "]}");
        UserShowHomeActivity activity = Robolectric.buildActivity(UserShowHomeActivity.class,
                UserShowHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u9", "", "老周")).setup().get();
        // The fragment is cast to ShowHomeBaseFragment so the test can call onCommentFinish
        // directly, without going through the comment box.
        ShowHomeBaseFragment posts = (ShowHomeBaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) posts.getView().findViewById(R.id.recycler_view)).getAdapter();
        assertTrue(waitFor(() -> adapter.getData().size() == 1));
        settle();

        // the comment box reports a sent comment: the post's comments are asked for again
        String comments = "review.example/v1.2.4/review/search";
        // Requests are counted before the call, so the wait only passes on a request made after
        // it.
        int before = server.requests(comments).size();
        posts.onCommentFinish(true);
        assertTrue(waitFor(() -> server.requests(comments).size() > before));
    }
}
