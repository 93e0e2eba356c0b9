package com.evvalio.jiagallery.showhome;

import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: a user's show-home profile page. */
public class ShowHomeUserTest extends ServerTest {

    @Test
    public void j19_openUserShowHomeProfile() throws Exception {
        ShowHomePostTest.logIn();
        server.answer("POST", "wap.example/v1.2.4/hybrid/show-home/owner/index",
                "{\"userId\":\"u9\",\"userName\":\"老周\",\"city\":\"成都\",\"followCount\":12,\"followingCount\":3,\"showHomeCount\":2}");
        UserShowHomeActivity activity = Robolectric.buildActivity(UserShowHomeActivity.class,
                UserShowHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), "u9", "", "老周")).setup().get();
        assertTrue(waitFor(() -> "成都".contentEquals(((TextView) activity.findViewById(R.id.cityText)).getText())));
        assertEquals("12", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        assertTrue(server.requests("wap.example/v1.2.4/hybrid/show-home/owner/index").get(0).body.contains("\"owner_id\":\"u9\""));
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/show-home/owner/search").isEmpty()));
    }
}
