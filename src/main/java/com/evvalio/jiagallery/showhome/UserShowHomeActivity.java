/*
 * Shows one user's home page: a header with avatar, name, city and follow and fan counts above two
 * paged tabs, plus follow, share and edit-profile actions. onCreate reads the owner id and display
 * hints from the intent, builds the views, then asks ShowHomePresenter for the owner's data. The
 * presenter answers through setResponse with either an owner result or a follow result, and each
 * one redraws the header and the follow controls. followType is the shared state: the intent or
 * the server sets it, renderFollowBtn and renderTvRight draw it, and attentionClick sends it back
 * to the presenter. Pull-to-refresh repeats the owner request, and the scroll listener moves the
 * avatar and right-hand action into the title bar once the header sticks.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.selsavex.android.data.entity.FollowResult;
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
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designer.PhotoViewDialog;
import com.evvalio.jiagallery.diary.CheckInDiaryListFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.evvalio.jiagallery.mine.user.MineInfoActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 晒家首页
 */

@NBSInstrumented
public class UserShowHomeActivity extends BaseActivity implements IShowHomePresenter.IShowHomeView, PtrHandler {

    public NBSTraceUnit _nbs_trace;

    /**
     * Id of the profile owner; compared with the logged-in id to choose owner controls (edit info,
     * no follow button) or visitor controls (follow button and follow label).
     */
    private String userId;
    private String userName;
    private String avatar;
    protected ShowHomePresenter showHomePresenter;
    protected PullToRefreshLayout refreshLayout;
    private JiaSimpleDraweeView draweeView;
    private TextView tvUserName;
    private TextView tvCity;
    private TextView tvFollowCount;
    private TextView tvFansCount;
    private ViewPager viewPager;

    private TabLayout tabLayout;
    private TextView tvRight;


    private ScrollableLayout mScrollLayout;
    protected JiaProgressBar progressBar;

    /**
     * Follow relation to the owner: getFollowStr has labels for 0, 1 and 2, and -1 means not known
     * yet; any value above 0 marks the button selected and makes the next click ask the presenter
     * to undo the follow.
     */
    private int followType = -1;
    /**
     * Page to show first, from the intent; 0 when the extra is absent.
     */
    private int tabIndex = 0;
    ShowHomeFragmentPagerAdapter pagerAdapter;

    private TextView careBtn;
    private ImageButton shareBtn;
    private JiaSimpleDraweeView titleAvatar;
    /**
     * Page fragments in tab order (owner list at 0, check-in diary at 1); the adapter, the tab
     * listener and the title-avatar click all index this list by tab position, so the order must
     * match the tabs.
     */
    private ArrayList<ScrollAbleFragment> fragmentArrayList = new ArrayList<>();

    /**
     * Builds the request body for the owner query from the owner id and the logged-in id; onCreate
     * and onRefreshBegin both send it.
     */
    public String getJson1() {
        HashMap<String, String> params = new HashMap<>();
        params.put("owner_id", userId);
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(params);
    }

    /**
     * Extra keys shared by the factories and onCreate; onCreate also reads the followType key,
     * which neither factory here writes, so it falls back to -1.
     */
    private static String intent_key_userId = "userId";
    private static String intent_key_avatar = "avatar";
    private static String intent_key_username = "username";
    private static String intent_key_followType = "followType";
    private static String intent_key_tabIndex = "tabIndex";

    public static Intent getStartIntent(Context context, String userId, String avatar, String userName) {
        Intent intent = new Intent(context, UserShowHomeActivity.class);
        intent.putExtra(intent_key_userId, userId);
        intent.putExtra(intent_key_avatar, avatar);
        intent.putExtra(intent_key_username, userName);
        return intent;
    }

    /**
     * Same intent as the four-argument factory plus the page to open, which initViews applies
     * through viewPager.setCurrentItem.
     */
    public static Intent getStartIntent(Context context, String userId, String avatar, String userName, int tabInex) {
        Intent intent = getStartIntent(context, userId, avatar, userName);
        intent.putExtra(intent_key_tabIndex, tabInex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_homepage);
        showHomePresenter = new ShowHomePresenter();
        showHomePresenter.setView(this);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Progress stays up until setResponse hides it on the first reply.
        showProgress();
        // Extras must be read before initViews, which uses userId, avatar, userName, followType
        // and tabIndex to build and fill the views.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(intent_key_userId);
            userName = intent.getStringExtra(intent_key_username);
            avatar = intent.getStringExtra(intent_key_avatar);
            followType = intent.getIntExtra(intent_key_followType, -1);
            tabIndex = intent.getIntExtra(intent_key_tabIndex, 0);
        }
        initViews();
        // renderTvRight runs after initViews because tvRight is only bound there; it draws the
        // intent's followType until the server reply replaces it.
        showHomePresenter.showHomeIndexRequestWithOwner(getJson1());
        renderTvRight();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void setResponse(Object object) {
        hideProgress();
        // Ends a pull-to-refresh that onRefreshBegin started; on the first load nothing is
        // refreshing, so this is skipped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (object instanceof ShowHomeOwnerResult) {
            ShowHomeOwnerResult response = (ShowHomeOwnerResult) object;
            if (null != response) {
                // Counts are capped for display: a following count of 12345 is shown as "9999".
                int followCount = response.getFollowingCount();
                if (followCount > 9999) {
                    followCount = 9999;
                }
                tvFollowCount.setText(followCount + "");
                int followedCount = response.getFollowCount();
                if (followedCount > 9999) {
                    followedCount = 9999;
                }
                tvFansCount.setText(followedCount + "");
                // The server's follow type replaces whatever came in the intent, and both follow
                // controls are redrawn from it.
                followType = response.getFollowType();
                renderFollowBtn(followType);
                renderTvRight();
                userName = response.getUserName();
                String city = response.getCity();
                tvCity.setText(city);
                tvUserName.setText(userName);
                draweeView.setImageUrl(response.getUserPhoto());
                titleAvatar.setImageUrl(response.getUserPhoto());
            }
        } else if (object instanceof FollowResult) {
            FollowResult response = (FollowResult) object;
            if (null != response) {
                followType = response.getFollowType();
                renderFollowBtn(followType);
                renderTvRight();
            }
        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(this);

        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(onScrollListener);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Two pages in a fixed order; offscreen limit equal to the list size keeps both fragments
        // alive while the user switches tabs.
        fragmentArrayList.add(UserShowHomeListFragment.newInstance(userId));
        fragmentArrayList.add(CheckInDiaryListFragment.newInstance(userId, false));

        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        pagerAdapter = new ShowHomeFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tells the scrollable layout which page's list to coordinate with; the tab listener
        // updates it on each tab change.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentArrayList.get(0));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager and the scroll layout's current container in step with the
                // tapped tab, casting the fragment from the same list position.
                viewPager.setCurrentItem(tab.getPosition());
                mScrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentArrayList.get(tab.getPosition()));
                track.trackButton("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // getDimension returns pixels; the cast truncates, so 10.5px becomes 10px of margin on
        // each side of each tab.
        float space = getResources().getDimension(R.dimen.padding_10);
        setIndicator(tabLayout, (int) space, (int) space);


        progressBar = (JiaProgressBar) findViewById(R.id.progressbar);
        tvRight = (TextView) findViewById(R.id.tv_right);
        //判断当前登錄用戶是否是主人
        if (userId.equals(app.getUserId_2())) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        titleAvatar = (JiaSimpleDraweeView) findViewById(R.id.drawee_view);
        // The title avatar stays hidden until the header sticks; onScrollListener shows it then.
        titleAvatar.setVisibility(View.GONE);

        //分享按钮
        shareBtn = (ImageButton) findViewById(R.id.ibtn_right);
        shareBtn.setVisibility(View.VISIBLE);

        TypefaceDrawable drawable = new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(UserShowHomeActivity.this, R.color.black_2d2d), "\ue7db", getResources().getDimension(R.dimen.padding_24)));

        shareBtn.setImageDrawable(drawable);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ShareModel shareModel = getShareModel1();
                // The share image uses the avatar URL from the intent, while the title and link
                // come from getShareModel1.
                shareModel.imagePath = avatar;
                Intent cintent = ShareActivity.getStartIntent(UserShowHomeActivity.this, shareModel);
                startActivity(cintent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 用户信息部分
        draweeView = (JiaSimpleDraweeView) findViewById(R.id.user_avatar);
        tvUserName = (TextView) findViewById(R.id.user_name);
        tvFansCount = (TextView) findViewById(R.id.fans_count);
        tvFollowCount = (TextView) findViewById(R.id.follow_count);
        draweeView.setOnClickListener(avatarClickListener);
        titleAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the title avatar scrolls the header back to the top and, if the selected
                // page's scrollable view is a RecyclerView, jumps its list to the first item.
                mScrollLayout.scrollTo(0, 0);
                int index = tabLayout.getSelectedTabPosition();
                View contentView = fragmentArrayList.get(index).getScrollableView();
                if (null != contentView && contentView instanceof RecyclerView) {
                    ((RecyclerView) contentView).scrollToPosition(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((View) tvFollowCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The following row and the fans row open the same screen for this owner, passing
                // 0 and 1 respectively.
                startActivity(UserFollowedActivity.getStartIntent(UserShowHomeActivity.this, userId, 0));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ((View) tvFansCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(UserFollowedActivity.getStartIntent(UserShowHomeActivity.this, userId, 1));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvCity = (TextView) findViewById(R.id.cityText);

        // The button starts as an unselected follow button; renderFollowBtn then applies the
        // intent's followType, which for -1 leaves this default text.
        careBtn = (TextView) findViewById(R.id.follow_btn);
        careBtn.setBackgroundResource(R.drawable.bg_btn_attention);
        careBtn.setTextColor(getResources().getColorStateList(R.color.text_color_btn_attention));
        careBtn.setGravity(Gravity.CENTER);
        careBtn.setPadding(0, 0, 0, 0);
        careBtn.setVisibility(View.VISIBLE);
        careBtn.setText(R.string.follow);
        careBtn.setSelected(false);
        careBtn.setOnClickListener(attentionClick);
        renderFollowBtn(followType);

        // Owners cannot follow themselves, so the button is hidden on the logged-in user's own
        // page.
        if (null != userId && userId.equals(app.getUserId_2())) {
            careBtn.setVisibility(View.GONE);
        } else {
            careBtn.setVisibility(View.VISIBLE);
        }
        draweeView.setImageUrl(avatar);
        titleAvatar.setImageUrl(avatar);
        tvUserName.setText(userName);
        // Applied after the adapter is set so that the requested page exists.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public String getJson() {
        HashMap<String, String> params = new HashMap<>();
        params.put("owner_id", userId);
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        return Util.objectToJson(params);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return mScrollLayout.canPtr();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh resends the owner request; setResponse ends the refresh animation when the reply
        // arrives.
        showHomePresenter.showHomeIndexRequestWithOwner(getJson1());
    }

    /**
     * Serves the fragments straight from fragmentArrayList, so the adapter holds no list of its
     * own.
     */
    private class ShowHomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Number of getItemPosition calls still to answer with POSITION_NONE after a data change.
         */
        private int mChildCount = 0;

        public ShowHomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged with two pages, mChildCount is 2, so the next two calls
            // return POSITION_NONE and the pager rebuilds both pages; later calls fall back to the
            // default answer.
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
     * Text changes only when getFollowStr knows the type, so -1 keeps the current label; selection
     * is on for 1 and 2 and off for 0 and -1.
     */
    private void renderFollowBtn(int followType) {
        String followStr = getFollowStr(followType);
        if (null != careBtn && !TextUtils.isEmpty(followStr)) {
            careBtn.setText(followStr);
        }
        if (followType > 0) {
            careBtn.setSelected(true);
        } else {
            careBtn.setSelected(false);
        }
    }

    /**
     * Maps 0, 1 and 2 to their labels; any other value gives an empty string, which callers treat
     * as "no label".
     */
    private String getFollowStr(int followType) {
        String followStr = "";
        switch (followType) {
            case 0:
                followStr = "关注";
                break;
            case 1:
                followStr = "已关注";
                break;
            case 2:
                followStr = "互相关注";
                break;
            default:
                break;
        }
        return followStr;
    }

    /**
     * For the owner the right-hand text opens the profile editor; for a visitor it shows the
     * follow label and acts as a second follow button sharing attentionClick.
     */
    private void renderTvRight() {
        if (null != userId && userId.equals(app.getUserId_2())) {
            tvRight.setText("修改信息");
            tvRight.setOnClickListener(updateUserInfoClick);
        } else {
            tvRight.setText(getFollowStr(followType));
            tvRight.setOnClickListener(attentionClick);
        }
    }

    private ScrollableLayout.OnScrollListener onScrollListener = new ScrollableLayout.OnScrollListener() {
        @Override
        public void onScroll(int currentY, int maxY) {
            // Once the header sticks, the avatar and the right-hand action appear in the title
            // bar; when it unsticks, the avatar hides, and tvRight hides only for visitors because
            // owners keep the edit link visible at all times.
            if (mScrollLayout.isSticked()) {
                tvRight.setVisibility(View.VISIBLE);
                titleAvatar.setVisibility(View.VISIBLE);
            } else {
                if (!userId.equals(app.getUserId_2())) {
                    tvRight.setVisibility(View.GONE);
                }
                titleAvatar.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener attentionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Logged-out users are sent to login instead; otherwise the request says whether a
            // follow currently exists (followType above 0), and the FollowResult reply redraws
            // both follow controls.
            if (app.getLoginStatus()) {
                showProgress();
                showHomePresenter.attention(userId, followType > 0);
            } else {
                startActivity(new Intent(UserShowHomeActivity.this, LoginActivity.class));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener updateUserInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            startActivityForResult(new Intent(UserShowHomeActivity.this, MineInfoActivity.class), -1);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The enlarged photo uses the avatar URL from the intent, not the one the server
            // returned.
            PhotoViewDialog dialog = new PhotoViewDialog(UserShowHomeActivity.this, avatar);
            dialog.show();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Subscribe
    public void onEvent(ShareEvent shareEvent) {
    }

    /**
     * Builds the share content for this owner; the title and description use userName, which the
     * owner reply overwrites, so they match the server name once it has arrived.
     */
    public ShareModel getShareModel1() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        // The sharer's id is attached only when a logged-in id exists.
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            shareModel.userId = app.getUserId_2();
        }
        shareModel.shareUrl = "http://share.example/user-index/customer/" + userId;
        shareModel.title = String.format("快来看看%s在大象家秀上晒的家中美图吧", userName);
        shareModel.description = String.format("快来看看%s在大象家秀上晒的家中美图吧", userName);
        return shareModel;
    }

    /**
     * 通过反射给TabLayout指示器设置宽度,
     *
     * @param tabs        TabLayout
     * @param leftDip     左边距（单位：px）
     * @param rightDip    右边距（单位：px）
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The strip holding the tab views is a private field, so reflection tries one field
            // name and then the other.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            // Design support 28 names the strip "slidingTabIndicator".
            try {
                tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        }

        tabStrip.setAccessible(true);
        LinearLayout ll = null;
        try {
            ll = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each tab view gets width 0 and weight 1, so the tabs share the strip equally, and the
        // margins then narrow every tab by left plus right pixels.
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(leftDip, 0, rightDip, 0);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are dropped and the presenter's reference to this view is cleared after
        // destruction; EventBus unregistration balances the register in onCreate.
        attentionClick = null;
        updateUserInfoClick = null;
        avatarClickListener = null;
        draweeView.setOnClickListener(null);
        titleAvatar.setOnClickListener(null);
        tvRight.setOnClickListener(null);
        showHomePresenter.setView(null);
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page id this activity returns through getPageId.
        return "user_card_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the following lifecycle overrides wrap each framework call with begin and end
        // trace calls and otherwise keep the default behaviour.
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
