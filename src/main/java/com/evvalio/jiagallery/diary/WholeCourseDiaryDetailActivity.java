/*
 * Shows one whole-course renovation diary: onCreate builds the request parameters and every view,
 * then asks the presenter for the diary, and the presenter answers through
 * setWholeCourseDiaryDetail, which fills the header, the flattened content list, the comment and
 * recommendation footers, the designer card and the two photo pagers. A right-hand drawer holds a
 * seven-stage timeline; the type of each stage is rewritten from the loaded level data, from the
 * graduation photos, and from the group id that the list's section decoration reports while
 * scrolling. Vote, collect and follow change the held detail bean and the widgets at once while
 * the presenter sends the request. Comment changes come back through setResponse. Most actions
 * return early until mDetailBean has been set.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.android.data.entity.diary.AddShareCountResponse;
import com.selsavex.android.data.entity.diary.TimeLineBean;
import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.LiveDiaryRecommendListBean;
import com.selsavex.android.domain.diary.WholeCourseDiaryDetailPersenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.adapter.WholeCourseDetailRecommendAdapter;
import com.evvalio.jiagallery.diary.adapter.WholeCourseDiaryDetailAdapter;
import com.evvalio.jiagallery.diary.adapter.WholeCourseDiaryTimeLineAdapter;
import com.evvalio.jiagallery.diary.adapter.WholeCourseViewPagerAdapter;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.LiveDiaryDetailCommentsHolder;
import com.evvalio.jiagallery.widget.recycler.SectionDecoration;
import com.evvalio.jiagallery.widget.recycler.TimeLineDecoration;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class WholeCourseDiaryDetailActivity extends BaseActivity implements View.OnClickListener, WholeCourseDiaryDetailPersenter.IWholeCourseDiaryDetailView, CommentFragment.CommentFragmentListener, LiveDiaryDetailCommentsHolder.OnCommentClickListener {
    /**
     * Request code for CommentActivity. onActivityResult reloads comments only when this code
     * comes back with RESULT_OK.
     */
    protected static final int DIARY_COMMENT = 3001;
    /**
     * Target-object value passed to CommentActivity and CommentFragment, and returned by
     * getTargetObject for the comment holder.
     */
    private static final String TARGET_OBJECT = "3";
    /**
     * Entity type sent with both voteAdd and voteCancel.
     */
    private static final String ENTITY_TYPE = "6";
    private WholeCourseDiaryDetailAdapter mAdapter;
    private WholeCourseDiaryTimeLineAdapter mTimeLineAdapter;
    /**
     * Used only by moveListPosition to post its delayed one-pixel scroll.
     */
    Handler mHandler = new Handler();
    private String mDiaryId;
    private WholeCourseDiaryDetailPersenter mPersenter;
    private Toolbar mToolbar;
    private FrameLayout mFLMemu;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerTimeLine;
    private AppBarLayout mAppBarLayout;
    private ImageView mImgCollect;
    private ImageButton mImgBack;
    private ImageView mImgShare;
    private TextView mTvCollectCount;
    private ImageView mImgOpenCatalog;
    private DrawerLayout mDrawerLayout;
    /**
     * Mirror of the detail's collect flag. checkAppBarStatus and clickCollect read it to choose
     * the filled or outlined collect icon.
     */
    boolean mIsCollect;
    boolean isClick;


    /**
     * The offset listener in initView sets FOLD when the app bar is fully collapsed and DEVELOP
     * when it is fully expanded. FOLD is also the value before any offset arrives.
     */
    private final int APPBARL_STATUS_FOLD = 0;
    private final int APPBARL_STATUS_DEVELOP = 1;
    private int appbar_status = APPBARL_STATUS_FOLD;

    //用户信息
    private View mRlUserInfo1;
    private JiaSimpleDraweeView mImgHead1;
    private TextView mTvName1;
    private TextView mTvShowHome1;
    private TextView mTvFnum1;
    private View mRowFlag1;
    private View mRlUserInfo2;
    private JiaSimpleDraweeView mImgHead2;
    private TextView mTvName2;
    private TextView mTvShowHome2;
    private TextView mTvFnum2;
    private View mRowFlag2;
    private LinearLayout mLyFollowStatus;
    private TextView mTvFollowStatus;
    private TextView mTitle;

    //参数列表
    private HashMap<String, String> mParams;
    private LinearLayoutManager mLinearLayoutManager;
    private List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> mListData;
    private ViewPager mContentViewPager;
    private TextView mContentIndex;
    CheckBox mCBVoteCount;
    CheckBox mCBCommend;
    CheckBox mCBCollect;
    private TextView mTvCommit;
    private ArrayList<TimeLineBean> mTimeLineListData;
    private ViewPager mMenuViewPager;
    private TextView mMenuIndex;
    private ShareModel shareModel;
    /**
     * The last group id reported by SectionDecoration through getCurGoupId. dealDiary2TimeLineData
     * matches stage names against it to mark the current stage.
     */
    private String mCurGroupId;
    /**
     * Comment footer, inflated once in initCommend. It also contains the designer card and is
     * attached to mAdapter when the detail arrives.
     */
    private View commendFootView;
    private View designerCard;
    private CommentFragment commentFragment;
    /**
     * Stays null until the presenter delivers the diary. Click handlers that need it return early
     * until then.
     */
    WholeCourseDiaryDetailBean mDetailBean;
    public NBSTraceUnit _nbs_trace;
    /**
     * Focused icons for the first six timeline stages, in the same order as initLineData, handed
     * to SectionDecoration. The graduation-photo stage has no entry here.
     */
    int[] mDrawables = new int[]{R.drawable.icon_timeline_ready_focus,
            R.drawable.icon_timeline_water_focus,
            R.drawable.icon_timeline_cement_wood_focus,
            R.drawable.icon_timeline_paint_focus,
            R.drawable.icon_timeline_finish_focus,
            R.drawable.icon_timeline_in_focus};
    /**
     * Binds the comment footer. It is created on the first detail delivery and reused when
     * setResponse rebinds the comments.
     */
    private LiveDiaryDetailCommentsHolder holder;

    //recommendlist
    List<LiveDiaryRecommendListBean> mRecommendListBeans = new ArrayList<>();
    private WholeCourseDetailRecommendAdapter mRecommendAdapter;
    private RecyclerView mRecommendListView;
    private View footViewRecommend;

    /**
     * The diary id is stored under "diary_id", the same key onCreate reads back.
     */
    public static Intent getStartIntent(Context context, String diaryId) {
        Intent intent = new Intent(context, WholeCourseDiaryDetailActivity.class);
        intent.putExtra("diary_id", diaryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The progress indicator stays up until setWholeCourseDiaryDetail calls hideProgress.
        showProgress();
        // Read before initParams, because the parameter map copies this id.
        mDiaryId = getIntent().getStringExtra("diary_id");
        setContentView(R.layout.activity_whole_course_diary_detail);
        mPersenter = new WholeCourseDiaryDetailPersenter(this);
        // On API 23 and above, the status bar is made see-through so the header image runs under
        // it.
        if (Build.VERSION.SDK_INT >= 23) {
            // PS - 全屏时，透明通知栏类似 沉浸式
            StatusBarUtils.setStatusBarHid(this);
        }
        // Order matters here. initView must run before initListener, which attaches listeners to
        // the found views. initLineData must run before the request, because the response rewrites
        // the timeline entries.
        initParams();
        initView();
        initLineData();
        initListener();
        initCommend();
        initRecommendList();
        // The map is sent as JSON, and the answer arrives later in setWholeCourseDiaryDetail.
        mPersenter.getWholeHouseDiaryList(Util.objectToJson(mParams));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds the seven timeline stages. Each stage has three icons (normal, focused, disabled), a
     * name, and the starting type 2. Type 2 is ignored by clicks, 0 means the stage has data, 1
     * marks the current stage, and 3 is set on the last stage when graduation photos exist. Stage
     * names are matched as substrings of level names and group ids. The last stage is addressed by
     * index 6 elsewhere, so the order must not change.
     */
    private void initLineData() {
        mTimeLineListData = new ArrayList<>();
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_ready, R.drawable.icon_timeline_ready_focus, R.drawable.icon_timeline_ready_no}, "准备", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_water, R.drawable.icon_timeline_water_focus, R.drawable.icon_timeline_water_no}, "水电", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_cement_wood, R.drawable.icon_timeline_cement_wood_focus, R.drawable.icon_timeline_cement_wood_no}, "泥木", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_paint, R.drawable.icon_timeline_paint_focus, R.drawable.icon_timeline_paint_no}, "油漆", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_finish, R.drawable.icon_timeline_finish_focus, R.drawable.icon_timeline_finish_no}, "竣工", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_in, R.drawable.icon_timeline_in_focus, R.drawable.icon_timeline_in_no}, "入住", 2));
        mTimeLineListData.add(new TimeLineBean(new int[]{R.drawable.icon_timeline_finish_photo, R.drawable.icon_timeline_finish_photo_focus, R.drawable.icon_timeline_finish_photo_no}, "毕业照", 2));
    }

    /**
     * Parameters for the diary request: the diary id from the intent and the current user id from
     * the application.
     */
    private void initParams() {
        mParams = new HashMap<>();
        mParams.put("diary_id", mDiaryId);
        mParams.put("user_id", MainApplication.getInstance().getUserId_2());
    }

    /**
     * Sets up the header pager over the graduation photo list, using adapter mode 0. It returns
     * with no adapter if the list is null. The counter starts at "1/N". Each page change shows
     * position+1 over the size, so selecting the third of five photos shows "3/5".
     */
    private void initViewPagerAdapter() {
        final List list = mDetailBean.getGraduation_photo_list();
        if (list == null) return;
        WholeCourseViewPagerAdapter adapter = new WholeCourseViewPagerAdapter(getSupportFragmentManager(), 0, mDetailBean);
        mContentViewPager.setAdapter(adapter);
        mContentIndex.setText("1/" + list.size());
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (list == null || list.size() == 0) {
                    mContentIndex.setText("0/0");
                    mContentIndex.setVisibility(View.GONE);
                } else {
                    mContentIndex.setText((position + 1) + "/" + list.size());
                    mContentIndex.setVisibility(View.VISIBLE);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Every listener here is the activity itself, so all these clicks go through the onClick
     * switch on view id.
     */
    private void initListener() {
        mImgOpenCatalog.setOnClickListener(this);
        mImgCollect.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mLyFollowStatus.setOnClickListener(this);
        mCBVoteCount.setOnClickListener(this);
        mCBCommend.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mCBCollect.setOnClickListener(this);
    }

    /**
     * The footer is inflated with no parent so it can be handed to the adapter later. The designer
     * card inside it is kept for initDesignerCardView.
     */
    private void initCommend() {
        commendFootView = getLayoutInflater().inflate(R.layout.layout_diary_detail_page_comments, null);
        designerCard = commendFootView.findViewById(R.id.designer_card);
    }

    /**
     * The recommendation footer has its own vertical RecyclerView. Its adapter is built on
     * mRecommendListBeans before any data exists and is notified once the detail fills that list.
     */
    public void initRecommendList() {
        footViewRecommend = getLayoutInflater().inflate(R.layout.footview_recommend_list_whole_course_diary_detail, null, true);
        mRecommendListView = (RecyclerView) footViewRecommend.findViewById(R.id.recommand_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendListView.setLayoutManager(manager);
        mRecommendAdapter = new WholeCourseDetailRecommendAdapter(mRecommendListBeans);
        mRecommendListView.setAdapter(mRecommendAdapter);
    }

    /**
     * Returns null before the diary loads. Otherwise it refills one reused ShareModel from the
     * detail. The share URL ends with the diary id, and the title has the author's nickname
     * formatted in. userId is written only when the logged-in id is non-empty, so an earlier value
     * is not cleared.
     */
    private ShareModel getShareModel() {
        if (mDetailBean == null) {
            return null;
        }
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = mDetailBean.getImage().getUrl();
        shareModel.sharePageName = "入住日记详情页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.shareUrl = "http://share.example/jxrj/detail-" + mDetailBean.getId();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", mDetailBean.getNick_name());
        shareModel.description = mDetailBean.getTitle();
        return shareModel;
    }

    /**
     * The back button and the toolbar back icon first close an open right-hand drawer. Only when
     * no drawer is open does the activity finish, without calling super.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            finish();
        }
    }

    /**
     * Builds the main content list and the drawer timeline. setContentData calls it after every
     * rebuild of mListData, so the adapters and the decoration are created from the current lists.
     */
    private void initListAdapter() {
        //recycler view
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The decoration draws stage headers from mListData using the stage icons. It reports the
        // group currently in view through getCurGoupId, which keeps mCurGroupId up to date.
        final SectionDecoration sectionDecoration = new SectionDecoration(mListData, this, mDrawables, new SectionDecoration.DecorationCallback() {

            // Positions inside the data that have a group id return that id. Every other position
            // ends at "-1".
            @Override
            public String getGroupId(int position) {
                if (position < mListData.size()) {
                    if (mListData.get(position).getGroudId() != null) {
                        return mListData.get(position).getGroudId();
                    }
                } else if (!mListData.isEmpty()) {
                    mListData.get(mListData.size() - 1).getGroudId();
                }
                return "-1";
            }

            @Override
            public String getCurGoupId(String id) {
                mCurGroupId = id;
                return mCurGroupId;
            }

            // Positions past the end of the data, such as the footer rows, use the last item's
            // group id. An empty list, or an item with a null id, gives "".
            @Override
            public String getGroupFirstLine(int position) {
                if (position < mListData.size()) {
                    if (mListData.get(position).getGroudId() != null) {
                        return mListData.get(position).getGroudId();
                    }
                } else if (!mListData.isEmpty()) {
                    return mListData.get(mListData.size() - 1).getGroudId();
                }
                return "";
            }
        });
        mRecyclerView.addItemDecoration(sectionDecoration);
        mAdapter = new WholeCourseDiaryDetailAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        //时间轴
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerTimeLine.setLayoutManager(manager);
        mTimeLineAdapter = new WholeCourseDiaryTimeLineAdapter(mTimeLineListData);
        mRecyclerTimeLine.setAdapter(mTimeLineAdapter);
        mRecyclerTimeLine.addItemDecoration(new TimeLineDecoration(this));
        // Clicking a timeline stage scrolls the main list to that stage's first entry and closes
        // the drawer.
        mRecyclerTimeLine.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last stage, graduation photos, does no scrolling and only closes the drawer.
                if (position == (mTimeLineListData.size() - 1)) {
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    return;
                }
                final TimeLineBean timeLineBean = mTimeLineListData.get(position);
                //获取当前状态timeLineBean
                TimeLineBean current = null;
                for (TimeLineBean bean : mTimeLineListData) {
                    if (bean.getType() == 1) {
                        current = bean;
                        break;
                    }
                }
                if (current == null) {
                    return;
                }
                int currentIndex = mTimeLineListData.indexOf(current);
                // Type 2 stages have no content in this diary, so clicking them is ignored and the
                // drawer stays open.
                if (timeLineBean.getType() == 2) {
                    return;
                } else {
                    mDrawerLayout.closeDrawers();
                    //任何点击每个条目都应该跳，如果在现在位置之前，应该头条状态跳
                    int position1 = timeLineBean.getFirstPostion();
                    if (currentIndex > position) {
                        moveListPosition(position1);
                    } else {
                        moveListPosition(position1 + 1);
                    }
                }
            }
        });
    }

    private void initView() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mImgBack = (ImageButton) findViewById(R.id.ibtn_back);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawee_view);
        // Locking the drawer closed stops swipes from opening it. openDrawer from the catalog
        // button still opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //收藏
        mImgCollect = (ImageView) findViewById(R.id.img_collect);
        mTvCollectCount = (TextView) findViewById(R.id.tv_collect_count);
        //分享
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgOpenCatalog = (ImageView) findViewById(R.id.open_catalog);
        mRecyclerView.setFocusable(false);
        mContentViewPager = (ViewPager) findViewById(R.id.content_viewpager);
        mContentIndex = (TextView) findViewById(R.id.content_index);

        //userinfo
        mRlUserInfo1 = getView(R.id.rl_user_info1);
        mImgHead1 = (JiaSimpleDraweeView) getView(R.id.img_head1);
        mImgHead1.setOnClickListener(this);
        mTvName1 = (TextView) getView(R.id.tv_name1);
        mTvShowHome1 = (TextView) getView(R.id.tv_showhome_num1);
        mTvFnum1 = (TextView) getView(R.id.tv_fnum1);
        mRowFlag1 = getView(R.id.row_flag1);
        mRlUserInfo1.setOnClickListener(this);
        mTitle = (TextView) getView(R.id.tv_title);

        mRlUserInfo2 = getView(R.id.rl_user_info2);
        mImgHead2 = (JiaSimpleDraweeView) getView(R.id.img_head2);
        mImgHead2.setOnClickListener(this);
        mTvName2 = (TextView) getView(R.id.tv_name2);
        mTvShowHome2 = (TextView) getView(R.id.tv_showhome_num2);
        mTvFnum2 = (TextView) getView(R.id.tv_fnum2);
        mRowFlag2 = getView(R.id.row_flag2);
        mRlUserInfo2.setOnClickListener(this);

        mLyFollowStatus = (LinearLayout) getView(R.id.ly_follow_status);
        mTvFollowStatus = (TextView) getView(R.id.tv_follow_status);

        mCBVoteCount = (CheckBox) getView(R.id.cb_zan);
        mCBCommend = (CheckBox) getView(R.id.cb_comment);
        mCBCollect = (CheckBox) getView(R.id.cb_collect);
        mTvCommit = (TextView) getView(R.id.show_register);
        mFLMemu = (FrameLayout) findViewById(R.id.fl_menu);
        mRecyclerTimeLine = (RecyclerView) findViewById(R.id.menu_timelist);
        mMenuViewPager = (ViewPager) findViewById(R.id.menu_viewpager);
        mMenuIndex = (TextView) findViewById(R.id.menu_index);
        // Icons and the first user-info row change only at the two ends of the app bar's travel.
        // Offset 0 is fully expanded. An absolute offset at or past the total scroll range is
        // fully collapsed. For example, with a range of 300, an offset of -150 changes nothing and
        // -300 switches to FOLD.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset == 0) {
                    appbar_status = APPBARL_STATUS_DEVELOP;
                    checkAppBarStatus();
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    appbar_status = APPBARL_STATUS_FOLD;
                    checkAppBarStatus();
                }
            }
        });
        // On API 21 and above, the toolbar's elevation is removed so no shadow is drawn under it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(0);
        }
    }

    /**
     * Collapses the app bar with animation, then jumps the list to the position. For position 0,
     * it posts a one-pixel smooth scroll 200 ms later so that a scroll still happens after the
     * jump to the top.
     */
    private void moveListPosition(int position) {
        mAppBarLayout.setExpanded(false, true);
        mRecyclerView.scrollToPosition(position);
        if (position == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollBy(0, 1);
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned and dropped here. Later code that reaches mPersenter would find
        // it null.
        mPersenter.clean();
        mPersenter = null;
    }

    @Override
    protected String getObjectId() {
        return mDiaryId;
    }

    /**
     * 时间轴处理
     */
    private void dealDiary2TimeLineData() {
        for (TimeLineBean timeLineBean : mTimeLineListData) {
            if (timeLineBean.getType() == 2) {
                continue;
            } else {
                timeLineBean.setType(0);
            }
        }
        if (!TextUtils.isEmpty(mCurGroupId)) {
            for (TimeLineBean bean : mTimeLineListData) {
                if (mCurGroupId.contains(bean.getName())) {
                    bean.setType(1);
                    break;
                }
            }
        }
        mTimeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the vote at once and sends voteAdd or voteCancel. A logged-out user is sent to login
     * instead. The count never goes below 0.
     */
    private void clickZan() {
        if (mDetailBean == null) {
            return;
        }
        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }
        boolean isvote = mDetailBean.isVote();
        int voteCount = mDetailBean.getVoteCount();
        if (isvote) {
            if (voteCount > 0) {
                voteCount--;
            } else {
                voteCount = 0;
            }
            mPersenter.voteCancel(ENTITY_TYPE, mDetailBean.getId() + "");
        } else {
            voteCount++;
            mPersenter.voteAdd(ENTITY_TYPE, mDetailBean.getId() + "");
        }
        mDetailBean.setVote(!isvote);
        mDetailBean.setVoteCount(voteCount);
        mCBVoteCount.setText(voteCount + "");
        mCBVoteCount.setChecked(!isvote);

        // Counts over 99 show "99+" and zero shows the placeholder label. For example, 99 becomes
        // 100 after voting and shows "99+", and 1 becomes 0 after cancelling and shows the label.
        String count = voteCount > 99 ? "99+" : String.valueOf(voteCount);
        count = count.equals("0") ? "点赞" : count;
        mCBVoteCount.setText(count);
    }

    /**
     * Mirrors clickZan for collecting. It sends collectDiary or unCollectDiary, flips the flag,
     * and updates both the header count and the bottom checkbox. The same 99+ cap and zero-label
     * rule apply.
     */
    private void clickCollect() {
        if (mDetailBean == null) {
            return;
        }
        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }
        boolean isCollect = mDetailBean.isCollect();
        int collectCount = mDetailBean.getCollectionCount();
        if (isCollect) {
            if (collectCount > 0) {
                collectCount--;
            } else {
                collectCount = 0;
            }
            mPersenter.unCollectDiary(mDetailBean.getId() + "");
        } else {
            collectCount++;
            mPersenter.collectDiary(mDetailBean.getId() + "");
        }
        mIsCollect = !isCollect;
        mDetailBean.setCollect(!isCollect);
        String count = collectCount > 99 ? "99+" : String.valueOf(collectCount);
        count = count.equals("0") ? "收藏" : count;
        mTvCollectCount.setText(count);
        mCBCollect.setText(count);
        if (mIsCollect) {
            mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
        } else {
            mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
        }
        mDetailBean.setCollectionCount(collectCount);
    }

    /**
     * Opens ShareActivity with the share model. The share text is the formatted diary title
     * followed by the share URL. The share count is reported as soon as the share screen starts,
     * not when a share completes.
     */
    private void share() {
        if (mDetailBean != null) {
            ShareModel shareModel = getShareModel();
            shareModel.imagePath = mDetailBean.getImage().getUrl();
            startActivity(ShareActivity.getStartIntent(this, shareModel, String.format(getString(R.string.check_in_diary_share_title), mDetailBean.getTitle()) + shareModel.shareUrl));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            mPersenter.addShareCount(mDetailBean.getId() + "");
        }
    }

    /**
     * The presenter receives the old followed state together with the author id. The local flag,
     * the button style and the toast all switch right away, without waiting for the response.
     */
    private void clickFollew() {
        if (mDetailBean == null) {
            return;
        }
        if (!app.getLoginStatus()) {
            navigateToLogin();
            return;
        }
        boolean followed = mDetailBean.isFollowed();
        boolean curFollewed = !followed;
        mPersenter.attention(mDetailBean.getUser_id() + "", followed);
        mDetailBean.setFollowed(curFollewed);
        hasAttantion(curFollewed);
        if (curFollewed) {
            ToastUtil.showToast(this, "关注成功");
        } else {
            ToastUtil.showToast(this, "取消关注成功");
        }
    }

    /**
     * Opens the full comment screen for this diary. A RESULT_OK return with DIARY_COMMENT reloads
     * the comments in onActivityResult.
     */
    public void clickComment() {
        if (mDetailBean == null) {
            return;
        }
        startActivityForResult(CommentActivity.getCommentIntent(getContext(), mDetailBean.getId() + "", TARGET_OBJECT, mDetailBean.getTitle()), DIARY_COMMENT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * An empty user id sends the user to login, and a failed LoginStatus check does nothing. A tap
     * on the user's own comment opens a new top-level comment instead of a reply.
     */
    public void commentOrReplay(CommentResponse.CommentItem item) {
        if (TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            navigateToLogin();
        } else if (!LoginStatus.loginStatus(getContext())) {
            return;
        } else {
            if (item == null || !item.getSenderId().equals(MainApplication.getInstance().getUserId_2())) {
                showCommentFragment(item);
            } else {
                showCommentFragment(null);
            }
        }
    }

    /**
     * One CommentFragment is reused for every comment and reply. A null item means a new comment
     * titled with the diary. A non-null item is a reply that carries that item's target title.
     */
    private void showCommentFragment(CommentResponse.CommentItem item) {
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(this);
        }
        commentFragment.setTargetObject(TARGET_OBJECT);
        commentFragment.setTargetId(mDetailBean.getId() + "");
        if (item == null) {
            commentFragment.setTargetTitle(mDetailBean == null ? "" : mDetailBean.getTitle());
        } else {
            commentFragment.setTargetTitle(item.getTargetTitle());
        }
        commentFragment.setCurrentCommentItem(item);
        commentFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Each early return calls onClickEventExit first, so every onClickEventEnter is matched by an
     * exit.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.open_catalog:
                mDrawerLayout.openDrawer(Gravity.RIGHT, true);
                dealDiary2TimeLineData();
                break;
            case R.id.img_collect:
            case R.id.cb_collect:
                // Collect and follow check LoginStatus here, and clickCollect and clickFollew then
                // check the app login state again.
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                clickCollect();
                break;
            case R.id.img_share:
                share();
                break;
            case R.id.img_head1:
                headImgClick();
                break;
            case R.id.rl_user_info1:
                headImgClick();
                break;
            case R.id.img_head2:
                headImgClick();
                break;
            case R.id.rl_user_info2:
                headImgClick();
                break;
            case R.id.ly_follow_status:
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                clickFollew();
                break;
            case R.id.cb_zan:
                clickZan();
                break;
            case R.id.cb_comment:
                clickComment();
                break;
            case R.id.show_register:
                if (mDetailBean == null) {
                    break;
                }
                // Without a designer, the bottom button opens LiveDiaryGetCaseFragment for this
                // diary. With a designer, it records a tracking event and goes to the reservation
                // flow.
                if (mDetailBean.getDesigner() == null) {
                    LiveDiaryGetCaseFragment.newInstance("204", "diary_id", "" + mDetailBean.getId()).show(getSupportFragmentManager().beginTransaction(), "getCase");
                } else {
                    Attachment attachment = new Attachment();
                    attachment.putObjectId(MainApplication.getInstance().getUserId_2());
                    track.trackButton("diary_detail_bottom_require_click", attachment);
                    navigateToReservation();
                }
                break;
            case R.id.ibtn_back:
                onBackPressed();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An author with identity 1 opens the designer profile by user id. Any other author opens the
     * user profile, which also receives the photo and nickname.
     */
    private void headImgClick() {
        if (mDetailBean == null) {
            return;
        } else if (mDetailBean.getUser_identity() == 1) {
            startActivity(InfoDesignActivity.getStartIntent(this, mDetailBean.getUser_id()));
        } else {
            startActivity(InfoUserActivity.getStartIntent(this, mDetailBean.getUser_id() + "", mDetailBean.getPhoto(), mDetailBean.getNick_name()));
        }
    }

    /**
     * Main callback for the diary request. Progress is hidden even when the detail is null, and a
     * null detail leaves the screen unfilled.
     */
    @Override
    public void setWholeCourseDiaryDetail(WholeCourseDiaryDetailBean detail) {
        hideProgress();
        mDetailBean = detail;
        if (detail != null) {
            mIsCollect = detail.isCollect();
            checkAppBarStatus();
            mTitle.setText(detail.getTitle());
            // Collect label: 0 or less shows the placeholder, 1 to 99 shows the number, and
            // anything above shows "99+".
            if (detail.getCollectionCount() <= 0) {
                mCBCollect.setText("收藏");
            } else if (detail.getCollectionCount() <= 99) {
                mCBCollect.setText(detail.getCollectionCount() + "");
            } else {
                mCBCollect.setText("99+");
            }
            if (mIsCollect) {
                mCBCollect.setButtonDrawable(R.drawable.icon_collected_black);
            } else {
                mCBCollect.setButtonDrawable(R.drawable.icon_collect_black);
            }

            setUserInfo(detail);
            hasAttantion(detail.isFollowed());
            //content
            if(detail.getAll_level_datas() != null)
            setContentData(detail.getAll_level_datas());
            else
            setContentData(new ArrayList<WholeCourseDiaryDetailBean.AllLevelDatasBean>());
            initViewPagerAdapter();
            initGraduationViewPagerAdapter();

            // The comment button uses the same rule as votes: above 99 shows "99+" and zero shows
            // the placeholder label.
            int count = mDetailBean.getCommentCount();
            String countString = count > 99 ? "99+" : String.valueOf(count);
            countString = countString.equals("0") ? "评论" : countString;
            mCBCommend.setText(countString);
            ArrayList<CommentResponse.CommentItem> commentItems = (ArrayList<CommentResponse.CommentItem>) mDetailBean.getCommentList();
            // The comment footer is added before the recommendation footer.
            mAdapter.addFooterView(commendFootView);
            if (holder == null) {
                holder = new LiveDiaryDetailCommentsHolder(commendFootView);
                holder.setListener(this);
            }
            if (commentItems != null) {
                // The holder gets the server's total comment count, which can be larger than the
                // number of items in the list.
                holder.onBindViewHolder(commentItems, holder, 0, count);
            } else {
                holder.onBindViewHolder(null, holder, 0, 0);
            }
            mAdapter.setDetail(mDetailBean);

            mRecommendListBeans.addAll(mDetailBean.getRecommend_list());
            mAdapter.addFooterView(footViewRecommend);
            mRecommendAdapter.notifyDataSetChanged();
            initDesignerCardView(mDetailBean.getDesigner());
            // The editor-recommend badge shows only when getEditorRecommend returns 1.
            int editor = 0;
            if (mDetailBean.getEditorRecommend() == 1) {
                editor = View.VISIBLE;
            } else {
                editor = View.GONE;
            }
            findViewById(R.id.icon_editor_recommend).setVisibility(editor);
        }
    }

    /**
     * With no graduation photos, the last timeline stage (index 6) is set to type 2 and the menu
     * frame is hidden. Otherwise the frame is shown, the stage becomes type 3, and the drawer
     * pager uses adapter mode 1 with a "position/size" counter.
     */
    private void initGraduationViewPagerAdapter() {
        final List list = mDetailBean.getGraduation_photo_list();
        if (list == null || list.size() == 0) {
            mTimeLineListData.get(6).setType(2);
            mFLMemu.setVisibility(View.GONE);
            return;
        } else {
            mFLMemu.setVisibility(View.VISIBLE);
            mTimeLineListData.get(6).setType(3);
        }

        WholeCourseViewPagerAdapter adapter = new WholeCourseViewPagerAdapter(getSupportFragmentManager(), 1, mDetailBean);
        mMenuViewPager.setAdapter(adapter);
        mMenuIndex.setText("1/" + list.size());
        mMenuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mMenuIndex.setText((position + 1) + "/" + list.size());
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * FOLD (collapsed) shows the first user-info row with dark icons and dark count text. DEVELOP
     * (expanded) hides that row with INVISIBLE, which keeps its space, and switches to white icons
     * and white count text. The collect icon in both states follows mIsCollect.
     */
    private void checkAppBarStatus() {
        if (appbar_status == APPBARL_STATUS_FOLD) {
            mRlUserInfo1.setVisibility(View.VISIBLE);
            mImgShare.setImageResource(R.drawable.icon_share_black);
            mImgBack.setImageResource(R.drawable.icon_back_black);
            mTvCollectCount.setTextColor(getResources().getColor(R.color.color_333333));
            if (mIsCollect) {
                mImgCollect.setImageResource(R.drawable.icon_collected_black);
            } else {
                mImgCollect.setImageResource(R.drawable.icon_collect_black);
            }
        } else if (appbar_status == APPBARL_STATUS_DEVELOP) {
            mRlUserInfo1.setVisibility(View.INVISIBLE);
            mImgShare.setImageResource(R.drawable.icon_share_while);
            mImgBack.setImageResource(R.drawable.icon_back_while);
            mTvCollectCount.setTextColor(getResources().getColor(R.color.white));
            if (mIsCollect) {
                mImgCollect.setImageResource(R.drawable.icon_collected_while2);
            } else {
                mImgCollect.setImageResource(R.drawable.icon_collect_while);
            }
        }
    }

    /**
     * Followed shows a grey 12sp label on a light background. Not followed shows a dark 13sp "+"
     * label on a white background.
     */
    private void hasAttantion(boolean hasFollow) {
        if (hasFollow) {
            mTvFollowStatus.setText("已关注");
            mTvFollowStatus.setTextSize(12f);
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_f3f3f3_rectangle_50);
        } else {
            mTvFollowStatus.setText("+ 关注");
            mTvFollowStatus.setTextSize(13f);
            mTvFollowStatus.setTextColor(getResources().getColor(R.color.color_333333));
            mLyFollowStatus.setBackgroundResource(R.drawable.shape_fff_e5_rectangle_50);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the comment screen reloads comments. The login request
        // code 1002 and every other result go to super.
        if (resultCode == RESULT_OK && requestCode == DIARY_COMMENT) {
            mPersenter.getComment(mDetailBean, app.getLoginStatus());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only CommentResponse is handled. The new count and list are stored on the detail, the footer
     * is rebound using the list's own size, and the comment button is relabelled with the 99+ and
     * zero-label rules.
     */
    @Override
    public void setResponse(Object obj) {
        if (obj instanceof CommentResponse) {
            CommentResponse commentResponse = (CommentResponse) obj;
            mDetailBean.setCommentCount(commentResponse.getCount());
            mDetailBean.setCommentList(commentResponse.getCommentList());
            ArrayList<CommentResponse.CommentItem> commentItems = (ArrayList<CommentResponse.CommentItem>) mDetailBean.getCommentList();
            if (commentItems != null) {
                holder.onBindViewHolder(commentItems, holder, 0, commentItems.size());
            } else {
                holder.onBindViewHolder(commentItems, holder, 0, 0);
            }
            int commentCount = mDetailBean.getCommentCount();
            String countString = commentCount > 99 ? "99+" : String.valueOf(commentCount);
            countString = countString.equals("0") ? "评论" : countString;
            if (mCBCommend != null) {
                mCBCommend.setText(countString);
            }

        }
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void onApiFailed() {

    }

    @Override
    public void onDeleteCommentFail() {
        ToastUtil.showToast(this, "评论删除失败");
    }

    @Override
    public void onDeleteCommentSuccess(BaseResult result) {
        // Only the status "success" counts as deleted and triggers a comment reload. Any other
        // status shows the failure toast.
        if ("success".equals(result.status)) {
            ToastUtil.showToast(this, "评论删除成功");
            mPersenter.getComment(mDetailBean, app.getLoginStatus());
        } else {
            onDeleteCommentFail();
        }
    }

    @Override
    public String getTargetObject() {
        return TARGET_OBJECT;
    }

    /**
     * Used to match comments against the logged-in user and as the sender id when deleting.
     */
    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    /**
     * Fills the two copies of the author info, one in the header row and one in the second row,
     * with the same data. Voted state and vote label use the clickZan rules.
     */
    private void setUserInfo(WholeCourseDiaryDetailBean detail) {
        mImgHead1.setImageUrl(detail.getPhoto());
        mImgHead2.setImageUrl(detail.getPhoto());

        int voteCount = detail.getVoteCount();
        String count = voteCount > 99 ? "99+" : String.valueOf(voteCount);
        count = count.equals("0") ? "点赞" : count;
        if (detail.isVote()) {
            mCBVoteCount.setChecked(true);
        } else {
            mCBVoteCount.setChecked(false);
        }
        mCBVoteCount.setText(count);

        //user_identity
        if (detail.getUser_identity() == 1) {
            mRowFlag1.setVisibility(View.VISIBLE);
            mRowFlag2.setVisibility(View.VISIBLE);
            mTvName1.setText(mDetailBean.getNick_name() + "/" + mDetailBean.getCity());
            mTvName2.setText(mDetailBean.getNick_name() + "/" + mDetailBean.getCity());
            mTvShowHome2.setText(detail.getFansCount() + "粉丝");
            mTvFnum2.setText(detail.getReservationCount() + "预约");
            mTvShowHome1.setText(detail.getFansCount() + "粉丝");
            mTvFnum1.setText(detail.getReservationCount() + "预约");
        } else {
            mRowFlag1.setVisibility(View.GONE);
            mRowFlag2.setVisibility(View.GONE);
            mTvName1.setText(mDetailBean.getNick_name());
            mTvName2.setText(mDetailBean.getNick_name());
            mTvShowHome2.setText(detail.getShow_home_count() + "篇晒家");
            mTvFnum2.setText(detail.getFansCount() + "粉丝");
            mTvShowHome1.setText(detail.getShow_home_count() + "篇晒家");
            mTvFnum1.setText(detail.getFansCount() + "粉丝");
        }
    }

    /**
     * Flattens every level's entries, in order, into a new mListData. For each level, the first
     * stage whose name is contained in the level name gets type 0 and the flat index of that
     * level's first entry. For example, a first level with 3 entries and a second level with 2
     * give the second level's stage a first position of 3.
     */
    public void setContentData(List<WholeCourseDiaryDetailBean.AllLevelDatasBean> allLevelDatas) {
        mListData = new ArrayList<>();
        for (WholeCourseDiaryDetailBean.AllLevelDatasBean bean : allLevelDatas) {
            for (WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean levelDataBean : bean.getLevel_data()) {
                mListData.add(levelDataBean);
            }
            for (TimeLineBean timeLineBean : mTimeLineListData) {
                if (bean.getLevel_name().contains(timeLineBean.getName())) {
                    timeLineBean.setType(0);
                    if (bean.getLevel_data() != null && bean.getLevel_data().size() > 0) {
                        WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean bean1 = bean.getLevel_data().get(0);
                        timeLineBean.setFirstPostion(mListData.indexOf(bean1));
                    }
                    break;
                }
            }
        }
        // Rebuilds both adapters and the decoration around the new list, because mListData was
        // replaced and not filled in place.
        initListAdapter();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 1002 is not handled in onActivityResult, so it passes to super.
     */
    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, 1002);
    }

    /**
     * After a successful post, a gold-coin action is reported for the user and the comment list is
     * reloaded.
     */
    @Override
    public void onCommentFinish(boolean isSuccess) {
        if (isSuccess) {
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00013", getString(R.string.post_comments));
            mPersenter.getComment(mDetailBean, app.getLoginStatus());
        }
    }

    @Override
    public void onCommentItemClick(Object data, CommentResponse.CommentItem item) {
        commentOrReplay(item);
    }

    /**
     * A long press only acts on the user's own comments. It asks for confirmation and then deletes
     * through the presenter, and the result arrives in onDeleteCommentSuccess or
     * onDeleteCommentFail.
     */
    @Override
    public void onCommentItemLongClick(Object data, final CommentResponse.CommentItem item) {
        if (item != null && item.getSenderId().equals(getUserId_2())) {
            DialogUtils.TwoButtonShowMessageDialog(this, "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPersenter.deleteComment(item.getId(), getUserId_2());
                }
            }, false);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_diary_detail";
    }

    /**
     * Hides the card when there is no designer. Otherwise it fills the card from the designer and
     * changes the bottom button text to the booking label.
     */
    private void initDesignerCardView(Designer designer) {
        if (designerCard == null || designer == null) {
            if (designerCard != null) {
                designerCard.setVisibility(View.GONE);
            }
        } else {
            designerCard.setVisibility(View.VISIBLE);
            mTvCommit.setText("预约TA");
            BaseViewHolder holder = new BaseViewHolder(designerCard);
            TextView nameText = (TextView) holder.getView(R.id.designer_name_with_city);
            JiaSimpleDraweeView userIcon = (JiaSimpleDraweeView) holder.getView(R.id.user_icon);
            TextView button = (TextView) holder.getView(R.id.button1);
            TextView feeTextView = (TextView) holder.getView(R.id.design_fee);
            TextView caseCountTextView = (TextView) holder.getView(R.id.case_count);
            TextView bookingCountTextView = (TextView) holder.getView(R.id.booking_count);
            TextView fansCountTextView = (TextView) holder.getView(R.id.fans_count);
            nameText.setOnClickListener(this);
            userIcon.setOnClickListener(this);
            button.setOnClickListener(this);

            // Replaces the listener set just above on the same button, so this button goes
            // straight to navigateToReservation.
            holder.getView(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    navigateToReservation();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            View exampleCaseLayout = holder.getView(R.id.case_sample);
            JiaSimpleDraweeView sampleCaseCover1 = (JiaSimpleDraweeView) holder.getView(R.id.case_sample_cover0);
            JiaSimpleDraweeView sampleCaseCover2 = (JiaSimpleDraweeView) holder.getView(R.id.case_sample_cover1);
            TextView sampleCaseTitle1 = (TextView) holder.getView(R.id.sample_case_title0);
            TextView sampleCaseTitle2 = (TextView) holder.getView(R.id.sample_case_title1);
            TextView sampleCaseDesc1 = (TextView) holder.getView(R.id.sample_case_descp0);
            TextView sampleCaseDesc2 = (TextView) holder.getView(R.id.sample_case_descp1);

            userIcon.setImageUrl(designer.getPhoto());
            nameText.setText(designer.getAccountName() + "/" + designer.getCity());
            getResources().getDimension(R.dimen.text_size_20);
            getResources().getColorStateList(R.color.color_other_text);
            // The local fee range is preferred and the remote range is the fallback. An empty
            // range or "0~0" counts as absent, and the fee line is hidden when both are absent.
            if (!TextUtils.isEmpty(designer.getDesignFeeRange()) && !"0~0".equals(designer.getDesignFeeRange())) {
                feeTextView.setVisibility(View.VISIBLE);
                feeTextView.setText(getString(R.string.unit_fee_format, designer.getDesignFeeRange()));
            } else if (!TextUtils.isEmpty(designer.getRemoteDesignFeeRange()) && !"0~0".equals(designer.getRemoteDesignFeeRange())) {
                feeTextView.setVisibility(View.VISIBLE);
                feeTextView.setText(getString(R.string.unit_fee_format, designer.getRemoteDesignFeeRange()));
            } else {
                feeTextView.setVisibility(View.GONE);
            }
            caseCountTextView.setText(designer.getCaseCount() + "");
            fansCountTextView.setText(designer.getFollowCount() + "");
            bookingCountTextView.setText(designer.getReservationCount() + "");
            final ArrayList<CaseSample> sampleCaseList = designer.getSampleCase();
            // Sample cases need at least two entries. With none or exactly one, the whole section
            // is hidden.
            if (sampleCaseList == null || sampleCaseList.size() <= 1) {
                exampleCaseLayout.setVisibility(View.GONE);
            } else {
                exampleCaseLayout.setVisibility(View.VISIBLE);
                final CaseSample caseSample1 = sampleCaseList.get(0);
                final CaseSample caseSample2 = sampleCaseList.get(1);
                sampleCaseCover1.setImageUrl(caseSample1.getImageUrl(), 600, 600);
                sampleCaseTitle1.setText(caseSample1.getTitle());
                sampleCaseDesc1.setText(caseSample1.getLabelStr());
                // The parent of each description view acts as the tap target. It opens
                // SnapableActivity for that case's id.
                View parent = (View) sampleCaseDesc1.getParent();
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = SnapableActivity.getStarIntent(WholeCourseDiaryDetailActivity.this, caseSample1.getId(), 0);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                sampleCaseCover2.setImageUrl(caseSample2.getImageUrl(), 600, 600);
                sampleCaseTitle2.setText(caseSample2.getTitle());
                sampleCaseDesc2.setText(caseSample2.getLabelStr());
                View parent2 = (View) sampleCaseDesc2.getParent();
                parent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = SnapableActivity.getStarIntent(WholeCourseDiaryDetailActivity.this, caseSample2.getId(), 0);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a loaded diary or a designer. A registered designer opens
     * NewDesignReservationActivity1 with source 306 and a title, and Alipay flag 1 adds the
     * open-Alipay and change-designer extras. Any other designer opens ReservationFillInActivity
     * with source 204. Every path adds the same source key.
     */
    public void navigateToReservation() {
        if (mDetailBean == null) {
            return;
        }
        Designer mDesigner = mDetailBean.getDesigner();
        if (mDesigner != null) {
            Intent intent;
            Resources res = getResources();
            String title = mDesigner.isRegisterDesigner() ? res.getString(R.string.ask_for_design) : res.getString(R.string.order_free_design);
            if (mDesigner.isRegisterDesigner()) {
                if (mDesigner.getOpenAlipay()== 1) {
                    intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, mDesigner.getUserId(), mDiaryId);
                    intent.putExtra("source_from_type", 306);
                    intent.putExtra("extra_open_alipay", true);
                    intent.putExtra("extra_canchange_designer", true);
                    intent.putExtra("extra_title", title);
                } else {
                    intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, mDesigner.getUserId(), mDiaryId);
                    intent.putExtra("source_from_type", 306);
                    intent.putExtra("extra_title", title);
                }
            } else {
                intent = ReservationFillInActivity.getStartIntentFromDiary(this, mDiaryId);
                intent.putExtra("source_from_type", 204);
            }
            intent.putExtra("source_key", "show_home_detail");
            startActivity(intent);
        }
    }

    @Override
    public void onShareSuccess(AddShareCountResponse response) {

    }

    public void goTest(View view) {

    }

    /**
     * These lifecycle overrides only wrap the super calls with instrumentation begin and end
     * calls. They add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
