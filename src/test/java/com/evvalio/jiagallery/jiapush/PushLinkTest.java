package com.evvalio.jiagallery.jiapush;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evvalio.jiagallery.LoadingPageActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.magazine.MagazineDetailPageActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.campaign.SnatchBidCenterActivity;
import com.evvalio.jiagallery.outlink.OutLinkActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message or a tukuapp:// link, routed to the screen it names. */
public class PushLinkTest extends ServerTest {

    private static String push(String link) {
        return "{\"target_page\":\"" + link + "\"}";
    }

    @Test
    public void openPushWhileAppClosed_splashThenTabOverHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil prefs = new SharePreferenceUtil(app);
        // Stores these preferences before the push so the loading page built below is expected to
        // go on to HomeActivity.
        prefs.setHasShownUserPrefer(true);
        prefs.setVersionCode(1);
        assertTrue(ProcessPushUtils.processPushMsg(app, "装修", "新案例", push("tukuapp://home_tab/2")));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingPageActivity.class.getName(), splash.getComponent().getClassName());

        LoadingPageActivity loading = Robolectric.buildActivity(LoadingPageActivity.class, splash).setup().get();
        // Runs one second of main-looper time so the splash's delayed work takes place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The loading page starts two activities in order: first the redirect carrying the link,
        // taken here, then HomeActivity.
        Intent redirect = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        RedirectActivity r = Robolectric.buildActivity(RedirectActivity.class, redirect).setup().get();
        Intent tab = shadowOf(r).getNextStartedActivity();
        // The redirect turns home_tab/2 into the data extra returnTab(2), and HomeActivity built
        // from that intent shows TAB_DECORATION.
        assertEquals("returnTab(2)", tab.getStringExtra("data"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        assertEquals(HomeActivity.TAB_DECORATION, home.getCurrentTab());
    }

    @Test
    public void openLinkWhileAppOpen_routedAndLoginFirstWhereNeeded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.getInstance().setApplicationOpenStatus(true);

        // a page anyone may see opens at once, in a new task
        ProcessPushUtils.processPushMsg(app, "", "", push("tukuapp://designer_detail/12"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The start comes from the application context rather than an activity, so the intent
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        RedirectActivity r = Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();
        Intent designer = shadowOf(r).getNextStartedActivity();
        assertEquals(InfoDesignActivity.class.getName(), designer.getComponent().getClassName());
        // Once the designer page has started, the redirect finishes itself.
        assertTrue(r.isFinishing());

        // a member's page asks for a login first, then opens
        ProcessPushUtils.processPushMsg(app, "", "", push("tukuapp://grab_campaign"));
        r = Robolectric.buildActivity(RedirectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // grab_campaign first starts LoginActivity for a result, and receiving RESULT_OK makes the
        // redirect go on to SnatchBidCenterActivity.
        ShadowActivity.IntentForResult login = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(r).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(SnatchBidCenterActivity.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksWithoutQuery_openWithoutCrashOrNullInTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RedirectActivity r = Robolectric.buildActivity(RedirectActivity.class,
                RedirectActivity.getStartIntent(app, "tukuapp://event_nvshen/nvshen/index", false)).setup().get();
        // A link with no query still maps to a web address, with no "null" added to it.
        assertEquals("http://tuku-wap.m.selsavex.com/v1.2.4/nvshen/index",
                shadowOf(r).getNextStartedActivity().getStringExtra("url"));

        r = Robolectric.buildActivity(RedirectActivity.class,
                RedirectActivity.getStartIntent(app, "tukuapp://banner_view", false)).setup().get();
        assertEquals(OutLinkActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        r = Robolectric.buildActivity(RedirectActivity.class,
                RedirectActivity.getStartIntent(app, "tukuapp://open_url", false)).setup().get();
        // open_url with nothing to open starts no activity and only finishes.
        assertNull(shadowOf(r).getNextStartedActivity());
        assertTrue(r.isFinishing());
    }

    @Test
    public void magazineLink_asksForTheMagazineOfItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path segment 3 of the link becomes the magazine id.
        RedirectActivity r = Robolectric.buildActivity(RedirectActivity.class,
                RedirectActivity.getStartIntent(app, "tukuapp://Magazine_Detail_Page/3", false)).setup().get();
        show(Robolectric.buildActivity(MagazineDetailPageActivity.class, shadowOf(r).getNextStartedActivity()));
        assertTrue(waitFor(() -> !server.requests("wap.example/v1.2.4/hybrid/magazine/detail").isEmpty()));
        // The detail screen's request must carry exactly id=3 as its query.
        assertEquals("id=3", server.requests("wap.example/v1.2.4/hybrid/magazine/detail").get(0).query);
    }
}
