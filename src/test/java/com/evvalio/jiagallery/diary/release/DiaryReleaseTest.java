/*
 * Drives the diary release screen under Robolectric against the stubbed server that ServerTest
 * provides. Each test saves a user, builds an activity, answers its picker launches with fake
 * results and then inspects what the screen shows or posts. writeDiary is the shared path that the
 * release, skin and draft tests all start from. It stubs upload, user info and save, picks a city,
 * a cover and two section photos through receiveResult, and types a section text. The photos are
 * real JPEG files written by photo, and close destroys the controller after each test.
 */
package com.evvalio.jiagallery.diary.release;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ReleasedImageListActivity;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.diary.NewLiveDiaryPreview2Activity;
import com.evvalio.jiagallery.diary.WholeHouseDiaryListActivity;
import com.evvalio.jiagallery.designcase.Views;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10–11: writing and releasing a check-in diary. */
public class DiaryReleaseTest extends ServerTest {

    /**
     * Runs before every test so the screens find a saved user; the nickname saved here is the one
     * the tests later expect inside the diary title and the save body.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        user.identity = "0";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /** A picture file put in the device's storage. */
    static String photo(String name) throws Exception {
        // Writes a 900×600 single-colour bitmap as a quality-90 JPEG into the app's external files
        // dir and returns its absolute path, so picker results can carry a path that really
        // decodes as an image.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffccaa88);
        // try-with-resources closes the stream even when compress throws, so the file is fully
        // written before its path is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Kept in a field so close can destroy the activity that writeDiary built; it stays null in
     * tests that never call writeDiary, such as pickSectionPhotosAndCover.
     */
    private ActivityController<DiaryReleaseActivity> controller;

    /** The activity stays registered on the app-wide EventBus until it is destroyed. */
    @After
    public void close() {
        // The null check skips tests that only build other activities; without the destroy, the
        // diary screen built by one test would outlive it.
        if (controller != null) controller.destroy();
    }

    /** A new diary with a city, a cover photo and two section photos, on the tab page. */
    private DiaryReleaseActivity writeDiary() throws Exception {
        // The upload answer lists two URLs in order; the release test looks for the second and the
        // draft test for the first in the save body, so both uploaded photos must reach the
        // request.
        server.answer("POST", "upload.example/v1.2.4/image/upload", "{\"response_code\":\"000\",\"result\":["
                + "{\"originName\":\"tempfile/\",\"fileUrl\":\"http://img.example/u1.jpg\"},"
                + "{\"originName\":\"tempfile/\",\"fileUrl\":\"http://img.example/u2.jpg\"}]}");
        server.answer("GET", "api.example/yonghu/v1.2.4/user/info", "{\"status\":\"success\",\"user_id\":\"u1\",\"nickname\":\"小张\"}");
        // Release and draft both post to this one save endpoint; the tests tell them apart only by
        // the status field in the body, 1 after release and 2 after saving a draft.
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/save", "{\"status\":\"success\",\"id\":\"55\"}");
        // setup drives the activity through create, start and resume, so its views are attached
        // before any click.
        controller = Robolectric.buildActivity(DiaryReleaseActivity.class,
                DiaryReleaseActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup();
        final DiaryReleaseActivity activity = controller.get();
        // Lets the work queued at start-up finish before the city row is clicked.
        settle();
        // The click starts a picker; getNextStartedActivity pops that intent and receiveResult
        // answers it as if a city had been chosen, so no real picker ever runs.
        activity.findViewById(R.id.item_city).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("city", "杭州"));
        // The right button moves on to the tab page; settle lets its fragments attach before
        // cover_image is looked up.
        activity.findViewById(R.id.right_btn).performClick();
        settle();
        activity.findViewById(R.id.cover_image).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("clip_path", photo("cover.jpg")));
        settle();
        // Section photos come back as one list under extra_img_path, here two fresh files from
        // photo.
        activity.findViewById(R.id.btn_choose).performClick();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("p1.jpg"));
        photos.add(photo("p2.jpg"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_img_path", photos));
        // The row with the edit box exists only after the picked photos are handled, so the test
        // waits for it instead of looking it up at once.
        assertTrue(waitFor(() -> activity.findViewById(R.id.row_edit) != null));
        ((EditText) activity.findViewById(R.id.row_edit)).setText("客厅用了浅灰色");
        return activity;
    }

    @Test
    public void releaseNewCheckInDiary() throws Exception {
        DiaryReleaseActivity activity = writeDiary();
        // The delete label and the visible first icon show the section row is in its editing state
        // before anything is released.
        assertEquals("删除", ((android.widget.TextView) activity.findViewById(R.id.row_button)).getText().toString());
        assertTrue(activity.findViewById(R.id.row_icon1).isShown());
        // On this page the right button releases; the save request is sent asynchronously, so the
        // test waits until one is recorded.
        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/live-diary/save").isEmpty()));
        String body = server.requests("wap.example/v1.2.4/hybrid/live-diary/save").get(0).body;
        // Title, city, section text, the second upload URL and status 1 are checked together; the
        // body is passed as the message so a failure prints what was sent.
        assertTrue(body, body.contains("小张的家") && body.contains("杭州") && body.contains("客厅用了浅灰色")
                && body.contains("http://img.example/u2.jpg") && body.contains("\"status\":1"));
        // After the save answer the activity finishes itself, which this wait confirms.
        assertTrue(waitFor(activity::isFinishing));
    }

    /** The skin tab shows the diary as written; a skin restyles it and its preview, 标准 restores it. */
    @Test
    public void pickDiarySkin() throws Exception {
        DiaryReleaseActivity activity = writeDiary();
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // The third tab holds the skin page; settle lets its child fragment attach before the
        // lookup below.
        settle();
        // The skin page is the third child fragment of the DiaryTabFragment in frame_layout; its
        // root holds the title, the section list and the list of skins.
        View skin = ((DiaryTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout))
                .getChildFragmentManager().getFragments().get(2).getView();
        TextView title = skin.findViewById(R.id.tv_title);
        RecyclerView skins = skin.findViewById(R.id.recycler_view1);
        assertEquals("小张的家", title.getText().toString());
        assertTrue(Views.texts(skin.findViewById(R.id.recycler_view)).contains("客厅用了浅灰色"));
        assertTrue(Views.texts(skins).contains("味道") && skins.getAdapter().getItemCount() == 16);

        // Picking a skin changes both the content background and the title colour; the preview
        // launched next must carry the same background.
        Views.tap(skins, Views.rowWithText(skins, "味道"));
        settle();
        assertEquals(Color.parseColor("#303038"), ((ColorDrawable) skin.findViewById(R.id.sv_content).getBackground()).getColor());
        assertEquals(Color.parseColor("#3d4e7b"), title.getCurrentTextColor());

        // The preview is built from the captured intent, which checks that the chosen skin travels
        // with the launch.
        activity.findViewById(R.id.preview_btn).performClick();
        NewLiveDiaryPreview2Activity preview = Robolectric.buildActivity(NewLiveDiaryPreview2Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(Color.parseColor("#303038"), ((ColorDrawable) preview.findViewById(R.id.sv_content).getBackground()).getColor());

        // Picking 标准 afterwards must bring back the white background and the default title colour,
        // so a skin can be undone and not only applied.
        Views.tap(skins, Views.rowWithText(skins, "标准"));
        settle();
        assertEquals(Color.WHITE, ((ColorDrawable) skin.findViewById(R.id.sv_content).getBackground()).getColor());
        assertEquals(Color.parseColor("#2d2d2d"), title.getCurrentTextColor());
        activity.findViewById(R.id.preview_btn).performClick();
        NewLiveDiaryPreview2Activity plain = Robolectric.buildActivity(NewLiveDiaryPreview2Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The section text still shows after switching back, so changing skins keeps the content.
        assertTrue(Views.texts(plain.findViewById(R.id.recycler_view)).contains("客厅用了浅灰色"));
    }

    @Test
    public void pickSectionPhotosAndCover() throws Exception {
        // Built without writeDiary, so controller stays null and close does nothing for this test.
        DiaryImagePickActivity photos = Robolectric.buildActivity(DiaryImagePickActivity.class,
                DiaryImagePickActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        // The grid fills asynchronously; the test needs at least two children before going on.
        assertTrue(waitFor(() -> grid.getChildCount() >= 2));

        CoverImagePickActivity cover = Robolectric.buildActivity(CoverImagePickActivity.class,
                CoverImagePickActivity.getStartIntent(RuntimeEnvironment.getApplication(), 1.5f)).setup().get();
        RecyclerView tiles = cover.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> tiles.getChildCount() >= 3));
        // The third tile, not one of the first two, is the one expected to open the released-image
        // list.
        tiles.getChildAt(2).performClick();
        assertEquals(ReleasedImageListActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveCheckInDiaryDraft() throws Exception {
        DiaryReleaseActivity activity = writeDiary();
        // The save button stores a draft through the same endpoint that release uses.
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/live-diary/save").isEmpty()));
        String body = server.requests("wap.example/v1.2.4/hybrid/live-diary/save").get(0).body;
        // The draft body carries status 2 and the first uploaded URL.
        assertTrue(body, body.contains("\"status\":2") && body.contains("http://img.example/u1.jpg"));
    }
}
