/*
 * Drives the service reminder screen against two stubbed endpoints. On start, the screen fetches
 * the application info and shows its id, city and a reformatted date. Pressing the button then
 * posts a call-again request carrying the saved user id. After that post, the screen finishes and
 * opens the success screen with the CRM flag set. A settle after each test lets pending answers
 * arrive.
 */
package com.evvalio.jiagallery.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.reservation.ImproveInfoSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRM service reminder. */
public class ServiceReminderTest extends ServerTest {

    /**
     * Runs after every test so that no answer still in flight carries over into the next test.
     */
    @After
    public void finishRequests() throws Exception {
        settle();
    }

    @Test
    public void serviceReminderCallBack() throws Exception {
        UserInfo user = new UserInfo();
        user.user_id = "1001";
        // The saved id 1001 is what the call-again request body is checked against at the end.
        MainApplication.getInstance().saveUserInfo(user);
        server.answer("POST", "api.example/v1.2.4/crm/service-remind/info", "{\"status\":\"success\",\"applyId\":\"B2026001\","
                + "\"applyDate\":\"2026-12-01 10:00:00\",\"applyCity\":\"杭州\",\"applyType\":\"免费设计\"}");
        // Both endpoints must be stubbed before the activity starts, because the info request is
        // sent during setup.
        server.answer("POST", "api.example/v1.2.4/crm/service-remind/call-again", "{\"status\":\"success\"}");
        ServiceReminderActivity activity = Robolectric.buildActivity(ServiceReminderActivity.class,
                ServiceReminderActivity.getStartIntent(RuntimeEnvironment.application, 1)).setup().get();
        TextView id = (TextView) activity.findViewById(R.id.id_text);
        // The info answer arrives asynchronously, so the test polls until the id text shows the
        // stubbed applyId.
        assertTrue(waitFor(() -> "B2026001".equals(id.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.city_text)).getText().toString());
        // The stubbed applyDate is expected as a Chinese year-month-day string. The time of day is
        // dropped, and the month and day stay zero-padded.
        assertEquals("2026年12月01日", ((TextView) activity.findViewById(R.id.date_text)).getText().toString());

        activity.findViewById(R.id.button1).performClick();
        // The screen finishes only after the click's request is handled, so the test waits for
        // isFinishing before it reads what was started.
        assertTrue(waitFor(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImproveInfoSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The false default makes a missing extra_is_from_crm flag fail the check.
        assertTrue(next.getBooleanExtra("extra_is_from_crm", false));
        // Parses the first recorded call-again body as JSON to confirm it holds the saved user_id.
        assertEquals("1001", JSON.parseObject(server.requests("api.example/v1.2.4/crm/service-remind/call-again")
                .get(0).body).getString("user_id"));
    }
}
