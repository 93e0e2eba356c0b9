/*
 * Shows a designer's profile page: a collapsing header with avatar, name, labels, city, fan and
 * following counts, and content counts, above two tabbed fragments. onCreate takes the designer id
 * from the launching intent, builds the views and pages, then asks a DesignerPresenter for the
 * designer; the presenter reads the id and paging values back through the IDesignerView methods
 * and delivers the result to setDesigner or getDesignerFailure. Most click targets need the loaded
 * Designer and do nothing until setDesigner has stored it. Sharing, fan and following lists,
 * content lists and the reservation screen are reached through onClick.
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
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.domain.designer.DesignerPresenter;
import com.selsavex.android.domain.designer.IDesignerPresenter;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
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
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.share.ShareDesignerActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jiagallery.widget.view.AttentionBtnView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InfoDesignActivity extends BaseActivity implements View.OnClickListener, IDesignerPresenter.IDesignerView {

    /**
     * Intent extra key for the designer id; getStartIntent writes it and onCreate reads it back
     * with a default of 0.
     */
    static final String DESIGNER_ID = "designer_id";

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays 0 unless the int extra is non-zero or the "data" string extra is present; fragments,
     * tracking, sharing and the presenter all read this value.
     */
    private int designerId;

    private SimpleDraweeView mImgHeard1;
    private SimpleDraweeView mImgHeard2;
    private TextView mUserName;
    private View mLyDesignerLabs;
    private TextView mTvLabel1;
    private TextView mTvLabel2;
    private TextView mTvLabel3;
    private TextView mTvTitle;
    private View isGoldDesign;
    private TextView mTvCity;
    private TextView mTvFans;
    private TextView mTvAttention;
    private AttentionBtnView mAttentionBtnView;

    private TextView mTvCaseCount;
    private TextView mTvShowHomeCount;
    private TextView mTvDiaryCount;
    private TextView mTvStrategyCount;

    private NoScrollViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    /**
     * Null until setDesigner receives a non-null result; onClick, share and isAttention check it
     * before use.
     */
    private Designer designer;
    private View tranBar;
    private IDesignerPresenter presenter;
    private AppBarLayout mAppBarLayout;
    private ImageButton mImgBack;
    private ImageView mImgShare;
    /**
     * Header states: FOLD is a fully collapsed app bar, DEVELOP a fully expanded one;
     * appbar_status starts as FOLD.
     */
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    private int appbar_status = APPBARL_STATUS_FOLD;
    /**
     * Passed to the presenter by getPageIndex; no code in this class changes it, so it is always
     * 0.
     */
    private int pageIndex = 0;

    public static Intent getStartIntent(Context context, int id) {
        Intent intent = new Intent(context, InfoDesignActivity.class);
        intent.putExtra(DESIGNER_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket onCreate; activityCreateEndIns at the end closes what startTracing
        // opens here.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The progress indicator is hidden only in setDesigner or getDesignerFailure, so one of
        // them must follow the getDesigner call below.
        showProgress();
        presenter = new DesignerPresenter();
        // The view must be attached before getDesigner runs so the presenter has somewhere to
        // deliver its callbacks.
        presenter.setView(this);

        setContentView(R.layout.activity_info_design);
        if(getIntent().getIntExtra(DESIGNER_ID, 0) != 0){
            designerId = getIntent().getIntExtra(DESIGNER_ID, 0);
        }
        // This attachment is built from the int extra alone, before the "data" string extra below
        // can replace designerId.
        Attachment attachment = new Attachment().putEntity("user_detail").putObjectId("" + designerId);
        track.onPagePause(getPageId(), attachment);

        // A non-empty "data" string extra takes precedence over the int extra; Integer.parseInt
        // throws NumberFormatException if it is not a plain integer.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            designerId = Integer.parseInt(getIntent().getStringExtra("data"));
        }

        tranBar = findViewById(R.id.tranbar);

        // From API 23 (M) the status bar is handled by StatusBarUtils and the tranbar view is
        // shown; on older versions that view is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        }else{
            tranBar.setVisibility(View.GONE);
        }
        // initView must run before dealFragment, which uses mViewPager; getDesigner is issued last
        // so its callbacks find every view bound and designerId final.
        initView();
        dealFragment();

        presenter.getDesigner();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        mImgHeard1 = (SimpleDraweeView) findViewById(R.id.img_heard1);

        mImgHeard2 = (SimpleDraweeView) findViewById(R.id.img_heard2);
        mImgHeard2.setOnClickListener(avatarClickListener);

        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mLyDesignerLabs = findViewById(R.id.ly_designer_labs);
        mTvLabel1 = (TextView) findViewById(R.id.tv_label1);
        mTvLabel2 = (TextView) findViewById(R.id.tv_label2);
        mTvLabel3 = (TextView) findViewById(R.id.tv_label3);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        isGoldDesign = findViewById(R.id.img_is_design);

        findViewById(R.id.ly_case).setOnClickListener(this);
        findViewById(R.id.ly_showhome).setOnClickListener(this);
        findViewById(R.id.ly_diary).setOnClickListener(this);
        findViewById(R.id.ly_strategy).setOnClickListener(this);
        findViewById(R.id.ly_search_design).setOnClickListener(this);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvFans = (TextView) findViewById(R.id.tv_fans);
        mTvFans.setOnClickListener(this);
        mTvAttention = (TextView) findViewById(R.id.tv_attention);
        mTvAttention.setOnClickListener(this);
        mAttentionBtnView = (AttentionBtnView) findViewById(R.id.atv_attention);
        mAttentionBtnView.setInfoUserStyle();
        // Runs after designerId is final, so the follow button is hidden when the profile belongs
        // to the logged-in user.
        setAttentionVisible("" + designerId);

        mTvCaseCount = (TextView) findViewById(R.id.tv_case_count);
        mTvShowHomeCount = (TextView) findViewById(R.id.tv_showhome_count);
        mTvDiaryCount = (TextView) findViewById(R.id.tv_diary_count);
        mTvStrategyCount = (TextView) findViewById(R.id.tv_strategy_count);

        mImgShare = (ImageView) getView(R.id.ibtn_right);
        mImgShare.setOnClickListener(this);
        mViewPager = (NoScrollViewPager) getView(R.id.viewpager);
        // Bolds the selected tab's title; mTabLayout is assigned later in dealFragment, before any
        // page can be selected.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                setUpIndicationSize(mTabLayout, position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        mImgBack = (ImageButton) getView(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded and an offset whose magnitude reaches the total
                // scroll range means fully collapsed; in between, appbar_status keeps its last
                // value, so the icons switch only at the two ends.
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
     * Collapsed shows the black icons plus the small avatar and name in the bar; expanded switches
     * to the white icons and hides them, since the large header already shows them.
     */
    private void checkAppBarStatus(int status) {
        switch (status) {
            case APPBARL_STATUS_FOLD:
                mImgBack.setImageResource(R.drawable.icon_back_black);
                mImgShare.setImageResource(R.drawable.icon_share_black);
                mImgHeard1.setVisibility(View.VISIBLE);
                mUserName.setVisibility(View.VISIBLE);
                break;
            case APPBARL_STATUS_DEVELOP:
                mImgBack.setImageResource(R.drawable.icon_back_while);
                mImgShare.setImageResource(R.drawable.icon_share_while);
                mImgHeard1.setVisibility(View.GONE);
                mUserName.setVisibility(View.GONE);
                break;
        }
    }

    private void goFansDetail() {
        // The last argument selects the list: 1 opens the designer's fans, 0 (goAttentionDetail)
        // the accounts the designer follows.
        startActivity(UserFollowedActivity.getStartIntent(InfoDesignActivity.this, "" + designerId, 1));
    }

    private void goAttentionDetail() {
        startActivity(UserFollowedActivity.getStartIntent(InfoDesignActivity.this, "" + designerId, 0));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_right:
                share();
                break;

            // The four content-list entries each need the designer's account name, so they are
            // ignored while designer is null.
            case R.id.ly_case:
                if (designer == null) {
                    break;
                }
                startActivity(InfoListCaseActivity.getStartIntent(InfoDesignActivity.this, designerId
                        , designer.getAccountName()));
                break;

            case R.id.ly_showhome:
                if (designer == null) {
                    break;
                }
                startActivity(InfoListShowHomeActivity.getStartIntent(InfoDesignActivity.this, designerId
                        , designer.getAccountName()));
                break;
            case R.id.ly_diary:
                if (designer == null) {
                    break;
                }
                startActivity(InfoListDiaryActivity.getStartIntent(InfoDesignActivity.this, designerId
                        , designer.getAccountName()));
                break;

            case R.id.ly_strategy:
                if (designer == null) {
                    break;
                }
                startActivity(InfoListStrategyActivity.getStartIntent(InfoDesignActivity.this, designerId
                        , designer.getAccountName()));
                break;

            case R.id.ly_search_design:
                if(designer == null) {
                    break;
                }
                Attachment attachment = new Attachment();

                // The click event carries the current user's id only when someone is logged in;
                // otherwise the attachment goes out empty.
                if (MainApplication.getInstance().getLoginStatus()) {
                    attachment.putObjectId(MainApplication.getInstance().getUserId_2());
                }

                track.trackButton("case_detail_designer_require_click", attachment);

                Intent intent;
                // getOpenAlipay() == 1 picks the two-argument starter plus the "extra_open_alipay"
                // flag, and any other value the four-argument starter with both flags false; both
                // branches add the custom title only for registered designers.
                if(designer.getOpenAlipay() == 1){
                    intent  =  NewDesignReservationActivity1.getStartIntent(this, designer.getUserId());
                    intent.putExtra("extra_open_alipay", true);
                    if(designer.isRegisterDesigner()){
                        intent.putExtra("extra_title", getString(R.string.ask_for_design));
                    }
                }else{
                    intent  =  NewDesignReservationActivity1.getStartIntent(this, designer.getUserId(), false, false);
                    if(designer.isRegisterDesigner()){
                        intent.putExtra("extra_title", getString(R.string.ask_for_design));
                    }
                }
                // Every reservation intent from this page carries the same source_from_type value,
                // whichever branch built it.
                intent.putExtra("source_from_type", 302);
                startActivity(intent);
                break;

            case R.id.tv_fans:
                goFansDetail();
                break;

            case R.id.tv_attention:
                goAttentionDetail();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * A single ShareModel is reused across calls; getShareModel overwrites its fields each time.
     */
    ShareModel shareModel;
    /**
     * Dereferences designer for the title, so callers must have a loaded designer, as share()
     * checks. userId is set only when the logged-in user's id is non-empty; otherwise a value from
     * an earlier call stays.
     */
    public ShareModel getShareModel(){
        if (null == shareModel) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "设计师个人主页";
        if(!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.shareUrl = "http://landing.example/sjs/landing-page/" + designerId;
        shareModel.title = String.format("我发现了一个天赋异禀的设计师「%s」，快来看看", designer.getAccountName());
        shareModel.description = "为你推荐大象家秀设计师，请惠存！";
        return shareModel;
    }
    private void share() {
        // Designer data is needed for the share content
        if (designer == null) {
            return;
        }
        ShareModel shareModel = getShareModel();
        shareModel.imagePath = designer.getPortrait();
        // Adds the portrait and a share path embedding designerId with %d, for example 42 gives
        // "...designerId=42&isShare=1".
        shareModel.path = String.format(Locale.getDefault(),
                "/pages/designer/showCard/showCard?designerId=%d&isShare=1", designerId);
        startActivity(ShareDesignerActivity.getStartIntent(this, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getDesignerId() {
        return designerId;
    }

    @Override
    public int getPageSize() {
        // Fixed page size of 10 reported to the presenter.
        return 10;
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public boolean isAttention() {
        // False until a designer has been loaded, whatever the server would report.
        return designer != null && designer.isFollowed();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    private ArrayList<BaseFragment> fragmentArrayList = new ArrayList<BaseFragment>();
    /**
     * Two fragments are built for the same designer id: a home page at index 0, which setDesigner
     * relies on, and a feed at index 1.
     */
    private void dealFragment() {
        InfoShowHomeFragment showHomeFragment = InfoShowHomeFragment.getInstance("" + designerId, true);
        showHomeFragment.setTitle("主页");
        fragmentArrayList.add(showHomeFragment);
        InfoAttentionFragment attentionFragment =  InfoAttentionFragment.getInstance("" + designerId, true);
        attentionFragment.setTitle("动态");
        fragmentArrayList.add(attentionFragment);

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The offscreen limit equals the page count (2), so neither fragment is torn down while
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragmentArrayList.size());

        mTabLayout = (SlidingTabLayout) getView(R.id.tabs);
        mTabLayout.setViewPager(mViewPager);
        // The listener on the pager only fires on later selections, so the first tab's title is
        // bolded here by hand.
        setUpIndicationSize(mTabLayout, 0);
    }

    @Override
    public void setDesigner(Designer d) {
        // The progress indicator is hidden before the null check, so a null result still clears
        // it.
        hideProgress();
        if (d == null) {
            return;
        }
        this.designer = d;
        if(d != null) {
            BaseFragment fragment = fragmentArrayList.get(0);
            if(fragment instanceof InfoShowHomeFragment){
                ((InfoShowHomeFragment) fragment).setDesigner(d);
                ((InfoShowHomeFragment) fragment).setAdapterParams(designerId, d.getAccountName());
            }
        }
        mImgHeard1.setImageURI(d.getPhoto());
        mImgHeard2.setImageURI(d.getPhoto());
        dealDesignerLabels(d.getDesignerLabelList());
        mTvTitle.setText(d.getAccountName());
        mUserName.setText(d.getAccountName());

        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // gold and other designers.
        isGoldDesign.setVisibility(d.getIsGoldenDesigner() == 1 ? View.VISIBLE : View.INVISIBLE);
        mTvCity.setText("所在城市:" + d.getCity());

        mTvFans.setText("粉丝\n" + formaterValue(d.getFollowCount()));
        mTvAttention.setText("关注\n" + formaterValue(d.getFollowingCount()));

        designer.getFollowType();
        // The follow button is set up from the designer's id, name, photo and follow type; the
        // call above it discards its return value.
        Userinfo userinfo = new Userinfo(designer.getUserId(), designer.getUserName(), designer.getPhoto(), true, designer.getFollowType());
        mAttentionBtnView.initView(userinfo);

        mTvCaseCount.setText("" + d.getCaseCount());
        mTvShowHomeCount.setText("" + d.getShowHomeCount());
        mTvDiaryCount.setText("" + d.getLiveDiaryAmount());
        mTvStrategyCount.setText("" + d.getStrategyCount());
    }
    /**
     * Compacts counts: up to 999 as written, then thousands with "k", and from 10000 ten-thousands
     * with "w", one decimal each. For example, 1500 gives "1.5k" and 25000 gives "2.5w";
     * DecimalFormat rounds half-even, so 9999 gives "10.0k".
     */
    private String formaterValue(int value){
        DecimalFormat format = new DecimalFormat("0.0");
        if(value <= 999){
            return ""+value;
        } else if(value < 10000){
            return format.format(value / 1000f) + "k";
        } else{
            return format.format(value / 10000f) + "w";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts OpenPushEvent after every finish, including the back button handled in onClick.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new OpenPushEvent());
    }

    /**
     * A null list hides the label row; otherwise the row is shown, the first one to three label
     * views are made visible to match the list size, and only the first three labels are written.
     * An empty list leaves the row visible with all three labels invisible, and labels after the
     * third are ignored.
     */
    private void dealDesignerLabels(List<String> labels) {
        if (labels != null) {
            mLyDesignerLabs.setVisibility(View.VISIBLE);
            int size = labels.size();
            switch (size) {
                case 1:
                    mTvLabel1.setVisibility(View.VISIBLE);
                    mTvLabel2.setVisibility(View.INVISIBLE);
                    mTvLabel3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mTvLabel1.setVisibility(View.VISIBLE);
                    mTvLabel2.setVisibility(View.VISIBLE);
                    mTvLabel3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    mTvLabel1.setVisibility(View.VISIBLE);
                    mTvLabel2.setVisibility(View.VISIBLE);
                    mTvLabel3.setVisibility(View.VISIBLE);
                    break;
                default:
                    if(size > 3){
                        mTvLabel1.setVisibility(View.VISIBLE);
                        mTvLabel2.setVisibility(View.VISIBLE);
                        mTvLabel3.setVisibility(View.VISIBLE);
                    }
                    if (size <= 0) {
                        mTvLabel1.setVisibility(View.INVISIBLE);
                        mTvLabel2.setVisibility(View.INVISIBLE);
                        mTvLabel3.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    mTvLabel1.setText(labels.get(i));
                } else if (i == 1) {
                    mTvLabel2.setText(labels.get(i));
                } else if (i == 2) {
                    mTvLabel3.setText(labels.get(i));
                }
            }

        } else {
            mLyDesignerLabs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the large avatar in a PhotoViewDialog; with no designer or an empty photo it falls
     * back to a bundled resource URI.
     */
    private android.view.View.OnClickListener avatarClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String path = "res:///2131231439";
            if(designer != null && !TextUtils.isEmpty(designer.getPhoto())){
                path = designer.getPhoto();
            }
            new PhotoViewDialog(InfoDesignActivity.this, path).show();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * On failure only the progress indicator is cleared; the header keeps its layout defaults.
     */
    @Override
    public void getDesignerFailure() {
        hideProgress();
    }

    /**
     * These callbacks are part of IDesignerView; this screen leaves case lists and follow results
     * to its fragments and the follow button, so they are empty here.
     */
    @Override
    public void getDesignCasesFailure() {

    }

    @Override
    public void setDesignCases(HomePageCaseResult cases) {

    }

    @Override
    public void setFollow(FollowResult follow) {

    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(this);
    }

    /**
     * Compares string forms, so designerId must be turned into a string the same way the app
     * stores the logged-in user id.
     */
    private void setAttentionVisible(String desginerId) {
        if (desginerId.equals(MainApplication.getInstance().getUserId_2())) {
            mAttentionBtnView.setVisibility(View.INVISIBLE);
        } else {
            mAttentionBtnView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * offset is the selected tab index; that title gets fake-bold paint and every other title
     * plain paint, and postInvalidate redraws them.
     */
    private void setUpIndicationSize(SlidingTabLayout tabLayout, int offset) {

        int itemCount = tabLayout.getTabCount();

        for (int pos = 0; pos < itemCount; pos++) {
            TextView tmpTab = tabLayout.getTitleView(pos);
            if (offset == pos) {
                tmpTab.getPaint().setFakeBoldText(true);
            } else {
                tmpTab.getPaint().setFakeBoldText(false);
            }
        }
        tabLayout.postInvalidate();
    }

    /**
     * Pages come straight from fragmentArrayList, so count, items and titles follow that list.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private int mChildCount = 0;

        /**
         * Records the page count at each notify so that getItemPosition below answers
         * POSITION_NONE once for every existing page.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one of the recorded counts; while any remain, the pager is told
            // the fragment is gone and rebuilds it from getItem. After that the default answer is
            // returned.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentArrayList.get(position).getTitle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining overrides only add instrumentation hooks around the superclass lifecycle
        // and key handling; each keeps the superclass behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
}
