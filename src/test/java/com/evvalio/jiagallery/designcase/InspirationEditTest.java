/*
 * Tests the inspiration-picture editor in two flows. In the first, a stored picture (id 5) with a
 * refusal reason is loaded. The test changes its space label and description, resubmits it, and
 * then deletes it. In the second, the editor opens on a local 300-pixel image and must warn about
 * size before sending anything. LABELS supplies the same two label categories to both flows. The
 * confirm helper asserts the latest dialog's message and returns that dialog so a test can press
 * its positive button. Before each test a user with id "7" is saved, which the delete request must
 * report as designer_id.
 */
package com.evvalio.jiagallery.designcase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.widget.flowlayout.TipFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a designer's inspiration picture, edited and resubmitted, deleted; a picture too small. */
public class InspirationEditTest extends ServerTest {

    /**
     * No trailing slash, so every endpoint below starts with "/".
     */
    static final String WAP = "wap.example/v1.2.4";
    /**
     * Category 1 holds labels 31 and 32, category 2 holds 41 and 42; within a row, a label's index
     * follows this order, so 31 is 0 and 32 is 1.
     */
    static final String LABELS = "\"labelCategoryList\":[{\"id\":1,\"name\":\"空间\",\"label_list\":[{\"id\":31,\"name\":\"客厅\"},{\"id\":32,\"name\":\"卧室\"}]},"
            + "{\"id\":2,\"name\":\"风格\",\"label_list\":[{\"id\":41,\"name\":\"北欧\"},{\"id\":42,\"name\":\"中式\"}]}]";

    @Before
    public void logIn() {
        // Runs before each test: clears DialogUtils dialogs, then logs in the user whose id the
        // delete request is later checked against.
        DialogUtils.cleanDialog();
        UserInfo user = new UserInfo();
        user.user_id = "7";
        user.nickname = "李工";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Fails unless the latest dialog shows exactly this message; if no dialog was shown,
     * dialogMessage returns null and the assertion fails.
     */
    static AlertDialog confirm(String message) {
        assertEquals(message, Views.dialogMessage());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editResubmitAndDeleteAnInspirationPicture() throws Exception {
        // Picture 5 comes back with status 2, a refusal reason, and labels 31 (category 1) and 41
        // (category 2); LABELS supplies the choices.
        server.answer("GET", WAP + "/hybrid/inspiration/detail", "{\"status\":\"success\",\"inspirationPicture\":{\"id\":5,"
                + "\"imageUrl\":\"http://img.example/5.jpg\",\"imgWidth\":800,\"imgHeight\":800,\"description\":\"原木客厅\",\"status\":2,"
                + "\"refuseReason\":\"图片模糊\",\"labelInfoObjList\":[{\"labelId\":31,\"categoryId\":\"1\",\"categoryName\":\"空间\"},{\"labelId\":41,\"categoryId\":\"2\",\"categoryName\":\"风格\"}]},"
                + LABELS + "}");
        server.answer("POST", WAP + "/hybrid/inspiration/update", "{\"status\":\"success\"}");
        server.answer("POST", WAP + "/hybrid/inspiration/delete", "{\"status\":\"success\"}");
        InspirationEditActivity activity = Robolectric.buildActivity(InspirationEditActivity.class,
                InspirationEditActivity.getStartIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        // On timeout, assertShown fails and lists every text on screen.
        assertShown(activity.getWindow().getDecorView(), waitFor(() -> texts(activity.getWindow().getDecorView()).contains("图片模糊")));
        assertEquals("原木客厅", ((EditText) activity.findViewById(R.id.edit_text_view)).getText().toString());
        TipFlowLayout spaces = activity.findViewById(R.id.row_tips_1);
        // Label 31 is first in category 1, so the space row starts with index 0 selected.
        assertTrue(spaces.getSelectedList().contains(0));

        // Tip 1 in the space row is label 32, which the update body's first label entry must then
        // carry.
        spaces.clickTip(1);
        ((EditText) activity.findViewById(R.id.edit_text_view)).setText("原木卧室");
        // button_2 submits; nothing is sent until the confirmation's positive button is pressed.
        activity.findViewById(R.id.button_2).performClick();
        confirm("确定提交这张灵感图吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one update request must arrive before the success message replaces the
        // confirmation.
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/inspiration/update").size() == 1));
        assertTrue(waitFor(() -> "灵感图已提交，审核通过后将展示在你的作品中".equals(Views.dialogMessage())));
        JSONObject body = JSON.parseObject(server.requests(WAP + "/hybrid/inspiration/update").get(0).body);
        assertEquals(5, body.getIntValue("picture_id"));
        assertEquals("原木卧室", body.getString("description"));
        assertEquals(32, body.getJSONArray("label_info_list").getJSONObject(0).getIntValue("label_ids"));

        // button_1 deletes; after confirming, the activity finishes once the delete reply arrives.
        activity.findViewById(R.id.button_1).performClick();
        confirm("删除后无法恢复，确定删除这张灵感图吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
        JSONObject deleted = JSON.parseObject(server.requests(WAP + "/hybrid/inspiration/delete").get(0).body);
        assertEquals("7", deleted.getString("designer_id"));
        assertEquals(5, deleted.getIntValue("picture_id"));
    }

    @Test
    public void pictureTooSmall() throws Exception {
        // A new picture gets its label choices from the filter list endpoint rather than from a
        // picture detail.
        server.answer("GET", WAP + "/hybrid/design-case/filter/list", "{\"status\":\"success\"," + LABELS + "}");
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        // Writes a 300 by 300 PNG into the cache dir, below 600 pixels on both sides.
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This overload takes a file path instead of a picture id.
        InspirationEditActivity activity = Robolectric.buildActivity(InspirationEditActivity.class,
                InspirationEditActivity.getStartIntent(RuntimeEnvironment.getApplication(), small.getPath())).setup().get();
        // Label 32's name appearing shows that the labels have loaded before submitting.
        assertShown(activity.getWindow().getDecorView(), waitFor(() -> texts(activity.getWindow().getDecorView()).contains("卧室")));
        activity.findViewById(R.id.button_2).performClick();
        // Only the warning text is checked; no button is pressed.
        confirm("图片的宽和高都不能小于600像素");
        // The size check must stop the submit before any request to an inspiration endpoint.
        assertEquals(0, server.requests().stream().filter(r -> r.path.contains("/inspiration/")).count());
    }
}
