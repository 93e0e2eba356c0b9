/*
 * Implements the upload-page requests against one host. The two reads (the filter options, and one
 * inspiration by id) each report to their own success and failure pair. Create, update and delete
 * share one POST helper that carries an action code, so a single pair of handlers can route each
 * answer to the right callback. The listener field is read when answers arrive, so answers that
 * come while it is null are dropped. A null read result counts as a failure.
 */
package com.selsavex.android.data.api.inspiration;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;

/**
 * Each method builds one Volley request and adds it to the shared queue, then returns at once. A
 * create, update or delete counts as done only when the answer's status is "success".
 */
public class InspirationEditInteractor implements IInspirationEditInteractor {

    /**
     * Every URL here is this host plus a path.
     */
    private static final String HOST = "http://wap.example/v1.2.4";

    /**
     * Set by setListener; while it is null, every answer and error is dropped.
     */
    private ApiListener listener;

    @Override
    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFilterData() {
        String url = String.format("%s/hybrid/design-case/filter/list", HOST);
        JsonRequest<FilterResult> request = new JsonRequest<>(Request.Method.GET, url, FilterResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onFilterDataFailed();
                        }
                    }
                }, new Response.Listener<FilterResult>() {
                    @Override
                    public void onResponse(FilterResult response) {
                        if (listener == null) {
                            return;
                        }
                        // A parsed but empty answer is reported as a failure rather than handed on
                        // as null.
                        if (response == null) {
                            listener.onFilterDataFailed();
                        } else {
                            listener.onFilterDataSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void getInspiration(int id) {
        // The id goes in the query string; id 42 gives .../hybrid/inspiration/detail?id=42.
        String url = String.format("%s/hybrid/inspiration/detail?id=%d", HOST, id);
        JsonRequest<InspirationDetail> request = new JsonRequest<>(Request.Method.GET, url, InspirationDetail.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onInspirationFailed();
                        }
                    }
                }, new Response.Listener<InspirationDetail>() {
                    @Override
                    public void onResponse(InspirationDetail response) {
                        if (listener == null) {
                            return;
                        }
                        if (response == null) {
                            listener.onInspirationFailed();
                        } else {
                            listener.onInspirationSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void create(String params) {
        post(String.format("%s/hybrid/inspiration/create", HOST), params, ACTION_CREATE);
    }

    @Override
    public void update(String params) {
        post(String.format("%s/hybrid/inspiration/update", HOST), params, ACTION_UPDATE);
    }

    /**
     * POST /hybrid/inspiration/delete {"designer_id","picture_id"}.
     */
    @Override
    public void deleteInspiration(String designerId, int pictureId) {
        JSONObject json = new JSONObject();
        json.put("designer_id", designerId);
        // picture_id is put as an int, so it is written as a JSON number, not a string.
        json.put("picture_id", pictureId);
        post(String.format("%s/hybrid/inspiration/delete", HOST), json.toJSONString(), ACTION_DELETE);
    }

    /**
     * Action codes that post passes to its shared handlers to pick a callback pair; any code other
     * than create or update falls to the delete callbacks.
     */
    private static final int ACTION_CREATE = 0;
    private static final int ACTION_UPDATE = 1;
    private static final int ACTION_DELETE = 2;

    /**
     * Shared POST of the three writes: params is the body as given, and action is captured by both
     * handlers to choose which callback fires.
     */
    private void post(String url, String params, final int action) {
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, params,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors take the same failure route as an answer whose status is
                        // not success.
                        failed(action);
                    }
                }, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // A reply that arrives but does not report success is a failure for the
                        // caller.
                        if (result == null || !result.isSuccess()) {
                            failed(action);
                        } else if (listener != null) {
                            if (action == ACTION_CREATE) {
                                listener.onCreateSuccess(result);
                            } else if (action == ACTION_UPDATE) {
                                listener.onUpdateSuccess(result);
                            } else {
                                listener.onDeleteSuccess(result);
                            }
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * Maps an action code to its failure callback, with delete as the default, and returns
     * silently when no listener is set.
     */
    private void failed(int action) {
        if (listener == null) {
            return;
        }
        if (action == ACTION_CREATE) {
            listener.onCreateFail();
        } else if (action == ACTION_UPDATE) {
            listener.onUpdateFail();
        } else {
            listener.onDeleteFail();
        }
    }
}
