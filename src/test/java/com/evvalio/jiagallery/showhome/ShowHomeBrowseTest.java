/*
 * Exercises the show-home feed, a post's detail page and the full-screen picture viewer against
 * scripted answers. Two post strings feed the list, detail and recommendation answers here, and
 * ShowHomeCampaignTest reuses them too. Two view helpers find a feed row by its author name and
 * test whether any shown text view under a view contains a text. The tests wait on these helpers
 * because each screen fills in only after its requests are answered. Likes, follows and collects
 * are checked both on screen and in the bodies or queries they sent.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.currentPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The show-home feed, a post, its pictures full screen. */
public class ShowHomeBrowseTest extends ServerTest {

    /**
     * A post with two pictures of different shapes, three likes and author u2. Other tests splice
     * in extra fields by replacing the userName key with that key preceded by new ones.
     */
    static final String POST1 = "{\"id\":\"101\",\"sourceId\":\"101\",\"sourceFrom\":\"7\",\"userId\":\"u2\",\"userName\":\"阿青\","
            + "\"content\":\"北欧风的小家\",\"supportCount\":3,\"collectCount\":0,\"commentCount\":0,"
            + "\"imageList\":[{\"url\":\"http://img.example/1.jpg\",\"width\":600,\"height\":400},"
            + "{\"url\":\"http://img.example/2.jpg\",\"width\":400,\"height\":600}]}";
    /**
     * A post with one square picture, used as a second feed row and as a recommendation.
     */
    static final String POST2 = "{\"id\":\"102\",\"sourceId\":\"102\",\"sourceFrom\":\"7\",\"userId\":\"u3\",\"userName\":\"老周\","
            + "\"content\":\"原木色卧室\",\"supportCount\":0,\"imageList\":[{\"url\":\"http://img.example/3.jpg\",\"width\":500,\"height\":500}]}";

    /** The row of the list whose view user_name shows name. */
    static View row(RecyclerView list, String name) {
        // Only children the RecyclerView has laid out are searched, so a row scrolled out of view
        // is not found, and tests scroll before looking.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name1 = list.getChildAt(i).findViewById(R.id.user_name);
            // The instanceof test skips children that have no user_name TextView, since
            // findViewById gives null for them.
            if (name1 instanceof TextView && name.equals(((TextView) name1).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // null when no laid-out row matches, which is why callers wait for a non-null row.
        return null;
    }

    /**
     * Depth-first search of the view tree for a text view showing the text.
     */
    static boolean shows(View root, String text) {
        // Matching uses contains, so a longer text also counts. It also requires isShown, which is
        // true only when the view and all its ancestors are visible and attached to a window.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void browseShowHomeFeedAndLike() throws Exception {
        // Logs in through ShowHomePostTest's helper, and the vote body is later expected to carry
        // user_id u1.
        ShowHomePostTest.logIn();
        server.answer("POST", "api.example/v1.2.4/hybrid/banner/list", "{\"status\":\"success\",\"adList\":[]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/special/recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":\"a1\",\"title\":\"小户型专辑\",\"sub_title\":\"30平也能住得好\",\"reward_status\":1},"
                + "{\"id\":\"a2\",\"title\":\"收纳专辑\",\"sub_title\":\"柜子的学问\",\"reward_status\":-1}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/search", "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":2,"
                + "\"records\":[" + POST1 + "," + POST2 + "]}");
        server.answer("POST", "gallery-wap.example/v1.2.4/vote/add", "{\"status\":\"success\",\"voteCount\":4}");

        ShowHomeIndexActivity activity = Robolectric.buildActivity(ShowHomeIndexActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Both album titles from the recommend answer show in the same list as the first post.
        assertTrue(waitFor(() -> row(list, "阿青") != null && shows(list, "小户型专辑") && shows(list, "收纳专辑")));
        // Scrolling to position 2 brings the second post into the laid-out children. Scrolling
        // back is needed because row only sees laid-out rows.
        list.scrollToPosition(2);
        assertTrue(waitFor(() -> row(list, "老周") != null));
        list.scrollToPosition(0);
        assertTrue(waitFor(() -> row(list, "阿青") != null));

        TextView like = row(list, "阿青").findViewById(R.id.like_count);
        assertEquals("3", like.getText().toString());
        like.performClick();
        // The count goes from 3 to 4 on the click itself, before any vote answer arrives.
        assertEquals("4", like.getText().toString());
        assertTrue(waitFor(() -> server.requests("gallery-wap.example/v1.2.4/vote/add").size() == 1));
        String body = server.requests("gallery-wap.example/v1.2.4/vote/add").get(0).body;
        // entity_id is the post id sent as a number, and user_id is the logged-in user. The body
        // serves as the failure message.
        assertTrue(body, body.contains("\"entity_id\":101") && body.contains("\"user_id\":\"u1\""));
    }

    @Test
    public void feedShowsADesignersWorksAndACampaignWithOnePicture() throws Exception {
        server.answer("POST", "api.example/v1.2.4/hybrid/banner/list", "{\"status\":\"success\",\"adList\":[]}");
        server.answer("GET", "wap.example/v1.2.4/hybrid/show-home/campaign/recommend", "{\"status\":\"success\",\"show_home_campaign\":"
                + "{\"id\":5,\"title\":\"晒晒阳台\",\"join_count\":8,\"image_list\":[{\"url\":\"http://img.example/9.jpg\"}]}}");
        // The first post is spliced into a designer's post, with userIdentity 1 and worksCount 12.
        // A third post is made from the second by changing its id and author name.
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/search", "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":3,"
                + "\"records\":[" + POST1.replace("\"userName\"", "\"userIdentity\":1,\"worksCount\":12,\"userName\"") + "," + POST2 + ","
                + POST2.replace("102", "103").replace("老周", "小林") + "]}");

        ShowHomeIndexActivity activity = Robolectric.buildActivity(ShowHomeIndexActivity.class).setup().get();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> row(list, "阿青") != null));
        // A designer's row shows the works count, 12.
        assertTrue(shows(row(list, "阿青"), "作品 12"));
        // Each try scrolls another 100 pixels until the campaign card, built from join_count 8, is
        // shown.
        assertTrue(waitFor(() -> {
            list.scrollBy(0, 100);
            return shows(list, "8人参与征集");
        }));
    }

    @Test
    public void readPostFollowAndCollect() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/detail", "{\"status\":\"success\",\"detail\":" + POST1 + "}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/recommend", "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":1,\"records\":[" + POST2 + "]}");
        // The follow endpoint is answered for both PUT and GET, so either method the screen uses
        // gets followType 1.
        server.answer("PUT", "api.example/yonghu/v1.2.4/follow/map", "{\"status\":\"success\",\"followType\":1}");
        server.answer("GET", "api.example/yonghu/v1.2.4/follow/map", "{\"status\":\"success\",\"followType\":1}");
        server.answer("POST", "gallery-wap.example/v1.2.4/collect/add", "{\"status\":\"success\",\"type\":0}");

        NewShowHomeDetailActivity activity = Robolectric.buildActivity(NewShowHomeDetailActivity.class,
                NewShowHomeDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "101")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The post text and author come from the detail answer, and the second post's text comes
        // from the recommend answer.
        assertTrue(waitFor(() -> shows(root, "北欧风的小家") && shows(root, "阿青") && shows(root, "原木色卧室")));
        RecyclerView pictures = activity.findViewById(R.id.recycler_view1);
        // The picture strip labels its position as current/total, which is 1/2 for two pictures.
        assertTrue(waitFor(() -> pictures.getChildCount() > 0 && shows(pictures, "1/2")));

        activity.findViewById(R.id.ly_follow_status).performClick();
        assertTrue(waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only the first follow request is read, and the target id is whatever follows targetid=
        // in its query; here that is the author u2.
        assertEquals("u2", server.requests("api.example/yonghu/v1.2.4/follow/map").get(0).query.replaceAll(".*targetid=", ""));

        activity.findViewById(R.id.cb_collect).performClick();
        assertTrue(waitFor(() -> server.requests("gallery-wap.example/v1.2.4/collect/add").size() == 1));
        // The collect checkbox's text is the collect count, rising from the post's 0 to 1.
        assertTrue(waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.cb_collect)).getText().toString())));
        // Here entity_id is sent as a string, unlike the number in the vote body.
        assertTrue(server.requests("gallery-wap.example/v1.2.4/collect/add").get(0).body.contains("\"entity_id\":\"101\""));
    }

    @Test
    public void recommendationsWithATextOnlyPost() throws Exception {
        // A recommendation with an empty imageList comes before a normal one, and the normal one
        // must still show.
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/detail", "{\"status\":\"success\",\"detail\":" + POST1 + "}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/recommend", "{\"status\":\"success\",\"pageIndex\":0,\"totalRecords\":2,\"records\":["
                + "{\"id\":\"104\",\"userName\":\"小林\",\"content\":\"只写了几句话\",\"imageList\":[]}," + POST2 + "]}");
        NewShowHomeDetailActivity activity = Robolectric.buildActivity(NewShowHomeDetailActivity.class,
                NewShowHomeDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "101")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "北欧风的小家") && shows(root, "原木色卧室")));
    }

    @Test
    public void viewPicturesFullScreen() throws Exception {
        // Parses the post string into the entity the viewer's start Intent takes.
        ShowHomeEntity post = JSON.parseObject(POST1, ShowHomeEntity.class);
        // Opens the viewer at index 1, the second picture.
        ActivityController<ShowHomeLargeImageViewActivity> controller = Robolectric.buildActivity(ShowHomeLargeImageViewActivity.class,
                ShowHomeLargeImageViewActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), 1, "101", post)).setup();
        ShowHomeLargeImageViewActivity activity = controller.get();
        TextView index = activity.findViewById(R.id.page_index);
        // Index 1 shows as 2/2. The assert message reports the label and the pager's current item
        // if the wait fails.
        boolean ok = waitFor(() -> "2/2".equals(index.getText().toString()));
        assertTrue("page " + index.getText() + " items " + ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem(), ok);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Moving the pager to 0 updates the label at once, without a wait.
        assertEquals("1/2", index.getText().toString());

        // "how much?" asks about this post
        activity.findViewById(R.id.button2).performClick();
        settle();
        // The quote dialog is found by the tag diary and holds the post id in its arguments.
        DialogFragment quote = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diary");
        assertNotNull(quote);
        assertEquals("101", quote.getArguments().getString("id"));

        activity.findViewById(R.id.share_btn).performClick();
        // Share starts a separate screen rather than showing a dialog.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowLargeImageShareActivity.class.getName(), share.getComponent().getClassName());
        // a rotation rebuilds the pages, which still show their pictures
        controller.recreate();
        settle();
        // Page 0 was set before the rotation, so the rebuilt pager still shows the first picture.
        assertTrue(currentPicture(controller.get()).contains("http://img.example/1.jpg"));
    }
}
