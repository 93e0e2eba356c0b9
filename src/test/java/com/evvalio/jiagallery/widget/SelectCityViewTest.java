/*
 * Drives the province, city and district selector on the booking form. Provinces and cities come
 * from a list saved in preferences, and the signed-in user may also have a saved place. The picker
 * popup shows provinces in recycler_view and cities in recycler_view1. Picking a city writes
 * province and city to rowText. Opening the district popup requests districts for the chosen city
 * id, and the pick lands in rowEdit. A refused district list must leave both pickers enabled.
 */
package com.evvalio.jiagallery.widget;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.home.Texts;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.selsavex.android.data.entity.city.CityBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.city.ProvinceBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Province, city and district inside a form (the free design request). */
public class SelectCityViewTest extends ServerTest {

    @After
    public void finishRequests() throws Exception {
        // Runs settle after every test, so work a test left pending finishes before the next one
        // starts.
        settle();
    }

    /**
     * Builds a province holding the given cities in a fresh mutable list.
     */
    private static ProvinceBean province(String id, String name, CityBean... cities) {
        ProvinceBean province = new ProvinceBean();
        province.setProId(id);
        province.setProCn(name);
        province.setCities(new ArrayList<>(Arrays.asList(cities)));
        return province;
    }

    private static CityBean city(String id, String name) {
        CityBean city = new CityBean();
        city.setCityId(id);
        city.setCityCn(name);
        return city;
    }

    /** Taps the row's text as a finger does: down and up at its centre. */
    private static void tap(RecyclerView list, int position) throws Exception {
        // The row is found by adapter position through the layout manager, so it must already be
        // laid out; otherwise findViewByPosition gives null and this line throws.
        View text = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.text_view);
        int[] screen = new int[2];
        text.getLocationOnScreen(screen);
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        // x and y are the text's centre on screen. Each event is then moved into the list's own
        // coordinates by subtracting the list's screen origin. For example, text at (120, 300)
        // that is 80 wide and 40 high, in a list at (0, 200), gives (160, 320) on screen and (160,
        // 120) in the list.
        float x = screen[0] + text.getWidth() / 2f;
        float y = screen[1] + text.getHeight() / 2f;
        // Down and up share one timestamp and one point, so the pair reads as a tap with no
        // movement.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.setLocation(x - origin[0], y - origin[1]);
            list.dispatchTouchEvent(event);
        }
        settle();
    }

    /** Signs a user in, with no saved city. */
    private static SharePreferenceUtil signIn() {
        // Only a user id is set before saving, so the user starts with no geocode.
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        MainApplication.getInstance().saveUserInfo(user);
        return new SharePreferenceUtil(RuntimeEnvironment.application);
    }

    /** Signs a user in with Hangzhou as the saved city. */
    private static SharePreferenceUtil signInInHangzhou() {
        SharePreferenceUtil prefs = signIn();
        GeocodeBean geocode = new GeocodeBean();
        geocode.setProvinceName("浙江");
        geocode.setCityName("杭州");
        geocode.setCityId("101");
        // The saved place is 浙江 and 杭州 with city id 101; one test lists 浙江 and one leaves it out.
        prefs.saveGeocode(geocode);
        return prefs;
    }

    /** Opens the booking form and gives its city selector. */
    private static SelectCityView openForm() {
        ReservationFillInActivity activity = Robolectric.buildActivity(ReservationFillInActivity.class,
                ReservationFillInActivity.getStartIntent(RuntimeEnvironment.application)).setup().get();
        return (SelectCityView) activity.findViewById(R.id.cityselect);
    }

    /** Opens the form's picker, which shows the first province (江苏), and taps one of its cities. */
    private static void pickInTheFirstProvince(int city, String shown) throws Exception {
        SelectCityView select = openForm();
        select.findViewById(R.id.ly_city).performClick();
        settle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        RecyclerView cityList = (RecyclerView) picker.getContentView().findViewById(R.id.recycler_view1);
        // Waiting for 苏州 makes sure the first province's cities are listed before the tap.
        assertTrue(waitFor(() -> Texts.shows(cityList, "苏州")));
        tap(cityList, city);
        // rowText shows province and city joined by one space.
        assertTrue(waitFor(() -> shown.equals(((TextView) select.findViewById(R.id.rowText)).getText().toString())));
    }

    @Test
    public void pickProvinceCityAndDistrict() throws Exception {
        SharePreferenceUtil prefs = signInInHangzhou();
        List<ProvinceBean> provinces = new ArrayList<>();
        // 浙江 first and 江苏 second, so position 1 in the province list is 江苏.
        provinces.add(province("11", "浙江", city("101", "杭州"), city("102", "宁波")));
        provinces.add(province("12", "江苏", city("201", "南京"), city("202", "苏州")));
        prefs.saveProvinceCityListData(provinces);
        server.answer("GET", "wap.example/v1.2.4/city/district/list",
                "{\"status\":\"success\",\"districtList\":[\"鼓楼区\",\"玄武区\"]}");

        SelectCityView select = openForm();
        select.findViewById(R.id.ly_city).performClick();
        settle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        RecyclerView provinceList = (RecyclerView) picker.getContentView().findViewById(R.id.recycler_view);
        RecyclerView cityList = (RecyclerView) picker.getContentView().findViewById(R.id.recycler_view1);
        // Both province rows must be laid out before tap can find position 1.
        assertTrue(waitFor(() -> provinceList.getChildCount() == 2));
        tap(provinceList, 1);
        assertTrue(waitFor(() -> Texts.shows(cityList, "苏州")));
        tap(cityList, 0);
        // City position 0 of 江苏 is 南京, so rowText must read 江苏 南京.
        assertTrue(waitFor(() -> "江苏 南京".equals(((TextView) select.findViewById(R.id.rowText)).getText().toString())));

        select.findViewById(R.id.ly_area).performClick();
        // Opening the districts shows a new popup in place of the city picker.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.application).getLatestPopupWindow() != picker));
        // The request names the chosen city's id: 南京 was built as 201, not the saved 101.
        assertTrue(server.requests("wap.example/v1.2.4/city/district/list").get(0).query.contains("cityId=201"));
        ListView districts = (ListView) shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView();
        settle();
        // Item 1 of the district answer is 玄武区, which must end up in rowEdit.
        districts.performItemClick(districts.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> "玄武区".equals(((TextView) select.findViewById(R.id.rowEdit)).getText().toString())));
    }

    @Test
    public void savedProvinceMissingFromTheListStillLetsACityBePicked() throws Exception {
        SharePreferenceUtil prefs = signInInHangzhou();
        List<ProvinceBean> provinces = new ArrayList<>();
        provinces.add(province("12", "江苏", city("201", "南京"), city("202", "苏州")));
        provinces.add(province("13", "安徽", city("301", "合肥")));
        prefs.saveProvinceCityListData(provinces);

        // The saved province 浙江 is not in this list, yet the picker must still open on 江苏 and take
        // its city at position 0, 南京.
        pickInTheFirstProvince(0, "江苏 南京");
    }

    @Test
    public void noSavedPlaceStillLetsACityBePicked() throws Exception {
        List<ProvinceBean> provinces = new ArrayList<>();
        provinces.add(province("12", "江苏", city("201", "南京"), city("202", "苏州")));
        signIn().saveProvinceCityListData(provinces);

        // With no saved place, position 1 of 江苏's cities is 苏州.
        pickInTheFirstProvince(1, "江苏 苏州");
    }

    @Test
    public void districtListRefused() throws Exception {
        signInInHangzhou();
        // A saved place but a district answer whose status is fail.
        server.answer("GET", "wap.example/v1.2.4/city/district/list", "{\"status\":\"fail\"}");

        SelectCityView select = openForm();
        select.findViewById(R.id.ly_area).performClick();
        // Waits until the district request was made, then settles so the failed answer is handled
        // before the checks.
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/city/district/list").isEmpty()));
        settle();
        // the user can pick the city or the district again
        assertTrue(select.findViewById(R.id.ly_city).isEnabled());
        assertTrue(select.findViewById(R.id.ly_area).isEnabled());
    }
}
