/*
 * Sends the design-case channel's requests through the shared Volley queue, each as a JsonRequest
 * that parses the answer into its result class. Answers go to the one listener given to
 * setApiListener, which is read when each answer arrives and skipped while it is null. Banners,
 * top topics and topic pages go through send, which reports success to onApiSuccess(Object) and
 * errors to onApiFailed. Filters, case pages and the list topics build their own requests because
 * their callbacks differ.
 */
package com.selsavex.android.data.api.home.designCase;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.api.listener.OnApiListener;
import com.selsavex.android.data.entity.home.AnliListResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.LableResult;
import com.selsavex.android.data.entity.home.ListReCommendResult;
import com.selsavex.android.data.entity.home.TopReCommendResult;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerResult;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Requests of the design-case channel: filters, case pages, banners, topic strips and topic pages.
 * Case pages answer through onApiSuccess(Object, boolean) with the load-more flag; filters have
 * their own callbacks; everything else goes to onApiSuccess(Object) by class.
 */
public class DesignCaseInteractor {

    /**
     * Host and version prefix of every url in this class.
     */
    private static final String WAP_HOST = "http://wap.example/v1.2.4";

    /**
     * Shared by all requests in flight; replacing it sends answers still pending to the new
     * listener.
     */
    private OnDesignCaseApiListener listener;

    /**
     * Adds to the base listener the callbacks whose signature or meaning differs from the generic
     * success and failure pair.
     */
    public interface OnDesignCaseApiListener extends OnApiListener {

        /**
         * Called only for case pages; isLoadMore is the value passed to getDesignCase for that
         * request.
         */
        void onApiSuccess(Object response, boolean isLoadMore);

        void onFilterDataSuccess(FilterResult filterResult);

        void onFilterDataFailed();

        void onListReCommendFailed();
    }

    public void setApiListener(OnDesignCaseApiListener listener) {
        this.listener = listener;
    }

    /**
     * GET with an empty body; failures go to onFilterDataFailed rather than onApiFailed, so a
     * filter error can be told apart from a list error.
     */
    public void getFilterData() {
        String url = String.format("%s/hybrid/design-case/filter/list", WAP_HOST);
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
                if (listener != null) {
                    listener.onFilterDataSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * One page of cases; json holds page_index, page_size, sort_list, label_info_list, city…
     */
    public void getDesignCase(String json, final boolean isLoadMore) {
        String url = String.format("%s/hybrid/design-case/search", WAP_HOST);
        // A null json is sent as an empty body. isLoadMore is final, so each answer carries the
        // flag of its own call even when several pages are in flight.
        JsonRequest<AnliListResult> request = new JsonRequest<>(Request.Method.POST, url, AnliListResult.class,
                json == null ? "" : json, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // Errors of a case page do not carry isLoadMore; the listener only receives
                    // onApiFailed.
                    listener.onApiFailed();
                }
            }
        }, new Response.Listener<AnliListResult>() {
            @Override
            public void onResponse(AnliListResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response, isLoadMore);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    public void getDesignCaseBanner() {
        send(String.format("%s/hybrid/design-case/banner/list", WAP_HOST), DesignCaseBannerResult.class);
    }

    /**
     * The topics of the channel's top strip.
     */
    public void getTopRecommend() {
        send(String.format("%s/hybrid/design-case/label/top-recommend", WAP_HOST), TopReCommendResult.class);
    }

    /**
     * The topics spliced into the case lists. A failure is reported as onListReCommendFailed.
     */
    public void getListRecommend() {
        String url = String.format("%s/hybrid/design-case/label/list-recommend", WAP_HOST);
        // Built by hand because its errors go to onListReCommendFailed, while its success still
        // uses the generic onApiSuccess, where the caller tells it apart by its class
        // ListReCommendResult.
        JsonRequest<ListReCommendResult> request = new JsonRequest<>(Request.Method.GET, url,
                ListReCommendResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onListReCommendFailed();
                }
            }
        }, new Response.Listener<ListReCommendResult>() {
            @Override
            public void onResponse(ListReCommendResult response) {
                if (listener != null) {
                    listener.onApiSuccess(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    /**
     * A topic page; for topic 12 the URL ends in /hybrid/design-case/label/detail?id=12.
     */
    public void getLableDetail(int id) {
        send(String.format("%s/hybrid/design-case/label/detail?id=%d", WAP_HOST, id), LableResult.class);
    }

    /**
     * Generic GET with an empty body. The listener tells these answers apart only by their runtime
     * class, so two requests with the same result class could not be told apart.
     */
    private <T> void send(String url, Class<T> clazz) {
        JsonRequest<T> request = new JsonRequest<>(Request.Method.GET, url, clazz, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onApiFailed();
                        }
                    }
                }, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (listener != null) {
                            listener.onApiSuccess(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
