package com.evvalio.jiagallery.base.core;

import android.content.Intent;

/**
 * A presenter that the activity hands its results on to.
 */
public interface IPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
