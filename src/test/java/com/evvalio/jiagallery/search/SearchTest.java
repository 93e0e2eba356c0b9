/*
 * Walks the search screen through one session against scripted answers. The hot answer fills the
 * box hint and the term list, and typing asks for suggestions. Tapping a suggestion runs the
 * search and shows its results, and tapping a result opens its detail screen. Clearing the box
 * brings back the history and hot terms. A second round with a designer suggestion shows a
 * designer row whose nested list of works opens the designer's page.
 */
package com.evvalio.jiagallery.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.tap;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 37: search with suggestions, hot terms, history and tabbed results. */
public class SearchTest extends ServerTest {

    /**
     * Base of the hybrid paths that the scripted answers and recorded requests are keyed by.
     */
    static final String WAP = "wap.example/v1.2.4";

    @Test
    public void searchWithSuggestionsHotTermsHistoryAndTabs() throws Exception {
        server.answer("GET", WAP + "/hybrid/search/hot", "{\"title\":\"北欧风\",\"labelList\":[\"小户型\",\"原木\"]}");
        server.answer("POST", WAP + "/hybrid/search/suggest", "{\"records\":[{\"title\":\"北欧两居\",\"type\":1},{\"title\":\"北欧攻略\",\"type\":4}]}");
        server.answer("POST", WAP + "/hybrid/search", "{\"status\":\"success\",\"recommendList\":["
                + "{\"itemType\":1,\"id\":\"11\",\"title\":\"北欧两居室\",\"style\":\"北欧\",\"area\":\"89㎡\",\"userName\":\"李工\"},"
                + "{\"itemType\":1,\"id\":\"12\",\"title\":\"北欧三居室\",\"style\":\"北欧\",\"userName\":\"王工\"}]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        SearchView searchView = activity.findViewById(R.id.search_view);
        // The SearchView's first child is the text box.
        EditText box = (EditText) searchView.getChildAt(0);
        // The hot answer's title becomes the box hint, and its labelList entries show as terms.
        assertShown(root, waitFor(() -> texts(root).contains("原木") && "北欧风".equals(String.valueOf(box.getHint()))));

        // Setting the text alone triggers the suggestion request; no key press is involved.
        box.setText("北欧");
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && texts(root).contains("北欧攻略")));
        assertEquals("北欧", JSON.parseObject(server.requests(WAP + "/hybrid/search/suggest").get(0).body).getString("query"));
        RecyclerView suggestions = activity.findViewById(R.id.recycler_view);
        tap(suggestions, rowWithText(suggestions, "北欧两居"));

        // Tapping a suggestion fills the box with its title and runs the search, whose two results
        // both show.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居室") && texts(root).contains("北欧三居室")));
        assertEquals("北欧两居", box.getText().toString());
        JSONObject search = JSON.parseObject(server.requests(WAP + "/hybrid/search").get(0).body);
        assertEquals("北欧两居", search.getString("query"));
        // entity_type carries the tapped suggestion's type, 1 here.
        assertEquals(1, search.getIntValue("entity_type"));
        View row = findText(root, "北欧三居室");
        // Climbs from the matched text view to the view whose parent is the RecyclerView, so the
        // click below goes to the whole result row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The tapped result's id 12 travels as design_case_id.
        assertEquals("12", started(activity, SnapableActivity.class).getStringExtra("design_case_id"));

        box.setText("");
        // An empty box hides the results and shows history, where the searched suggestion now
        // appears, along with the hot terms below.
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && !texts(root).contains("北欧三居室")));
        assertTrue(texts(root).contains("小户型"));

        // Replacing both answers before typing again makes the next suggest and search requests
        // return a designer.
        server.answer("POST", WAP + "/hybrid/search/suggest", "{\"records\":[{\"title\":\"北欧设计师\",\"type\":19}]}");
        server.answer("POST", WAP + "/hybrid/search", "{\"status\":\"success\",\"designerList\":[{\"designerId\":\"7\","
                + "\"designerName\":\"张工\",\"productionList\":[{\"id\":\"31\",\"cover_url\":\"http://img.example/31.jpg\"},"
                + "{\"id\":\"32\",\"cover_url\":\"http://img.example/32.jpg\"}]}]}");
        box.setText("北欧设");
        assertShown(root, waitFor(() -> texts(root).contains("北欧设计师")));
        tap(suggestions, rowWithText(suggestions, "北欧设计师"));
        assertShown(root, waitFor(() -> texts(root).contains("张工")));
        View designer = findText(root, "张工");
        while (!(designer.getParent() instanceof RecyclerView)) {
            designer = (View) designer.getParent();
        }
        // Each designer row holds its own works list, which also has the id recycler_view.
        // Searching from the row reaches that inner list, not the outer one.
        RecyclerView works = designer.findViewById(R.id.recycler_view);
        assertEquals(2, works.getChildCount());
        works.getChildAt(1).performClick();
        // designerId arrives as the string 7 in the answer but is passed on as an int extra.
        assertEquals(7, started(activity, InfoDesignActivity.class).getIntExtra("designer_id", 0));
    }
}
