/*
 * Drives three design-case screens in Robolectric against a stubbed server: the channel index, a
 * topic page, and a case list narrowed by a filter. Each test registers canned JSON replies first.
 * It then builds the activity with setup() and waits until the expected texts appear. Finally it
 * checks what the app sent and which activity a click starts. CASES is the search reply for both
 * the index and the filter test, so both expect its two titles. The class-level qualifier runs
 * every test on a tall, narrow screen of 400 by 1600 dp.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.LableDetailActivity;
import com.evvalio.jiagallery.home.Texts;
import com.selsavex.android.data.entity.home.ParamFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The design-case channel, a case topic page, a filtered case list. */
@Config(qualifiers = "w400dp-h1600dp")
public class DesignCaseChannelTest extends ServerTest {

    /**
     * Prefix that every endpoint in this class is appended to, both when registering replies and
     * when reading back recorded requests.
     */
    static final String WAP = "wap.example/v1.2.4/hybrid/design-case/";
    /**
     * Search reply with two records, c1 and c2; total_count of 2 matches the record count.
     */
    static final String CASES = "{\"status\":\"success\",\"total_count\":2,\"records\":["
            + "{\"design_case_id\":\"c1\",\"title\":\"原木三居\",\"designer_id\":\"31\",\"designer_name\":\"林设计\","
            + "\"image\":{\"url\":\"http://img.example/c1.jpg\",\"width\":750,\"height\":500}},"
            + "{\"design_case_id\":\"c2\",\"title\":\"法式小宅\",\"designer_id\":\"32\",\"designer_name\":\"周设计\","
            + "\"image\":{\"url\":\"http://img.example/c2.jpg\",\"width\":750,\"height\":500}}]}";

    @Test
    public void designCaseChannel() throws Exception {
        // The two topic labels have ids 5 and 6, so the row at index 1 must carry id 6 when
        // clicked.
        server.answer("GET", WAP + "label/top-recommend", "{\"status\":\"success\",\"records\":["
                + "{\"id\":5,\"title\":\"小户型专题\"},{\"id\":6,\"title\":\"北欧专题\"}]}");
        // The index page loads its cases through the same search endpoint that the filter test
        // uses.
        server.answer("POST", WAP + "search", CASES);
        DesignCaseIndexActivity activity = Robolectric.buildActivity(DesignCaseIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView topics = (RecyclerView) root.findViewById(R.id.recycler_view);
        // Waits for both case titles and exactly two topic rows, one per label record above.
        assertTrue(waitFor(() -> Texts.shows(root, "原木三居") && Texts.shows(root, "法式小宅")
                && topics.getChildCount() == 2));
        // The first recorded search request must ask for pages of 5 and include a sort list; the
        // body is the failure message.
        String body = server.requests(WAP + "search").get(0).body;
        assertTrue(body, body.contains("\"page_size\":5") && body.contains("\"sort_list\""));

        // Clicking the cover of the second topic row opens the topic page; the -1 default makes a
        // missing id extra fail the check.
        topics.getChildAt(1).findViewById(R.id.cover_image).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(LableDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(6, topic.getIntExtra("id", -1));
    }

    @Test
    public void caseTopicPage() throws Exception {
        // Detail reply with two related cases and two recommended labels with ids 6 and 7.
        server.answer("GET", WAP + "label/detail", "{\"status\":\"success\",\"label_name\":\"小户型专题\",\"subtitle\":\"60平也能住得宽敞\","
                + "\"relative_design_case_list\":[{\"id\":\"c1\",\"title\":\"原木三居\",\"img_url\":\"http://img.example/c1.jpg\",\"user_name\":\"林设计\",\"label\":\"北欧/三居\"},"
                + "{\"id\":\"c2\",\"title\":\"法式小宅\",\"img_url\":\"http://img.example/c2.jpg\",\"user_name\":\"周设计\",\"label\":\"法式\"}],"
                + "\"recommend_subjective_label_list\":[{\"id\":6,\"label_name\":\"北欧专题\"},{\"id\":7,\"label_name\":\"收纳专题\"}]}");
        // The intent built for topic 5 must produce a detail request whose whole query is exactly
        // "id=5".
        LableDetailActivity activity = Robolectric.buildActivity(LableDetailActivity.class,
                LableDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "60平也能住得宽敞") && Texts.shows(root, "法式小宅")));
        assertEquals("id=5", server.requests(WAP + "label/detail").get(0).query);

        // Clicking a recommended label opens another topic page for that label, here id 7.
        Texts.click(root, "收纳专题");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LableDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", -1));
    }

    @Test
    public void filteredCaseList() throws Exception {
        server.answer("POST", WAP + "search", CASES);
        // One filter with category 2, label id string "12", and a label name that the page must
        // also display.
        ParamFilter filter = new ParamFilter();
        filter.setCategoryId(2);
        filter.setLabelIds("12");
        filter.setLabelName("北欧");
        ArrayList<ParamFilter> filters = new ArrayList<>();
        filters.add(filter);
        FilterCasesActivity activity = Robolectric.buildActivity(FilterCasesActivity.class,
                FilterCasesActivity.getStarIntent(RuntimeEnvironment.getApplication(), filters)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "原木三居") && Texts.shows(root, "法式小宅")));
        assertTrue(Texts.shows(root, "北欧"));
        String body = server.requests(WAP + "search").get(0).body;
        // The search body must carry a label_info_list and the label id from the filter.
        assertTrue(body, body.contains("\"label_info_list\"") && body.contains("12"));

        // Clicking a case title opens that case in SnapableActivity.
        Texts.click(root, "法式小宅");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnapableActivity.class.getName(), next.getComponent().getClassName());
    }
}
