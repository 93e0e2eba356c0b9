package com.selsavex.android.domain.showhome;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.showhome.CampaignListResult;
import com.selsavex.android.data.entity.showhome.SHReleaseResult;

/**
 * Loads the campaigns a new post can join and sends the post: a new one when the view has no
 * show-home id, an update of that post otherwise.
 */
public class ReleasePresenter implements IReleasePresenter {

    private static final String HOST = "http://wap.example/v1.2.4";

    private IReleaseView view;

    public ReleasePresenter(IReleaseView view) {
        this.view = view;
    }

    @Override
    public void getCampaignList() {
        String url = String.format("%s/hybrid/show-home/campaign/joinable", HOST);
        JsonRequest<CampaignListResult> request = new JsonRequest<>(Request.Method.GET, url,
                CampaignListResult.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without campaigns the post is sent without one, so nothing is shown.
            }
        }, new Response.Listener<CampaignListResult>() {
            @Override
            public void onResponse(CampaignListResult response) {
                if (view != null && response != null) {
                    view.setCampaignList(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void release() {
        if (view == null) {
            return;
        }
        boolean isEdit = !TextUtils.isEmpty(view.getShowHomeId());
        String url = String.format(isEdit ? "%s/hybrid/show-home/update" : "%s/hybrid/show-home/add", HOST);
        JsonRequest<SHReleaseResult> request = new JsonRequest<>(Request.Method.POST, url,
                SHReleaseResult.class, view.getSubmitJson(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.hideProgress();
                    view.showFailedToast();
                }
            }
        }, new Response.Listener<SHReleaseResult>() {
            @Override
            public void onResponse(SHReleaseResult response) {
                // The view ends its own progress once the post is out.
                if (view != null && response != null) {
                    view.setReleaseState(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
