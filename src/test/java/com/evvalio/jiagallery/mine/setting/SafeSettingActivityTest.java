/*
 * Drives the account safety screen through its jobs: changing the bound phone, setting a password,
 * editing the e-mail, and unbinding or binding third-party accounts, each against canned server
 * answers. Every test goes through open(), which stores the user JSON before building the screen
 * and keeps the controller so that close() can tear it down. Child screens are built by hand from
 * the intent the safety screen started, and their results are handed back with receiveResult, so
 * round trips between screens run without a real activity stack. WeChat binding is driven by
 * broadcasting the intent that weChatAuthAnswer builds.
 */
package com.evvalio.jiagallery.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.login.ChangeBindPhoneActivity;
import com.evvalio.jiagallery.login2.InitPasswordActivity;
import com.evvalio.jiagallery.mine.EditMainMsgActivity;
import com.evvalio.jiagallery.mine.setting.dialog.ConfirmUnbindDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and safety jobs: phone, password, e-mail, third-party accounts.
 */
public class SafeSettingActivityTest extends ServerTest {

    private static final String UPDATE_INFO = "gallery.example/v1.2.4/user/updateinfo";

    /**
     * This is set only by open() and used only by close().
     */
    private ActivityController<SafeSettingActivity> controller;

    /** The screen stays on the app-wide EventBus until destroyed. */
    @After
    public void close() {
        // It is null when a test never reached open(), and then there is nothing to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sign-in must come first: the tests read values from the stored user on screen right after
     * setup.
     */
    private SafeSettingActivity open(String user) {
        SettingActivityTest.signIn(user);
        controller = Robolectric.buildActivity(SafeSettingActivity.class).setup();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only a dialog fragment whose dialog is currently showing counts, so other fragments are
     * skipped; the result is null when none matches.
     */
    private static DialogFragment shownDialog(SafeSettingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void bindOrChangePhone() throws Exception {
        SafeSettingActivity activity = open("{\"user_id\":\"42\",\"phone\":\"13812345678\"}");
        // The stored phone is shown masked to its first three and last four digits.
        assertEquals("138****5678", text(activity, R.id.tv_phone));

        activity.findViewById(R.id.rl_safe_setting_1).performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeBindPhoneActivity.class.getName(), change.getComponent().getClassName());
        // The change screen is given the current phone under user_phone.
        assertEquals("13812345678", change.getStringExtra("user_phone"));

        // Handing back RESULT_OK with newMobile must update the masked phone on the same screen
        // instance.
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("newMobile", "13900001111"));

        assertEquals("139****1111", text(activity, R.id.tv_phone));
    }

    @Test
    public void changePassword() throws Exception {
        server.answer("POST", "api.example/v1.2.4/api/user/password/init", "{\"statusCode\":200}");
        SafeSettingActivity activity = open("{\"user_id\":\"42\",\"phone\":\"13812345678\"}");
        activity.findViewById(R.id.rl_safe_setting_2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitPasswordActivity.class.getName(), intent.getComponent().getClassName());

        InitPasswordActivity password = Robolectric.buildActivity(InitPasswordActivity.class, intent).setup().get();
        assertEquals("密码管理", text(password, R.id.title));
        ((EditText) password.findViewById(R.id.input_password).findViewById(android.R.id.input)).setText("abc12345");
        password.findViewById(R.id.btn_finish).performClick();

        // Finishing is awaited because it follows the server answer; only then is the body checked
        // for the typed password.
        assertTrue(waitFor(password::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        String body = server.requests("api.example/v1.2.4/api/user/password/init").get(0).body;
        assertEquals("abc12345", JSON.parseObject(body).getString("new_password"));
    }

    @Test
    public void editEmail() throws Exception {
        server.answer("POST", UPDATE_INFO, "{\"status\":\"success\",\"message\":\"修改成功\"}");
        SafeSettingActivity activity = open("{\"user_id\":\"42\",\"mail\":\"old@mail.cn\"}");
        activity.findViewById(R.id.rl_safe_setting_3).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();

        EditMainMsgActivity editor = Robolectric.buildActivity(EditMainMsgActivity.class, edit).setup().get();
        // The editor opens filled with the stored mail.
        assertEquals("old@mail.cn", ((EditText) editor.findViewById(R.id.et_edit)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_edit)).setText("li.new@mail.cn");
        editor.findViewById(R.id.tv_right).performClick();
        // The editor finishes inside the click; the update request and its toast are awaited only
        // after its result is handed back to the safety screen.
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("li.new@mail.cn", text(activity, R.id.tv_email));
        JSONObject body = JSON.parseObject(server.requests(UPDATE_INFO).get(0).body);
        // The update endpoint is generic: param_name names the field and param_value carries the
        // new value.
        assertEquals("mail", body.getString("param_name"));
        assertEquals("li.new@mail.cn", body.getString("param_value"));
        assertEquals("42", body.getString("user_id"));
    }

    @Test
    public void malformedEmailIsRefused() throws Exception {
        SafeSettingActivity activity = open("{\"user_id\":\"42\"}");
        activity.findViewById(R.id.rl_safe_setting_3).performClick();
        EditMainMsgActivity editor = Robolectric.buildActivity(EditMainMsgActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ((EditText) editor.findViewById(R.id.et_edit)).setText("li.new@mail");
        // An address without a dot after the @ part is rejected in the editor, with a toast and an
        // error label; this test registers no server answer.
        editor.findViewById(R.id.tv_right).performClick();
        settle();

        assertEquals("请检查输入格式", ShadowToast.getTextOfLatestToast());
        assertEquals("输入有误", text(editor, R.id.tv_clear));
    }

    @Test
    public void unbindQq() throws Exception {
        server.answer("POST", "api.example/v1.2.4/api/user/unbindThirdAccount", "{\"statusCode\":200,\"msg\":\"解绑成功\"}");
        // An empty wxAccountName is shown with the unbound label.
        SafeSettingActivity activity = open("{\"user_id\":\"42\",\"qqAccountName\":\"企鹅李\",\"wxAccountName\":\"\"}");
        assertEquals("企鹅李", text(activity, R.id.tv_qq));
        assertEquals("未绑定", text(activity, R.id.tv_wx));

        // Tapping a bound QQ row asks for confirmation, and the dialog is looked up only after
        // settle().
        activity.findViewById(R.id.rl_safe_third_qq).performClick();
        settle();
        DialogFragment confirm = shownDialog(activity);
        assertTrue(confirm instanceof ConfirmUnbindDialog);
        confirm.getDialog().findViewById(R.id.ok_tv).performClick();

        assertTrue(waitFor(() -> "未绑定".equals(text(activity, R.id.tv_qq))));
        JSONObject body = JSON.parseObject(server.requests("api.example/v1.2.4/api/user/unbindThirdAccount").get(0).body);
        // The unbind body names the QQ type and the signed-in user.
        assertEquals("QQ", body.getString("td_type"));
        assertEquals("42", body.getString("user_id"));
    }

    /** WeChat answers the authorisation with the intent it sends to the app's WXEntryActivity. */
    static Intent weChatAuthAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks a successful authorisation, and the code is what bindWeChat expects to
        // see posted to the bind endpoint.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "multilogin";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent("multilogin");
        // setPackage limits the broadcast to this app's receivers.
        intent.setPackage(MainApplication.getInstance().getPackageName());
        intent.putExtras(bundle);
        String content = "weixin://sendresp";
        // The content, version and package given here are passed again to the checksum call below,
        // so changing one means the others stay in step only through these locals.
        int sdkVersion = 0x27000D00;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", 1);
        return intent;
    }

    @Test
    public void bindWeChat() throws Exception {
        server.answer("POST", "api.example/v1.2.4/api/user/bindThirdAccount",
                "{\"code\":200,\"message\":\"绑定成功\",\"bindUserInfo\":{\"nickname\":\"微信李\"}}");
        SafeSettingActivity activity = open("{\"user_id\":\"42\"}");

        activity.findViewById(R.id.rl_safe_third_wx).performClick();
        // The reply is broadcast right after the tap, carrying the code that the bind request must
        // contain.
        activity.sendBroadcast(weChatAuthAnswer("wx-code-1"));

        // The nickname from bindUserInfo replaces the unbound label once the bind answer is
        // handled.
        assertTrue(waitFor(() -> "微信李".equals(text(activity, R.id.tv_wx))));
        JSONObject body = JSON.parseObject(server.requests("api.example/v1.2.4/api/user/bindThirdAccount").get(0).body);
        assertEquals("wx-code-1", body.getString("code"));
        assertEquals("42", body.getString("user_id"));
    }

    @Test
    public void accountHeldByAnotherUserOpensFreeingScreen() throws Exception {
        // Code 500 together with a bindUserInfo for user 77 makes the screen open the freeing
        // screen for that account.
        server.answer("POST", "api.example/v1.2.4/api/user/bindThirdAccount",
                "{\"code\":500,\"bindUserInfo\":{\"user_id\":\"77\",\"nickname\":\"别人\",\"phone\":\"13700001234\"}}");
        SafeSettingActivity activity = open("{\"user_id\":\"42\"}");

        activity.findViewById(R.id.rl_safe_third_wx).performClick();
        activity.sendBroadcast(weChatAuthAnswer("wx-code-2"));

        // A one-slot array lets the lambda keep the intent it polled, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] intent = new Intent[1];
        // The WeChat SDK's own request to WeChat was started first.
        assertTrue(waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null
                && intent[0].getComponent().getClassName().equals(FailBindThirdAccountActivity.class.getName())));
        // The freeing screen is told the third-party type under type_third.
        assertEquals("Weixin", intent[0].getStringExtra("type_third"));
    }
}
