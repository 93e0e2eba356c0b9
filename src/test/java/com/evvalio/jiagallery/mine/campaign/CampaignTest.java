/*
 * Checks the grab-order campaign screens under Robolectric. Each test signs in a designer where
 * needed, queues a canned answer and builds the screen from its start intent. It then reads
 * rendered texts, recorded requests or the latest toast. The grab screen lists bids and sends a
 * check request from its row button, and the reminder switch posts a push config. The membership
 * centre opens the grab screen, and the history shows campaigns grouped by month.
 */
package com.evvalio.jiagallery.mine.campaign;

import android.view.View;
import android.widget.Switch;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.MemberShipCenterActivity;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Campaigns: grab orders, grab reminder, history, membership centre. */
public class CampaignTest extends ServerTest {

    @Test
    public void grabOrders() throws Exception {
        // The signed-in user 42 is a designer with a city and status A; the campaign request is
        // expected to carry this id.
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\",\"designer\":{\"city\":\"杭州\",\"status\":\"A\"}}");
        String campaign = "wap.example/v1.2.4/hybrid/designer/grab-campaign";
        // campaignStart true, 600 seconds and two bids; each bid's nickName is shown after a fixed
        // owner prefix.
        server.answer("POST", campaign, "{\"campaignId\":\"3\",\"campaignStart\":true,\"seconds\":600,\"grabBidList\":["
                + "{\"grabCampaignBidId\":\"31\",\"nickName\":\"张女士\",\"city\":\"杭州\",\"budget\":\"10万\",\"area\":\"90\"},"
                + "{\"grabCampaignBidId\":\"32\",\"nickName\":\"赵先生\",\"city\":\"杭州\",\"budget\":\"20万\",\"area\":\"120\"}]}");
        SnatchBidCenterActivity activity = Robolectric.buildActivity(SnatchBidCenterActivity.class,
                SnatchBidCenterActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("业主：张女士") && texts(root).contains("业主：赵先生")));
        // Only checks that 42 appears somewhere in the body, not under which key.
        assertTrue(server.requests(campaign).get(0).body.contains("42"));

        // No answer is queued for the /check path, so only the fact that a request was sent to it
        // is checked.
        root.findViewById(R.id.row_button).performClick();
        assertTrue(waitFor(() -> !server.requests(campaign + "/check").isEmpty()));
    }

    @Test
    public void grabReminder() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        String config = "wap.example/v1.2.4/hybrid/designer/grab-campaign/push-config";
        server.answer("POST", config, "{\"status\":\"success\"}");
        SetReminderActivity activity = Robolectric.buildActivity(SetReminderActivity.class,
                SetReminderActivity.getStartIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        ((Switch) activity.findViewById(R.id.switchButton)).setChecked(true);
        String opened = activity.getString(R.string.open_push_config_prompt);
        // Waits for the open-prompt toast, then reads the body the config request carried.
        assertTrue(waitFor(() -> opened.equals(ShadowToast.getTextOfLatestToast())));
        String body = server.requests(config).get(0).body;
        // The body must name designer 42 and set push_open to true.
        assertTrue(body.contains("\"designer_id\":\"42\"") && body.contains("\"push_open\":true"));
    }

    @Test
    public void membershipCentre() {
        MemberShipCenterActivity activity = Robolectric.buildActivity(MemberShipCenterActivity.class,
                MemberShipCenterActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // image_view_1 must lead to the grab-order screen.
        activity.findViewById(R.id.image_view_1).performClick();
        assertNotNull(started(activity, SnatchBidCenterActivity.class));
    }

    @Test
    public void campaignHistory() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        // One group for month 11 with two campaigns; each campaign's total and grabCount make up
        // its own line.
        server.answer("POST", "wap.example/v1.2.4/hybrid/designer/grab-campaign/history", "{\"total\":2,\"campaignMapList\":[{\"month\":11,"
                + "\"campaignGroupByMonthList\":[{\"title\":\"双十一抢单\",\"total\":8,\"grabCount\":5},"
                + "{\"title\":\"周末抢单\",\"total\":4,\"grabCount\":1}]}]}");
        SnatchBidHistoryListActivity activity = Robolectric.buildActivity(SnatchBidHistoryListActivity.class,
                SnatchBidHistoryListActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first campaign's line is built from total 8 and grabCount 5.
        assertShown(root, waitFor(() -> texts(root).contains("共8个订单，其中5个被抢走")));
        assertTrue(texts(root).contains("11月"));
        // The second campaign's line, from total 4 and grabCount 1, shows that every entry in the
        // group is rendered.
        assertTrue(texts(root).contains("共4个订单，其中1个被抢走"));
    }
}
