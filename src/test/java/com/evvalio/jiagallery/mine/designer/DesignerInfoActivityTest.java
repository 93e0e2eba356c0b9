/*
 * Exercises the designer profile screen, which shows the stored designer fields and edits them one
 * at a time through child activities. open() signs in user 43 as a designer with a fee range of
 * 300 to 400 and two styles. editDescription() performs the round trip: click a row, build the
 * editor from the started intent, save, and feed the editor's result back with receiveResult,
 * after which the profile sends it to the update endpoint. The tests cover a successful update, a
 * failed one with no stubbed answer, and the fee editor refusing a minimum above the maximum.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.DesignFeeActivity;
import com.evvalio.jiagallery.mine.EditMinorMsgActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The designer profile edited field by field.
 */
public class DesignerInfoActivityTest extends ServerTest {

    /**
     * UPDATE is shared by the tests that read back or count update requests.
     */
    private static final String UPDATE = "wap.example/v1.2.4/hybrid/designer/update";

    private DesignerInfoActivity open() {
        SettingActivityTest.signIn("{\"user_id\":\"43\",\"identity\":\"1\",\"designer\":{\"status\":\"A\","
                + "\"accountName\":\"老王\",\"city\":\"杭州\",\"designFee\":\"300\",\"maxDesignFee\":\"400\","
                + "\"description\":\"十年设计经验\",\"goodAtStyleList\":[\"现代\",\"中式\"]}}");
        // setup() runs the activity through create, start and resume, so the fields are bound
        // before the test reads them.
        return Robolectric.buildActivity(DesignerInfoActivity.class).setup().get();
    }

    private static String text(DesignerInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the introduction editor from its row, types the text and hands the editor's answer back. */
    private static void editDescription(DesignerInfoActivity activity, String description) {
        activity.findViewById(R.id.item_description).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMinorMsgActivity.class.getName(), asked.getComponent().getClassName());
        // The editor must be asked for with id 19. The test only checks this value.
        assertEquals(19, asked.getIntExtra("id", 0));
        EditMinorMsgActivity editor = Robolectric.buildActivity(EditMinorMsgActivity.class, asked).setup().get();
        // The editor opens prefilled with the description from the sign-in.
        assertEquals("十年设计经验", ((EditText) editor.findViewById(R.id.et)).getText().toString());
        ((EditText) editor.findViewById(R.id.et)).setText(description);
        editor.findViewById(R.id.tv_right).performClick();
        // Robolectric does not pass results between separately built activities, so the editor's
        // result code and intent are delivered to the profile by hand, together with the intent
        // that asked for them.
        shadowOf(activity).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editDesignerProfileFieldByField() throws Exception {
        server.answer("POST", UPDATE, "{\"status\":\"success\"}");
        DesignerInfoActivity activity = open();
        assertEquals("老王", text(activity, R.id.tv_nickname));
        assertEquals("杭州", text(activity, R.id.tv_city));
        // The fee shows as a range with its unit: 300 and 400 give "300-400元/㎡".
        assertEquals("300-400元/㎡", text(activity, R.id.tv_fee));
        // The styles list is joined with a comma and no space.
        assertEquals("现代,中式", text(activity, R.id.tv_styles));
        assertEquals(View.GONE, activity.findViewById(R.id.item_remote_fee).getVisibility());

        editDescription(activity, "专注小户型改造");

        // The description text changes only after the update reply, so the test waits for it.
        assertTrue(waitFor(() -> "专注小户型改造".equals(text(activity, R.id.tv_description))));
        assertEquals("简介已更新", ShadowToast.getTextOfLatestToast());
        // The update body nests the fields under "designer". Besides the user id and the new
        // description, the account name is left out of this partial update.
        JSONObject designer = JSON.parseObject(server.requests(UPDATE).get(0).body).getJSONObject("designer");
        assertEquals("43", designer.getString("user_id"));
        assertEquals("专注小户型改造", designer.getString("description"));
        assertFalse(designer.containsKey("account_name"));
    }

    @Test
    public void reversedFeeRangeIsRefused() {
        DesignerInfoActivity activity = open();
        activity.findViewById(R.id.item_fee).performClick();
        DesignFeeActivity fee = Robolectric.buildActivity(DesignFeeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The fee editor opens with the current minimum, 300.
        assertEquals("300", ((EditText) fee.findViewById(R.id.minFeeEdit)).getText().toString());

        ((EditText) fee.findViewById(R.id.minFeeEdit)).setText("900");
        ((EditText) fee.findViewById(R.id.maxFeeEdit)).setText("500");
        // A minimum of 900 above a maximum of 500 is refused: the alert shows the fee_alert string
        // and the editor stays open.
        fee.findViewById(R.id.tv_right).performClick();

        TextView alert = (TextView) fee.findViewById(R.id.fee_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(fee.getString(R.string.fee_alert), alert.getText().toString());
        assertFalse(fee.isFinishing());

        // a minimum too long for an int is still compared
        ((EditText) fee.findViewById(R.id.minFeeEdit)).setText("30000000000");
        fee.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(fee.getString(R.string.fee_alert), alert.getText().toString());
        assertFalse(fee.isFinishing());
    }

    @Test
    public void failedUpdateKeepsTheOldValue() throws Exception {
        DesignerInfoActivity activity = open();

        editDescription(activity, "专注小户型改造");

        // No answer is registered for UPDATE in this test, so the request fails and the failure
        // toast is awaited.
        assertTrue(waitFor(() -> "简介更新失败".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one update request is sent for the one edit.
        assertEquals(1, server.requests(UPDATE).size());
        // The shown description keeps the value from the sign-in.
        assertEquals("十年设计经验", text(activity, R.id.tv_description));
    }
}
