package com.evvalio.jiagallery.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvalio.jiagallery.MainApplication;

/**
 * Gate of the actions that need a signed-in user.
 */
public final class LoginStatus {
    private LoginStatus() {
    }

    /**
     * True when a user is signed in; otherwise opens the login screen and answers false.
     */
    public static boolean loginStatus(Context context) {
        if (MainApplication.getInstance().getLoginStatus()) {
            return true;
        }
        Intent intent = LoginActivity.getStartIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
