/*
 * Tests the home screen's centre post button and its designer tab under Robolectric, with stubbed
 * server answers. postChooser follows the post button to FunctionPageActivity and waits for the
 * recommended campaign. It then checks that posting asks for a login first, and that once a user
 * is saved and the login result returns, the page moves on to PickPhotoActivity. The other two
 * tests check the selected designer tab, its fragment hosting a React root view, and that the
 * chosen tab survives recreate.
 */
package com.evvalio.jiagallery.home;

import android.widget.TextView;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.home.fragment.designcase.DesignerFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The centre "+" (post chooser) and the find-a-designer tab of the home screen. */
public class HomeTabsTest extends ServerTest {

    @Test
    public void postChooser() throws Exception {
        // The switch stub sets post_reward to 1, and the corner icon's visibility is checked
        // against it.
        server.answer("GET", "gallery-wap.example/v1.2.4/switch/detail", "{\"item_key\":\"post_reward\",\"item_value\":\"1\"}");
        server.answer("GET", "wap.example/v1.2.4/hybrid/show-home/campaign/recommend", "{\"show_home_campaign\":{\"id\":88,"
                + "\"title\":\"我的小阳台\",\"image_list\":[{\"url\":\"http://img.example/1.jpg\"},{\"url\":\"http://img.example/2.jpg\"}]}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_post).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(FunctionPageActivity.class.getName(), chooser.getComponent().getClassName());

        FunctionPageActivity page = Robolectric.buildActivity(FunctionPageActivity.class, chooser).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(waitFor(() -> Texts.shows(root, "我的小阳台")));
        // Advances the main looper one second so work posted with a delay of up to a second runs
        // before the corner icon is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.corner_icon).getVisibility());

        // posting a show home needs a login first
        page.findViewById(R.id.text_view1).performClick();
        // Posting is started for a result, so the login launch is read with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        UserInfo user = new UserInfo();
        user.user_id = "u1";
        user.phone = "13800000000";
        // Saving a user before receiveResult stands for a finished login; with the OK result the
        // page then starts PickPhotoActivity.
        MainApplication.getInstance().saveUserInfo(user);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(PickPhotoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findADesignerTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_designer).performClick();
        settle();
        assertEquals(HomeActivity.TAB_DESIGNER, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.tab_designer).isSelected());
        // The tab fragment is found by the tag home_tab_ plus the tab constant.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_DESIGNER);
        assertTrue(tab instanceof DesignerFragment && tab.isVisible());
        assertEquals("RNZMZX", ((ReactRootView) tab.getView()).getJSModuleName());
        // The test expects the root's first child to be a TextView that names the module.
        assertEquals("React Native: RNZMZX", ((TextView) ((ReactRootView) tab.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void theChosenTabStaysWhenTheScreenIsRecreated() throws Exception {
        // ACTION_MINE opens on the mine tab, so the later check shows that the designer click, not
        // the start intent, decided the tab.
        Intent mine = HomeActivity.getStartIntent(RuntimeEnvironment.getApplication()).setAction(HomeActivity.ACTION_MINE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, mine).setup();
        assertEquals(HomeActivity.TAB_MINE, controller.get().getCurrentTab());
        controller.get().findViewById(R.id.tab_designer).performClick();
        settle();
        // recreate rebuilds the activity from its saved state; the tab must come back from that
        // state and not from the intent's ACTION_MINE.
        controller.recreate();
        settle();
        assertEquals(HomeActivity.TAB_DESIGNER, controller.get().getCurrentTab());
        assertTrue(controller.get().findViewById(R.id.tab_designer).isSelected());
    }
}
