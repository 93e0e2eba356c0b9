/*
 * Exercises the splash advertisement across two launcher starts. The first LoadingPageActivity run
 * posts to the start endpoint and downloads the ad image into the Advertisement singleton. The
 * second run finds that ad and starts AdvertisementActivity. Choreographer frames are paused so
 * that the countdown follows the looper clock, and the singleton is cleared before and after each
 * test because it outlives a test. One test taps the image through to its link and the redirect's
 * target; the other lets the countdown lead home.
 */
package com.evvalio.jiagallery.ad;

import android.content.Intent;
import android.widget.TextView;

import com.evvalio.jiagallery.LoadingPageActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.designcase.DesignCaseIndexActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.jiapush.RedirectActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash advertisement: loaded by one start, shown by the next, counted down or tapped through. */
public class AdvertisementTest extends ServerTest {

    /**
     * One ad item holds the designer fields shown in tv_name, tv_company and tv_title, and the
     * address that RedirectActivity later turns into DesignCaseIndexActivity.
     */
    static final String AD = "{\"status\":\"success\",\"advertisementItems\":[{\"id\":7,\"type\":19,"
            + "\"title\":\"找设计\",\"image\":\"http://img.example/ad/7.png\",\"address\":\"tukuapp://case_home\","
            + "\"designer\":{\"accountName\":\"李设计\",\"city\":\"上海\",\"percent\":\"30%\","
            + "\"companyName\":\"美家设计\",\"isGoldenDesigner\":1}}]}";

    @Before
    public void forgetAd() {
        // Frames come with the clock, so the countdown takes its three seconds.
        ShadowChoreographer.setPaused(true);
        // The singleton outlives a test; clear() is how the app itself drops it.
        if (Advertisement.getInstance() != null) {
            Advertisement.getInstance().clear();
        }
        // Not a first run: the preferences screen was shown before.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        util.setHasShownUserPrefer(true);
        // Together with the flag above, this stored version code lets the launcher go on to the ad
        // rather than to the preferences screen.
        util.setVersionCode(1);
    }

    @After
    public void dropAd() {
        // Later tests start the launcher with a clean slate.
        ShadowChoreographer.setPaused(false);
        // Choreographer is unpaused first, so later tests draw frames as usual even when no ad was
        // loaded.
        if (Advertisement.getInstance() != null) {
            Advertisement.getInstance().clear();
        }
    }

    /** Starts the launcher twice: the first start downloads the ad, the second one shows it. */
    private AdvertisementActivity showAd() throws Exception {
        server.answer("POST", "gallery-api.example/v1.2.4/hybrid/zmzx/start", AD);
        server.answer("GET", "img.example/ad/7.png", "png");
        // The first launcher is carried through destroy; it is only needed to start the download,
        // and waitFor sees that finish through hasAdvertisement.
        Robolectric.buildActivity(LoadingPageActivity.class).setup().pause().stop().destroy();
        assertTrue(waitFor(() -> Advertisement.getInstance().hasAdvertisement()));
        String body = server.requests("gallery-api.example/v1.2.4/hybrid/zmzx/start").get(0).body;
        // The start request must carry a channel field and version 3.1.6; if it does not, the body
        // itself is printed as the failure message.
        assertTrue(body, body.contains("\"channel\"") && body.contains("\"version\":\"3.1.6\""));

        LoadingPageActivity splash = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
        // One second on the looper clock lets the splash's pending delay run, so it has started
        // its next activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdvertisementActivity.class, next).setup().get();
    }

    @Test
    public void splashAd_shownAndTappedThroughToItsLink() throws Exception {
        AdvertisementActivity ad = showAd();
        assertEquals("李设计", ((TextView) ad.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("美家设计", ((TextView) ad.findViewById(R.id.tv_company)).getText().toString());
        assertTrue(((TextView) ad.findViewById(R.id.tv_title)).getText().toString().contains("上海"));

        ad.findViewById(R.id.image).performClick();
        // The image click starts two activities, the link first and home second, and the shadow
        // hands them out in that order.
        Intent link = shadowOf(ad).getNextStartedActivity();
        Intent home = shadowOf(ad).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(RedirectActivity.class.getName(), link.getComponent().getClassName());
        // The ad's address reaches RedirectActivity under url_key.
        assertEquals("tukuapp://case_home", link.getStringExtra("url_key"));
        assertTrue(ad.isFinishing());
        // the link opens the case channel over home
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
        // Building RedirectActivity from the link intent resolves the address to the case channel.
        assertEquals(DesignCaseIndexActivity.class.getName(),
                shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAd_countdownLeadsHome() throws Exception {
        AdvertisementActivity ad = showAd();
        // After one second nothing has started yet; three more seconds pass the countdown, so by
        // then the ad has started home and is finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(ad).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent home = shadowOf(ad).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
