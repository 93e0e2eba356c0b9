/*
 * Sends a JSON body over Volley and turns the raw answer into a result through a Parser. Volley
 * asks getHeaders, getBody and getBodyContentType while sending, then calls parseNetworkResponse
 * with the raw response. A successful result goes to deliverResponse and then to the listener. Any
 * error goes to the same listener, passed to the base class as its error listener.
 */
package com.selsavex.android.data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evvalio.jiagallery.MainApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a JSON string as the body and hands the raw answer to a Parser. The ResponseListener
 * receives both the result and the error.
 */
public class ParseableJsonRequest<T> extends Request<T> {
    private final String json;
    private final Parser<T> parser;
    private final ResponseListener<T> listener;

    public ParseableJsonRequest(int method, String url, String json, Parser<T> parser, ResponseListener<T> listener) {
        // The one listener serves both roles: the base class gets it as the error listener.
        super(method, url, listener);
        this.json = json;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Any status outside 200 to 299 fails as a ServerError before the body is parsed.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            LogUtils.e(getUrl(), "response.statusCode = " + response.statusCode);
            return Response.error(new ServerError(response));
        }
        try {
            T result = parser.parse(response.data);
            // A parser that returns null counts as a parse failure, so the listener never gets a
            // null result.
            if (result == null) {
                LogUtils.e(getUrl(), "parse failed");
                return Response.error(new ParseError(response));
            }
            // The cache entry is built from the response's HTTP headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            LogUtils.e(getUrl(), "parse failed: " + e.getMessage(), e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // A null json sends no body; otherwise the text is encoded in the platform default
        // charset, which is UTF-8 on Android.
        return json == null ? null : json.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // The base headers go in first, so the fixed names below override any of theirs with the
        // same name.
        headers.putAll(super.getHeaders());
        headers.put("channel", JiaChannel.getChannelName());
        headers.put("channelcode", JiaChannel.getChannelCode());
        headers.put("sign", MainApplication.getInstance().getUserSignToken());
        headers.put("app-version", MainApplication.getInstance().getAppVersionName());
        headers.put("device-id", MainApplication.getInstance().getDeviceId_2());
        headers.put("platform", "android");
        return headers;
    }
}
