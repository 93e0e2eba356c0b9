/*
 * Contract between the designer-info presenter and its screen. The presenter uses it to read
 * current field values that prefill each editor, to show saved values, progress and toasts, to
 * launch editors for a result, and to turn request field maps into JSON.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;

public interface IDesignerInfoView {

    void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options);

    void showToast(String msg);

    void showProgress();

    void hideProgress();

    void setAvatar(String url);

    void setNickname(String nickname);

    void setCity(String city);

    void setServeCity(String city);

    void setDescription(String description);

    void setIdea(String idea);

    void setAddress(String address);

    String getNickname();

    String getCity();

    String getServeCity();

    String getDescription();

    String getIdea();

    String getAddress();

    String getFee();

    String getRemoteFee();

    void setFee(String fee);

    void setRemoteFee(String fee);

    Context getContext();

    /**
     * Turns a field-name-to-value map built by the presenter into the request string passed to
     * interactor.updateDesigner.
     */
    String getParamJson(HashMap<String,Object> map);

    /**
     * Whether the remote-fee row is showing; the presenter uses it to pick the local fee editor's
     * title and to decide whether to toast after a remote fee update.
     */
    boolean isRemoteFeeShow();

    ArrayList<StyleSelectActivity.Item> getStyleList();

    void setFavoriteStyles(String styles);

    String getFavoriteStyles();

    void setMobile(String mobile);

    String getMobile();
}
