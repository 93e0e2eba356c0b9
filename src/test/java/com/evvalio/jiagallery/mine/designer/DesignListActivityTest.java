/*
 * Tests the find-a-designer list, which fills a RecyclerView from the designer search endpoint and
 * shows a banner card from a separate banner endpoint. It also tests the paid-design page reached
 * from that list. The first test checks row labels, the gold medal flag, the paging values of the
 * first search and the designer id passed on a row click. The second test follows the started
 * intent into LocalHtmlActivity, which loads a bundled asset page and links on to design
 * recommendations. The tall screen qualifier gives the list room to lay out both rows under the
 * banner.
 */
package com.evvalio.jiagallery.mine.designer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.LocalHtmlActivity;
import com.evvalio.jiagallery.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.findText;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Find a designer: the designer list under its banner, and the page on paid design. */
@Config(qualifiers = "w400dp-h1600dp")
public class DesignListActivityTest extends ServerTest {

    @Test
    public void findADesigner() throws Exception {
        // Two replies are registered in turn for the search: the first holds both designers with
        // total 2, and the second is an empty page that still reports total 2.
        server.answerInTurn("POST", "wap.example/v1.2.4/hybrid/designer/search", "{\"records\":["
                + "{\"designer_id\":7,\"designer_name\":\"王设计\",\"is_golden_designer\":1,\"design_case_count\":12,\"design_fee\":\"价格面议\"},"
                + "{\"designer_id\":8,\"designer_name\":\"李设计\",\"design_case_count\":3,\"designer_label_list\":[\"现代\"]}],\"total\":2}",
                "{\"records\":[],\"total\":2}");
        server.answer("POST", "gallery-api.example/v1.2.4/hybrid/banner/list", "{\"adList\":["
                + "{\"id\":\"1\",\"banner_url\":\"http://img.example/1.jpg\"},{\"id\":\"2\",\"banner_url\":\"http://img.example/2.jpg\"}]}");
        DesignListActivity activity = Robolectric.buildActivity(DesignListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View root = activity.getWindow().getDecorView();
        // The list and the banner come from separate requests, so the wait needs both the second
        // row and the visible banner card.
        assertShown(root, waitFor(() -> rowWithText(list, "李设计") != null
                && activity.findViewById(R.id.banner_cardview).getVisibility() == View.VISIBLE));
        // The summary line joins design_fee and design_case_count: "价格面议" and 12 give "设计费：价格面议 |
        // 方案：12".
        assertNotNull(findText(root, "设计费：价格面议 | 方案：12"));
        assertNotNull(findText(root, "现代"));
        // a gold designer's row carries the gold medal, another's does not
        assertEquals(View.VISIBLE, rowWithText(list, "王设计").findViewById(R.id.img_gold_medal).getVisibility());
        // Using assertNotEquals lets the medal be either INVISIBLE or GONE on a row without
        // is_golden_designer.
        assertNotEquals(View.VISIBLE, rowWithText(list, "李设计").findViewById(R.id.img_gold_medal).getVisibility());
        StubServer.Recorded sent = server.requests("wap.example/v1.2.4/hybrid/designer/search").get(0);
        JSONObject body = JSON.parseObject(sent.body);
        // The first page is index 0 with size 10.
        assertEquals(10, body.getIntValue("page_size"));
        assertEquals(0, body.getIntValue("page_index"));

        rowWithText(list, "李设计").performClick();
        // Clicking 李设计 passes its designer_id 8. The default of -1 makes a missing extra fail the
        // test.
        assertEquals(8, started(activity, InfoDesignActivity.class).getIntExtra("designer_id", -1));
    }

    @Test
    public void localHtml() throws Exception {
        // No server answers are registered, so this test relies only on local content.
        DesignListActivity list = Robolectric.buildActivity(DesignListActivity.class).setup().get();
        list.findViewById(R.id.iv_most_activity).performClick();
        LocalHtmlActivity activity = Robolectric.buildActivity(LocalHtmlActivity.class,
                started(list, LocalHtmlActivity.class)).setup().get();
        assertEquals("为什么付费", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.content_web);
        assertEquals("file:///android_asset/d-value-embody.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.tv_recommend_design).performClick();
        assertNotNull(started(activity, RecommendDesignForMeActivity.class));
    }
}
