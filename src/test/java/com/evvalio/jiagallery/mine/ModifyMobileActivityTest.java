/*
 * Walks the change of the bound mobile under Robolectric, with canned answers for the captcha,
 * login, validate and update endpoints. The steps run in a fixed order. First the old number,
 * prefilled from the start intent, gets a code and is confirmed, after which the number field is
 * empty and enabled. Then the new number gets its own code and is saved, and the screen finishes
 * with that number as its result. The second test checks that a badly formed number shows the
 * reminder and leaves the code button disabled.
 */
package com.evvalio.jiagallery.mine;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change the bound mobile with SMS codes (old number first, then the new one).
 */
public class ModifyMobileActivityTest extends ServerTest {

    /**
     * Shared prefix of the user endpoints; each path below appends an action to it.
     */
    private static final String API = "api.example/v1.2.4/api/user/";

    /**
     * Each form line is a container whose actual field has the id android.R.id.input, so the line
     * id alone does not reach the EditText.
     */
    private static EditText input(Activity activity, int line) {
        return (EditText) activity.findViewById(line).findViewById(android.R.id.input);
    }

    @Test
    public void changeMobileWithCaptcha() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"43\",\"phone\":\"13812345678\"}");
        server.answer("POST", API + "captcha/send", "{\"statusCode\":200}");
        // Login answers with session_id sid-9, which the final update request must send back.
        server.answer("POST", API + "mobile/login", "{\"statusCode\":200,\"session_id\":\"sid-9\"}");
        server.answer("POST", API + "mobile/validate", "{\"statusCode\":200}");
        server.answer("POST", API + "mobile/update", "{\"statusCode\":200}");
        ModifyMobileActivity activity = Robolectric.buildActivity(ModifyMobileActivity.class,
                ModifyMobileActivity.getStartIntent(RuntimeEnvironment.getApplication(), "13812345678")).setup().get();
        assertEquals("13812345678", input(activity, R.id.input_mobile).getText().toString());

        // The old number confirms with its code.
        activity.findViewById(R.id.btn_get_validate_code).performClick();
        // Waiting for exactly one captcha request here lets the later wait for 2 show that the new
        // number got its own request.
        assertTrue(waitFor(() -> server.requests(API + "captcha/send").size() == 1));
        input(activity, R.id.input_validate_code).setText("1234");
        activity.findViewById(R.id.btn_next_step).performClick();
        // The old number counts as confirmed once the number field is enabled again and cleared
        // for the new one.
        assertTrue(waitFor(() -> input(activity, R.id.input_mobile).isEnabled()));
        assertEquals("", input(activity, R.id.input_mobile).getText().toString());

        // The new number is checked, gets its code, and is saved.
        input(activity, R.id.input_mobile).setText("13900001111");
        activity.findViewById(R.id.btn_get_validate_code).performClick();
        assertTrue(waitFor(() -> server.requests(API + "captcha/send").size() == 2));
        input(activity, R.id.input_validate_code).setText("5678");
        activity.findViewById(R.id.btn_next_step).performClick();

        // The screen must finish with RESULT_OK and hand the new number back under extra_phone.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900001111", shadowOf(activity).getResultIntent().getStringExtra("extra_phone"));
        // The update carries the new number, its code 5678 and the session id from login, while
        // login used the old number 13812345678, so both stages ran, each with its own number.
        JSONObject update = JSON.parseObject(server.requests(API + "mobile/update").get(0).body);
        assertEquals("13900001111", update.getString("mobile"));
        assertEquals("5678", update.getString("code"));
        assertEquals("sid-9", update.getString("session_id"));
        assertEquals("13812345678", JSON.parseObject(server.requests(API + "mobile/login").get(0).body).getString("mobile"));
    }

    @Test
    public void malformedMobileIsShown() {
        // Started with a null phone, so the number field begins with no number.
        SettingActivityTest.signIn("{\"user_id\":\"43\"}");
        ModifyMobileActivity activity = Robolectric.buildActivity(ModifyMobileActivity.class,
                ModifyMobileActivity.getStartIntent(RuntimeEnvironment.getApplication(), null)).setup().get();

        // The number is entered while its field has focus, and then focus moves to the code field;
        // the reminder is checked after that move.
        input(activity, R.id.input_mobile).requestFocus();
        input(activity, R.id.input_mobile).setText("12345678901");
        input(activity, R.id.input_validate_code).requestFocus();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.reminder_container).getVisibility());
        assertEquals(activity.getString(R.string.phone_error_prompt),
                ((TextView) activity.findViewById(R.id.reminder_text)).getText().toString());
        // With the malformed number, the code button must stay disabled.
        assertTrue(!activity.findViewById(R.id.btn_get_validate_code).isEnabled());
    }
}
