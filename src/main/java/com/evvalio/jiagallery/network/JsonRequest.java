/*
 * Sends a JSON string built by the caller as the request body and parses the reply with fastjson
 * into the given class. Headers are assembled anew on each getHeaders call from Volley's defaults
 * plus channel, sign token, app version, device id, platform and source values, so a token change
 * shows up the next time headers are read. The constructor records the start of the call with the
 * application tracker. Only a 2xx, non-empty reply that parses to a non-null object reaches the
 * listener; every other outcome becomes a Volley error.
 */
package com.evvalio.jiagallery.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selsavex.android.data.JiaChannel;
import com.selsavex.android.data.LogUtils;
import com.evvalio.jiagallery.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T> extends Request<T> {

    // <editor-fold defaultstate="collapsed" desc="常量">
    private static final String TAG = JsonRequest.class.getName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">

    private Class<T> mClass;
    /**
     * The raw body text from the caller; getBody returns its bytes unchanged.
     */
    private String json;
    private final Response.Listener<T> mListener;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">

    public JsonRequest(int method, String url, Class<T> clazz, String json,
                       Response.ErrorListener errorListener, Response.Listener<T>mListener) {
        super(method, url, errorListener);
        this.json = json;
        this.mListener = mListener;
        this.mClass = clazz;
        MainApplication.getInstance().getTrack().trackUrlStart(url, getMethodName());
    }
    /**
     * Gives the tracker a readable method name; any unknown constant gets the fixed fallback
     * label.
     */
    private String getMethodName() {
        String methodName;
        switch (getMethod()) {
            case Method.DEPRECATED_GET_OR_POST:
                methodName = "DEPRECATED_GET_OR_POST";
                break;
            case Method.GET:
                methodName = "GET";
                break;
            case Method.POST:
                methodName = "POST";
                break;
            case Method.PUT:
                methodName = "PUT";
                break;
            case Method.DELETE:
                methodName = "DELETE";
                break;
            case Method.HEAD:
                methodName = "HEAD";
                break;
            case Method.OPTIONS:
                methodName = "OPTIONS";
                break;
            case Method.TRACE:
                methodName = "TRACE";
                break;
            case Method.PATCH:
                methodName = "PATCH";
                break;
            default:
                methodName = "未知方法";
                break;
        }
        return methodName;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The body is logged under the URL before the status is checked, so error bodies also
            // appear in the log.
            LogUtils.i(getUrl(), "接口返回成功待解析：jsonString= " + jsonString);

            // For example, a 500 with a JSON error body ends as ServerError, and that body is
            // never parsed.
            if (response.statusCode >= 200 && response.statusCode < 300) {

                T result = null;
                if (jsonString.length() > 0) {
                    result = JSON.parseObject(jsonString, mClass);
                }
                if (result != null) {
                    LogUtils.i(getUrl(), "parse success：数据解析成功JSONBean");
                    // Pretty-prints the raw body only after a successful parse.
                    LogUtils.json(jsonString);
                    return Response.success(result,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    LogUtils.e(getUrl(), "parse failed");
                    return Response.error(new ParseError(response));
                }
            } else {
                LogUtils.e(getUrl(), "response.statusCode = " + response.statusCode);
                return Response.error(new ServerError(response));
            }
        } catch (Exception e) {
            LogUtils.e(getUrl(), "parse failed: "+e.getMessage(), e);
            return Response.error(new ParseError(response));
        }
    }

    @Override
    public byte[] getBody() {
        // getBytes with no charset argument uses the platform default encoding.
        return json.getBytes();
    }

    @Override
    public String getBodyContentType() {
        // The parent value is computed and then discarded; the body is always labelled
        // application/json.
        super.getBodyContentType();
        return "application/json";
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call keeps Volley's own headers, and the fixed keys below replace any
        // of the same name.
        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(super.getHeaders());
        headers.put("channel", JiaChannel.getChannelName());
        headers.put("channelcode", JiaChannel.getChannelCode());
        headers.put("sign", MainApplication.getInstance().getUserSignToken());
        headers.put("app-version", MainApplication.getInstance().getAppVersionName());
        // Unlike GsonRequest, this request also sends a device id and a source-from value.
        headers.put("device-id", MainApplication.getInstance().getDeviceId_2());
        headers.put("platform", "android");
        headers.put("source-from", "zmzx-app");
        return headers;
    }
}
