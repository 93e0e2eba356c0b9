package com.evvalio.jiagallery.mine.designer;

/**
 * Sends designer profile changes. Answers come back through OnDesignerUpdateListener.
 */
public interface IDesignerInfoInteractor {

    /**
     * @param json    the request body, built by the view from the changed fields
     * @param type    the field that changes
     * @param display the new value as shown to the user, handed back on success
     */
    void updateDesigner(String json, DesignerType type, String display);

    /**
     * Uploads a local image; onImgUploadSuccess receives its url.
     */
    void upLoadImg(String path);

    interface OnDesignerUpdateListener {
        void onImgUploadSuccess(String url);

        void onImgUploadFailure();

        void onAvatarUpdated(String url);

        void onAvatarFailure();

        void onNicknameUpdated(String nickname);

        void onNicknameFailure();

        void onCityUpdated(String city);

        void onCityFailure();

        void onServeCityUpdated(String city);

        void onServeCityFailure();

        void onFeeUpdated(String fee);

        void onFeeFailure();

        void onRemoteFeeUpdated(String fee);

        void onRemoteFeeFailure();

        void onDescriptionUpdated(String description);

        void onDescriptionFailure();

        void onIdeaUpdated(String idea);

        void onIdeaFailure();

        void onAddressUpdated(String address);

        void onAddressFailure();

        void onStylesUpdated(String favoriteStyles);

        void onStylesFailure();

        void onMobileUpdated(String mobile);

        void onMobileFailure();
    }
}
