/*
 * Fetches, caches and serves a single startup advertisement as a process-wide singleton. init
 * creates the instance and POSTs the channel and app version; responseListener stores the first
 * returned item as JSON in shared preferences and downloads its image into the app files directory
 * under the MD5 of the image URL. On a later launch hasAdvertisement reloads that JSON into item,
 * sets fileName and reports whether the image file exists, and getBitmap and getBackgroundColor
 * rely on that state, so hasAdvertisement must run first. An empty response clears the stored item
 * and image and drops the singleton; the protected key and URL methods let a subclass use its own
 * storage keys.
 */
package com.evvalio.jiagallery.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.NetworkManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.MD5Util;
import com.evvalio.jiagallery.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class Advertisement {
    private static final String SHARE_KEY = "advertisement_sharedpreferences";
    private static final String ITEM_KEY = "advertisement_item";
    protected static final String HOME_ITEM_KEY = "homeadvertisement_item";

    /**
     * Null until init runs, and null again after clear, so callers of getInstance must handle
     * null.
     */
    private static Advertisement instance;

    /**
     * An existing instance is reused, but every call issues a fresh request, so the cached item is
     * refreshed for the next launch.
     */
    public static void init(Context context) {
        if(instance == null){
            instance = new Advertisement(context);
        }

        instance.loadData();
    }

    public static Advertisement getInstance(){
        return instance;
    }


    private String fileName;
    private AdvertisementItem item;

    private Context context;

    /**
     * Keeps the application context so the long-lived singleton holds no activity.
     */
    protected Advertisement(Context context) {
        this.context = context.getApplicationContext();
    }

    protected String getUrl(){
        return String.format("%s/hybrid/zmzx/start", "https://gallery-api.example/v1.2.4");
    }

    /**
     * Sets item and fileName as side effects. Example: an image URL is hashed to fileName, and the
     * result is true only if a download for that exact URL already finished, so a new URL reports
     * false until its file arrives.
     */
    public boolean hasAdvertisement(){
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        String json = preferences.getString(getItemJsonKey(), "");
        Log.d(getClass().getSimpleName(), "ad json->" + json);
        if(TextUtils.isEmpty(json)){
            return false;
        }

        item = JSON.parseObject(json, AdvertisementItem.class);
        Log.d(getClass().getSimpleName(), "ad item->" + item);
        if(item == null || TextUtils.isEmpty(item.getImage())){
            return false;
        }

        fileName = MD5Util.getMD5String(item.getImage());
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * Needs item and fileName from a prior true hasAdvertisement. It writes the per-file flag as
     * the inverse of showAlways, so a one-time ad is marked shown and downloadImage will not fetch
     * that file again.
     */
    public Bitmap getBitmap(){
        //用完之后就认为已经显示过了
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        preferences.edit()
                .putBoolean(getHasShowKey(fileName), !item.isShowAlways())
                .apply();
        return NBSBitmapFactoryInstrumentation.decodeFile(new File(context.getFilesDir(),fileName).getAbsolutePath());
    }

    /**
     * Needs item to be set. The server colour has no leading '#': "FF0000" becomes "#FF0000",
     * which is red. An unparsable string, which makes parseColor throw, or an empty one both give
     * transparent.
     */
    public int getBackgroundColor(){
        String color = item.getColor();
        if(!TextUtils.isEmpty(color)) {
            try {
                return  Color.parseColor(String.format("#%s", color));
            }catch (Exception e){
                return Color.TRANSPARENT;
            }
        }

        return Color.TRANSPARENT;
    }

    /**
     * Never returns null: it gives an empty string when there is no item or no address.
     */
    public String getAddress(){
        return item != null && item.getAddress() != null ? item.getAddress() : "";
    }

    /**
     * The image file is deleted only if hasAdvertisement set fileName earlier; shown flags are
     * kept. Nulling instance makes getInstance return null until init runs again.
     */
    public void clear(){
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        preferences.edit().remove(getItemJsonKey()).apply();
        if(!TextUtils.isEmpty(fileName)){
            new File(context.getFilesDir(), fileName).delete();
        }

        instance = null;
    }

    @SuppressWarnings("unchecked")
    private void loadData(){
        AdvertisementParams params = new AdvertisementParams();
        params.setChannel(JiaChannel.getChannelName());
        params.setVersion(Util.getVersionName(context));
        JsonRequest request = new JsonRequest<>(Request.Method.POST, getUrl(), AdvertisementResponse.class, JSON.toJSONString(params), errorListener, responseListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Skips the request when the file is already present or when the shown flag for that file name
     * is true, so a one-time ad that has been displayed is not downloaded again.
     */
    private void downloadImage(final File target, File tempFile, Context context, String url){
        if (!target.exists()) {
            SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
            boolean hasShow = preferences.getBoolean(getHasShowKey(target.getName()), false);
            if(hasShow){
                return;
            }

            FileRequest request = new FileRequest(target, tempFile, Request.Method.GET, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(error);
                }
            });
            NetworkManager.getRequestQueue().add(request);
        }
    }

    /**
     * Only the first item is used. Its JSON is saved before the image check, so an item without an
     * image still replaces the previous one, and hasAdvertisement then returns false.
     */
    private final Response.Listener<AdvertisementResponse> responseListener = new Response.Listener<AdvertisementResponse>() {
        @Override
        public void onResponse(AdvertisementResponse response) {
            if (response != null && response.getAdvertisementItems() != null && response.getAdvertisementItems().size() > 0) {
                AdvertisementItem item = response.getAdvertisementItems().get(0);
                if(item == null){
                    return;
                }

                SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
                preferences.edit().putString(getItemJsonKey(), JSON.toJSONString(item)).apply();

                String url = item.getImage();
                if(TextUtils.isEmpty(url)){
                    return;
                }

                String fileName = MD5Util.getMD5String(url);
                // For a show-always item this writes false, resetting a flag left by an earlier
                // showing so downloadImage is not blocked.
                if(item.isShowAlways()){
                    SharedPreferences shareSave = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
                    shareSave.edit().putBoolean(getHasShowKey(fileName), !item.isShowAlways()).apply();
                }

                String base = context.getFilesDir().getAbsolutePath();
                File target = new File(base, fileName);

                if(!target.exists()){
                    // The body is written to "<md5>.tmp" and renamed afterwards, so a partial
                    // download never appears under the name hasAdvertisement checks.
                    File tempFile = new File(context.getFilesDir().getAbsolutePath(), String.format("%s.tmp", fileName));
                    downloadImage(target, tempFile, context, url);
                }
            } else {
                // A null or empty item list removes the cached ad and the singleton.
                clear();
            }
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * Writes the response body to disk inside parseNetworkResponse, which Volley runs on its
     * network thread. The outcome is carried only by the returned Response: a success, or an error
     * routed to the error listener.
     */
    public static class FileRequest extends Request<File> {
        File targetFile;
        File tempFile;

        public FileRequest(File target, File tmp, int method, String url, Response.ErrorListener listener) {
            super(method, url, listener);
            targetFile = target;
            tempFile = tmp;
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {

            // Only 2xx statuses are saved; any other status becomes a ServerError.
            if(response.statusCode >= 200 && response.statusCode < 300) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tempFile);
                    fos.write(response.data, 0, response.data.length);
                } catch (Exception e) {
                    Log.e(e);
                    return Response.error(new ParseError(e));
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(e);
                        }
                    }
                }

                // The rename moves the finished file into place inside the same directory; if it
                // returns false, the download is reported as an error.
                if(tempFile.renameTo(targetFile)){
                    return Response.success(targetFile, HttpHeaderParser.parseCacheHeaders(response));
                }else {
                    return Response.error(new ParseError(new IOException("file rename failed" + targetFile.getName())));
                }
            } else {
                return Response.error(new ServerError(response));
            }
        }

        @Override
        protected void deliverResponse(File response) {

        }
    }

    /**
     * Gives an empty string when no item is loaded; otherwise the id is turned into text by string
     * concatenation, e.g. 42 becomes "42".
     */
    public String getAdvertisementId() {
        if (item == null) {
            return "";
        } else {
            return item.getId() + "";
        }

    }

    /**
     * Uses the key unchanged here; a subclass can override it to keep separate shown flags.
     */
    protected String getHasShowKey(String key){
        return key;
    }

    protected String getItemJsonKey(){
        return ITEM_KEY;
    }

    public AdvertisementItem getItem() {
        return item;
    }
}
