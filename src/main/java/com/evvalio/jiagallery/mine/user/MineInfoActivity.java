/*
 * Shows and edits the signed-in user's profile. initView fills each row from app.getUserInfo(),
 * and onClick passes row taps to an IMineInfoPresenter. The presenter then writes new values back
 * through the IMineInfoView setters, which all go through setItemContent. Results from screens the
 * presenter starts come back through onActivityResult to the presenter. The exit row asks for
 * confirmation in a bottom dialog before unbinding push, logging out of the application and the
 * Ali session, and closing. The lifecycle overrides wrap the superclass calls with NBS
 * instrumentation calls.
 */
package com.evvalio.jiagallery.mine.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.mine.ShowDialogListener;
import com.evvalio.jiagallery.mine.user.beans.UserInformationBean;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.BottomDialog;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.pull.PullToRefreshScrollView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * 用户信息页
 */

@NBSInstrumented
public class MineInfoActivity extends BaseActivity implements View.OnClickListener, IMineInfoView {

    public NBSTraceUnit _nbs_trace;

    private PullToRefreshScrollView pullToRefView;

    private JiaSimpleDraweeView avatar;

    private View nickname;

    private View email;

    private View city;

    private View gender;

    private View mobile;

    /**
     * Created in onCreate after initView, so every row field is assigned before the presenter gets
     * this view.
     */
    private IMineInfoPresenter presenter;

    /**
     * Created the first time showProgress runs and reused after that.
     */
    private ProgressDialog mProgressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that it covers the whole creation, and
        // activityCreateEndIns closes it after the presenter exists.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_info);
        initView();
        presenter = new MineInfoPresenter(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        pullToRefView = (PullToRefreshScrollView) findViewById(R.id.PullToRefreshScrollView);
        // The scroll view is used only for scrolling; pull-to-refresh and load-more are both
        // turned off.
        pullToRefView.setRefreshEnable(false);
        pullToRefView.setLoadMoreEnable(false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.myinfo_user);
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        avatar = ((JiaSimpleDraweeView) findViewById(R.id.item_img_avatar));
        avatar.setImageUrl(Util.getAvatarUrl(app.getUserInfo().photo_url));
        findViewById(R.id.item_avatar).setOnClickListener(this);

        nickname = findViewById(R.id.item_nickname);
        nickname.setOnClickListener(this);
        ((TextView) nickname.findViewById(R.id.item_txt_name)).setText(R.string.my_nickname);
        setItemContent(nickname, app.getUserInfo().nickname,false);

        View level=findViewById(R.id.item_user_lvl);
        level.setOnClickListener(this);
        ((TextView) level.findViewById(R.id.item_txt_name)).setText(R.string.my_lvl);
        // The level row shows the level name from userScore and has no setter in this class, so it
        // changes only when the screen is rebuilt.
        setItemContent(level,app.getUserInfo().userScore.getLevelName(),false);

        city = findViewById(R.id.item_city);
        city.setOnClickListener(this);
        ((TextView) city.findViewById(R.id.item_txt_name)).setText(R.string.my_city);
        setItemContent(city, app.getUserInfo().city,false);
        Log.d("city = " + app.getUserInfo().city);

        gender = findViewById(R.id.item_sex);
        gender.setOnClickListener(this);
        ((TextView) gender.findViewById(R.id.item_txt_name)).setText(R.string.my_gender);
        setItemContent(gender, app.getUserInfo().sex,false);

        mobile = findViewById(R.id.item_tel);
        mobile.setOnClickListener(this);
        ((TextView) mobile.findViewById(R.id.item_txt_name)).setText(R.string.my_mobile);
        setItemContent(mobile, app.getUserInfo().phone,false);

        email = findViewById(R.id.item_email);
        email.setOnClickListener(this);
        ((TextView) email.findViewById(R.id.item_txt_name)).setText(R.string.my_email);
        setItemContent(email, app.getUserInfo().mail,false);

        View password=findViewById(R.id.item_password);
        password.setOnClickListener(this);
        ((TextView) password.findViewById(R.id.item_txt_name)).setText(R.string.password_manage);
        // Password row: an empty string with isShowLine true skips the "not filled" label, leaves
        // the content layout's visibility as it is, and clears both texts.
        setItemContent(password, "",true);

        findViewById(R.id.exit_login).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.item_avatar:
                // Each profile row passes its current value from app.getUserInfo() where the
                // presenter needs one; the new value comes back through the matching IMineInfoView
                // setter.
                presenter.setAvatar();
                break;
            case R.id.item_nickname:
                presenter.setNickname(app.getUserInfo().nickname);
                break;
            case R.id.item_user_lvl:
                presenter.userLevel();
                break;
            case R.id.item_email:
                presenter.setEmail(app.getUserInfo().mail);
                break;
            case R.id.item_sex:
                // Gender is opened with an empty string rather than the stored sex.
                presenter.setSex("");
                break;
            case R.id.item_city:
                presenter.setCity();
                break;
            case R.id.item_tel:
                presenter.bindPhone();
                break;
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.item_password:
                presenter.setPassword();
                break;
            case R.id.exit_login:
                // presenter.loginOut runs on the tap itself; the sign-out steps below run only if
                // the user presses confirm in the bottom dialog.
                presenter.loginOut();
                createBottomDialog(this, R.string.confirm, R.string.cancel, new ShowDialogListener() {

                    @Override
                    public void setPositiveAction(String str) {
                        // Reads user_id before MainApplication.loginOut runs in the next step.
                        JiaGetuiPushManager.getInstance().unBindAppUserId(app.getUserInfo().user_id,MineInfoActivity.this);
                        MainApplication.getInstance().loginOut();
                        // Broadcasts this action so receivers registered for it can react to the
                        // logout.
                        sendBroadcast(new Intent("com.evvalio.jiagallery.action.LOADJS"));
                        BaiChuanManger.getInstance().logOutAli(MineInfoActivity.this);
                        finish();
                        // Records the exit_login button event after finish() has been requested.
                        track.trackButton("exit_login");
                    }

                }, "确认退出账户？", true);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Builds a bottom dialog whose negative button always calls setOnCancelAction. When
     * isShowPositive is false there is no confirm button, so setPositiveAction can never run.
     */
    private void createBottomDialog(Activity context, int positiveText, int cancelText, final ShowDialogListener positiveAction, String showMessage, boolean isShowPositive) {
        BottomDialog.Builder builder = new BottomDialog.Builder(context);
        builder.setMessage(showMessage);
        if (isShowPositive) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each button closes the dialog before calling back, so the callback runs with
                    // the dialog already going away.
                    dialog.dismiss();
                    positiveAction.setPositiveAction("");
                }
            });
        }

        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                positiveAction.setOnCancelAction("");
            }
        });
        BottomDialog dialog = builder.create();
        // Touching outside does not close the dialog, so the user must choose one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        setDialogBottomParam(context, dialog);
        dialog.show();
    }

    private void setDialogBottomParam(Activity context, Dialog dialog) {
        Display d = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog window to the display width; the gravity value below is written
        // into the window attributes before they are applied.
        p.width = d.getWidth();
        p.gravity = 0x50;
        dialog.getWindow().setAttributes(p);     //设置生效
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which handles the request codes it used in
        // startActivityForResult.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets a row's value. With null or empty text and isShowLine false, the right-hand label reads
     * "not filled" and the content is left unchanged. Otherwise the value goes into
     * item_txt_content, the right label is cleared, and the content layout is shown unless
     * isShowLine is true. For example, a phone of "" gives "not filled", and a non-empty phone
     * also disables the row.
     */
    private void setItemContent(View item, String string,boolean isShowLine) {
        TextView tvRight = (TextView) item.findViewById(R.id.item_txt_right);
        if ((string == null || string.length() == 0) && !isShowLine) {
            tvRight.setText(R.string.not_filled);
        } else {
            if (item.getId() == R.id.item_tel) {
                // A disabled view gets no click callback, so once a number is shown the phone row
                // stops calling presenter.bindPhone. Nothing in this class enables the row again.
                item.setEnabled(false);
            }
            LinearLayout layout = (LinearLayout) item.findViewById(R.id.content_layout);
            TextView txt_content = (TextView) item.findViewById(R.id.item_txt_content);
            if(!isShowLine)
            layout.setVisibility(View.VISIBLE);
            txt_content.setText(string);
            tvRight.setText("");
        }
    }

    @Override
    public void showProgress() {
        if(mProgressDialog==null){
            mProgressDialog=new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setAvatar(String avatarPath) {
        avatar.setImageUrl(Util.getAvatarUrl(avatarPath));
    }

    @Override
    public void setNickname(String nickname) {
        setItemContent(this.nickname, nickname,false);
    }

    @Override
    public void setEmail(String email) {
        setItemContent(this.email, email,false);
    }

    @Override
    public void setCity(String city) {
        setItemContent(this.city, city,false);
        // Besides updating the row, passes the new city to MainApplication.changeGeTuiBindCity.
        MainApplication.getInstance().changeGeTuiBindCity(city);
    }

    @Override
    public void setSex(String sex) {
        setItemContent(gender, sex,false);
    }

    @Override
    public void setMobile(String mobile) {
        setItemContent(this.mobile, mobile,false);
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ArrayList<StyleSelectActivity.Item> getStyleList() {
        // Returns null because this screen has no style list.
        return null;
    }



    @NonNull
    @Override
    public String getPageId() {
        // Fixed page id returned to BaseActivity.
        return "MineInfo";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the instrumentation before normal handling, and the
        // superclass result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override puts the superclass call between the matching instrumentation
        // begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * This screen ignores budget, style and information-bean updates from the presenter.
     */
    @Override
    public void setBudgetList(String[] budgetList) {
    }

    @Override
    public void setStyle(String styleStr) {
    }

    @Override
    public void setUserInfoMationShow(UserInformationBean userInformation) {
    }
}
