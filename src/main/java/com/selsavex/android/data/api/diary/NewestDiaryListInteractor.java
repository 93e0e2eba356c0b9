/*
 * Sends the requests for a user's own diary through the shared Volley queue: GET loads of the
 * whole diary or of one part by id, and POSTs that collect, like or delete. Each call builds a
 * ParseableJsonRequest whose parser reads the body into the result class with fastjson, and a
 * ResponseListener that forwards the result to an Answer. Answer reads the listener field only
 * when the answer arrives, so setListener must be called first, and answers that arrive while the
 * field is null are dropped. Collect and like share postEntity and differ only in path and entity
 * type.
 */
package com.selsavex.android.data.api.diary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

/**
 * The user's own decoration diary: load, delete an entry, like and collect. Each method sends one
 * Volley request; answers go to the listener.
 */
public class NewestDiaryListInteractor implements INewestDiaryListInteractor {

    /**
     * Collect entity type of a user diary, and like entity type of a user diary entry.
     */
    private static final int COLLECT_ENTITY_TYPE = 6;
    private static final int LIKE_ENTITY_TYPE = 10;

    /**
     * Read when an answer arrives, not when the request is sent, so replacing it sends the answers
     * of requests still in flight to the new listener.
     */
    private INewestDiaryListApiListener listener;

    @Override
    public void setListener(INewestDiaryListApiListener listener) {
        this.listener = listener;
    }

    /**
     * The parser turns the raw body bytes into clazz with fastjson, and the ResponseListener,
     * tagged with the url, passes the result or the failure on to apiListener.
     */
    private static <T> ParseableJsonRequest<T> request(int method, String url, String json, final Class<T> clazz,
                                                       OnApiListener<T> apiListener) {
        return new ParseableJsonRequest<>(method, url, json, new Parser<T>() {
            @Override
            public T parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, clazz);
            }
        }, new ResponseListener<>(url, apiListener));
    }

    /**
     * Only queues the request and returns at once; the answer arrives later through apiListener.
     */
    private static <T> void send(int method, String url, String json, Class<T> clazz, OnApiListener<T> apiListener) {
        NetworkManager.getRequestQueue().add(request(method, url, json, clazz, apiListener));
    }

    /**
     * POSTs {"entity_type","entity_id","user_id"} to a collect or vote path of the gallery host.
     */
    private static void postEntity(String path, int entityType, int entityId, String uid, Answer<CollectModel> answer) {
        // For the path collect/add the url is the gallery host followed by /collect/add.
        final String url = String.format("%s/%s", "http://gallery-wap.example/v1.2.4", path);
        // Liking entry 42 for user u1 gives {"entity_type":10,"entity_id":42,"user_id":"u1"}.
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\"}", entityType, entityId, uid);
        send(Request.Method.POST, url, json, CollectModel.class, answer);
    }

    /**
     * Hands an answer or a failure to the listener, when there is one.
     */
    private abstract class Answer<T> implements OnApiListener<T> {
        @Override
        public void onApiSuccess(String tag, T result) {
            // Drops the answer when no listener is set, which is why the success and failure
            // bodies below call listener without checking it for null.
            if (listener != null) {
                success(result);
            }
        }

        @Override
        public void onApiFailure(String tag, int statusCode, Exception e) {
            // The status code and the exception are discarded; the listener only learns that the
            // call failed.
            if (listener != null) {
                failure();
            }
        }

        abstract void success(T result);

        abstract void failure();
    }

    @Override
    public void getUserDiary(String uid) {
        // GET with an empty body; uid 7 gives /user/diary/find?user_id=7 on the diary host.
        final String url = String.format("%s/user/diary/find?user_id=%s", "http://diary-wap.example/v1.2.4", uid);
        send(Request.Method.GET, url, "", NewestDiaryListResponse.class, new Answer<NewestDiaryListResponse>() {
            @Override
            void success(NewestDiaryListResponse result) {
                listener.onGetUserDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onGetUserDiaryFail();
            }
        });
    }

    @Override
    public void getSpecifiedDiary(int catId, String uid) {
        // Same endpoint as getUserDiary with an id added: catId 3 and uid 7 give
        // find?id=3&user_id=7.
        final String url = String.format("%s/user/diary/find?id=%d&user_id=%s", "http://diary-wap.example/v1.2.4", catId, uid);
        send(Request.Method.GET, url, "", NewestDiaryListResponse.class, new Answer<NewestDiaryListResponse>() {
            @Override
            void success(NewestDiaryListResponse result) {
                listener.onGetSpecDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onGetSpecDiaryFail();
            }
        });
    }

    @Override
    public void addFavoriteDiary(int liveDiaryId, String uid) {
        // Collects use entity type 6; on success the listener receives the server's CollectModel
        // as parsed.
        postEntity("collect/add", COLLECT_ENTITY_TYPE, liveDiaryId, uid, new Answer<CollectModel>() {
            @Override
            void success(CollectModel result) {
                listener.onAddFavoriteDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onAddFavoriteDiaryFailure();
            }
        });
    }

    @Override
    public void removeFavoriteDiary(int liveDiaryId, String uid) {
        postEntity("collect/cancel", COLLECT_ENTITY_TYPE, liveDiaryId, uid, new Answer<CollectModel>() {
            @Override
            void success(CollectModel result) {
                listener.onRemFavoriteDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onRemFavoriteDiaryFailure();
            }
        });
    }

    @Override
    public void likeDiary(int liveDiaryId, String uid) {
        // Likes use entity type 10 on the vote path, while collects use 6 on the collect path.
        postEntity("vote/add", LIKE_ENTITY_TYPE, liveDiaryId, uid, new Answer<CollectModel>() {
            @Override
            void success(CollectModel result) {
                listener.onlikeDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onLikeDiaryFailure();
            }
        });
    }

    @Override
    public void unLikeDiary(int liveDiaryId, String uid) {
        postEntity("vote/cancel", LIKE_ENTITY_TYPE, liveDiaryId, uid, new Answer<CollectModel>() {
            @Override
            void success(CollectModel result) {
                listener.onUnlikeDiarySuccess(result);
            }

            @Override
            void failure() {
                listener.onUnLikeDiaryFailure();
            }
        });
    }

    @Override
    public void deleteDiary(int liveId, String userId) {
        final String url = String.format("%s/user/diary/info/delete", "http://diary-wap.example/v1.2.4");
        String json = String.format("{\"id\":%d,\"user_id\":\"%s\"}", liveId, userId);
        // The delete answer is parsed as a CollectModel only to read its status.
        send(Request.Method.POST, url, json, CollectModel.class, new Answer<CollectModel>() {
            @Override
            void success(CollectModel result) {
                // A response that arrives is not enough: only a status equal to "success" counts,
                // and any other status, null included, is reported as a failed delete.
                if ("success".equals(result.getStatus())) {
                    listener.onDeleteDiarySuccess();
                } else {
                    listener.onDeleteDiaryFailure();
                }
            }

            @Override
            void failure() {
                listener.onDeleteDiaryFailure();
            }
        });
    }
}
