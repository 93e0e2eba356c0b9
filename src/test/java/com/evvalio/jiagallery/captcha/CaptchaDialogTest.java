/*
 * Drives the picture captcha that RegisterActivity shows when its SMS code request is answered
 * with statusCode 701. askForCode sets up that reply, opens the register screen for one phone
 * number, taps the code button and waits for the dialog tagged "captcha_rigister". One test
 * fetches a fresh picture and submits a typed answer, then checks that the second send carries the
 * answer, the newer captcha id and the phone. The other submits an empty field and expects an
 * error inside the dialog with no new request.
 */
package com.evvalio.jiagallery.captcha;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.login2.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CaptchaDialogTest extends ServerTest {

    /**
     * The first code request and the resubmit both go to this address, so its request list holds
     * them in that order.
     */
    private static final String SEND_CODE = "api.example/v1.2.4/api/user/captcha/send";
    /**
     * Base64 image data placed in the captcha field of each faked captcha reply.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Asks for an SMS code on the register screen; the server wants a picture captcha first. */
    private static CaptchaDialog askForCode(RegisterActivity[] register) throws Exception {
        // Status 701 with a captcha_result is the reply that should bring up the dialog; c-1 is
        // the first picture's id.
        server.answer("POST", SEND_CODE, "{\"statusCode\":701,\"msg\":\"请输入图形验证码\","
                + "\"captcha_result\":{\"captchaId\":\"c-1\",\"captcha\":\"" + PNG + "\"}}");
        // The one-element array hands the built activity back to the caller, because the method
        // returns only the dialog.
        register[0] = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getStartIntent(MainApplication.getInstance(), "13912345678", 0)).setup().get();
        register[0].findViewById(R.id.btn_get_validate_code).performClick();
        // The dialog appears only after the reply arrives, so the lookup by tag waits instead of
        // running at once.
        assertTrue(waitFor(() -> register[0].getSupportFragmentManager().findFragmentByTag("captcha_rigister") != null));
        return (CaptchaDialog) register[0].getSupportFragmentManager().findFragmentByTag("captcha_rigister");
    }

    @Test
    public void answerPictureCaptcha() throws Exception {
        RegisterActivity[] register = new RegisterActivity[1];
        CaptchaDialog dialog = askForCode(register);
        View view = dialog.getView();

        server.answer("POST", "api.example/v1.2.4/api/user/captcha/graph",
                "{\"statusCode\":200,\"captcha_result\":{\"captchaId\":\"c-2\",\"captcha\":\"" + PNG + "\"}}");
        // Asking for another picture switches the captcha id to c-2, which the resubmit must send
        // instead of c-1.
        view.findViewById(R.id.btn_next_pic).performClick();
        assertTrue(waitFor(() -> !server.requests("api.example/v1.2.4/api/user/captcha/graph").isEmpty()));
        // Lets the new picture reply be handled before the answer is typed.
        settle();

        // A 200 on the second send should close the dialog and put the sent notice on the register
        // screen.
        server.answer("POST", SEND_CODE, "{\"statusCode\":200}");
        ((EditText) view.findViewById(R.id.input_captcha)).setText("ab12");
        view.findViewById(R.id.submit_btn).performClick();

        assertTrue(waitFor(() -> !dialog.isAdded()));
        assertEquals("注：验证码已发送，请注意查收",
                ((TextView) register[0].findViewById(R.id.text_error_message)).getText().toString());
        // Index 1 is the resubmit; index 0 is the request that first triggered the captcha.
        JSONObject resent = JSON.parseObject(server.requests(SEND_CODE).get(1).body);
        assertEquals("ab12", resent.getString("captcha"));
        assertEquals("c-2", resent.getString("captcha_id"));
        assertEquals("13912345678", resent.getString("mobile"));
    }

    @Test
    public void emptyCaptchaIsRefused() throws Exception {
        CaptchaDialog dialog = askForCode(new RegisterActivity[1]);

        dialog.getView().findViewById(R.id.submit_btn).performClick();
        settle();

        // An empty submit shows the error inside the dialog, keeps the dialog attached, and leaves
        // only the first send in the request list.
        assertEquals("输入不能为空", ((TextView) dialog.getView().findViewById(R.id.text_error_message)).getText().toString());
        assertTrue(dialog.isAdded());
        assertEquals(1, server.requests(SEND_CODE).size());
    }
}
