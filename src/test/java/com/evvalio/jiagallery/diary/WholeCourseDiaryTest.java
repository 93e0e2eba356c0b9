/*
 * Tests the whole-course diary detail screen and its picture browser. open registers the detail
 * and review answers for diary 41 and waits for the title. Tests vary DETAIL by cutting parts out
 * of it: the graduation photos, or everything from all_level_datas onward. The browse test follows
 * a click on the first row into DiaryBrowseWholeCourDiaryActivity, passing the started intent
 * through a Parcel first.
 */
package com.evvalio.jiagallery.diary;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.evvalio.jiagallery.designcase.Views.currentPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19–20: the whole-course diary and its photos. */
public class WholeCourseDiaryTest extends ServerTest {

    /**
     * Two images, two graduation photos and two stages of one item each. The recommend list and
     * empty comment list fill the sections below.
     */
    static final String DETAIL = "{\"id\":41,\"title\":\"全程记录\",\"user_id\":9,\"nick_name\":\"小王\",\"city\":\"杭州\","
            + "\"image\":{\"url\":\"http://img.example/cover.jpg\"},\"commentList\":[],"
            + "\"recommend_list\":[{\"recommend_title\":\"相似日记\",\"live_diary_list\":[{\"id\":5,\"title\":\"北欧小屋\"}]}],"
            + "\"all_image_list\":[{\"url\":\"http://img.example/1.jpg\"},{\"url\":\"http://img.example/2.jpg\"}],"
            + "\"graduation_photo_list\":[{\"url\":\"http://img.example/g1.jpg\"},{\"url\":\"http://img.example/g2.jpg\"}],"
            + "\"all_level_datas\":[{\"level_name\":\"准备\",\"level_data\":[{\"type\":1,\"name\":\"量房\",\"cover_url\":\"http://img.example/1.jpg\",\"content\":\"量房完成\",\"modify_date\":\"2026-03-01\"}]},"
            + "{\"level_name\":\"水电\",\"level_data\":[{\"type\":1,\"name\":\"布线\",\"content\":\"开槽布线\",\"modify_date\":\"2026-03-09\"}]}]}";

    private WholeCourseDiaryDetailActivity open() throws Exception {
        return open(DETAIL);
    }

    private WholeCourseDiaryDetailActivity open(String detail) throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/whole-course-diary/detail", detail);
        server.answer("POST", "review.example/v1.2.4/review/search", "{\"count\":0,\"commentList\":[]}");
        WholeCourseDiaryDetailActivity activity = Robolectric.buildActivity(WholeCourseDiaryDetailActivity.class,
                WholeCourseDiaryDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "41")).setup().get();
        assertTrue(waitFor(() -> "全程记录".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText())));
        return activity;
    }

    @Test
    public void readWholeCourseDiary() throws Exception {
        WholeCourseDiaryDetailActivity activity = open();
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/whole-course-diary/detail").get(0).body.contains("41"));
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.content_index)).getText().toString());
    }

    /** A diary without graduation photos hides the catalog's photo pager; its stages still show. */
    @Test
    public void catalogWithoutGraduationPhotos() throws Exception {
        // The regex removes the key, its bracketed array and the trailing comma. [^\]]* stops at
        // the first ], which works because the photo objects hold no ] of their own.
        WholeCourseDiaryDetailActivity activity = open(DETAIL.replaceFirst("\"graduation_photo_list\":\\[[^\\]]*\\],", ""));
        activity.findViewById(R.id.open_catalog).performClick();
        // the drawer's slide-in runs while drawing, which a test does not do: end it at once
        ((DrawerLayout) activity.findViewById(R.id.drawee_view)).openDrawer(Gravity.RIGHT, false);
        settle();
        RecyclerView stages = (RecyclerView) activity.findViewById(R.id.menu_timelist);
        assertTrue(Views.texts(stages).contains("水电"));
        assertFalse(activity.findViewById(R.id.menu_viewpager).isShown());
    }

    /** A diary sent without its stages still opens, with its comments and recommendations below. */
    @Test
    public void diaryWithoutStages() throws Exception {
        // Cuts the text at the comma before all_level_datas and closes the object with }, leaving
        // valid JSON that ends after graduation_photo_list.
        WholeCourseDiaryDetailActivity activity = open(DETAIL.substring(0, DETAIL.indexOf(",\"all_level_datas\"")) + "}");
        settle();
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void browseWholeCourseDiaryPictures() throws Exception {
        WholeCourseDiaryDetailActivity detail = open();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Measures and lays out the list by hand so child 0 exists. Its img view opens the
        // browser.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.img).performClick();

        // the intent goes through a parcel, as between activities
        Parcel parcel = Parcel.obtain();
        // Writing the started intent to a Parcel and reading it back means the browser gets only
        // what survives parcelling. setDataPosition(0) rewinds the parcel before it is read.
        shadowOf(detail).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        ActivityController<DiaryBrowseWholeCourDiaryActivity> controller = Robolectric.buildActivity(DiaryBrowseWholeCourDiaryActivity.class, sent).setup();
        DiaryBrowseWholeCourDiaryActivity browse = controller.get();
        assertEquals("1/2", ((TextView) browse.findViewById(R.id.page_index)).getText().toString());

        browse.findViewById(R.id.button2).performClick();
        settle();
        // button2 shows a dialog fragment tagged diary.
        assertTrue(((DialogFragment) browse.getSupportFragmentManager().findFragmentByTag("diary")).getDialog().isShowing());
        // a rotation rebuilds the pages, which still show their pictures
        controller.recreate();
        settle();
        // After recreate, the new instance must still show the first picture.
        assertTrue(currentPicture(controller.get()).contains("http://img.example/1.jpg"));
    }
}
