/*
 * Sends app-wide server requests through the shared Volley queue of NetworkManager and returns
 * before any answer arrives. Reports of rewards, behaviours, product collects and views go through
 * postQuietly, which only logs the outcome. The other requests hand Volley errors to the caller's
 * CallBack through FailedListener, and in their success listeners either pass the parsed answer on
 * or first check its status. The diary request reports to the data library's own callback type
 * instead. The city sorter makes no request and only reorders a list in place.
 */
package com.evvalio.jiagallery.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.ImageListResult;
import com.selsavex.android.data.entity.diary.SimpleUserDiaryResponse;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.model.City;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.model.UserInfoResponse;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests shared by many screens: reward and behaviour reports, image upload, the user's own
 * info, product collect and browse counts. Each builds one Volley request for the shared queue
 * and returns at once; answers come back through the given CallBack (onFailed gets the Volley
 * error or the unsuccessful answer).
 */
public final class RequestUtil {
    /**
     * Log tag for the upload failure and report lines written here.
     */
    private static final String TAG = "RequestUtil";

    /**
     * Each endpoint URL is built by formatting a path onto one of these hosts. USER_HOST serves
     * rewards, behaviours and user info; WAP_HOST serves the designer update and the diary;
     * GALLERY_HOST serves the released images, info updates and products; UPLOAD_HOST serves the
     * image upload.
     */
    private static final String USER_HOST = "http://api.example/yonghu/v1.2.4";
    private static final String WAP_HOST = "http://wap.example/v1.2.4";
    private static final String GALLERY_HOST = "http://gallery.example/v1.2.4";
    private static final String UPLOAD_HOST = "http://upload.example/v1.2.4";

    /**
     * Only static methods; no instance is ever needed.
     */
    private RequestUtil() {
    }

    // <editor-fold defaultstate="collapsed" desc="rewards and behaviour">

    /**
     * Reports a rewarded action (code "XW000nn") of the user; nothing is sent for a signed-out
     * user.
     */
    public static void userGoldCoinsApi(String userId, String behaviorCode, String description) {
        // Sends the report with an empty entity id.
        userGoldCoinsApi(userId, behaviorCode, "", description);
    }

    /**
     * As above, for the action on one object (a case, a diary, a reservation).
     */
    public static void userGoldCoinsApi(String userId, String behaviorCode, String entityId, String description) {
        // TextUtils.isEmpty is true for both null and "", so nothing is queued for either.
        // userBehaviorApi, by contrast, always sends.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("behavior_code", behaviorCode);
        // Null entity id and description are replaced with "" before the map is turned into JSON.
        params.put("entity_id", entityId == null ? "" : entityId);
        params.put("description", description == null ? "" : description);
        params.put("device_id", Util.getDeviceId());
        // No callback is taken, so the caller cannot learn whether the report arrived.
        postQuietly(String.format("%s/gold-coins/add", USER_HOST), Util.objectToJson(params));
    }

    /**
     * The int id is sent as its decimal text, for example 42 becomes "42".
     */
    public static void userGoldCoinsApi(String userId, String behaviorCode, int entityId, String description) {
        userGoldCoinsApi(userId, behaviorCode, String.valueOf(entityId), description);
    }

    /**
     * Reports a behaviour (code "XW000nn") of the user, or of the device when userId is empty.
     */
    public static void userBehaviorApi(String userId, String behaviorCode) {
        userBehaviorApi(userId, behaviorCode, "");
    }

    public static void userBehaviorApi(String userId, String behaviorCode, String entityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null userId becomes "", so the report is still sent and identifies only the device.
        params.put("user_id", userId == null ? "" : userId);
        params.put("behavior_code", behaviorCode);
        params.put("entity_id", entityId == null ? "" : entityId);
        params.put("device_id", Util.getDeviceId());
        postQuietly(String.format("%s/behavior/add", USER_HOST), Util.objectToJson(params));
    }

    public static void userBehaviorApi(String userId, String behaviorCode, int entityId) {
        userBehaviorApi(userId, behaviorCode, String.valueOf(entityId));
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="images">

    /**
     * Uploads the files in one multipart request; success gives the ImageModelResult (entries in
     * the order of the files).
     */
    public static void UpLoadImage(List<File> files, final CallBack callBack) {
        // The file parts and the user_id part all go in this one request to UPLOAD_HOST's
        // image/upload.
        String url = String.format("%s/image/upload", UPLOAD_HOST);
        MultipartRequest<ImageModelResult> request = new MultipartRequest<ImageModelResult>(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "upload failed", error);
                        if (callBack != null) {
                            callBack.onFailed(error);
                        }
                    }
                }, new Response.Listener<ImageModelResult>() {
                    @Override
                    public void onResponse(ImageModelResult response) {
                        // Any parsed answer reaches onSuccess without its response_code being
                        // looked at. The caller must check for "000" itself.
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    }
                }, ImageModelResult.class, null);
        // A null list still sends a request that has no file parts and only the user_id part.
        if (files != null) {
            for (File file : files) {
                request.addFileBody(file);
            }
        }
        // The user id is read from the app at the moment the request is built, not when it is
        // sent.
        request.addStringBody("user_id", MainApplication.getInstance().getUserId_2());
        // Uploads of several large pictures take long: one minute, no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Wraps the path in a one-element list. The File is made without checking that the path
     * exists.
     */
    public static void UpLoadImage(String path, CallBack callBack) {
        List<File> files = new ArrayList<File>();
        files.add(new File(path));
        UpLoadImage(files, callBack);
    }

    public static void UpLoadImage(File file, CallBack callBack) {
        List<File> files = new ArrayList<File>();
        files.add(file);
        UpLoadImage(files, callBack);
    }

    /**
     * The pictures the user released, as the json (page, user) asks.
     */
    public static void getReleasedImageList(String json, final CallBack<ImageListResult> callBack) {
        String url = String.format("%s/user/image/list", GALLERY_HOST);
        // The caller's JSON is posted unchanged, and the parsed list goes to onSuccess without a
        // status check.
        JsonRequest<ImageListResult> request = new JsonRequest<ImageListResult>(Request.Method.POST, url,
                ImageListResult.class, json, new FailedListener(callBack), new Response.Listener<ImageListResult>() {
            @Override
            public void onResponse(ImageListResult response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="user">

    public static void getUser(String userId, CallBack callBack) {
        // Fills appVersion with the app's version name.
        getUser(userId, callBack, MainApplication.getInstance().getAppVersionName());
    }

    /**
     * Fetches the user's info; when it is the signed-in user, the app keeps it (the counters
     * shown by the mine tab come from there), then the callback gets it.
     */
    public static void getUser(final String userId, final CallBack callBack, String appVersion) {
        // userId and appVersion are inserted into the query string as given. For example, user 15
        // gives ".../user/info?user_id=15&app_version=" followed by the version.
        String url = String.format("%s/user/info?user_id=%s&app_version=%s", USER_HOST, userId, appVersion);
        // A GET with an empty body.
        JsonRequest<UserInfo> request = new JsonRequest<UserInfo>(Request.Method.GET, url, UserInfo.class, "",
                new FailedListener(callBack), new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                MainApplication app = MainApplication.getInstance();
                // Here onFailed receives the parsed answer itself, which may be null, rather than
                // a VolleyError. So onFailed's argument can be a VolleyError, null or a UserInfo.
                if (response == null || TextUtils.isEmpty(response.user_id)) {
                    if (callBack != null) {
                        callBack.onFailed(response);
                    }
                    return;
                }
                // Only the signed-in user's own info is saved, so opening another user's profile
                // does not overwrite it. Saving comes before the callback, so the callback already
                // sees the fresh copy in the app.
                if (app.getLoginStatus() && response.user_id.equals(app.getUserId_2())) {
                    app.saveUserInfo(response);
                }
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Changes one field of the user's info; param holds user_id, param_name and param_value.
     */
    public static void updateInfo(Object param, final CallBack callBack) {
        // The param object is turned into JSON with Util.objectToJson and posted as the body.
        String url = String.format("%s/user/updateinfo", GALLERY_HOST);
        JsonRequest<UserInfoResponse> request = new JsonRequest<UserInfoResponse>(Request.Method.POST, url,
                UserInfoResponse.class, Util.objectToJson(param), new FailedListener(callBack),
                new Response.Listener<UserInfoResponse>() {
                    @Override
                    public void onResponse(UserInfoResponse response) {
                        // With no callback the answer is ignored; the request itself is still
                        // sent.
                        if (callBack == null) {
                            return;
                        }
                        // Comparing from the constant side makes a null status count as a failure
                        // instead of throwing.
                        if ("success".equals(response.status)) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onFailed(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Changes the designer record of the user with the given fields.
     */
    public static void updateDesigner(Map<String, Object> params, final CallBack callBack) {
        String url = String.format("%s/hybrid/designer/update", WAP_HOST);
        JsonRequest<BaseResult> request = new JsonRequest<BaseResult>(Request.Method.POST, url,
                BaseResult.class, Util.objectToJson(params), new FailedListener(callBack),
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        if (callBack == null) {
                            return;
                        }
                        // Success or failure is decided by BaseResult.isSuccess. Both outcomes
                        // pass the whole answer on.
                        if (response.isSuccess()) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onFailed(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * The user's own decoration diary (id 0 when there is none yet).
     */
    public static void requestSimpleUserDiaryInfo(String userId,
                                                  final com.selsavex.android.data.api.CallBack<SimpleUserDiaryResponse, Exception> callBack) {
        // Errors go to onApiFail and every parsed answer goes to onApiResponse; this method checks
        // no status.
        String url = String.format("%s/diary/user/simple?user_id=%s", WAP_HOST, userId);
        JsonRequest<SimpleUserDiaryResponse> request = new JsonRequest<SimpleUserDiaryResponse>(Request.Method.GET, url,
                SimpleUserDiaryResponse.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callBack != null) {
                    callBack.onApiFail(error);
                }
            }
        }, new Response.Listener<SimpleUserDiaryResponse>() {
            @Override
            public void onResponse(SimpleUserDiaryResponse response) {
                if (callBack != null) {
                    callBack.onApiResponse(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="products">

    /**
     * Collects (collected true) or un-collects the product for the user.
     */
    public static void collectProduct(String productId, String userId, String entityId, boolean collected) {
        // Nothing here checks the ids; whatever they hold is put into the map as given.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", productId);
        params.put("user_id", userId);
        params.put("entity_id", entityId);
        // For example, collected true posts to GALLERY_HOST + "/product/collect", and false posts
        // to ".../product/uncollect".
        String path = collected ? "collect" : "uncollect";
        postQuietly(String.format("%s/product/%s", GALLERY_HOST, path), Util.objectToJson(params));
    }

    public static void collectProduct(String productId, String userId, int entityId, boolean collected) {
        collectProduct(productId, userId, String.valueOf(entityId), collected);
    }

    /**
     * Counts one view of the product.
     */
    public static void addProductBrowseCount(String productId) {
        // The view is counted with both the app's current user id and the device id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", productId);
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        params.put("device_id", Util.getDeviceId());
        postQuietly(String.format("%s/product/browse/add", GALLERY_HOST), Util.objectToJson(params));
    }

    public static void addProductBrowseCount(int productId) {
        addProductBrowseCount(String.valueOf(productId));
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="cities">

    /**
     * Sorts the cities by pinyin and puts a header row (city_type 1, city_group = the initial)
     * before each initial's cities. Header rows already in the list are dropped first.
     */
    public static void sortCityByGroupWithLetter(List<City> cityList) {
        // A null list is left alone. An empty list stays empty, because clear and the loop then do
        // nothing.
        if (cityList == null) {
            return;
        }
        // Copying only the non-header rows makes the method repeatable: running it on an already
        // grouped list gives the same rows again, not duplicate headers.
        List<City> cities = new ArrayList<City>();
        for (City city : cityList) {
            if (city.city_type != City.TYPE_GROUP) {
                cities.add(city);
            }
        }
        // Compares the lowercase pinyin. Collections.sort is stable, so cities with equal pinyin
        // keep their order. A city with no pinyin compares as "" and sorts first.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return pinyin(a).compareTo(pinyin(b));
            }
        });
        // The caller's list is rebuilt in place, so it must support clear and add. For an
        // unmodifiable list these throw UnsupportedOperationException.
        cityList.clear();
        String group = null;
        for (City city : cities) {
            // The first letter of the lowercase pinyin, upper-cased, becomes the group, for
            // example "beijing" gives "B". Empty pinyin gives "#". Each city's own city_group is
            // overwritten with this letter.
            String initial = pinyin(city).length() > 0 ? pinyin(city).substring(0, 1).toUpperCase() : "#";
            city.city_group = initial;
            // The list is sorted, so each initial appears in one run and gets one header. For
            // example, anshan, baoding and beijing become: header A, anshan, header B, baoding,
            // beijing.
            if (!initial.equals(group)) {
                // Header rows have no city_id and isChecked false; their name and pinyin are the
                // letter itself.
                City header = new City();
                header.city_type = City.TYPE_GROUP;
                header.city_group = initial;
                header.city_name = initial;
                header.city_pinyin = initial.toLowerCase();
                cityList.add(header);
                group = initial;
            }
            cityList.add(city);
        }
    }

    /**
     * Null-safe lowercase key used both for sorting and for picking the initial.
     */
    private static String pinyin(City city) {
        return city.city_pinyin == null ? "" : city.city_pinyin.toLowerCase();
    }

    // </editor-fold>

    /**
     * A report whose answer nobody waits for: failures are only logged.
     */
    private static void postQuietly(final String url, String json) {
        // The parsed BaseResult is only logged with its status; a failed status is not acted on.
        JsonRequest<BaseResult> request = new JsonRequest<BaseResult>(Request.Method.POST, url, BaseResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "report failed: " + url);
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                Log.d(TAG, "reported: " + url + " " + response.status);
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Hands a Volley error to the callback's onFailed.
     */
    private static class FailedListener implements Response.ErrorListener {
        /**
         * May be null; in that case errors are dropped silently.
         */
        private final CallBack callBack;

        FailedListener(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callBack != null) {
                callBack.onFailed(error);
            }
        }
    }
}
