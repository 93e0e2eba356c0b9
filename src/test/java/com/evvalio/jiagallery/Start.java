package com.evvalio.jiagallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves the sample data of stubs/server/data, launches the launcher activity as a tap on the app's
 * icon does, follows the activities it starts (through the style preferences of a first run, or the start ad)
 * until the home screen shows, prints that screen (the activity and its visible texts, in order) and saves it as
 * target/screen.png. Run it with {@code mvn -B test -Dtest=Start}.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServerTest {

    private static final String HOME_FEED = "wap.example/v1.2.4/hybrid/home/recommend/list";
    private static final String STYLE_SAVE = "wap.example/v1.2.4/hybrid/user/interest/style/save";

    /**
     * The screens are named, not imported, so that this class compiles while any of them is still pending.
     */
    private static final String HOME = "com.evvalio.jiagallery.home.HomeActivity";
    private static final String USER_PREFER = "com.evvalio.jiagallery.prefer.UserPreferActivity";

    @Test
    public void startTheApp() throws Exception {
        loadSampleData();

        // The launcher activity, as the manifest names it (LoadingPageActivity), started as a tap on the icon does.
        MainApplication app = MainApplication.getInstance();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("the manifest names no launcher activity", found.isEmpty());
        launcher.setClassName(app, found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        System.out.println("start: " + activity.getClass().getName());

        // Each screen before home leads on by itself (after a pause) or after the user's choice.
        boolean choseStyles = false;
        for (int step = 0; step < 5 && !isHome(activity); step++) {
            if (activity.getClass().getName().equals(USER_PREFER)) {
                choosePreferences(activity);
                choseStyles = true;
            }
            Intent next = nextStartedActivity(activity);
            assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            System.out.println("start: " + activity.getClass().getName());
        }
        assertTrue("home did not show: " + activity.getClass().getName(), isHome(activity));

        // The home tab loads its head data and the first page of the feed.
        assertTrue("no home feed request reached the server", waitFor(() -> !server.requests(HOME_FEED).isEmpty()));
        settle(activity);

        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("requests:");
        for (com.evvalio.jiagallery.server.StubServer.Recorded r : server.requests()) {
            System.out.println("  " + r.method + " " + r.host + r.path);
        }
        saveScreen(decor, new File("target/screen.png"));

        // The bottom bar's four tabs and the discover tab's "关注"/"推荐" pages are shown.
        for (int id : new int[]{R.id.tab_discover, R.id.tab_decoration, R.id.tab_designer, R.id.tab_mine}) {
            TextView tab = (TextView) activity.findViewById(id);
            assertTrue(tab.isShown());
            assertFalse(TextUtils.isEmpty(tab.getText()));
        }
        assertTrue(activity.findViewById(R.id.tab_discover).isSelected());
        assertTrue(texts.contains("关注"));
        assertTrue(texts.contains("推荐"));
        // The first card of the feed the server sent is on the screen.
        assertFalse(server.requests(HOME_FEED).isEmpty());
        assertTrue(texts.contains("90平北欧两居，原木与白的温柔"));
        if (choseStyles) {
            assertFalse("the chosen styles were not sent", server.requests(STYLE_SAVE).isEmpty());
        }
    }

    private static boolean isHome(Activity activity) {
        return activity.getClass().getName().equals(HOME);
    }

    /**
     * On the first run the style preferences show: two styles are ticked and submitted, as a user does.
     */
    private static void choosePreferences(Activity activity) {
        List<CheckBox> boxes = new ArrayList<>();
        collectCheckBoxes(activity.getWindow().getDecorView(), boxes);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < boxes.size() && i < 2; i++) {
            boxes.get(i).performClick();
            CharSequence name = boxes.get(i).getText();
            chosen.add(String.valueOf(TextUtils.isEmpty(name) ? boxes.get(i).getContentDescription() : name));
        }
        View submit = activity.findViewById(activity.getResources().getIdentifier("submit_btn", "id", activity.getPackageName()));
        System.out.println("start: chose " + chosen);
        submit.performClick();
    }

    /**
     * Runs the main looper, with its clock, until the activity has started another one; null after 15 s.
     */
    private static Intent nextStartedActivity(Activity activity) throws Exception {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Lets the answers arrive and the screen settle: the main looper runs, with its clock, for about two seconds.
     */
    private static void settle(Activity activity) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void collectCheckBoxes(View view, List<CheckBox> boxes) {
        if (view instanceof CheckBox && view.isShown()) {
            boxes.add((CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectCheckBoxes(group.getChildAt(i), boxes);
            }
        }
    }

    private static void saveScreen(View decor, File file) throws Exception {
        int width = decor.getWidth();
        int height = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
