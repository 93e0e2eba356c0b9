/*
 * Tests the single-city picker and the multi-city service picker against a fixed city list. The
 * list is written to the app's files directory before each screen starts. The single picker must
 * highlight a city matched by pinyin initials or by a Chinese character, then return the tapped
 * city. The service picker starts from a passed city, adds a tapped one and returns both on back.
 */
package com.evvalio.jiagallery.other;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.Texts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a city, picking service cities. */
public class CityPickTest extends ServerTest {

    /**
     * Writes a file named city into the app's files directory. The three city_type 1 entries carry
     * only a group letter, B or H. The other entries carry id, name, pinyin and their group.
     */
    static void writeCities() throws Exception {
        String cities = "[{\"city_type\":1,\"city_group\":\"B\",\"city_pinyin\":\"B\"},"
                + "{\"city_id\":\"110100\",\"city_name\":\"北京\",\"city_pinyin\":\"beijing\",\"city_group\":\"B\"},"
                + "{\"city_type\":1,\"city_group\":\"H\",\"city_pinyin\":\"H\"},"
                + "{\"city_id\":\"340100\",\"city_name\":\"合肥\",\"city_pinyin\":\"hefei\",\"city_group\":\"H\"},"
                + "{\"city_id\":\"330100\",\"city_name\":\"杭州\",\"city_pinyin\":\"hangzhou\",\"city_group\":\"H\"}]";
        // try-with-resources closes the stream even if the write throws. Encoding as UTF-8 keeps
        // the Chinese names intact.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.application.getFilesDir(), "city"))) {
            out.write(cities.getBytes("UTF-8"));
        }
    }

    @Test
    public void pickACity() throws Exception {
        // The file must exist before the activity is built, since the list is filled while the
        // screen starts.
        writeCities();
        CitySelectedActivity activity = Robolectric.buildActivity(CitySelectedActivity.class).setup().get();
        View list = activity.findViewById(R.id.pull_to_refresh_lv);
        // settle lets the list fill before its rows are read.
        settle();
        assertTrue(Texts.shows(list, "北京"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("hz");
        settle();
        assertEquals(activity.getResources().getColor(R.color.light_green), Texts.find(list, "杭州").getCurrentTextColor());
        ((EditText) activity.findViewById(R.id.et_search)).setText("合");
        settle();
        // A Chinese character matches by name: 合 is the first character of 合肥, which turns
        // light_green.
        assertEquals(activity.getResources().getColor(R.color.light_green), Texts.find(list, "合肥").getCurrentTextColor());
        Texts.click(list, "杭州");
        // Tapping a city finishes the picker with RESULT_OK and returns the name in the city
        // extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void pickServiceCities() throws Exception {
        writeCities();
        // The cities extra seeds the selection with 北京, which must show in the strip of chosen
        // cities.
        CityChangedActivity activity = Robolectric.buildActivity(CityChangedActivity.class,
                new android.content.Intent(RuntimeEnvironment.application, CityChangedActivity.class)
                        .putExtra("cities", "北京")).setup().get();
        View list = activity.findViewById(R.id.pull_to_refresh_lv);
        View strip = activity.findViewById(R.id.recyclerView);
        settle();
        assertTrue(Texts.shows(strip, "北京"));
        // Tapping 杭州 in the full list adds it to the strip alongside 北京.
        Texts.click(list, "杭州");
        settle();
        assertTrue(Texts.shows(strip, "杭州"));
        // The back button returns the selection with RESULT_OK. The cities extra joins the names
        // with the Chinese enumeration comma, in picking order: 北京 then 杭州.
        activity.findViewById(R.id.ibtn_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京、杭州", shadowOf(activity).getResultIntent().getStringExtra("cities"));
    }
}
