package com.evvalio.jiagallery.base;

import android.content.Intent;

import com.evvalio.jiagallery.base.core.IPresenter;

/**
 * Base of the presenters an AbsActivity holds as its iPresenter. Activity results are handed on
 * to it; a presenter that waits for one overrides onActivityResult.
 */
public abstract class AbsPresenter implements IPresenter {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
