/*
 * Covers the login screen's SMS-code, password and third-party sign-ins, plus the first-login role
 * choice. Each test stubs the login endpoint with a user record and submits the form. It then
 * checks the "type" field the request sends ("Fast", "Jia" or "Weixin") and the fields that go
 * with it. A successful login finishes the activity with RESULT_OK, except for a new user, who is
 * routed through the role screen first.
 */
package com.evvalio.jiagallery.login2;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.role.RoleActivity;
import com.evvalio.jiagallery.wxapi.WXEntryActivity;
import com.evvalio.jiagallery.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    private static final String LOGIN = "api.example/v1.2.4/api/user/login";
    private static final String SEND_CODE = "api.example/v1.2.4/api/user/captcha/send";
    /**
     * User answer template. The %s is filled with a boolean through String.format, so the JSON
     * gets is_new as true or false; true sends login to the role screen.
     */
    private static final String USER = "{\"statusCode\":200,\"user\":{\"user_id\":\"501\",\"nickname\":\"小林\","
            + "\"photo_url\":\"http://img.example/501.jpg\",\"phone\":\"13812345678\",\"session_id\":\"s-1\",\"is_new\":%s}}";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Body of the first login request, parsed as JSON.
     */
    private static JSONObject sentLogin() {
        return JSON.parseObject(server.requests(LOGIN).get(0).body);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        server.answer("POST", SEND_CODE, "{\"statusCode\":200,\"msg\":\"ok\"}");
        server.answer("POST", LOGIN, String.format(USER, false));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity, R.id.account_userName, "13812345678");
        activity.findViewById(R.id.account_getCaptcha).performClick();
        // A code is only typed after the confirmation toast appears, so the login request follows
        // a completed send.
        assertTrue(waitFor(() -> "短信验证码已经发送到您的手机上".equals(ShadowToast.getTextOfLatestToast())));
        type(activity, R.id.account_captcha, "4321");
        activity.findViewById(R.id.btn_login).performClick();

        // The latest toast is the failure message, so a timeout shows what the app reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("501", MainApplication.getInstance().getUserId_2());
        assertEquals("13812345678", JSON.parseObject(server.requests(SEND_CODE).get(0).body).getString("mobile"));
        assertEquals("Fast", sentLogin().getString("type"));
        assertEquals("13812345678", sentLogin().getString("mobile"));
        assertEquals("4321", sentLogin().getString("code"));
    }

    @Test
    public void refusedSmsCodeCanBeAskedForAgain() throws Exception {
        // A refused send (status 429) shows the server's msg as a toast. The get-code button must
        // be usable again afterwards.
        server.answer("POST", SEND_CODE, "{\"statusCode\":429,\"msg\":\"发送太频繁\"}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity, R.id.account_userName, "13812345678");
        TextView getCode = activity.findViewById(R.id.account_getCaptcha);
        getCode.performClick();
        assertTrue(waitFor(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast())));
        settle();

        assertTrue(getCode.isEnabled());
    }

    @Test
    public void malformedPhoneAsksForARightNumber() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Seven digits: rejected locally with a toast, and no request reaches the server.
        type(activity, R.id.account_userName, "1381234");
        activity.findViewById(R.id.account_getCaptcha).performClick();
        settle();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void logInWithPassword() throws Exception {
        server.answer("POST", LOGIN, String.format(USER, false));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Switches the form to password mode; the title text confirms the switch.
        activity.findViewById(R.id.tv_switch).performClick();
        settle(); // ButterKnife takes the next click only after the main loop has run
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        type(activity, R.id.account_userName, "13812345678");
        type(activity, R.id.account_pwd, "secret66");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Jia", sentLogin().getString("type"));
        assertEquals("secret66", sentLogin().getString("password"));
        assertTrue(MainApplication.getInstance().getLoginStatus());
    }

    @Test
    public void logInWithWeChat() throws Exception {
        server.answer("POST", LOGIN, String.format(USER, false));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // QQ and Weibo are not installed: their authorization ends as cancelled, nothing is sent.
        activity.findViewById(R.id.login_qq).performClick();
        activity.findViewById(R.id.login_weibo).performClick();
        settle();
        assertTrue(server.requests(LOGIN).isEmpty());

        // As on an Android 14 device (targetSdk 34): a receiver registered without an export flag is refused.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            activity.findViewById(R.id.login_wechat).performClick();
        } finally {
            // Clearing in finally keeps the stricter receiver check from leaking into later tests
            // even if the click throws.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // Builds the app's WeChat callback as it would arrive, then retargets it at the entry
        // activity. The auth code "wx-code-1" has to reach the waiting login screen and be sent as
        // "code".
        Intent answer = WXEntryActivityTest.fromWeChat(WXEntryActivityTest.authAnswer("wx-code-1", "multilogin"));
        Robolectric.buildActivity(WXEntryActivity.class, answer.setClass(activity, WXEntryActivity.class)).setup();

        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Weixin", sentLogin().getString("type"));
        assertEquals("wx-code-1", sentLogin().getString("code"));
    }

    @Test
    public void firstLoginChoosesDesignerRole() throws Exception {
        // is_new is true. No code request is stubbed because the login call does not need one.
        server.answer("POST", LOGIN, String.format(USER, true));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.account_userName, "13812345678");
        type(activity, R.id.account_captcha, "4321");
        activity.findViewById(R.id.btn_login).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent roleIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleActivity.class.getName(), roleIntent.getComponent().getClassName());
        // A new user's login screen stays open while the role screen runs.
        assertFalse(activity.isFinishing());

        RoleActivity role = Robolectric.buildActivity(RoleActivity.class, roleIntent).setup().get();
        role.findViewById(R.id.role_designer).performClick();
        assertTrue(role.isFinishing());
        // Separately built activities are not linked, so the role screen's result is delivered to
        // the login screen by hand.
        shadowOf(activity).receiveResult(roleIntent, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());

        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyTobeDesignerActivity.class.getName(), apply.getComponent().getClassName());
        // Choosing designer opens the application screen with the avatar from the login answer's
        // photo_url. Only then does login finish with RESULT_OK.
        assertEquals("http://img.example/501.jpg", apply.getStringExtra("avatar"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
