/*
 * Checks the user level screen: a user with a score block is stored first, then a canned task list
 * is served, and the screen must show both, ask for tasks with the stored user's id, and send two
 * task rows to different screens when they are clicked.
 */
package com.evvalio.jiagallery.mine.lv;

import android.view.View;
import android.widget.ListView;

import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryContainerActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Level and tasks. */
public class UserLvActivityTest extends ServerTest {

    @Test
    public void levelAndTasks() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"小李\",\"identity\":\"0\",\"userScore\":{\"score\":\"120\","
                + "\"levelScore\":\"100\",\"scoreLeft\":\"80\",\"levelName\":\"LV2\",\"levelDesignation\":\"装修达人\",\"nextLevelName\":\"LV3\"}}");
        String tasks = "gallery.example/v1.2.4/user/task/list";
        server.answer("GET", tasks, "{\"taskType\":\"每日任务\",\"tasks\":[{\"id\":\"1\",\"name\":\"每日签到\",\"score\":\"5\"},"
                + "{\"id\":\"2\",\"name\":\"写日记\",\"score\":\"20\",\"behaviorId\":\"XW00012\"},"
                + "{\"id\":\"3\",\"name\":\"关注设计师\",\"score\":\"5\",\"behaviorId\":\"XW00021\"}]}");
        UserLvActivity activity = Robolectric.buildActivity(UserLvActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The task list arrives from the stub server after setup, so the test polls until the
        // first and the last task names are both on screen before it checks anything else.
        assertShown(root, waitFor(() -> texts(root).contains("每日签到") && texts(root).contains("关注设计师")));
        assertTrue(texts(root).contains("装修达人"));
        // Only the first recorded task request is inspected; its query must carry the id 42 that
        // the sign-in stored.
        assertTrue(server.requests(tasks).get(0).query.contains("user_id=42"));

        ListView list = activity.getJoblistView();
        View row = findText(root, "写日记");
        // performItemClick needs the adapter position and the item id, so both are looked up from
        // the row found by its text instead of assuming the order of the rows.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertNotNull(started(activity, WriteDiaryContainerActivity.class));
        row = findText(root, "关注设计师");
        position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The follow task, which has a different behaviorId from the diary task, opens the home
        // screen with this js extra instead of a writing screen.
        assertEquals("returnTab(3);", started(activity, HomeActivity.class).getStringExtra("js"));
    }
}
