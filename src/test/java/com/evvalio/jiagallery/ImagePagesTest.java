/*
 * Drives four picture screens under Robolectric, using ServerTest's server and looper helpers: the
 * full-screen viewer and its page counter, the recommend button that leads to the custom-made
 * steps, the list of the user's released images loaded from the server, and the photo picker. The
 * picker reads its photos from MediaProvider, which the test registers under the media store
 * authority, and its grid puts a camera cell before them. Screens that load asynchronously are
 * polled with waitFor, because setup() alone does not wait for network or loader results.
 */
package com.evvalio.jiagallery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evvalio.jiagallery.custommade.CustomMadeStepActivity;
import com.selsavex.android.data.entity.Picture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos, picking a released image, images full screen, the recommend page. */
public class ImagePagesTest extends ServerTest {

    /**
     * Only the URL differs between pictures; width and height are always 800 by 600.
     */
    private static Picture picture(String url) {
        Picture picture = new Picture();
        picture.setUrl(url);
        picture.setWidth(800);
        picture.setHeight(600);
        return picture;
    }

    @Test
    public void imagesFullScreen() throws Exception {
        ArrayList<Picture> pictures = new ArrayList<>();
        pictures.add(picture("http://img.example/1.jpg"));
        pictures.add(picture("http://img.example/2.jpg"));
        pictures.add(picture("http://img.example/3.jpg"));
        // The start index is zero-based, so index 1 of three pictures makes the counter read 2/3.
        Intent intent = ShowLargeImageActivity.getStartIntent(RuntimeEnvironment.application, pictures, 1);
        ShowLargeImageActivity activity = Robolectric.buildActivity(ShowLargeImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        TextView index = (TextView) activity.findViewById(R.id.page_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", index.getText().toString());
        // Changing the page must update the counter, here to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendADesignForMe() {
        // The started intent is read from the shadow; CustomMadeStepActivity is not actually
        // launched.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.go_next).performClick();
        assertEquals(CustomMadeStepActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickOneOfMyReleasedImages() throws Exception {
        // The list request carries the saved user's id, so a user is saved first and its id 1001
        // is checked in the request body.
        com.evvalio.jiagallery.model.UserInfo user = new com.evvalio.jiagallery.model.UserInfo();
        user.user_id = "1001";
        MainApplication.getInstance().saveUserInfo(user);
        // The answer holds two records; the second one's URL is what the activity must return
        // after child 1 is clicked.
        server.answer("POST", "gallery.example/v1.2.4/user/image/list", "{\"status\":\"success\",\"total\":2,\"records\":["
                + "{\"url\":\"http://img.example/k.jpg\",\"width\":800,\"height\":600},"
                + "{\"url\":\"http://img.example/b.jpg\",\"width\":800,\"height\":600}]}");
        ReleasedImageListActivity activity = Robolectric.buildActivity(ReleasedImageListActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view);
        // Both the adapter count and the laid-out child count must reach 2, because getChildAt(1)
        // needs the row view, not just the data.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(
                server.requests("gallery.example/v1.2.4/user/image/list").get(0).body);
        assertEquals("1001", body.getString("user_id"));
        // Each page of the list asks for 30 images.
        assertEquals(30, body.getIntValue("page_size"));
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        // Picking an image finishes the activity with RESULT_OK and returns its URL under
        // extra_url.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://img.example/b.jpg", shadowOf(activity).getResultIntent().getStringExtra("extra_url"));
    }

    @Test
    public void pickPhotosFromGalleryOrCamera() throws Exception {
        // Both permissions are granted before the picker starts, so it can read the media store
        // and open the camera.
        shadowOf(RuntimeEnvironment.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        // Without this registration the picker's media query would get none of the two rows.
        Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        PickPhotoActivity activity = Robolectric.buildActivity(PickPhotoActivity.class,
                PickPhotoActivity.getStartIntent(RuntimeEnvironment.application, 0, "选择头像")).setup().get();
        // The title passed in the start intent must show in tv_title.
        assertEquals("选择头像", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gv);
        // Three cells means the camera cell plus the two photos; if the wait times out, the
        // message shows the count actually reached.
        assertTrue("cells " + grid.getAdapter().getCount(), waitFor(() -> grid.getAdapter().getCount() == 3));
        assertTrue("cells " + grid.getChildCount(), waitFor(() -> grid.getChildCount() == 3));

        // Two photo clicks go over the picker's limit of one, so the latest toast must be the
        // limit message.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("最多只能选择1张图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // tv_right confirms the choice: the activity finishes and returns the chosen path under
        // url.
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("/sdcard/DCIM/new.png", shadowOf(activity).getResultIntent().getStringExtra("url"));

        // A fresh picker is needed for the camera path, since the first one has already finished.
        PickPhotoActivity second = Robolectric.buildActivity(PickPhotoActivity.class,
                PickPhotoActivity.getStartIntent(RuntimeEnvironment.application, 0, "选择头像")).setup().get();
        android.widget.GridView cells = (android.widget.GridView) second.findViewById(R.id.gv);
        assertTrue(waitFor(() -> cells.getChildCount() > 0));
        // Cell 0 is the camera cell: its click starts an ACTION_IMAGE_CAPTURE intent carrying an
        // output Uri.
        cells.getChildAt(0).performClick();
        Intent camera = shadowOf(second).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output file's path is kept so it can be compared with the path the picker returns.
        String path = ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        // A RESULT_OK with no data must be enough: the picker returns the file it asked the camera
        // to write, and then finishes.
        shadowOf(second).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertEquals(path, shadowOf(second).getResultIntent().getStringExtra("url"));
    }

    /** The media store's answer: two photos, one path a row in the DATA column. */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * The picker only queries, so insert, delete and update change nothing here.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // Projection, selection and sort order are ignored: every query gets the same two
            // rows, old.jpg before new.png.
            android.database.MatrixCursor photos = new android.database.MatrixCursor(
                    new String[]{android.provider.MediaStore.Images.Media.DATA});
            photos.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            photos.addRow(new Object[]{"/sdcard/DCIM/new.png"});
            return photos;
        }
    }
}
