package com.evvalio.jiagallery.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.track.ITrack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.SlideTabInteractionView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InteractionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public NBSTraceUnit _nbs_trace;

    private int index;

    List<Fragment> mFragList = new ArrayList<>();

    private ViewPager mViewPager;
    private SlideTabInteractionView mTabs;
    private ClickEvent mClickEvent;
    private View mVBack;
    private TextView mTextView;
    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    private InteractionNnReadBaen mResult;

    public static Intent getStartIntent(Context mContext) {
        Intent mIntent = new Intent(mContext, InteractionActivity.class);
        return mIntent;
    }

    public static Intent getStartIntent(Context mContext, int index) {
        Intent mIntent = new Intent(mContext, InteractionActivity.class);
        mIntent.putExtra("index", index);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction);
        if (getIntent() != null) {
            index = getIntent().getIntExtra("index", 0);
        }
        initFragment();
        initView();
        initListener();
        initShow(null);
        mViewPager.setCurrentItem(index);
        initApi();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化api
     */
    private void initApi() {
        String addressImp = String.format("%s/hybrid/user-tab/unread-count", "http://gallery.example/v1.2.4");
        if (MainApplication.getInstance().getLoginStatus()) {
            addressImp = String.format("%s?userId=%s", addressImp, MainApplication.getInstance().getUserId_2());
        }
        JsonRequest<InteractionNnReadBaen> JsonRequest = new JsonRequest<>(Request.Method.GET, addressImp, InteractionNnReadBaen.class, "", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.toString());
                // The tabs still work without the unread counts.
                initShow(new InteractionNnReadBaen());
            }
        }, new Response.Listener<InteractionNnReadBaen>() {
            @Override
            public void onResponse(InteractionNnReadBaen response) {
                if (response != null) {
                    initShow(response);
                }
            }
        });
        NetworkManager.getRequestQueue().add(JsonRequest);
    }

    private void initShow(InteractionNnReadBaen response) {
        this.mResult = response;
        if (mResult != null) {
            mTabs.bindViewPager(mViewPager);
            mTabs.initTabData(response);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }

    }

    private void initFragment() {
        mFragList.add(InteractionFragmentCommend.getInstance(InteractionFragment.INTERACTION_TYPE_COMMENT));
        mFragList.add(InteractionFragment.getInstance(InteractionFragment.INTERACTION_TYPE_NICED));
        mFragList.add(InteractionFragment.getInstance(InteractionFragment.INTERACTION_TYPE_COLLECT));
        mFragList.add(InteractionFragmentMessage.getInstance(InteractionFragment.INTERACTION_TYPE_MESSAGE));
        for (int i = 0; i < mFragList.size(); i++) {
            if (i != index) {
                try {
                    ((ITrack) mFragList.get(i)).forbidTrack();
                } catch (ClassCastException e) {
                    new ClassCastException("This fragment must implement ITrack!");
                }
            }
        }
    }

    private void initListener() {
        mClickEvent = new ClickEvent();
        mVBack.setOnClickListener(mClickEvent);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_interaction);
        mVBack = findViewById(R.id.ibtn_left);
        mTabs = (SlideTabInteractionView) findViewById(R.id.tabs);
        final TypefaceDrawable mIconDrawable = FontIconUtil.getDrawable(this, R.color.color_42bd56, "\ue856", R.dimen.padding_11);
        mTextView = (TextView) findViewById(R.id.text_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mImageView.setImageDrawable(mIconDrawable);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (index != position) {
                    ((ITrack) mFragList.get(index)).pageClose();
                    ((ITrack) mFragList.get(index)).forbidTrack();
                    ((ITrack) mFragList.get(position)).pageBegin();
                    ((ITrack) mFragList.get(position)).allowTrack();
                    index = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    public void dealTitleTVShowStatue(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragList.get(position);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }


    }


    @NBSInstrumented
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dealTitleTVShowStatue(v);
            if (v.getId() == R.id.ibtn_left) {
                finish();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        dealSelectNewView(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    private void dealSelectNewView(int position) {
        if (position == 0) {
            mLinearLayout.setVisibility(View.GONE);
        }
        if (position == 1) {
            if (mResult != null && mResult.getNewvotecount() > 0) {
                mLinearLayout.setVisibility(View.VISIBLE);
                mTextView.setText(String.format(getResources().getString(R.string.interacation_add_zan_count), "" + mResult.getNewvotecount()));
            } else {
                mLinearLayout.setVisibility(View.GONE);
            }
        }
        if (position == 2) {
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_interaction";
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

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
