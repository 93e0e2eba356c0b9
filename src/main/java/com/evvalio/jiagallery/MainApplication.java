package com.evvalio.jiagallery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.hybrid.core.IApplication;
import com.selsavex.share.application.ShareApplication;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserScore;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The application: keeps the signed-in user (info and session) in SharedPreferences, the device
 * and app facts the requests send, the app's tracker and the one request queue.
 */
public class MainApplication extends ShareApplication implements IApplication, ReactApplication {
    private static final String TAG = "MainApplication";

    private static final String PREFS = "jia_app";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SESSION = "session_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SETUP_COUNT = "setup_count";
    private static final String KEY_CLICK_COUNT = "click_count";
    private static final String KEY_FREEZE_STATUS = "designer_freeze_status";
    private static final String KEY_PROPERTY_PREFIX = "user_property_";

    /**
     * Identity codes of UserInfo.identity.
     */
    public static final String IDENTITY_USER = "0";
    public static final String IDENTITY_DESIGNER = "1";

    private static MainApplication instance;

    /**
     * Unread interaction count, last read by the mine tab.
     */
    public int interactionCount;

    private SharedPreferences prefs;
    private UserInfo userInfo;
    private Tracker tracker;
    private final List<FragmentActivity> activityList = new ArrayList<FragmentActivity>();
    private final List<WeakReference<Activity>> liveActivities = new ArrayList<WeakReference<Activity>>();
    private boolean applicationOpen;
    private int setupCount;
    private ReactNativeHost reactNativeHost;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return instance == null ? null : instance.getTrack();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JiaChannel.init(this);
        setupCount = prefs.getInt(KEY_SETUP_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_SETUP_COUNT, setupCount).apply();
        tracker = new Tracker(this, JiaChannel.getChannelName(), getDeviceId_2());
        tracker.setUserId(getUserId_2());
        Fresco.initialize(this);
        NetworkManager.init(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Its onCreate schedules the persisted periodic job that keeps the process alive.
                startService(new android.content.Intent(this, com.evvalio.jiagallery.service.KeepLiveService.class));
            } catch (IllegalStateException e) {
                // Not allowed while the app is in the background; the job scheduled earlier stays.
            }
        }
        JiaGetuiPushManager.getInstance().init(this);
        if (getLoginStatus()) {
            JiaGetuiPushManager.getInstance().bindAppUserId(getUserId_2(), this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveActivities.add(new WeakReference<Activity>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Iterator<WeakReference<Activity>> it = liveActivities.iterator();
                while (it.hasNext()) {
                    Activity a = it.next().get();
                    if (a == null || a == activity) {
                        it.remove();
                    }
                }
                activityList.remove(activity);
                if (liveActivities.isEmpty()) {
                    applicationOpen = false;
                }
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="user and session">

    /**
     * The signed-in user's info, or an empty UserInfo when no one is signed in. Never null, and
     * neither are its designer and score records.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String json = prefs().getString(KEY_USER_INFO, null);
            UserInfo info = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    info = JSON.parseObject(json, UserInfo.class);
                } catch (Exception e) {
                    Log.e(TAG, "stored user info unreadable", e);
                }
            }
            userInfo = info == null ? new UserInfo() : info;
        }
        if (userInfo.designer == null) {
            userInfo.designer = new Designer();
        }
        if (userInfo.userScore == null) {
            userInfo.userScore = new UserScore();
        }
        return userInfo;
    }

    /**
     * Keeps the user as the signed-in one (also after a restart). A null user signs out.
     */
    public void saveUserInfo(UserInfo info) {
        if (info == null) {
            loginOut();
            return;
        }
        userInfo = info;
        prefs().edit().putString(KEY_USER_INFO, JSON.toJSONString(info)).apply();
        if (tracker != null) {
            tracker.setUserId(getUserId_2());
        }
    }

    /**
     * Stores one property of the user (for example "designer_score") and keeps the current user
     * info, which the caller has changed in place.
     */
    public void saveUserProperty(String key, String value) {
        prefs().edit().putString(KEY_PROPERTY_PREFIX + key, value).apply();
        if (getLoginStatus()) {
            saveUserInfo(getUserInfo());
        }
    }

    public String getUserProperty(String key) {
        return prefs().getString(KEY_PROPERTY_PREFIX + key, "");
    }

    /**
     * Signs out: drops the user info, the session and the stored user properties.
     */
    public void loginOut() {
        userInfo = null;
        SharedPreferences.Editor editor = prefs().edit();
        editor.remove(KEY_USER_INFO).remove(KEY_SESSION).remove(KEY_FREEZE_STATUS);
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(KEY_PROPERTY_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
        interactionCount = 0;
        if (tracker != null) {
            tracker.setUserId("");
        }
    }

    /**
     * The signed-in user's id, "" when no one is signed in. Never null.
     */
    @Override
    public String getUserId_2() {
        String id = getUserInfo().user_id;
        return id == null ? "" : id;
    }

    @Override
    public boolean getLoginStatus() {
        return !TextUtils.isEmpty(getUserInfo().user_id);
    }

    public boolean hasPhone() {
        return getLoginStatus() && !TextUtils.isEmpty(getUserInfo().phone);
    }

    public boolean isDesigner() {
        return getLoginStatus() && IDENTITY_DESIGNER.equals(getUserInfo().identity);
    }

    /**
     * The user's role as shown on cards: 设计师 or 业主.
     */
    public String getIdentityStr() {
        return isDesigner() ? "设计师" : "业主";
    }

    public void saveSession(String session) {
        prefs().edit().putString(KEY_SESSION, session).apply();
    }

    public String getSession() {
        return prefs().getString(KEY_SESSION, "");
    }

    /**
     * Signature of the signed-in user sent as the "sign" header: md5 of user id, session and
     * device id; "" when no one is signed in.
     */
    @Override
    public String getUserSignToken() {
        if (!getLoginStatus()) {
            return "";
        }
        return md5(getUserId_2() + ":" + getSession() + ":" + getDeviceId_2());
    }

    /**
     * 0 = not frozen; any other value is a freeze status reported by the server (1 = frozen by
     * the designer).
     */
    public void setDesignerFreezeStatus(int status) {
        prefs().edit().putInt(KEY_FREEZE_STATUS, status).apply();
    }

    public boolean isDesignerFreeze() {
        return prefs().getInt(KEY_FREEZE_STATUS, 0) != 0;
    }

    /**
     * Whether the designer's card has been activated (it has an activation time).
     */
    public boolean isCardActivationTime() {
        return !TextUtils.isEmpty(getUserInfo().designer.getCardActivationTime());
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="device, app and location">

    /**
     * The device id: the Android id, or a random id made once and kept.
     */
    public String getDeviceId_2() {
        String id = prefs().getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            prefs().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    @Override
    public String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return "";
    }

    /**
     * The push client id.
     */
    @Override
    public String getCid() {
        return JiaGetuiPushManager.getInstance().getCID(this);
    }

    @Override
    public String getLatitude() {
        return locationValue(SharePreferenceUtil.KEY_LATITUDE);
    }

    @Override
    public String getLongitude() {
        return locationValue(SharePreferenceUtil.KEY_LONGITUDE);
    }

    private String locationValue(String key) {
        Map<String, String> latLon = new SharePreferenceUtil(this).getLatLonData();
        String value = latLon.get(key);
        return value == null ? "" : value;
    }

    /**
     * The city the user chose (else the located one), URL-encoded; "" when none is known.
     */
    @Override
    public String getEncodeLocaltionCity() {
        String city = JiaLocationManager.getInstance().getUserSelectCity(this);
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        try {
            return URLEncoder.encode(city, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return city;
        }
    }

    /**
     * The user's city changed: the push binding follows it.
     */
    public void changeGeTuiBindCity(String city) {
        JiaGetuiPushManager.getInstance().bindCity(city, this);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="activities, permissions, counters">

    @Override
    public List<FragmentActivity> getActivityList() {
        return activityList;
    }

    @Override
    public void addActivity(FragmentActivity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * True once the launcher has opened the app and while any of its activities is alive.
     */
    public boolean getApplicationOpenStatus() {
        return applicationOpen;
    }

    public void setApplicationOpenStatus(boolean open) {
        applicationOpen = open;
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    /**
     * How many times the app has been started, this start included.
     */
    public int getSetupCount() {
        return setupCount;
    }

    /**
     * Times the share tip has been shown.
     */
    public int getClickCount() {
        return prefs().getInt(KEY_CLICK_COUNT, 0);
    }

    public void setClickCount(int count) {
        prefs().edit().putInt(KEY_CLICK_COUNT, count).apply();
    }

    // </editor-fold>

    public Tracker getTrack() {
        if (tracker == null) {
            tracker = new Tracker(this, JiaChannel.getChannelName(), getDeviceId_2());
        }
        return tracker;
    }

    /**
     * Adds the request to the app's one queue.
     *
     * @param shouldCache whether Volley may answer it from its cache
     */
    public <T> void addToRequestQueue(Request<T> request, boolean shouldCache) {
        request.setShouldCache(shouldCache);
        request.setTag(TAG);
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }
            };
        }
        return reactNativeHost;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
