/*
 * Shows the confirmation page after a reservation or submission, with the title chosen by whether
 * a designer name was passed in the start intent. onCreate reads that extra, builds the views,
 * then creates a SuccessPresenter, registers this activity as its view and asks for
 * recommendations, which come back through setRecommends into the GuessLikeAdapter. onResume reads
 * the login status again on every resume, so the note text and the action button follow a login
 * made meanwhile. Taps arrive in onClick and go either to back navigation or to linkClick, which
 * branches on login state and on the user's identity and designer status.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.alipay.RecmdResult;
import com.selsavex.android.domain.reservate.ISuccessPresenter;
import com.selsavex.android.domain.reservate.SuccessPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.alipay.GuessLikeAdapter;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.fragment.mine.events.EventGoUserCenter;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约成功页面
 */
@NBSInstrumented
public class ReservationSuccessActivity extends BaseActivity implements View.OnClickListener, ISuccessPresenter
        .ISuccessView {
    /**
     * 指定设计师姓名
     */
    private static final String EXTRA_DESIGNER_NAME = "extra_designer_name";
    public NBSTraceUnit _nbs_trace;
    private ImageView iconTop;
    private TextView link;
    private TextView textNoteTitle;
    private ISuccessPresenter presenter;
    /**
     * True only when the designer name extra is non-empty; it picks reservation_success over
     * submit_success for the title.
     */
    private boolean hasDesigner;
    private GuessLikeAdapter adapter;

    /**
     * 供外部调用进入
     */
    public static Intent getStartIntent(Context context) {
        // Passes an empty name, so hasDesigner becomes false and the page shows the submit_success
        // title.
        return getStartIntent(context, "");
    }

    /**
     * A null or empty designerName gives the submit_success title, and any non-empty value gives
     * reservation_success; the name itself is not displayed.
     */
    public static Intent getStartIntent(Context context, String designerName) {
        Intent i = new Intent(context, ReservationSuccessActivity.class);
        i.putExtra(EXTRA_DESIGNER_NAME, designerName);
        return i;
    }

    @Override
    @NonNull
    public String getPageId() {
        // The page id is the simple class name, "ReservationSuccessActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns is the last step, so the
        // traced span covers all of creation, including the recommendation request.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        String designerName = getIntent().getStringExtra(EXTRA_DESIGNER_NAME);
        // Must be set before initViews, because the title is chosen from it there.
        hasDesigner = !TextUtils.isEmpty(designerName);
        setContentView(R.layout.activity_reservation_success);
        initViews();

        //请求推荐数据
        presenter = new SuccessPresenter();
        // The view is attached before the request so the presenter has somewhere to deliver
        // setRecommends.
        presenter.setView(this);
        presenter.getRecommendsRequest();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        //返回按钮点击事件
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        //标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(hasDesigner ? R.string.reservation_success : R.string.submit_success);

        // Builds the top icon from a font glyph, tinted with color_42bd56 and sized by padding_42.
        TypefaceDrawable drawableLeft = new TypefaceDrawable(new TypefaceIcon(
                getResources().getColorStateList(R.color.color_42bd56),
                "\ue85f",
                getResources().getDimension(R.dimen.padding_42)));
        iconTop = (ImageView) getView(R.id.icon_top);
        iconTop.setImageDrawable(drawableLeft);

        // The login_btn view acts as the main action link; onResume sets its text and linkClick
        // decides what it does.
        this.link = (TextView) findViewById(R.id.login_btn);
        link.setOnClickListener(this);
        // text3 holds the note line, which is filled in onResume according to login state.
        textNoteTitle = (TextView) findViewById(R.id.text3);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setBackgroundResource(R.color.white);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        // The adapter starts empty and receives data only through setRecommends.
        adapter = new GuessLikeAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Handled here rather than in onCreate so that coming back from LoginActivity after
        // signing in updates the note and button without recreating the page.
        if (app.getLoginStatus()) {
            //已登录进行相应设置
            textNoteTitle.setText(String.format("%s,%s", getResources().getString(R.string.saving_in_mine_center),
                    getResources().getString(R.string.arrive_to_consult)));
            link.setText(R.string.arrive_right_now);
        } else {
            //未登录进行相应设置
            textNoteTitle.setText(String.format("%s,%s",
                    getResources().getString(R.string.log_in_zui_mei_app),
                    getResources().getString(R.string.see_consult_progress)));
            link.setText(R.string.log_in_right_now);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.login_btn:
                linkClick();
                break;
            case R.id.ibtn_right:
                //移动到首页我的界面
                goToHome();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setBack() {
        // The title bar's back button behaves exactly like the system back key.
        onBackPressed();
    }

    @Override
    public void linkClick() {
        //已经登录
        if (app.getLoginStatus()) {
            // A user with identity "1" and designer status "A" goes to the mine center and this
            // page closes; every other logged-in user goes to the bids page and this page stays.
            // The status is read only when the identity matches, because && short-circuits.
            if ("1".equals(app.getUserInfo().identity) && "A".equals(app.getUserInfo().designer.getStatus())) {
                goToMineCenter();
                // Finishing removes this page from the back stack, so going back from the mine
                // center does not return here.
                finish();
            } else {
                //跳转到报价口
                goToBids();
            }
        } else {
            //未登录进入登录界面
            goToLoginScreen();
        }
    }

    @Override
    public void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity receives the script text "returnTab(2);" under the "js" key; finish() keeps
        // this page from remaining beneath home.
        intent.putExtra("js", "returnTab(2);");
        startActivity(intent);
        finish();
    }

    @Override
    public void goToMineCenter() {
        // Posts an EventGoUserCenter to subscribers of the default EventBus, then launches
        // whichever activity handles the MINE action.
        EventBus.getDefault().post(new EventGoUserCenter());
        Intent intent = new Intent();
        intent.setAction("com.evvalio.jiagallery.action.MINE");
        startActivity(intent);
    }

    @Override
    public void goToBids() {
        Intent intent = new Intent();
        // The page address is the base, then "/new-bid/list/", the user id and "?city=" with the
        // selected city; for user id 42 the path ends in "/new-bid/list/42?city=" followed by that
        // city.
        intent.putExtra("url", String.format("%s/new-bid/list/%s?city=%s", "http://wap.gallery.example/v1.2.4",
                app.getUserId_2(), JiaLocationManager.getInstance().getUserSelectCity(this)));
        intent.setClass(this, HybridActivity.class);
        // A negative request code means Android delivers no result, so this behaves like a plain
        // startActivity.
        startActivityForResult(intent, -1);
    }

    @Override
    public void goToLoginScreen() {
        startActivity(LoginActivity.getStartIntent(this));
    }

    @Override
    public void setRecommends(RecmdResult recmdResult) {
        // A null or empty record list leaves the adapter's current contents unchanged.
        if (recmdResult.getRecords() != null && !recmdResult.getRecords().isEmpty()) {
            adapter.setList(recmdResult.getRecords());
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation and then handled normally by the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The started and stopped notices are sent before the superclass lifecycle calls,
        // mirroring onStop below.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
	
    @Override
    protected void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
