/*
 * Walks the tailored design request through its landing page, CustomMadeStepActivity and the order
 * dialog, with faked replies under HOST. The main test saves a user and a city, reads designer
 * names from the case list, and moves to the step screen. There it fills name, area, style and
 * budget across two pages, then reads the submitted require_form. Shorter tests check that a typed
 * name plus the signed-in phone enables the next button, and that a header request still confirms
 * after its dialog is dismissed before the reply. The @After hook settles pending replies after
 * each test.
 */
package com.evvalio.jiagallery.custommade;

import android.content.Intent;
import android.support.v4.app.Fragment;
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
import com.evvalio.jiagallery.diary.events.ReleaseStyleEvent;
import com.evvalio.jiagallery.diary.release.ReleaseStyleFragment;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.dialogfragmnet.CustomMadeOrderDialogFragment;
import com.selsavex.android.data.entity.city.GeocodeBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tailored design request, from the landing page through its two steps. */
public class CustomMadeTest extends ServerTest {

    /** Lets the answers still on their way arrive, so no request of this test is left half done. */
    @After
    public void finishRequests() throws Exception {
        settle();
    }


    /**
     * Common prefix of every faked address in this class.
     */
    static final String HOST = "wap.example/v1.2.4";

    /** A signed-in user whose phone is known. */
    private static void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        user.phone = "13812345678";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Each form row is a container whose text field has id et_title, so the row is found first and
     * the field inside it.
     */
    private static EditText field(CustomMadeStepActivity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.et_title);
    }

    /** The designer names the case list shows. */
    private static List<String> texts(RecyclerView list) {
        // The list is measured and laid out by hand, 1080 wide and at most 8000 tall, so that it
        // creates child rows; an unlaid RecyclerView has none to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> found = new ArrayList<>();
        // Only rows laid out as children are read, so names on rows that do not fit are missed;
        // children without tv_desigh_title are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_desigh_title);
            if (text != null) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    @Test
    public void tailoredDesignInTwoSteps() throws Exception {
        signIn();
        // A saved geocode of 浙江 and 杭州 should fill the city field on page 2 as "浙江 杭州".
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.application).saveGeocode(geocode);
        server.answer("GET", HOST + "/hybrid/custom-made/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":1,\"title\":\"湖景三居\",\"userName\":\"陈设计\",\"style\":\"北欧\"},"
                + "{\"id\":2,\"title\":\"原木两居\",\"userName\":\"林设计\",\"style\":\"日式\"}]}");
        // The requirement reply carries defaults of area 100 and start month 2027-05; the month
        // comes back in the form as 2027年05月.
        server.answer("POST", HOST + "/new-bid/user/requirement", "{\"status\":\"success\",\"defaultArea\":\"100\",\"decorateDefaultTime\":\"2027-05\"}");
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"701\"}");

        CustomMadeActivity landing = Robolectric.buildActivity(CustomMadeActivity.class,
                CustomMadeActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        RecyclerView cases = landing.findViewById(R.id.recycler_view);
        // Rows appear only after the recommend reply, so the test waits for one name and then
        // checks the other directly.
        assertTrue(waitFor(() -> texts(cases).contains("林设计")));
        assertTrue(texts(cases).contains("陈设计"));
        landing.findViewById(R.id.go_next).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(CustomMadeStepActivity.class.getName(), next.getComponent().getClassName());

        // The step screen is built from the exact intent the landing page started, so any extras
        // it set carry over.
        CustomMadeStepActivity step = Robolectric.buildActivity(CustomMadeStepActivity.class, next).setup().get();
        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/user/requirement").isEmpty()));
        settle();
        EditText name = field(step, R.id.et_name);
        name.requestFocus();
        name.setText("王先生");
        // The name completes page 1; moving on shows page 2, where the city is already filled.
        step.findViewById(R.id.tv_next).performClick();
        assertEquals("浙江 杭州", field(step, R.id.et_city).getText().toString());
        // an area typed on page 2 outlives a step back to page 1
        EditText area = field(step, R.id.et_hoursearea);
        area.requestFocus();
        area.setText("120");
        // Going back and forward again checks that the area 120 typed on page 2 is kept; the final
        // form check expects it.
        step.findViewById(R.id.ibtn_back).performClick();
        step.findViewById(R.id.tv_next).performClick();

        // The style choice arrives as an EventBus post of one item, 北欧 with its flag set true,
        // instead of through the style screen.
        ReleaseStyleFragment.Item style = new ReleaseStyleFragment.Item(0, "北欧", true, 0);
        EventBus.getDefault().post(new ReleaseStyleEvent(Collections.singletonList(style)));
        // Tapping the budget field opens a popup; confirming with sure_button keeps its current
        // choice, after which next is enabled.
        field(step, R.id.et_willpay).performClick();
        PopupWindow budgets = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        budgets.getContentView().findViewById(R.id.sure_button).performClick();
        assertTrue(step.findViewById(R.id.tv_next).isEnabled());
        step.findViewById(R.id.tv_next).performClick();

        assertTrue(waitFor(() -> !server.requests(HOST + "/new-bid/submit").isEmpty()));
        // The order dialog appears only after the submit reply, so the fragments are searched
        // until a CustomMadeOrderDialogFragment shows up.
        assertTrue(waitFor(() -> {
            for (Fragment f : step.getSupportFragmentManager().getFragments()) {
                if (f instanceof CustomMadeOrderDialogFragment) {
                    return true;
                }
            }
            return false;
        }));
        JSONObject body = JSON.parseObject(server.requests(HOST + "/new-bid/submit").get(0).body);
        // require_form is a JSON string inside the body and is parsed a second time; its
        // basicInfo0 object is keyed by the Chinese field labels.
        JSONObject form = JSON.parseObject(body.getString("require_form")).getJSONObject("basicInfo0");
        assertEquals("王先生", form.getString("称呼"));
        assertEquals("北欧", form.getString("装修风格"));
        assertEquals("2027年05月", form.getString("开始装修时间"));
        // Only the start is checked, so any text after 120 in the stored area still passes.
        assertTrue(form.getString("面积"), form.getString("面积").startsWith("120"));
        assertEquals(410, body.getIntValue("source_from_type"));
    }

    @Test
    public void signedInPhoneAndTypedNameOpenTheNextStep() throws Exception {
        signIn();
        // This reply has no defaults, so the button state rests only on the typed name and the
        // saved phone.
        server.answer("POST", HOST + "/new-bid/user/requirement", "{\"status\":\"success\"}");
        CustomMadeStepActivity step = Robolectric.buildActivity(CustomMadeStepActivity.class,
                new Intent(RuntimeEnvironment.application, CustomMadeStepActivity.class)).setup().get();
        field(step, R.id.et_name).setText("王先生");

        assertTrue(step.findViewById(R.id.tv_next).isEnabled());
        assertEquals("还剩5小步", ((TextView) step.findViewById(R.id.tv_step)).getText().toString());
    }

    @Test
    public void headerRequestTakesATypedNameAndTheSignedInPhone() throws Exception {
        signIn();
        headerRequestWithATypedName();
        // The latest dialog's tv2 is enabled once the typed name and the signed-in phone are both
        // present.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv2).isEnabled());
    }

    /** Opens the landing page's header request and types a name into it. */
    private CustomMadeActivity headerRequestWithATypedName() throws Exception {
        // An empty record list means the landing page needs no case rows here.
        server.answer("GET", HOST + "/hybrid/custom-made/recommend", "{\"status\":\"success\",\"records\":[]}");
        CustomMadeActivity landing = Robolectric.buildActivity(CustomMadeActivity.class,
                CustomMadeActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        // The header button opens a dialog; after settling, the latest dialog is taken as that
        // request form.
        landing.findViewById(R.id.tv_heard_go_next).performClick();
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name).findViewById(R.id.et_title)).setText("王先生");
        return landing;
    }

    @Test
    public void headerRequestClosedBeforeItsAnswerStillConfirms() throws Exception {
        signIn();
        server.answer("POST", HOST + "/new-bid/submit", "{\"status\":\"success\",\"bidId\":\"702\"}");
        CustomMadeActivity landing = headerRequestWithATypedName();
        // The request is confirmed, then the dialog fragment, read as the landing page's first
        // fragment, is dismissed before the reply is handled.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        // closed before the answer is handled
        ((android.support.v4.app.DialogFragment) landing.getSupportFragmentManager().getFragments().get(0)).dismiss();
        // Runs the dismissal now, so the fragment is gone before the submit reply arrives.
        landing.getSupportFragmentManager().executePendingTransactions();

        // The success toast must still show, and exactly one submit must have been sent.
        assertTrue(waitFor(() -> "预约成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.requests(HOST + "/new-bid/submit").size());
    }
}
