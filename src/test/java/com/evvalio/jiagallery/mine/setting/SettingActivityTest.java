/*
 * Tests the settings screen and also provides two helpers that other tests reuse: signIn, which
 * stores a user and a session in the application, and findText, a depth-first search for a view by
 * its text. Each test opens the screen through open(), which signs in a fixed user and keeps the
 * controller so that close() can destroy it afterwards. The tests check the gift centre link, the
 * row of official accounts and partner apps, and that logging out clears the sign-in, finishes the
 * screen and sends a reload broadcast.
 */
package com.evvalio.jiagallery.mine.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.hybrid.core.HybridActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings jobs: gift centre, official accounts and partner apps, log out.
 */
public class SettingActivityTest extends ServerTest {

    /**
     * Other screen tests call this before building an activity; the JSON fields are mapped onto
     * UserInfo, and a fixed session value is saved after it.
     */
    public static void signIn(String json) {
        MainApplication.getInstance().saveUserInfo(JSON.parseObject(json, UserInfo.class));
        MainApplication.getInstance().saveSession("s1");
    }

    /** The view under root showing exactly this text. */
    static View findText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text, without
        // converting it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in order, depth first, so the first match in layout order
            // wins; the result is null when no view matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ActivityController<SettingActivity> controller;

    /** The screen stays on the app-wide EventBus until destroyed. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private SettingActivity open() {
        signIn("{\"user_id\":\"42\",\"nickname\":\"小李\",\"identity\":\"0\"}");
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return controller.get();
    }

    @Test
    public void giftCentre() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_setting_2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), intent.getComponent().getClassName());
        // The URL ends with the signed-in user id 42.
        assertEquals("http://tuku-wap.m.homeportal.example/v1.2.4/user-center/gift-center/42", intent.getStringExtra("url"));
    }

    @Test
    public void officialAccountsAndPartnerApps() {
        SettingActivity activity = open();
        LinearLayout apps = (LinearLayout) activity.findViewById(R.id.ll_apps);
        ViewGroup first = (ViewGroup) apps.getChildAt(0);
        // WeChat and QQ are not installed: the two partner apps take the first slots.
        assertEquals("家居网", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("设计头条", ((TextView) ((ViewGroup) apps.getChildAt(1)).getChildAt(1)).getText().toString());
        // The third slot stays in the row but is set invisible.
        assertEquals(View.INVISIBLE, apps.getChildAt(2).getVisibility());

        // Tapping the first partner app must open its download page through ACTION_VIEW.
        first.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://m.homeportal.example/download", intent.getDataString());
    }

    @Test
    public void logOut() {
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_login_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The confirm button is found by its text in the dialog's view tree.
        findText(dialog.getWindow().getDecorView(), "确定").performClick();

        assertFalse(MainApplication.getInstance().getLoginStatus());
        assertTrue(activity.isFinishing());
        // Every broadcast sent through the application is scanned, and a single one with the
        // LOADJS action is enough.
        boolean reload = false;
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            reload |= "com.evvalio.jiagallery.action.LOADJS".equals(sent.getAction());
        }
        assertTrue(reload);
    }
}
