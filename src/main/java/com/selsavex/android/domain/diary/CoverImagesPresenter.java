/*
 * getCoverImages fetches the cover choices for the view's diary and user. A recommended cover goes
 * straight to updateCoverImage. A diary photo is handed to the view for cropping, and its path
 * returns through setCoverImagePath, which leaves the upload to the view. updateCoverImage shows
 * the cover at once, then posts the view's update JSON and calls setBack only on status "success".
 * Every entry point and callback checks the shared view first.
 */
package com.selsavex.android.domain.diary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.CoverImagesResponse;

/**
 * Choosing the cover of the user's decoration diary: a recommended cover, or a cropped and
 * uploaded diary photo.
 */
public class CoverImagesPresenter implements ICoverImagesPresenter {

    /**
     * Set by setView and read by every method and callback; while it is null each step does
     * nothing.
     */
    private ICoverImagesView view;

    @Override
    public void setView(ICoverImagesView view) {
        this.view = view;
    }

    @Override
    public void getCoverImages() {
        if (view == null) {
            return;
        }
        view.showProgress();
        // The diary id is formatted with %d from getExtraId, and the user id comes from
        // getUserId_2; both must be set before this call.
        final String url = String.format("%s/user/diary/cover/list?diary_id=%d&user_id=%s", "http://diary-wap.example/v1.2.4",
                view.getExtraId(), view.getUserId_2());
        ParseableJsonRequest<CoverImagesResponse> request = new ParseableJsonRequest<>(Request.Method.GET, url, "",
                new Parser<CoverImagesResponse>() {
                    @Override
                    public CoverImagesResponse parse(byte[] data) throws JSONException {
                        return JSON.parseObject(data, CoverImagesResponse.class);
                    }
                }, new ResponseListener<>(url, new OnApiListener<CoverImagesResponse>() {
            @Override
            public void onApiSuccess(String tag, CoverImagesResponse result) {
                // The view may be detached while the request is in flight, so each callback
                // re-checks it before touching progress.
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.setCoverImageList(result);
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showFailedToast();
            }
        }));
        NetworkManager.getRequestQueue().add(request);
    }

    @Override
    public void selectCoverImage(String imageUrl) {
        // A recommended cover needs no cropping, so selecting it sends the update request
        // directly.
        updateCoverImage(imageUrl);
    }

    @Override
    public void clipDiaryImage(String imageUrl) {
        if (view != null) {
            // Cropping is the view's job; nothing is sent until the cropped path comes back
            // through setCoverImagePath.
            view.setClipImage(imageUrl);
        }
    }

    @Override
    public void setCoverImagePath(String imagePath) {
        // A null or empty path returns before progress is shown, so no spinner starts.
        if (view == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        view.showProgress();
        // This presenter hides progress only in the callbacks of getCoverImages and
        // updateCoverImage.
        view.uploadCoverImage(imagePath);
    }

    @Override
    public void updateCoverImage(String coverImageUrl) {
        if (view == null) {
            return;
        }
        // The cover is set before the request, so the view shows it even when saving then fails.
        view.setCoverImage(coverImageUrl);
        view.showProgress();
        final String url = String.format("%s/user/diary/cover/update", "http://diary-wap.example/v1.2.4");
        ParseableJsonRequest<CollectModel> request = new ParseableJsonRequest<>(Request.Method.POST, url, view.getUpdateJson(),
                new Parser<CollectModel>() {
                    @Override
                    public CollectModel parse(byte[] data) throws JSONException {
                        return JSON.parseObject(data, CollectModel.class);
                    }
                }, new ResponseListener<>(url, new OnApiListener<CollectModel>() {
            @Override
            public void onApiSuccess(String tag, CollectModel result) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Any status other than "success" keeps the user on the screen with a failure
                // toast.
                if ("success".equals(result.getStatus())) {
                    view.setBack();
                } else {
                    view.showFailedToast();
                }
            }

            @Override
            public void onApiFailure(String tag, int statusCode, Exception e) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showFailedToast();
            }
        }));
        NetworkManager.getRequestQueue().add(request);
    }
}
