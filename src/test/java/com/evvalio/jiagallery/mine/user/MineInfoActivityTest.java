/*
 * Edits the nickname on the user info page twice, against an update endpoint that answers success
 * first and failure second. Each edit follows the same steps: tap the row, build the editor from
 * the started intent, type, save, and hand the editor's result back to the page, which then posts
 * the change. The first round checks the row, the toast, the stored user and the posted fields.
 * The second round checks that a failed answer leaves both the row and the stored nickname
 * unchanged.
 */
package com.evvalio.jiagallery.mine.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.EditMainMsgActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit my user info (the user info page the Mine tab's avatar opens).
 */
public class MineInfoActivityTest extends ServerTest {

    private static final String UPDATE_INFO = "gallery.example/v1.2.4/user/updateinfo";

    private static String value(View row) {
        // Each info row shows its value in item_txt_content.
        return ((TextView) row.findViewById(R.id.item_txt_content)).getText().toString();
    }

    @Test
    public void editMyUserInfo() throws Exception {
        // Two answers are registered in order: the test expects success for the first edit and the
        // failure message for the second.
        server.answerInTurn("POST", UPDATE_INFO, "{\"status\":\"success\",\"message\":\"修改成功\"}",
                "{\"status\":\"fail\",\"message\":\"昵称已存在\"}");
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\",\"city\":\"杭州\",\"phone\":\"13812345678\"}");
        MineInfoActivity activity = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        assertEquals("小李", value(activity.findViewById(R.id.item_nickname)));
        assertEquals("杭州", value(activity.findViewById(R.id.item_city)));

        activity.findViewById(R.id.item_nickname).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMainMsgActivity.class.getName(), edit.getComponent().getClassName());
        EditMainMsgActivity editor = Robolectric.buildActivity(EditMainMsgActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit)).setText("李小龙");
        editor.findViewById(R.id.tv_right).performClick();
        // The editor's result is handed back by hand, which takes the place of the activity stack.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue(waitFor(() -> "李小龙".equals(value(activity.findViewById(R.id.item_nickname)))));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success also updates the stored user, not only the row.
        assertEquals("李小龙", MainApplication.getInstance().getUserInfo().nickname);
        JSONObject body = JSON.parseObject(server.requests(UPDATE_INFO).get(0).body);
        assertEquals("nickname", body.getString("param_name"));
        assertEquals("李小龙", body.getString("param_value"));

        activity.findViewById(R.id.item_nickname).performClick();
        // The second tap's intent is the next one, because the first was already taken from the
        // queue.
        edit = shadowOf(activity).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditMainMsgActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_edit)).setText("小龙");
        editor.findViewById(R.id.tv_right).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The failure message arrives as a toast, while the row and the stored user keep the first
        // edit's value.
        assertTrue(waitFor(() -> "昵称已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("李小龙", value(activity.findViewById(R.id.item_nickname)));
        assertEquals("李小龙", MainApplication.getInstance().getUserInfo().nickname);
    }
}
