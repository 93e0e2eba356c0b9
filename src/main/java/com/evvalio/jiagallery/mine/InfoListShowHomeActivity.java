package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;

import com.evvalio.jiagallery.showhome.UserShowHomeActivity;

/**
 * Show-homes of one user or designer, opened from a profile page. It is the user's show-home page
 * started on its first tab.
 */
public class InfoListShowHomeActivity extends UserShowHomeActivity {

    public static Intent getStartIntent(Context context, int userId, String name) {
        Intent intent = UserShowHomeActivity.getStartIntent(context, String.valueOf(userId), null, name, 0);
        intent.setClass(context, InfoListShowHomeActivity.class);
        return intent;
    }
}
