/*
 * Drives the designer freeze screen against a stubbed server. Each test logs in a designer with a
 * chosen score and registers canned answers for the freeze-status and freeze or unfreeze paths. It
 * then builds FreezeActivity and checks the title, the confirm dialog text, the request bodies and
 * the app's stored freeze flag. The freezeStatus in the status answer decides which flow the
 * screen offers. howToGetOrders checks the page that links to the freeze screen and to the
 * snatch-bid center.
 */
package com.evvalio.jiagallery.designer.ponits;

import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.Views;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.selsavex.android.data.entity.Designer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.evvalio.jiagallery.designcase.Views.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 28–29: freezing and unfreezing order-taking, how to get orders. */
public class FreezeTest extends ServerTest {

    /**
     * Prefix for every path that is stubbed and later looked up, so server.answer and
     * server.requests name the same key.
     */
    static final String WAP = "wap.example/v1.2.4";

    /**
     * Clears dialog state kept by DialogUtils before saving the new user. The score set here is
     * the figure the unfreeze dialog later quotes: 25 appears as "25分", while 10 takes the
     * not-enough-points branch.
     */
    static void logInAsDesigner(int score) {
        DialogUtils.cleanDialog();
        UserInfo user = new UserInfo();
        user.user_id = "7";
        user.nickname = "李工";
        user.designer = new Designer();
        user.designer.setScore(score);
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Asserts the dialog text first, then presses the positive button of the latest alert dialog,
     * which carries on the flow the dialog asked about.
     */
    static void confirm(String message) {
        assertEquals(message, Views.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void freezeAndUnfreezeOrderTaking() throws Exception {
        logInAsDesigner(25);
        // With freezeStatus 0 the screen opens in its freeze mode, as the title check below shows.
        // The POST answer lets the confirmed freeze succeed.
        server.answer("GET", WAP + "/designer/freeze/status", "{\"status\":\"success\",\"freezeStatus\":0}");
        server.answer("POST", WAP + "/designer/freeze", "{\"status\":\"success\"}");
        FreezeActivity freeze = Robolectric.buildActivity(FreezeActivity.class,
                FreezeActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("为什么要冻结接单资格", ((TextView) freeze.findViewById(R.id.title_bar)).getText().toString());
        freeze.findViewById(R.id.text_view_1).performClick();
        // Polls until the message matches instead of reading it right after the click.
        assertTrue(waitFor(() -> "是否要冻结接单资格？".equals(Views.dialogMessage())));
        confirm("是否要冻结接单资格？");
        assertTrue(waitFor(freeze::isFinishing));
        // The freeze request must carry the logged-in user's id "7" as designer_id, read from the
        // first recorded POST body.
        assertEquals("7", JSON.parseObject(server.requests(WAP + "/designer/freeze").get(0).body).getString("designer_id"));
        // A successful freeze also sets the app-wide flag that the later tests set directly with
        // setDesignerFreezeStatus.
        assertTrue(MainApplication.getInstance().isDesignerFreeze());

        // frozen for points: spend 10 of 25 points to unfreeze
        DialogUtils.cleanDialog();
        // freezeStatus 2 with a reason puts the screen in unfreeze mode. The title changes,
        // text_view_2 shows the reason, and text_view_3 offers unfreezing with points.
        server.answer("GET", WAP + "/designer/freeze/status", "{\"status\":\"success\",\"freezeStatus\":2,\"freezeReason\":\"超时未跟进\"}");
        server.answer("POST", WAP + "/designer/unfreeze", "{\"status\":\"success\"}");
        FreezeActivity unfreeze = Robolectric.buildActivity(FreezeActivity.class,
                FreezeActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("取消冻结", ((TextView) unfreeze.findViewById(R.id.title_bar)).getText().toString());
        TextView button = unfreeze.findViewById(R.id.text_view_3);
        assertTrue(waitFor(() -> "理由为超时未跟进".equals(((TextView) unfreeze.findViewById(R.id.text_view_2)).getText().toString())));
        assertEquals(unfreeze.getString(R.string.unfreeze_with_points), button.getText().toString());
        button.performClick();
        // The dialog quotes a cost of 10 points against the 25 saved by logInAsDesigner(25). Its
        // positive button then sends the unfreeze request.
        confirm("是否要消耗10积分解冻\n您现在的积分为：25分");
        assertTrue(waitFor(unfreeze::isFinishing));
        // The unfreeze body must send user_status 2, the same value as the freezeStatus the screen
        // loaded.
        assertEquals(2, JSON.parseObject(server.requests(WAP + "/designer/unfreeze").get(0).body).getIntValue("user_status"));
        assertFalse(MainApplication.getInstance().isDesignerFreeze());
    }

    @Test
    public void tooFewPointsToUnfreeze() throws Exception {
        logInAsDesigner(10);
        // Marks the designer frozen in the app as well as in the stubbed status answer.
        MainApplication.getInstance().setDesignerFreezeStatus(2);
        server.answer("GET", WAP + "/designer/freeze/status", "{\"status\":\"success\",\"freezeStatus\":2,\"freezeReason\":\"超时未跟进\"}");
        FreezeActivity unfreeze = Robolectric.buildActivity(FreezeActivity.class,
                FreezeActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waits until the status request has gone out; settle then lets its answer reach the
        // screen before the button is pressed.
        assertTrue(waitFor(() -> !server.requests(WAP + "/designer/freeze/status").isEmpty()));
        settle();
        unfreeze.findViewById(R.id.text_view_3).performClick();
        // With 10 points the dialog reports too few points instead of offering to spend them. Its
        // positive button leads to the score-rule page rather than to an unfreeze request.
        confirm("您的积分不足，无法解冻\n您现在的的积分为：10分");
        settle();
        // The intent that Views.started returns for HybridActivity must carry the score-rule page
        // as its url extra.
        assertEquals("http://gallery.example/v1.2.4/designer/score/rule", started(unfreeze, HybridActivity.class).getStringExtra("url"));
        assertTrue(server.requests(WAP + "/designer/unfreeze").isEmpty());
    }

    @Test
    public void unfreezeWhenTheStateFailedToLoad() throws Exception {
        // No answer is registered for the status path in this test, so the screen starts without a
        // loaded freeze state.
        logInAsDesigner(25);
        MainApplication.getInstance().setDesignerFreezeStatus(2);
        FreezeActivity unfreeze = Robolectric.buildActivity(FreezeActivity.class,
                FreezeActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(waitFor(() -> !server.requests(WAP + "/designer/freeze/status").isEmpty()));
        settle();
        unfreeze.findViewById(R.id.text_view_3).performClick();
        settle();
        // Pressing the unfreeze button without a loaded state must send no unfreeze request.
        assertTrue(server.requests(WAP + "/designer/unfreeze").isEmpty());
    }

    @Test
    public void howToGetOrders() throws Exception {
        // The recommend page needs no stubbed answers. button_2 opens the freeze screen and
        // button_1 the snatch-bid center, each checked through the intent it starts.
        DesignerOrderRecommendActivity activity = Robolectric.buildActivity(DesignerOrderRecommendActivity.class,
                DesignerOrderRecommendActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("如何获得订单", ((TextView) activity.findViewById(R.id.title_bar)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_view_1)).getText().toString().contains("在抢单中心抢单"));
        activity.findViewById(R.id.button_2).performClick();
        assertNotNull(started(activity, FreezeActivity.class));
        activity.findViewById(R.id.button_1).performClick();
        assertNotNull(started(activity, com.evvalio.jiagallery.mine.campaign.SnatchBidCenterActivity.class));
    }
}
