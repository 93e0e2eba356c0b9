/*
 * Uploads text fields and image files in one multipart POST, and accepts the reply only when it
 * parses to an ImageModelResult with response code "000". Callers add parts with addStringBody and
 * addFileBody before the request is sent. Each getBody call builds a fresh multipart entity from
 * those parts, stores it in httpentity, and returns its bytes. getBodyContentType reads the
 * content type, including its boundary, from that stored entity, so getBody must run first. Caller
 * headers are merged with fixed channel, sign, version and device headers at construction, and the
 * start of the call is recorded with the tracker.
 */
package com.evvalio.jiagallery.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selsavex.android.data.JiaChannel;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public class MultipartRequest<T> extends Request<T> {

    // <editor-fold defaultstate="collapsed" desc="常量">
    private static final String TAG = MultipartRequest.class.getName();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="变量">

    private Class<T> mClazz;
    /**
     * deliverResponse calls this without a null check, so a listener must be supplied.
     */
    private final Response.Listener<T> mListener;

    /**
     * The builder is recreated for each body build of this request.
     */
    MultipartEntityBuilder entity = MultipartEntityBuilder.create();
    /**
     * Null until the first getBody call; afterwards it holds the entity whose boundary matches the
     * body last produced.
     */
    HttpEntity httpentity;

    /**
     * Caller headers are copied into this map, so later changes to the caller's map do not reach
     * this request.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private final ArrayList<File> mFileParts = new ArrayList<File>();
    /**
     * Keyed by field name, so adding the same key twice keeps only the last value.
     */
    private final Map<String, String> mStringPart = new HashMap<String, String>();

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<T> listener, Class<T> clazz,Map<String, String> headers) {
        super(Method.POST, url, errorListener);

        mClazz = clazz;
        mListener = listener;
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        // The fixed keys are put after the caller's, so they win on a name clash.
        mHeaders.put("channel", JiaChannel.getChannelName());
        mHeaders.put("channelcode", JiaChannel.getChannelCode());
        mHeaders.put("sign", MainApplication.getInstance().getUserSignToken());
        mHeaders.put("app-version", MainApplication.getInstance().getAppVersionName());
        mHeaders.put("device-id", MainApplication.getInstance().getDeviceId_2());
        //网络追踪——开始
        MainApplication.getInstance().getTrack().trackUrlStart(url, getMethodName());
    }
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
     * Parts must be added before Volley reads the body, because they are copied into the entity
     * only when getBody runs.
     */
    public void addStringBody(String key, String value) {
        mStringPart.put(key, value);
    }

    private void buildMultipartEntity() {
        // Starting from a new builder keeps parts from an earlier getBody call from being added
        // twice.
        entity = MultipartEntityBuilder.create();
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (mStringPart != null && mStringPart.size() > 0) {
            String pairKey;
            String pairValue;
            Set<Map.Entry<String, String>> set = mStringPart.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                pairKey = entry.getKey();
                pairValue = entry.getValue();
                // Text fields are written in the map's iteration order, which HashMap does not
                // fix.
                entity.addTextBody(pairKey, pairValue);
            }
        }
        for (int i = 0; i < mFileParts.size(); i++) {
            File mFilePart = mFileParts.get(i);
            Log.i("TAG", mFilePart.getName() + "=+++++");
            // Every file goes under the same field name "file" and is labelled image/jpeg whatever
            // its real type; two files make two parts with that name.
            entity.addPart("file", new FileBody(mFilePart, ContentType.create("image/jpeg"), mFilePart.getName()));
        }
    }

    /**
     * Files keep their insertion order and duplicates are allowed; each one becomes its own part.
     */
    public void addFileBody(File file) {
        mFileParts.add(file);
    }


    @Override
    public String getBodyContentType() {
        Log.d("type =====>>" + httpentity.getContentType().getValue());
        // Reads the entity built by getBody, whose boundary must match the bytes already produced.
        return httpentity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public byte[] getBody() {
        // If writing fails, the request fails instead of sending a partial body.
        buildMultipartEntity();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(); // 建立数据存放流
        try {
            httpentity = entity.build();
            httpentity.writeTo(bos); // 将数据存放到流中
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // An unchecked exception lets the failure leave getBody, whose signature declares no
            // checked exceptions.
            throw new IllegalStateException("Failed to write multipart body", e);
        }
        return bos.toByteArray(); // 返回字节数组
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.v(TAG, "jsonString = " + jsonString);

            if (response.statusCode >= 200 && response.statusCode < 300) {

                T result = null;
                if (jsonString.length() > 0) {
                    result = JSON.parseObject(jsonString, mClazz);
                }
                //针对多图上传的特殊处理
                if ((result instanceof ImageModelResult) && ("000".equals(((ImageModelResult) result).response_code))) {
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
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
