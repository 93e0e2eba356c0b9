/*
 * Keeps the app's small persistent state in one private SharedPreferences file, read and written
 * through an instance built from any context. Plain values (strings, booleans, an int) go straight
 * into the file, while beans and lists are stored as fastjson text through the private write and
 * read pair, so a stored object comes back only if its class can still parse that text. Every
 * write goes through apply(), so the next read sees the value at once while the disk write happens
 * later. Writing a null object removes its key, after which the getters fall back to their empty
 * defaults.
 */
package com.evvalio.jiagallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.city.ProvinceBean;
import com.selsavex.android.data.entity.new_strategy.HomeStrategyResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's small stored facts: location, the province/city list, the user's preferred styles,
 * and the "shown once" flags of tips and dialogs.
 */
public class SharePreferenceUtil {
    /**
     * Public so other code can open the same file; changing it loses everything already stored.
     */
    public static final String FILE_NAME = "jia_share_data";

    /**
     * Public because they double as the keys of the map getLatLonData returns, which callers read
     * back by these names.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    private static final String KEY_GEOCODE = "geocode";
    private static final String KEY_PROVINCE_CITY_LIST = "province_city_list";
    private static final String KEY_STYLE = "style";
    private static final String KEY_HOME_STRATEGY = "home_strategy_result";
    private static final String KEY_COMPLETE_DIALOG_SHOWN = "complete_dialog_shown";
    private static final String KEY_LAST_LAUNCH_DAY = "last_launch_day";
    private static final String KEY_ALBUM_TIP_SHOWN = "album_tip_shown";
    private static final String KEY_ALBUM_POPWIN_SHOWN = "album_popwin_shown";
    private static final String KEY_USER_PREFER_SHOWN = "user_prefer_shown";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_FIRST_IN_CASE = "first_in_case";
    private static final String KEY_FIRST_IN_CASE_PIC_DETAIL = "first_in_case_pic_detail";

    /**
     * Taken from the application context so that an instance kept after an Activity closes does
     * not hold on to that Activity.
     */
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // <editor-fold defaultstate="collapsed" desc="location">

    /**
     * The located (or chosen) place; an empty GeocodeBean when none is stored.
     */
    public GeocodeBean getGeocode() {
        GeocodeBean bean = read(KEY_GEOCODE, GeocodeBean.class);
        // read returns null both when nothing is stored and when the stored text no longer parses,
        // so callers get a bean, never null.
        return bean == null ? new GeocodeBean() : bean;
    }

    public void saveGeocode(GeocodeBean geocodeBean) {
        write(KEY_GEOCODE, geocodeBean);
    }

    /**
     * The last position fix: {"latitude": ..., "longitude": ...}, empty strings when unknown.
     */
    public Map<String, String> getLatLonData() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(KEY_LATITUDE, sp.getString(KEY_LATITUDE, ""));
        map.put(KEY_LONGITUDE, sp.getString(KEY_LONGITUDE, ""));
        return map;
    }

    public void saveLatLonData(String latitude, String longitude) {
        // Null coordinates are kept as "", matching the default getLatLonData gives for a missing
        // fix.
        sp.edit().putString(KEY_LATITUDE, latitude == null ? "" : latitude)
                .putString(KEY_LONGITUDE, longitude == null ? "" : longitude).apply();
    }

    /**
     * Provinces with their cities, as the server last sent them; an empty list when none is
     * stored.
     */
    public List<ProvinceBean> getProvinceCityListData() {
        String json = sp.getString(KEY_PROVINCE_CITY_LIST, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // The JSON must be an array of ProvinceBean objects; a parse failure is logged
                // below and treated like no data.
                List<ProvinceBean> list = JSON.parseArray(json, ProvinceBean.class);
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                Log.e("SharePreferenceUtil", "province list unreadable", e);
            }
        }
        return new ArrayList<ProvinceBean>();
    }

    public void saveProvinceCityListData(List<ProvinceBean> list) {
        // A null list removes the key, so the next read gives an empty list.
        write(KEY_PROVINCE_CITY_LIST, list);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="home">

    /**
     * The user's preferred styles, comma separated; "" when none.
     */
    public String getStyle() {
        return sp.getString(KEY_STYLE, "");
    }

    public void setStyle(String style) {
        // SharedPreferences treats putString with null like remove, so a null style makes getStyle
        // return "" again.
        sp.edit().putString(KEY_STYLE, style).apply();
    }

    public HomeStrategyResult getHomeStrategyResult() {
        // Null when nothing is stored or the stored text cannot be parsed; unlike getGeocode there
        // is no empty default.
        return read(KEY_HOME_STRATEGY, HomeStrategyResult.class);
    }

    public void saveHomeStrategyResult(HomeStrategyResult result) {
        write(KEY_HOME_STRATEGY, result);
    }

    public boolean getCompleteDialogIsShow() {
        return sp.getBoolean(KEY_COMPLETE_DIALOG_SHOWN, false);
    }

    public void saveCompleteDialogIsShow(boolean shown) {
        sp.edit().putBoolean(KEY_COMPLETE_DIALOG_SHOWN, shown).apply();
    }

    /**
     * True until setAppFirstLanuchToday(false) has been called today.
     */
    public boolean isAppFirstLanuchToday() {
        // The stored value is the day text of the last call with false; any other value, including
        // the "" default, counts as a first launch.
        return !today().equals(sp.getString(KEY_LAST_LAUNCH_DAY, ""));
    }

    public void setAppFirstLanuchToday(boolean first) {
        // Passing true clears the day, so the next check reports a first launch again even on the
        // same day.
        sp.edit().putString(KEY_LAST_LAUNCH_DAY, first ? "" : today()).apply();
    }

    private static String today() {
        // Day text in the device's time zone, so a new day starts at local midnight: a launch at
        // 23:59 and one at 00:01 count as different days.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="shown-once flags">

    public boolean hasShowAlbumTip() {
        return sp.getBoolean(KEY_ALBUM_TIP_SHOWN, false);
    }

    public void setHasShowAlbumTip() {
        sp.edit().putBoolean(KEY_ALBUM_TIP_SHOWN, true).apply();
    }

    /**
     * True while the album pop-up has not been shown yet.
     */
    public boolean firstShowAlbumPopWin() {
        // Inverted flag: returns true until setHasShowAlbumPopwin stores true, and nothing in this
        // class resets it.
        return !sp.getBoolean(KEY_ALBUM_POPWIN_SHOWN, false);
    }

    public void setHasShowAlbumPopwin() {
        sp.edit().putBoolean(KEY_ALBUM_POPWIN_SHOWN, true).apply();
    }

    public boolean hasShownUserPrefer() {
        return sp.getBoolean(KEY_USER_PREFER_SHOWN, false);
    }

    public void setHasShownUserPrefer(boolean shown) {
        sp.edit().putBoolean(KEY_USER_PREFER_SHOWN, shown).apply();
    }

    /**
     * The version code that last ran the first-run screens; 0 before any did.
     */
    public int getVersionCode() {
        // A fresh install reads 0, which compares as lower than the running version code whenever
        // that code is positive.
        return sp.getInt(KEY_VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        sp.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public boolean getIsFirstInCase() {
        // Defaults to true, unlike the other flags here, so a fresh install reports the first
        // visit until false is stored.
        return sp.getBoolean(KEY_FIRST_IN_CASE, true);
    }

    public void setIsFirstInCase(boolean first) {
        sp.edit().putBoolean(KEY_FIRST_IN_CASE, first).apply();
    }

    public boolean getIsFirstInCasePicDetail() {
        return sp.getBoolean(KEY_FIRST_IN_CASE_PIC_DETAIL, true);
    }

    public void setIsFirstInCasePicDetail(boolean first) {
        sp.edit().putBoolean(KEY_FIRST_IN_CASE_PIC_DETAIL, first).apply();
    }

    // </editor-fold>

    private <T> T read(String key, Class<T> clazz) {
        // Empty text is treated like a missing key, so nothing is parsed.
        String json = sp.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parse errors are logged with the key and reported as null rather than thrown to the
            // caller.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e("SharePreferenceUtil", key + " unreadable", e);
            return null;
        }
    }

    private void write(String key, Object value) {
        // Null removes the key instead of storing text, so read later finds nothing and returns
        // null.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // Serialised with fastjson's default settings, so what is written and read back
            // depends on the bean's getters and setters.
            sp.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }
}
