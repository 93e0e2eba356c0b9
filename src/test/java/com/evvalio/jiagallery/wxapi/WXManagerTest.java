/*
 * Checks the designer card's visit button when WeChat is missing. The tap must show a dialog whose
 * btn_ok reads 我知道了, and tapping that button must dismiss the dialog.
 */
package com.evvalio.jiagallery.wxapi;

import android.app.Dialog;
import android.widget.TextView;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.designer.DesignerCardActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.data.entity.Designer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXManagerTest extends ServerTest {

    @Test
    public void openWeChatMiniProgram() throws Exception {
        // The user is saved as a designer with a card activation time before the card screen is
        // built, so the screen can read the user when it is created.
        UserInfo me = new UserInfo();
        me.user_id = "9001";
        me.identity = "1";
        me.designer = new Designer();
        me.designer.setCardActivationTime("2026-01-05");
        MainApplication.getInstance().saveUserInfo(me);
        DesignerCardActivity card = Robolectric.buildActivity(DesignerCardActivity.class).setup().get();
        settle();

        card.findViewById(R.id.btn_visit_card).performClick();

        // WeChat is not installed: the app asks the user to install it first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog gives the most recently shown dialog, so it must be the one the visit
        // button opened.
        assertTrue(dialog.isShowing());
        TextView notice = (TextView) dialog.findViewById(R.id.btn_ok);
        assertEquals("我知道了", notice.getText().toString());
        notice.performClick();
        assertFalse(dialog.isShowing());
    }
}
