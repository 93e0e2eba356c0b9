/*
 * Runs the settings screen: onCreate registers with EventBus, reads the cached user info once,
 * inflates the layout, and wires every setting row to one shared click listener. onResume
 * re-applies the login-dependent visibility each time the screen returns. A footer row of up to
 * four app shortcuts is built from install checks for WeChat and QQ plus two fixed entries. Rows
 * that need an account go through isLogin, which opens the login screen instead when signed out. A
 * RESULT_OK from the designer or safe-setting screen closes this activity, and so does an
 * EventNewLogin posted on the bus.
 */
package com.evvalio.jiagallery.mine.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.LogUtils;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.BaiChuanManger;
import com.evvalio.jiagallery.feedback.FeedbackActivity;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.home.fragment.mine.events.EventNewLogin;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.ShowDialogListener;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.center.AttentionZmzxDialog;
import com.evvalio.jiagallery.mine.center.MoreSettingActivity;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.trackid.QQGroupManager;
import com.evvalio.jiagallery.widget.BottomDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
@SuppressWarnings("ConstantConditions")
public class SettingActivity extends BaseActivity {

    /**
     * Request code for the designer application screen; a RESULT_OK reply under this code closes
     * this screen in onActivityResult.
     */
    private final static int BECON_DESIGNER = 10;
    /**
     * Request code for SafeSettingActivity; like BECON_DESIGNER, a RESULT_OK reply under it
     * finishes this screen.
     */
    private static final int SAFE_SETTING_BIND_PHONE_SUCCESS = 13;
    public NBSTraceUnit _nbs_trace;
    private ClickEvent mClickEvent;
    private LinearLayout mLyBowContentView;
    private Button mBtnLoginOut;
    /**
     * Snapshot taken once in onCreate and not re-read on resume, so isDesigner and the gift-center
     * URL use the values from creation time.
     */
    private UserInfo mUserInfo;
    private View mToBoDesign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the span covers the whole creation including
        // layout inflation; activityCreateEndIns at the end closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it the bus would keep delivering events
        // to, and referencing, a destroyed activity.
        EventBus.getDefault().register(this);
        // Must be set before initView, because initView calls initSataus, which reads mUserInfo
        // through isDesigner when the user is logged in.
        mUserInfo = MainApplication.getInstance().getUserInfo();
        setContentView(R.layout.activity_setting);
        // initView has to run before initListener: initListener attaches listeners to mBtnLoginOut
        // and mToBoDesign, which stay null until initView looks them up.
        initView();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Re-run on every resume so the logout button follows login changes made on other screens,
        // for example after returning from LoginActivity.
        initSataus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Fills four fixed slots in the inflated footer; ll_apps needs at least four children, each a
     * group whose child 0 is an ImageView and child 1 a TextView. Example: WeChat missing, QQ
     * installed gives three entries (QQ, then the two fixed apps), so slots 0 to 2 are filled and
     * slot 3 is hidden.
     */
    private void initBowView() {
        ArrayList<AppInfo> appInfos = initAppData();
        View footView = getLayoutInflater().inflate(R.layout.layout_ac_new_mine_list_foot, null);
        LinearLayout ll_apps = (LinearLayout) footView.findViewById(R.id.ll_apps);
        for (int i = 0; i < 4; i++) {
            ViewGroup lineLayout = (ViewGroup) ll_apps.getChildAt(i);
            if (i >= appInfos.size()) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled shortcuts
                // keep their positions in the row.
                lineLayout.setVisibility(View.INVISIBLE);
            } else {
                lineLayout.setVisibility(View.VISIBLE);
                AppInfo appInfo = appInfos.get(i);
                lineLayout.setOnClickListener(appInfo.listener);
                TextView tv_app = (TextView) lineLayout.getChildAt(1);
                // A name of 0 means no label resource: the label is removed and the slot
                // background is cleared, so only the icon shows.
                if (appInfo.name != 0) {
                    tv_app.setVisibility(View.VISIBLE);
                    tv_app.setText(appInfo.name);
                } else {
                    // fully transparent white
                    lineLayout.setBackgroundColor(0x00FFFFFF);
                    tv_app.setVisibility(View.GONE);
                }
                ImageView iv_app = (ImageView) lineLayout.getChildAt(0);
                iv_app.setImageResource(appInfo.icon);
            }
        }
        // Appends to the content view; initView calls this once, and a second call would add a
        // second footer.
        mLyBowContentView.addView(footView);
    }


    /**
     * The logout button is shown only while logged in; the designer row is set to GONE on every
     * path, whatever isDesigner returns.
     */
    private void initSataus() {
        if (MainApplication.getInstance().getLoginStatus()) {
            mBtnLoginOut.setVisibility(View.VISIBLE);
            if (!isDesigner()) {
                mToBoDesign.setVisibility(View.GONE);
            } else {
                mToBoDesign.setVisibility(View.GONE);
            }
        } else {
            mBtnLoginOut.setVisibility(View.GONE);
            mToBoDesign.setVisibility(View.GONE);
        }
    }

    /**
     * One ClickEvent instance serves every row and the back button; it tells them apart by view
     * id.
     */
    private void initListener() {
        mClickEvent = new ClickEvent();
        findViewById(R.id.ibtn_left).setOnClickListener(mClickEvent);
        findViewById(R.id.rl_setting_1).setOnClickListener(mClickEvent);
        findViewById(R.id.rl_setting_2).setOnClickListener(mClickEvent);
        mToBoDesign.setOnClickListener(mClickEvent);
        findViewById(R.id.rl_setting_4).setOnClickListener(mClickEvent);
        findViewById(R.id.rl_setting_5).setOnClickListener(mClickEvent);
        mBtnLoginOut.setOnClickListener(mClickEvent);
    }

    /**
     * Looks up the views that other methods keep as fields, then applies the login visibility and
     * builds the footer, all once per creation.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        mLyBowContentView = (LinearLayout) findViewById(R.id.ly_bowbar_content);
        mBtnLoginOut = (Button) findViewById(R.id.btn_login_out);
        mToBoDesign =  findViewById(R.id.rl_setting_3);
        initSataus();
        initBowView();
    }

    public boolean isDesigner() {
        // Short-circuits in order: when logged out it returns false without touching mUserInfo,
        // and designer.getStatus() is read only after identity equals "1". Both identity "1" and
        // status "A" are needed for true.
        return MainApplication.getInstance().getLoginStatus() && "1".equals(mUserInfo.identity) && "A".equals(mUserInfo.designer.getStatus());
    }

    @NBSInstrumented
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Every row except back and rl_setting_5 first calls isLogin; when signed out the
            // click only opens LoginActivity and nothing else happens.
            switch (v.getId()) {
                case R.id.ibtn_left:
                    finish();
                    break;
                case R.id.btn_login_out:
                    if (isLogin()) {
                        // The dialog shows both buttons (last argument true); only the confirm
                        // button leads to doLoginOut.
                        createBottomDialog(SettingActivity.this, R.string.confirm, R.string.cancel, new ShowDialogListener() {
                            @Override
                            public void setPositiveAction(String memo) {
                                doLoginOut();
                            }
                        }, "确认退出账户？", true);

                    }
                    break;

                case R.id.rl_setting_2:
                    if (isLogin()) {
                        Intent intent = new Intent();
                        // Concatenates base, path and user id, so user id 42 gives the base
                        // followed by "/user-center/gift-center/42".
                        String url = String.format("%s%s%s", "http://tuku-wap.m.homeportal.example/v1.2.4", "/user-center/gift-center/", mUserInfo.user_id);
                        intent.putExtra("url", url);
                        intent.setClass(SettingActivity.this, HybridActivity.class);
                        // With a negative request code Android delivers no result, so this behaves
                        // like a plain startActivity.
                        startActivityForResult(intent, -1);
                    }
                    break;
                case R.id.rl_setting_3:
                    if (isLogin()) {
                        // Users who already pass isDesigner get no response here; everyone else
                        // opens the application screen with their avatar URL attached.
                        if (!isDesigner()) {
                            startActivityForResult(new Intent(SettingActivity.this, ApplyTobeDesignerActivity.class).putExtra("avatar", mUserInfo.photo_url), BECON_DESIGNER);
                        }
                    }
                    break;
                case R.id.rl_setting_5:
                    startActivity(new Intent(SettingActivity.this, MoreSettingActivity.class));
                    break;
                case R.id.rl_setting_1:
                    if (isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, SafeSettingActivity.class);
                        // Its RESULT_OK reply is handled in onActivityResult, which closes this
                        // screen.
                        startActivityForResult(intent, SAFE_SETTING_BIND_PHONE_SUCCESS);
                    }
                    break;
                case R.id.rl_setting_4:
                    if (isLogin()) {
                        startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Returns true when logged in; otherwise it starts LoginActivity with request code 100 and
     * returns false. Code 100 has no branch in onActivityResult, so coming back from login only
     * reaches onResume, which refreshes visibility.
     */
    private boolean isLogin() {
        if (!MainApplication.getInstance().getLoginStatus()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
            return false;
        }
        return true;
    }

    /**
     * One footer shortcut: a drawable id for the icon, a string id for the label (0 means no
     * label), and the click handler for its slot.
     */
    private static class AppInfo {
        public int icon;
        public int name;
        public View.OnClickListener listener;
    }

    private boolean isInstallQQ() {
        // A null launch intent means the package is missing or has no launcher entry; either way
        // no QQ slot is added.
        return getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
    }

    private boolean isInstallWX() {
        // A fresh SDK handle is built on each call, with signature checking off (false), only to
        // ask whether WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        return api.isWXAppInstalled();
    }

    private AppInfo getWXAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.icon = R.drawable.icon_wx_wap;
        appInfo.name = R.string.app_zmzx_wx;
        appInfo.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tracks the click, copies an account id to the clipboard, then shows
                // AttentionZmzxDialog.
                track.trackButton("My_Center_Wechat", getPageId(), null);
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("示例公众号", "example_account"));
                new AttentionZmzxDialog(SettingActivity.this).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        return appInfo;
    }

    private AppInfo getQQAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.icon = R.drawable.icon_qq_group;
        appInfo.name = R.string.app_qq_group;
        appInfo.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("My_Center_QQ");
                Intent i = new Intent();
                // The group key from QQGroupManager is appended to an already URL-encoded query
                // string, so it must itself be URL-safe.
                i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + QQGroupManager.getInstance().getQQGroupKey()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no installed app handles this scheme, the click silently does nothing
                // instead of throwing ActivityNotFoundException.
                if (i.resolveActivity(getPackageManager()) != null) {
                    //可以接收
                    v.getContext().startActivity(i);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        return appInfo;
    }

    private AppInfo getJiaAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.icon = R.drawable.icon_jia_wap;
        appInfo.name = R.string.app_jia_wap;
        appInfo.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("My_Center_QiJia");
                final String packageName = "com.qijia.o2o";
                // Launches the other app if it has a launch intent; otherwise it falls back to the
                // download page in a browser.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);//启动其他APP
                if (intent != null) {
                    startActivity(intent);
                } else {
                    try {
                        Intent web_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.homeportal.example/download"));
                        startActivity(web_intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // Reached only when no app handles ACTION_VIEW for the URL, so the user
                        // gets a toast instead of a crash.
                        Toast.makeText(SettingActivity.this, "无法打开网页.请安装web浏览器", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        return appInfo;
    }


    /**
     * Same launch-or-download pattern as getJiaAppInfo, with a different package and download
     * page.
     */
    private AppInfo getJiaTTAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.icon = R.drawable.icon_jiatt_wap;
        appInfo.name = R.string.design_head_msg;
        appInfo.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                track.trackButton("My_Center_JiaTT");
                final String packageName = "com.selsavex.zixun";
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);//启动其他APP
                if (intent != null) {
                    startActivity(intent);
                } else {
                    try {
                        Intent web_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.homeportal.example/zixun/downloadApp/"));
                        startActivity(web_intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(SettingActivity.this, "无法打开网页.请安装web浏览器", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        return appInfo;
    }


    /**
     * Insertion order sets slot order: WeChat and QQ only when installed, the last two always, so
     * the list holds two to four entries and fits the four footer slots.
     */
    private ArrayList<AppInfo> initAppData() {
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        if (isInstallWX()) {
            appInfos.add(getWXAppInfo());
        }
        if (isInstallQQ()) {
            appInfos.add(getQQAppInfo());
        }
        appInfos.add(getJiaAppInfo());
        appInfos.add(getJiaTTAppInfo());
        return appInfos;
    }

    /**
     * Builds a bottom-anchored, full-width confirmation dialog. Both buttons dismiss before
     * calling the listener, each with an empty memo. When isShowPositiveBtn is false only the
     * negative button exists.
     */
    private void createBottomDialog(Activity activity, @StringRes int positiveTextId, @StringRes int negativeTextId, final ShowDialogListener dialogListener, String message, boolean isShowPositiveBtn) {
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setMessage(message);
        if (isShowPositiveBtn) {
            builder.setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    dialogListener.setPositiveAction("");
                }
            });
        }
        builder.setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                dialogListener.setOnCancelAction("");
            }
        });
        BottomDialog dialog = builder.create();
        // Touching outside does not close it, so the dialog ends only through one of its buttons
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
        // The window attributes are set before show so the dialog first appears already full width
        // at the bottom.
        setDialogBottomParam(activity, dialog);
        dialog.show();
    }

    /**
     * Reads the window's current attributes, sets the width to the display width and pins the
     * dialog to the bottom, then writes the attributes back.
     */
    private void setDialogBottomParam(Activity context, Dialog dialog) {
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK ends this screen; both known request codes finish it, and any other code,
        // including the login request 100, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == BECON_DESIGNER) {
                finish();
            } else if (requestCode == SAFE_SETTING_BIND_PHONE_SUCCESS) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Object parameter subscribes this method to every event posted on the default bus; all
     * types other than EventNewLogin are ignored.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof EventNewLogin) {
            finish();
            LogUtils.i("SettingActivity", "LoginOut");
        }
    }

    private void doLoginOut() {
        // The user id is read for the push unbind before MainApplication.loginOut runs.
        JiaGetuiPushManager.getInstance().unBindAppUserId(app.getUserInfo().user_id, this);
        MainApplication.getInstance().loginOut();
        sendBroadcast(new Intent("com.evvalio.jiagallery.action.LOADJS"));
        BaiChuanManger.getInstance().logOutAli(SettingActivity.this);
        // Posting LoginFreshEvent lets other subscribers refresh for the signed-out state.
        EventBus.getDefault().post(new LoginFreshEvent());
        finish();
        // finish only schedules the close, so these tracking calls still run and clear the tracked
        // user id after the exit event is queued.
        track.setUserId("");
        track.trackButton("exit_login");
    }

    @NonNull
    @Override
    public String getPageId() {
        // Page id passed to tracking calls, such as the WeChat shortcut's trackButton.
        return "page_settings";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported before default handling, and super's return value is passed
        // back unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the app-state monitor around the lifecycle callbacks, so
        // it can tell when the app moves between foreground and background.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
