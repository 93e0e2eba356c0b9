/*
 * Checks the strategy home screen against canned server answers. The stage header and two designer
 * articles must show, and the list request must ask for page 0 of size 10. A tapped article must
 * start the detail screen with source_key strategy_list. A second opening must show only the newer
 * first page.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Intent;
import android.view.View;

import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.Texts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The strategy home with its stages and the designers' articles. */
@Config(qualifiers = "w400dp-h1600dp")
public class StrategyHomeTest extends ServerTest {

    /**
     * Path prefix for both endpoints: the header is fetched with GET at home/header and the
     * article list with POST at designer-analysis/list.
     */
    static final String WAP = "wap.example/v1.2.4/hybrid/strategy/";

    /**
     * Builds a success body with two records, ids 41 and 42, carrying the given titles; total
     * stays 2 whatever the titles are.
     */
    static String articles(String first, String second) {
        return "{\"status\":\"success\",\"total\":2,\"records\":["
                + "{\"id\":\"41\",\"title\":\"" + first + "\",\"image\":{\"url\":\"http://img.example/41.jpg\"},\"designer\":{\"accountName\":\"林设计\"}},"
                + "{\"id\":\"42\",\"title\":\"" + second + "\",\"image\":{\"url\":\"http://img.example/42.jpg\"},\"designer\":{\"accountName\":\"周设计\"}}]}";
    }

    /**
     * setup runs the activity through create, start and resume, so its views exist before the test
     * looks at them.
     */
    private static StrategyActivity open() {
        return Robolectric.buildActivity(StrategyActivity.class,
                StrategyActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void strategyHome() throws Exception {
        server.answer("GET", WAP + "home/header", "{\"stage_tag_response\":{\"title\":\"装修流程\",\"sub_title\":\"一步一步来\","
                + "\"tag_list\":[{\"id\":\"s1\",\"title\":\"准备\"},{\"id\":\"s2\",\"title\":\"水电\"}]}}");
        server.answer("POST", WAP + "designer-analysis/list", articles("客厅怎么放沙发", "厨房动线"));
        StrategyActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // Polls until the second stage title and both article titles are on screen, instead of
        // checking once.
        assertTrue(waitFor(() -> Texts.shows(root, "水电") && Texts.shows(root, "客厅怎么放沙发")
                && Texts.shows(root, "厨房动线")));
        String body = server.requests(WAP + "designer-analysis/list").get(0).body;
        // Passing body as the message prints the whole request when the check fails; the first
        // page is index 0 with 10 items.
        assertTrue(body, body.contains("\"page_index\":0") && body.contains("\"page_size\":10"));

        Texts.click(root, "厨房动线");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets where it was opened from through the source_key extra.
        assertEquals("strategy_list", next.getStringExtra("source_key"));
    }

    @Test
    public void secondVisitReplacesTheCachedFirstPage() throws Exception {
        server.answer("POST", WAP + "designer-analysis/list", articles("旧文一", "旧文二"));
        View first = open().getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(first, "旧文二")));

        // Dropping the first answer means the second screen can only have shown what the new
        // answer holds.
        server.clear();
        server.answer("POST", WAP + "designer-analysis/list", articles("新文一", "新文二"));
        View root = open().getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "新文二")));
        // The old title must be gone, not merely joined by the new ones.
        assertFalse(Texts.shows(root, "旧文一"));
        String body = server.requests(WAP + "designer-analysis/list").get(0).body;
        // The second visit also asks again from page 0.
        assertTrue(body, body.contains("\"page_index\":0"));
    }
}
