/*
 * Builds Volley requests whose JSON reply is parsed with fastjson into a class chosen by the
 * caller. The constructor fills a header map with channel, sign token, app version and platform
 * values, and records the start of the call with the application's tracker. parseNetworkResponse
 * records the end of the call with the status code, then turns a 2xx body into a typed result or
 * an error. The listener gets the parsed object through deliverResponse, and params and headers
 * are handed back to Volley through the getters.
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
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：JSON解析网络请求
 */
public class GsonRequest<T> extends Request<T> {

    // <editor-fold defaultstate="collapsed" desc="常量">
    private static final String TAG = GsonRequest.class.getName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">

    private Class<T> mClass;
    /**
     * May be null, in which case deliverResponse drops the parsed result.
     */
    private final Response.Listener<T> mListener;
    private Map<String, String> mParam;
    private Map<String, String> mHeaders;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Map<String, String> params, Map<String, String> headers) {
        super(method, url, errorListener);
        mClass = clazz;
        mListener = listener;
        mParam = params;
        mHeaders = headers;
        // A map supplied by the caller is written into directly, so the fixed entries below are
        // added to that same map and replace any keys of the same name.
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put("channel", JiaChannel.getChannelName());
        mHeaders.put("channelcode", JiaChannel.getChannelCode());
        // The sign token and app version are read once here, so a later change to the token does
        // not reach this request's headers.
        mHeaders.put("sign", MainApplication.getInstance().getUserSignToken());
        mHeaders.put("app-version", MainApplication.getInstance().getAppVersionName());
        mHeaders.put("platform", "android");
        //网络追踪——开始
        MainApplication.getInstance().getTrack().trackUrlStart(url, getMethodName());
    }

    /**
     * Maps the method constant stored by the super constructor to a name for the tracker; any
     * unknown value gets the fixed fallback label.
     */
    private String getMethodName(){
        String methodName;
        switch(getMethod()){
            case Method.DEPRECATED_GET_OR_POST: methodName = "DEPRECATED_GET_OR_POST";
                break;
            case Method.GET: methodName = "GET";
                break;
            case Method.POST: methodName = "POST";
                break;
            case Method.PUT: methodName = "PUT";
                break;
            case Method.DELETE: methodName = "DELETE";
                break;
            case Method.HEAD: methodName = "HEAD";
                break;
            case Method.OPTIONS: methodName = "OPTIONS";
                break;
            case Method.TRACE: methodName = "TRACE";
                break;
            case Method.PATCH: methodName = "PATCH";
                break;
            default: methodName = "未知方法";
                break;
        }
        return methodName;
    }

    /**
     * All the convenience constructors use GET; this one passes null params and headers, so only
     * the fixed headers are sent.
     */
    public GsonRequest(String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, listener, errorListener, null, null);
    }

    public GsonRequest(String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Map<String, String> params, Map<String, String> headers) {
        this(Method.GET, url, clazz, listener, errorListener, params, headers);
    }

    public GsonRequest(String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Map<String, String> headers) {
        this(Method.GET, url, clazz, listener, errorListener, null, headers);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="公有方法">
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.v(TAG, "jsonString = " + jsonString);
            //网络追踪——结束
            MainApplication.getInstance().getTrack().trackUrlEnd(getUrl(), String.valueOf(response.statusCode));
            // Only 2xx codes are parsed; for example, a 404 gives ServerError even when its body
            // is valid JSON.
            if (response.statusCode >= 200 && response.statusCode < 300) {
                T result = null;
                // An empty body, as with a 204 reply, leaves result null and ends as ParseError.
                if (jsonString.length() > 0) {
                    // Malformed JSON throws here and is caught below, where it becomes a
                    // ParseError.
                    result = JSON.parseObject(jsonString, mClass);
                }
                if (result != null) {
                    Log.v(TAG, "parse success");
                    return Response.success(result,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    Log.v(TAG, "parse failed");
                    return Response.error(new ParseError(response));
                }
            } else {
                Log.e(TAG, "response.statusCode = " + response.statusCode);
                return Response.error(new ServerError(response));
            }
        } catch (Exception e) {
            Log.e(TAG, "parse failed", e);
            return Response.error(new ParseError(response));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParam == null ? super.getParams() : mParam;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // mHeaders is never null after construction, so this returns the filled map.
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }
    // </editor-fold>

    @Override
    protected void deliverResponse(T response) {
        // Runs only after a successful parse; errors go to the ErrorListener given to super.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
