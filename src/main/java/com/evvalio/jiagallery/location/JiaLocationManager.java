package com.evvalio.jiagallery.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The city the app works for. The user's own choice wins; until there is one, the city located
 * last (SharePreferenceUtil.getGeocode) is used. Also keeps the list of cities the decoration
 * service is open in, as the home screen last received it.
 */
public class JiaLocationManager {

    private static final String PREFS = "jia_location";
    private static final String KEY_SELECT_CITY = "user_select_city";
    private static final String KEY_SERVICE_CITIES = "service_cities";
    private static final String CITY_SEPARATOR = ",";

    private static JiaLocationManager instance;

    /**
     * True after the user picked another city and until the screens that follow the city have
     * reloaded.
     */
    private boolean userSelectCityChange;

    private JiaLocationManager() {
    }

    public static synchronized JiaLocationManager getInstance() {
        if (instance == null) {
            instance = new JiaLocationManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The chosen city, else the located one, else "" (never null).
     */
    public String getUserSelectCity(Context context) {
        if (context == null) {
            return "";
        }
        String city = getPreferences(context).getString(KEY_SELECT_CITY, "");
        if (TextUtils.isEmpty(city)) {
            city = new SharePreferenceUtil(context).getGeocode().getCityName();
        }
        return city == null ? "" : city;
    }

    /**
     * Stores the user's choice; the push binding follows the new city.
     */
    public void setUserSelectCity(String city, Context context) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putString(KEY_SELECT_CITY, city == null ? "" : city).apply();
        MainApplication app = MainApplication.getInstance();
        if (app != null && !TextUtils.isEmpty(city)) {
            app.changeGeTuiBindCity(city);
        }
    }

    public void setUserSelectCityChange(boolean changed) {
        this.userSelectCityChange = changed;
    }

    public boolean isUserSelectCityChange() {
        return userSelectCityChange;
    }

    /**
     * Stores the names of the cities the decoration service is open in.
     */
    public void setServiceCities(Context context, List<String> cities) {
        if (context == null || cities == null) {
            return;
        }
        getPreferences(context).edit().putString(KEY_SERVICE_CITIES, TextUtils.join(CITY_SEPARATOR, cities)).apply();
    }

    public List<String> getServiceCities(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        String joined = getPreferences(context).getString(KEY_SERVICE_CITIES, "");
        if (TextUtils.isEmpty(joined)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(joined.split(CITY_SEPARATOR)));
    }

    /**
     * Whether the current city is one the decoration service is open in. "上海" matches "上海市"
     * and the other way round.
     */
    public boolean isIncludeCity(Context context) {
        String city = getUserSelectCity(context);
        if (TextUtils.isEmpty(city)) {
            return false;
        }
        for (String serviceCity : getServiceCities(context)) {
            if (TextUtils.isEmpty(serviceCity)) {
                continue;
            }
            if (serviceCity.equals(city) || serviceCity.startsWith(city) || city.startsWith(serviceCity)) {
                return true;
            }
        }
        return false;
    }
}
