package com.evvalio.jiagallery.diary;

import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Jobs 19–20: the whole-course diary and its photos. */
public class WholeCourseDiaryTest extends ServerTest {

    static final String DETAIL = "{\"id\":41,\"title\":\"全程记录\",\"user_id\":9,\"nick_name\":\"小王\",\"city\":\"杭州\","
            + "\"image\":{\"url\":\"http://img.example/cover.jpg\"},\"commentList\":[],\"recommend_list\":[],"
            + "\"all_image_list\":[{\"url\":\"http://img.example/1.jpg\"},{\"url\":\"http://img.example/2.jpg\"}],"
            + "\"all_level_datas\":[{\"level_name\":\"准备\",\"level_data\":[{\"type\":1,\"name\":\"量房\",\"content\":\"量房完成\",\"modify_date\":\"2026-03-01\"}]},"
            + "{\"level_name\":\"水电\",\"level_data\":[{\"type\":1,\"name\":\"布线\",\"content\":\"开槽布线\",\"modify_date\":\"2026-03-09\"}]}]}";

    @Test
    public void j19_readWholeCourseDiary() throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/whole-course-diary/detail", DETAIL);
        server.answer("POST", "review.example/v1.2.4/review/search", "{\"count\":0,\"commentList\":[]}");
        WholeCourseDiaryDetailActivity activity = Robolectric.buildActivity(WholeCourseDiaryDetailActivity.class,
                WholeCourseDiaryDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "41")).setup().get();
        assertTrue(waitFor(() -> "全程记录".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText())));
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/whole-course-diary/detail").get(0).body.contains("41"));
    }
}
