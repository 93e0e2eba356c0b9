/*
 * Serves the design-case detail page: loading the case, collecting or un-collecting it, checking
 * its collected state, deleting a comment, and relaying like answers to the single
 * OnDesignCaseApiListener field. Comment search goes through the static
 * AbsApiListenerInteractor.searchComments, and follow builds its own request; both report to the
 * listener passed with the call rather than to the field. Every callback bound to the field checks
 * it for null first, so answers that arrive while no listener is set are dropped.
 */
package com.selsavex.android.data.api.designcase;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.AbsVoteInteractor;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.api.listener.AbsApiListenerInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CollectResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.showhome.VoteResult;

/**
 * Each method builds one Volley request and adds it to the shared queue, then returns at once.
 */
public class DesignCaseDetailInteractor extends AbsVoteInteractor implements IDesignCaseDetailInteractor {

    /**
     * Host of the case detail URL only. The collect and status requests use GALLERY_WAP_HOST.
     */
    private static final String WAP_HOST = "http://wap.example/v1.2.4";

    /**
     * Design cases are collected as entity type 1, the type their likes use.
     */
    private static final int ENTITY_TYPE = 1;

    /**
     * Shared by the detail, collect, status, delete and like callbacks. It is read when each
     * answer arrives, not when the request is sent.
     */
    private OnDesignCaseApiListener listener;

    @Override
    public void setListener(OnDesignCaseApiListener listener) {
        this.listener = listener;
    }

    /**
     * GET /hybrid/design-case/detail?id=&userId=&deviceId=&appVersion=&city= ; an empty value is
     * sent empty.
     */
    @Override
    public void getDesignCaseDetail(String designCaseId, String userId, String deviceId, String appVersion, String city) {
        // Every value goes through encode. A null city becomes an empty parameter, and "Hang Zhou"
        // becomes Hang%20Zhou, so an & or = inside a value cannot split the query.
        String url = String.format("%s/hybrid/design-case/detail?id=%s&userId=%s&deviceId=%s&appVersion=%s&city=%s", WAP_HOST,
                encode(designCaseId), encode(userId), encode(deviceId), encode(appVersion), encode(city));
        // JsonRequest takes the error listener before the success listener.
        JsonRequest<DesignCase> request = new JsonRequest<>(Request.Method.GET, url, DesignCase.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onDesignCaseApiFailure();
                        }
                    }
                }, new Response.Listener<DesignCase>() {
                    @Override
                    public void onResponse(DesignCase response) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer is reported the same way as a network error.
                        if (response == null) {
                            listener.onDesignCaseApiFailure();
                        } else {
                            listener.onDesignCaseApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void collectDesignCase(String designCaseId, String userId) {
        // urlFormat holds one %s, which postCollect fills with GALLERY_WAP_HOST.
        postCollect("%s/collect/add", designCaseId, userId, true);
    }

    @Override
    public void unCollectDesignCase(String designCaseId, String userId) {
        postCollect("%s/collect/cancel", designCaseId, userId, false);
    }

    /**
     * A "success" status is told as collected (isCollect) or un-collected; anything else, or no
     * answer, as that call's failure.
     */
    private void postCollect(String urlFormat, String designCaseId, String userId, final boolean isCollect) {
        String url = String.format(urlFormat, GALLERY_WAP_HOST);
        // The body comes from collectJson: entity type 1 with the case id and the user id.
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class,
                collectJson(designCaseId, userId), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCollectAnswer(isCollect, false);
            }
        }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // The "success".equals comparison treats a null status as failure. For example,
                // {"status":"fail"} on a collect call ends in onCollectedFailure.
                onCollectAnswer(isCollect, result != null && "success".equals(result.status));
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Maps the two flags to exactly one of four callbacks: collect with success, collect with
     * failure, uncollect with success, uncollect with failure. Nothing is called while no listener
     * is set.
     */
    private void onCollectAnswer(boolean isCollect, boolean success) {
        if (listener == null) {
            return;
        }
        if (isCollect && success) {
            listener.onCollectedSuccess();
        } else if (isCollect) {
            listener.onCollectedFailure();
        } else if (success) {
            listener.onUncollectedSuccess();
        } else {
            listener.onUncollectedFailure();
        }
    }

    /**
     * Answers {"status":"success","is_collected":true,"collection_count":12}. A failure is not
     * reported.
     */
    @Override
    public void isCollected(String designCaseId, String userId) {
        String url = String.format("%s/collect/status", GALLERY_WAP_HOST);
        // Uses the same body as collect and uncollect, so the status is asked for the same entity
        // type and ids.
        JsonRequest<CollectResponse> request = new JsonRequest<>(Request.Method.POST, url, CollectResponse.class,
                collectJson(designCaseId, userId), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, new Response.Listener<CollectResponse>() {
            @Override
            public void onResponse(CollectResponse response) {
                // A null answer is dropped just as quietly as a network error.
                if (listener != null && response != null) {
                    listener.onIsCollected(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getComment(int pageIndex, int pageSize, String targetId, String targetObject, String senderId,
                           boolean isSpecialQuery, OnApiListener<CommentResponse> commentListener) {
        // Delegates to the shared static search, and commentListener gets the answer rather than
        // the field.
        AbsApiListenerInteractor.searchComments(pageIndex, pageSize, targetId, targetObject, senderId, isSpecialQuery,
                commentListener);
    }

    /**
     * isFollow true sends PUT (follow) and false sends GET (unfollow) to the same URL.
     */
    @Override
    public void attention(String userId, String targetId, boolean isFollow, OnApiListener<FollowResult> followListener) {
        // userId and targetId are inserted as given, without encode.
        final String url = String.format("%s/follow/map?userid=%s&targetid=%s", "http://api.example/yonghu/v1.2.4", userId, targetId);
        // One ResponseListener, built with the url, serves as both the success listener and the
        // error listener.
        ResponseListener<FollowResult> responseListener = new ResponseListener<>(url, followListener);
        JsonRequest<FollowResult> request = new JsonRequest<>(isFollow ? Request.Method.PUT : Request.Method.GET, url,
                FollowResult.class, "", responseListener, responseListener);
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * GET /comment/delete/{comment_id}/{user_id}
     */
    @Override
    public void deleteComment(String commentId, String userId) {
        String url = String.format("%s/comment/delete/%s/%s", "http://api.example/anli/v1.2.4", commentId, userId);
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.GET, url, BaseResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onDeleteCommentFail();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        if (listener == null) {
                            return;
                        }
                        // A null parsed answer counts as a failed delete.
                        if (result == null) {
                            listener.onDeleteCommentFail();
                        } else {
                            listener.onDeleteCommentSuccess(result);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Override of AbsVoteInteractor's like-success hook. It forwards the result to the listener's
     * onApiSuccess.
     */
    @Override
    protected void onVoteSuccess(VoteResult result) {
        if (listener != null) {
            listener.onApiSuccess(result);
        }
    }

    @Override
    protected void onVoteFailure() {
        if (listener != null) {
            listener.onApiFailed();
        }
    }

    /**
     * Wraps entityJson with ENTITY_TYPE, so the collect, uncollect and status requests send the
     * same body for one case and user.
     */
    private static String collectJson(String designCaseId, String userId) {
        return AbsApiListenerInteractor.entityJson(ENTITY_TYPE, designCaseId, userId);
    }

    /**
     * Turning null into "" keeps String.format from writing the word null into the URL. Any other
     * value is percent-encoded by Uri.encode.
     */
    private static String encode(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
