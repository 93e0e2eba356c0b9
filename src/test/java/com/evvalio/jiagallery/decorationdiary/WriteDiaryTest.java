/*
 * Covers editing a diary's basic info and writing an entry with photos, with user u1 saved before
 * each test. setUpDiaryBasicInfo fills title and area, feeds a style back as a faked
 * StyleSelectActivity result, confirms the house popup, and checks that area 0 keeps save off.
 * entryWithPhotos opens the writing screen for diary 7, waits for the stage reply, picks 油漆阶段,
 * types text and returns picture files made by photo(). The entry tests then submit against an
 * upload reply with two pictures or with none. leavingBeforeTheStageArrives destroys the screen
 * before its stage reply is handled.
 */
package com.evvalio.jiagallery.decorationdiary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.decorationdiary.write.EditDiaryInfoActivity;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryActivity;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4–5: my old decoration diary's basic info and its entries. */
public class WriteDiaryTest extends ServerTest {

    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Each form row wraps an EditText with id edit; the field takes focus before its text is set,
     * as it would under typing.
     */
    private static void type(View line, String text) {
        EditText edit = line.findViewById(R.id.edit);
        edit.requestFocus();
        edit.setText(text);
    }

    @Test
    public void setUpDiaryBasicInfo() throws Exception {
        server.answer("POST", "diary-wap.example/v1.2.4/user/diary/save", "{\"status\":\"success\"}");
        EditDiaryInfoActivity activity = Robolectric.buildActivity(EditDiaryInfoActivity.class).setup().get();
        type(activity.findViewById(R.id.diary_title), "我的新家");
        // Area 0 goes in first so that the save button can be checked as off once the other fields
        // are set.
        type(activity.findViewById(R.id.diary_area), "0");
        activity.findViewById(R.id.diary_style).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The style result is built by hand: one item, id 2, titled 现代, returned under
        // SELECT_ITEMS.
        StyleSelectActivity.Item modern = new StyleSelectActivity.Item(2);
        modern.setTitle("现代");
        ArrayList<StyleSelectActivity.Item> styles = new ArrayList<>();
        styles.add(modern);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS, styles));
        activity.findViewById(R.id.diary_house).performClick();
        // The house popup is confirmed by clicking the view whose text is 确定.
        clickText((ViewGroup) activity.getPopWindow().getContentView(), "确定");
        // an area of 0 is refused: save stays off
        assertFalse(activity.findViewById(R.id.btn_right).isEnabled());
        type(activity.findViewById(R.id.diary_area), "90");
        assertTrue(activity.findViewById(R.id.btn_right).isEnabled());

        activity.findViewById(R.id.btn_right).performClick();
        // After save, either a started screen or a finishing activity counts as done.
        assertTrue(waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing()));
        assertTrue(ShadowToast.showedCustomToast("提交成功", R.id.text));
        String body = server.requests("diary-wap.example/v1.2.4/user/diary/save").get(0).body;
        // label_names must begin with 现代 followed by a comma, so further labels may come after it.
        assertTrue(body, body.contains("\"title\":\"我的新家\"") && body.contains("\"area\":\"90\"")
                && body.contains("\"label_names\":\"现代,") && body.contains("\"user_id\":\"u1\""));
    }

    /**
     * Depth-first search that clicks the first TextView, Button subclasses included, whose text
     * equals the given string; returns false when nothing matches.
     */
    static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void writeEntryWithPhotosAndStage() throws Exception {
        server.answer("POST", "diary-wap.example/v1.2.4/user/diary/info/create", "{\"status\":\"success\"}");
        // The upload reply returns two urls for the two files a.png and b.png.
        WriteDiaryActivity activity = entryWithPhotos(
                "{\"response_code\":\"000\",\"result\":[{\"fileUrl\":\"http://img.example/a.jpg\"},{\"fileUrl\":\"http://img.example/b.jpg\"}]}",
                "水电改造完成，开槽布线都很整齐。", "a.png", "b.png");
        // Everything but digits and the slash is stripped, leaving 2/9: two photos out of at most
        // nine.
        assertEquals("2/9", ((TextView) activity.findViewById(R.id.image_count)).getText().toString().replaceAll("[^0-9/]", ""));

        activity.findViewById(R.id.btn_right).performClick();
        assertTrue(waitFor(() -> !server.requests("diary-wap.example/v1.2.4/user/diary/info/create").isEmpty()));
        assertTrue(waitFor(() -> ShadowToast.showedCustomToast("提交成功", R.id.text)));
        String body = server.requests("diary-wap.example/v1.2.4/user/diary/info/create").get(0).body;
        // Picking 油漆阶段 must send decorate_level 4; the body also carries uploaded url b.jpg and
        // diary id 7.
        assertTrue(body, body.contains("http://img.example/b.jpg") && body.contains("\"decorate_level\":4")
                && body.contains("\"user_diary_id\":7"));
    }

    @Test
    public void anUploadThatReturnsNoPicturesFreesTheScreen() throws Exception {
        // An upload reply whose result list is empty.
        WriteDiaryActivity activity = entryWithPhotos("{\"response_code\":\"000\",\"result\":[]}", "水电改造完成。", "a.png");

        activity.findViewById(R.id.btn_right).performClick();
        // The upload error string is shown and the latest dialog is no longer showing, so the
        // screen is not left blocked.
        assertTrue(waitFor(() -> activity.getString(R.string.update_image_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheStageArrives() throws Exception {
        String level = "diary-wap.example/v1.2.4/user/diary/info/decorate-level";
        server.answer("GET", level, "{\"status\":\"success\",\"decorateLevel\":\"水电阶段\"}");
        // Created and destroyed without resuming; the stage request still goes out, and its reply
        // arrives after the screen is gone.
        Robolectric.buildActivity(WriteDiaryActivity.class,
                WriteDiaryActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7, 0, null, null)).create().destroy();

        assertTrue(waitFor(() -> !server.requests(level).isEmpty()));
        // Lets the late stage reply run, so any failure in handling it shows up in this test.
        settle();
    }

    /**
     * Opens the writing screen of diary 7 with the upload answered as given, picks the paint stage,
     * types the text and attaches the named photos.
     */
    private WriteDiaryActivity entryWithPhotos(String upload, String text, String... names) throws Exception {
        server.answer("GET", "diary-wap.example/v1.2.4/user/diary/info/decorate-level",
                "{\"status\":\"success\",\"decorateLevel\":\"水电阶段\"}");
        // Each caller passes its own upload reply.
        server.answer("POST", "upload.example/v1.2.4/image/upload", upload);
        WriteDiaryActivity activity = Robolectric.buildActivity(WriteDiaryActivity.class,
                WriteDiaryActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7, 0, null, null)).setup().get();
        // The stage choices depend on the decorate-level reply, so the test waits for the request
        // and settles before clicking.
        assertTrue(waitFor(() -> !server.requests("diary-wap.example/v1.2.4/user/diary/info/decorate-level").isEmpty()));
        settle();
        clickText(activity.findViewById(R.id.row_tips), "油漆阶段");
        ((EditText) activity.findViewById(R.id.diary_input)).setText(text);
        // navigateToPickImage starts the picker, and its intent is answered with the file paths
        // under urlList.
        activity.navigateToPickImage();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(photo(name));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("urlList", photos));
        return activity;
    }

    /** A picture file put in the device's storage, as the picker hands back its path. */
    static String photo(String name) throws Exception {
        // A 1000 by 800 bitmap in one colour is written as PNG to the app's external files folder,
        // and its absolute path goes into the picker result.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff88aacc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
