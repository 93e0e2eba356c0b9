/*
 * Exercises the Mine tab inside HomeActivity started with ACTION_MINE, with each test signing in
 * through MainApplication's store, or not, before the activity is built. openMineTab builds the
 * activity through a kept controller, settles, and then finds the MineFragment among the support
 * fragments. The helpers read texts by id, lay out a list to reach one cell, and pop the next
 * started intent. Most tests stub the user info endpoint with the saved JSON, wait for the
 * refreshed name, then click an entry and check the intent or request it produced, and closeHome
 * tears the controller down after every test.
 */
package com.evvalio.jiagallery.home.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.diary.CheckInDiaryListMineActivity;
import com.evvalio.jiagallery.feedback.FeedbackActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.interaction.InteractionActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login.BindPhoneActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.MyShowHomeListActivity;
import com.evvalio.jiagallery.widget.dialogfragmnet.JiaUpdateDialogFragment;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.ShareModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the Mine tab, run in the tab as HomeActivity shows it (action MINE).
 */
public class MineFragmentTest extends ServerTest {

    /**
     * The tab asks for user info when it opens, and the tests stub this endpoint with the
     * signed-in user's JSON.
     */
    private static final String USER_INFO = "api.example/yonghu/v1.2.4/user/info";

    /**
     * Kept so closeHome can take the activity to destroy; it stays null when a test never opens
     * the tab.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    /**
     * Filled by openMineTab; it stays null if no MineFragment is attached, and the assertNotNull
     * there catches that.
     */
    private MineFragment fragment;

    /** The tab and its activity stay on the app-wide EventBus until destroyed. */
    @After
    public void closeHome() {
        if (controller != null) {
            // Runs pause, stop and destroy in lifecycle order, so the next test does not begin
            // with this activity still alive.
            controller.pause().stop().destroy();
        }
    }

    /** Signs a user in through the app's own store, as the login screen does. */
    private static void signIn(String json) {
        // fastjson maps the JSON fields onto UserInfo, and a session value is saved alongside the
        // user.
        MainApplication.getInstance().saveUserInfo(JSON.parseObject(json, UserInfo.class));
        MainApplication.getInstance().saveSession("s1");
    }

    /**
     * coin_count 12345 is shown with a trailing plus, decorationStatus 1 gives the first status
     * text the tests expect, and the comment counts, 7 total and 2 new, feed the first counter
     * cell.
     */
    private static final String USER = "{\"user_id\":\"42\",\"nickname\":\"小李\",\"identity\":\"0\",\"phone\":\"13812345678\","
            + "\"coin_count\":12345,\"decorationStatus\":1,\"totalcommentcount\":7,\"newcommentcount\":2,\"totalvotecount\":5,"
            + "\"hasCoupon\":true}";

    private void openMineTab() throws Exception {
        Intent intent = new Intent(HomeActivity.ACTION_MINE);
        // setClass gives the intent an explicit component, next to the action that selects the
        // Mine tab.
        intent.setClass(MainApplication.getInstance(), HomeActivity.class);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        // Settling first lets the fragment transactions run, so getFragments already lists the
        // tab.
        settle();
        // Every support fragment is scanned because the tab's place in the list is not fixed; if
        // there are several, the last MineFragment wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                fragment = (MineFragment) f;
            }
        }
        assertNotNull(fragment);
    }

    private View view(int id) {
        // Lookups start from the fragment's own view, so an id that another tab also uses still
        // resolves to the Mine tab's view.
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A cell of the grid (or of the counters row) as laid out on the screen. */
    private View cell(int recyclerId, int position) {
        RecyclerView list = (RecyclerView) view(recyclerId);
        // An exact width with an AT_MOST height lets the list take its rows' height; after layout,
        // a position outside the bound rows gives a null holder and so a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapCell(int recyclerId, int position) throws Exception {
        cell(recyclerId, position).performClick();
        // Settling after the click lets any queued work from it run before next() reads the
        // started intent.
        settle();
    }

    private void signedInUser() throws Exception {
        signIn(USER);
        server.answer("GET", USER_INFO, USER);
        openMineTab();
        // The nickname coming from USER confirms the user info answer was applied before the test
        // goes on.
        assertTrue(waitFor(() -> "小李".equals(text(R.id.tv_user_name))));
    }

    @Test
    public void viewMyCentre() throws Exception {
        // The saved nickname differs from the server's, so seeing the server's name proves the
        // screen refreshed from user info.
        signIn("{\"user_id\":\"42\",\"nickname\":\"旧名\",\"identity\":\"0\"}");
        server.answer("GET", USER_INFO, USER);
        openMineTab();

        assertTrue(waitFor(() -> "小李".equals(text(R.id.tv_user_name))));
        assertEquals("12345+", text(R.id.tv_type_no));
        assertEquals("准备装修", text(R.id.tv_decoration_status));
        // The regex pulls the user_id value out of the query string, and it must be the saved id,
        // 42.
        assertEquals("42", server.requests(USER_INFO).get(0).query.replaceAll(".*user_id=(\\d+).*", "$1"));
    }

    @Test
    public void designerSeesAccountNameAndScore() throws Exception {
        // With identity 1 and a designer object, the name shown is accountName rather than the
        // nickname, and the counter shows designer_score 88 where coins appear for other users.
        String designer = "{\"user_id\":\"43\",\"nickname\":\"u43\",\"identity\":\"1\",\"designer_score\":88,"
                + "\"designer\":{\"accountName\":\"王设计\",\"status\":\"A\",\"dataComplete\":true}}";
        signIn(designer);
        server.answer("GET", USER_INFO, designer);
        openMineTab();

        assertTrue(waitFor(() -> "王设计".equals(text(R.id.tv_user_name))));
        assertEquals("88", text(R.id.tv_type_no));
        // For a designer, this entry's label becomes the designer data change text.
        assertEquals(activity.getString(R.string.designer_data_change), text(R.id.tv_mine_check_in2));
    }

    @Test
    public void signInFromMine() throws Exception {
        openMineTab();
        // Without a signed-in user the name field shows the login prompt, and tapping the avatar
        // opens LoginActivity.
        assertEquals(activity.getString(R.string.login_and_regidter), text(R.id.tv_user_name));

        view(R.id.img_user_head).performClick();

        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void chooseMyCity() throws Exception {
        openMineTab();
        view(R.id.text_view_1).performClick();
        Intent pick = next();
        assertEquals(CitySelectedActivity.class.getName(), pick.getComponent().getClassName());

        // receiveResult hands the picked city back as if CitySelectedActivity had returned
        // RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "乌鲁木齐市"));
        settle();

        // startsWith lets the label show a shortened form of the name, while the stored city must
        // still be the full one.
        assertTrue(text(R.id.text_view_1).startsWith("乌鲁木"));
        assertEquals("乌鲁木齐市", JiaLocationManager.getInstance().getUserSelectCity(activity));
    }

    /** Picks the given row of the decoration-status wheel and confirms it. */
    private void chooseDecorationStatus(int item) {
        view(R.id.rl_mine_check_in_l1).performClick();
        // The picker is a PopupWindow, reached through the application shadow's latest popup.
        android.widget.PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ((antistatic.spinnerwheel.AbstractWheel) picker.getContentView().findViewById(R.id.wheel_picker)).setCurrentItem(item);
        picker.getContentView().findViewById(R.id.sure_button).performClick();
    }

    @Test
    public void setMyDecorationStatus() throws Exception {
        signedInUser();
        server.answer("POST", "gallery.example/v1.2.4/user/updateinfo", "{\"status\":\"success\"}");

        // Row 2 is sent as decoration_status 2 and shown as the matching status text once the
        // server answers success.
        chooseDecorationStatus(2);

        assertTrue(waitFor(() -> "正在装修".equals(text(R.id.tv_decoration_status))));
        String body = server.requests("gallery.example/v1.2.4/user/updateinfo").get(0).body;
        assertEquals("decoration_status", JSON.parseObject(body).getString("param_name"));
        assertEquals("2", JSON.parseObject(body).getString("param_value"));
    }

    @Test
    public void refusedDecorationStatusIsNotSaved() throws Exception {
        signedInUser();
        // With a fail status, both the shown text and the stored decorationStatus must stay at the
        // 1 from USER.
        server.answer("POST", "gallery.example/v1.2.4/user/updateinfo", "{\"status\":\"fail\"}");

        chooseDecorationStatus(2);
        // The wait ensures exactly one update was sent, and settle then lets its failure be
        // handled before the checks.
        assertTrue(waitFor(() -> server.requests("gallery.example/v1.2.4/user/updateinfo").size() == 1));
        settle();

        assertEquals("准备装修", text(R.id.tv_decoration_status));
        assertEquals(1, MainApplication.getInstance().getUserInfo().getDecorationStatus());
    }

    @Test
    public void interactionCounters() throws Exception {
        signedInUser();
        // There are four counter cells; cell 0 shows totalcommentcount 7, and with newcommentcount
        // at 2 its new marker is visible.
        assertEquals(4, ((RecyclerView) view(R.id.recycler_view1)).getAdapter().getItemCount());
        View comments = cell(R.id.recycler_view1, 0);
        assertEquals("7", ((TextView) comments.findViewById(R.id.tv_msg_type1)).getText().toString());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_msg_type1_no).getVisibility());

        tapCell(R.id.recycler_view1, 1);

        Intent intent = next();
        assertEquals(InteractionActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping cell 1 opens InteractionActivity, and its index extra equals the tapped
        // position, 1.
        assertEquals(1, intent.getIntExtra("index", -1));
    }

    @Test
    public void newCountMarkerIsSeen() throws Exception {
        signedInUser();
        View marker = cell(R.id.recycler_view1, 0).findViewById(R.id.tv_msg_type1_no);

        // A nonzero size after layout shows the marker takes up space on screen, not only that its
        // visibility flag is set.
        assertTrue(marker.getWidth() > 0 && marker.getHeight() > 0);
        assertNotNull(marker.getBackground());
    }

    @Test
    public void shareTheApp() throws Exception {
        openMineTab();
        view(R.id.rl_mine_check_in_l3).performClick();

        Intent intent = next();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The share model travels as a Parcelable under this extra key.
        ShareModel model = intent.getParcelableExtra("com.selsavex.sharemoedl");
        assertEquals("http://app.example/landingpage/download", model.shareUrl);
        assertEquals(activity.getString(R.string.share_app_default), model.title);
    }

    @Test
    public void sendFeedback() throws Exception {
        signedInUser();
        view(R.id.rl_mine_check_in_l4).performClick();

        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void checkForAnUpdate() throws Exception {
        openMineTab();
        view(R.id.rl_mine_check_in_l5).performClick();
        settle();

        boolean shown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The update dialog must be among the activity's support fragments, with its dialog
            // showing.
            if (f instanceof JiaUpdateDialogFragment && ((DialogFragment) f).getDialog().isShowing()) {
                shown = true;
            }
        }
        assertTrue(shown);
    }

    @Test
    public void myCoins() throws Exception {
        signedInUser();
        view(R.id.ly_type).performClick();

        Intent intent = next();
        assertEquals(HybridActivity.class.getName(), intent.getComponent().getClassName());
        // Coins open in HybridActivity, and the url extra names the coins page.
        assertEquals("http://wap.gallery.example/v1.2.4/coins/my-coins", intent.getStringExtra("url"));
    }

    @Test
    public void decorationInfoAndBids() throws Exception {
        // The city is set before the tab opens because the bid list address takes the city as a
        // query parameter, after the user id 42.
        JiaLocationManager.getInstance().setUserSelectCity("杭州", MainApplication.getInstance());
        signedInUser();
        // Grid cells are addressed by position: 0 bids, 1 quote, 2 shop orders, 3 future house, 4
        // show homes, 5 diaries, so reordering the grid breaks these tests.
        tapCell(R.id.recycler_view, 0);

        Intent intent = next();
        assertEquals(HybridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://wap.gallery.example/v1.2.4/new-bid/list/42?city=杭州", intent.getStringExtra("url"));
    }

    @Test
    public void myQuote() throws Exception {
        signedInUser();
        tapCell(R.id.recycler_view, 1);

        Intent intent = next();
        assertEquals(QuoteActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void myShopOrders() throws Exception {
        signedInUser();
        tapCell(R.id.recycler_view, 2);

        Intent intent = next();
        // Shop orders leave the app as an ACTION_VIEW intent for a web address instead of an
        // in-app screen.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://buyertrade.taobao.com/"));
    }

    @Test
    public void futureHouse() throws Exception {
        signedInUser();
        tapCell(R.id.recycler_view, 3);

        Intent intent = next();
        assertEquals(HybridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://wap.gallery.example/v1.2.4/future-house", intent.getStringExtra("url"));
    }

    @Test
    public void myShowHomes() throws Exception {
        signedInUser();
        tapCell(R.id.recycler_view, 4);

        assertEquals(MyShowHomeListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myDiaries() throws Exception {
        signedInUser();
        tapCell(R.id.recycler_view, 5);

        assertEquals(CheckInDiaryListMineActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myPublicProfile() throws Exception {
        signedInUser();
        view(R.id.tv_go_info).performClick();

        Intent intent = next();
        assertEquals(InfoUserActivity.class.getName(), intent.getComponent().getClassName());
        // The public profile gets the user's id and nickname as the userId and username extras.
        assertEquals("42", intent.getStringExtra("userId"));
        assertEquals("小李", intent.getStringExtra("username"));
    }

    @Test
    public void myFans() throws Exception {
        signedInUser();
        view(R.id.img_go_fans).performClick();

        Intent intent = next();
        assertEquals(UserFollowedActivity.class.getName(), intent.getComponent().getClassName());
        // This screen's key is UserId with a capital U, unlike userId for the profile, and
        // tabIndex is 1.
        assertEquals("42", intent.getStringExtra("UserId"));
        assertEquals(1, intent.getIntExtra("tabIndex", 0));
    }

    @Test
    public void bindPhoneReminder() throws Exception {
        // An empty phone is the case the bind phone reminder covers; the test calls
        // showBindPhoneDialog directly rather than waiting for it.
        String noPhone = "{\"user_id\":\"44\",\"nickname\":\"无号\",\"identity\":\"0\",\"phone\":\"\"}";
        signIn(noPhone);
        server.answer("GET", USER_INFO, noPhone);
        openMineTab();

        fragment.showBindPhoneDialog();
        settle();
        DialogFragment dialog = null;
        // The last child fragment is taken as the dialog; if there is none, dialog stays null and
        // the next line throws.
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            dialog = (DialogFragment) f;
        }
        assertTrue(dialog.getDialog().isShowing());
        // The dialog's confirm button leads to BindPhoneActivity.
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();

        assertEquals(BindPhoneActivity.class.getName(), next().getComponent().getClassName());
    }
}
