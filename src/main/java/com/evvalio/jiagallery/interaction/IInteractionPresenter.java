package com.evvalio.jiagallery.interaction;

import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;

/**
 * The lists of "my interactions": comments, likes, collects and system messages. Each request
 * takes the JSON body of the page wanted.
 */
public interface IInteractionPresenter {

    void getNiceData(String params);

    void getCollectData(String params);

    void getCommendData(String params);

    void getMessageData(String params);

    void setView(IInteractionView view);

    interface IInteractionView {

        int getPageIndex();

        void setResponseNice(InteractionResultBean result);

        void setResponseCollect(InteractionResultBean result);

        void setResponseCommend(InteractionResultBean result);

        void setResponseMessage(InteractionMessageResult result);

        void setResponseFail();
    }
}
