/*
 * Drives the supervision and fund-safety booking screens and the reservation detail screen under
 * Robolectric against the scripted server from ServerTest, then checks both the screens and the
 * JSON bodies they posted. Each booking test stores a signed-in user through MainApplication and
 * scripts the requirement and submit answers. It then builds the activity and waits for the daily
 * count to show the scripted bidQty. After that it picks a city by answering the city screen's
 * result, fills the form and submits. The follow-up tests open the detail screen with a detail id
 * and check what the detail answer puts on screen and what the confirm request carries.
 */
package com.evvalio.jiagallery.reservation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.widget.MenuItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.evvalio.jiagallery.reservation.FreeDesignTest.HOST;
import static com.evvalio.jiagallery.reservation.FreeDesignTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supervision and fund-safety bookings, and following up a reservation. */
public class ServiceBookingTest extends ServerTest {

    /** Lets the answers still on their way arrive, so no request of this test is left half done. */
    @After
    public void finishRequests() throws Exception {
        // JUnit runs After methods whether the test passed or failed, so this wait happens after
        // every test in the class.
        settle();
    }


    /**
     * Scripted answer to the requirement request. The booking tests wait for its bidQty of 8 to
     * appear in daily_count, and no test asserts on the two bidDetailList entries.
     */
    static final String REQUIREMENT = "{\"status\":\"success\",\"bidQty\":8,\"bidDetailList\":["
            + "{\"name\":\"李女士\",\"city\":\"杭州\",\"time\":\"3分钟前\"},{\"name\":\"赵先生\",\"city\":\"宁波\",\"time\":\"5分钟前\"}]}";

    /**
     * Stores a user with id 1001, the id the follow-up test expects as user_id. With a null phone
     * the booking form's phone row must be typed. With a phone given, the fund-safety test submits
     * without typing one.
     */
    private static void signIn(String phone) {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        user.phone = phone;
        MainApplication.getInstance().saveUserInfo(user);
    }

    /** Taps the city row and answers the city screen as the user's pick would. */
    private static void pickCity(Activity activity, String city) {
        activity.findViewById(R.id.city_layout).performClick();
        // The click does not run the city screen; the shadow records the Intent it started, and
        // the test reads that Intent back.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySelectedActivity.class.getName(), pick.getComponent().getClassName());
        // Hands the pick to the activity's onActivityResult as RESULT_OK, with the city under the
        // extra key city, just as a real pick would arrive.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    /**
     * Every form row holds its own item_txt_edit, so the search starts at the row. Searching the
     * activity for item_txt_edit alone would return the first match in the tree.
     */
    private static EditText edit(Activity activity, int row) {
        return activity.findViewById(row).findViewById(R.id.item_txt_edit);
    }

    @Test
    public void bookSupervision() throws Exception {
        // No stored phone, so the phone is typed below.
        signIn(null);
        server.answer("POST", HOST + "/new-bid/user/requirement", REQUIREMENT);
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"601\"}");
        // source_from_type 16 rides in on the start Intent and is checked later as the same field
        // of the submit body.
        SupervisionActivity activity = Robolectric.buildActivity(SupervisionActivity.class,
                SupervisionActivity.getStartPageIntent(RuntimeEnvironment.application).putExtra("source_from_type", 16)).setup().get();
        // The requirement answer has been shown once daily_count contains the scripted 8.
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.daily_count)).getText().toString().contains("8")));

        pickCity(activity, "杭州");
        type(edit(activity, R.id.name_layout), "王先生");
        type(edit(activity, R.id.phone_layout), "13812345678");
        activity.findViewById(R.id.submit_btn).performClick();

        // Submitting is asynchronous, so the test waits for the success dialog instead of checking
        // at once.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.submit_success), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming the success dialog finishes the booking screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
        // Only the first recorded submit request is read. Its require_form field is itself a JSON
        // string, which is why it is parsed a second time below.
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/submit").get(0).body);
        // The supervision screen sends bid_type 5, while the fund-safety screen sends 4.
        assertEquals(5, body.getIntValue("bid_type"));
        assertEquals(16, body.getIntValue("source_from_type"));
        assertEquals("13812345678", body.getString("phone"));
        // Form values sit under basicInfo0, keyed by their on-screen labels: the picked city and
        // the typed name.
        JSONObject form = JSON.parseObject(body.getString("require_form")).getJSONObject("basicInfo0");
        assertEquals("杭州", form.getString("所在城市"));
        assertEquals("王先生", form.getString("称呼"));
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        // No answers are scripted, because the phone check must refuse before any request is made.
        signIn(null);
        SupervisionActivity activity = Robolectric.buildActivity(SupervisionActivity.class,
                SupervisionActivity.getStartPageIntent(RuntimeEnvironment.application)).setup().get();
        pickCity(activity, "杭州");
        // Seven digits, too short to pass the screen's phone check.
        type(edit(activity, R.id.phone_layout), "1381234");
        activity.findViewById(R.id.submit_btn).performClick();
        // Lets pending work run, so a submit request, if one had been sent, would already be
        // recorded for the check below.
        settle();

        assertEquals(activity.getString(R.string.phone_error_prompt),
                ((TextView) activity.findViewById(R.id.reminder_text)).getText().toString());
        // The refusal happened before any submit request went out.
        assertTrue(server.requests(HOST + "/new-bid/submit").isEmpty());
    }

    @Test
    public void bookTheFundSafetyGuarantee() throws Exception {
        // The phone comes from the stored user, so neither phone nor name is typed on this screen.
        signIn("13812345678");
        server.answer("POST", HOST + "/new-bid/user/requirement", REQUIREMENT);
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"602\"}");
        FundGuaranteeActivity activity = Robolectric.buildActivity(FundGuaranteeActivity.class,
                FundGuaranteeActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        assertTrue(waitFor(() -> ((TextView) activity.findViewById(R.id.daily_count)).getText().toString().contains("8")));

        pickCity(activity, "宁波");
        activity.findViewById(R.id.submit_btn).performClick();

        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/submit").get(0).body);
        // Fund-safety bookings send bid_type 4.
        assertEquals(4, body.getIntValue("bid_type"));
        assertEquals("宁波", JSON.parseObject(body.getString("require_form")).getJSONObject("basicInfo0").getString("所在城市"));
    }

    @Test
    public void followUpAReservation() throws Exception {
        signIn("13812345678");
        // bidStatusCode 2 with a designatedDesigner makes the screen show that designer's name and
        // full phone.
        server.answer("POST", HOST + "/new-bid/detail", "{\"status\":\"PASS\",\"bidStatusCode\":2,\"tipsTitle\":\"设计师已接单\","
                + "\"tipsMsg\":\"设计师会在24小时内联系你\",\"nickName\":\"王先生\",\"phone\":\"138****5678\",\"city\":\"杭州\","
                + "\"designatedDesigner\":{\"userId\":\"2001\",\"accountName\":\"陈设计\",\"phone\":\"13900001111\",\"designFeeRange\":\"80-120\"}}");
        server.answer("POST", HOST + "/new-bid/contact/confirm", "{\"status\":\"success\"}");
        Intent intent = new Intent(RuntimeEnvironment.application, ReservationDetailActivity.class)
                .putExtra(ReservationDetailActivity.EXTRA_DETAIL_ID, "321");
        ReservationDetailActivity activity = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
        // The wait is on tv_designer_phone existing at all, which marks the detail answer as
        // rendered.
        assertTrue(waitFor(() -> activity.findViewById(R.id.tv_designer_phone) != null));
        assertEquals("陈设计", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13900001111", ((TextView) activity.findViewById(R.id.tv_designer_phone)).getText().toString());

        activity.findViewById(R.id.tv_confirm_bid).performClick();
        // Confirming the contact first opens a dialog, and its positive button is what sends the
        // confirm request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/contact/confirm").isEmpty()));
        // After the confirm answer, the screen sets RESULT_OK, and the next line checks the
        // databack extra it carries.
        assertTrue(waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK));
        assertEquals("HasChanged", shadowOf(activity).getResultIntent().getStringExtra("databack"));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/contact/confirm").get(0).body);
        // The confirm body carries the detail id from the start Intent and the signed-in user's
        // id.
        assertEquals("321", body.getString("detail_id"));
        assertEquals("1001", body.getString("user_id"));
    }

    @Test
    public void followUpShowsTheAreaTheUserImproved() throws Exception {
        signIn("13812345678");
        // The improve-info screen saves the area as "build_area", with its unit.
        server.answer("POST", HOST + "/new-bid/detail", "{\"status\":\"PASS\",\"bidStatusCode\":1,\"build_area\":\"120㎡\"}");
        Intent intent = new Intent(RuntimeEnvironment.application, ReservationDetailActivity.class)
                .putExtra(ReservationDetailActivity.EXTRA_DETAIL_ID, "321");
        ReservationDetailActivity activity = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
        // The area row is a MenuItem whose right-hand view holds the value.
        TextView area = ((MenuItem) activity.findViewById(R.id.tv_house_area)).getRightView();
        // The value is shown exactly as sent, with its unit included.
        assertTrue(waitFor(() -> "120㎡".equals(area.getText().toString())));
        // An answer without a tip hides only the tip, not the requirement rows.
        assertTrue(area.isShown());
    }
}
