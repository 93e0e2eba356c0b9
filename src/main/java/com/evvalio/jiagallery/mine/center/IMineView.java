/*
 * Gives the presenter what it needs from the mine-centre screen: a Context and activity starts,
 * facts about the current user, and ways to push results back. Results include the score, unread
 * interaction counts, decoration status, toasts and progress.
 */
package com.evvalio.jiagallery.mine.center;

import android.content.Context;
import android.content.Intent;

import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.model.UserScore;

/**
 * View side of the mine centre, as MinePresenter uses it.
 */
public interface IMineView {

    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    String getName();

    String getPageId();

    boolean isDesigner();

    boolean hasQuote();

    String getUserid();

    String getDesignerid();

    String getUserAvatar();

    void setUserScore(UserScore score);

    void showMyOrders();

    void showMyDesignerOrders();

    void showHome();

    void goSysMessage();

    void goCheckInDiary();

    void goPoint();

    void setDecorationSuccess();

    void setInteractionData(InteractionNnReadBaen bean);

    /**
     * Toasts take either a string resource id or ready text.
     */
    void showToast(int msg);

    void showToast(String msg);

    void showProgress();

    void hideProgress();
}
