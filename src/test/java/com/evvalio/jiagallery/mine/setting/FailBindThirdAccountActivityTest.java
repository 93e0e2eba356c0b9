/*
 * Starts the freeing screen with another user's parsed details and the third-party type, then
 * checks the name and the masked phone it shows. It then confirms the unbind dialog and checks the
 * toast, the finish and the posted body. The unbind answer is registered before anything else, so
 * the post after confirmation finds it.
 */
package com.evvalio.jiagallery.mine.setting;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.selsavex.android.data.entity.login.BindUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A WeChat account already bound to another user is freed from it.
 */
public class FailBindThirdAccountActivityTest extends ServerTest {

    /**
     * One constant serves both for registering the answer and for reading the recorded request.
     */
    private static final String UNBIND = "api.example/v1.2.4/api/user/unbindThirdAccount";

    @Test
    public void freeAccountHeldByAnotherUser() throws Exception {
        server.answer("POST", UNBIND, "{\"statusCode\":200,\"msg\":\"ok\"}");
        SettingActivityTest.signIn("{\"user_id\":\"42\"}");
        BindUserInfo other = JSON.parseObject("{\"user_id\":\"77\",\"nickname\":\"别人\",\"phone\":\"13700001234\","
                + "\"works_count\":3,\"fans_count\":9,\"follow_amount\":2}", BindUserInfo.class);
        FailBindThirdAccountActivity activity = Robolectric.buildActivity(FailBindThirdAccountActivity.class,
                FailBindThirdAccountActivity.getStartIntent(RuntimeEnvironment.getApplication(), other, "Weixin")).setup().get();
        assertEquals("别人", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        // The phone is masked to its first three and last four digits, behind a label prefix.
        assertEquals("关联手机号： 137****1234", ((TextView) activity.findViewById(R.id.tv_info_phone)).getText().toString());

        activity.findViewById(R.id.tv_unbind).performClick();
        settle();
        DialogFragment confirm = null;
        // The loop keeps the last fragment in the manager, which the test takes as the confirm
        // dialog just shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            confirm = (DialogFragment) f;
        }
        // The confirm button lives in the dialog's own view tree, not in the activity's.
        confirm.getDialog().findViewById(R.id.ok_tv).performClick();

        assertTrue(waitFor(activity::isFinishing));
        assertEquals("该微信已从原账号解绑成功，请在设置页面中重新绑定", ShadowToast.getTextOfLatestToast());
        JSONObject body = JSON.parseObject(server.requests(UNBIND).get(0).body);
        assertEquals("77", body.getString("user_id"));
        // The body names the other user (77), not the signed-in 42, together with the type given
        // in the start intent.
        assertEquals("Weixin", body.getString("td_type"));
    }
}
