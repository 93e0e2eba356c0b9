/*
 * Sends the three collect requests of a diary (status, add and cancel) as POSTs whose body comes
 * from AbsApiListenerInteractor.entityJson, straight to NetworkManager's queue. Outcomes go to one
 * OnFavoriteDiaryListener. Add and cancel share postFavorite, which turns each answer into one of
 * four callbacks through onFavoriteAnswer. With no listener set, answers are dropped.
 */
package com.evvalio.jiagallery.decorationdiary;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.diary.IDiaryInteractor;
import com.selsavex.android.data.api.listener.AbsApiListenerInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * The collect calls of the old decoration diary. Results go to listener, which the subclass or
 * the creator sets.
 */
public abstract class AbsDiaryInteractor implements IDiaryInteractor {

    /**
     * Callbacks read this field when the answer arrives, so replacing it redirects answers of
     * requests still in flight.
     */
    protected OnFavoriteDiaryListener listener;

    public void setListener(OnFavoriteDiaryListener listener) {
        this.listener = listener;
    }

    private static String favoriteJson(String diaryId, String userId, int entityType) {
        // entityJson takes the entity type first, then the diary id and user id.
        return AbsApiListenerInteractor.entityJson(entityType, diaryId, userId);
    }

    /**
     * Answers {"status":"success","is_collected":true,"collection_count":12}.
     */
    @Override
    public void getFavoriteStatus(String diaryId, String userId, int entityType) {
        // The base is a fixed literal, so the URL becomes ".../v1.2.4/collect/status".
        String url = String.format("%s/collect/status", "http://gallery-wap.example/v1.2.4");
        JsonRequest<JSONObject> request = new JsonRequest<>(Request.Method.POST, url, JSONObject.class,
                favoriteJson(diaryId, userId, entityType), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onGetFavortieStatusFailure();
                }
            }
        }, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                if (listener == null) {
                    return;
                }
                // Success needs a parsed body whose status is exactly "success"; {"status":"fail"}
                // or a body with no status reports failure.
                if (result == null || !"success".equals(result.getString("status"))) {
                    listener.onGetFavortieStatusFailure();
                } else {
                    // fastjson's getBooleanValue and getIntValue give false and 0 for missing
                    // keys, so a success without those fields reads as not collected with count 0.
                    listener.onGetFavortieStatusSuccess(result.getBooleanValue("is_collected"),
                            result.getIntValue("collection_count"));
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void addFavoriteDiary(String diaryId, String userId, int entityType) {
        // The true flag makes every answer of this request map to the add callbacks.
        postFavorite("%s/collect/add", favoriteJson(diaryId, userId, entityType), true);
    }

    @Override
    public void delFavoriteDiary(String diaryId, String userId, int entityType) {
        // The false flag makes every answer of this request map to the delete callbacks.
        postFavorite("%s/collect/cancel", favoriteJson(diaryId, userId, entityType), false);
    }

    /**
     * A "success" status is told as added (isAdd) or deleted; anything else, or no answer, as that
     * call's failure.
     */
    private void postFavorite(String urlFormat, String json, final boolean isAdd) {
        String url = String.format(urlFormat, "http://gallery-wap.example/v1.2.4");
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onFavoriteAnswer(isAdd, false);
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // A parsed body with any status other than "success" fails just like a
                        // network error.
                        onFavoriteAnswer(isAdd, result != null && "success".equals(result.status));
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    private void onFavoriteAnswer(boolean isAdd, boolean success) {
        if (listener == null) {
            return;
        }
        // (add, ok) gives add success, (add, failed) add failure, (cancel, ok) delete success,
        // (cancel, failed) delete failure.
        if (isAdd && success) {
            listener.onAddFavoriteDiarySuccess();
        } else if (isAdd) {
            listener.onAddFavoriteDiaryFailure();
        } else if (success) {
            listener.onDelFavoriteDiarySuccess();
        } else {
            listener.onDelFavoriteDiaryFailure();
        }
    }
}
