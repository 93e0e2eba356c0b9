/*
 * Drives the strategy screens against canned server answers. The home header's stages open the
 * per-stage list, and that list shows a count line and loads further pages of ten. The detail
 * screen renders its items and leads to comments and sharing. The label filter sends the chosen
 * label ids in its search body. Each test builds its activity with setup and waits for the text it
 * needs before acting, then checks the started intent or the recorded request body or query.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.jiapush.RedirectActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.selsavex.android.data.entity.home.Label;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.tap;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 30–33: the strategy home, strategies by stage, reading a strategy, strategies for a label. */
public class StrategyTest extends ServerTest {

    /**
     * Base of every request path here; each path spells out /hybrid/strategy/... after it.
     */
    static final String WAP = "wap.example/v1.2.4";

    @Test
    public void strategyHome() throws Exception {
        server.answer("GET", WAP + "/hybrid/strategy/home/header", "{\"status\":\"success\",\"stage_tag_response\":{\"title\":\"装修阶段\","
                + "\"sub_title\":\"一步一步来\",\"tag_list\":[{\"id\":\"3\",\"title\":\"准备\"},{\"id\":\"4\",\"title\":\"设计\"}]}}");
        // The article list answers with a bare success and no records, so only the header decides
        // what the screen shows.
        server.answer("POST", WAP + "/hybrid/strategy/designer-analysis/list", "{\"status\":\"success\"}");
        StrategyActivity activity = Robolectric.buildActivity(StrategyActivity.class,
                StrategyActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("装修阶段") && texts(root).contains("设计")));
        // recycler_view1 holds the stage cells; tapping the cell titled 设计 must start
        // SecondaryStrategyActivity with that tag's id, 4, as extra_id.
        RecyclerView stages = activity.findViewById(R.id.recycler_view1);
        tap(stages, rowWithText(stages, "设计"));
        Intent next = started(activity, SecondaryStrategyActivity.class);
        assertEquals("4", next.getStringExtra("extra_id"));
    }

    @Test
    public void firstStageOpensItsOwnList() throws Exception {
        // Same header without a sub_title, and no article list answer is registered in this test;
        // the stages must still show.
        server.answer("GET", WAP + "/hybrid/strategy/home/header", "{\"status\":\"success\",\"stage_tag_response\":{\"title\":\"装修阶段\","
                + "\"tag_list\":[{\"id\":\"3\",\"title\":\"准备\"},{\"id\":\"4\",\"title\":\"设计\"}]}}");
        StrategyActivity activity = Robolectric.buildActivity(StrategyActivity.class,
                StrategyActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("设计")));
        RecyclerView stages = activity.findViewById(R.id.recycler_view1);
        // the stage cells sit side by side, so the middle of the first one is not under the second
        tap(stages, rowWithText(stages, "准备"));
        // The first tag has id 3, so the first cell must start the list with extra_id 3, not its
        // neighbour's 4.
        assertEquals("3", started(activity, SecondaryStrategyActivity.class).getStringExtra("extra_id"));
    }

    @Test
    public void strategiesByStage() throws Exception {
        // First page: tag_response marks stage 3 as selected, and data_response carries total 13
        // and strategies 21 to 30, which is ten rows, matching page size 10.
        server.answer("POST", WAP + "/hybrid/strategy/stage/list", "{\"status\":\"success\","
                + "\"tag_response\":{\"title\":\"准备\",\"tag_list\":[{\"id\":\"3\",\"title\":\"准备\",\"selected\":true},{\"id\":\"4\",\"title\":\"设计\"}]},"
                + "\"data_response\":{\"id\":\"3\",\"total\":13,\"strategy_list\":[" + strategies(21, 30) + "]}}");
        // Next page holds 31 to 33, so after it 10 plus 3 makes all 13 of the stated total.
        server.answer("POST", WAP + "/hybrid/strategy/stage/article/list", "{\"status\":\"success\",\"total\":13,\"strategy_list\":[" + strategies(31, 33) + "]}");
        SecondaryStrategyActivity activity = Robolectric.buildActivity(SecondaryStrategyActivity.class,
                SecondaryStrategyActivity.getStartIntent(RuntimeEnvironment.getApplication(), "3")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The count line follows data_response.total: 13 gives 13篇攻略.
        assertShown(root, waitFor(() -> texts(root).contains("13篇攻略") && texts(root).contains("攻略21")));
        // The stage id from the start intent is sent as id in the first stage/list body.
        assertEquals("3", JSON.parseObject(server.requests(WAP + "/hybrid/strategy/stage/list").get(0).body).getString("id"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        rowWithText(list, "攻略21").performClick();
        Intent next = started(activity, RedirectActivity.class);
        // A row tap goes through RedirectActivity carrying the row's content_url; only the text
        // form of the extras is checked, so the key that holds it is left open.
        assertTrue(next.getExtras().toString().contains("tukuapp://article_detail/21"));

        // the end of the list asks for the next page once, and its strategies follow the first ten
        list.scrollToPosition(10);
        // Position 10 is one past the last of the ten loaded strategies (positions 0 to 9).
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/strategy/stage/article/list").size() == 1));
        JSONObject page = JSON.parseObject(server.requests(WAP + "/hybrid/strategy/stage/article/list").get(0).body);
        // page_index 1 follows the first page's index 0; page_size stays 10 and the stage id is
        // sent again.
        assertEquals(1, page.getIntValue("page_index"));
        assertEquals(10, page.getIntValue("page_size"));
        assertEquals("3", page.getString("id"));
        // The 13 strategies alone make 13 rows, so this bound of 14 only passes once the adapter
        // holds at least one item besides them.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 14));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertShown(root, waitFor(() -> rowWithText(list, "攻略33") != null));
        settle();
        // After settling the count must still be 1: reaching the end with 13 of 13 loaded must not
        // ask again.
        assertEquals(1, server.requests(WAP + "/hybrid/strategy/stage/article/list").size());
    }

    @Test
    public void stageWithoutTagsAndAStrategyWithoutSubtitle() throws Exception {
        // data_response has no tag_response beside it, and strategy 22 has no sub_title and no
        // content_url.
        server.answer("POST", WAP + "/hybrid/strategy/stage/list", "{\"status\":\"success\",\"data_response\":{\"id\":\"3\",\"total\":2,"
                + "\"strategy_list\":[" + strategies(21, 21) + ",{\"id\":\"22\",\"title\":\"攻略22\"}]}}");
        SecondaryStrategyActivity activity = Robolectric.buildActivity(SecondaryStrategyActivity.class,
                SecondaryStrategyActivity.getStartIntent(RuntimeEnvironment.getApplication(), "3")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("2篇攻略")));
        // Clicking linear_layout1 twice with no tags to show must not break the screen or cause
        // another stage/list request, as the final count of 1 shows.
        activity.findViewById(R.id.linear_layout1).performClick();
        activity.findViewById(R.id.linear_layout1).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Position 2 lies after both strategy rows, so scrolling there brings them into view.
        list.scrollToPosition(2);
        assertShown(root, waitFor(() -> rowWithText(list, "攻略21") != null && rowWithText(list, "攻略22") != null));
        assertEquals(1, server.requests(WAP + "/hybrid/strategy/stage/list").size());
    }

    /**
     * Joins strategy objects for ids first to last inclusive, comma separated, each titled 攻略 plus
     * its id and with a content_url ending in that id; strategies(21, 30) gives ten,
     * strategies(21, 21) gives one.
     */
    private static String strategies(int first, int last) {
        StringBuilder rows = new StringBuilder();
        for (int id = first; id <= last; id++) {
            rows.append(id == first ? "" : ",").append("{\"id\":\"").append(id).append("\",\"title\":\"攻略").append(id)
                    .append("\",\"sub_title\":\"要点\",\"content_url\":\"tukuapp://article_detail/").append(id).append("\"}");
        }
        return rows.toString();
    }

    @Test
    public void pickAnotherStageWithoutStrategies() throws Exception {
        // Both answers share this tag_response, so the stage row can still be drawn after the
        // second answer leaves out data_response.
        String tags = "\"tag_response\":{\"title\":\"准备\",\"tag_list\":[{\"id\":\"3\",\"title\":\"准备\",\"selected\":true},{\"id\":\"4\",\"title\":\"设计\"}]}";
        // Two stage/list bodies: the first with total 0 and no strategy_list, the second with no
        // data_response at all.
        server.answerInTurn("POST", WAP + "/hybrid/strategy/stage/list",
                "{\"status\":\"success\"," + tags + ",\"data_response\":{\"id\":\"3\",\"total\":0}}",
                "{\"status\":\"success\"," + tags + "}");
        SecondaryStrategyActivity activity = Robolectric.buildActivity(SecondaryStrategyActivity.class,
                SecondaryStrategyActivity.getStartIntent(RuntimeEnvironment.getApplication(), "3")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("0篇攻略")));
        // After this click the test waits for a 设计 row in recycler_view1 before picking it.
        activity.findViewById(R.id.linear_layout1).performClick();
        RecyclerView stages = activity.findViewById(R.id.recycler_view1);
        assertShown(root, waitFor(() -> rowWithText(stages, "设计") != null));
        findText(stages, "设计").performClick();
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/strategy/stage/list").size() == 2));
        // Picking 设计 sends its id, 4, in the second stage/list request.
        assertEquals("4", JSON.parseObject(server.requests(WAP + "/hybrid/strategy/stage/list").get(1).body).getString("id"));
        settle();
        // the stage picker stays, only the count line goes
        assertTrue(texts(root).contains("选择你的阶段"));
        // With no data_response in the second answer, the count line from the first answer must
        // not remain.
        assertTrue(!texts(root).contains("0篇攻略"));
    }

    /** Opens a strategy's detail page as a tap on it in a list does. */
    private static StrategyDetailActivity openStrategy(int id) {
        return Robolectric.buildActivity(StrategyDetailActivity.class,
                StrategyDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
    }

    @Test
    public void readAStrategy() throws Exception {
        // Two strategyItems whose content is HTML paragraphs; both item titles and the paragraph
        // text are looked for on screen.
        server.answer("GET", WAP + "/hybrid/strategy/detail", "{\"id\":\"21\",\"type\":2,\"showTitle\":1,\"title\":\"装修前要做的功课\",\"userName\":\"小编\","
                + "\"voteCount\":3,\"collectCount\":0,\"commentCount\":0,\"strategyItems\":["
                + "{\"id\":1,\"title\":\"先定预算\",\"content\":\"<p>预算决定一切</p>\"},{\"id\":2,\"title\":\"再找设计\",\"content\":\"<p>多看案例</p>\"}]}");
        StrategyDetailActivity activity = openStrategy(21);
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("先定预算") && texts(root).contains("再找设计")));
        assertTrue(texts(root).contains("装修前要做的功课"));
        // Joining all texts with | finds the paragraph text even when it is only part of a longer
        // view text.
        assertTrue(String.join("|", texts(root)).contains("预算决定一切"));
        // 免费预约设计 is not in the answer, so the screen must supply this text itself.
        assertTrue(texts(root).contains("免费预约设计"));
        // Other parameters follow the id in the query, hence startsWith with id=21&.
        assertTrue(server.requests(WAP + "/hybrid/strategy/detail").get(0).query.startsWith("id=21&"));
    }

    @Test
    public void strategyWithFewerCommentsListedThanCounted() throws Exception {
        // commentCount says 5 while only one comment is listed; the listed one must show and
        // more_comment must still lead on.
        server.answer("GET", WAP + "/hybrid/strategy/detail", "{\"id\":\"22\",\"type\":2,\"showTitle\":1,\"title\":\"厨房怎么装\",\"userName\":\"小编\","
                + "\"commentCount\":5,\"comments\":[{\"id\":\"9\",\"senderId\":\"88\",\"senderNickName\":\"阿杰\",\"content\":\"很实用\"}],"
                + "\"strategyItems\":[{\"id\":1,\"title\":\"先定动线\",\"content\":\"<p>洗切炒</p>\"}]}");
        StrategyDetailActivity activity = openStrategy(22);
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("先定动线") && texts(root).contains("很实用")));
        activity.findViewById(R.id.more_comment).performClick();
        // The strategy id 22 reaches CommentActivity as targetId.
        assertEquals("22", started(activity, CommentActivity.class).getStringExtra("targetId"));
    }

    @Test
    public void shareAStrategyWithoutCover() throws Exception {
        // No image and no counts in the answer; ibtn_right must still start ShareActivity.
        server.answer("GET", WAP + "/hybrid/strategy/detail", "{\"id\":\"21\",\"type\":2,\"showTitle\":1,\"title\":\"装修前要做的功课\","
                + "\"strategyItems\":[{\"id\":1,\"title\":\"先定预算\",\"content\":\"<p>预算决定一切</p>\"}]}");
        StrategyDetailActivity activity = openStrategy(21);
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("先定预算")));
        activity.findViewById(R.id.ibtn_right).performClick();
        assertNotNull(started(activity, ShareActivity.class));
    }

    @Test
    public void strategiesForALabel() throws Exception {
        // Two strategies with numeric ids, unlike the string ids of the stage lists.
        server.answer("POST", WAP + "/hybrid/strategy/search", "{\"page_index\":0,\"page_size\":5,\"total_count\":2,\"strategies\":["
                + "{\"id\":31,\"title\":\"小户型收纳\",\"show_title\":1,\"type\":2,\"image\":{\"url\":\"http://img.example/31.jpg\"}},"
                + "{\"id\":32,\"title\":\"小户型配色\",\"show_title\":1,\"type\":2,\"image\":{\"url\":\"http://img.example/32.jpg\"}}]}");
        // Parent label 5 with children 51 and 52; the first search body must carry 5 as the first
        // label_id.
        Label label = new Label(5, 1, "小户型", null, Arrays.asList(new Label(51, 1, "一居", null, null), new Label(52, 1, "两居", null, null)));
        StrategyFilterActivity activity = Robolectric.buildActivity(StrategyFilterActivity.class,
                StrategyFilterActivity.getStartIntent(RuntimeEnvironment.getApplication(), label)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("小户型收纳") && texts(root).contains("小户型配色")));
        JSONArray labels = JSON.parseObject(server.requests(WAP + "/hybrid/strategy/search").get(0).body).getJSONArray("label_info_list");
        assertEquals(5, labels.getJSONObject(0).getIntValue("label_id"));

        ListView subLabels = activity.findViewById(R.id.filter_list);
        // Clicking position 2 must send 52 as the second entry of label_info_list, after the
        // parent, and restart at page_index 0.
        subLabels.performItemClick(subLabels.getAdapter().getView(2, null, subLabels), 2, 2);
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/strategy/search").size() == 2));
        JSONObject filtered = JSON.parseObject(server.requests(WAP + "/hybrid/strategy/search").get(1).body);
        assertEquals(52, filtered.getJSONArray("label_info_list").getJSONObject(1).getIntValue("label_id"));
        assertEquals(0, filtered.getIntValue("page_index"));
    }
}
