/*
 * Covers the campaign screens. The list opens a campaign's page, whose floating button starts
 * joining it. A tap on a post's author must not count as a like, and the latest tab reloads after
 * a post event. A campaign detail page is checked both loaded and failed, along with the
 * good-home-tea list and detail. It reuses POST1, POST2 and the shows helper from
 * ShowHomeBrowseTest and scripts its answers per test. Each test checks screen text and the
 * Intents its taps start.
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
import com.evvalio.jiagallery.jiapush.RedirectActivity;
import com.evvalio.jiagallery.showhome.events.SpecialPostEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.showhome.ShowHomeBrowseTest.POST1;
import static com.evvalio.jiagallery.showhome.ShowHomeBrowseTest.POST2;
import static com.evvalio.jiagallery.showhome.ShowHomeBrowseTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collection campaigns and posting into one, a campaign page, good-home-tea. */
public class ShowHomeCampaignTest extends ServerTest {

    @Test
    public void openCampaignAndJoinIt() throws Exception {
        ShowHomePostTest.logIn();
        // Two campaigns, whose joinCount values come back as participation lines.
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/list", "{\"status\":\"success\",\"totalRecords\":2,\"records\":["
                + "{\"id\":5,\"title\":\"小户型征集\",\"rewardStatus\":1,\"joinCount\":12},"
                + "{\"id\":6,\"title\":\"阳台改造征集\",\"rewardStatus\":0,\"joinCount\":3}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/detail", "{\"status\":\"success\",\"showHomeCampaign\":"
                + "{\"id\":\"5\",\"title\":\"小户型征集\",\"description\":\"晒出你的小家\",\"rewardStatus\":1,\"joinCount\":12}}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/show-home/search",
                "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":2,\"records\":[" + POST1 + "," + POST2 + "]}");

        CollectionActivitiesListActivity list = Robolectric.buildActivity(CollectionActivitiesListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // joinCount 12 shows as a participation line on the first campaign.
        assertTrue(waitFor(() -> shows(root, "小户型征集") && shows(root, "阳台改造征集") && shows(root, "12人参与征集")));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The click goes to the card view inside the first row.
        rows.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The campaign id, a number in the list answer, is passed as the string extra_id 5.
        assertEquals("5", open.getStringExtra("extra_id"));

        // The Intent the list started is reused to build the campaign page.
        ShowHomeSpecialDetailActivity detail = Robolectric.buildActivity(ShowHomeSpecialDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        // The page shows the description from the detail answer and both posts from the campaign
        // search answer.
        assertTrue(waitFor(() -> shows(page, "晒出你的小家") && shows(page, "北欧风的小家") && shows(page, "原木色卧室")));
        detail.findViewById(R.id.float_btn).performClick();
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), join.getComponent().getClassName());
        // Joining starts photo picking and carries campaignId along.
        assertEquals("5", join.getStringExtra("campaignId"));
    }

    @Test
    public void tapOnTheDesignerOfAPostDoesNotLikeIt() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/detail", "{\"status\":\"success\",\"showHomeCampaign\":"
                + "{\"id\":\"5\",\"title\":\"小户型征集\",\"description\":\"晒出你的小家\",\"rewardStatus\":1,\"joinCount\":12}}");
        // The single post is marked as a designer's, with userIdentity 1.
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/show-home/search", "{\"status\":\"success\",\"pageIndex\":0,"
                + "\"totalRecords\":1,\"records\":[" + POST1.replace("\"userName\"", "\"userIdentity\":1,\"userName\"") + "]}");
        ShowHomeSpecialDetailActivity detail = Robolectric.buildActivity(ShowHomeSpecialDetailActivity.class,
                ShowHomeSpecialDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(page, "北欧风的小家") && shows(page, "阿青")));
        // Lets layout finish, so the window positions read below are final.
        settle();

        // a finger on the designer's name, as the card delivers it
        View row = ShowHomeBrowseTest.row((RecyclerView) page.findViewById(R.id.recycler_view), "阿青");
        View name = row.findViewById(R.id.user_name);
        int[] at = new int[2], rowAt = new int[2];
        name.getLocationInWindow(at);
        row.getLocationInWindow(rowAt);
        // The offset of the name's centre inside the row: the difference of the two window
        // positions plus half the name's size. Events dispatched to the row use the row's own
        // coordinates, hence the offset.
        float x = at[0] - rowAt[0] + name.getWidth() / 2f, y = at[1] - rowAt[1] + name.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap delivered through the row's
        // own touch handling.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // The like count stays at the post's 3.
        assertEquals("3", ((TextView) row.findViewById(R.id.zan_count)).getText().toString());
        // No vote request went out for the tap.
        assertEquals(0, server.requests("gallery-wap.example/v1.2.4/vote/add").size());
    }

    @Test
    public void latestPostsOfACampaignLoadEmptyAfterAPost() throws Exception {
        ShowHomePostTest.logIn();
        String search = "wap.example/v1.2.4/hybrid/show-home/campaign/show-home/search";
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/campaign/detail", "{\"status\":\"success\",\"showHomeCampaign\":"
                + "{\"id\":\"5\",\"title\":\"小户型征集\",\"description\":\"晒出你的小家\",\"rewardStatus\":1,\"joinCount\":12}}");
        server.answer("POST", search, "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":1,\"records\":[" + POST1 + "]}");
        ShowHomeSpecialDetailActivity detail = Robolectric.buildActivity(ShowHomeSpecialDetailActivity.class,
                ShowHomeSpecialDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        // The page's second fragment holds the latest posts, and the search answer above fills its
        // list.
        RecyclerView latest = detail.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(latest, "北欧风的小家")));

        // after a post the latest tab loads again and finds none
        server.answer("POST", search, "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":0}");
        // Counts the requests so far, so that the wait below sees a new one.
        int asked = server.requests(search).size();
        // Posting SpecialPostEvent on the default bus makes the latest tab request its posts
        // again.
        EventBus.getDefault().post(new SpecialPostEvent());
        assertTrue(waitFor(() -> server.requests(search).size() > asked));
        // An answer with totalRecords 0 and no records empties the tab.
        assertTrue(waitFor(() -> !shows(latest, "北欧风的小家")));
    }

    @Test
    public void readCampaignPage() throws Exception {
        // The linkUrl uses the app's own scheme, and contentList holds two text items.
        server.answer("GET", "api.example/v1.2.4/campaign/detail", "{\"status\":\"success\",\"id\":\"8\",\"title\":\"软装节\","
                + "\"linkUrl\":\"tukuapp://showhome_home\",\"contentList\":[{\"type\":1,\"text\":\"报名即送抱枕\"},{\"type\":1,\"text\":\"晒家赢大奖\"}]}");
        CampaignDetailActivity activity = Robolectric.buildActivity(CampaignDetailActivity.class,
                CampaignDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "8")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "软装节") && shows(root, "报名即送抱枕")));
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(2);
        // The second text item shows after scrolling.
        assertTrue(waitFor(() -> shows(root, "晒家赢大奖")));
        // The id is sent as the query id=8.
        assertEquals("id=8", server.requests("api.example/v1.2.4/campaign/detail").get(0).query);
        activity.findViewById(R.id.tv_join_btn).performClick();
        // the join link goes through the app's link router
        assertEquals(RedirectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campaignPageThatDidNotLoad() throws Exception {
        // no answer for the detail: the request fails
        CampaignDetailActivity activity = Robolectric.buildActivity(CampaignDetailActivity.class,
                CampaignDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "8")).setup().get();
        // Waits until the request has gone out.
        assertTrue(waitFor(() -> !server.requests("api.example/v1.2.4/campaign/detail").isEmpty()));
        // Lets the failure finish being handled before the taps.
        settle();
        activity.findViewById(R.id.tv_join_btn).performClick();
        activity.findViewById(R.id.ibtn_right).performClick();
        // Neither the join button nor the right-hand header button starts a screen while no detail
        // has loaded.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void readGoodHomeTea() throws Exception {
        // Two tea articles, each with one cover.
        server.answer("POST", "wap.example/v1.2.4/hybrid/good-home-tea/list", "{\"status\":\"success\",\"totalRecords\":2,\"records\":["
                + "{\"id\":\"t1\",\"title\":\"收纳十招\",\"subTitle\":\"小家变大\",\"coverList\":[{\"cover\":\"http://img.example/c1.jpg\",\"count\":2}]},"
                + "{\"id\":\"t2\",\"title\":\"灯光搭配\",\"subTitle\":\"暖光冷光\",\"coverList\":[{\"cover\":\"http://img.example/c2.jpg\",\"count\":1}]}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/good-home-tea/detail", "{\"status\":\"success\",\"goodHomeTea\":{\"id\":\"t1\","
                + "\"title\":\"收纳十招\",\"subTitle\":\"小家变大\",\"introduction\":\"看看他们怎么收纳\",\"showHomeList\":[" + POST1 + "," + POST2 + "]}}");

        GoodHomeTeaActivity list = Robolectric.buildActivity(GoodHomeTeaActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(root, "收纳十招")));
        // Scrolling brings the second article into view.
        rows.scrollToPosition(1);
        assertTrue(waitFor(() -> shows(root, "灯光搭配")));

        // the detail as the list (and the deep link) open it, a screen the app declares
        Intent open = GoodHomeTeaDetailActivity.getStartIntent(list, "t1", -1);
        // resolveActivity finds the detail screen, which shows it is declared in the app's
        // manifest.
        assertTrue(list.getPackageManager().resolveActivity(open, 0) != null);
        GoodHomeTeaDetailActivity detail = Robolectric.buildActivity(GoodHomeTeaDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        // The introduction and a post author from showHomeList both show on the page.
        assertTrue(waitFor(() -> shows(page, "看看他们怎么收纳") && shows(page, "阿青")));
    }
}
