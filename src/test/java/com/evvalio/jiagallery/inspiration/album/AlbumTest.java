/*
 * Exercises the album screens: the album list, the create and edit form, the album detail page,
 * the picture picker for moving and deleting, the share page, and the full-screen browser. Every
 * test starts signed in as user 7 through the @Before method and registers canned replies. It then
 * drives views and checks the texts shown, the request bodies or queries sent, and the intents or
 * result codes produced. tapIn and inDialog reach row sub-views and dialog-fragment buttons. PICS,
 * ALBUMS and NONE are reply bodies shared across tests.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.SnapablePicActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.inspiration.album.InspritionAlbumShareEntity;
import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.evvalio.jiagallery.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static com.evvalio.jiagallery.designcase.Views.currentPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17–22: my albums; create, edit, delete one; view it; move or delete its pictures; share it; page through it. */
public class AlbumTest extends ServerTest {

    /**
     * PICS holds pictures 71 and 72 from cases 11 and 12. ALBUMS holds album 8 with two images and
     * album 9 with one.
     */
    static final String API = "api.example/v1.2.4";
    static final String PICS = "{\"records\":[{\"id\":\"71\",\"imgUrl\":\"http://img.example/71.jpg\",\"thumb\":\"http://img.example/71s.jpg\",\"caseId\":\"11\",\"labelId\":\"31\",\"labelName\":\"客厅\"},"
            + "{\"id\":\"72\",\"imgUrl\":\"http://img.example/72.jpg\",\"thumb\":\"http://img.example/72s.jpg\",\"caseId\":\"12\",\"labelId\":\"32\",\"labelName\":\"卧室\"}]}";
    static final String ALBUMS = "{\"records\":[{\"id\":\"8\",\"title\":\"我家客厅\",\"description\":\"暖色调\",\"imageCount\":2},"
            + "{\"id\":\"9\",\"title\":\"卧室灵感\",\"description\":\"简约\",\"imageCount\":1}]}";
    /**
     * An empty records array, queued after a full reply so a list that asks again receives nothing
     * more.
     */
    static final String NONE = "{\"records\":[]}";

    /**
     * Runs before every test, so each album call carries user_id or userId 7.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "7";
        user.nickname = "小周";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Finds a DialogFragment by tag and returns a view from its dialog. The fragment must already
     * be added under that tag, which is why each call below follows settle().
     */
    static View inDialog(FragmentActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    /** Taps the middle of view, inside a row of list, with a finger. */
    static void tapIn(RecyclerView list, View view) {
        // Both locations are in screen coordinates. The touch is placed at the view's centre and
        // then shifted by the list's origin, because the list receives it as its own coordinates.
        // For example, a 40×40 view at (100, 500) in a list at (0, 300) is touched at (120, 220).
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(listAt);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down then up at the same time and point, so the list sees a tap rather than a drag or a
        // long press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(event);
        }
    }

    /**
     * Builds an album bean as the edit and browse screens take it; only the description is fixed.
     */
    static InspirationPictureBean album(String id, String title, int count) {
        InspirationPictureBean bean = new InspirationPictureBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setDescription("暖色调");
        bean.setImageCount(count);
        return bean;
    }

    @Test
    public void myAlbums() throws Exception {
        // The first search returns both albums and the next returns NONE.
        server.answerInTurn("POST", API + "/hybrid/album/search", ALBUMS, NONE);
        server.answer("GET", API + "/hybrid/album/delete", "{\"statusCode\":200,\"type\":1}");
        InspirationAlbumActivity activity = Robolectric.buildActivity(InspirationAlbumActivity.class,
                InspirationAlbumActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("我家客厅") && texts(root).contains("卧室灵感")));
        // 2张 is album 8's imageCount of 2.
        assertTrue(texts(root).contains("2张"));
        assertEquals("7", JSON.parseObject(server.requests(API + "/hybrid/album/search").get(0).body).getString("user_id"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = rowWithText(list, "卧室灵感");
        // Tapping the row itself opens the detail screen for album 9.
        tapIn(list, row);
        assertEquals("9", started(activity, InspirationAlbumDetailActivity.class).getStringExtra("id"));

        // Tapping row_icon instead opens the edit_picture dialog, whose delete button opens the
        // delcheck confirmation. Each dialog needs settle() before it can be looked up.
        tapIn(list, row.findViewById(R.id.row_icon));
        settle();
        inDialog(activity, "edit_picture", R.id.del_btn).performClick();
        settle();
        inDialog(activity, "delcheck", R.id.ok_tv).performClick();
        assertTrue(waitFor(() -> !texts(root).contains("卧室灵感")));
        // Deletion is a GET with id and userId in the query, in that order.
        assertEquals("id=9&userId=7", server.requests(API + "/hybrid/album/delete").get(0).query);
        // Only the deleted row leaves; album 8 stays.
        assertTrue(texts(root).contains("我家客厅"));
    }

    @Test
    public void createEditAndDeleteAnAlbum() throws Exception {
        server.answer("POST", API + "/hybrid/album/save", "{\"statusCode\":200,\"result\":{\"id\":\"10\",\"title\":\"书房\",\"description\":\"安静\"}}");
        server.answer("GET", API + "/hybrid/album/delete", "{\"statusCode\":200,\"type\":1}");
        InspirationAlbumEditActivity create = Robolectric.buildActivity(InspirationAlbumEditActivity.class,
                InspirationAlbumEditActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("创建灵感集", ((TextView) create.findViewById(R.id.title_tv)).getText().toString());
        EditText title = create.findViewById(R.id.edit_text1);
        // Typing and then clearing the title must leave the save button disabled. The button
        // follows the current text, not merely whether the field was ever edited.
        title.setText("书");
        title.setText("");
        assertFalse(create.findViewById(R.id.right_btn).isEnabled());
        title.setText("书房");
        ((EditText) create.findViewById(R.id.edit_text2)).setText("安静");
        create.findViewById(R.id.right_btn).performClick();
        // A successful save finishes the screen, and the result object of the reply becomes the
        // atlas extra with id 10.
        assertTrue(waitFor(create::isFinishing));
        JSONObject body = JSON.parseObject(server.requests(API + "/hybrid/album/save").get(0).body);
        assertEquals("书房", body.getString("title"));
        assertEquals("安静", body.getString("description"));
        assertEquals("7", body.getString("user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        InspirationPictureBean created = shadowOf(create).getResultIntent().getParcelableExtra("atlas");
        assertEquals("10", created.getId());

        InspirationAlbumEditActivity edit = Robolectric.buildActivity(InspirationAlbumEditActivity.class,
                InspirationAlbumEditActivity.getStartIntent(RuntimeEnvironment.getApplication(), album("8", "我家客厅", 2))).setup().get();
        assertEquals("编辑灵感集", ((TextView) edit.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("我家客厅", ((EditText) edit.findViewById(R.id.edit_text1)).getText().toString());
        edit.findViewById(R.id.del_btn).performClick();
        settle();
        // The confirmation is the only fragment shown, so it is fetched by index rather than by
        // tag.
        DialogFragment check = (DialogFragment) edit.getSupportFragmentManager().getFragments().get(0);
        check.getDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("id=8&userId=7", server.requests(API + "/hybrid/album/delete").get(0).query);
        // After deleting, the edit screen returns -12, a code distinct from the RESULT_OK returned
        // by the save path above.
        assertEquals(-12, shadowOf(edit).getResultCode());
    }

    @Test
    public void viewAnAlbum() throws Exception {
        server.answer("GET", API + "/hybrid/album/detail", "{\"statusCode\":200,\"result\":{\"id\":\"8\",\"title\":\"我家客厅\","
                + "\"description\":\"暖色调\",\"pageUrl\":\"http://share.example/album/8\",\"imageCount\":2}}");
        // The first pictures reply is PICS and later ones are NONE.
        server.answerInTurn("POST", API + "/hybrid/album/pictures", PICS, NONE);
        InspirationAlbumDetailActivity activity = Robolectric.buildActivity(InspirationAlbumDetailActivity.class,
                InspirationAlbumDetailActivity.getStarIntent(RuntimeEnvironment.getApplication(), "8")).setup().get();
        View root = activity.getWindow().getDecorView();
        // 共2张图片 comes from the imageCount in the detail reply.
        assertShown(root, waitFor(() -> texts(root).contains("共2张图片")));
        assertTrue(texts(root).contains("我家客厅"));
        assertTrue(texts(root).contains("暖色调"));
        assertEquals("8", JSON.parseObject(server.requests(API + "/hybrid/album/pictures").get(0).body).getString("id"));

        RecyclerView grid = activity.findViewById(R.id.pics_section);
        // Adapter position 2 holds picture 72, the second picture, so one item comes before the
        // pictures in this grid.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent picture = started(activity, SnapablePicActivity.class);
        assertEquals("72", picture.getStringExtra("design_case_pic_id"));
        assertTrue(picture.getBooleanExtra("Only_One_Pic", false));

        // img_shape starts the share screen with an entity carrying both pictures and the detail's
        // pageUrl.
        activity.findViewById(R.id.img_shape).performClick();
        InspritionAlbumShareEntity shared = started(activity, InspritionAlbumShareActivity.class).getParcelableExtra("ExtraData");
        assertEquals(2, shared.getImageList().size());
        assertEquals("http://share.example/album/8", shared.getPageUrl());
    }

    @Test
    public void moveOrDeleteAnAlbumsPictures() throws Exception {
        // Four replies are served in turn. First comes the full page, then its end, then after the
        // delete a page holding only picture 72 (PICS cut from that record onward), then its end.
        // Four pictures requests are awaited at the end of this test.
        server.answerInTurn("POST", API + "/hybrid/album/pictures", PICS, NONE, "{\"records\":[" + PICS.substring(PICS.indexOf("{\"id\":\"72\"")), NONE);
        server.answer("GET", API + "/hybrid/album/list", ALBUMS);
        server.answer("POST", API + "/hybrid/album/picture/delete", "{\"statusCode\":200,\"type\":4}");
        server.answer("POST", API + "/hybrid/album/picture/move", "{\"statusCode\":200,\"type\":3}");
        InspirationAlbumPicsEditActivity activity = Robolectric.buildActivity(InspirationAlbumPicsEditActivity.class,
                InspirationAlbumPicsEditActivity.getStarIntent(RuntimeEnvironment.getApplication(), "8")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pics_section);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        // With nothing selected, delete only shows the toast 未选中内容.
        activity.findViewById(R.id.tv_delete).performClick();
        assertEquals("未选中内容", ShadowToast.getTextOfLatestToast());

        // Tapping img on a cell selects it, and tv_check_count shows how many cells are selected.
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_check_count)).getText().toString());
        activity.findViewById(R.id.tv_delete).performClick();
        settle();
        inDialog(activity, "picdel", R.id.ok_tv).performClick();
        // After the picdel confirmation the grid reloads with one cell left, picture 72.
        assertTrue(waitFor(() -> grid.getChildCount() == 1));
        assertEquals("71", JSON.parseObject(server.requests(API + "/hybrid/album/picture/delete").get(0).body).getJSONArray("id_list").getString(0));

        grid.getChildAt(0).findViewById(R.id.img).performClick();
        // tv_move lists the albums from /hybrid/album/list. Choosing 卧室灵感 sends old_id 8, new_id 9
        // and the selected ids in id_list.
        activity.findViewById(R.id.tv_move).performClick();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("卧室灵感")));
        rowWithText(activity.findViewById(R.id.rl_list), "卧室灵感").performClick();
        assertTrue(waitFor(() -> "已移动到「 卧室灵感 」".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject moved = JSON.parseObject(server.requests(API + "/hybrid/album/picture/move").get(0).body);
        assertEquals("8", moved.getString("old_id"));
        assertEquals("9", moved.getString("new_id"));
        assertEquals("72", moved.getJSONArray("id_list").getString(0));
        // A successful move finishes the picker with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Waits until the fourth queued reply has been asked for, then settles so no request is
        // still running when the test ends.
        assertTrue(waitFor(() -> server.requests(API + "/hybrid/album/pictures").size() == 4));
        settle();
    }

    /** An album of 小周's as its share page receives it. */
    private static InspritionAlbumShareEntity shareEntity(String id, String title, List<MeituListEntity.MeituBean> pictures) {
        InspritionAlbumShareEntity entity = new InspritionAlbumShareEntity();
        entity.setId(id);
        entity.setTitle(title);
        entity.setUserName("小周");
        entity.setPageUrl("http://share.example/album/" + id);
        entity.setImageList(pictures);
        return entity;
    }

    @Test
    public void shareAnAlbumAsACollage() throws Exception {
        InspritionAlbumShareEntity entity = shareEntity("8", "我家客厅", JSON.parseObject(PICS, MeituListEntity.class).getRecords());
        entity.setDescription("暖色调");
        // Counts the files in the temp directory before the screen opens, or 0 if the directory
        // does not exist yet.
        File dir = new File(FileUtils.getTempFileDir());
        int before = dir.exists() ? dir.list().length : 0;
        InspritionAlbumShareActivity activity = Robolectric.buildActivity(InspritionAlbumShareActivity.class,
                InspritionAlbumShareActivity.getStartIntent(RuntimeEnvironment.getApplication(), entity)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Advances the main looper by 300 ms so delayed work on the share page runs before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertShown(root, waitFor(() -> texts(root).contains("我家客厅") && texts(root).contains("小周")));
        // Each poll advances the looper another 100 ms. The check passes once the temp directory
        // holds more files than before, showing the share screen wrote a file.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dir.exists() && dir.list().length > before;
        }));

        // Copying the link puts the entity's pageUrl on the clipboard and shows a toast.
        activity.findViewById(R.id.ly_share_copyline).performClick();
        assertEquals("已将链接复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/album/8", clipboard.getText().toString());
    }

    @Test
    public void shareAnAlbumWithoutPictures() throws Exception {
        // With an empty picture list, the title and user name must still render.
        InspritionAlbumShareEntity entity = shareEntity("9", "卧室灵感", new ArrayList<>());
        InspritionAlbumShareActivity activity = Robolectric.buildActivity(InspritionAlbumShareActivity.class,
                InspritionAlbumShareActivity.getStartIntent(RuntimeEnvironment.getApplication(), entity)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("卧室灵感") && texts(root).contains("小周")));
    }

    @Test
    public void albumPagesSurviveRecreation() throws Exception {
        MeituListEntity pics = JSON.parseObject(PICS, MeituListEntity.class);
        ActivityController<AlbumBrowseActivity> controller = Robolectric.buildActivity(AlbumBrowseActivity.class,
                AlbumBrowseActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), 0, pics, album("8", "我家客厅", 2))).setup();
        // recreate destroys and rebuilds the activity, so the page index and picture must be
        // restored from saved state.
        controller.recreate();
        settle();
        // page_index shows the position plus one, over the picture count; position 0 of 2 gives
        // 1/2.
        assertEquals("1/2", ((TextView) controller.get().findViewById(R.id.page_index)).getText().toString());
        assertTrue(currentPicture(controller.get()).contains("http://img.example/71.jpg"));
    }

    @Test
    public void pageThroughAnAlbum() throws Exception {
        server.answer("POST", API + "/hybrid/album/picture/delete", "{\"statusCode\":200,\"type\":4}");
        server.answer("POST", API + "/hybrid/album/picture/add", "{\"statusCode\":200,\"type\":2}");
        MeituListEntity pics = JSON.parseObject(PICS, MeituListEntity.class);
        AlbumBrowseActivity activity = Robolectric.buildActivity(AlbumBrowseActivity.class, AlbumBrowseActivity.getStartPageIntent(
                RuntimeEnvironment.getApplication(), 0, pics, album("8", "我家客厅", 2))).setup().get();
        TextView index = activity.findViewById(R.id.page_index);
        assertEquals("1/2", index.getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertEquals("2/2", index.getText().toString());
        View collect = activity.findViewById(R.id.collect_btn);
        // The picture starts selected because the browser was opened on album 8, which already
        // holds it.
        assertTrue(collect.isSelected());

        // The first tap removes picture 72 from the album, and the second tap adds it back to
        // album 8.
        collect.performClick();
        assertTrue(waitFor(() -> server.requests(API + "/hybrid/album/picture/delete").size() == 1));
        assertEquals("72", JSON.parseObject(server.requests(API + "/hybrid/album/picture/delete").get(0).body).getJSONArray("id_list").getString(0));
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(waitFor(() -> "已添加到「 我家客厅 」".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject added = JSON.parseObject(server.requests(API + "/hybrid/album/picture/add").get(0).body);
        assertEquals("72", added.getString("entity_id"));
        assertEquals("8", added.getString("inspiration_id"));
        assertNotNull(activity.findViewById(R.id.photo_view));
    }
}
