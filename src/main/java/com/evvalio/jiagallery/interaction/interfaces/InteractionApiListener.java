/*
 * InteractionInteractor calls exactly one of these per finished request, and only while a listener
 * is set; onApiFailed carries no detail and no list name.
 */
package com.evvalio.jiagallery.interaction.interfaces;

import com.evvalio.jiagallery.interaction.beans.InteractionMessageResult;
import com.evvalio.jiagallery.interaction.beans.InteractionResultBean;

/**
 * Answers of the interaction lists, one callback per list.
 */
public interface InteractionApiListener {

    void onApiFailed();

    void onApiSuccessNice(InteractionResultBean bean);

    void onApiSuccessCollect(InteractionResultBean bean);

    void onApiSuccessComment(InteractionResultBean bean);

    void onApiSuccessMessage(InteractionMessageResult bean);
}
