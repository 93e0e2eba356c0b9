package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;

/**
 * Edits the designer profile field by field. Each set* method opens the editor of one field;
 * onActivityResult sends the edited value to the server.
 */
public interface IDesignerInfoPresenter {

    void setAvatar();

    void setNickname();

    void setCity();

    void setServeCity();

    void setDescription();

    void setIdea();

    void setAddress();

    void setFee();

    void setRemoteFee();

    void setPassword();

    void clearRemoteFee();

    void loginOut();

    void setStyles();

    void setMobile();

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
