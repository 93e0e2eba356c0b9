/*
 * Exercises the check-in diary detail screen and its photo browser against stubbed endpoints. A
 * reader is saved before each test. The open helper registers the detail and review answers,
 * starts NewLiveDiaryDetailActivity for diary 31 and waits for the title, so every test begins
 * from a loaded page. DETAIL has one %s slot where a test splices extra JSON fields, such as a
 * skin name or a designer object; the test then clicks a control and checks the request body,
 * toast or started intent. The last test builds DiaryBrowseActivity straight from a parsed bean,
 * without the server.
 */
package com.evvalio.jiagallery.diary;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareItemClickEvent;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.selsavex.android.data.entity.city.GeocodeBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.currentPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 21–26: reading a check-in diary and what a reader does on it. */
public class CheckInDiaryDetailTest extends ServerTest {

    /**
     * The %s sits just before diary_section_list, so the inserted text must be empty or whole
     * key-value pairs ending in a comma; open("") gives the plain diary. Only the first section
     * has label_names.
     */
    static final String DETAIL = "{\"status\":\"success\",\"live_diary\":{\"id\":\"31\",\"title\":\"北欧小窝\",\"user_id\":\"u9\","
            + "\"nick_name\":\"小王\",\"city\":\"上海\",\"vote_count\":5,\"collect_count\":2,\"recommend_list\":[],\"comment_list\":[],%s"
            + "\"diary_section_list\":[{\"id\":\"1\",\"content\":\"客厅\",\"label_names\":\"北欧\"},{\"id\":\"2\",\"content\":\"卧室\"}]}}";

    /**
     * Saves user u1, a reader distinct from the diary's author u9.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Registers the answers before building the activity, because setup starts it and the detail
     * request follows. The wait on tv_title ensures the detail response is bound before the caller
     * touches any view.
     */
    NewLiveDiaryDetailActivity open(String designer) throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/detail", String.format(DETAIL, designer));
        server.answer("POST", "review.example/v1.2.4/review/search", "{\"count\":0,\"commentList\":[]}");
        NewLiveDiaryDetailActivity activity = Robolectric.buildActivity(NewLiveDiaryDetailActivity.class,
                NewLiveDiaryDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "31")).setup().get();
        assertTrue(waitFor(() -> "北欧小窝".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText())));
        return activity;
    }

    @Test
    public void readCheckInDiary() throws Exception {
        NewLiveDiaryDetailActivity activity = open("");
        assertTrue(((TextView) activity.findViewById(R.id.tv_name1)).getText().toString().startsWith("小王"));
        // The detail POST carries the id given to getStartIntent.
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/live-diary/detail").get(0).body.contains("\"id\":\"31\""));
    }

    @Test
    public void readDiaryInItsSkin() throws Exception {
        // Adding template_style_name switches the page to a skin. settle lets the skin be applied
        // before its colours are read, since the title wait in open does not cover that.
        NewLiveDiaryDetailActivity activity = open("\"template_style_name\":\"chuanshi\",");
        settle();
        assertEquals(Color.parseColor("#82bb8f"), ((ColorDrawable) activity.findViewById(R.id.sv_content).getBackground()).getColor());
        assertEquals(Color.parseColor("#466259"), ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());
        RecyclerView paragraphs = activity.findViewById(R.id.recycler_view);
        // The row at child index 1 holds the first section's labels, shown between # marks (北欧
        // becomes #北欧#) in the skin's text colour.
        TextView labels = paragraphs.getChildAt(1).findViewById(R.id.tv_labels);
        assertEquals("#北欧#", labels.getText().toString());
        assertEquals(Color.parseColor("#466259"), labels.getCurrentTextColor());
    }

    @Test
    public void likeAndCollectDiary() throws Exception {
        // Both answers are registered before open because the clicks below send the requests
        // checked here. The wait covers both, since they may complete in either order.
        server.answer("POST", "gallery-wap.example/v1.2.4/vote/add", "{\"status\":\"success\"}");
        server.answer("POST", "gallery-wap.example/v1.2.4/collect/add", "{\"status\":\"success\"}");
        NewLiveDiaryDetailActivity activity = open("");
        activity.findViewById(R.id.cb_zan).performClick();
        activity.findViewById(R.id.cb_collect).performClick();
        assertTrue(waitFor(() -> !server.requests("gallery-wap.example/v1.2.4/vote/add").isEmpty()
                && !server.requests("gallery-wap.example/v1.2.4/collect/add").isEmpty()));
        // The like is sent with entity_type 15, and the collect body only has to mention the diary
        // id.
        assertTrue(server.requests("gallery-wap.example/v1.2.4/vote/add").get(0).body.contains("\"entity_type\":15"));
        assertTrue(server.requests("gallery-wap.example/v1.2.4/collect/add").get(0).body.contains("31"));
    }

    @Test
    public void followAuthor() throws Exception {
        server.answer("PUT", "api.example/yonghu/v1.2.4/follow/map", "{\"status\":\"success\"}");
        NewLiveDiaryDetailActivity activity = open("");
        activity.findViewById(R.id.ly_follow_status).performClick();
        // The toast is asserted straight after the click, before waiting for the request. The
        // follow request must then target the author u9 in its query.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> !server.requests("api.example/yonghu/v1.2.4/follow/map").isEmpty()));
        assertTrue(server.requests("api.example/yonghu/v1.2.4/follow/map").get(0).query.contains("targetid=u9"));
    }

    @Test
    public void shareDiary() throws Exception {
        NewLiveDiaryDetailActivity activity = open("");
        activity.findViewById(R.id.ibtn_right).performClick();
        // The share button starts ShareActivity with a weibotitle extra containing the diary
        // title, and separately sends a share-count request.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("weibotitle"), share.getStringExtra("weibotitle").contains("北欧小窝"));
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/live-diary/share-count/add").isEmpty()));
        // picking where to share, on the share screen, counts no second share
        EventBus.getDefault().post(new ShareItemClickEvent());
        // settle gives any subscriber time to send a second count before the size is checked.
        settle();
        assertEquals(1, server.requests("wap.example/v1.2.4/hybrid/live-diary/share-count/add").size());
    }

    @Test
    public void bookDiaryDesigner() throws Exception {
        // A registered designer object makes the designer card visible, with name and city joined
        // by a slash. Its show_register button starts a reservation screen carrying the diary id.
        NewLiveDiaryDetailActivity activity = open("\"designer\":{\"user_id\":\"88\",\"register_designer\":true,\"account_name\":\"周工\",\"city\":\"杭州\"},");
        View card = activity.findViewById(R.id.designer_card);
        assertTrue(card != null && card.getVisibility() == View.VISIBLE);
        assertEquals("周工/杭州", ((TextView) card.findViewById(R.id.designer_name_with_city)).getText().toString());
        activity.findViewById(R.id.show_register).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("reservation"));
        assertEquals("31", next.getStringExtra("extra_diary_id"));
    }

    @Test
    public void leavePhoneForFreeDesign() throws Exception {
        // Without a designer, show_register opens the free-design form, whose submit button has
        // the same id. The 7-digit number is rejected with a toast; the 11-digit one is sent.
        server.answer("POST", "wap.example/v1.2.4/new-bid/submit", "{\"status\":\"success\",\"bid_id\":\"b77\"}");
        NewLiveDiaryDetailActivity activity = open("");
        DialogFragment form = openForm(activity);
        ((EditText) form.getDialog().findViewById(R.id.name_edit)).setText("小张");
        ((EditText) form.getDialog().findViewById(R.id.phone_edit)).setText("1380000");
        form.getDialog().findViewById(R.id.show_register).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getDialog().findViewById(R.id.phone_edit)).setText("13800001234");
        form.getDialog().findViewById(R.id.show_register).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).getNextStartedActivity() != null));
        // The bid must name diary 31 and source 214. require_form is itself a JSON string, so it
        // is parsed a second time to reach basicInfo0. Its city comes from the geocode saved in
        // openForm, and its name is the one typed.
        String body = server.requests("wap.example/v1.2.4/new-bid/submit").get(0).body;
        assertTrue(body, body.contains("\"diary_id\":\"31\"") && body.contains("\"source_from_type\":\"214\""));
        JSONObject basicInfo = new JSONObject(new JSONObject(body).getString("require_form")).getJSONObject("basicInfo0");
        assertEquals("杭州", basicInfo.getString("所在城市"));
        assertEquals("小张", basicInfo.getString("称呼"));
    }

    @Test
    public void formClosedWhileSendingIgnoresTheAnswer() throws Exception {
        // Submits and then closes the form at once. executePendingTransactions makes the dismissal
        // take effect before the test waits for the request, so the success answer arrives for a
        // closed form.
        server.answer("POST", "wap.example/v1.2.4/new-bid/submit", "{\"status\":\"success\",\"bid_id\":\"b78\"}");
        NewLiveDiaryDetailActivity activity = open("");
        DialogFragment form = openForm(activity);
        ((EditText) form.getDialog().findViewById(R.id.phone_edit)).setText("13800001234");
        form.getDialog().findViewById(R.id.show_register).performClick();
        form.getDialog().findViewById(R.id.close_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/new-bid/submit").isEmpty()));
        settle();
        // No started activity means the answer for the closed form led nowhere.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Saves a geocode city first, because the city later sent in basicInfo comes from it. settle
     * lets the show transaction run, so the form can be found by its tag getCase.
     */
    private static DialogFragment openForm(NewLiveDiaryDetailActivity activity) throws Exception {
        GeocodeBean geocode = new GeocodeBean();
        geocode.setCityName("杭州");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication()).saveGeocode(geocode);
        activity.findViewById(R.id.show_register).performClick();
        settle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("getCase");
    }

    @Test
    public void diaryPhotosFullScreenAndShareOne() throws Exception {
        // The bean is parsed from inline JSON and handed over in the intent, so the browser runs
        // without any server answer.
        com.selsavex.android.data.entity.new_diary.DiaryDetailBean diary = com.alibaba.fastjson.JSON.parseObject(
                "{\"id\":\"31\",\"title\":\"北欧小窝\",\"diary_section_list\":[{\"id\":\"1\",\"content\":\"客厅\",\"pic_url\":\"http://img.example/1.jpg\"},"
                        + "{\"id\":\"2\",\"content\":\"卧室\",\"pic_url\":\"http://img.example/2.jpg\"}]}",
                com.selsavex.android.data.entity.new_diary.DiaryDetailBean.class);
        // Start index 1 opens on the second of two photos, which the page counter shows as 2/2
        // once spaces are removed.
        ActivityController<DiaryBrowseActivity> controller = Robolectric.buildActivity(DiaryBrowseActivity.class,
                DiaryBrowseActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), 1, "31", diary)).setup();
        DiaryBrowseActivity activity = controller.get();
        settle();
        assertTrue(((TextView) activity.findViewById(R.id.page_index)).getText().toString().replace(" ", "").contains("2/2"));
        // Sharing the shown photo starts the large live-diary share screen.
        activity.findViewById(R.id.share_btn).performClick();
        assertEquals(com.evvalio.jiagallery.showhome.ShowLargeLiveDiaryShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a rotation rebuilds the pages, which still show their photos
        controller.recreate();
        settle();
        assertTrue(currentPicture(controller.get()).contains("http://img.example/2.jpg"));
    }
}
