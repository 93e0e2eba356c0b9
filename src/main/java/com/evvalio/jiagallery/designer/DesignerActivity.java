/*
 * Shows a designer's profile page: it reads the designer id from the intent, builds the header
 * views and a four-tab pager of content fragments, then asks a DesignerPresenter to load the
 * designer, which answers through setDesigner or getDesignerFailure. Follow, reservation, share
 * and avatar taps lead either to presenter calls or to other screens. A follow result comes back
 * through setFollow, which posts a FollowEvent that this same screen consumes to adjust its fan
 * count. Pull-to-refresh reloads the designer and the selected tab's fragment. The activity
 * registers with EventBus in onCreate, and in onDestroy it unregisters and clears the presenter's
 * view.
 */
package com.evvalio.jiagallery.designer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.designcase.detail.HomePageCaseResult;
import com.selsavex.android.domain.designer.DesignerPresenter;
import com.selsavex.android.domain.designer.IDesignerPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designer.event.FollowEvent;
import com.evvalio.jiagallery.diary.CheckInDiaryListFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.UserFollowedActivity;
import com.evvalio.jiagallery.mine.bedesigner.NewDesignerInfoActivity;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, as the list paging listener (page index 0, page size 5), as the
 * share callback and as the pull-to-refresh handler for one designer profile.
 */
@NBSInstrumented
public class DesignerActivity extends BaseActivity implements IDesignerPresenter.IDesignerView,
        BaseRecyclerViewFragment.DealListener, ShareCallBack, PtrHandler {


    /**
     * Intent extra key for the designer id; TAB_INDEX names the tab to open first.
     */
    static final String DESIGNER_ID = "designer_id";
    static final String TAB_INDEX = "tab_index";

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays 0 unless the intent supplies an id. It is passed to every tab fragment and compared
     * with the logged-in user id to detect the user's own profile.
     */
    private int designerId;
    private IDesignerPresenter presenter;
    private TextView btnAttention;
    private JiaSimpleDraweeView avatar;
    private TextView designerName;
    private TextView serviceCity;
    private TextView attentionCount;
    private TextView fansCount;
    private TextView reservationCount;
    private TextView designConcept;
    private TextView designFee;
    private TextView selfIntroduction;
    /**
     * Null until the first successful load, so click handlers and event handlers check it before
     * use.
     */
    private Designer designer;
    private JiaSimpleDraweeView titleAvatar;
    /**
     * True only while setFollow posts its FollowEvent, which lets onEventMainThread react only to
     * this screen's own event.
     */
    private boolean postingFollowEvent;


    /**
     * Without a TAB_INDEX extra, onCreate falls back to tab 0.
     */
    public static Intent getStartIntent(Context context, int designerId) {
        Intent intent = new Intent(context, DesignerActivity.class);
        intent.putExtra(DESIGNER_ID, designerId);
        return intent;
    }

    /**
     * Kept so that setDesigner can read each tab's base title when it appends counts.
     */
    CustomFragmentPagerAdapter pagerAdapter;

    public static Intent getStartIntent(Context context, int designerId, int tabIndex) {
        Intent intent = new Intent(context, DesignerActivity.class);
        intent.putExtra(DESIGNER_ID, designerId);
        intent.putExtra(TAB_INDEX, tabIndex);
        return intent;
    }

    /**
     * Caches designerId as a string; getObjectId fills it on first use.
     */
    private String objectId;
    private TextView btnReservation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registers before any follow request can be made, so the event posted in setFollow
        // reaches this activity's own subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_designer);
        // A nonzero designer_id extra is used first, and a non-empty "data" string extra then
        // overrides it through Integer.parseInt. For example, designer_id=12 and data="34" give
        // 34. A non-numeric data value throws NumberFormatException.
        if (getIntent().getIntExtra(DESIGNER_ID, 0) != 0) {
            designerId = getIntent().getIntExtra(DESIGNER_ID, 0);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            designerId = Integer.parseInt(getIntent().getStringExtra("data"));
        }
        // Must run after designerId is settled, because the fragments receive the id when they are
        // created and the own-profile check compares it.
        initView(getIntent().getIntExtra(TAB_INDEX, 0));
        // The presenter is created after the views exist, since its callbacks such as setDesigner
        // write straight into them; it reads the id back through getDesignerId.
        presenter = new DesignerPresenter();
        presenter.setView(this);
        presenter.getDesigner();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String url = "res:///" + R.drawable.default_designer_icon;
            if (designer != null && !TextUtils.isEmpty(designer.getPhoto())) {
                url = designer.getPhoto();
            }
            PhotoViewDialog dialog = new PhotoViewDialog(DesignerActivity.this, url);
            dialog.show();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * The title-bar avatar and right-hand label appear only while the header has scrolled into its
     * sticky state, and they hide again as soon as it leaves that state.
     */
    private ScrollableLayout.OnScrollListener onScrollListener = new ScrollableLayout.OnScrollListener() {
        @Override
        public void onScroll(int currentY, int maxY) {
            if (mScrollLayout.isSticked()) {
                tvRight.setVisibility(View.VISIBLE);
                titleAvatar.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.GONE);
                titleAvatar.setVisibility(View.GONE);
            }
        }
    };


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            DesignerActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private ImageButton shareBtn;
    private ShareModel shareModel;
    /**
     * Does nothing until a designer has loaded. When getOpenAlipay() is 1 it uses the two-argument
     * intent plus the extra_open_alipay flag; otherwise it uses the four-argument form with both
     * flags false. Registered designers get the alternate title in either branch, and both
     * branches tag the source type before starting.
     */
    private final View.OnClickListener reservationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (designer != null) {
                Intent intent;
                if (designer.getOpenAlipay() == 1) {
                    intent = NewDesignReservationActivity1.getStartIntent(DesignerActivity.this,
                            designer.getUserId());
                    intent.putExtra("extra_open_alipay", true);
                    if (designer.isRegisterDesigner()) {
                        intent.putExtra("extra_title",
                                getString(R.string.ask_for_design));
                    }
                } else {
                    intent = NewDesignReservationActivity1.getStartIntent(DesignerActivity.this,
                            designer.getUserId(), false, false);
                    if (designer.isRegisterDesigner()) {
                        intent.putExtra("extra_title",
                                getString(R.string.ask_for_design));
                    }
                }
                intent.putExtra("source_from_type", 302);
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Only a logged-in user sends a follow request. Otherwise the login screen opens and nothing
     * is sent, so the user has to tap again after logging in.
     */
    private final View.OnClickListener attentionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (app.getLoginStatus()) {
                presenter.attention();
            } else {
                startActivity(new Intent(DesignerActivity.this, LoginActivity.class));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Never changes from 0; getPageIndex reports it.
     */
    private int pageIndex = 0;
    /**
     * The order of this list is the tab order: onRefreshBegin and getPageTitle cast each index to
     * a specific fragment type, so reordering it breaks those casts.
     */
    private ArrayList<ScrollAbleFragment> fragmentArrayList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ScrollableLayout mScrollLayout;
    protected PullToRefreshLayout refreshLayout;
    private TextView tvRight;


    private void initView(final int tabIndex) {
        tvRight = (TextView) findViewById(R.id.tv_right);
        titleAvatar = (JiaSimpleDraweeView) findViewById(R.id.drawee_view);
        // Both start hidden; onScrollListener shows them once the header is sticky.
        tvRight.setVisibility(View.GONE);
        titleAvatar.setVisibility(View.GONE);
        findViewById(R.id.ibtn_left).setOnClickListener(backClickListener);
        shareBtn = (ImageButton) findViewById(R.id.ibtn_right);
        shareBtn.setVisibility(View.VISIBLE);
        TypefaceIcon shareIcon = new TypefaceIcon(
                ContextCompat.getColorStateList(this, R.color.black_2d2d),
                "\ue7db",
                getResources().getDimension(R.dimen.padding_24)
        );
        TypefaceDrawable drawable = new TypefaceDrawable(shareIcon);
        shareBtn.setImageDrawable(drawable);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismissProgressDialog();
                // getShareModel() must run before the next line reads the shareModel field,
                // because that call creates the model on first use and refreshes its fields. The
                // image is the designer's photo, or null before a designer has loaded.
                getShareModel().imagePath = designer != null ? designer.getPhoto() : null;
                Intent intent = ShareActivity.getStartIntent(DesignerActivity.this,
                        shareModel);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnAttention = (TextView) findViewById(R.id.follow_btn);
        btnAttention.setOnClickListener(attentionClickListener);
        avatar = (JiaSimpleDraweeView) findViewById(R.id.user_avatar);
        avatar.setOnClickListener(avatarClickListener);
        // Tapping the small title avatar scrolls the header back to the top and, when the current
        // tab's scrollable view is a RecyclerView, moves that list back to its first item.
        titleAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mScrollLayout.scrollTo(0, 0);
                int position = tabLayout.getSelectedTabPosition();
                ScrollAbleFragment mDesignerCaseFragment = fragmentArrayList.get(position);
                View scrollableView = mDesignerCaseFragment.getScrollableView();
                if (scrollableView != null && scrollableView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) scrollableView;
                    recyclerView.scrollToPosition(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnReservation = (TextView) findViewById(R.id.reservation_btn);
        btnReservation.setOnClickListener(reservationClickListener);
        // This second reservation button opens the reservation web page in HybridActivity, with
        // query parameters built by Util for source 102.
        findViewById(R.id.reservation_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.putExtra("url", "http://gallery-wap.m.decor.example/v1.2.4/h5/reservation/new" + Util.getFreeDesignNFreeQuoteH5Params(102, ""));
                intent.setClass(DesignerActivity.this, HybridActivity.class);
                startActivityForResult(intent, -1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // On the user's own profile the follow and reservation buttons become INVISIBLE, which
        // keeps their layout space. The check compares the stored user id string with designerId
        // as text, e.g. "34" against 34.
        if (!TextUtils.isEmpty(app.getUserId_2()) && app.getUserId_2().equals(String.valueOf(getDesignerId()))) {
            btnAttention.setVisibility(View.INVISIBLE);
            btnReservation.setVisibility(View.INVISIBLE);
        }
        designerName = (TextView) findViewById(R.id.user_name);
        serviceCity = (TextView) findViewById(R.id.cityText);
        attentionCount = (TextView) findViewById(R.id.follow_count);
        fansCount = (TextView) findViewById(R.id.fans_count);

        reservationCount = (TextView) findViewById(R.id.reservation_count);
        designConcept = (TextView) findViewById(R.id.design_concept);
        TextView designConceptLabel = (TextView) findViewById(R.id.design_concept_label);
        // Converts 11sp to pixels for the icons of the two section labels, so they scale with the
        // font size setting.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                11, getResources().getDisplayMetrics());
        ColorStateList colorStateList = getResources().
                getColorStateList(R.color.txt_light_gray);
        TypefaceIcon conceptIcon = new TypefaceIcon(colorStateList,
                "\ue80c", iconSize);
        designConceptLabel.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(conceptIcon)
                , null, null, null);
        designFee = (TextView) findViewById(R.id.design_fee);
        selfIntroduction = (TextView) findViewById(R.id.self_introduction);
        TextView selfIntroductionLabel = (TextView) this.findViewById(R.id.self_introduction_label);
        TypefaceIcon selfIntroductionIcon = new TypefaceIcon(colorStateList,
                "\ue85e", iconSize);
        selfIntroductionLabel.setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(selfIntroductionIcon), null, null, null);
        refreshLayout = (PullToRefreshLayout) this.findViewById(R.id.refresh_layout);
        // This activity decides whether a pull may start and what a refresh reloads.
        refreshLayout.setPtrHandler(this);
        mScrollLayout = (ScrollableLayout) this.findViewById(R.id.scrollableLayout);
        mScrollLayout.setOnScrollListener(onScrollListener);

        //装载Fragment
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) this.findViewById(R.id.tabs);

        // Positions 0 to 3 are cases, show-home, strategy and check-in diary, and every fragment
        // gets the same designer id.
        fragmentArrayList.add(DesignerCaseFragment.newInstance(designerId));
        fragmentArrayList.add(DesignerShowHomeFragment.newInstance(designerId + ""));
        fragmentArrayList.add(DesignerStrategyFragment.newInstance(String.valueOf(designerId)));
        fragmentArrayList.add(CheckInDiaryListFragment.newInstance(String.valueOf(designerId), true));
        // A limit equal to the page count keeps all four pages alive, so the fragments in
        // fragmentArrayList stay the ones that are shown.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentArrayList);
        viewPager.setAdapter(pagerAdapter);
        // The header scrolls together with whichever fragment is registered as the current
        // container; it starts with tab 0 and the tab listener updates it.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentArrayList.get(0));
        tabLayout.setupWithViewPager(viewPager);
        // This listener both moves the pager and switches the header's scroll target to the
        // fragment at the same position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentArrayList.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The requested starting tab; ViewPager clamps values outside 0 to 3.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public int getDesignerId() {
        return designerId;
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    /**
     * Reports not followed until a designer has loaded.
     */
    @Override
    public boolean isAttention() {
        return designer != null && designer.isFollowed();
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Ends the refresh indicator even when the result is null; a null designer leaves every view
     * and the stored designer as they were.
     */
    @Override
    public void setDesigner(Designer designer) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (designer == null) {
            return;
        }
        this.designer = designer;
        avatar.setImageUrl(designer.getPhoto());
        titleAvatar.setImageUrl(designer.getPhoto());
        designerName.setText(designer.getAccountName());
        // Commas in the service city list become spaces, e.g. "A,B" is shown as "A B". The parent
        // click listeners below are set again on every load.
        serviceCity.setText(designer.getServeCity().replace(",", " "));
        attentionCount.setText(String.valueOf(designer.getFollowingCount()));
        ((View) attentionCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(UserFollowedActivity.getStartIntent(DesignerActivity.this,
                        designerId + ""));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        fansCount.setText(String.valueOf(designer.getFollowCount()));
        ((View) fansCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(UserFollowedActivity.getStartIntent(DesignerActivity.this,
                        designerId + "", 1));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Counts over 99 are capped for display: 150 shows "99+" and 99 shows "99".
        int reservationTime = designer.getReservationCount();
        if (reservationTime > 99) {
            reservationCount.setText("99+");
        } else {
            reservationCount.setText("" + String.valueOf(reservationTime));
        }
        // An empty concept hides its view; otherwise the text folds to 3 lines with an expand
        // link.
        if (TextUtils.isEmpty(designer.getDesignConcept())) {
            designConcept.setVisibility(View.GONE);
        } else {
            designConcept.setVisibility(View.VISIBLE);
            setExpandAbleText(designConcept, designer.getDesignConcept(), 3);
        }
        // The main button and the sticky title label both reflect the same follow type.
        renderFollowBtn(designer.getFollowType());
        renderTvRight(designer.getFollowType());
        // The fee row is hidden when the range is empty or exactly "0~0"; otherwise the range is
        // formatted into the per-square-metre string.
        if ("0~0".equals(designer.getDesignFeeRange()) || TextUtils.isEmpty(designer.getDesignFeeRange())) {
            ((View) designFee.getParent()).setVisibility(View.GONE);
        } else {
            ((View) designFee.getParent()).setVisibility(View.VISIBLE);
            designFee.setText(getString(R.string.rmb_per_one_square_meter, designer.getDesignFeeRange()));
        }

        if (TextUtils.isEmpty(designer.getDescription())) {
            selfIntroduction.setVisibility(View.GONE);
        } else {
            selfIntroduction.setVisibility(View.VISIBLE);
            setExpandAbleText(selfIntroduction, designer.getDescription(), 3);
        }
        // Each tab label is rebuilt from the adapter's base title rather than the current tab
        // text, so repeated loads do not stack counts, e.g. base title plus "(12)".
        tabLayout.getTabAt(0).setText(pagerAdapter.getPageTitle(0) + "(" + designer.getCaseCount() + ")");
        tabLayout.getTabAt(1).setText(pagerAdapter.getPageTitle(1) + "(" + designer.getShowHomeCount() + ")");
        tabLayout.getTabAt(2).setText(pagerAdapter.getPageTitle(2) + "(" + designer.getStrategyCount() + ")");
        tabLayout.getTabAt(3).setText(pagerAdapter.getPageTitle(3) + "(" + designer.getLiveDiaryAmount() + ")");

    }

    /**
     * On failure only the refresh indicator stops; the views keep whatever they showed before.
     */
    @Override
    public void getDesignerFailure() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    private View.OnClickListener updateUserInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            DesignerActivity.this.startActivity(new Intent(getContext(), NewDesignerInfoActivity.class));
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void setDesignCases(HomePageCaseResult result) {

    }

    /**
     * The button and title label update before the null check, so they change even if the designer
     * has not loaded. The event, toast and coin report happen only after a load.
     */
    @Override
    public void setFollow(FollowResult result) {
        int followType = result.getFollowType();
        renderFollowBtn(followType);
        renderTvRight(followType);
        if (designer == null) {
            return;
        }
        // The flag works because the default EventBus thread mode delivers events synchronously on
        // the posting thread, so onEventMainThread runs between these two assignments.
        postingFollowEvent = true;
        EventBus.getDefault().post(new FollowEvent(result.getFollowType()));
        postingFollowEvent = false;
        // A positive follow type shows the followed toast and reports the follow action with the
        // user id and object id; zero or negative shows the unfollowed toast.
        if (result.getFollowType() > 0) {
            new PromptToast(this).setText(getString(R.string.followed_it));
            RequestUtil.userGoldCoinsApi(String.valueOf(getUserId_2()), "XW00021", getObjectId(), getString(R.string.follow_up));
        } else {
            new PromptToast(this).setText(getString(R.string.unfollowed_it));
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "designer_card_detail";
    }

    /**
     * getFollowStr returns empty for types other than 0, 1 and 2, and in that case the button
     * keeps its old text. The selected state still follows the sign of the type.
     */
    private void renderFollowBtn(int followType) {
        String followBtn = getFollowStr(followType);
        if (btnAttention != null && !TextUtils.isEmpty(followBtn)) {
            btnAttention.setText(followBtn);
        }
        if (followType > 0) {

            btnAttention.setSelected(true);
        } else {
            btnAttention.setSelected(false);
        }
    }

    /**
     * Creates the model once and refreshes its fields on every call. The user id is overwritten
     * only when non-empty, and the description is set only once a designer has loaded, so earlier
     * values can remain.
     */
    public ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "设计师个人主页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // The share link ends with the object id, which is the designer id as text.
        shareModel.shareUrl = "http://share.decor.example/user-index/designer/" + getObjectId();
        shareModel.title = getString(R.string.designer_share_prompt);
        if (designer != null) {
            shareModel.description = String.format("火速围观%s的最新家装案例", designer.getAccountName());
        }

        return shareModel;
    }


    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFailed(MSG msg) {

    }

    /**
     * Caches on first call the decimal string of designerId, e.g. 34 becomes "34".
     */
    @Override
    protected String getObjectId() {
        if (objectId == null) {
            objectId = String.valueOf(getDesignerId());
        }
        return objectId;
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(this);
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void dismissProgressDialog() {
        hideProgress();
    }

    @Override
    public void getDesignCasesFailure() {

    }

    @Override
    public void showBottomButton() {

    }

    @Override
    public void hideBottomButton() {

    }

    /**
     * A fixed page size of 5 reported to callers of this view.
     */
    @Override
    public int getPageSize() {
        return 5;
    }

    @Subscribe
    public void onEventMainThread(FollowEvent event) {
        // Moves the fan count by one for the event this screen posts in setFollow instead of
        // refetching, e.g. 10 becomes 11 on follow and 9 on unfollow.
        if (!postingFollowEvent || designer == null) {
            // Events posted by other screens, or arriving before a designer has loaded, are
            // ignored.
            return;
        }
        if (event.followType > 0) {
            designer.setFollowCount(designer.getFollowCount() + 1);
        } else {
            designer.setFollowCount(designer.getFollowCount() - 1);
        }
        // Keeps the followed flag and follow type in step with the count, so isAttention and later
        // renders agree with the new state.
        designer.setFollowed(event.followType > 0);
        designer.setFollowType(event.followType);
        fansCount.setText(String.valueOf(designer.getFollowCount()));
    }

    @Subscribe
    public void onEvent(ShareEvent event) {
        // Records a share action only when the share event names this activity class, which
        // ignores shares started from other screens.
        if (getClass().getName().equals(event.getShareActivityName())) {
            track.trackUserAction(
                    "Share_Case",
                    setObjectInfo(new Attachment().putEntity("designer_detail").putObjectId(getObjectId()))
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity and stops event delivery after
        // destruction.
        presenter.setView(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the scrollable layout allows it.
        return mScrollLayout.canPtr();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Always reloads the designer. Tabs 0 to 2 also refresh their own fragment, while tab 3
        // only gets the designer reload.
        presenter.getDesigner();
        int position = tabLayout.getSelectedTabPosition();
        switch (position) {
            case 0:
                DesignerCaseFragment mDesignerCaseFragment = (DesignerCaseFragment) fragmentArrayList.get(position);
                mDesignerCaseFragment.onRefresh();
                break;
            case 1:
                DesignerShowHomeFragment mDesignerShowHomeFragment = (DesignerShowHomeFragment) fragmentArrayList.get(position);
                mDesignerShowHomeFragment.onRefresh();
                break;
            case 2:
                DesignerStrategyFragment mDesignerStrategyFragment = (DesignerStrategyFragment) fragmentArrayList.get(position);
                mDesignerStrategyFragment.onRefresh();
                break;
        }
    }

    /**
     * Shows the text folded to maxShowLines lines with an "expand all" link that reveals the full text.
     */
    private void setExpandAbleText(final TextView tv, String text, final int maxShowLines) {
        // Empty text leaves the TextView unchanged.
        if (!TextUtils.isEmpty(text)) {
            // Slot 0 holds the folded text that is shown and slot 1 the full text. They sit in
            // arrays so the anonymous spans and the Runnable can replace them.
            final SpannableStringBuilder[] spannable = new SpannableStringBuilder[]{
                    new SpannableStringBuilder(text),
                    new SpannableStringBuilder(text)};
            final ClickableSpan[] spans = new ClickableSpan[2];

            // Spans the whole expanded text. Clicking anywhere on it shows slot 0 again, which
            // folds the text back; it is drawn light gray without underline.
            spans[0] = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.txt_light_gray));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    tv.setText(spannable[0]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            // The green expand link: clicking it marks the full text with spans[0] so it can be
            // folded again, then shows that full text.
            spans[1] = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_42bd56));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    widget.setOnClickListener(null);
                    spannable[1].setSpan(spans[0], 0, spannable[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannable[1]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            tv.setText(spannable[0]);
            // Posted so it runs after layout, when getLineCount and getLayout reflect the real
            // width.
            tv.post(new Runnable() {
                @Override
                public void run() {

                    if (tv.getLineCount() > maxShowLines) {
                        tv.setOnClickListener(null);
                        int endIndex = tv.getLayout().getLineEnd(maxShowLines - 1);
                        String replaceStr = "..." + "展开全部";
                        int replayLength = "...".length() + "展开全部".length();
                        int spannableLength = spannable[0].length();
                        // Clamped to 0 so short text cannot give a negative index.
                        int replaceStart = Math.max(0, endIndex - replayLength);
                        if (replaceStart <= spannableLength) {
                            spannable[0] = spannable[0].replace(
                                    replaceStart,
                                    spannableLength,
                                    replaceStr
                            );
                            spannable[0].setSpan(
                                    spans[1],
                                    replaceStart + "...".length(),
                                    replaceStart + replayLength,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv.setText(spannable[0]);
                    }
                }
            });
            // LinkMovementMethod is what makes the ClickableSpan taps reach their onClick.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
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


    /**
     * On the user's own profile the title label opens the profile editing screen; for other
     * designers it shows the follow label and uses the same follow click as the main button.
     */
    private void renderTvRight(int type) {
        if (String.valueOf(designerId).equals(app.getUserId_2())) {
            tvRight.setText("修改信息");
            tvRight.setOnClickListener(updateUserInfoClick);
        } else {
            String followStr = getFollowStr(type);
            tvRight.setText(followStr);
            tvRight.setOnClickListener(attentionClickListener);
        }

    }

    /**
     * Maps follow type 0, 1 and 2 to their labels; any other value gives an empty string.
     */
    private String getFollowStr(int type) {
        String followStr = "";
        switch (type) {
            case 0:
                followStr = "关注";
                break;
            case 1:
                followStr = "已关注";
                break;
            case 2:
                followStr = "互相关注";
                break;
        }
        return followStr;
    }


    @Override
    public void showTabName(String tabName, int count) {

    }

    /**
     * Pages come from the fixed fragment list, so getItem returns the same instances and never
     * builds new ones.
     */
    private static class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private int mChildCount = 0;

        ArrayList<ScrollAbleFragment> fragmentList;

        public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<ScrollAbleFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * Records the page count so the next getItemPosition calls return POSITION_NONE. The pager
         * then rebuilds each page once before default positioning resumes.
         */
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        /**
         * Each position is cast to the fragment type placed there in initView, and the title comes
         * from that fragment; positions above 3 return an empty string.
         */
        public CharSequence getPageTitle(int position) {
            String tabName = "";
            switch (position) {
                case 0:
                    DesignerCaseFragment fragment = (DesignerCaseFragment) getItem(position);
                    return fragment.getTitle();
                case 1:
                    DesignerShowHomeFragment designerShowHomeFragment = (DesignerShowHomeFragment) getItem(position);
                    return designerShowHomeFragment.getTitle();
                case 2:
                    DesignerStrategyFragment designerStrategyFragment = (DesignerStrategyFragment) getItem(position);
                    return designerStrategyFragment.getTitle();
                case 3:
                    CheckInDiaryListFragment checkInDiaryListFragment = (CheckInDiaryListFragment) getItem(position);
                    return checkInDiaryListFragment.getTitle();
            }
            return tabName;
        }
    }

}
