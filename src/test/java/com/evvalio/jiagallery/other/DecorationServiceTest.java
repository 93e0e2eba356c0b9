/*
 * Tests the design-service entry screen and the budget comparison flow with user 1001 signed in
 * and 杭州 saved as the location. The design screen sends its free and paid buttons to different
 * reservation screens with distinct source codes. The compare screen collects area, budget and
 * style, then posts them with the saved city to the stubbed budget-compare endpoint. It then opens
 * the result screen; the test builds that screen from the same intent and checks its text and case
 * list. A last test builds a result directly for a low budget.
 */
package com.evvalio.jiagallery.other;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.quote.CompareResult;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the design service, comparing a decoration budget. */
public class DecorationServiceTest extends ServerTest {

    /** Lets the answers still on their way arrive, so no request of this test is left half done. */
    @After
    public void finishRequests() throws Exception {
        settle();
    }


    /**
     * Prefix of every stubbed and recorded path in this class.
     */
    static final String HOST = "wap.example/v1.2.4";

    /**
     * Before each test, saves user 1001 with a phone number and stores a geocode of 浙江 and 杭州. The
     * compare request later reports 杭州 as its city.
     */
    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        user.phone = "13812345678";
        MainApplication.getInstance().saveUserInfo(user);
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        new SharePreferenceUtil(RuntimeEnvironment.application).saveGeocode(geocode);
    }

    @Test
    public void chooseFreeOrPaidDesign() throws Exception {
        // The design screen needs no server answer; its buttons only start other screens.
        DecorationDesignActivity activity = Robolectric.buildActivity(DecorationDesignActivity.class,
                new Intent(RuntimeEnvironment.application, DecorationDesignActivity.class)).setup().get();
        activity.findViewById(R.id.tv_free_apply).performClick();
        Intent free = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationFillInActivity.class.getName(), free.getComponent().getClassName());
        // The -1 default makes a missing source_from_type extra fail the check. The free path
        // expects 201, while the paid path expects 305 and the source key service.
        assertEquals(201, free.getIntExtra("source_from_type", -1));

        activity.findViewById(R.id.tv_fee_apply).performClick();
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDesignReservationActivity1.class.getName(), paid.getComponent().getClassName());
        assertEquals(305, paid.getIntExtra("source_from_type", -1));
        assertEquals("service", paid.getStringExtra("source_key"));
    }

    /**
     * Focuses the field, sets the text and then clears focus. Any handler that reads the value
     * when focus leaves therefore sees the new text.
     */
    private static void type(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
    }

    @Test
    public void compareMyBudget() throws Exception {
        server.answer("POST", HOST + "/hybrid/quote/budget-compare", "{\"status\":\"success\",\"type\":3,\"percentNum\":72,"
                + "\"recommendBudget\":20,\"designCaseList\":[{\"design_case_id\":\"31\",\"case_cover_image\":\"http://img.example/31.jpg\",\"image\":{\"width\":400,\"height\":300},\"title\":\"湖景三居\",\"designer_name\":\"陈设计\"},"
                + "{\"design_case_id\":\"32\",\"case_cover_image\":\"http://img.example/32.jpg\",\"image\":{\"width\":400,\"height\":300},\"title\":\"原木两居\",\"designer_name\":\"林设计\"}]}");
        DecorationCompareActivity activity = Robolectric.buildActivity(DecorationCompareActivity.class,
                DecorationCompareActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        // Area 100 and budget 15 are typed into the edit views on the right of the two menu items.
        type(((MenuEditableItem) activity.findViewById(R.id.tv_house_area)).getRightView(), "100");
        type(((MenuEditableItem) activity.findViewById(R.id.tv_budget)).getRightView(), "15");
        activity.findViewById(R.id.tv_decoration_style).performClick();
        // The style click opens StyleSelectActivity. Its result is then delivered by hand through
        // receiveResult, as if the single style 北欧 had been picked.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleSelectActivity.class.getName(), pick.getComponent().getClassName());
        StyleSelectActivity.Item style = new StyleSelectActivity.Item(0);
        style.setTitle("北欧");
        ArrayList<StyleSelectActivity.Item> styles = new ArrayList<>();
        styles.add(style);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS, styles));
        // Submitting posts to budget-compare, and the stub answers with type 3, percentNum 72,
        // recommendBudget 20 and two design cases.
        activity.findViewById(R.id.submit_btn).performClick();

        // The post completes asynchronously, so the test polls until some activity has been
        // started, then takes it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecorationCompareResultActivity.class.getName(), next.getComponent().getClassName());
        // The first recorded request body must carry the typed area and budget as strings and the
        // city from the saved geocode.
        JSONObject body = JSON.parseObject(server.requests(HOST + "/hybrid/quote/budget-compare").get(0).body);
        assertEquals("100", body.getString("area"));
        assertEquals("15", body.getString("budget"));
        assertEquals("杭州", body.getString("city"));

        // Builds the result screen from the exact intent the compare screen started, so whatever
        // that screen put in it reaches this one.
        DecorationCompareResultActivity result = Robolectric.buildActivity(DecorationCompareResultActivity.class, next).setup().get();
        // The percentNum 72 appears in the line saying the budget beats 72% of users nationwide.
        assertEquals("您的预算打败了全国72%的装修用户", ((TextView) result.findViewById(R.id.text1)).getText().toString());
        // For this answer (type 3, recommendBudget 20), the verdict must read that the budget is
        // ample.
        assertEquals("您的预算比较充足", ((TextView) result.findViewById(R.id.text2)).getText().toString());
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // Measuring at exactly 1080 wide and at most 8000 tall, then laying out, makes the list
        // create and bind its rows so they can be read as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_desigh_title);
            // Children without the title view are skipped, so only case rows are collected.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        // The titles must follow the order of designCaseList in the answer.
        assertEquals("[湖景三居, 原木两居]", titles.toString());
    }

    @Test
    public void noRecommendedBudgetHidesTheRecommendation() throws Exception {
        // Parses a result with type 1, percentNum 5, recommendBudget 0 and no cases. It is handed
        // straight to the result screen, so no request is made.
        CompareResult result = JSON.parseObject("{\"status\":\"success\",\"type\":1,\"percentNum\":5,"
                + "\"recommendBudget\":0,\"designCaseList\":[]}", CompareResult.class);
        DecorationCompareResultActivity activity = Robolectric.buildActivity(DecorationCompareResultActivity.class,
                DecorationCompareResultActivity.getStartIntent(RuntimeEnvironment.application, result)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // This result expects the verdict that the budget is low.
        assertEquals("您的预算偏低", ((TextView) activity.findViewById(R.id.text2)).getText().toString());
        // With recommendBudget 0, the recommendation line text3 must not be shown.
        assertFalse(activity.findViewById(R.id.text3).isShown());
    }
}
