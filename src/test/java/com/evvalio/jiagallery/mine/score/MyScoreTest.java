/*
 * Checks the designer score screens against canned answers: the main screen with the total and the
 * records, and the month-grouped detail screen opened from it. Both tests store a designer with
 * status A and register the score answer, because both build the score screen. The second test
 * builds the detail activity from the intent the score screen started, so the two screens are
 * linked only through that intent.
 */
package com.evvalio.jiagallery.mine.score;

import android.content.Intent;
import android.view.View;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My score. */
public class MyScoreTest extends ServerTest {

    @Test
    public void myScore() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\",\"designer\":{\"status\":\"A\"}}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/score", "{\"totalScore\":86,\"recordList\":["
                + "{\"message\":\"发布方案\",\"createTime\":\"2026-12-01 10:00:00\",\"score\":\"+5\"},"
                + "{\"message\":\"完善资料\",\"createTime\":\"2026-12-02 10:00:00\",\"score\":\"+3\"}]}");
        MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class,
                MyScoreActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // The total and the last record are awaited together; the remaining texts are then checked
        // directly.
        assertShown(root, waitFor(() -> texts(root).contains("86") && texts(root).contains("完善资料")));
        assertTrue(texts(root).contains("发布方案"));
        assertTrue(texts(root).contains("+5"));
        // The total from the answer is also saved as a user property, which reads back as a
        // string.
        assertEquals("86", MainApplication.getInstance().getUserProperty("designer_score"));
    }

    @Test
    public void scoreDetailsByMonth() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\",\"designer\":{\"status\":\"A\"}}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/score", "{\"totalScore\":86}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/score/detail", "{\"total\":3,\"scoreGroupList\":["
                + "{\"month\":12,\"scoreGroupByMonthList\":[{\"message\":\"发布方案\",\"createTime\":\"2026-12-02 10:00:00\",\"score\":\"+5\"},"
                + "{\"message\":\"完善资料\",\"createTime\":\"2026-12-01 10:00:00\",\"score\":\"+3\"}]},"
                + "{\"month\":11,\"scoreGroupByMonthList\":[{\"message\":\"签到\",\"createTime\":\"2026-11-20 09:00:00\",\"score\":\"+1\"}]}]}");
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class,
                MyScoreActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // text_view_2 opens the details; the intent it starts is reused below to build the detail
        // screen.
        score.findViewById(R.id.text_view_2).performClick();
        Intent intent = started(score, ScoreDetailActivity.class);

        ScoreDetailActivity activity = Robolectric.buildActivity(ScoreDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("11月")));
        // The first twelve texts, in order, are a title and then each month header followed by its
        // records as message, date and score; createTime is cut to its date part, and the month
        // number gets a suffix.
        assertEquals(java.util.Arrays.asList("积分明细", "12月", "发布方案", "2026-12-02", "+5", "完善资料", "2026-12-01", "+3",
                "11月", "签到", "2026-11-20", "+1"), texts(root).subList(0, 12));
        String body = server.requests("wap.example/v1.2.4/hybrid/designer/score/detail").get(0).body;
        // The first page is requested with index 0, size 20 and the user id; the body is passed as
        // the failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("\"page_index\":0") && body.contains("\"page_size\":20") && body.contains("\"user_id\":\"42\""));
    }
}
