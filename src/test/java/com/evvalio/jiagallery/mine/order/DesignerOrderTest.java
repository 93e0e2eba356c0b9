/*
 * Exercises the designer's order work against the stub server: the tabbed order list, the detail
 * screen where an order is accepted, and the screen where one is refused with a typed reason. Each
 * test first stores a signed-in designer (identity 1, id 42), because the requests it checks carry
 * that id. Canned answers are registered before the activity is built, so the screen's first
 * requests find them. Assertions wait on visible text and then read the recorded requests to see
 * what the screens sent.
 */
package com.evvalio.jiagallery.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.mine.setting.SettingActivityTest;
import com.evvalio.jiagallery.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Designer business: the order tabs and one order, accepted or refused with a reason. */
public class DesignerOrderTest extends ServerTest {

    @Test
    public void manageOrders() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        String search = "api.example/v1.2.4/hybrid/designer/bid/search";
        server.answer("POST", search, "{\"order_list_response\":{\"count\":2,\"entities\":["
                + "{\"detailId\":5,\"nickName\":\"张女士\",\"city\":\"杭州\",\"budge\":\"10万\",\"buildArea\":\"90\",\"createDate\":\"2026-12-01 10:30\",\"alipayBid\":true},"
                + "{\"detailId\":6,\"designateDesignerStatus\":1,\"nickName\":\"王先生\",\"city\":\"苏州\",\"budge\":\"20万\"}]}}");
        DesignerOrderActivity activity = show(Robolectric.buildActivity(DesignerOrderActivity.class,
                DesignerOrderActivity.getStartIntent(RuntimeEnvironment.getApplication())));
        View root = activity.getWindow().getDecorView();
        // The list formats the area with a unit suffix (90 becomes 90㎡), and only the first entity
        // has alipayBid true, so the paid-fee label comes from it; the second entity lacks area
        // and date but still shows its name, city and budget.
        assertShown(root, waitFor(() -> texts(root).containsAll(Arrays.asList(
                "张女士", "杭州", "10万", "90㎡", "2026-12-01 10:30", "预约费已付", "王先生", "苏州", "20万"))));
        // Every tab is kept alive, so each one asks at once for the orders of its own status.
        assertTrue(waitFor(() -> server.requests(search).size() == 5));
        Set<Integer> statuses = new HashSet<>();
        for (StubServer.Recorded request : server.requests(search)) {
            // Every recorded search body must name the signed-in designer.
            assertEquals("42", JSON.parseObject(request.body).getString("designer_id"));
            statuses.add(JSON.parseObject(request.body).getInteger("status"));
        }
        // Five requests and five distinct statuses together mean that each status from 0 to 4 was
        // asked for exactly once.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4)), statuses);

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        settle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The fragment is picked by type from all attached fragments, and the row clicked below is
        // the order whose designateDesignerStatus is 1.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReceiveOrderFragment).findFirst().get().getView().findViewById(R.id.recyclerview);
        rowWithText(list, "王先生").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesignerOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the clicked entity's detailId (6) as order_id; -1 is only the
        // fallback when the extra is missing.
        assertEquals(6, next.getIntExtra("order_id", -1));
    }

    @Test
    public void acceptAnOrder() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        // The detail answer has status 0 and a phone number; the update answer returns status 1,
        // the accepted state.
        server.answer("GET", "api.example/v1.2.4/hybrid/designer/bid/detail", "{\"id\":5,\"detailId\":5,\"designateDesignerStatus\":0,"
                + "\"nickName\":\"张女士\",\"phone\":\"13800000000\",\"city\":\"杭州\",\"budge\":\"10万\"}");
        server.answer("POST", "api.example/v1.2.4/hybrid/designer/bid/update", "{\"id\":5,\"detailId\":5,\"designateDesignerStatus\":1,"
                + "\"nickName\":\"张女士\",\"city\":\"杭州\",\"budge\":\"10万\"}");
        DesignerOrderDetailActivity activity = Robolectric.buildActivity(DesignerOrderDetailActivity.class,
                DesignerOrderDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), 5, 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("张女士")));
        assertTrue(server.requests("api.example/v1.2.4/hybrid/designer/bid/detail").get(0).query.contains("designer_id=42"));
        // CALL_PHONE is granted before the tap, and the next started activity must then carry a
        // tel: URI built from the detail's phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        activity.findViewById(com.evvalio.jiagallery.R.id.image_view).performClick();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(com.evvalio.jiagallery.R.id.button_2).performClick();
        // Button -1 is DialogInterface.BUTTON_POSITIVE, the confirm button of the latest alert
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertTrue(waitFor(() -> !server.requests("api.example/v1.2.4/hybrid/designer/bid/update").isEmpty()));
        // The update body must set status 1, which matches the accepted state in the answer.
        assertTrue(server.requests("api.example/v1.2.4/hybrid/designer/bid/update").get(0).body.contains("\"status\":1"));
        assertShown(root, waitFor(() -> texts(root).contains(activity.getString(com.evvalio.jiagallery.R.string.success_order))));
    }

    @Test
    public void refuseWithAReason() throws Exception {
        SettingActivityTest.signIn("{\"user_id\":\"42\",\"nickname\":\"李工\",\"identity\":\"1\"}");
        String refuse = "api.example/v1.2.4/hybrid/designer/bid/refuse";
        // The reason list URL is the refuse URL plus a suffix, so both are built from one string.
        server.answer("GET", refuse + "-reason/list", "{\"reasonList\":[{\"id\":1,\"reason\":\"档期已满\"},{\"id\":2,\"reason\":\"预算不符\"}]}");
        server.answer("POST", refuse, "{\"id\":5,\"designateDesignerStatus\":3,\"nickName\":\"张女士\"}");
        RefuseReasonActivity activity = Robolectric.buildActivity(RefuseReasonActivity.class,
                RefuseReasonActivity.getStartIntent(RuntimeEnvironment.getApplication(), 5, 0)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertShown(root, waitFor(() -> texts(root).contains("档期已满") && texts(root).contains("预算不符")));

        // Submitting before any reason is typed must show the empty-reason toast.
        activity.findViewById(com.evvalio.jiagallery.R.id.tv_right).performClick();
        assertEquals(activity.getString(com.evvalio.jiagallery.R.string.refuse_reason_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(com.evvalio.jiagallery.R.id.et_edit)).setText("时间冲突");
        activity.findViewById(com.evvalio.jiagallery.R.id.tv_right).performClick();
        // With a typed reason, finishing is awaited first; after that, the posted body must
        // contain the typed text and the result must be RESULT_OK.
        assertTrue(waitFor(activity::isFinishing));
        assertTrue(server.requests(refuse).get(0).body.contains("时间冲突"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
