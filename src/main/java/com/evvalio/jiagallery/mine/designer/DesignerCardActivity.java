/*
 * Shows the signed-in designer's card image, requested through a presenter, and lets the user
 * visit or share the card. onCreate binds the views and gives the presenter this activity as its
 * view before calling getMyCard, with a progress indicator showing. setRespone and showFailedToast
 * are the view callbacks, and both hide that progress. setRespone decodes the base64 image in the
 * record, shows it, saves it to a file and keeps that file's path. Clicks go through onClick to
 * share, visitDesignerCard or finish, and the lifecycle overrides only wrap the superclass calls
 * in tracing hooks.
 */
package com.evvalio.jiagallery.mine.designer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.android.data.entity.mine.MyCardEntity;
import com.selsavex.android.domain.mine.share.IMyCardPresenter;
import com.selsavex.android.domain.mine.share.MyCardPresenter;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.DesignerCardHtmlActivity;
import com.evvalio.jiagallery.share.ShareDesignerActivity;
import com.evvalio.jiagallery.utils.Base64Util;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.wxapi.WXManager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@NBSInstrumented
public class DesignerCardActivity extends BaseActivity implements IMyCardPresenter.IMyCardView {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.img_designer_card)
    JiaSimpleDraweeView mImgDesignerCard;

    @BindView(R.id.btn_visit_card)
    Button mBtnVisitCard;

    @BindView(R.id.btn_share_card)
    Button mBtnShare;

    private MyCardPresenter presenter;

    /**
     * Stays empty until setRespone has decoded and saved an image without throwing.
     */
    private String mBarCodePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_card);
        ButterKnife.bind(this);
        // setView must come before getMyCard so that the result callbacks reach this activity.
        presenter = new MyCardPresenter();
        presenter.setView(this);
        // Hidden again in setRespone or showFailedToast, whichever the presenter calls.
        showProgress();
        presenter.getMyCard();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getJsonParams() {
        // The values mix strings and an int, so Util.objectToJson gives one object in which scene
        // is the user id, page is a string and width is the number 57.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("scene",app.getUserId_2());
        stringMap.put("page","pages/designer/showCard/main");
        stringMap.put("width",57);
        return Util.objectToJson(stringMap);
    }

    @Override
    public void setRespone(MyCardEntity entity) {
        Log.d(entity.getRecord());
        // strip the data URI prefix to get the raw base64 image
        String footImgStr = entity.getRecord().replace("data:image/jpg;base64,","");
        // The first failing step skips the rest. If saving fails, the bitmap is already on screen
        // but mBarCodePath keeps its earlier value.
        try {
            byte[] decode = Base64Util.decode(footImgStr);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
            mImgDesignerCard.setImageBitmap(bitmap);
            File file = FileUtils.getFileForData("dimensionalCode.png");
            FileUtils.saveBitmapToLocal(file,bitmap);
            // The path is recorded only after saveBitmapToLocal returns without throwing.
            mBarCodePath =file.getAbsolutePath();
        }catch (Exception e){
            Log.d(e.toString());
        }
        // Sits outside the try so that progress is hidden whether decoding succeeded or failed.
        hideProgress();
    }

    @Override
    public void showFailedToast() {
        hideProgress();
    }


    @OnClick({R.id.btn_visit_card,R.id.btn_share_card,R.id.ibtn_left})
    public void onClick(View view){
        // The enter and exit hooks bracket the switch. An id not listed matches no case and does
        // nothing.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.btn_visit_card:
                visitDesignerCard();
                break;
            case R.id.btn_share_card:
                share();
                break;
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    private void share() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "分享名片";
        // An empty user id leaves ShareModel's own userId value in place.
        if(!TextUtils.isEmpty(app.getUserInfo().user_id)){
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.imagePath = app.getUserInfo().designer.getPortrait();
        try {
            // %d needs user_id to parse as an int. For example "1024" gives designerId=1024. An
            // empty, null or non-numeric id throws NumberFormatException, which is logged, and
            // share returns without opening the share screen.
            shareModel.path = String.format(Locale.getDefault(), "/pages/designer/showCard/showCard?designerId=%d&isShare=1", Integer.valueOf(app.getUserInfo().user_id));
        } catch (NumberFormatException e) {
            Log.d(e.toString());
            return;
        }
        shareModel.shareUrl = "http://landing.example/designer/landing-page/" + app.getUserInfo().user_id;
        shareModel.title = String.format( "我发现了一个天赋异禀的设计师「%s」，快来看看",app.getUserInfo().designer.getAccountName());
        shareModel.description = "为你推荐大象家秀设计师，请惠存！";
        // overridePendingTransition has to come right after startActivity to apply the fade to
        // this transition.
        startActivity(ShareDesignerActivity.getStartIntent(this, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    public void visitDesignerCard(){
        // A null or empty activation time opens the HTML card page, with the URL passed in the
        // "path" extra. Otherwise WXManager.visitWXMini is called.
        if(!TextUtils.isEmpty(app.getUserInfo().designer.getCardActivationTime())){
            WXManager.visitWXMini(this);
        }else{
            Intent intent = new Intent(this,DesignerCardHtmlActivity.class);
            String url = "http://card.example/v1.2.4/designer-card/index?isActivation=false";
            intent.putExtra("path",url);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the normal handling, so back and other keys
        // still behave as usual.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the state monitor before the superclass calls.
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
