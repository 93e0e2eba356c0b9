package com.evvalio.jiagallery.mine.order;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Designer business: one order (J45), accepted or refused with a reason. */
public class DesignerOrderTest extends ServerTest {

    @Test
    public void j45_acceptAnOrder() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        server.answer("GET", "api.example/v1.2.4/hybrid/designer/bid/detail", "{\"id\":5,\"detailId\":5,\"designateDesignerStatus\":0,"
                + "\"nickName\":\"张女士\",\"city\":\"杭州\",\"budge\":\"10万\"}");
        server.answer("POST", "api.example/v1.2.4/hybrid/designer/bid/update", "{\"id\":5,\"detailId\":5,\"designateDesignerStatus\":1,"
                + "\"nickName\":\"张女士\",\"city\":\"杭州\",\"budge\":\"10万\"}");
        DesignerOrderDetailActivity activity = Robolectric.buildActivity(DesignerOrderDetailActivity.class,
                DesignerOrderDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), 5, 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("张女士")));
        assertTrue(server.requests("api.example/v1.2.4/hybrid/designer/bid/detail").get(0).query.contains("designer_id=42"));

        activity.findViewById(com.evvalio.jiagallery.R.id.button_2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertTrue(waitFor(() -> !server.requests("api.example/v1.2.4/hybrid/designer/bid/update").isEmpty()));
        assertTrue(server.requests("api.example/v1.2.4/hybrid/designer/bid/update").get(0).body.contains("\"status\":1"));
        assertShown(root, waitFor(() -> texts(root).contains(activity.getString(com.evvalio.jiagallery.R.string.success_order))));
    }

    @Test
    public void j45_refuseWithAReason() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        String refuse = "api.example/v1.2.4/hybrid/designer/bid/refuse";
        server.answer("GET", refuse + "-reason/list", "{\"reasonList\":[{\"id\":1,\"reason\":\"档期已满\"},{\"id\":2,\"reason\":\"预算不符\"}]}");
        server.answer("POST", refuse, "{\"id\":5,\"designateDesignerStatus\":3,\"nickName\":\"张女士\"}");
        RefuseReasonActivity activity = Robolectric.buildActivity(RefuseReasonActivity.class,
                RefuseReasonActivity.getStartIntent(RuntimeEnvironment.getApplication(), 5, 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("档期已满") && texts(root).contains("预算不符")));

        activity.findViewById(com.evvalio.jiagallery.R.id.tv_right).performClick();
        assertEquals(activity.getString(com.evvalio.jiagallery.R.string.refuse_reason_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(com.evvalio.jiagallery.R.id.et_edit)).setText("时间冲突");
        activity.findViewById(com.evvalio.jiagallery.R.id.tv_right).performClick();
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(server.requests(refuse).get(0).body.contains("时间冲突"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
