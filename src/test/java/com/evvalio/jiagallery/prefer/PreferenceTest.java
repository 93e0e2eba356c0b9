/*
 * Covers three preference screens. The style-test start page hands off to a hybrid web page. The
 * first-launch style picker sends the chosen styles in the background and moves on to home. The
 * grouped label picker dialog reports the picked labels to its host activity. The Host activity
 * and the category helper let the picker run with labels built inside the test.
 */
package com.evvalio.jiagallery.prefer;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.label.LabelListFragment;
import com.evvalio.jiagallery.styletest.StyleTestActivity;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.label.LabelCategory;
import com.selsavex.android.hybrid.core.HybridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 40–42: the style test, first-launch style preferences, the grouped label picker. */
public class PreferenceTest extends ServerTest {

    /**
     * Prefix of the stubbed save path.
     */
    static final String WAP = "wap.example/v1.2.4";

    @Test
    public void styleTest() throws Exception {
        StyleTestActivity activity = Robolectric.buildActivity(StyleTestActivity.class,
                StyleTestActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(R.id.btn_next).performClick();
        Intent page = started(activity, HybridActivity.class);
        // The start button must open HybridActivity with the style-exam URL, including the double
        // slash after the version.
        assertEquals("http://gallery-wap.m.example/v1.2.4//style-exam/content", page.getStringExtra(HybridActivity.EXTRAS_URL_KEY));
    }

    @Test
    public void firstLaunchStylePreferences() throws Exception {
        server.answer("POST", WAP + "/hybrid/user/interest/style/save", "{\"status\":\"success\"}");
        UserPreferActivity activity = Robolectric.buildActivity(UserPreferActivity.class,
                UserPreferActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View submit = activity.findViewById(R.id.submit_btn);
        // Submit starts disabled; checking styles enables it.
        assertFalse(submit.isEnabled());

        ViewGroup styles = activity.findViewById(R.id.prefer_view);
        styles.getChildAt(0).performClick();
        styles.getChildAt(1).performClick();
        styles.getChildAt(2).performClick();
        // After clicking the first three boxes once each, the first box is expected unchecked. The
        // saved style holds only boxes 1 and 2.
        assertFalse(((CheckBox) styles.getChildAt(0)).isChecked());
        submit.performClick();
        // Submitting opens home and finishes at once. The save request goes out in the background,
        // so its arrival is polled.
        assertNotNull(started(activity, HomeActivity.class));
        assertTrue(activity.isFinishing());
        assertTrue(waitFor(() -> server.requests(WAP + "/hybrid/user/interest/style/save").size() == 1));
        JSONObject body = JSON.parseObject(server.requests(WAP + "/hybrid/user/interest/style/save").get(0).body);
        // The expected style value joins the content descriptions of boxes 1 and 2 with a comma:
        // descriptions a and b give a,b.
        assertEquals(styles.getChildAt(1).getContentDescription() + "," + styles.getChildAt(2).getContentDescription(), body.getString("style"));
        // The save must also carry a non-empty device_id.
        assertFalse(body.getString("device_id").isEmpty());
    }

    /** A screen that hosts the picker, as the picker asks of its host. */
    public static class Host extends FragmentActivity implements LabelListFragment.OnLabelSelectedListener {
        /**
         * Holds a copy of the list the picker last reported, so later changes to the picker's own
         * list do not affect the checks.
         */
        List<Label> chosen;

        @Override
        public void onQuery(List<Label> selectedList) {
            chosen = new ArrayList<>(selectedList);
        }
    }

    /**
     * Builds a named category holding the given labels in order. Arrays.asList gives a fixed-size
     * list backed by the varargs array.
     */
    static LabelCategory category(String name, Label... labels) {
        LabelCategory category = new LabelCategory();
        category.setName(name);
        category.setLabelList(Arrays.asList(labels));
        return category;
    }

    @Test
    public void groupedLabelPicker() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LabelListFragment picker = LabelListFragment.newInstance();
        // Two categories: 风格 with labels 41 and 42, and 空间 with labels 31 and 32.
        picker.setLabelList(Arrays.asList(category("风格", new Label(41, 2, "北欧", null, null), new Label(42, 2, "中式", null, null)),
                category("空间", new Label(31, 1, "客厅", null, null), new Label(32, 1, "卧室", null, null))));
        // The picker is shown as a dialog through the host's fragment manager, and settle runs the
        // transaction so the dialog exists.
        picker.show(host.getSupportFragmentManager(), "labels");
        settle();
        View root = picker.getDialog().getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("风格", "空间", "北欧", "卧室")));

        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Picks one label from each category: 中式, then 卧室.
        rowWithText(list, "中式").performClick();
        rowWithText(list, "卧室").performClick();
        settle();
        assertTrue(((CheckBox) rowWithText(list, "卧室").findViewById(R.id.check_box)).isChecked());
        // The bottom button reports the selection through onQuery. The ids 42 then 32 match both
        // the category order and the click order, which agree here.
        root.findViewById(R.id.bottom_button).performClick();
        assertEquals(2, host.chosen.size());
        assertEquals(42, host.chosen.get(0).getId());
        assertEquals(32, host.chosen.get(1).getId());
    }
}
