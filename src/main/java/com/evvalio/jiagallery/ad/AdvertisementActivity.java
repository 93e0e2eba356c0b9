/*
 * Shows the cached startup ad full screen while a RoundProgressBar runs, then moves on. onCreate
 * takes the bitmap from the Advertisement singleton, and initType adds a type-specific overlay
 * sized to a 750×1334 design. Every exit path goes through nextActivity: the progress bar
 * finishing, a tap on the bar, or a tap on the image or overlay when the ad has an address. It
 * opens the user-preference screen on first run or home otherwise, and stacks the ad's redirect
 * page on top after an ad tap. The lifecycle overrides only wrap the base calls with
 * instrumentation hooks.
 */
package com.evvalio.jiagallery.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.jiapush.RedirectActivity;
import com.evvalio.jiagallery.prefer.UserPreferActivity;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.RoundProgressBar;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

@NBSInstrumented
public class AdvertisementActivity extends BaseActivity {
    private ImageView mAdImageView;
    private ConstraintLayout mLayoutContent;
    private RoundProgressBar mRoundBar;

    private SharePreferenceUtil util ;
    private Bitmap bitmap;
    private Handler handler = new Handler();
    private int second = 5;
    private int screenWidth;
    private int screenHeight;
    private int imgHeight;
    private int realHeight;
    private ImageView mImgBow;
    private Runnable secondRunnable = new Runnable() {
        @Override
        public void run() {
            if(second>0){
                handler.postDelayed(secondRunnable, 1000);
            }else {
                nextActivity(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight= this.getResources().getDisplayMetrics().heightPixels;
        // Design height for a 750-wide artwork; realHeight keeps that ratio at screen width.
        imgHeight=1334;
        // Multiplying before dividing avoids early truncation: a 1080-wide screen gives
        // 1080*1334/750 = 1920 (1920.96 truncated).
        realHeight=screenWidth*imgHeight/750;
        Log.d("","screenWidth="+screenWidth+",screenHeight="+screenHeight+",realHeight="+realHeight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image);

        mAdImageView = (ImageView) findViewById(R.id.image);
        util = new SharePreferenceUtil(this);
        // getBitmap reads the item and fileName loaded by hasAdvertisement and marks the ad as
        // shown.
        Advertisement advertisement = Advertisement.getInstance();
        if(advertisement != null) {
            bitmap = advertisement.getBitmap();
            mAdImageView.setImageBitmap(bitmap);
            mAdImageView.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            // finish only takes effect later, so the listener setup below still runs on this
            // instance.
            nextActivity(false);
        }

        mAdImageView.setOnClickListener(imageClickListener);

        mRoundBar = (RoundProgressBar) findViewById(R.id.round_bar);
        mRoundBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                nextActivity(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRoundBar.start();
        // The finish listener disables the bar before leaving so a late tap cannot start a second
        // exit.
        mRoundBar.setOnProcessFinishListener(new RoundProgressBar.OnLoadingFinishListener() {
            @Override
            public void finishLoading() {
                mRoundBar.setClickable(false);
                nextActivity(false);
            }
        });
        initType();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Types 1, 18 and 19 each get an overlay of screenWidth by realHeight; any other type hides
     * the content layout. When there is no ad, the layout keeps its initial visibility but still
     * forwards taps.
     */
    private void initType(){
        mLayoutContent =(ConstraintLayout)findViewById(R.id.layout_content);
        mLayoutContent.setOnClickListener(imageClickListener);
        Advertisement advertisement = Advertisement.getInstance();
        AdvertisementItem item = advertisement == null ? null : advertisement.getItem();

        if(item==null)return;
        mLayoutContent.setVisibility(View.VISIBLE);
        if(item.getType() == 1){
            mLayoutContent.addView(getCaseView(item), new ConstraintLayout.LayoutParams(screenWidth, realHeight));
        }else if(item.getType() ==18){
            mLayoutContent.addView(getShowHome(item), new ConstraintLayout.LayoutParams(screenWidth, realHeight));
        }else if(item.getType()==19){
            mLayoutContent.addView(getDesigner(item), new ConstraintLayout.LayoutParams(screenWidth, realHeight));
        }else
            mLayoutContent.setVisibility(View.GONE);
    }
    private View getCaseView(AdvertisementItem item){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ad_case,null);
        TextView textView=(TextView)view.findViewById(R.id.tv_title);
        textView.setText(item.getTitle());
        return view;
    }
    private View getShowHome(AdvertisementItem item){
        View view =LayoutInflater.from(this).inflate(R.layout.layout_ad_show_home,null);
        TextView textView=(TextView)view.findViewById(R.id.tv_title);
        textView.setText(item.getTitle());
        return view;
    }
    /**
     * The views are looked up first so the inflated layout is still returned, unfilled, when there
     * is no designer. The title uses an HTML string resource with the city and percent, and the
     * gold badge shows only when the flag equals 1.
     */
    private View getDesigner(AdvertisementItem item){
        View view =LayoutInflater.from(this).inflate(R.layout.layout_ad_designer,null);
        TextView tvTitle=(TextView)view.findViewById(R.id.tv_title);
        TextView tvName =(TextView)view.findViewById(R.id.tv_name);
        TextView tvGoldenDesigner=(TextView)view.findViewById(R.id.tv_golden_designer);
        TextView tvCompany =(TextView)view.findViewById(R.id.tv_company);
        JiaSimpleDraweeView img =(JiaSimpleDraweeView)view.findViewById(R.id.img);
        if(item ==null ||item.getDesigner() == null)return view;
        tvTitle.setText(Html.fromHtml(getContext().getString(R.string.txt_recomm_designer
                ,item.getDesigner().getCity(),item.getDesigner().getPercent())));
        img.setImageUrl(item.getDesigner().getPortrait());
        tvName.setText(item.getDesigner().getAccountName());
        tvGoldenDesigner.setVisibility(item.getDesigner().getIsGoldenDesigner()==1?View.VISIBLE:View.GONE);
        tvCompany.setText(item.getDesigner().getCompanyName());
        return  view;
    }
    /**
     * Frees the decoded ad bitmap, which is no longer shown once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    private void nextActivity(boolean isClickAd){
        // Leaves only once, whichever of countdown, skip or tap comes first.
        if (isFinishing()) {
            return;
        }
        // One intent for a plain exit and two after an ad tap. startActivities puts the last
        // intent on top, so the redirect opens above the home or preference screen, and going back
        // returns there.
        Intent[] intents = isClickAd ? new Intent[2] : new Intent[1];
	    // The preference screen opens only when it has not been shown and the stored version code
	    // is still 0. Both values are recorded here, so later launches go straight to home.
	    if(!util.hasShownUserPrefer()&& util.getVersionCode() == 0){
                util.setVersionCode(Util.getVersion(this));
                util.setHasShownUserPrefer(true);

	        intents[0] = UserPreferActivity.getStartIntent(this);
	    }else{
	        intents[0] = HomeActivity.getStartIntent(this);
	    }

        if(isClickAd){
             intents[1] = RedirectActivity.getStartIntent(this, Advertisement.getInstance().getAddress(), false);
        }

        startActivities(intents);
        finish();
    }

    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            handler.removeCallbacks(secondRunnable);
            nextActivity(false);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * A tap does nothing when the ad has no address. Otherwise it disables the bar and removes its
     * finish listener so the countdown cannot fire a second exit before the redirect.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(!TextUtils.isEmpty(Advertisement.getInstance().getAddress())){
                mRoundBar.setClickable(false);
                mRoundBar.setOnProcessFinishListener(null);
                nextActivity(true);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @NonNull
    @Override
    public String getPageId() {
        // Constant page identifier handed to BaseActivity.
        return "page_ad";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Reports the key press to instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;

}
