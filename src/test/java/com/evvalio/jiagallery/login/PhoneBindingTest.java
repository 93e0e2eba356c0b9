/*
 * Drives the phone-binding screens end to end against stubbed server answers. There are three
 * binding screens, an activity for changing the bound number, and a dialog hosted by the designer
 * application screen. Before each test, a user with id 42 and session "sess-42" is stored. Each
 * test registers answers with server.answer, works the widgets, and waits for the screen to reach
 * a state. It then reads the recorded request bodies back as JSON and checks which phone, code and
 * session the app sent.
 */
package com.evvalio.jiagallery.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.model.UserInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneBindingTest extends ServerTest {

    /**
     * Base path that every stubbed and inspected endpoint is appended to, so "mobile/bind" becomes
     * the full bind URL.
     */
    private static final String API = "api.example/v1.2.4/api/user/";
    /**
     * Smallest success answer the screens accept: only statusCode 200, with no payload.
     */
    private static final String OK = "{\"statusCode\":200}";

    /**
     * Runs before every test. Binding requests are expected to carry this user's id and session as
     * user_id and session_id, so bindPhone and bindMobileFullScreen depend on these exact values.
     */
    @Before
    public void signIn() {
        UserInfo me = new UserInfo();
        me.user_id = "42";
        me.nickname = "阿青";
        MainApplication.getInstance().saveUserInfo(me);
        MainApplication.getInstance().saveSession("sess-42");
    }

    /**
     * Reads the current text of a TextView as a String, for assertions and waitFor conditions.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Overload for views that are not found through an activity, such as a dialog's root view or
     * an input row that holds its own android.R.id.input field.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Parses the body of the index-th request recorded for the path, counting from 0.
     * changeBoundPhone uses index 1 to read the second code request.
     */
    private static JSONObject sent(String path, int index) {
        return JSON.parseObject(server.requests(API + path).get(index).body);
    }

    /**
     * Happy path: validate the number, receive a code, bind it, then confirm on the success page.
     */
    @Test
    public void bindPhone() throws Exception {
        server.answer("POST", API + "mobile/validate", OK);
        server.answer("POST", API + "captcha/send", OK);
        server.answer("POST", API + "mobile/bind", OK);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.getStartIntent(MainApplication.getInstance())).setup().get();

        type(activity, R.id.et_phone, "13812345678");
        // A full 11-digit number is expected to enable Next at once, with no focus change needed.
        assertTrue(activity.findViewById(R.id.tv_next).isEnabled());
        activity.findViewById(R.id.tv_next).performClick();
        // The info line masks the middle of the number: 13812345678 is shown as 138****5678,
        // keeping the first three and last four digits.
        assertTrue(waitFor(() -> text(activity, R.id.tv_phone_info).equals("已向手机号138****5678发送验证码")));
        type(activity, R.id.et_code, "6543");
        activity.findViewById(R.id.tv_bind).performClick();

        assertTrue(waitFor(() -> activity.findViewById(R.id.layout_bind_success).getVisibility() == View.VISIBLE));
        assertEquals("绑定成功", text(activity, R.id.tv_status));
        assertEquals("当前绑定手机号：138****5678", text(activity, R.id.tv_current_phone));
        // The bind body carries both the typed values and the signed-in identity from signIn.
        JSONObject bind = sent("mobile/bind", 0);
        assertEquals("13812345678", bind.getString("mobile"));
        assertEquals("6543", bind.getString("code"));
        assertEquals("42", bind.getString("user_id"));
        assertEquals("sess-42", bind.getString("session_id"));
        // Lets pending main-thread work run before the confirm button on the success layout is
        // clicked.
        settle();
        activity.findViewById(R.id.tv_success).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra holds the full, unmasked number.
        assertEquals("13812345678", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void malformedPhoneKeepsNextDisabled() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.getStartIntent(MainApplication.getInstance())).setup().get();

        // Ten digits, one short of a valid number. Next must stay disabled while the clear icon
        // already shows, because there is text.
        type(activity, R.id.et_phone, "1381234567");

        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void phoneBoundElsewhereOffersItsLogin() throws Exception {
        // Validation answers with status 616 instead of 200. Only this endpoint is stubbed, so no
        // code is ever requested.
        server.answer("POST", API + "mobile/validate", "{\"statusCode\":616,\"msg\":\"已绑定\"}");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.getStartIntent(MainApplication.getInstance())).setup().get();
        type(activity, R.id.et_phone, "13812345678");
        activity.findViewById(R.id.tv_next).performClick();

        // The binding screen closes itself and hands over to the failure page; the started intent
        // is replayed to build that page.
        assertTrue(waitFor(activity::isFinishing));
        Intent failed = shadowOf(activity).getNextStartedActivity();
        FailBindPhoneActivity fail = Robolectric.buildActivity(FailBindPhoneActivity.class, failed).setup().get();
        assertEquals("手机号138****5678已绑定了其他大象家秀账号，建议您：", text(fail, R.id.tv_bind_phone));
        fail.findViewById(R.id.tv_go_login).performClick();

        Intent login = shadowOf(fail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The failure page forwards the rejected number to the login screen under "bind_phone".
        assertEquals("13812345678", login.getStringExtra("bind_phone"));
    }

    /**
     * Two stages: prove ownership of the current number with a code, then bind a new number with a
     * second code.
     */
    @Test
    public void changeBoundPhone() throws Exception {
        server.answer("POST", API + "captcha/send", OK);
        server.answer("POST", API + "mobile/verify", OK);
        server.answer("POST", API + "mobile/update", OK);
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class,
                ChangeBindPhoneActivity.getStartIntent(MainApplication.getInstance(), "13800001111")).setup().get();
        // The current number passed to getStartIntent is shown masked, with the same 3-and-4 digit
        // rule as bindPhone.
        assertEquals("当前绑定手机号：138****1111", text(activity, R.id.tv_phone_info));

        activity.findViewById(R.id.btn_get_validate_code).performClick();
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        type(activity, R.id.et_code, "1111");
        activity.findViewById(R.id.tv_bind).performClick();
        // A verified code reveals the new-number form; the second stage uses its own widgets,
        // suffixed with 2.
        assertTrue(waitFor(() -> activity.findViewById(R.id.ly_change_bind).getVisibility() == View.VISIBLE));

        type(activity, R.id.et_phone, "13922223333");
        activity.findViewById(R.id.btn_get_validate_code2).performClick();
        // Waits for the second code request, since the first one went to the old number; index 0
        // and index 1 are checked below.
        assertTrue(waitFor(() -> server.requests(API + "captcha/send").size() == 2));
        type(activity, R.id.et_code2, "2222");
        settle();
        activity.findViewById(R.id.tv_new_next).performClick();

        assertTrue(waitFor(() -> "更换成功".equals(text(activity, R.id.tv_status))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_change_success).getVisibility());
        assertEquals("当前绑定手机号：139****3333", text(activity, R.id.tv_current_phone));
        // The old number gets the first code and verify receives it, while the update carries the
        // new number, its code and the user id.
        assertEquals("13800001111", sent("captcha/send", 0).getString("mobile"));
        assertEquals("1111", sent("mobile/verify", 0).getString("code"));
        assertEquals("13922223333", sent("captcha/send", 1).getString("mobile"));
        assertEquals("13922223333", sent("mobile/update", 0).getString("mobile"));
        assertEquals("2222", sent("mobile/update", 0).getString("code"));
        assertEquals("42", sent("mobile/update", 0).getString("user_id"));
    }

    @Test
    public void bindPhoneInDialog() throws Exception {
        server.answer("POST", API + "mobile/validate", OK);
        server.answer("POST", API + "captcha/send", OK);
        server.answer("POST", API + "mobile/bind", OK);
        ApplyTobeDesignerActivity host = Robolectric.buildActivity(ApplyTobeDesignerActivity.class).setup().get();
        // The flag chooses the title, which is "验证手机号码" for false and "修改手机号码" for true in the
        // malformed test below. The number is passed in, so no typing is needed before sending.
        BindMobileDialogFragment dialog = BindMobileDialogFragment.newInstance(false, "13812345678");
        // A one-element array lets the listener lambda record the bound number, because a captured
        // local must be effectively final.
        String[] bound = new String[1];
        dialog.setBindSuccessListener(phone -> bound[0] = phone);
        dialog.show(host.getSupportFragmentManager(), "bindPhone");
        settle();
        // The title sits in the dialog window's decor, so lookups start from the root view, not
        // the content.
        View view = dialog.getDialog().findViewById(R.id.phone_edit).getRootView();
        assertEquals("验证手机号码", ((TextView) view.findViewById(android.R.id.title)).getText().toString());

        view.findViewById(R.id.send_btn).performClick();
        assertTrue(waitFor(() -> server.requests(API + "captcha/send").size() == 1));
        settle();
        // After a successful send, the send button is expected to stay disabled.
        assertFalse(view.findViewById(R.id.send_btn).isEnabled());
        type(view, R.id.captcha_edit, "123456");
        view.findViewById(R.id.bottom_button).performClick();

        assertTrue(waitFor(() -> "13812345678".equals(bound[0])));
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", sent("mobile/bind", 0).getString("code"));
        // A successful bind also stores the number in the saved user info.
        assertEquals("13812345678", MainApplication.getInstance().getUserInfo().phone);
        // The dialog is expected to be gone only after the main looper clock is moved forward one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bindMobileFullScreen() throws Exception {
        server.answer("POST", API + "mobile/validate", OK);
        server.answer("POST", API + "captcha/send", OK);
        server.answer("POST", API + "mobile/bind", OK);
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // Each form row is a container, and its EditText is found inside it by android.R.id.input.
        View mobile = activity.findViewById(R.id.input_mobile);
        View captcha = activity.findViewById(R.id.input_captcha);

        type(mobile, android.R.id.input, "15812345678");
        captcha.findViewById(R.id.btn_get_validate_code).performClick();
        // On this screen a successful send is reported in the error-message line, not in a toast.
        assertTrue(waitFor(() -> text(activity, R.id.text_error_message).equals("注：短信验证码已经成功发送至您的手机上")));
        type(captcha, android.R.id.input, "8765");
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
        activity.findViewById(R.id.btn_save).performClick();

        // After binding, the activity finishes with RESULT_OK and the number as the "mobile"
        // extra.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("15812345678", shadowOf(activity).getResultIntent().getStringExtra("mobile"));
        assertEquals("15812345678", sent("mobile/validate", 0).getString("mobile"));
        assertEquals("8765", sent("mobile/bind", 0).getString("code"));
        assertEquals("sess-42", sent("mobile/bind", 0).getString("session_id"));
    }

    @Test
    public void malformedNewPhoneIsRefused() throws Exception {
        // Only verify is stubbed, and the old number's code is typed without requesting one;
        // verify alone opens the second stage.
        server.answer("POST", API + "mobile/verify", OK);
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class,
                ChangeBindPhoneActivity.getStartIntent(MainApplication.getInstance(), "13800001111")).setup().get();
        type(activity, R.id.et_code, "1111");
        activity.findViewById(R.id.tv_bind).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.ly_change_bind).getVisibility() == View.VISIBLE));

        // Seven digits: the check must reject the number before any request, so captcha/send stays
        // empty.
        type(activity, R.id.et_phone, "1392222");
        activity.findViewById(R.id.btn_get_validate_code2).performClick();

        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(API + "captcha/send").isEmpty());
    }

    @Test
    public void malformedPhoneInDialogIsRefused() throws Exception {
        ApplyTobeDesignerActivity host = Robolectric.buildActivity(ApplyTobeDesignerActivity.class).setup().get();
        // The flag is true and the number is empty, which gives the "modify" title and an empty
        // phone field.
        BindMobileDialogFragment dialog = BindMobileDialogFragment.newInstance(true, "");
        dialog.show(host.getSupportFragmentManager(), "bindPhone");
        settle();
        View view = dialog.getDialog().findViewById(R.id.phone_edit).getRootView();
        assertEquals("修改手机号码", ((TextView) view.findViewById(android.R.id.title)).getText().toString());

        type(view, R.id.phone_edit, "12345");
        view.findViewById(R.id.send_btn).performClick();
        settle();

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // No request of any kind is recorded, not just none to captcha/send.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void malformedPhoneIsPointedOut() throws Exception {
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.input_mobile).findViewById(android.R.id.input);

        // The format check runs when the phone field loses focus. Focus is set, text entered, and
        // focus moved to the code field to trigger it.
        mobile.requestFocus();
        mobile.setText("2581234");
        activity.findViewById(R.id.input_captcha).findViewById(android.R.id.input).requestFocus();

        assertEquals("手机号码格式不正确", text(activity, R.id.text_error_message));
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
    }
}
