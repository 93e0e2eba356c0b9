/*
 * Posts one designer profile change as a JSON body to the designer update endpoint and reports the
 * outcome through one listener held for the object's life. The DesignerType passed with each
 * change is not sent to the server. It only chooses which pair of success and failure callbacks
 * onUpdated calls, and the display string comes back unchanged to the success callback. Image
 * upload runs separately through RequestUtil and answers on the image callbacks.
 */
package com.evvalio.jiagallery.mine.designer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.BaseResult;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.network.RequestUtil;

/**
 * Sends designer profile changes to the server, one request per change.
 */
public class DesignerInfoInteractor implements IDesignerInfoInteractor {

    /**
     * Receives every update and upload answer; onUpdated reports nothing when it is null.
     */
    private final OnDesignerUpdateListener listener;

    public DesignerInfoInteractor(OnDesignerUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDesigner(String json, final DesignerType type, final String display) {
        // Every field goes to this one endpoint, so the json body built by the caller is all the
        // server sees of the change.
        final String url = String.format("%s/hybrid/designer/update", "http://wap.example/v1.2.4");
        JsonRequest<BaseResult> request = new JsonRequest<>(Request.Method.POST, url, BaseResult.class, json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, whether from the network or from parsing, reports the
                        // field as failed with no value.
                        onUpdated(type, display, false);
                    }
                }, new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                // Only the status "success" counts as saved.
                onUpdated(type, display, response != null && "success".equals(response.status));
            }
        });
        // The request is queued and the method returns at once; the callbacks above run later,
        // when the queue delivers the answer.
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void upLoadImg(String path) {
        // The upload callback gets an untyped Object, which is cast to ImageModelResult before
        // use.
        RequestUtil.UpLoadImage(path, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                ImageModelResult result = (ImageModelResult) response;
                // A missing or empty result list counts as a failure, so onImgUploadSuccess always
                // receives the url of the first uploaded file.
                if (result != null && result.result != null && result.result.size() > 0) {
                    listener.onImgUploadSuccess(result.result.get(0).fileUrl);
                } else {
                    listener.onImgUploadFailure();
                }
            }

            @Override
            public void onFailed(Object ex) {
                listener.onImgUploadFailure();
            }
        });
    }

    /**
     * Maps the field and outcome to one listener call. For example, NICKNAME with success true
     * calls onNicknameUpdated(display), and with false calls onNicknameFailure(), which gets no
     * value.
     */
    private void onUpdated(DesignerType type, String display, boolean success) {
        if (listener == null) {
            return;
        }
        // All eleven DesignerType constants have a case; a constant added to the enum without a
        // case here would report nothing.
        switch (type) {
            case AVATAR:
                if (success) listener.onAvatarUpdated(display); else listener.onAvatarFailure();
                break;
            case NICKNAME:
                if (success) listener.onNicknameUpdated(display); else listener.onNicknameFailure();
                break;
            case CITY:
                if (success) listener.onCityUpdated(display); else listener.onCityFailure();
                break;
            case SERVECITY:
                if (success) listener.onServeCityUpdated(display); else listener.onServeCityFailure();
                break;
            case FEE:
                if (success) listener.onFeeUpdated(display); else listener.onFeeFailure();
                break;
            case REMOTEFEE:
                if (success) listener.onRemoteFeeUpdated(display); else listener.onRemoteFeeFailure();
                break;
            case DESCRIPTION:
                if (success) listener.onDescriptionUpdated(display); else listener.onDescriptionFailure();
                break;
            case IDEA:
                if (success) listener.onIdeaUpdated(display); else listener.onIdeaFailure();
                break;
            case ADDRESS:
                if (success) listener.onAddressUpdated(display); else listener.onAddressFailure();
                break;
            case STYLES:
                if (success) listener.onStylesUpdated(display); else listener.onStylesFailure();
                break;
            case MOBILE:
                if (success) listener.onMobileUpdated(display); else listener.onMobileFailure();
                break;
        }
    }
}
