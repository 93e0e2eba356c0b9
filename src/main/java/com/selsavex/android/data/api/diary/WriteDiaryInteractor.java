/*
 * Sends diary entry requests through the shared Volley queue. The stage request parses its answer
 * into DecorateLevelResponse with fastjson. Create and modify build the same JSON body through
 * entryJson, with modify adding the entry id, and they pass the response bytes to the listener as
 * UTF-8 text without parsing them. Every call wraps its own listener in a ResponseListener tagged
 * with the url.
 */
package com.selsavex.android.data.api.diary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.diary.DecorateLevelResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Entries of the user's decoration diary: the stage reached so far, and writing or editing one
 * entry. Create and modify hand the raw answer text to the listener.
 */
public class WriteDiaryInteractor implements IWriteDiaryInteractor {

    /**
     * Holds no state, so this one instance serves every create and modify request; it always
     * decodes as UTF-8, whatever charset the response declares.
     */
    private static final Parser<String> TEXT_PARSER = new Parser<String>() {
        @Override
        public String parse(byte[] data) throws JSONException {
            return new String(data, Charset.forName("UTF-8"));
        }
    };

    @Override
    public void diaryInfoLevelRequest(String userId, OnApiListener<DecorateLevelResponse> listener) {
        // GET with an empty body; user id u1 gives /user/diary/info/decorate-level?user_id=u1.
        final String url = String.format("%s/user/diary/info/decorate-level?user_id=%s", "http://diary-wap.example/v1.2.4", userId);
        ParseableJsonRequest<DecorateLevelResponse> request = new ParseableJsonRequest<>(Request.Method.GET, url, "",
                new Parser<DecorateLevelResponse>() {
                    @Override
                    public DecorateLevelResponse parse(byte[] data) throws JSONException {
                        return JSON.parseObject(data, DecorateLevelResponse.class);
                    }
                }, new ResponseListener<>(url, listener));
        NetworkManager.getRequestQueue().add(request);
    }

    private static JSONObject entryJson(String userId, int diaryId, String content, ArrayList<Picture> images,
                                        int decorateLevel, boolean isGraduation) {
        // The keys are the server's snake_case field names, and create and modify both depend on
        // them.
        JSONObject json = new JSONObject();
        json.put("user_id", userId);
        json.put("user_diary_id", diaryId);
        json.put("content", content);
        // A null picture list is sent as an empty array, so the image_list key is always present;
        // JSON.toJSON turns each Picture into a JSON object built from its properties.
        json.put("image_list", JSON.toJSON(images == null ? new ArrayList<Picture>() : images));
        json.put("decorate_level", decorateLevel);
        // Sent as a JSON boolean, not as a number or a string.
        json.put("is_graduation", isGraduation);
        return json;
    }

    @Override
    public void diaryInfoCreate(String userId, int diaryId, String content, ArrayList<Picture> images, int decorateLevel,
                                boolean isGraduation, OnApiListener<String> listener) {
        final String url = String.format("%s/user/diary/info/create", "http://diary-wap.example/v1.2.4");
        String json = entryJson(userId, diaryId, content, images, decorateLevel, isGraduation).toJSONString();
        NetworkManager.getRequestQueue().add(new ParseableJsonRequest<>(Request.Method.POST, url, json, TEXT_PARSER,
                new ResponseListener<>(url, listener)));
    }

    @Override
    public void diaryInfoModify(String userId, int diaryId, int diaryInfoId, String content, ArrayList<Picture> images,
                                int decorateLevel, boolean isGraduation, OnApiListener<String> listener) {
        final String url = String.format("%s/user/diary/info/modify", "http://diary-wap.example/v1.2.4");
        JSONObject json = entryJson(userId, diaryId, content, images, decorateLevel, isGraduation);
        // This id key, naming the entry to change, is the only difference from the create body;
        // user_diary_id still carries diaryId as it does in create.
        json.put("id", diaryInfoId);
        NetworkManager.getRequestQueue().add(new ParseableJsonRequest<>(Request.Method.POST, url, json.toJSONString(),
                TEXT_PARSER, new ResponseListener<>(url, listener)));
    }
}
