/*
 * Drives the quote screens under Robolectric against the canned test server inherited from
 * ServerTest. Each test starts from the same signed-in user and saved city, registers the server
 * answers a screen needs, opens the activity and clicks through it. It then waits for the UI to
 * change before reading back the request bodies the server recorded. Server answers arrive
 * asynchronously, so checks that depend on one go through waitFor. Where the test instead needs
 * pending work drained, it calls settle, which also runs after every test.
 */
package com.evvalio.jiagallery.quote;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.other.DecorationCompareActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.quote.QuoteInfoResult;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free quote, the consultant booking, the hotline and the quote services. */
public class QuoteTest extends ServerTest {

    /** Lets the answers still on their way arrive, so no request of this test is left half done. */
    @After
    public void finishRequests() throws Exception {
        // JUnit runs this even when the test body threw, so a failing test still drains the
        // requests it started before the next test begins.
        settle();
    }


    /**
     * Prefix of every path the tests register answers for and look requests up by; FreeDesignTest
     * keeps its own copy with the same value.
     */
    static final String HOST = "wap.example/v1.2.4";
    /**
     * Canned compute answer: a total of 12.6万 over an area of 100, with six price lines.
     * getAFreeQuote waits for this total in the sum view. bookADecorationConsultant parses the
     * same JSON into a QuoteInfoResult to open the screen with a quote already present.
     */
    static final String QUOTE = "{\"status\":\"success\",\"quoteInfo\":{\"totalPrice\":\"12.6万\",\"area\":\"100\","
            + "\"priceList\":[{\"priceString\":\"3.1万\"},{\"priceString\":\"2.2万\"},{\"priceString\":\"1.8万\"},"
            + "{\"priceString\":\"2.5万\"},{\"priceString\":\"1.5万\"},{\"priceString\":\"1.5万\"}]}}";

    /**
     * Saves user 1001 and a Hangzhou geocode; these are the user_id and city values later asserted
     * in request bodies. The service-info answer has manual orders open and normal work time, and
     * it is registered for every test, so any QuoteActivity that asks for it gets an answer.
     */
    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        MainApplication.getInstance().saveUserInfo(user);
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.application).saveGeocode(geocode);
        server.answer("GET", HOST + "/hybrid/quote/service-info", "{\"status\":\"success\",\"openArtificialOrder\":true,\"normalWorkTime\":true}");
    }

    private static QuoteActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the caller looks them up.
        return Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
    }

    private static void typePhone(QuoteActivity activity, String phone) {
        // findViewById returns the first match in the hierarchy, so searching from edit_container2
        // picks the rowEdit of that row rather than the first rowEdit in the whole activity.
        EditText edit = activity.findViewById(R.id.edit_container2).findViewById(R.id.rowEdit);
        edit.requestFocus();
        edit.setText(phone);
    }

    @Test
    public void getAFreeQuote() throws Exception {
        // Registered before the activity opens, so the compute request made by the click finds its
        // answer.
        server.answer("POST", HOST + "/hybrid/quote/compute", QUOTE);
        QuoteActivity activity = open(QuoteActivity.getStartIntent(RuntimeEnvironment.application));
        typePhone(activity, "13812345678");
        activity.findViewById(R.id.button1).performClick();

        TextView sum = activity.findViewById(R.id.sum_price);
        // The total only reaches the sum view after the canned answer has been handled, so this
        // wait marks the end of the round trip.
        assertTrue(waitFor(() -> "12.6万".equals(sum.getText().toString())));
        // After a result is shown, the same button reads compute_again.
        assertEquals(activity.getString(R.string.compute_again), ((TextView) activity.findViewById(R.id.button1)).getText().toString());
        JSONObject body = JSON.parseObject(server.requests(HOST + "/hybrid/quote/compute").get(0).body);
        // No area is typed in this test, so the 90 sent is whatever the form already held, not the
        // 100 from the answer. City and user_id come from signIn. For phone, only its presence is
        // checked.
        assertEquals("90", body.getString("area"));
        assertEquals("杭州", body.getString("city"));
        assertEquals("1001", body.getString("user_id"));
        assertNotNull(body.getString("phone"));
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        QuoteActivity activity = open(QuoteActivity.getStartIntent(RuntimeEnvironment.application));
        // Seven digits, four short of the eleven-digit number accepted in getAFreeQuote.
        typePhone(activity, "1381234");
        activity.findViewById(R.id.button1).performClick();
        // Drains pending work so that an empty request list below means the request was never
        // sent, not that it has not been sent yet.
        settle();

        assertEquals(activity.getString(R.string.phone_error_prompt),
                ((TextView) activity.findViewById(R.id.reminder_text)).getText().toString());
        assertTrue(server.requests(HOST + "/hybrid/quote/compute").isEmpty());
    }

    @Test
    public void bookADecorationConsultant() throws Exception {
        UserInfo user = MainApplication.getInstance().getUserInfo();
        // No phone is typed anywhere in this test, so the saved user carries one before the
        // activity opens.
        user.phone = "13812345678";
        MainApplication.getInstance().saveUserInfo(user);
        server.answer("POST", HOST + "/hybrid/quote/consultant/reserve", "{\"status\":\"success\"}");
        // Opened with a quote already parsed from QUOTE, so no compute answer is registered or
        // needed here.
        QuoteActivity activity = open(QuoteActivity.getStartIntent(RuntimeEnvironment.application,
                JSON.parseObject(QUOTE, QuoteInfoResult.class)));
        activity.findViewById(R.id.zxdButton).performClick();

        TextView button = activity.findViewById(R.id.zxdButton);
        // Success is checked twice: the button text changes, and a fragment tagged resersucc is
        // added.
        assertTrue(waitFor(() -> "预约成功".equals(button.getText().toString())));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("resersucc"));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/hybrid/quote/consultant/reserve").get(0).body);
        assertEquals("杭州", body.getString("city"));
        assertEquals("1001", body.getString("user_id"));
    }

    @Test
    public void callTheHotline() throws Exception {
        QuoteActivity activity = open(QuoteActivity.getStartIntent(RuntimeEnvironment.application));
        // The only server answer in this test is the service-info one from signIn; waiting for the
        // enabled button lets it be handled before the first click.
        assertTrue(waitFor(() -> activity.findViewById(R.id.button2).isEnabled()));

        // With CALL_PHONE granted, the click starts the call intent directly; its data is checked
        // against the hotline number.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.button2).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006321024", call.getDataString());

        // With the permission denied, the click asks for it instead. No system dialog answers
        // under Robolectric, so the test passes a denial back through onRequestPermissionsResult
        // itself.
        shadowOf(RuntimeEnvironment.application).denyPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.button2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied request ends in an alert whose message is notifyMsg.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notifyMsg), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void chooseAQuoteService() throws Exception {
        QuoteServiceActivity activity = Robolectric.buildActivity(QuoteServiceActivity.class,
                new Intent(RuntimeEnvironment.application, QuoteServiceActivity.class)).setup().get();
        activity.findViewById(R.id.tv_free_apply).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees the
        // second started activity, not this one.
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        // The quote screen is started with source_key set to service.
        assertEquals("service", quote.getStringExtra("source_key"));
        activity.findViewById(R.id.tv_fee_apply).performClick();
        assertEquals(DecorationCompareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
