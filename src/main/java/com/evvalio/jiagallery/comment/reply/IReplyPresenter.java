/*
 * Presenter of the reply list; getRequestData asks for reply data.
 */
package com.evvalio.jiagallery.comment.reply;

public interface IReplyPresenter {

    void getRequestData();
}
