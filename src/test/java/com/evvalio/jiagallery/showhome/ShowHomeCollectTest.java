/*
 * Checks the show-home tab of a collection list. After logging in and giving the list endpoint two
 * entries, the test attaches ShowHomeCollectsFragment to a bare FragmentActivity and waits for
 * both rows to be laid out. It then checks the first row's text, the tab title built from the
 * reply's count, and the owner id sent in the request body. Last, it checks that clicking the
 * second row opens NewShowHomeDetailActivity with that entry's id.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The show-home tab of my collection. */
public class ShowHomeCollectTest extends ServerTest {

    @Test
    public void showHomeTabOfMyCollection() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/collect/show-home/list", "{\"count\":2,\"entities\":["
                + "{\"id\":301,\"content\":\"北欧客厅\",\"coverImageUrl\":\"http://img.example/a.jpg\",\"imageCount\":2,\"checkStatus\":1},"
                + "{\"id\":302,\"content\":\"日式卧室\",\"coverImageUrl\":\"http://img.example/b.jpg\",\"imageCount\":1,\"checkStatus\":1}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShowHomeCollectsFragment tab = new ShowHomeCollectsFragment();
        // commitNow attaches the fragment synchronously, so its view, and the recycler inside it,
        // exists when the next line looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        // The wait requires a view at position 1, not just an item count of two, so both rows are
        // bound and laid out before the later lookups and the click, which would otherwise get
        // null.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.getLayoutManager().findViewByPosition(1) != null));
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text1);
        assertEquals("北欧客厅", first.getText().toString());
        // The title carries the reply's count field, 2 here, in parentheses.
        assertEquals("晒家(2)", tab.getTitle());
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/collect/show-home/list").get(0).body.contains("\"owner_id\":\"u1\""));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewShowHomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as a string extra, so the numeric 302 from the JSON is compared as "302".
        assertEquals("302", detail.getStringExtra("extra_id"));
    }
}
