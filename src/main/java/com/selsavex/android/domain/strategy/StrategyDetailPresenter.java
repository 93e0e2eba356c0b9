/*
 * Talks to the strategy, review, collect and vote endpoints for one strategy screen, reading every
 * id and setting from the view at call time. All requests go through send, which wraps a Volley
 * request and calls a small Callback only while view is non-null, so onDestroy silences every
 * answer still in flight. Collecting is a two-step chain: first the add or cancel request, then,
 * after a successful add, a status request whose count updates the view. Likes are sent without a
 * callback, so their answers are never used.
 */
package com.selsavex.android.domain.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.Ext;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.data.entity.strategy.StrategyDetail;

/**
 * Loads a strategy and its comments and sends collect, like and comment deletion for it. Answers
 * that arrive after onDestroy are dropped.
 */
public class StrategyDetailPresenter implements IStrategyDetailPresenter {

    /**
     * Two hosts: the detail request uses the first, and the collect and vote requests use the
     * second.
     */
    private static final String WAP_HOST = "http://wap.example/v1.2.4";
    private static final String GALLERY_WAP_HOST = "http://gallery-wap.example/v1.2.4";

    /**
     * Strategies are collected as entity type 4, the type their likes use.
     */
    private static final int COLLECT_ENTITY_TYPE = 4;

    /**
     * Null until setView and again after onDestroy. send checks it before every callback, so the
     * callbacks use it without their own check.
     */
    private IStrategyDetailView view;

    @Override
    public void setView(IStrategyDetailView view) {
        this.view = view;
    }

    /**
     * GET /hybrid/strategy/detail?id=&userId=&deviceId=&appVersion=
     */
    @Override
    public void getStrategyDetail() {
        if (view == null) {
            return;
        }
        // %d takes the int id. The other values pass through nonNull, so a missing value becomes
        // an empty parameter rather than the text "null".
        String url = String.format("%s/hybrid/strategy/detail?id=%d&userId=%s&deviceId=%s&appVersion=%s", WAP_HOST,
                view.strategyId(), nonNull(view.userId()), nonNull(view.device()), nonNull(view.getAppVersion()));
        send(Request.Method.GET, url, StrategyDetail.class, "", new Callback<StrategyDetail>() {
            @Override
            public void onSuccess(StrategyDetail result) {
                // A parsed but null body counts as a failure, so the view gets exactly one of its
                // two callbacks.
                if (result == null) {
                    view.getStrategyFailure();
                } else {
                    view.setStrategy(result);
                }
            }

            @Override
            public void onFailure() {
                view.getStrategyFailure();
            }
        });
    }

    /**
     * The leading comments of the strategy, as many as the view's refresh page size.
     */
    @Override
    public void getComment() {
        if (view == null) {
            return;
        }
        JSONObject json = new JSONObject();
        // Always the first page. The page values go as strings, while is_special_query goes as a
        // boolean.
        json.put("page_index", "0");
        json.put("page_size", String.valueOf(view.getRefreshPageSize()));
        json.put("target_id", view.getTargetId());
        json.put("verify_status", "1");
        json.put("target_object", view.getTargetObject());
        // For a signed-out user the sender_id key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(view.userId())) {
            json.put("sender_id", view.userId());
        }
        json.put("is_special_query", view.getIsSpecialQuery());
        send(Request.Method.POST, String.format("%s/review/search", "http://review.example/v1.2.4"), CommentResponse.class,
                JSON.toJSONString(json), new Callback<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse result) {
                        if (result == null) {
                            view.getCommentFailure();
                        } else {
                            view.getCommentSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure() {
                        view.getCommentFailure();
                    }
                });
    }

    /**
     * Toggles the collected state: a collected strategy is un-collected and the reverse. Adding
     * earns the user coins.
     */
    @Override
    public void collectStrategy() {
        // A signed-out user, meaning an empty or null user id, cannot collect: nothing is sent and
        // no toast is shown.
        if (view == null || TextUtils.isEmpty(view.userId())) {
            return;
        }
        // Captured before the request, so the callback acts on the direction chosen now even if
        // the view's state changes while waiting.
        final boolean collect = !view.isCollected();
        JSONObject json = new JSONObject();
        json.put("entity_type", COLLECT_ENTITY_TYPE);
        json.put("entity_id", view.strategyId());
        json.put("user_id", view.userId());
        String url = String.format(collect ? "%s/collect/add" : "%s/collect/cancel", GALLERY_WAP_HOST);
        send(Request.Method.POST, url, CollectResult.class, json.toJSONString(), new Callback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult result) {
                // A missing body or a result that is not a success leaves the view's state
                // unchanged and shows the toast.
                if (result == null || !result.isSuccess()) {
                    view.showFailedToast();
                    return;
                }
                // On an add, the new count is fetched and then coins are awarded. On a cancel, -1
                // tells the view to drop its shown count by one.
                if (collect) {
                    showCollectCount();
                    view.addUserCoins();
                } else {
                    view.setCollected(false, -1);
                }
            }

            @Override
            public void onFailure() {
                view.showFailedToast();
            }
        });
    }

    /**
     * After a collect, asks for the new collect count and shows it with the collected state:
     * {"status":"success","is_collected":true,"collection_count":12}.
     */
    private void showCollectCount() {
        // The same entity type, id and user as the add, so the status asked for is that of the
        // strategy just collected.
        JSONObject json = new JSONObject();
        json.put("entity_type", COLLECT_ENTITY_TYPE);
        json.put("entity_id", view.strategyId());
        json.put("user_id", view.userId());
        send(Request.Method.POST, String.format("%s/collect/status", GALLERY_WAP_HOST), JSONObject.class, json.toJSONString(),
                new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Example: {"collection_count":12} gives 12, while a missing key or a null
                        // body gives -1. The next line turns -1 into 0, so a negative value that
                        // would mean "one less" is never passed after an add.
                        int count = result == null || !result.containsKey("collection_count") ? -1 : result.getIntValue("collection_count");
                        // Without a count the view keeps its own number.
                        view.setCollected(true, count < 0 ? 0 : count);
                    }

                    @Override
                    public void onFailure() {
                        // A failed status request still marks the strategy as collected, since the
                        // add itself succeeded. The 0 is the same value passed when there is no
                        // count.
                        view.setCollected(true, 0);
                    }
                });
    }

    /**
     * GET /comment/delete/{comment_id}/{user_id}
     */
    @Override
    public void deleteComment(String userId, String commentId) {
        // The path takes the comment id before the user id, the reverse of the parameter order.
        // There is no view check here, but send still drops the answer after onDestroy.
        String url = String.format("%s/comment/delete/%s/%s", "http://api.example/anli/v1.2.4", commentId, userId);
        send(Request.Method.GET, url, BaseResult.class, "", new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // Both a null body and a result that is not a success count as a failure.
                if (result != null && result.isSuccess()) {
                    view.onDeleteCommentSuccess(result);
                } else {
                    view.onDeleteCommentFail();
                }
            }

            @Override
            public void onFailure() {
                view.onDeleteCommentFail();
            }
        });
    }

    @Override
    public void voteAdd(String entityType, String id) {
        // Both like methods share vote; only the path differs.
        vote(String.format("%s/vote/add", GALLERY_WAP_HOST), entityType, id);
    }

    @Override
    public void voteCancel(String entityType, String id) {
        vote(String.format("%s/vote/cancel", GALLERY_WAP_HOST), entityType, id);
    }

    /**
     * The view counts the like itself before the answer; the answer is not shown.
     */
    private void vote(String url, String entityType, String id) {
        if (view == null) {
            return;
        }
        // entity_type and entity_id go in without quotes, so they must be numeric text: "4" and
        // "123" give {"entity_type":4,"entity_id":123,...}. The user id and the device token are
        // quoted strings.
        String params = String.format("{\"entity_type\":%s,\"entity_id\":%s,\"user_id\":\"%s\",\"device_token\":\"%s\"}",
                entityType, id, nonNull(view.userId()), Ext.getInstance().getDeviceId());
        // With a null callback, send drops both outcomes, so the view never hears of a failed
        // like.
        send(Request.Method.POST, url, VoteResult.class, params, null);
    }

    @Override
    public void onDestroy() {
        // Requests already queued still complete, but send's view check stops their callbacks.
        view = null;
    }

    private static String nonNull(String value) {
        // Keeps the text "null" out of the URL and JSON strings built with String.format.
        return value == null ? "" : value;
    }

    /**
     * Reduces Volley's two listeners to one object, so each call site keeps its success and
     * failure handling together.
     */
    private interface Callback<T> {
        void onSuccess(T result);

        void onFailure();
    }

    /**
     * Builds and queues one request. Both listeners pass through the same check, so nothing runs
     * when the callback is null or the view is gone.
     */
    private <T> void send(int method, String url, Class<T> clazz, String json, final Callback<T> callback) {
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null && callback != null) {
                            callback.onFailure();
                        }
                    }
                }, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (view != null && callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
