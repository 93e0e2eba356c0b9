/*
 * Drives designer booking: the reservation form with or without Alipay, the success and
 * payment-result pages, the designer list, and the fees and designer pages, all under Robolectric
 * with canned answers from ServerTest. HOST, type and texts come from FreeDesignTest, so paths
 * here share its prefix. Each test signs in a user with an id and phone in Hangzhou. It registers
 * the answers a screen needs before opening it, then waits for the view or recorded request that
 * shows the answer was handled. The Alipay task is steered through PayTaskAccess: left unset, a
 * payment ends as a user cancel, and the after-hook resets it between tests.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTaskAccess;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.alipay.AlipaySucessActivity;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.MenuItem;
import com.selsavex.android.data.entity.city.GeocodeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.reservation.FreeDesignTest.HOST;
import static com.evvalio.jiagallery.reservation.FreeDesignTest.texts;
import static com.evvalio.jiagallery.reservation.FreeDesignTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a designer or the paid design service, paying with Alipay, picking a designer. */
public class DesignBookingTest extends ServerTest {

    /**
     * Canned requirement answer: fee 99, default area 90, and designer 2001 with a display name
     * and two serve cities. openForm and payOnTheDesignerPage wait for that name to show.
     */
    static final String DESIGNER = "{\"status\":\"success\",\"alipayFee\":99,\"defaultArea\":\"90\",\"designer\":"
            + "{\"userId\":\"2001\",\"accountName\":\"陈设计\",\"serveCity\":\"杭州,上海\"}}";

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        // This user has a phone, and no test here types one into a booking form.
        user.phone = "13812345678";
        MainApplication.getInstance().saveUserInfo(user);
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.application).saveGeocode(geocode);
    }

    @After
    public void unpaid() throws Exception {
        // Clears any payment answer first, then drains pending requests, so work still finishing
        // after the test cannot use a payment answer a test configured.
        PayTaskAccess.reset();
        settle();
    }

    /**
     * Registers the requirement answer and opens the form for designer 2001, paying through Alipay
     * when alipay is true. It returns only after the designer name is shown, so callers click on a
     * form the answer has already filled.
     */
    private NewDesignReservationActivity1 openForm(boolean alipay) throws Exception {
        server.answer("POST", HOST + "/new-bid/alipay/requirement", DESIGNER);
        NewDesignReservationActivity1 activity = Robolectric.buildActivity(NewDesignReservationActivity1.class,
                NewDesignReservationActivity1.getStartIntent(RuntimeEnvironment.application, "2001", alipay, true)).setup().get();
        TextView designer = activity.findViewById(R.id.designer_info);
        assertTrue(waitFor(() -> "陈设计".equals(designer.getText().toString())));
        return activity;
    }

    @Test
    public void bookADesignerWithoutPaying() throws Exception {
        // Submit answer for the unpaid path: bid 556 and no order info.
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"556\"}");
        NewDesignReservationActivity1 activity = openForm(false);
        type(((MenuEditableItem) activity.findViewById(R.id.tv_nickname)).getRightView(), "王先生");
        // Typed as 120; the request body carries it inside the require_form string with the ㎡ unit
        // appended, as checked below.
        type(((MenuEditableItem) activity.findViewById(R.id.tv_house_area)).getRightView(), "120");
        activity.findViewById(R.id.alipay_btn).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it on the next line.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationSuccessActivity.class.getName(), next.getComponent().getClassName());
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/submit").get(0).body);
        assertEquals("2001", body.getString("designer_id"));
        assertTrue(body.getString("require_form").contains("\"面积\":\"120㎡\""));

        // Registered before the success page is built from the forwarded intent, which is when the
        // page asks for recommendations.
        server.answer("GET", HOST + "/hybrid/strategy/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":1,\"type\":1,\"title\":\"小户型收纳\"},{\"id\":2,\"type\":1,\"title\":\"北欧风配色\"}]}");
        ReservationSuccessActivity success = Robolectric.buildActivity(ReservationSuccessActivity.class, next).setup().get();
        RecyclerView list = success.findViewById(R.id.recyclerView);
        // Two records in the answer, so two rows are expected; texts lays the list out so its
        // children exist before their titles are read.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("[小户型收纳, 北欧风配色]", texts(list, R.id.title).toString());

        // The same forwarded intent is used again after logout; only the login state differs, and
        // text3 then shows the log-in prompt.
        MainApplication.getInstance().loginOut();
        success = Robolectric.buildActivity(ReservationSuccessActivity.class, next).setup().get();
        assertEquals("登录App,查看预约进度", ((TextView) success.findViewById(R.id.text3)).getText().toString());
    }

    @Test
    public void wrongAreaIsRefused() throws Exception {
        NewDesignReservationActivity1 activity = openForm(false);
        // An area of 0 is refused on the device: area_error_prompt is shown and no submit request
        // is recorded.
        type(((MenuEditableItem) activity.findViewById(R.id.tv_house_area)).getRightView(), "0");
        activity.findViewById(R.id.alipay_btn).performClick();
        // Drains pending work, so the empty request list below is final.
        settle();

        assertEquals(activity.getString(R.string.area_error_prompt),
                ((TextView) activity.findViewById(R.id.reminder_text)).getText().toString());
        assertTrue(server.requests(HOST + "/new-bid/submit").isEmpty());
    }

    @Test
    public void bookAndPayWithAlipay() throws Exception {
        // Alipay submit answer: bid 557, a sequence number and the orderInfo handed to the payment
        // task.
        server.answer("POST", HOST + "/new-bid/alipay/submit",
                "{\"status\":\"success\",\"bidId\":\"557\",\"seqNum\":\"A2027001\",\"orderInfo\":\"order=557\"}");
        NewDesignReservationActivity1 activity = openForm(true);
        // PayTaskAccess has no answer set here, so the payment ends as a user cancel.
        activity.findViewById(R.id.alipay_btn).performClick();

        // The outcome is reported to pay-result, and waiting for that report shows the payment
        // flow has finished.
        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/alipay/pay-result").isEmpty()));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        JSONObject report = JSON.parseObject(server.requests(HOST + "/new-bid/alipay/pay-result").get(0).body);
        assertEquals("cancel", report.getString("pay_result"));
        // fastjson's getIntValue gives 557 whether the body holds the bid as a number or a string.
        assertEquals(557, report.getIntValue("bid_id"));
        assertEquals("A2027001", report.getString("alipay_sequence_number"));
        // A cancelled payment opens no further page.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidBookingShowsThePaymentResult() throws Exception {
        // Set before the form opens. With this answer the flow goes on to pay-success and
        // AlipaySucessActivity, instead of reporting a cancel.
        PayTaskAccess.answer("9000");
        server.answer("POST", HOST + "/new-bid/alipay/submit",
                "{\"status\":\"success\",\"bidId\":\"557\",\"seqNum\":\"A2027001\",\"orderInfo\":\"order=557\"}");
        server.answer("POST", HOST + "/new-bid/alipay/pay-success", "{\"status\":\"success\",\"payFee\":99,"
                + "\"seqNum\":\"A2027001\",\"bidTime\":\"2027-03-01T10:00\",\"designerPhone\":\"13900001111\"}");
        NewDesignReservationActivity1 activity = openForm(true);
        activity.findViewById(R.id.alipay_btn).performClick();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipaySucessActivity.class.getName(), next.getComponent().getClassName());
        // The result page is built from the forwarded intent; its sequence number appears only
        // after the pay-success answer is handled.
        AlipaySucessActivity result = Robolectric.buildActivity(AlipaySucessActivity.class, next).setup().get();
        TextView seq = ((MenuItem) result.findViewById(R.id.tv_resveration_id)).getRightView();
        assertTrue(waitFor(() -> "A2027001".equals(seq.getText().toString())));
        // payFee 99 from the pay-success answer is shown with one decimal place as ¥ 99.0.
        assertEquals("¥ 99.0", ((MenuItem) result.findViewById(R.id.tv_resveration_fee)).getRightView().getText().toString());
        assertEquals("13900001111", ((TextView) result.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void pickADesigner() throws Exception {
        // one page of two, then nothing more, as the server answers a load-more past the end
        server.answerInTurn("POST", HOST + "/new-bid/designer/list", "{\"status\":\"success\",\"totalCount\":2,\"designerList\":["
                + "{\"userId\":2001,\"nickname\":\"陈设计\",\"openAlipay\":true},{\"userId\":2002,\"nickname\":\"林设计\"}]}",
                "{\"status\":\"success\",\"totalCount\":2,\"designerList\":[]}");
        // Lists designers for Hangzhou, with 2001 passed as the designer id.
        FindDesignerActivity activity = Robolectric.buildActivity(FindDesignerActivity.class,
                FindDesignerActivity.getStartIntent(RuntimeEnvironment.application, "杭州", "2001")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // At least two rows, since the empty second page answered in turn adds nothing.
        assertTrue(waitFor(() -> texts(list, R.id.user_name).size() >= 2));
        assertEquals("[陈设计, 林设计]", texts(list, R.id.user_name).toString());

        // Booking the second row's designer passes its id, sent as the number 2002 in the answer,
        // on as the string extra checked below, together with the city.
        list.getChildAt(1).findViewById(R.id.follow_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDesignReservationActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("extra_designer_id"));
        assertEquals("杭州", next.getStringExtra("extra_city"));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/designer/list").get(0).body);
        assertEquals("杭州", body.getString("city"));
        // The first list request asks for pages of 10.
        assertEquals(10, body.getIntValue("page_size"));
    }

    @Test
    public void whatDesignFeesCover() throws Exception {
        DesignFeesStaticActivity activity = Robolectric.buildActivity(DesignFeesStaticActivity.class,
                DesignFeesStaticActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        activity.findViewById(R.id.tv_recommend_design).performClick();
        assertEquals(RecommendDesignForMeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareBeforeTheDesignerLoads() throws Exception {
        // no answer for the requirement: no designer arrives
        ReservationWithDesignerActivity activity = Robolectric.buildActivity(ReservationWithDesignerActivity.class,
                ReservationWithDesignerActivity.getStartIntent(RuntimeEnvironment.application, "2001")).setup().get();
        // The requirement request is sent but never answered. After settle the page holds no
        // designer, and share is pressed in that state.
        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/alipay/requirement").isEmpty()));
        settle();
        activity.findViewById(R.id.ibtn_right).performClick();
        // With no designer loaded, share starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payOnTheDesignerPage() throws Exception {
        // Both answers are registered but no payment answer is set, so the payment cancels as in
        // bookAndPayWithAlipay.
        server.answer("POST", HOST + "/new-bid/alipay/requirement", DESIGNER);
        server.answer("POST", HOST + "/new-bid/alipay/submit",
                "{\"status\":\"success\",\"bidId\":\"558\",\"seqNum\":\"A2027002\",\"orderInfo\":\"order=558\"}");
        ReservationWithDesignerActivity activity = Robolectric.buildActivity(ReservationWithDesignerActivity.class,
                ReservationWithDesignerActivity.getStartIntent(RuntimeEnvironment.application, "2001")).setup().get();
        TextView designer = activity.findViewById(R.id.designer_info);
        assertTrue(waitFor(() -> "陈设计".equals(designer.getText().toString())));

        activity.findViewById(R.id.about_fee).performClick();
        // Taking this intent off the queue keeps it from being confused with anything the payment
        // might start later.
        assertEquals(DesignFeesStaticActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.alipay_btn).performClick();
        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/alipay/pay-result").isEmpty()));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        JSONObject sent = JSON.parseObject(server.requests(HOST + "/new-bid/alipay/submit").get(0).body);
        // The designer id sent with the payment is the one the page was started with.
        assertEquals("2001", sent.getString("designer_id"));
    }
}
