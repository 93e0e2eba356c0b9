/*
 * Wraps the common interactor for follow, collect and vote actions and forwards each call without
 * handling replies itself. Replies go to the listener given to getInstance. With a null listener
 * the presenter listens itself, and its empty callbacks drop the replies.
 */
package com.selsavex.android.domain.common;

import com.selsavex.android.data.api.common.CommonInteractor;
import com.selsavex.android.data.api.listener.OnApiListener;

public class CommonPresenter implements OnApiListener {

    private static CommonPresenter instance;

    private CommonInteractor interactor;

    public static CommonPresenter getInstance(OnApiListener listener) {
        // Each call builds a new presenter and interactor and overwrites the static field, so
        // earlier callers keep their own instance.
        instance = new CommonPresenter(listener);
        return instance;
    }

    private CommonPresenter(OnApiListener listener) {
        interactor = new CommonInteractor();
        interactor.setListener(listener == null ? this : listener);
    }

    public void attention(String userId, String targetId, boolean isAttention) {
        // The flag is negated before it is sent, so passing true sends false.
        interactor.attention(userId, targetId, !isAttention);
    }

    public void collect(String type, String userId, String id) {
        // The argument order changes here: the interactor takes userId before type.
        interactor.collect(userId, type, id);
    }

    public void unCollect(String type, String userId, String id) {
        interactor.unCollect(userId, type, id);
    }

    public void collect(String params) {
        interactor.collect(params);
    }

    public void unCollect(String params) {
        interactor.unCollect(params);
    }

    public void voteAdd(String params) {
        interactor.voteAdd(params);
    }

    public void voteCancel(String params) {
        interactor.voteCancel(params);
    }

    @Override
    public void onApiSuccess(Object result) {

    }

    @Override
    public void onApiFailed() {

    }

}
