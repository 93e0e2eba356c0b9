/*
 * Hosts four tab fragments in one container, showing and hiding them rather than replacing them,
 * while the bar's selected state follows currentTab. Taps, the saved state, the start or new
 * intent (action MINE, or a "returnTab(n)" string in its extras) and EventBus events all choose a
 * tab through selectTab. The presenter is started for the city list, the tab titles and a login
 * check, and its answers come back through the IHomeView callbacks. The activity also sends events
 * to the React Native side and recreates its context on a local broadcast or a login event. The
 * EventBus registration and the receiver are set up in onCreate and released in onDestroy.
 */
package com.evvalio.jiagallery.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selsavex.android.data.entity.home.CityListResult;
import com.selsavex.android.data.entity.home.NavigationResult;
import com.selsavex.android.data.entity.home.NewestDiaryResponse;
import com.selsavex.android.track.ITrack;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.home.fragment.decoration.DecorationFragment;
import com.evvalio.jiagallery.home.fragment.designcase.DesignerFragment;
import com.evvalio.jiagallery.home.fragment.home.NewHomeFragment;
import com.evvalio.jiagallery.home.fragment.home.events.RNLoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.mine.MineFragment;
import com.evvalio.jiagallery.home.fragment.mine.events.EventCheckPop;
import com.evvalio.jiagallery.home.fragment.mine.events.EventGoUserCenter;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.manager.PopManager;
import com.evvalio.jiagallery.manager.SpManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PushUtils;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: four tabs (discover, decoration, designers, mine) under one bottom bar whose
 * centre "+" opens the post chooser. Deep screens come back here with the extra "data" or "js"
 * holding a "returnTab(n)" call, or with the action MINE; the activity is single-task, so those
 * arrive through onNewIntent.
 */
public class HomeActivity extends BaseActivity implements IHomeView, View.OnClickListener {

    public static final String ACTION_MINE = "com.evvalio.jiagallery.action.MINE";
    /**
     * Action that loadJsReceiver listens for, and it triggers a React Native reload.
     */
    public static final String ACTION_LOADJS = "com.evvalio.jiagallery.action.LOADJS";

    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_JS = "js";
    private static final String STATE_CURRENT_TAB = "current_tab";

    /**
     * Positions of the tab fragments.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DECORATION = 1;
    public static final int TAB_DESIGNER = 2;
    public static final int TAB_MINE = 3;

    /**
     * returnTab(n) as the pages call it mapped to a tab: 0 and 1 discover, 2 decoration,
     * 3 designers, 4 mine.
     */
    private static final int[] RETURN_TAB = {TAB_HOME, TAB_HOME, TAB_DECORATION, TAB_DESIGNER, TAB_MINE};

    /**
     * Group 1 holds the digits inside the first "returnTab(...)" found anywhere in the string; for
     * example, "javascript:returnTab(3);" yields 3.
     */
    private static final Pattern RETURN_TAB_PATTERN = Pattern.compile("returnTab\\((\\d+)\\)");

    private static final String SOURCE_NEWEST_DIARY = "newest_diary";

    /**
     * These three arrays are indexed by the TAB_ constants, so the order of the view ids must stay
     * discover, decoration, designers, mine.
     */
    private final int[] tabViewIds = {R.id.tab_discover, R.id.tab_decoration, R.id.tab_designer, R.id.tab_mine};
    private final TextView[] tabViews = new TextView[tabViewIds.length];
    /**
     * Entries stay null until a tab is first shown or a restored fragment is found, so each
     * fragment is created lazily.
     */
    private final Fragment[] fragments = new Fragment[tabViewIds.length];

    /**
     * -1 means no tab is shown yet, so the first selectTab call is never taken for a repeat tap.
     */
    private int currentTab = -1;
    private IHomePresenter presenter;

    private final BroadcastReceiver loadJsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent on logout: the React Native pages start again without the old user.
            reloadReactNative();
        }
    };

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        for (int i = 0; i < tabViewIds.length; i++) {
            tabViews[i] = (TextView) findViewById(tabViewIds[i]);
            tabViews[i].setOnClickListener(this);
        }
        findViewById(R.id.tab_post).setOnClickListener(this);

        // Fragments the system restored are picked up again rather than added twice.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // The tags from getTabTag are what let restored fragments be found here.
            fragments[i] = fm.findFragmentByTag(getTabTag(i));
        }

        EventBus.getDefault().register(this);
        // The broadcast comes from the app's own screens (targetSdk 34 on Android 14 refuses a
        // receiver without the flag).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loadJsReceiver, new IntentFilter(ACTION_LOADJS), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loadJsReceiver, new IntentFilter(ACTION_LOADJS));
        }

        presenter = new HomePresenter(this);
        presenter.getCityList();
        presenter.getTabNavigation();
        // The check runs only for a signed-in user; a rejected session comes back through
        // loginExpired.
        if (app.getLoginStatus()) {
            presenter.loginVerify();
        }

        // A saved tab wins over the intent, so recreating the activity does not replay the intent
        // that started it. With a saved tab of 2, tab 2 is selected and the intent is ignored.
        // Without saved state, the intent decides, and discover is shown if the intent names no
        // tab.
        int restoredTab = savedInstanceState == null ? -1 : savedInstanceState.getInt(STATE_CURRENT_TAB, -1);
        if (restoredTab >= 0 || !handleIntent(getIntent())) {
            selectTab(restoredTab >= 0 ? restoredTab : TAB_HOME);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this intent and not the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Selects the tab the intent asks for. Returns false when it names none.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (ACTION_MINE.equals(intent.getAction())) {
            selectTab(TAB_MINE);
            return true;
        }
        // "data" is read before "js"; the string is only searched for a tab number and is never
        // run.
        String js = intent.getStringExtra(EXTRA_DATA);
        if (TextUtils.isEmpty(js)) {
            js = intent.getStringExtra(EXTRA_JS);
        }
        if (!TextUtils.isEmpty(js)) {
            switchTab(js);
            return true;
        }
        return false;
    }

    /**
     * Selects the tab named by a "returnTab(n)" call, with or without a trailing ';'. Anything
     * else, or an index past the bar, shows the discover tab.
     */
    public void switchTab(String js) {
        int tab = TAB_HOME;
        if (js != null) {
            Matcher matcher = RETURN_TAB_PATTERN.matcher(js);
            // find, not matches, so text around the call is allowed.
            if (matcher.find()) {
                try {
                    // Digits that overflow an int throw, and the catch keeps discover. An index
                    // past the array, such as 5, also leaves discover.
                    int index = Integer.parseInt(matcher.group(1));
                    if (index >= 0 && index < RETURN_TAB.length) {
                        // For example, "returnTab(2)" gives RETURN_TAB[2], which is TAB_DECORATION
                        // (1).
                        tab = RETURN_TAB[index];
                    }
                } catch (NumberFormatException e) {
                    tab = TAB_HOME;
                }
            }
        }
        selectTab(tab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private String getTabTag(int tab) {
        // Tags must stay stable across launches; otherwise restored fragments would not be found
        // and new ones would be added beside them.
        return "home_tab_" + tab;
    }

    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_DECORATION:
                return DecorationFragment.newInstance();
            case TAB_DESIGNER:
                return DesignerFragment.newInstance();
            case TAB_MINE:
                return MineFragment.newInstance();
            case TAB_HOME:
            default:
                return NewHomeFragment.newInstance();
        }
    }

    /**
     * Shows one tab and hides the others. Tapping the discover tab again while it is shown scrolls
     * its list back to the top and reloads it.
     */
    public void selectTab(int tab) {
        // Out-of-range tabs, including one restored as -1, fall back to discover.
        if (tab < 0 || tab >= fragments.length) {
            tab = TAB_HOME;
        }
        if (tab == currentTab) {
            // The refresh runs only when the fragment's view exists, so a fragment that is added
            // but not yet created is left alone.
            if (tab == TAB_HOME && fragments[TAB_HOME] instanceof NewHomeFragment
                    && fragments[TAB_HOME].getView() != null) {
                ((NewHomeFragment) fragments[TAB_HOME]).refreshHomeFragment();
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only visible fragments are hidden and have their tracking stopped, so pageClose is
            // not sent twice to a fragment that is already hidden.
            if (i != tab && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
                if (fragments[i] instanceof ITrack) {
                    ((ITrack) fragments[i]).pageClose();
                    ((ITrack) fragments[i]).forbidTrack();
                }
            }
        }
        // A new fragment is added and shown by the transaction; the allowTrack and pageBegin calls
        // below apply only to fragments that already exist.
        if (fragments[tab] == null) {
            fragments[tab] = createTabFragment(tab);
            transaction.add(R.id.home_container, fragments[tab], getTabTag(tab));
        } else {
            transaction.show(fragments[tab]);
            if (fragments[tab] instanceof ITrack) {
                ((ITrack) fragments[tab]).allowTrack();
                ((ITrack) fragments[tab]).pageBegin();
            }
        }
        // selectTab can run from onNewIntent or an event after the state was saved; this commit
        // does not throw then, though the change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_post) {
            track.trackButton("tab_post_click");
            startActivity(FunctionPageActivity.getStartIntent(this));
            // FunctionPageActivity leaves by sliding down, so it comes in from the bottom.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_stay);
            return;
        }
        // A tab's index is its position in tabViewIds, so a tapped view maps straight to a TAB_
        // constant.
        for (int i = 0; i < tabViewIds.length; i++) {
            if (tabViewIds[i] == id) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the shown tab.
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(loadJsReceiver);
        super.onDestroy();
    }

    /**
     * The parameter type is Object, so every event posted on the default bus reaches this method;
     * only the four types below are acted on.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventGoUserCenter) {
            selectTab(TAB_MINE);
        } else if (event instanceof OpenPushEvent) {
            checkNotifySetting();
        } else if (event instanceof EventCheckPop) {
            PopManager.checkPop(this);
        } else if (event instanceof RNLoginFreshEvent) {
            reloadReactNative();
        }
    }

    /**
     * Asked after a detail page closes: when notifications are off, the prompt to turn them on is
     * shown once.
     */
    private void checkNotifySetting() {
        // The "isShowPush" flag is set once the prompt has been shown, so later calls return at
        // once; nothing happens while the activity is closing.
        if (isFinishing() || SpManager.getBoolean("isShowPush", false)) {
            return;
        }
        if (!PushUtils.checkNotifySetting(this)) {
            DialogUtils.showOpenPush(this);
            SpManager.setBoolean("isShowPush", true);
        }
    }

    // ------------------------------------ React Native ------------------------------------

    private ReactInstanceManager getReactInstanceManager() {
        // Returns null when the application is not a ReactApplication, and callers then do
        // nothing.
        if (getApplication() instanceof ReactApplication) {
            return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        }
        return null;
    }

    /**
     * Emits an event to the JavaScript side of the React Native tabs; dropped while no React
     * context is running.
     */
    public void sendEventToRN(String eventName, WritableMap params) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager == null) {
            return;
        }
        ReactContext reactContext = manager.getCurrentReactContext();
        // There is no current context before React Native first starts, and the event is then
        // dropped.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    private void reloadReactNative() {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null) {
            // The context is rebuilt in the background, so the JavaScript pages start again with
            // fresh state.
            manager.recreateReactContextInBackground();
        }
    }

    // ------------------------------------ newest diaries ------------------------------------

    public void onCommentClick(NewestDiaryResponse.NewestDiary diary) {
        if (diary == null) {
            return;
        }
        startActivity(CommentActivity.getCommentIntent(this, String.valueOf(diary.getId()), "9", diary.getTitle()));
    }

    /**
     * Likes need a login: without one the login screen opens and the change is refused.
     */
    public boolean onLikeChange(NewestDiaryResponse.NewestDiary diary, boolean isLike) {
        if (diary == null) {
            return false;
        }
        // The login screen opens and false tells the caller to keep the old like state.
        if (!app.getLoginStatus()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        // The source tag tells the presenter that the like came from the newest-diaries list.
        presenter.onLikeChange(diary.getId(), isLike, SOURCE_NEWEST_DIARY);
        return true;
    }

    // ------------------------------------ IHomeView ------------------------------------

    @Override
    public void setCityList(List<CityListResult.City> cityList) {
        if (cityList == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (CityListResult.City city : cityList) {
            // Null entries and cities without a name are skipped, so only real names reach the
            // location manager.
            if (city != null && !TextUtils.isEmpty(city.getCityName())) {
                names.add(city.getCityName());
            }
        }
        JiaLocationManager.getInstance().setServiceCities(this, names);
    }

    @Override
    public void loginExpired() {
        // The user is logged out before the login screen opens, so it starts from a signed-out
        // state.
        app.loginOut();
        showToast(R.string.login_expired);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public String getVerifyJson() {
        // Body of the login check, built from the current user, session and device.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", app.getUserId_2());
        params.put("session", app.getSession());
        params.put("device_id", Util.getDeviceId(this));
        params.put("platform", "android");
        params.put("app_version", Util.getVersionName(this));
        return Util.objectToJson(params);
    }

    @Override
    public void setTabNavigation(NavigationResult result) {
        if (result == null || result.getNavigationList() == null) {
            return;
        }
        for (NavigationResult.NavigationItem item : result.getNavigationList()) {
            if (item == null || TextUtils.isEmpty(item.getTitle())) {
                continue;
            }
            // The index uses the returnTab(n) numbering and goes through RETURN_TAB; for example,
            // index 4 renames the mine tab (RETURN_TAB[4] is 3). Indexes outside the array are
            // skipped.
            int index = item.getIndex();
            // Index 1 is an old alias of discover; its title is not taken.
            if (index >= 0 && index < RETURN_TAB.length && index != 1) {
                tabViews[RETURN_TAB[index]].setText(item.getTitle());
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_home";
    }
}
