package com.selsavex.android.data;

import com.alibaba.fastjson.JSONException;

/**
 * Turns a raw response body into the result object of a ParseableJsonRequest.
 */
public interface Parser<T> {
    T parse(byte[] data) throws JSONException;
}
