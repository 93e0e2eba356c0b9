package com.evvalio.jiagallery.mine.center;

/**
 * Actions of the mine centre. Most of them check the login first and open the login screen
 * instead when nobody is logged in.
 */
public interface IMinePresenter {

    void showCollections();

    void decoration();

    void attention();

    void showCoins();

    void showDesignCase();

    void showBusinessCard();

    void toBeDesigner();

    void toMoreSetting();

    void showGift();

    void share();

    void toMessageView();

    void showUserinfo();

    void getLevel();

    void participation();

    void showMyOrders();

    void showQuote();

    void showMyDesignerOrders();

    void toFutureHouse();

    void goInteraction();

    void goMyFans();

    void goUserFollowed();

    void goTypePointAndGold();
}
