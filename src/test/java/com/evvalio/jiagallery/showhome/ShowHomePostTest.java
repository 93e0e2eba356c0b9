/*
 * Drives the whole publishing path. Photos are written as JPEG files into the external DCIM
 * folder, and a ContentProvider under the "media" authority serves them as a media store. The test
 * then walks from PickPhotoActivity through PhotoEditActivity to ShowHomeReleaseActivity, building
 * each from the intent the previous one started. The upload reply has to name the files the app
 * writes, so the test waits for new files in the temp folder and only then registers that reply. A
 * second test checks that a campaign id passed in the intent leaves the campaign label empty when
 * the server lists no joinable campaigns; logIn is shared with the other show-home tests.
 */
package com.evvalio.jiagallery.showhome;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a show-home post from photos in the device's storage. */
public class ShowHomePostTest extends ServerTest {

    /** The device's media store: the pictures in DCIM, then those the app adds. */
    public static class Gallery extends ContentProvider {
        /**
         * Row i of every cursor has _ID i+1, so the order of this list fixes each picture's id:
         * DCIM pictures first, then inserted ones appended after them.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // listFiles returns null when DCIM does not exist, and Arrays.sort would then throw,
            // so the provider has to be created after the photos are written, as the test does.
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
            // Sorting by path makes ids independent of directory order: a.jpg gets id 1 and b.jpg
            // id 2.
            Arrays.sort(files);
            for (File f : files) {
                paths.add(f.getPath());
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // A URI ending in "media" matches every row, and one ending in a number matches
                // only the row with that id, e.g. ".../2" gives b.jpg; any other last segment
                // gives an empty cursor.
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id is the new list size, which matches the i+1 rule in query: a third
            // picture gets id 3.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Saves user u1 as the signed-in user; the user_id and owner_id values the tests look for in
     * request bodies come from here.
     */
    static void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小林";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Writes a 60 by 40 single-colour JPEG, creating the folder if needed; the width of 60 is what
     * the add request is later expected to report.
     */
    static void photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A finger's tap on the row at position, as RecyclerItemClickListener reads it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the recycler, and the recycler receives the events
        // directly, so these are the row's centre in the frame the list reads.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same down time with an event time 50 ms later makes a short press, read as a tap
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void publishShowHomePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        photo(dcim, "a.jpg", Color.RED);
        photo(dcim, "b.jpg", Color.BLUE);
        // The provider is created only after both photos exist, so onCreate lists two files.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        server.answer("GET", "wap.example/v1.2.4/hybrid/show-home/campaign/joinable", "{\"status\":\"success\",\"list\":["
                + "{\"id\":\"c1\",\"title\":\"小户型征集\",\"reward_status\":1},{\"id\":\"c2\",\"title\":\"北欧风征集\",\"reward_status\":0}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/add", "{\"status\":\"success\",\"id\":\"sh9\",\"showHomeCount\":3,\"fansCount\":5}");

        // pick both photos
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, PickPhotoActivity.getStartIntent(app)).setup().get();
        RecyclerView grid = pick.findViewById(R.id.recycler_view);
        // Two photos give three grid items, so the grid holds one entry besides the pictures, and
        // the taps that follow use positions 1 and 2.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3));
        tap(grid, 1);
        tap(grid, 2);
        TextView next = pick.findViewById(R.id.ibtn_right);
        // The button label counts the selected photos: 2 after two taps.
        assertEquals("继续(2)", next.getText().toString());
        next.performClick();

        // keep the photos as they are
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // The title shows the first of two photos, formatted through edit_photo_format with 1 and
        // 2.
        assertEquals(getString(R.string.edit_photo_format, 1, 2), ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        edit.findViewById(R.id.ibtn_right).performClick();
        // The next activity is started asynchronously, so the test waits until an intent is queued
        // before taking it.
        assertTrue(waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null));

        // write, join a campaign, send
        ShowHomeReleaseActivity release = Robolectric.buildActivity(ShowHomeReleaseActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        RecyclerView campaigns = release.findViewById(R.id.recycler_view1);
        assertTrue(waitFor(() -> campaigns.getChildCount() == 2));
        // Child 1 is the second campaign, c2, which the add request must later carry as
        // campaign_id.
        campaigns.getChildAt(1).performClick();
        assertEquals("#北欧风征集#", ((TextView) release.findViewById(R.id.tv_camplabel)).getText().toString());
        ((EditText) release.findViewById(R.id.edit_text_view)).setText("我家的客厅");
        File temp = new File(FileUtils.getTempFileDir());
        // Files already in the temp folder are counted first, so the loop below waits for exactly
        // two new ones, one per picked photo.
        int before = count(temp);
        release.findViewById(R.id.submit_btn).performClick();
        // the server names each uploaded file as the app sent it
        long end = System.currentTimeMillis() + 10000;
        // The loop gives up after ten seconds, so it ends even if the files never appear, and the
        // assertions below then fail.
        while (count(temp) < before + 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        StringBuilder uploaded = new StringBuilder();
        // Every file in the folder, older ones included, is named in the reply, each with
        // originName equal to its file name and a URL under img.example.
        for (File f : temp.listFiles()) {
            uploaded.append(uploaded.length() == 0 ? "" : ",").append(String.format(
                    "{\"originName\":\"%s\",\"fileUrl\":\"http://img.example/%s\"}", f.getName(), f.getName()));
        }
        // This reply is registered only now, after the files exist, because it has to carry their
        // names.
        server.answer("POST", "upload.example/v1.2.4/image/upload", "{\"response_code\":\"000\",\"result\":[" + uploaded + "]}");

        assertTrue(waitFor(() -> shadowOf(release).peekNextStartedActivity() != null));
        Intent share = shadowOf(release).getNextStartedActivity();
        assertEquals(ShowHomeShareActivity.class.getName(), share.getComponent().getClassName());
        String body = server.requests("wap.example/v1.2.4/hybrid/show-home/add").get(0).body;
        // Splitting on the image URL prefix gives three pieces when the prefix occurs exactly
        // twice, once per uploaded photo; width 60 comes from the bitmaps written by photo.
        assertTrue(body, body.contains("\"content\":\"我家的客厅\"") && body.contains("\"campaign_id\":\"c2\"")
                && body.contains("\"user_id\":\"u1\"") && body.split("http://img.example/").length == 3 && body.contains("\"width\":60"));
    }

    @Test
    public void postIntoACampaignWhenNoneIsJoinable() throws Exception {
        logIn();
        // The reply has a status but no list, which is the case with no joinable campaigns.
        server.answer("GET", "wap.example/v1.2.4/hybrid/show-home/campaign/joinable", "{\"status\":\"success\"}");
        ShowHomeReleaseActivity release = Robolectric.buildActivity(ShowHomeReleaseActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ShowHomeReleaseActivity.class).putExtra("campaignId", "c1")).setup().get();
        // Waiting for the request and then settling lets the empty reply be handled before the
        // label is read. The campaign id from the intent alone does not fill the label.
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/show-home/campaign/joinable").isEmpty()));
        settle();
        assertEquals("", ((TextView) release.findViewById(R.id.tv_camplabel)).getText().toString());
    }

    static int count(File dir) {
        String[] names = dir.list();
        // dir.list returns null when the folder does not exist, which counts as zero.
        return names == null ? 0 : names.length;
    }

    static String getString(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
