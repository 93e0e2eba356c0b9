package com.evvalio.jiagallery.mine.user;

import android.content.Intent;

/**
 * Edits the info of an ordinary user row by row. Each set* method opens the editor of one row;
 * onActivityResult sends the edited value to the server.
 */
public interface IMineInfoPresenter {

    void setAvatar();

    void setNickname(String nickname);

    void userLevel();

    void setEmail(String email);

    void setSex(String sex);

    void setCity();

    void bindPhone();

    void setPassword();

    void loginOut();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
