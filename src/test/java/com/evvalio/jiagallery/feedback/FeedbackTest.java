/*
 * Exercises sending feedback and reading the feedback thread against the stubbed server from
 * ServerTest, with a user saved before each test. The send test walks through the rule that
 * enables submit, the photo picker round trip through receiveResult, the upload and submit
 * requests and the dialog that follows. The read test checks that the list fills, that the user id
 * goes into the query and where the publish button leads. photo writes small PNG files to the
 * cache dir for the picker result, and settle runs after every test.
 */
package com.evvalio.jiagallery.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending feedback with photos, reading the feedback thread. */
public class FeedbackTest extends ServerTest {

    /**
     * Saves the user whose id both the submit body and the list query are expected to carry.
     */
    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        user.phone = "13812345678";
        user.nickname = "小林";
        MainApplication.getInstance().saveUserInfo(user);
    }

    @After
    public void finishRequests() throws Exception {
        // Settles after each test so work a test started is not still pending when the next one
        // begins.
        settle();
    }

    @Test
    public void sendFeedbackWithPhotos() throws Exception {
        // Two upload URLs in the order of the picked files; the submit body must list them in that
        // same order.
        server.answer("POST", "upload.example/v1.2.4/image/upload",
                "{\"response_code\":\"000\",\"result\":[{\"fileUrl\":\"http://img.example/a.jpg\"},{\"fileUrl\":\"http://img.example/b.jpg\"}]}");
        server.answer("POST", "api.example/v1.2.4/feedback/submit", "{\"status\":\"success\"}");
        SendFeedbackActivity activity = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        TextView submit = (TextView) activity.findViewById(R.id.tv_right);
        EditText content = (EditText) activity.findViewById(R.id.content);
        // A two-character text padded with spaces keeps submit disabled while the seven-character
        // sentence enables it, so non-empty input alone is not enough.
        content.setText("  好用 ");
        assertFalse(submit.isEnabled());
        content.setText("图片加载太慢了");
        assertTrue(submit.isEnabled());

        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The grid starts with a single cell; clicking it launches PickImageActivity with a
        // maxCount of 4.
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("maxCount", 0));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("a.png"));
        photos.add(photo("b.png"));
        // Answering the pick with two paths must update the counter to two of four.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("urlList", photos));
        assertEquals("已选2/4张", ((TextView) activity.findViewById(R.id.image_count)).getText().toString());

        submit.performClick();
        // Submit first uploads and then posts the feedback; the wait covers the submit request and
        // a showing dialog that contains the expected text.
        assertTrue(waitFor(() -> server.requests("api.example/v1.2.4/feedback/submit").size() == 1
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Texts.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "123456789")));
        // Exactly one upload request for two photos, so they are sent together in a single call.
        assertEquals(1, server.requests("upload.example/v1.2.4/image/upload").size());
        JSONObject body = JSON.parseObject(server.requests("api.example/v1.2.4/feedback/submit").get(0).body);
        assertEquals("1001", body.getString("user_id"));
        assertEquals("图片加载太慢了", body.getString("content"));
        // The images field holds the uploaded URLs as a JSON array in upload order, not the local
        // file paths.
        assertEquals("[\"http://img.example/a.jpg\",\"http://img.example/b.jpg\"]", body.getJSONArray("images").toJSONString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Texts.shows(dialog.getWindow().getDecorView(), "123456789"));
        // The activity reports RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void readMyFeedbackThread() throws Exception {
        // Two messages with types 0 and 1; the list must show both contents.
        server.answer("GET", "api.example/v1.2.4/feedback/list", "{\"status\":\"success\",\"totalCount\":2,\"feedMsgs\":["
                + "{\"type\":0,\"content\":\"收藏夹打不开\",\"time\":\"2026-12-01 10:00:00\"},"
                + "{\"type\":1,\"content\":\"已修复，请更新\",\"time\":\"2026-12-02 09:00:00\"}]}");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The RecyclerView sits inside the pull-to-refresh widget found in feed_back_list, and
        // getRefreshableView unwraps it.
        android.support.v7.widget.RecyclerView list = ((com.evvalio.jiagallery.widget.pull.PullToRefreshRecyclerView)
                activity.findViewById(R.id.feed_back_list).findViewById(R.id.recyclerView)).getRefreshableView();
        // On failure the message prints every recorded request, and the next assertion prints the
        // texts the list shows.
        assertTrue(server.requests().toString(), waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(Texts.of(activity.findViewById(R.id.feed_back_list)).toString(),
                waitFor(() -> Texts.shows(activity.findViewById(R.id.feed_back_list), "已修复，请更新")));
        assertTrue(Texts.shows(activity.findViewById(R.id.feed_back_list), "收藏夹打不开"));
        // The list request carries the saved user id in its query string.
        assertTrue(server.requests("api.example/v1.2.4/feedback/list").get(0).query.contains("user_id=1001"));

        // The publish button inside the list opens SendFeedbackActivity.
        activity.findViewById(R.id.feed_back_list).findViewById(R.id.publish_button).performClick();
        assertEquals(SendFeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String photo(String name) throws Exception {
        // Writes a 40×30 PNG into the cache dir and returns getPath of the file; the picker result
        // carries that path under urlList.
        File file = new File(RuntimeEnvironment.application.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
