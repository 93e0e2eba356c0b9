package com.evvalio.jiagallery;

import android.app.Activity;
import android.os.Looper;

import com.evvalio.jiagallery.server.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts the server stand-in, points the app at it through "jiagallery.server", and
 * waits for the app's round trips by idling the main looper in a bounded loop.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        System.setProperty("jiagallery.server", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("jiagallery.server");
    }

    @Before
    public void clearServer() {
        server.clear();
    }

    /**
     * ButterKnife ignores clicks until the main loop has run after the last one (a static flag); a test that
     * ends right after a click would leave later tests' clicks ignored, since the loop is reset between tests.
     */
    @Before
    public void letButterKnifeTakeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The app's one request queue outlives a test, and Volley holds back a request to a URL while an earlier one
     * to it is in flight: let the answers of a test's last requests arrive before the next test.
     */
    @After
    public void letRequestsFinish() throws Exception {
        settle();
    }

    /** Loads the sample data the start uses. */
    protected static void loadSampleData() throws Exception {
        server.load(new File("stubs/server/data"));
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns whether it held. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets pending requests and their answers finish for a short while. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            step();
            Thread.sleep(20);
        }
    }

    /**
     * Does what setup() does but leaves the main looper to waitFor: setup() idles it until nothing is due, and the
     * clock stands still meanwhile, but a pull-to-refresh that starts at once re-posts its scroller until a second
     * has passed on the clock.
     */
    protected static <T extends Activity> T show(ActivityController<T> controller) {
        T activity = controller.create().start().postCreate(null).resume().get();
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        return activity;
    }

    /**
     * Runs the tasks that are due, one at a time and a bounded number, then moves the clock on by a frame: a
     * scroller that re-posts itself until its animation time has passed (pull-to-refresh) would keep a plain
     * idle() from ever returning.
     */
    private static void step() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
    }
}
