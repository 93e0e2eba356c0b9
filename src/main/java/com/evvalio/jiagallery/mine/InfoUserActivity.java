/*
 * Shows another user's public profile page, with a header of stats and a two-tab pager of that
 * user's content. onCreate reads the target user's id, name and avatar from the launch Intent,
 * builds the views and the fragments, and then asks ShowHomePresenter for the owner's data. The
 * result comes back through setResponse, which fills the header and stores the result in mResult.
 * mResult gates the show-home and diary clicks and supplies the avatar preview. The AppBarLayout
 * offset listener switches the toolbar between an expanded look and a collapsed look. Every
 * finish() posts an OpenPushEvent on the EventBus before the activity closes.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.data.entity.showhome.ShowHomeOwnerResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.PhotoViewDialog;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jiagallery.widget.view.AttentionBtnView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InfoUserActivity extends BaseActivity implements View.OnClickListener,
        IShowHomePresenter.IShowHomeView {

    /**
     * Intent extra keys shared by getStartIntent and onCreate, so both sides must use the same
     * constants.
     */
    private static String intent_key_userId = "userId";
    private static String intent_key_username = "username";
    private static String intent_key_avatar = "avatar";
    public NBSTraceUnit _nbs_trace;
    private View tranBar;

    private String userId;
    private String userName;
    private String avatar;
    private TextView mTvTitle;
    private TextView mTvFans;
    private TextView mTvAttention;
    private TextView mTvShowHomeCount;
    private TextView mTvDiaryCount;
    private TextView mTvCity;


    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ShowHomeOwnerResult mResult;

    private TextView mUserName;
    private SimpleDraweeView mImgHeard1, mImgHeard2;
    private ImageButton mImgBack;
    private AppBarLayout mAppBarLayout;

    /**
     * Collapsed state: the toolbar shows the small avatar and name with the black icons.
     */
    private final int APPBARL_STATUS_FOLD = 0x00;
    /**
     * Expanded state: the large header is visible, so the small avatar and name are hidden and the
     * white icons are used.
     */
    private final int APPBARL_STATUS_DEVELOP = 0x01;
    /**
     * Changed only when the app bar reaches fully open or fully closed, so partial scrolls keep
     * the last extreme state.
     */
    private int appbar_status = APPBARL_STATUS_FOLD;
    private AttentionBtnView mAttentionBtnView;
    private ImageView mImgShare;

    /**
     * Builds the launch Intent that onCreate unpacks; userId is later parsed as an int for the
     * show-home and diary screens.
     */
    public static Intent getStartIntent(Context context, String userId, String avatar, String userName) {
        Intent intent = new Intent(context, InfoUserActivity.class);
        intent.putExtra(intent_key_userId, userId);
        intent.putExtra(intent_key_avatar, avatar);
        intent.putExtra(intent_key_username, userName);
        return intent;
    }

    protected ShowHomePresenter showHomePresenter;
    private ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
    /**
     * Index of the page currently tracked as open, used by onPageSelected to close the previous
     * page.
     */
    private int mCurPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The presenter gets its view before the request at the end of onCreate, so setResponse
        // and showFailedToast have a target.
        showProgress();
        showHomePresenter = new ShowHomePresenter();
        showHomePresenter.setView(this);
        setContentView(R.layout.activity_info_user);
        showProgress();
        // Extras are read before initView because setAttentionVisible, called from initView,
        // compares userId.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(intent_key_userId);
            userName = intent.getStringExtra(intent_key_username);
            avatar = intent.getStringExtra(intent_key_avatar);
        }
        tranBar = findViewById(R.id.tranbar);


        // On API 23 and above the status bar is hidden and the tranbar spacer is shown in its
        // place; below that the spacer is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        } else {
            tranBar.setVisibility(View.GONE);
        }
        // initView must run before dealFragment, because dealFragment uses mViewPager, which
        // initView assigns.
        initView();
        dealFragment();
        // The request goes out last so that every view the response fills already exists.
        showHomePresenter.showHomeIndexRequestWithOwner(getJson1());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // Posting here covers every path that calls finish(), including the back button in
        // onClick.
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    /**
     * Builds the two tabs in a fixed order: index 0 is the InfoShowHomeFragment, which setResponse
     * relies on, and index 1 is the attention feed. Only the second starts with tracking
     * forbidden, because page 0 is the one shown first. The offscreen limit equals the fragment
     * count, so neither page is destroyed when the user switches tabs. mTabLayout is assigned here
     * before the pager listener can use it, and the first tab title is then made bold.
     */
    private void dealFragment() {
        InfoShowHomeFragment infoShowHomeFragment = InfoShowHomeFragment.getInstance(userId + "", false);
        infoShowHomeFragment.setTitle("主页");
        fragmentArrayList.add(infoShowHomeFragment);
        InfoAttentionFragment infoAttentionFragment = InfoAttentionFragment.getInstance(userId + "", false);
        infoAttentionFragment.forbidTrack();
        infoAttentionFragment.setTitle("动态");
        fragmentArrayList.add(infoAttentionFragment);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(fragmentArrayList.size());
        mTabLayout = (SlidingTabLayout) getView(R.id.tabs);
        mTabLayout.setViewPager(mViewPager);
        setUpIndicationSize(mTabLayout, mCurPos);
    }

    /**
     * Hides the follow button with INVISIBLE, which keeps its layout space, when the viewed user
     * is the logged-in user.
     */
    private void setAttentionVisible(String userId) {
        if (userId.equals(MainApplication.getInstance().getUserId_2())) {
            mAttentionBtnView.setVisibility(View.INVISIBLE);
        } else {
            mAttentionBtnView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mAttentionBtnView = (AttentionBtnView) this.findViewById(R.id.atv_attention);
        mImgHeard1 = (SimpleDraweeView) this.findViewById(R.id.img_heard1);
        mImgHeard2 = (SimpleDraweeView) this.findViewById(R.id.img_heard2);
        mUserName = (TextView) this.findViewById(R.id.tv_user_name);

        mAttentionBtnView.setInfoUserStyle();
        setAttentionVisible(userId);//判断是否隐藏关注按钮
        mImgShare = (ImageView) this.getView(R.id.ibtn_right);
        mImgShare.setOnClickListener(this);
        mViewPager = (NoScrollViewPager) this.getView(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The guard skips reselecting the same page. mCurPos is updated only at the end,
                // so the old page receives pageClose and forbidTrack before the new page receives
                // pageBegin and allowTrack.
                if (mCurPos != position) {
                    setUpIndicationSize(mTabLayout, position);
                    fragmentArrayList.get(mCurPos).pageClose();
                    fragmentArrayList.get(mCurPos).forbidTrack();
                    fragmentArrayList.get(position).pageBegin();
                    fragmentArrayList.get(position).allowTrack();
                    mCurPos = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvCity = (TextView) this.findViewById(R.id.tv_city);


        mTvFans = (TextView) this.findViewById(R.id.tv_fans);
        mTvFans.setOnClickListener(this);
        mTvAttention = (TextView) this.findViewById(R.id.tv_attention);
        // The click listener is set on the same view that mTvAttention holds.
        this.findViewById(R.id.tv_attention).setOnClickListener(this);

        mTvShowHomeCount = (TextView) this.findViewById(R.id.tv_showhome_count);
        mTvDiaryCount = (TextView) this.findViewById(R.id.tv_diary_count);
        this.findViewById(R.id.ly_showhome).setOnClickListener(this);
        this.findViewById(R.id.ly_diary).setOnClickListener(this);
        this.mImgBack = (ImageButton) this.getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded. An absolute offset of at least the total
                // scroll range means fully collapsed. Any offset in between leaves appbar_status
                // unchanged, and the current state is reapplied on every callback.
                if (verticalOffset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                }
                checkAppBarStatus(appbar_status);
            }
        });
    }

    /**
     * Reads pages directly from fragmentArrayList, so the count and titles follow that list.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int mChildCount = 0;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE for the first mChildCount calls after a refresh, which makes
            // the pager rebuild those pages. After that, the default result from PagerAdapter
            // applies, which leaves pages in place.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentArrayList.get(position).getTitle();
        }
    }

    /**
     * Applies the looks described at the two status constants. Other values do nothing.
     */
    private void checkAppBarStatus(int appbar_status) {
        switch (appbar_status) {
            case APPBARL_STATUS_DEVELOP:
                mImgHeard1.setVisibility(View.GONE);
                mUserName.setVisibility(View.GONE);
                mImgBack.setImageResource(R.drawable.icon_back_while);
                mImgShare.setImageResource(R.drawable.icon_share_while);
                break;
            case APPBARL_STATUS_FOLD:
                mImgBack.setImageResource(R.drawable.icon_back_black);
                mImgShare.setImageResource(R.drawable.icon_share_black);
                mImgHeard1.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Request body sent by onCreate: owner_id is the viewed user and user_id is the logged-in
     * user.
     */
    public String getJson1() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("owner_id", userId);
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(map);
    }

    public void share() {
        ShareModel shareModel = getShareModel();
        // The share image is the avatar from the launch Intent, not the photo returned by
        // setResponse.
        shareModel.imagePath = avatar;
        startActivity(ShareActivity.getStartIntent(this, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Fills the share card. The sharer's id is set only when a user is logged in. The URL ends
     * with the viewed userId, and the title is built from userName, which setResponse replaces
     * with the server's name.
     */
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            shareModel.userId = app.getUserId_2();
        }
        shareModel.shareUrl = "http://landing.example/user/landing-page/" + userId;
        shareModel.title = String.format(this.getResources().getString(R.string.shape_info_title), userName);
        shareModel.description = this.getResources().getString(R.string.shape_info_sub_title);
        return shareModel;
    }

    @Override
    public void onClick(View view) {
        // Every exit from this method calls onClickEventExit, including the early returns, so each
        // enter call is paired with an exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_right:
                share();
                break;
            case R.id.tv_fans:
                goFansDetail();
                break;
            case R.id.tv_attention:
                goAttentionDetail();
                break;
            case R.id.ly_showhome:
                // The show-home and diary lists open only after the owner data has loaded.
                if (mResult == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(InfoListShowHomeActivity.getStartIntent(this,
                        Integer.parseInt(userId), userName));
                break;
            case R.id.ly_diary:
                if (mResult == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(InfoListDiaryActivity.getStartIntent(this,
                        Integer.parseInt(userId), userName));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Marks the tab at position with fake-bold text and clears it on all other tabs, then requests
     * a redraw so the paint change is shown.
     */
    private void setUpIndicationSize(SlidingTabLayout tabLayout, int position) {
        int tabCount = tabLayout.getTabCount();
        for (int index = 0; index < tabCount; index++) {
            TextView titleView = tabLayout.getTitleView(index);
            if (position == index) {
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.getPaint().setFakeBoldText(false);
            }
        }
        tabLayout.postInvalidate();
    }

    @Override
    public String getJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("owner_id", userId);
        map.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(map);
    }

    /**
     * Shortens counts for the header. Values up to 999 are shown as-is. Values below 10000 become
     * thousands with one decimal plus "k", for example 1234 → 1.234 → "1.2k". Larger values become
     * ten-thousands plus "w", for example 25600 → 2.56 → "2.6w".
     */
    private String formaterValue(int value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (value <= 999) {
            return value + "";
        } else {
            if (value < 10000) {
                return decimalFormat.format(value / 1000f) + "k";
            } else {
                return decimalFormat.format(value / 10000f) + "w";
            }
        }
    }

    @Override
    public void setResponse(Object response) {
        // The progress indicator is hidden for any response. Only a ShowHomeOwnerResult updates
        // the screen.
        hideProgress();
        if (response instanceof ShowHomeOwnerResult) {
            mResult = (ShowHomeOwnerResult) response;
            if (mResult != null) {
                // Hands the numeric id and server name to the home tab at index 0, as dealFragment
                // placed it.
                BaseFragment fragment = fragmentArrayList.get(0);
                if (fragment instanceof InfoShowHomeFragment) {
                    ((InfoShowHomeFragment) fragment).setAdapterParams(Integer.parseInt(userId), mResult.getUserName());
                }
                mTvAttention.setText("关注\n" + formaterValue(mResult.getFollowingCount()));
                mTvFans.setText("粉丝\n" + formaterValue(mResult.getFollowCount()));

                // Feeds the follow button with the server's follow state for this user.
                Userinfo user = new Userinfo(mResult.getUserId(), mResult.getUserName(), mResult.getUserPhoto(), false, mResult.getFollowType());
                mAttentionBtnView.initView(user);
                // From here on, userName holds the server's name, which share titles and the list
                // screens use.
                userName = mResult.getUserName();
                String city = mResult.getCity();
                mTvCity.setText("所在城市:" + city);
                mTvTitle.setText(userName);
                mUserName.setText(userName);
                mImgHeard1.setImageURI(mResult.getUserPhoto());
                mImgHeard2.setImageURI(mResult.getUserPhoto());
                // The avatar preview listeners are attached only once a result exists.
                mImgHeard1.setOnClickListener(avatarClickListener);
                mImgHeard2.setOnClickListener(avatarClickListener);
                mTvShowHomeCount.setText(mResult.getShowHomeCount() + "");
                mTvDiaryCount.setText(mResult.getLiveDiaryAmount() + "");
            }
        }
    }

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String photo;
            if (mResult != null && !TextUtils.isEmpty(mResult.getUserPhoto())) {
                photo = mResult.getUserPhoto();
            } else {
                photo = "res:///" + R.drawable.personal_info_head_big;
            }
            new PhotoViewDialog(InfoUserActivity.this, photo).show();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public void showFailedToast() {
        hideProgress();
    }

    private void goFansDetail() {
        // Opens the follower list with flag 1. goAttentionDetail opens the same screen with flag
        // 0.
        startActivity(UserFollowedActivity.getStartIntent(this, userId + "", 1));
    }

    private void goAttentionDetail() {
        startActivity(UserFollowedActivity.getStartIntent(this, userId + "", 0));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the superclass call with the NBS agent's begin and end
        // hooks.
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
}
