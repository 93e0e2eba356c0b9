package com.evvalio.jiagallery;

import android.os.Looper;

import com.evvalio.jiagallery.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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

    /** Loads the sample data the start uses. */
    protected static void loadSampleData() throws Exception {
        server.load(new File("stubs/server/data"));
    }

    /** Idles the main looper until the condition holds or ten seconds pass; returns whether it held. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
