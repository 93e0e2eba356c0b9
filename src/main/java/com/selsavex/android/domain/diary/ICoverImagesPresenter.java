package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.diary.CoverImagesResponse;

public interface ICoverImagesPresenter {

    void setView(ICoverImagesView view);

    void getCoverImages();

    /**
     * A recommended cover was tapped: it becomes the cover at once.
     */
    void selectCoverImage(String imageUrl);

    /**
     * One of the user's diary photos was tapped: it is cropped first.
     */
    void clipDiaryImage(String imageUrl);

    /**
     * The cropped photo's local path: it is uploaded, then becomes the cover.
     */
    void setCoverImagePath(String imagePath);

    void updateCoverImage(String coverImageUrl);

    interface ICoverImagesView {
        String getUserId_2();

        int getExtraId();

        void showProgress();

        void hideProgress();

        void setCoverImageList(CoverImagesResponse response);

        void setCoverImage(String coverImageUrl);

        void setClipImage(String imagePath);

        void uploadCoverImage(String fileUrl);

        String getUpdateJson();

        void setBack();

        void showFailedToast();
    }
}
