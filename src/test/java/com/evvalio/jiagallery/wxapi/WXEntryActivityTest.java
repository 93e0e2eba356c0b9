/*
 * Checks that a successful WeChat login answer delivered to WXEntryActivity makes that screen
 * finish and sends the lottery reward claim. The claim carries the answer's state as rewardId and
 * its code as code. fromWeChat builds the incoming intent with the extras the open SDK reads, and
 * authAnswer builds the login answer.
 */
package com.evvalio.jiagallery.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.evvalio.jiagallery.ServerTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends ServerTest {

    /** The intent WeChat sends to the app's WXEntryActivity with its answer (as the open SDK checks it). */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the answer's fields into extras, which are then copied onto the intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // content, sdkVersion and the package go both into the extras and into a.a.a, so the
        // _mmessage_checksum value is built from the same inputs as the extras beside it.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    public static SendAuth.Resp authAnswer(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks the login as successful.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void weChatCallbackClaimsLotteryReward() throws Exception {
        server.answer("GET", "api.example/yonghu/v1.2.4/lottery/send", "\"ok\"");
        Intent intent = fromWeChat(authAnswer("wx-code-9", "reward-77"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WXEntryActivity.class);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        // The screen is already finishing right after setup, before the claim request is seen.
        assertTrue(activity.isFinishing());
        assertTrue(waitFor(() -> !server.requests("api.example/yonghu/v1.2.4/lottery/send").isEmpty()));
        String query = server.requests("api.example/yonghu/v1.2.4/lottery/send").get(0).query;
        // State reward-77 becomes rewardId and code wx-code-9 becomes code, in that order.
        assertEquals("rewardId=reward-77&code=wx-code-9", query);
    }
}
