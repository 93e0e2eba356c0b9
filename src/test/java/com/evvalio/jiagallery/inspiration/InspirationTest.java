/*
 * Drives three inspiration screens under Robolectric against a canned server. It checks both the
 * requests each screen sends and the activities it starts. Each test registers replies for the
 * paths it will hit and builds the activity from its own start intent. It then waits for the
 * expected texts, taps views, and reads back the started intent or the recorded request body. Only
 * the album test signs a user in, through logIn, before building its activity.
 */
package com.evvalio.jiagallery.inspiration;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.SnapablePicActivity;
import com.evvalio.jiagallery.designcase.Views;
import com.evvalio.jiagallery.inspiration.album.DailyRecmdActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.tap;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14–16: inspiration pictures by space tab, today's recommended pictures, saving a picture to an album. */
public class InspirationTest extends ServerTest {

    /**
     * Host and version prefixes joined to each path, both when a reply is registered and when
     * recorded requests are looked up. WAP carries the design-case and inspiration paths, and API
     * carries the album paths.
     */
    static final String WAP = "wap.example/v1.2.4";
    static final String API = "api.example/v1.2.4";

    /**
     * Saves a user with id 7 in the application object before the activity is built, so the album
     * calls made later run under a signed-in user.
     */
    static void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "7";
        user.nickname = "小周";
        user.phone = "13800000000";
        MainApplication.getInstance().saveUserInfo(user);
    }

    @Test
    public void inspirationBySpaceTab() throws Exception {
        // Two labels of category 1 answer the label list. The pictures reply returns the same two
        // pictures for whichever label is asked, so 白色客厅 appears on the first tab.
        server.answer("GET", WAP + "/hybrid/design-case/space-label/list", "{\"status\":\"success\",\"records\":["
                + "{\"labelId\":31,\"labelName\":\"客厅\",\"categoryId\":1},{\"labelId\":32,\"labelName\":\"卧室\",\"categoryId\":1}]}");
        server.answer("POST", WAP + "/hybrid/design-case/space-label/pictures", "{\"status\":\"success\",\"total\":2,\"records\":["
                + "{\"id\":\"51\",\"imageurl\":\"http://img.example/51.jpg\",\"imgwidth\":400,\"imgheight\":300,\"description\":\"原木客厅\",\"userName\":\"小李\"},"
                + "{\"id\":\"52\",\"imageurl\":\"http://img.example/52.jpg\",\"imgwidth\":400,\"imgheight\":300,\"description\":\"白色客厅\",\"userName\":\"小赵\"}]}");
        InspirationIndexActivity activity = Robolectric.buildActivity(InspirationIndexActivity.class,
                InspirationIndexActivity.getStartIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for 卧室 shows the label list arrived, and waiting for 白色客厅 shows the picture page
        // arrived; either check alone could pass before the other reply is drawn.
        assertShown(root, waitFor(() -> texts(root).contains("卧室") && texts(root).contains("白色客厅")));
        assertTrue(texts(root).contains("客厅"));
        // The first pictures request must name label 31, the first label in the list, which shows
        // the first tab loads on start.
        JSONObject body = JSON.parseObject(server.requests(WAP + "/hybrid/design-case/space-label/pictures").get(0).body);
        assertEquals("31", body.getString("label_id"));

        // The ViewPager's first child is the page for label 31, and its recycler_view is that
        // page's picture grid.
        RecyclerView grid = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.recycler_view);
        tap(grid, rowWithText(grid, "白色客厅"));
        // Tapping the second picture passes its id 52 and the tab's label 31 on to
        // SnapablePicActivity.
        Intent next = started(activity, SnapablePicActivity.class);
        assertEquals("52", next.getStringExtra("design_case_pic_id"));
        assertEquals("31", next.getStringExtra("label_id"));

        // more_tab opens a popup listing the labels; the application shadow's latest popup window
        // is that list.
        activity.findViewById(R.id.more_tab).performClick();
        android.widget.PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertShown(labels.getContentView(), waitFor(() -> texts(labels.getContentView()).contains("卧室")));
        Views.findText(labels.getContentView(), "卧室").performClick();
        // Picking 卧室, the second label, moves the pager to index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void todaysRecommendedPictures() throws Exception {
        // Each record carries its own category and label, unlike the tab grid, where the label
        // comes from the tab.
        server.answer("GET", WAP + "/hybrid/inspiration/daily-recommend/today", "{\"id\":3,\"hasSupported\":false,\"records\":["
                + "{\"id\":\"61\",\"thumb\":\"http://img.example/61.jpg\",\"categoryId\":1,\"labelId\":31,\"labelName\":\"客厅\"},"
                + "{\"id\":\"62\",\"thumb\":\"http://img.example/62.jpg\",\"categoryId\":1,\"labelId\":32,\"labelName\":\"卧室\"}]}");
        DailyRecmdActivity activity = Robolectric.buildActivity(DailyRecmdActivity.class,
                DailyRecmdActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView grid = activity.findViewById(R.id.pics_section);
        // Two children means both records are bound; child 1 is picture 62.
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).performClick();
        Intent next = started(activity, SnapablePicActivity.class);
        assertEquals("62", next.getStringExtra("design_case_pic_id"));
        // The daily list opens the picture with Only_One_Pic set, which the tab grid above does
        // not check.
        assertTrue(next.getBooleanExtra("Only_One_Pic", false));

        // This test never calls logIn, so the right toolbar action must send the user to
        // LoginActivity.
        activity.findViewById(R.id.layout_toolbar_right).performClick();
        assertNotNull(started(activity, LoginActivity.class));
    }

    @Test
    public void saveAPictureToAnAlbumAndRemoveIt() throws Exception {
        // Signed in as user 7 so the collect, add and delete calls run for that user.
        logIn();
        // addToAlbum false makes the collect button start unselected. The empty pictures reply
        // answers the label pictures request this screen also makes.
        server.answer("POST", WAP + "/hybrid/design-case/picture/detail", "{\"id\":\"51\",\"imageUrl\":\"http://img.example/51.jpg\","
                + "\"imgWidth\":800,\"imgHeight\":600,\"description\":\"原木客厅\",\"addToAlbum\":false}");
        server.answer("POST", WAP + "/hybrid/design-case/space-label/pictures", "{\"status\":\"success\",\"total\":0,\"records\":[]}");
        server.answer("GET", API + "/hybrid/album/list", "{\"records\":[{\"id\":\"8\",\"title\":\"我家客厅\",\"imageCount\":3},"
                + "{\"id\":\"9\",\"title\":\"卧室灵感\",\"imageCount\":1}]}");
        server.answer("POST", API + "/hybrid/album/picture/add", "{\"statusCode\":200,\"type\":2}");
        server.answer("POST", API + "/hybrid/album/picture/delete", "{\"statusCode\":200,\"type\":4}");
        // Arguments are picture 51, an empty string, category 1, label 31 and the label name 客厅.
        SnapablePicActivity activity = Robolectric.buildActivity(SnapablePicActivity.class, SnapablePicActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "51", "", "1", "31", "客厅")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("原木客厅")));

        // The first tap on tv_collect shows the albums from /hybrid/album/list inside this
        // activity's rl_list.
        activity.findViewById(R.id.tv_collect).performClick();
        assertShown(root, waitFor(() -> texts(root).contains("卧室灵感")));
        RecyclerView albums = activity.findViewById(R.id.rl_list);
        rowWithText(albums, "卧室灵感").performClick();
        assertTrue(waitFor(() -> "已添加到「 卧室灵感 」".equals(ShadowToast.getTextOfLatestToast())));
        // entity_id is the picture and inspiration_id is the chosen album, 9 for 卧室灵感.
        JSONObject added = JSON.parseObject(server.requests(API + "/hybrid/album/picture/add").get(0).body);
        assertEquals("51", added.getString("entity_id"));
        assertEquals("9", added.getString("inspiration_id"));
        // After a successful add the button turns selected, so the next tap removes the picture
        // instead of opening the album list again.
        assertTrue(activity.findViewById(R.id.tv_collect).isSelected());

        activity.findViewById(R.id.tv_collect).performClick();
        assertTrue(waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Removal sends the picture id 51 as the first element of id_list, not the album id.
        assertEquals("51", JSON.parseObject(server.requests(API + "/hybrid/album/picture/delete").get(0).body)
                .getJSONArray("id_list").getString(0));
        assertTrue(!activity.findViewById(R.id.tv_collect).isSelected());
    }
}
