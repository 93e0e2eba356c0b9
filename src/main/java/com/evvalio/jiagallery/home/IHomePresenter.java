package com.evvalio.jiagallery.home;

public interface IHomePresenter {

    /**
     * Likes (isLike true) or unlikes a diary; sourceKey names the list the tap came from.
     */
    void onLikeChange(int diaryId, boolean isLike, String sourceKey);

    void getCityList();

    void loginVerify();

    void getTabNavigation();
}
