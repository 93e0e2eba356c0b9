/*
 * Tests the check-in diary lists: the owner's own list, another owner's list in a fragment, the
 * filtered all-diaries list, the collection list and the label list. Each test stubs the list
 * endpoint, starts the screen or hosts a fragment in a bare FragmentActivity, and waits until the
 * adapter holds the rows. It then reads the rows through row, which forces a layout so their view
 * holders exist. Clicks go through performClick or through tap, which sends touch events through
 * the RecyclerView itself. waitWithClock replaces waitFor where refresh animations would otherwise
 * never finish.
 */
package com.evvalio.jiagallery.diary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13–18: check-in diary lists. */
public class CheckInDiaryListTest extends ServerTest {

    /**
     * Two records by u1. The second, with status 2 and diary_type 2, is the one the tests treat as
     * a draft, and it carries house type, area and budget.
     */
    static final String LIST = "{\"status\":\"success\",\"total\":2,\"records\":["
            + "{\"id\":\"31\",\"title\":\"北欧小窝\",\"user_id\":\"u1\",\"nickname\":\"小张\",\"status\":1,\"diary_type\":0},"
            + "{\"id\":\"32\",\"title\":\"草稿一篇\",\"user_id\":\"u1\",\"nickname\":\"小张\",\"status\":2,\"diary_type\":2,"
            + "\"house_type\":\"2室\",\"area\":\"90\",\"budget\":\"20万\"}]}";

    /**
     * Saves u1, whom the own-list request sends as owner_id.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /** Lays the list out and returns the view at that adapter position. */
    static View row(RecyclerView list, int position) {
        // The 20000 px height is large enough to lay out every row of these short lists, so a
        // holder exists for each position. A position without a laid-out holder would make
        // findViewHolderForAdapterPosition return null, and this line would throw. Measuring again
        // on each call picks up rows added since the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a view inside the list, as the list's touch listeners see it. */
    static void tap(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Aims at the target's centre in screen coordinates; offsetLocation then subtracts the
        // list's screen origin, giving list-relative coordinates. Example: a 200×100 target at
        // (100, 400) in a list at (0, 150) is tapped at (200, 300).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, making a zero-length tap rather than a long press.
            // Each event is recycled after dispatch.
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Like waitFor, while the clock runs on as on a device: pull-to-refresh animations re-post themselves until
     * their time is up, which a frozen test clock never reaches.
     */
    static boolean waitWithClock(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A background thread advances the Robolectric clock by 16 ms about every 4 ms of real
        // time, so posted animation frames keep falling due while waitFor polls.
        Thread clock = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.start();
        try {
            return waitFor(condition);
        } finally {
            // The interrupt stops the loop either at its check or inside sleep. join waits for the
            // thread, so no clock ticks run on after this method returns.
            clock.interrupt();
            clock.join();
        }
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_view)).getText().toString();
    }

    @Test
    public void myCheckInDiaries() throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/owner/search", LIST);
        CheckInDiaryListMineActivity activity = Robolectric.buildActivity(CheckInDiaryListMineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals("北欧小窝", title(row(list, 0)));
        assertEquals("草稿一篇", title(row(list, 1)));
        // A draft hides its author, not its house.
        TextView house = row(list, 1).findViewById(R.id.text_view_1);
        // The draft row joins house type, area and budget with " | ": 2室, 90 and 20万 give the text
        // checked here.
        assertTrue(house.isShown() && "2室 | 90 | 20万".equals(house.getText().toString()));
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/live-diary/owner/search").get(0).body.contains("\"owner_id\":\"u1\""));
        // A tap on the whole first row opens the detail screen for that diary.
        tap(list, row(list, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveDiaryDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deleteMyCheckInDiary() throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/owner/search", LIST);
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/delete", "{\"status\":\"success\"}");
        CheckInDiaryListMineActivity activity = Robolectric.buildActivity(CheckInDiaryListMineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        // row_icon2 on the draft row is reached through tap. Confirming the dialog that follows
        // sends the delete request.
        tap(list, row(list, 1).findViewById(R.id.row_icon2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until row 1 no longer shows the draft title, counting a list of one item or fewer
        // as done. The first row must still be the ordinary diary, and the delete body must name
        // diary 32 and user u1.
        assertTrue(waitFor(() -> !"草稿一篇".equals(list.getAdapter().getItemCount() > 1 ? title(row(list, 1)) : "")));
        assertEquals("北欧小窝", title(row(list, 0)));
        String body = server.requests("wap.example/v1.2.4/hybrid/live-diary/delete").get(0).body;
        assertTrue(body, body.contains("32") && body.contains("u1"));
    }

    @Test
    public void aDesignersCheckInDiaries() throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/owner/search", LIST.replace("u1", "d7"));
        // commitNow attaches the fragment at once, so its recycler view can be found right after.
        // With newInstance("d7", true), the request must send owner_id d7 and no user_id field,
        // and a tap opens the detail with live_diary_id 31.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CheckInDiaryListFragment.newInstance("d7", true)).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals("北欧小窝", title(row(list, 0)));
        String body = server.requests("wap.example/v1.2.4/hybrid/live-diary/owner/search").get(0).body;
        assertTrue(body, body.contains("\"owner_id\":\"d7\"") && !body.contains("user_id"));
        tap(list, row(list, 0));
        assertEquals("31", shadowOf(host).getNextStartedActivity().getStringExtra("live_diary_id"));
    }

    @Test
    public void allDiariesWithFilters() throws Exception {
        // Builds four categories with ids 1 to 4, each holding two labels with ids c*10+1 and
        // c*10+2. For c = 0 that gives labels 1 and 2; for c = 1, labels 11 and 12.
        StringBuilder categories = new StringBuilder();
        for (int c = 0; c < 4; c++) {
            categories.append(c == 0 ? "" : ",").append("{\"id\":").append(c + 1).append(",\"name\":\"类").append(c)
                    .append("\",\"label_list\":[{\"id\":").append(c * 10 + 1).append(",\"name\":\"现代\"},{\"id\":")
                    .append(c * 10 + 2).append(",\"name\":\"北欧\"}]}");
        }
        server.answer("GET", "wap.example/v1.2.4/hybrid/live-diary/filter",
                "{\"status\":\"success\",\"labelCategoryList\":[" + categories + "]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/search", LIST);
        CheckInDiaryListAllActivity activity = Robolectric.buildActivity(CheckInDiaryListAllActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2 && !server.requests("wap.example/v1.2.4/hybrid/live-diary/filter").isEmpty()));
        settle();
        assertEquals("北欧小窝", title(row(list, 0)));
        ((android.view.ViewGroup) activity.findViewById(R.id.trianglesLayout)).getChildAt(0).performClick();
        RecyclerView filters = activity.findViewById(R.id.filter_list);
        row(filters, 2).performClick();
        // The new search is sent only while the clock runs on. get(1) is the search made after the
        // filter, and get(0) the first load.
        assertTrue(waitWithClock(() -> server.requests("wap.example/v1.2.4/hybrid/live-diary/search").size() >= 2));
        String body = server.requests("wap.example/v1.2.4/hybrid/live-diary/search").get(1).body;
        assertTrue(body, body.contains("\"label_id\":2") && body.contains("\"category_id\":1"));
    }

    @Test
    public void collectedDiaries() throws Exception {
        // The collection answer uses count and entities instead of total and records. The entry
        // with diary_type 1 opens WholeCourseDiaryDetailActivity through its row's parent view.
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/live-diary/list", "{\"count\":2,\"entities\":["
                + "{\"id\":\"31\",\"title\":\"北欧小窝\",\"status\":1},{\"id\":\"41\",\"title\":\"全程记录\",\"status\":1,\"diary_type\":1}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.evvalio.jiagallery.diary.collect.CheckInDiaryCollectionListFragment()).commitNow();
        // This fragment's list id is recyclerview, not the recycler_view used by the other
        // screens.
        RecyclerView list = host.findViewById(R.id.recyclerview);
        assertTrue(waitWithClock(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals("全程记录", title(row(list, 1)));
        row(list, 1).findViewById(R.id.parent).performClick();
        assertEquals(WholeCourseDiaryDetailActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void diariesForALabel() throws Exception {
        // Records here carry a numeric diary_id. The request sends the label given to
        // getStartIntent as target_label, and row 0's image passes the id on as the string "31".
        server.answer("POST", "wap.example/v1.2.4/hybrid/whole-house-diary/search", "{\"status\":\"success\",\"total\":2,\"records\":["
                + "{\"diary_id\":31,\"title\":\"北欧小窝\",\"nickname\":\"小张\",\"area\":\"90㎡\"},"
                + "{\"diary_id\":41,\"diary_type\":1,\"title\":\"全程记录\",\"nickname\":\"小王\",\"area\":\"120㎡\"}]}");
        WholeHouseDiaryListActivity activity = Robolectric.buildActivity(WholeHouseDiaryListActivity.class,
                WholeHouseDiaryListActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), "北欧")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        assertEquals("全程记录", ((TextView) row(list, 1).findViewById(R.id.tv_desigh_title)).getText().toString());
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/whole-house-diary/search").get(0).body.contains("\"target_label\":\"北欧\""));
        row(list, 0).findViewById(R.id.iv_design_case_img).performClick();
        assertEquals("31", shadowOf(activity).getNextStartedActivity().getStringExtra("live_diary_id"));
    }
}
