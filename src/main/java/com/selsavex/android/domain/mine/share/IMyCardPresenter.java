/*
 * Contract for the card screen: the view supplies the JSON body of the request and receives the
 * loaded card entity.
 */
package com.selsavex.android.domain.mine.share;

import com.selsavex.android.data.entity.mine.MyCardEntity;
import com.selsavex.android.domain.IUiView;

/**
 * Loads the designer card image.
 */
public interface IMyCardPresenter {

    void getMyCard();

    void setView(IMyCardView view);

    interface IMyCardView extends IUiView {
        String getJsonParams();

        void setRespone(MyCardEntity entity);
    }
}
