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

    private INewestDiaryListApiListener listener;

    @Override
    public void setListener(INewestDiaryListApiListener listener) {
        this.listener = listener;
    }

    private static <T> ParseableJsonRequest<T> request(int method, String url, String json, final Class<T> clazz,
                                                       OnApiListener<T> apiListener) {
        return new ParseableJsonRequest<>(method, url, json, new Parser<T>() {
            @Override
            public T parse(byte[] data) throws JSONException {
                return JSON.parseObject(data, clazz);
            }
        }, new ResponseListener<>(url, apiListener));
    }

    @Override
    public void getUserDiary(String uid) {
        final String url = String.format("%s/user/diary/find?user_id=%s", "http://diary-wap.example/v1.2.4", uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.GET, url, "", NewestDiaryListResponse.class,
                new OnApiListener<NewestDiaryListResponse>() {
                    @Override
                    public void onApiSuccess(String tag, NewestDiaryListResponse result) {
                        if (listener != null) {
                            listener.onGetUserDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onGetUserDiaryFail();
                        }
                    }
                }));
    }

    @Override
    public void getSpecifiedDiary(int catId, String uid) {
        final String url = String.format("%s/user/diary/find?id=%d&user_id=%s", "http://diary-wap.example/v1.2.4", catId, uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.GET, url, "", NewestDiaryListResponse.class,
                new OnApiListener<NewestDiaryListResponse>() {
                    @Override
                    public void onApiSuccess(String tag, NewestDiaryListResponse result) {
                        if (listener != null) {
                            listener.onGetSpecDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onGetSpecDiaryFail();
                        }
                    }
                }));
    }

    @Override
    public void addFavoriteDiary(int liveDiaryId, String uid) {
        final String url = String.format("%s/collect/add", "http://gallery-wap.example/v1.2.4");
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\"}", COLLECT_ENTITY_TYPE, liveDiaryId, uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.POST, url, json, CollectModel.class,
                new OnApiListener<CollectModel>() {
                    @Override
                    public void onApiSuccess(String tag, CollectModel result) {
                        if (listener != null) {
                            listener.onAddFavoriteDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onAddFavoriteDiaryFailure();
                        }
                    }
                }));
    }

    @Override
    public void removeFavoriteDiary(int liveDiaryId, String uid) {
        final String url = String.format("%s/collect/cancel", "http://gallery-wap.example/v1.2.4");
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\"}", COLLECT_ENTITY_TYPE, liveDiaryId, uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.POST, url, json, CollectModel.class,
                new OnApiListener<CollectModel>() {
                    @Override
                    public void onApiSuccess(String tag, CollectModel result) {
                        if (listener != null) {
                            listener.onRemFavoriteDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onRemFavoriteDiaryFailure();
                        }
                    }
                }));
    }

    @Override
    public void likeDiary(int liveDiaryId, String uid) {
        final String url = String.format("%s/vote/add", "http://gallery-wap.example/v1.2.4");
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\"}", LIKE_ENTITY_TYPE, liveDiaryId, uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.POST, url, json, CollectModel.class,
                new OnApiListener<CollectModel>() {
                    @Override
                    public void onApiSuccess(String tag, CollectModel result) {
                        if (listener != null) {
                            listener.onlikeDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onLikeDiaryFailure();
                        }
                    }
                }));
    }

    @Override
    public void unLikeDiary(int liveDiaryId, String uid) {
        final String url = String.format("%s/vote/cancel", "http://gallery-wap.example/v1.2.4");
        String json = String.format("{\"entity_type\":%d,\"entity_id\":%d,\"user_id\":\"%s\"}", LIKE_ENTITY_TYPE, liveDiaryId, uid);
        NetworkManager.getRequestQueue().add(request(Request.Method.POST, url, json, CollectModel.class,
                new OnApiListener<CollectModel>() {
                    @Override
                    public void onApiSuccess(String tag, CollectModel result) {
                        if (listener != null) {
                            listener.onUnlikeDiarySuccess(result);
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onUnLikeDiaryFailure();
                        }
                    }
                }));
    }

    @Override
    public void deleteDiary(int liveId, String userId) {
        final String url = String.format("%s/user/diary/info/delete", "http://diary-wap.example/v1.2.4");
        String json = String.format("{\"id\":%d,\"user_id\":\"%s\"}", liveId, userId);
        NetworkManager.getRequestQueue().add(request(Request.Method.POST, url, json, CollectModel.class,
                new OnApiListener<CollectModel>() {
                    @Override
                    public void onApiSuccess(String tag, CollectModel result) {
                        if (listener == null) {
                            return;
                        }
                        if ("success".equals(result.getStatus())) {
                            listener.onDeleteDiarySuccess();
                        } else {
                            listener.onDeleteDiaryFailure();
                        }
                    }

                    @Override
                    public void onApiFailure(String tag, int statusCode, Exception e) {
                        if (listener != null) {
                            listener.onDeleteDiaryFailure();
                        }
                    }
                }));
    }
}
