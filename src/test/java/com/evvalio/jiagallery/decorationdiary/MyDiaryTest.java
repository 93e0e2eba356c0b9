/*
 * Exercises the user's own diary, its cover choice, and the public diary screens, with user u1
 * saved before each test. manageMyDiary loads diary 7 with two entries and deletes the first
 * through a confirm dialog. changeMyDiaryCover picks a recommended cover and checks both the
 * result and the update request. The remaining tests open NewestDiaryListActivity for diary 5 and
 * continue to DiaryPlayActivity for collecting and booking, or to QuoteActivity for a quote. Every
 * recycler check goes through row(), which forces a layout before reading a position.
 */
package com.evvalio.jiagallery.decorationdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.decorationdiary.diarylist.CoverImageListActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.NewestDiaryListActivity;
import com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryPlayActivity;
import com.evvalio.jiagallery.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6–9: my own old diary, its cover, reading a diary and its photos. */
public class MyDiaryTest extends ServerTest {

    /**
     * Diary 7 holds entries 11 and 12, and only entry 11 has a picture.
     */
    static final String MY_DIARY = "{\"status\":\"success\",\"user_diary\":{\"id\":7,\"title\":\"小张的家\",\"area\":\"90\","
            + "\"style_values\":\"现代\",\"house_type_values\":\"2室1厅\",\"nick_name\":\"小张\",\"user_diary_info\":["
            + "{\"id\":11,\"user_diary_id\":7,\"diary_content\":\"水电完工\",\"decorate_level\":\"水电阶段\",\"image_detail_list\":[{\"url\":\"http://img.example/a.jpg\"}]},"
            + "{\"id\":12,\"user_diary_id\":7,\"diary_content\":\"开工了\",\"decorate_level\":\"准备阶段\"}]}}";

    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.nickname = "小张";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * A fixed 1080 by 20000 layout makes the asked position bound;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and
     * reading itemView would then throw.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void manageMyDiary() throws Exception {
        server.answer("GET", "diary-wap.example/v1.2.4/user/diary/find", MY_DIARY);
        server.answer("POST", "diary-wap.example/v1.2.4/user/diary/info/delete", "{\"status\":\"success\"}");
        MyDiaryActivity activity = Robolectric.buildActivity(MyDiaryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 3));
        // Position 0 is the diary header with its title, so entries start at position 1 with entry
        // 11.
        assertEquals("小张的家", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        View entry = row(list, 1);
        assertEquals("水电完工", ((TextView) entry.findViewById(R.id.content)).getText().toString());

        // Delete on entry 11 shows an AlertDialog, and its positive button confirms.
        entry.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedCustomToast("删除成功", R.id.text)));
        // The delete body must be exactly entry id 11 and user u1, in that key order.
        assertEquals("{\"id\":11,\"user_id\":\"u1\"}",
                server.requests("diary-wap.example/v1.2.4/user/diary/info/delete").get(0).body);
    }

    @Test
    public void changeMyDiaryCover() throws Exception {
        // The reply lists three images, yet five items are expected below, so two rows are not
        // images.
        server.answer("GET", "diary-wap.example/v1.2.4/user/diary/cover/list", "{\"status\":\"success\","
                + "\"recommend_cover_list\":[\"http://img.example/c1.jpg\",\"http://img.example/c2.jpg\"],"
                + "\"user_info_image_list\":[\"http://img.example/a.jpg\"]}");
        server.answer("POST", "diary-wap.example/v1.2.4/user/diary/cover/update", "{\"status\":\"success\"}");
        CoverImageListActivity activity = Robolectric.buildActivity(CoverImageListActivity.class,
                CoverImageListActivity.getStartPageActivity(RuntimeEnvironment.getApplication(), 7)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 5));
        // Position 2 gives c2.jpg, the second recommended cover, so position 0 is a non-image row
        // placed before the recommended group.
        row(list, 2).findViewById(R.id.cover_image).performClick();
        // Picking a cover finishes the screen with the chosen url as the imageUrl result and sends
        // an update naming diary 7.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("http://img.example/c2.jpg", shadowOf(activity).getResultIntent().getStringExtra("imageUrl"));
        String body = server.requests("diary-wap.example/v1.2.4/user/diary/cover/update").get(0).body;
        assertTrue(body, body.contains("\"diary_id\":7") && body.contains("c2.jpg"));
    }

    /**
     * Diary 5 has designer 周工, two photos in all_image_list, and two entries, 51 then 52.
     */
    static final String DIARY = "{\"id\":5,\"title\":\"老房翻新\",\"nick_name\":\"小李\",\"collection_count\":3,"
            + "\"image\":{\"url\":\"http://img.example/cover.jpg\"},\"labels\":[],"
            + "\"designer\":{\"userId\":\"88\",\"photo\":\"http://img.example/d.jpg\",\"accountName\":\"周工\"},"
            + "\"all_image_list\":[{\"url\":\"http://img.example/1.jpg\"},{\"url\":\"http://img.example/2.jpg\"}],"
            + "\"diary_items\":[{\"id\":51,\"content\":\"拆旧完成\",\"modify_date\":\"2026-03-01 10:00\",\"decorate_level\":\"准备阶段\"},"
            + "{\"id\":52,\"content\":\"水电进场\",\"modify_date\":\"2026-03-09 10:00\",\"decorate_level\":\"水电阶段\"}]}";

    @Test
    public void readDecorationDiary() throws Exception {
        server.answer("POST", "gallery-wap.example/v1.2.4/hybrid/diary/new/find", DIARY);
        NewestDiaryListActivity activity = Robolectric.buildActivity(NewestDiaryListActivity.class,
                NewestDiaryListActivity.getNewestDiaryListIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_diary);
        // The adapter may be set only after the reply, so null is checked before the count.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        assertTrue(server.requests("gallery-wap.example/v1.2.4/hybrid/diary/new/find").get(0).body.contains("\"diary_id\":5"));
        // Row 0 shows the designer line, 设计师： followed by accountName.
        assertEquals("设计师：周工", ((TextView) row(list, 0).findViewById(R.id.text_view_2)).getText().toString());
        StringBuilder texts = new StringBuilder();
        // Rows without tv_diary_content are skipped, so only the two entries add text, joined by
        // '|' in list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View content = row(list, i).findViewById(R.id.tv_diary_content);
            if (content != null) {
                texts.append(((TextView) content).getText()).append('|');
            }
        }
        assertEquals("拆旧完成|水电进场|", texts.toString());
    }

    @Test
    public void diaryPhotosFullScreen() throws Exception {
        server.answer("POST", "gallery-wap.example/v1.2.4/hybrid/diary/new/find", DIARY);
        // Collect status reports not collected with count 3, so adding should raise the shown
        // count to 4.
        server.answer("POST", "gallery-wap.example/v1.2.4/collect/status", "{\"status\":\"success\",\"is_collected\":false,\"collection_count\":3}");
        server.answer("POST", "gallery-wap.example/v1.2.4/collect/add", "{\"status\":\"success\"}");
        NewestDiaryListActivity diary = Robolectric.buildActivity(NewestDiaryListActivity.class,
                NewestDiaryListActivity.getNewestDiaryListIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        assertTrue(waitFor(() -> !server.requests("gallery-wap.example/v1.2.4/hybrid/diary/new/find").isEmpty()));
        settle();
        // Opens the player at index 1, the second of two photos, shown as 2/2; spaces are removed
        // before comparing.
        diary.navigateToDiaryPlay(1);
        Intent intent = shadowOf(diary).getNextStartedActivity();
        // The controller is kept so the same activity can be recreated later.
        ActivityController<DiaryPlayActivity> controller = Robolectric.buildActivity(DiaryPlayActivity.class, intent).setup();
        DiaryPlayActivity play = controller.get();
        assertEquals("2/2", ((TextView) play.findViewById(R.id.tv_title)).getText().toString().replace(" ", ""));
        play.findViewById(R.id.ibtn_collect).performClick();
        assertTrue(waitFor(() -> "4".contentEquals(((TextView) play.findViewById(R.id.tv_collect_count)).getText())));
        assertTrue(server.requests("gallery-wap.example/v1.2.4/collect/add").get(0).body.contains("\"user_id\":\"u1\""));
        // turning the phone keeps the photos
        DiaryPlayActivity turned = controller.recreate().get();
        assertEquals("2/2", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString().replace(" ", ""));
    }

    @Test
    public void bookingFromADesignersDiaryPhoto() throws Exception {
        // Inserts a designer object with user_id 31 and register_designer true right after labels;
        // the diary's original designer key further on stays in the text.
        server.answer("POST", "gallery-wap.example/v1.2.4/hybrid/diary/new/find", DIARY.replace("\"labels\":[],",
                "\"labels\":[],\"designer\":{\"user_id\":\"31\",\"register_designer\":true},"));
        NewestDiaryListActivity diary = Robolectric.buildActivity(NewestDiaryListActivity.class,
                NewestDiaryListActivity.getNewestDiaryListIntent(RuntimeEnvironment.getApplication(), 5)).create().start().resume().get();
        assertTrue(waitFor(() -> !server.requests("gallery-wap.example/v1.2.4/hybrid/diary/new/find").isEmpty()));
        settle();
        diary.navigateToDiaryPlay(0);
        DiaryPlayActivity play = Robolectric.buildActivity(DiaryPlayActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        // onBidClick should start NewDesignReservationActivity1 with the diary id 5 as a string
        // extra.
        play.onBidClick();
        Intent bid = shadowOf(play).getNextStartedActivity();
        assertEquals(com.evvalio.jiagallery.reservation.NewDesignReservationActivity1.class.getName(), bid.getComponent().getClassName());
        assertEquals("5", bid.getStringExtra("extra_diary_id"));
    }

    @Test
    public void freeQuoteFromDiary() throws Exception {
        server.answer("POST", "gallery-wap.example/v1.2.4/hybrid/diary/new/find", DIARY);
        NewestDiaryListActivity activity = Robolectric.buildActivity(NewestDiaryListActivity.class,
                NewestDiaryListActivity.getNewestDiaryListIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        assertTrue(waitFor(() -> !server.requests("gallery-wap.example/v1.2.4/hybrid/diary/new/find").isEmpty()));
        settle();
        // button_2 should open QuoteActivity with diary id 5 as source_entity_id and
        // source_from_type 25.
        activity.findViewById(R.id.button_2).performClick();
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.evvalio.jiagallery.quote.QuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("5", quote.getStringExtra("source_entity_id"));
        assertEquals(25, quote.getIntExtra("source_from_type", 0));
    }
}
