/*
 * Checks that an ordinary signed-in user, identity "0", is sent from the designer-account
 * explanation screen to ApplyTobeDesignerActivity, with the avatar URL from the sign-in passed as
 * the "avatar" extra.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a designer account is; its button leads an ordinary user to the application.
 */
public class WhatsDesignerAccountActivityTest extends ServerTest {

    @Test
    public void whatIsADesignerAccount() {
        // identity "0" marks an ordinary user, unlike the "1" that other tests in this package use
        // for designers.
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"identity\":\"0\",\"photo_url\":\"http://img.example/me.jpg\"}");
        WhatsDesignerAccountActivity activity = Robolectric.buildActivity(WhatsDesignerAccountActivity.class).setup().get();

        activity.findViewById(R.id.tv_edit_designer).performClick();

        // getNextStartedActivity returns the intent the click recorded without starting that
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyTobeDesignerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://img.example/me.jpg", intent.getStringExtra("avatar"));
    }
}
