/*
 * Actions a single-comment presenter offers its screen, including teardown and login results.
 */
package com.evvalio.jiagallery.comment;

import android.content.Intent;

public interface ISimpleCommentPresenter {

    boolean isLogin();

    void send();

    void markRead();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
