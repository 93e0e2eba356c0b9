/*
 * Presenter for the requirement-completion form. setBudget and setTime only echo the picked values
 * into the view. submit clears focus and validates the area through checkArea, and only then posts
 * the view's parameter JSON to the requirement update endpoint. The answer decides between the
 * success callback, the server's own message, or a generic failure toast.
 */
package com.selsavex.android.domain.reservate;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;

/**
 * Keeps the chosen budget and month on the form, checks the area and sends the completed
 * requirement.
 */
public class ImproveInfoPresenter implements IImproveInfoPresenter {

    /**
     * Upper bound in square metres, inclusive.
     */
    private static final int MAX_AREA = 9999;

    private IImproveInfoView view;

    @Override
    public void setView(IImproveInfoView view) {
        this.view = view;
    }

    @Override
    public void setBudget(String budget) {
        if (view != null) {
            view.setBudgetContent(budget);
        }
    }

    @Override
    public void setTime(String time) {
        if (view != null) {
            view.setTimeContent(time);
        }
    }

    /**
     * An empty area is allowed (it is not sent); otherwise it must be 1 to 9999 ㎡.
     */
    @Override
    public boolean checkArea() {
        // Without a view there is nothing to validate, so it reports invalid.
        if (view == null) {
            return false;
        }
        String area = view.getArea();
        if (TextUtils.isEmpty(area)) {
            view.showNormalPrompt();
            return true;
        }
        try {
            // Strips the ㎡ unit and surrounding spaces before parsing, so "120㎡" and " 120 " both
            // give 120; "120.5" throws and "0" is out of range, and both fall through to the error
            // prompt.
            int value = Integer.parseInt(area.replace("㎡", "").trim());
            if (value > 0 && value <= MAX_AREA) {
                view.showNormalPrompt();
                return true;
            }
        } catch (NumberFormatException ignored) {
        }
        view.showErrorPrompt("请输入正确的房屋面积（1-9999㎡）");
        return false;
    }

    @Override
    public void submit() {
        if (view == null) {
            return;
        }
        view.clearFocus();
        // checkArea shows its own prompt, so an invalid area stops here with the error already
        // displayed and no request sent.
        if (!checkArea()) {
            return;
        }
        view.showProgress();
        String url = String.format("%s/new-bid/user/requirement/update", "http://wap.example/v1.2.4");
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, view.getParamJson(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (view != null) {
                            view.hideProgress();
                            view.showFailedToast();
                        }
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Three outcomes: success calls updateSuccess; a failed answer with a message
                // shows that message in the form's error prompt; a null answer, or one with no
                // message, falls back to the generic toast.
                if (response != null && response.isSuccess()) {
                    view.updateSuccess();
                } else if (response != null && !TextUtils.isEmpty(response.message)) {
                    view.showErrorPrompt(response.message);
                } else {
                    view.showFailedToast();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
