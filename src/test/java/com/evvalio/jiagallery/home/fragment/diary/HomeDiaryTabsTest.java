/*
 * Hosts the home page's diary fragments in a bare activity and reads their lists back as flat
 * text. show() adds a fragment to the host's content view with commitNow, and find() then searches
 * that view tree depth first for the first RecyclerView. texts() forces a measure and layout pass
 * at a fixed large size, then collect() appends the text of every TextView followed by a bar. The
 * tests search that string for the titles in the stubbed server answers.
 */
package com.evvalio.jiagallery.home.fragment.diary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.fragment.base.BaseSelectFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** Jobs 28–29: the home page's diary tabs. */
public class HomeDiaryTabsTest extends ServerTest {

    /** The home screen's part: it hears which head tab a filter fragment selects. */
    public static class Host extends FragmentActivity implements BaseSelectFragment.SelectFragmentListener {
        /**
         * Does nothing; the tests check nothing about head tab selection.
         */
        @Override
        public void onHeadTabSelect(java.util.ArrayList<com.selsavex.android.data.entity.home.FilterResult.Label> labels, int position) {
        }
    }

    static RecyclerView show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view is already in the tree
        // when find searches android.R.id.content.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return find(host.findViewById(android.R.id.content));
    }

    /**
     * Returns the first RecyclerView in depth-first order, checking a view before its children, or
     * null when the tree holds none.
     */
    static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition keeps a leaf view from being cast, because for
        // a leaf the body never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text the list shows, rows laid out on a tall screen. */
    static String texts(RecyclerView list) {
        // The RecyclerView only creates rows during layout; 1080 by 20000 pixels is room enough
        // for every row of these short lists to be bound in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // A bar follows each text so that adjacent texts stay apart; a TextView's own children
            // are never visited, since it is not treated as a ViewGroup here.
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void newestDiaries() throws Exception {
        server.answer("POST", "wap.example/v1.2.4/hybrid/live-diary/newest/list", "{\"records\":["
                + "{\"id\":1,\"title\":\"水电完工\",\"user_name\":\"小李\",\"user_diary_id\":5},"
                + "{\"id\":2,\"title\":\"开工大吉\",\"user_name\":\"小王\",\"user_diary_id\":6}]}");
        RecyclerView list = show(NewestFragment.newInstance(null));
        // Waiting on the adapter count first means the layout in texts() happens only after the
        // two stubbed records have reached the adapter.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 2));
        String shown = texts(list);
        assertTrue(shown, shown.contains("水电完工") && shown.contains("开工大吉"));
    }

    @Test
    public void homeDiaryTabWithFilters() throws Exception {
        server.answer("GET", "wap.example/v1.2.4/hybrid/diary/filter/list", "{\"status\":\"success\",\"labelCategoryList\":["
                + "{\"id\":1,\"name\":\"风格\",\"label_list\":[{\"id\":11,\"name\":\"现代\"},{\"id\":12,\"name\":\"北欧\"}]}]}");
        server.answer("POST", "wap.example/v1.2.4/hybrid/diary/search", "{\"diaries\":["
                + "{\"user_diary_id\":\"5\",\"title\":\"老房翻新\"},{\"user_diary_id\":\"6\",\"title\":\"小户型改造\"}]}");
        RecyclerView list = show(HomeDiaryFragment.newInstance(null));
        // texts() runs inside the wait, so each poll lays the list out again and picks up rows
        // bound after the search answer arrives.
        assertTrue(waitFor(() -> texts(list).contains("小户型改造")));
        assertTrue(texts(list).contains("老房翻新"));
        // The filter list request is checked on its own, apart from the search that filled the
        // rows.
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/diary/filter/list").isEmpty()));
    }
}
