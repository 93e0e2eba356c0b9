/*
 * Covers the case feed screen and the screen listing cases for a label set. Both answer the search
 * POST with CASES, wait for the two titles, and parse the recorded search body with fastjson to
 * check the label ids in label_info_list. The feed test also stubs the filter categories and opens
 * the filter popup from the top-right button. It ticks one label and confirms, then checks the new
 * search and the changed button icon. The label-set test builds its ParamFilter list by hand and
 * passes it through the activity's start intent.
 */
package com.evvalio.jiagallery.designcase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.selsavex.android.data.entity.home.ParamFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–2: the case feed and its filter, cases for a label set. */
public class CaseFeedTest extends ServerTest {

    /**
     * Prefix of the filter list and search paths stubbed below.
     */
    static final String WAP = "wap.example/v1.2.4";
    /**
     * A page of two cases, 11 and 12, with totalCount 2.
     */
    static final String CASES = "{\"status\":\"success\",\"pageIndex\":0,\"totalCount\":2,\"records\":["
            + "{\"designCaseId\":\"11\",\"title\":\"北欧两居\",\"image\":{\"url\":\"http://img.example/1.jpg\",\"width\":800,\"height\":600},\"designerId\":\"7\",\"designerName\":\"李工\"},"
            + "{\"designCaseId\":\"12\",\"title\":\"中式三居\",\"image\":{\"url\":\"http://img.example/2.jpg\",\"width\":800,\"height\":600},\"designerId\":\"8\",\"designerName\":\"王工\"}]}";

    @Test
    public void browseAndFilterTheCaseFeed() throws Exception {
        // One category holding labels 21 and 22; these ids are what the search bodies are later
        // checked for.
        server.answer("GET", WAP + "/hybrid/design-case/filter/list", "{\"status\":\"success\",\"labelCategoryList\":["
                + "{\"id\":1,\"name\":\"风格\",\"label_list\":[{\"id\":21,\"name\":\"北欧\"},{\"id\":22,\"name\":\"中式\"}]}]}");
        server.answer("POST", WAP + "/hybrid/design-case/search", CASES);
        DesignCaseIndexActivity activity = Robolectric.buildActivity(DesignCaseIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居")));
        // Picks the list that shows the first title, so scrolling acts on the feed and not on some
        // other list.
        RecyclerView list = Views.listShowing(root, "北欧两居");
        list.scrollToPosition(1);
        assertShown(root, waitFor(() -> texts(list).contains("中式三居")));
        // The popup's options come from the filter list answer, so the test waits for that request
        // and settles before opening the popup.
        assertTrue(waitFor(() -> !server.requests(WAP + "/hybrid/design-case/filter/list").isEmpty()));
        settle();

        activity.findViewById(R.id.ibtn_right).performClick();
        // The popup is not part of the activity's views, so it is taken from the shadow
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> options = texts(popup.getContentView());
        assertTrue(options.toString(), options.contains("北欧") && options.contains("中式"));
        // Remembers how many searches ran so far. Only the search after confirming is checked, and
        // get(before) is the first new one.
        int before = server.requests(WAP + "/hybrid/design-case/search").size();
        ((CheckBox) findText(popup.getContentView(), "中式")).setChecked(true);
        findText(popup.getContentView(), "确定").performClick();
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/design-case/search").size() > before));
        String body = server.requests(WAP + "/hybrid/design-case/search").get(before).body;
        // The ticked label's id, 22 from the stubbed categories, becomes label_ids of the first
        // entry.
        assertEquals("22", JSON.parseObject(body).getJSONArray("label_info_list").getJSONObject(0).getString("label_ids"));
        ImageView icon = activity.findViewById(R.id.ibtn_right);
        // Once a filter is applied, the top-right button shows ic_selected.
        assertEquals(R.drawable.ic_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void casesForALabelSet() throws Exception {
        server.answer("POST", WAP + "/hybrid/design-case/search", CASES);
        // Category 1 with label 21, matching the ids of the stubbed categories in the feed test.
        ParamFilter filter = new ParamFilter();
        filter.setCategoryId(1);
        filter.setCategoryName("风格");
        filter.setLabelIds("21");
        filter.setLabelName("北欧");
        ArrayList<ParamFilter> filters = new ArrayList<>();
        filters.add(filter);
        FilterCasesActivity activity = Robolectric.buildActivity(FilterCasesActivity.class,
                FilterCasesActivity.getStarIntent(RuntimeEnvironment.getApplication(), filters)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The screen's title is the label name from the filter passed in.
        assertEquals("北欧", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertShown(root, waitFor(() -> texts(root).contains("北欧两居") && texts(root).contains("中式三居")));
        String body = server.requests(WAP + "/hybrid/design-case/search").get(0).body;
        // The label ids from the passed filter reach the first search unchanged.
        assertEquals("21", JSON.parseObject(body).getJSONArray("label_info_list").getJSONObject(0).getString("label_ids"));
    }

}
