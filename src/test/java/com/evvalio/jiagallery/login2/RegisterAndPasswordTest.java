/*
 * Tests registration, forgotten-password reset and first password setup, all built from form rows
 * whose EditText sits inside a row container. Registration and reset both request an SMS code,
 * submit it, and then hand over to the password screen. The user_id and session_id in the
 * password-init request come from the register answer, because this class stores no user
 * beforehand. Other tests check the local checks on focus change: phone format, code length and
 * password length.
 */
package com.evvalio.jiagallery.login2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterAndPasswordTest extends ServerTest {

    private static final String SEND_CODE = "api.example/v1.2.4/api/user/captcha/send";

    /**
     * Returns the EditText with android.R.id.input inside the given row, for rows such as
     * input_mobile and input_validate_code.
     */
    static EditText input(Activity activity, int row) {
        return (EditText) activity.findViewById(row).findViewById(android.R.id.input);
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerThenSetPassword() throws Exception {
        server.answer("POST", SEND_CODE, "{\"statusCode\":200}");
        server.answer("POST", "api.example/v1.2.4/api/user/register", "{\"statusCode\":200,\"user\":{\"user_id\":\"777\","
                + "\"phone\":\"13912345678\",\"session_id\":\"sess-777\",\"is_new\":true}}");
        server.answer("POST", "api.example/v1.2.4/api/user/password/init", "{\"statusCode\":200}");
        // The number passed here prefills the mobile row, as the first assertion checks.
        Intent start = RegisterActivity.getStartIntent(MainApplication.getInstance(), "13912345678", 0);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();

        assertEquals("13912345678", input(register, R.id.input_mobile).getText().toString());
        register.findViewById(R.id.btn_get_validate_code).performClick();
        // Success is reported in the error-message line with a "注：" prefix, not in a toast.
        assertTrue(waitFor(() -> shown(register, R.id.text_error_message).equals("注：验证码已发送，请注意查收")));
        input(register, R.id.input_validate_code).setText("5678");
        ((Switch) register.findViewById(R.id.register_switch)).setChecked(true);
        // The code is entered and the switch checked before Next is expected to be enabled.
        assertTrue(register.findViewById(R.id.btn_next_step).isEnabled());
        register.findViewById(R.id.btn_next_step).performClick();

        assertTrue(waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        JSONObject sent = JSON.parseObject(server.requests("api.example/v1.2.4/api/user/register").get(0).body);
        assertEquals("13912345678", sent.getString("mobile"));
        assertEquals("5678", sent.getString("code"));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(InitPasswordActivity.class.getName(), next.getComponent().getClassName());

        InitPasswordActivity password = Robolectric.buildActivity(InitPasswordActivity.class, next).setup().get();
        // The register flow's password screen carries the title "设置登录密码"; the reset flow sends
        // "设置新密码" instead.
        assertEquals("设置登录密码", shown(password, R.id.title));
        input(password, R.id.input_password).setText("abc12345");
        password.findViewById(R.id.btn_finish).performClick();

        assertTrue(waitFor(password::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        JSONObject init = JSON.parseObject(server.requests("api.example/v1.2.4/api/user/password/init").get(0).body);
        // These values come from the register answer, 777 and sess-777; no earlier sign-in
        // supplies them.
        assertEquals("777", init.getString("user_id"));
        assertEquals("sess-777", init.getString("session_id"));
        assertEquals("abc12345", init.getString("new_password"));
    }

    @Test
    public void malformedPhoneIsPointedOut() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getStartIntent(MainApplication.getInstance(), "", 0)).setup().get();

        // Focus goes to the field, text is entered, and focus moves away, because the format check
        // fires when focus leaves.
        input(register, R.id.input_mobile).requestFocus();
        input(register, R.id.input_mobile).setText("2391234");
        input(register, R.id.input_validate_code).requestFocus();

        assertEquals(View.VISIBLE, register.findViewById(R.id.text_error_message).getVisibility());
        assertEquals("手机号码格式不正确", shown(register, R.id.text_error_message));
        // A malformed number also disables the get-code button.
        assertFalse(register.findViewById(R.id.btn_get_validate_code).isEnabled());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        server.answer("POST", SEND_CODE, "{\"statusCode\":200}");
        server.answer("POST", "api.example/v1.2.4/api/user/password/reset", "{\"statusCode\":200,\"user\":{\"user_id\":\"888\","
                + "\"phone\":\"13712345678\",\"session_id\":\"sess-888\"}}");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                ForgetPasswordActivity.getStartIntent(MainApplication.getInstance(), "")).setup().get();

        input(activity, R.id.input_mobile).setText("13712345678");
        activity.findViewById(R.id.btn_get_validate_code).performClick();
        assertTrue(waitFor(() -> shown(activity, R.id.text_error_message).equals("注：验证码已发送，请注意查收")));
        input(activity, R.id.input_validate_code).setText("2468");
        activity.findViewById(R.id.btn_next_step).performClick();

        assertTrue(waitFor(activity::isFinishing));
        JSONObject sent = JSON.parseObject(server.requests("api.example/v1.2.4/api/user/password/reset").get(0).body);
        assertEquals("13712345678", sent.getString("mobile"));
        assertEquals("2468", sent.getString("code"));
        // The user in the reset answer is stored, so the app's user id becomes 888.
        assertEquals("888", MainApplication.getInstance().getUserId_2());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("设置新密码", next.getStringExtra("title"));
    }

    @Test
    public void codeCanBeAskedAgainAfterAFailedSend() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getStartIntent(MainApplication.getInstance(), "13912345678", 0)).setup().get();
        // No answer is stubbed for this first send. The request must still be recorded, and the
        // button must become clickable again.
        register.findViewById(R.id.btn_get_validate_code).performClick();
        assertTrue(waitFor(() -> !server.requests(SEND_CODE).isEmpty() && register.findViewById(R.id.btn_get_validate_code).isEnabled()));

        // A later failed send (status 500) puts the server's msg in the error line and leaves the
        // button enabled for a retry.
        server.answer("POST", SEND_CODE, "{\"statusCode\":500,\"msg\":\"发送过于频繁\"}");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                ForgetPasswordActivity.getStartIntent(MainApplication.getInstance(), "")).setup().get();
        input(activity, R.id.input_mobile).setText("13712345678");
        activity.findViewById(R.id.btn_get_validate_code).performClick();
        assertTrue(waitFor(() -> shown(activity, R.id.text_error_message).equals("发送过于频繁")));
        assertTrue(activity.findViewById(R.id.btn_get_validate_code).isEnabled());
    }

    @Test
    public void tooShortCodeIsPointedOut() throws Exception {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                ForgetPasswordActivity.getStartIntent(MainApplication.getInstance(), "")).setup().get();

        input(activity, R.id.input_validate_code).requestFocus();
        // A two-character code is flagged when focus leaves the field, and Next stays disabled.
        input(activity, R.id.input_validate_code).setText("12");
        input(activity, R.id.input_mobile).requestFocus();

        assertEquals("验证码格式不正确", shown(activity, R.id.text_error_message));
        assertFalse(activity.findViewById(R.id.btn_next_step).isEnabled());
    }

    @Test
    public void tooShortPasswordCannotBeSaved() throws Exception {
        InitPasswordActivity activity = Robolectric.buildActivity(InitPasswordActivity.class,
                InitPasswordActivity.getStartIntent(MainApplication.getInstance(), "设置登录密码", 0)).setup().get();

        // Three characters keep Finish disabled and six enable it, so the minimum length is
        // between four and six.
        input(activity, R.id.input_password).setText("abc");

        assertFalse(activity.findViewById(R.id.btn_finish).isEnabled());
        input(activity, R.id.input_password).setText("abc123");
        assertTrue(activity.findViewById(R.id.btn_finish).isEnabled());
    }
}
