/*
 * Drives the free design request: ReservationFillInActivity collects a name and phone,
 * ImproveInfoActivity completes the requirement, and ImproveInfoSuccessActivity shows recommended
 * articles, a share gift and a log-in link. It also offers HOST, type and texts package-wide, and
 * DesignBookingTest imports them. Each test signs in user 1001 with a nickname and a Hangzhou
 * geocode and registers answers before opening a screen. It then checks the screen the app moves
 * to and the JSON body the server recorded. Validation tests drain pending work with settle, then
 * check the reminder text and that no submit request was recorded.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free design request, its completion and the page after it. */
public class FreeDesignTest extends ServerTest {

    /** Lets the answers still on their way arrive, so no request of this test is left half done. */
    @After
    public void finishRequests() throws Exception {
        // JUnit runs this even after a failing test, so its requests are drained before the next
        // one starts.
        settle();
    }


    /**
     * Also used by DesignBookingTest through a static import, so changing it moves the paths of
     * both tests.
     */
    static final String HOST = "wap.example/v1.2.4";

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        // This user has no phone, so the fill-in form relies on a typed one; emptyPhoneIsRefused
        // leaves it out on purpose.
        user.user_id = "1001";
        user.nickname = "王先生";
        MainApplication.getInstance().saveUserInfo(user);
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        // Only this test's geocode also carries a province id.
        geocode.setProvinceId("11");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.application).saveGeocode(geocode);
    }

    /**
     * Package-private and static so DesignBookingTest can reuse it. Focus is requested before the
     * text is set, the order a user's tap and typing would follow.
     */
    static void type(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
    }

    @Test
    public void askForAFreeDesign() throws Exception {
        // Requirement answer: bidQty 37 for the daily count, two budget options, one time label,
        // two recent bids, and a config with worktime and order both true.
        server.answer("POST", HOST + "/new-bid/user/requirement", "{\"status\":\"success\",\"bidQty\":37,"
                + "\"budgetList\":[\"5万以下\",\"5-10万\"],\"decorationTimeList\":[{\"labelName\":\"一个月内\",\"labelValue\":\"1\"}],"
                + "\"bidDetailList\":[{\"name\":\"李女士\",\"city\":\"杭州\",\"area\":\"90㎡\",\"phone\":\"138****5678\",\"time\":\"3分钟前\"},"
                + "{\"name\":\"赵先生\",\"city\":\"宁波\",\"area\":\"120㎡\",\"phone\":\"139****1234\",\"time\":\"5分钟前\"}],"
                + "\"bidConfig\":{\"tip\":\"工作时间 9:00-18:00\",\"worktime\":true,\"order\":true}}");
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"555\"}");
        ReservationFillInActivity activity = Robolectric.buildActivity(ReservationFillInActivity.class,
                ReservationFillInActivity.getStartIntentFromCase(RuntimeEnvironment.application, "77")).setup().get();
        final TextView count = activity.findViewById(R.id.daily_count);
        // Waiting for 37 ensures the requirement answer is applied before the form is filled and
        // submitted.
        assertTrue(waitFor(() -> count.getText().toString().contains("37")));

        type(((MenuEditableItem) activity.findViewById(R.id.tv_nickname)).getRightView(), "王先生");
        type(((MenuEditableItem) activity.findViewById(R.id.tv_phone)).getRightView(), "13812345678");
        activity.findViewById(R.id.submit_btn).performClick();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImproveInfoActivity.class.getName(), next.getComponent().getClassName());
        // The submit answer's bid 555 travels on as extra_bid_id to the next screen.
        assertEquals("555", next.getStringExtra("extra_bid_id"));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/submit").get(0).body);
        assertEquals("1001", body.getString("user_id"));
        assertEquals("77", body.getString("design_case_id"));
        // require_form is one string holding the typed name and the saved city.
        assertTrue(body.getString("require_form").contains("王先生"));
        assertTrue(body.getString("require_form").contains("杭州"));
    }

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        // No requirement answer is registered here, and only the name is typed.
        ReservationFillInActivity activity = Robolectric.buildActivity(ReservationFillInActivity.class,
                ReservationFillInActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        type(((MenuEditableItem) activity.findViewById(R.id.tv_nickname)).getRightView(), "王先生");
        activity.findViewById(R.id.submit_btn).performClick();
        // Drains pending work, so the empty request list below is final.
        settle();

        TextView reminder = activity.findViewById(R.id.reminder_text);
        assertEquals(activity.getString(R.string.phone_error_prompt), reminder.getText().toString());
        assertTrue(server.requests(HOST + "/new-bid/submit").isEmpty());
    }

    @Test
    public void phoneAsteriskSitsRightOfTheLabel() throws Exception {
        ReservationFillInActivity activity = Robolectric.buildActivity(ReservationFillInActivity.class,
                ReservationFillInActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        MenuEditableItem phone = activity.findViewById(R.id.tv_phone);
        // The row is measured and laid out by hand at exactly 1080 by 150 pixels, so the widths
        // and edges compared below are computed values.
        phone.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        phone.layout(0, 0, 1080, 150);

        View label = phone.getLeftView();
        // The asterisk is taken to be the row's last child.
        View asterisk = phone.getChildAt(phone.getChildCount() - 1);
        // A positive label width keeps the next check from passing with both views collapsed at
        // the left edge.
        assertTrue(label.getWidth() > 0);
        // The asterisk starts exactly where the label ends.
        assertEquals(label.getRight(), asterisk.getLeft());
    }

    @Test
    public void completeTheRequirement() throws Exception {
        server.answer("POST", HOST + "/new-bid/user/requirement/update", "{\"status\":\"success\"}");
        ArrayList<ReservationInfoResult.TimeLabel> times = new ArrayList<>();
        // Two budget options, an empty time list, bid 555, and a month given in the start intent;
        // the remaining arguments are not checked by this test.
        Intent intent = ImproveInfoActivity.getStartIntent(RuntimeEnvironment.application,
                new String[]{"5万以下", "5-10万"}, times, "555", "", "", "2027-03", false);
        ImproveInfoActivity activity = Robolectric.buildActivity(ImproveInfoActivity.class, intent).setup().get();

        // Typed as 100; sent as build_area with the ㎡ unit appended.
        type(((MenuEditableItem) activity.findViewById(R.id.tv_house_area)).getRightView(), "100");
        activity.findViewById(R.id.tv_bundget).performClick();
        PopupWindow budgets = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        // Confirming the budget picker without touching it sends the first option, 5万以下, as the
        // body check shows.
        budgets.getContentView().findViewById(R.id.sure_button).performClick();
        activity.findViewById(R.id.submit_btn).performClick();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(ImproveInfoSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/user/requirement/update").get(0).body);
        assertEquals("555", body.getString("bid_detail_id"));
        assertEquals("100㎡", body.getString("build_area"));
        assertEquals("5万以下", body.getString("budge"));
        // The month from the start intent is sent reformatted with year and month characters.
        assertEquals("2027年03月", body.getString("decoration_time"));
    }

    @Test
    public void shareForAGiftLogInSeeMyBids() throws Exception {
        // Logged out first, so the page's login button has somewhere to lead.
        MainApplication.getInstance().loginOut();
        server.answer("GET", HOST + "/hybrid/strategy/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":1,\"type\":1,\"title\":\"小户型收纳\",\"viewCount\":12},"
                + "{\"id\":2,\"type\":2,\"title\":\"北欧风配色\",\"viewCount\":20000}]}");
        // Gift answer for the share step; only the request it triggers is checked.
        server.answer("POST", HOST + "/future-house/gift/get", "{\"status\":\"success\",\"statusCode\":200,\"message\":\"88\"}");
        ImproveInfoSuccessActivity activity = Robolectric.buildActivity(ImproveInfoSuccessActivity.class,
                ImproveInfoSuccessActivity.getStartIntent(RuntimeEnvironment.application, "", "555", false)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("[小户型收纳, 北欧风配色]", texts(list, R.id.title).toString());

        // Sharing triggers the gift request asynchronously, hence the wait for it to be recorded.
        activity.findViewById(R.id.img_share_weichat).performClick();
        assertTrue(waitFor(() -> !server.requests(HOST + "/future-house/gift/get").isEmpty()));
        assertEquals("555", JSON.parseObject(server.requests(HOST + "/future-house/gift/get").get(0).body)
                .getString("bid_detail_id"));

        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts of one view in each row the list shows. */
    static List<String> texts(RecyclerView list, int id) {
        // Measures at exactly 1080 wide and at most 5000 tall, then lays out at the measured
        // height, so the RecyclerView creates the rows that fit. Rows beyond that height and rows
        // without the view id are not included. With the two short records used here, two children
        // give two titles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    @Test
    public void refusalShowsInWorkingHours() throws Exception {
        // Answer with config only: worktime and order both true, no budget or time lists.
        server.answer("POST", HOST + "/new-bid/user/requirement", "{\"status\":\"success\",\"bidQty\":37,"
                + "\"bidConfig\":{\"tip\":\"客服在线\",\"worktime\":true,\"order\":true}}");
        ReservationFillInActivity activity = Robolectric.buildActivity(ReservationFillInActivity.class,
                ReservationFillInActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        // Once the config is applied, the reminder layout is hidden; waiting for that puts the
        // click after the answer.
        assertTrue(waitFor(() -> activity.findViewById(R.id.reminder_layout).getVisibility() == View.GONE));
        type(((MenuEditableItem) activity.findViewById(R.id.tv_nickname)).getRightView(), "王先生");
        activity.findViewById(R.id.submit_btn).performClick();
        settle();

        TextView reminder = activity.findViewById(R.id.reminder_text);
        assertEquals(activity.getString(R.string.phone_error_prompt), reminder.getText().toString());
        // isShown is true only if the reminder and all its ancestors are visible, so the refusal
        // has to show the layout the config hid again.
        assertTrue(reminder.isShown());
    }
}
