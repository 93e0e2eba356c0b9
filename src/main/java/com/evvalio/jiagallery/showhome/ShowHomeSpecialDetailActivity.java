/*
 * Shows the detail page of one show-home campaign whose id arrives in the "extra_id" intent extra.
 * onCreate wires the toolbar, a two-tab pager, the collapsible intro and scroll effects, then asks
 * the presenter for details. The presenter answers through setDetailInfo, which stores the
 * campaign entity and runs initView to fill the header, reward badges and intro text. A hidden
 * measuring TextView decides whether the intro is cut to three lines, and a global layout listener
 * resizes the app bar whenever the intro's height changes. Clicks on the floating button and the
 * share button go through onClick, and a SpecialPostEvent posted on EventBus switches to the
 * second tab.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialDetailResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.showhome.IShowHomeSpecialDetailPresenter;
import com.selsavex.android.domain.showhome.ShowHomeSpecialDetailPresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.events.SpecialPostEvent;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.NoScrollViewPager;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view callback target and as the click listener for the floating post
 * button and the share button.
 */
@NBSInstrumented
public class ShowHomeSpecialDetailActivity extends BaseActivity implements IShowHomeSpecialDetailPresenter.IShowHomeSpecialDetailView, View.OnClickListener{

    @Override
    public void showFailedToast() {

    }

    @Override
    public void setDetailInfo(ShowHomeSpecialDetailResult result) {
        if(result == null)
            return;
        detailResult = result.getShowHomeCampaign();
        initView();
    }

    @Override
    public void setShowHomeList(ShowHomeSearchResult result) {
    }

    /**
     * Keeps fragments and titles in two parallel lists, so each addFragment call makes position i
     * map to the i-th fragment and the i-th title.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }


    /**
     * Campaign id from the intent; it feeds the tab fragments, the request JSON, getObjectId and
     * the photo picker extra.
     */
    private String showHomeId;
    /**
     * Measuring view that holds the full description; its line count and layout decide whether and
     * where the intro is truncated.
     */
    private TextView forTest;
    private TextView tvIntro;
    private TextView expandTv;
    private NoScrollViewPager viewPager;
    private BaseViewHolder viewHolder;
    ShowHomeSpecialDetailPresenter presenter;
    private ShowHomeSpecialDetailResult.ShowHomeSpecialDetailEntity detailResult;


    /**
     * True while the full description is shown; flipped on each expand-button click.
     */
    private boolean hasExpanded = false;

    private View floatView;

    /**
     * Text appended as a link; its five '#' characters sit at offsets 1 to 5 and are covered by
     * the link icon in initIntroView, and its length is 13.
     */
    private final String hint = " ##### 戳这里有惊喜";

    /**
     * Intro height seen on the previous layout pass, so each pass can add only the change to the
     * app bar height; it is first read before any layout, when getHeight returns 0.
     */
    private int lastHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The inflated root is kept so BaseViewHolder can look up the header views by id.
        View rootView = getLayoutInflater().inflate(R.layout.activity_coodinate_viewpager,null,false);
        setContentView(rootView);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        viewHolder = new BaseViewHolder(rootView);
        // Read before setupViewPager, because both tab fragments are created with this id.
        showHomeId = getIntent().getStringExtra("extra_id");

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        View tranbar = findViewById(R.id.tranbar);

        // From API 23 the status bar is hidden and the tranbar placeholder is shown in its place;
        // older versions drop the placeholder.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarHid(this);
            tranbar.setVisibility(View.VISIBLE);
        } else {
            tranbar.setVisibility(View.GONE);
        }
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);

        if (viewPager != null) {
            setupViewPager(viewPager);
            final SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
            tabLayout.setViewPager(viewPager);
            // Only page selection matters here: it restyles the tab titles so the chosen one looks
            // selected.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    setUpIndicationSize(tabLayout, position);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.setCurrentItem(0);
            // Called directly because selecting page 0 on a pager already at page 0 does not
            // notify the page listener, so the first tab would otherwise stay unstyled.
            setUpIndicationSize(tabLayout, 0);
        }
        floatView = findViewById(R.id.float_btn);
        floatView.setOnClickListener(this);

        final LinearLayout layoutIntro = (LinearLayout) findViewById(R.id.introduce_layout);
        lastHeight = layoutIntro.getHeight();
        forTest = (TextView) findViewById(R.id.textview_forTest);
        tvIntro = (TextView) findViewById(R.id.introduce);
        expandTv = (TextView) findViewById(R.id.expand_btn);

        // Each pass adds the intro's height change to the app bar's layout height; for example,
        // with an app bar of 600, lastHeight 120 and a current height of 200, the app bar becomes
        // 680. The listener removes itself once two passes in a row report the same height.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                int currentHeight = layoutIntro.getHeight();
                View appBar = findViewById(R.id.appbar);
                ViewGroup.LayoutParams params = appBar.getLayoutParams();
                params.height = params.height - lastHeight + currentHeight;
                appBar.setLayoutParams(params);
                if (lastHeight == currentHeight) {
                    layoutIntro.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                lastHeight = currentHeight;
            }

        };
        layoutIntro.getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener);

        expandTv.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Expanded shows the full description; collapsed shows subContent, the truncated
                // text built in initView.
                hasExpanded = !hasExpanded;
                if (hasExpanded) {
                    expandTv.setText("收起");
                    expandTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_up, 0, 0, 0);
                    if(detailResult!=null&&detailResult.getDescription()!=null){
                        initIntroView(detailResult.getDescription());
                    }
                } else {
                    expandTv.setText("展开");
                    expandTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrow_down, 0, 0, 0);
                    if(subContent!=null){
                        initIntroView(subContent);
                    }
                }
                // Re-registered after each toggle, since the listener removed itself once the
                // previous height settled; the new text changes the intro height again.
                layoutIntro.getViewTreeObserver()
                        .addOnGlobalLayoutListener(globalLayoutListener);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final android.widget.LinearLayout titleLay = (android.widget.LinearLayout) findViewById
                (R.id.layout_title);
        final android.widget.LinearLayout titleLay1 = (android.widget.LinearLayout) findViewById
                (R.id.layout_title1);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsing reports negative offsets, so the absolute value is the distance
                // scrolled.
                int moveY = Math.abs(verticalOffset);//移动的距离
                // Up to 156 px the share and back icons are white, beyond that black; exactly 156
                // takes the first branch.
                if (moveY <= 156) {
                    viewHolder.setImageResource(R.id.ibtn_right, R.drawable.icon_share_while);
                    viewHolder.setImageResource(R.id.ibtn_back, R.drawable.icon_back_while);

                } else if (moveY >= 156) {
                    viewHolder.setImageResource(R.id.ibtn_right, R.drawable.icon_share_black);
                    viewHolder.setImageResource(R.id.ibtn_back, R.drawable.icon_back_black);


                }
                // Fades the toolbar in: at 118 px alpha is 255*118/236 = 127, about half opaque
                // white. Beyond 236 no new color is set.
                if (moveY <= 236) {
                    int alpha = (255 * moveY) / 236;
                    toolbar.setBackgroundColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
                }

                // The header title row shows up to 236 px; past that the second title row takes
                // over.
                if (moveY <= 236) {
                    titleLay1.setVisibility(View.INVISIBLE);
                    titleLay.setVisibility(View.VISIBLE);

                } else if (moveY >= 236) {
                    titleLay1.setVisibility(View.VISIBLE);
                    titleLay.setVisibility(View.INVISIBLE);


                }
            }
        });
        viewHolder.setOnClickListener(R.id.ibtn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ShowHomeSpecialDetailActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.setOnClickListener(R.id.ibtn_right, this);
        // The presenter is set up last, so every view that setDetailInfo may touch is already
        // bound.
        presenter = new ShowHomeSpecialDetailPresenter();
        presenter.setView(this);
        presenter.getSpecialDetails(getParams_2());
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * Builds the intent with the id under "extra_id", the key onCreate reads.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent starter = new Intent(context, ShowHomeSpecialDetailActivity.class);
        starter.putExtra("extra_id", id);
        return starter;
    }


    @Override
    protected String getObjectId() {
        return showHomeId;
    }

    /**
     * Takes any posted object because the parameter is Object; only a SpecialPostEvent acts,
     * moving to page 1, the "最新" tab.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof SpecialPostEvent) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Both tabs show the same campaign; the second argument selects the list type, 1 for the "精选"
     * tab and 2 for the "最新" tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(ShowHomeSpecialDetailFragment.newInstance(showHomeId, 1), "精选");
        adapter.addFragment(ShowHomeSpecialDetailFragment.newInstance(showHomeId, 2), "最新");
        viewPager.setAdapter(adapter);
    }

    /**
     * Fills the header from detailResult and does nothing when it is null.
     */
    private void initView() {
        JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) viewHolder.getView(R.id.cover_image);
        if (detailResult != null) {
            // Shows the full description first; when it runs past three lines, the truncated
            // version below replaces it.
            initIntroView(detailResult.getDescription());
            imageView.setImageUrl(detailResult.getCoverImage(),700,350);
            // The measuring view gets the full description, so its line count and layout reflect
            // the untruncated text.
            viewHolder.setText(R.id.textview_forTest, detailResult.getDescription());
            viewHolder.setText(R.id.title, detailResult.getTitle());
            viewHolder.setText(R.id.cover_from, "首图来源：" + detailResult.getCoverSource());
            // A status above -1 calls setGone with true and sets the badge text: 1 gives "有奖征集",
            // and any other non-negative value gives "正在征集". A status of -1 or lower calls setGone
            // with false.
            if (detailResult.getRewardStatus() > -1) {
                viewHolder.setGone(R.id.reward_status, true);
                if (detailResult.getRewardStatus() == 1) {
                    viewHolder.setText(R.id.reward_status, "有奖征集");
                } else {
                    viewHolder.setText(R.id.reward_status, "正在征集");
                }
            } else {
                viewHolder.setGone(R.id.reward_status, false);
            }
            // Repeats the title and badge logic for the second title row shown after scrolling.
            viewHolder.setText(R.id.title1, detailResult.getTitle());
            if (detailResult.getRewardStatus() > -1) {
                viewHolder.setGone(R.id.reward_status1, true);
                if (detailResult.getRewardStatus() == 1) {
                    viewHolder.setText(R.id.reward_status1, "有奖征集");
                } else {
                    viewHolder.setText(R.id.reward_status1, "正在征集");
                }
            } else {
                viewHolder.setGone(R.id.reward_status1, false);
            }

            // Only text longer than three lines gets the expand button and a truncated version.
            if (forTest.getLineCount() > 3) {
                expandTv.setVisibility(View.VISIBLE);
                subContent = forTest.getText().toString();
                // getLineEnd(2) is the character offset just past the third line, since lines are
                // counted from 0.
                int start = forTest.getLayout().getLineEnd(2);
                int hintLen = hint.length();
                if (start >= hintLen + 2) {
                    // Cuts back from the end of the third line by the hint length plus two,
                    // leaving room for "..." and the appended hint. With the third line ending at
                    // 80 and the 13-char hint, the text becomes the first 65 chars plus "...".
                    // When the third line ends before the hint length plus two, the full text is
                    // kept.
                    subContent = subContent.substring(0, start - hintLen - 2) + "...";
                }
                initIntroView(subContent);
            } else {
                // INVISIBLE rather than GONE, so the button still takes up its space in the
                // layout.
                expandTv.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Truncated intro text; it stays null until initView truncates, and the collapse branch only
     * uses it when it is non-null.
     */
    private String subContent;

    /**
     * Request body for the first page: page_index 0, page_size 10, for this campaign.
     */
    private String getParams_2() {
        HashMap map = new HashMap();
        map.put("campaign_id", showHomeId);
        map.put("page_index", 0);
        map.put("page_size", 10);
        return Util.objectToJson(map);
    }

    /**
     * The floating button checks login first, then phone binding, and only then opens the photo
     * picker with the campaign id. Login uses request code 12, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.float_btn:
                if (!app.getLoginStatus()) {
                    startActivityForResult(LoginActivity.getStartIntent(this), 12);
                } else {
                    if (!app.hasPhone()) {
                        BindPhoneWarningDialog warningDialog = new BindPhoneWarningDialog();
                        warningDialog.show(getSupportFragmentManager().beginTransaction(), null);
                    } else {
                        track.trackButton("show_home_topic_post_click");
                        Intent intent = PickPhotoActivity.getStartIntent(this);
                        intent.putExtra("campaignId", showHomeId);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ibtn_right:
                doShare();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Needs detailResult to be non-null; doShare checks this before calling. The title embeds the
     * campaign title, the description shows join and show-home counts, and the share address ends
     * with the campaign id.
     */
    private ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家专辑详情页";
        shareModel.imagePath = detailResult.getCoverImage();
        shareModel.title = String.format("这里有一大波好看的家「%s」，快来看看吧！", detailResult
                .getTitle());
        shareModel.description = String.format("已有%s人参与，共%s晒家作品",
                detailResult.getJoinCount(), detailResult.getShowHomeCount());
        shareModel.shareUrl = String.format("%1$s/zuimei/shc/landing-page/%2$s/", "http://gallery.example", detailResult
                .getId());
        // The user id is attached only when the logged-in user info has a non-empty id.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        return shareModel;
    }

    /**
     * Does nothing until details have loaded.
     */
    @Override
    public void doShare() {
        if (detailResult != null) {
            ShareModel shareModel = getShareModel();
            String imageUrl = detailResult.getCoverImage();
            // A null or empty cover image becomes "", so imagePath is never null when it reaches
            // the share screen.
            if (!TextUtils.isEmpty(imageUrl)) {
                shareModel.imagePath = imageUrl;
            } else {
                shareModel.imagePath = "";
            }
            hideProgress();
            startActivity(ShareActivity.getStartIntent(this, shareModel));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void navigateToLogin() {

    }

    @Override
    public void setVoteState(VoteResult result) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used for login in onClick.
        if (RESULT_OK == resultCode && requestCode == 12) {
            // After login returns OK, the picker opens at once if the login status now reports
            // logged in.
            if (app.getLoginStatus()) {
                Intent intent = PickPhotoActivity.getStartIntent(ShowHomeSpecialDetailActivity.this);
                intent.putExtra("campaignId", showHomeId);
                startActivity(intent);
            }
        }
    }

    @Override
    public String getVoteJson(ShowHomeEntity entity) {
        return null;
    }
    /**
     * Shows the text in the intro view as plain characters, with no markup parsed. When
     * rewardStatus is above -1 and a link exists, it appends the hint as a tappable link. Example:
     * a 20-character text gives a link over offsets 20 to 33 and an icon over 21 to 26.
     * detailResult must be non-null.
     */
    private void initIntroView(String htmlSource) {
        if (htmlSource == null) {
            htmlSource = "";
        }
        SpannableStringBuilder sbr = new SpannableStringBuilder(htmlSource);
        final String linkUrl = detailResult.getLinkUrl();
        if (detailResult.getRewardStatus() > -1 && !TextUtils.isEmpty(linkUrl)) {
            int start = sbr.length();
            sbr.append(hint);
            int end = sbr.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link text uses the theme link color with no underline.
                    ds.setColor(getResources().getColor(R.color.color_3269bb));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (!TextUtils.isEmpty(linkUrl)) {
                        ProcessPushUtils.process(getContext(), linkUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            sbr.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
            tvIntro.setMovementMethod(LinkMovementMethod.getInstance());
            Drawable drawable = getResources().getDrawable(R.drawable.icon_link);
            // ImageSpan draws the drawable within its bounds, so the bounds are set to its
            // intrinsic size; otherwise it would draw at zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable);
            // Covers the five '#' characters after the leading space with the link icon, so the
            // link reads as icon plus text.
            sbr.setSpan(imageSpan, start + 1, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvIntro.setText(sbr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The selected tab gets the layout's text size plus 0.1 px and fake bold; every other tab goes
     * back to the plain size without bold. postInvalidate redraws the tab strip.
     */
    private void setUpIndicationSize(SlidingTabLayout mTabLayout, int position) {
        TextView titleView;
        int ft = mTabLayout.getTabCount();
        for (int i = 0; i < ft; i++) {
            titleView = mTabLayout.getTitleView(i);
            if (position == i) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTabLayout.getTextsize() + 0.1));
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.getPaint().setFakeBoldText(false);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabLayout.getTextsize());
            }
        }
        mTabLayout.postInvalidate();
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier handed to the base class.
        return "page_show_home_topic_detail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    public NBSTraceUnit _nbs_trace;

    protected void onRestart() {
        // These lifecycle overrides only wrap the super call with tracing begin and end calls;
        // behavior is otherwise the default.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
