/*
 * Shows one decoration diary as a scrolling list with a left drawer of jump targets, a title bar
 * that fades in as the list scrolls, and bottom buttons that lead to reservation and quote
 * screens. onCreate builds the views, wires the drawer listener and adapters, then asks the
 * presenter for the diary; the presenter answers through the IDiaryListView callbacks such as
 * setDiary, favoriteOperate and attentionSuccess. setDiary stores the Diary in a field that the
 * navigation, share, like and comment methods read, so those assume it has already arrived.
 * Subclasses supply the source-type codes, like entity type and comment target used in extras and
 * presenter calls.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.diary.Diary;
import com.selsavex.android.data.entity.diary.DiaryItem;
import com.selsavex.android.domain.diary.IDiaryListPresenter;
import com.selsavex.share.obj.ShareModel;
import com.nineoldandroids.view.ViewHelper;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diarygraduationphoto.DiaryGraduationPhotoActivity;
import com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryPlayActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.model.DiaryDecoration;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.quote.QuoteActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.util.ArrayList;

public abstract class BaseDiaryListActivity extends AbsDiaryActivity implements IDiaryListPresenter.IDiaryListView, View.OnClickListener {

    /**
     * Offset between a diary item index and the value refreshDrawerList passes for it; item 0 gets
     * 2 and item 5 gets 7, while 0 and 1 go to the overview and graduation photo entries.
     */
    public static final int POSITION_CONVERSION_COUNT = 2;
    private ImageButton mBackImageButton, mShareImageButton;
    private ImageButton mOpenDrawerButton;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private RecyclerView mDiaryListView;
    private DiaryListAdapter mDiaryListAdapter;
    private DiaryDrawerAdapter mDiaryDrawerAdapter;
    private ProgressDialog progressDialog;
    private TextView bidButton, quoteButton;
    private View mPaddingView;
    private PromptToast promptToast;
    private View title_bar;

    /**
     * Picks the concrete subclass from sourceFrom using the parent's isOperationalDiary and
     * isUserDiary checks; if neither matches, the intent carries only the diary id and has no
     * target class.
     */
    public static Intent getStartIntent(Context context, String diaryId, int sourceFrom) {
        Intent intent = new Intent();
        intent.putExtra("diary_id", diaryId);
        if (isOperationalDiary(sourceFrom)) {
            intent.putExtra("diary_type_key", sourceFrom);
            intent.setClass(context, DiaryListActivity.class);
        } else if (isUserDiary(sourceFrom)) {
            intent.putExtra("diary_type_key", sourceFrom);
            intent.setClass(context, NewestDiaryListActivity.class);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diary_list);
        // The presenter is created first, and initView and initData run before getDiaryList,
        // because setDiary writes to the bottom buttons and both adapters.
        iPresenter = new DiaryListPresenter(this);
        initView();
        initEvent();
        initData();
        ((DiaryListPresenter) iPresenter).getDiaryList();
        promptToast = new PromptToast(this);
        initStatusBar();
    }

    /**
     * On Android M and later the status bar is hidden and the padding view takes its height with a
     * transparent background that the scroll listener later fades in; on older versions the
     * padding view collapses to zero height.
     */
    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //状态栏隐藏
            StatusBarUtils.setStatusBarHid(this);
            mPaddingView = findViewById(R.id.paddingView);
            mPaddingView.getBackground().setAlpha(0);
            mPaddingView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
        } else {
            mPaddingView = findViewById(R.id.paddingView);
            mPaddingView.getLayoutParams().height = 0;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDiaryListAdapter = new DiaryListAdapter(this);
        mDiaryListView.setAdapter(mDiaryListAdapter);

        mDiaryDrawerAdapter = new DiaryDrawerAdapter(this);
        mDrawerListView.setAdapter(mDiaryDrawerAdapter);
        // A drawer tap records the selected row for highlighting and scrolls the list to that
        // entry's exact_position.
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiaryDrawerAdapter adapter = (DiaryDrawerAdapter) parent.getAdapter();
                adapter.selectedPosition = position;
                setSelection(adapter.getItem(position).exact_position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * 初始化view
     */
    private void initView() {
        mBackImageButton = (ImageButton) findViewById(R.id.ibtn_back);
        mShareImageButton = (ImageButton) findViewById(R.id.ibtn_share);
        mBackImageButton.setOnClickListener(this);
        mShareImageButton.setOnClickListener(this);
        //获取标题栏的view
        title_bar = findViewById(R.id.rl_diary_title);
        title_bar.setBackgroundColor(getResources().getColor(R.color.color_main_title_bar));
        // The title bar background starts fully transparent; onScrollListener raises its alpha as
        // the header scrolls away.
        title_bar.getBackground().setAlpha(0);
        mDiaryListView = (RecyclerView) findViewById(R.id.lv_diary);
        linearLayoutManager = new LinearLayoutManager(BaseDiaryListActivity.this);
        mDiaryListView.setLayoutManager(linearLayoutManager);
        mDrawerListView = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        // The drawer stays locked closed so it cannot be swiped open; openDrawer unlocks it and
        // onDrawerClosed locks it again.
        mDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.LEFT);
        mDrawerLayout.setFocusable(false);
        // A transparent scrim keeps the content undimmed while onDrawerSlide scales and shifts it.
        mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        mOpenDrawerButton = (ImageButton) findViewById(R.id.ibtn_open_drawer);
        mOpenDrawerButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);

        bidButton = (TextView) findViewById(R.id.button_1);
        bidButton.setOnClickListener(this);
        quoteButton = (TextView) findViewById(R.id.button_2);
        quoteButton.setOnClickListener(this);

        mDiaryListView.addOnScrollListener(onScrollListener);
        // The share icon is an icon-font glyph drawn white, matching the state
        // changeOtherColor(true) sets while the list sits at its top.
        TypefaceDrawable typefaceDrawable = new TypefaceDrawable(new
                TypefaceIcon(ContextCompat.getColorStateList(this, R.color.white), "\ue7db", getResources()
                .getDimension(R.dimen.padding_24)));
        mShareImageButton.setImageDrawable(typefaceDrawable);
    }


    /**
     * Subclass codes sent as the "source_from_type" extra to the quote, fill-in reservation and
     * designer reservation screens respectively.
     */
    protected abstract int QuoteSourceFromType();

    protected abstract int ReservationFillSourceFromType();

    protected abstract int DesignerReservationSourceFromType();

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // With no child laid out there is nothing to measure, so the title bar keeps its
            // current alpha.
            View topView = recyclerView.getChildAt(0);
            if (null == topView) {
                return;
            } else {
                //获取可视的第一个view
                int position = recyclerView.getLayoutManager().getPosition(topView);
                if (position == 0) {
                    //设置头部显示
                    int alpha = (int) ((topView.getTop() * (-1)) * (1.0f) * 255 / topView.getHeight());
                    // Icons are white only when the first item sits exactly at the top; any
                    // partial scroll switches them to the dark set.
                    changeOtherColor(topView.getTop() == 0);
                    BaseDiaryListActivity.this.title_bar.getBackground().setAlpha(alpha);
                    if (mPaddingView != null) {
                        mPaddingView.getBackground().setAlpha(alpha);
                    }
                } else {
                    // Once the first item is off screen, the bar and padding view are fully
                    // opaque.
                    BaseDiaryListActivity.this.title_bar.getBackground().setAlpha(255);
                    if (mPaddingView != null) {
                        mPaddingView.getBackground().setAlpha(255);
                    }
                    changeOtherColor(false);
                }
            }
        }
    };

    /**
     * 初始化事件
     */
    private void initEvent() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Content shrinks from 1.0 to 0.8 and the drawer fades from 0.6 to 1.0 as it
                // opens. Example: slideOffset 0.5 gives scale 0.9, drawer alpha 0.8, and content
                // moved right by half the drawer's width.
                final View content = mDrawerLayout.getChildAt(0);
                final float scale = 0.8f + 0.2f * (1 - slideOffset);
                float leftScale = 0.6f + 0.4f * slideOffset;
                ViewHelper.setAlpha(drawerView, leftScale);
                float offset = drawerView.getMeasuredWidth() * slideOffset;
                ViewHelper.setTranslationX(content, offset);
                // Pivoting at the left edge and vertical middle keeps the shrunk content's left
                // side on the drawer's moving edge.
                ViewHelper.setPivotX(content, 0);
                ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
                content.invalidate();
                ViewHelper.setScaleX(content, scale);
                ViewHelper.setScaleY(content, scale);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocks the drawer and brings back the open button that openDrawer hid,
                // whichever way the drawer was closed.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
                mOpenDrawerButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Hides the button that opens the drawer; openDrawer calls it, and it is open to subclasses.
     */
    protected void hindDrawerButton() {
        mOpenDrawerButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The parent gets the click first; the ids below are then handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_share:
                ((IDiaryListPresenter) iPresenter).share();
                break;
            case R.id.ibtn_open_drawer:
                openDrawer();
                break;
            case R.id.button_1:
                navigateToBid();
                break;
            case R.id.button_2:
                navigateToQuote();
                break;
            default:
                break;
        }
    }


    /**
     * With a designer, opens the designer reservation screen for that designer's user id, adds the
     * open-alipay flag when getOpenAlipay() is 1, and passes the bid button's current label as
     * title for registered designers. With no diary or no designer, opens the fill-in reservation
     * form instead.
     */
    private void navigateToBid() {
        Intent intent;
        if (diary != null && diary.getDesigner() != null) {
            Designer designer = diary.getDesigner();
            if (designer.getOpenAlipay() == 1) {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, designer.getUserId(), getDiaryId());
                intent.putExtra("source_from_type", DesignerReservationSourceFromType());
                intent.putExtra("extra_open_alipay", true);
                if (designer.isRegisterDesigner())
                    intent.putExtra("extra_title", bidButton.getText().toString());
            } else {
                intent = NewDesignReservationActivity1.getStartIntentFromDiary(this, diary.getDesigner().getUserId(), getDiaryId());
                intent.putExtra("source_from_type", DesignerReservationSourceFromType());
                if (diary.getDesigner().isRegisterDesigner())
                    intent.putExtra("extra_title", bidButton.getText().toString());
            }
        } else {
            intent = ReservationFillInActivity.getStartIntentFromDiary(this, getDiaryId());
            intent.putExtra("source_from_type", ReservationFillSourceFromType());
        }
        startActivity(intent);
    }

    /**
     * The quote screen receives the diary id as its source entity along with the subclass's quote
     * source code.
     */
    private void navigateToQuote() {
        Intent intent = QuoteActivity.getStartIntent(this);
        intent.putExtra("source_entity_id", getDiaryId());
        intent.putExtra("source_from_type", QuoteSourceFromType());
        startActivity(intent);
    }

    /**
     * 打开抽屉
     */
    private void openDrawer() {
        // Unlocking lets the open drawer be swiped shut; onDrawerClosed restores the lock.
        mDrawerLayout.openDrawer(Gravity.LEFT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        hindDrawerButton();
    }

    private String diaryId;

    @Override
    public String getDiaryId() {
        if (TextUtils.isEmpty(diaryId)) {
            diaryId = TextUtils.isEmpty(getIntent().getStringExtra("diary_id")) ? getIntent().getStringExtra("data") : getIntent().getStringExtra("diary_id");
        }
        return diaryId;
    }


    /**
     * Null until setDiary runs and again after onDestroy; most methods below dereference it
     * without a check.
     */
    private Diary diary;

    @Override
    public String getDeviceId_2() {
        return Util.getDeviceId(this);
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(this);
    }

    /**
     * Collected state, set by favoriteOperate and setCollection and passed to the photo screens as
     * "is_collected".
     */
    private boolean collected;

    @Override
    public boolean isDiaryCollected() {
        return collected;
    }


    @Override
    public void favoriteOperate(boolean b) {
        this.collected = b;
        if (b) {
            diary.setCollectionCount(diary.getCollectionCount() + 1);
            showSuccessToast(getString(R.string.collect_success));
            RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00015", getDiaryId(), getString(R.string.collect_diary));
        } else {
            diary.setCollectionCount(diary.getCollectionCount() - 1);
            showSuccessToast(getString(R.string.uncollect_success));
        }
        setCollection(b, diary.getCollectionCount());
    }

    @Override
    public void setIsCollecting(boolean b) {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first rather than leaving the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            mOpenDrawerButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private void refreshDiaryList(Diary diary) {
        mDiaryListAdapter.setDiary(diary);
    }

    private void refreshFavoriteCount() {
    }

    private void refreshDrawerList() {
        ArrayList<DiaryDecoration> list = new ArrayList<>();
        // lastString starts as the graduation photo title, so the first item gets its own entry
        // unless its level equals that title.
        String lastString = "毕业照";
        // Entries pass 0 for the overview, 1 for graduation photos, and i +
        // POSITION_CONVERSION_COUNT for item i as the last argument.
        list.add(new DiaryDecoration("房屋概述", 0, 0));
        if (diary.getGraduationPhotos() != null && diary.getGraduationPhotos().size() > 0)
            list.add(new DiaryDecoration("毕业照", 0, 1));
        ArrayList<DiaryItem> diaryItems = diary.getDiaryItems();
        if (diaryItems != null)
            for (int i = 0; i < diaryItems.size(); i++) {
                // one drawer entry per run of items with the same decoration level
                if (!lastString.equals(diaryItems.get(i).getDecorateLevel())) {
                    // Example: levels A, A, B, A give entries for A at 2, B at 4 and A at 5; only
                    // changes from the previous item's level start a new entry.
                    list.add(new DiaryDecoration(diaryItems.get(i).getDecorateLevel(), diaryItems.get(i).getPendingTime(), i + POSITION_CONVERSION_COUNT));
                    lastString = diaryItems.get(i).getDecorateLevel();
                }
            }
        mDiaryDrawerAdapter.addList(list);
    }

    @Override
    public void setDiary(Diary diary) {
        this.diary = diary;
        Log.e("apidata", "Diary:" + diary.isFollowed());
        this.coverPath = diary.getImage().getUrl();
        refreshBottomButton();
        refreshFavoriteCount();
        refreshDrawerList();
        refreshDiaryList(diary);
    }

    /**
     * Bid label: registered designer gives ask_for_design, other designers order_free_design; with
     * no designer it is design_reservation when the location manager includes the current city,
     * otherwise order_free_design.
     */
    private void refreshBottomButton() {
        quoteButton.setText(R.string.get_free_quote);
        if (diary.getDesigner() != null)
            bidButton.setText(diary.getDesigner().isRegisterDesigner() ? R.string.ask_for_design : R.string.order_free_design);
        else
            bidButton.setText(JiaLocationManager.getInstance().isIncludeCity(this) ? R.string.design_reservation : R.string.order_free_design);
    }

    @Override
    public void setCollection(boolean b, int count) {
        if (diary != null)
            diary.setCollectionCount(count);
        this.collected = b;
    }

    /**
     * 跳转到指定日程
     *
     * @param position
     */
    private void setSelection(int position) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        linearLayoutManager.scrollToPositionWithOffset(position, title_bar.getHeight());
    }

    protected abstract String getDiaryTargetObejct();

    @Override
    public ShareModel getShareModel() {
        ShareModel shareModel = super.getShareModel();
        shareModel.title = diary.getTitle();
        shareModel.imagePath = coverPath;
        return shareModel;
    }


    @Override
    public void navigateToGraduationPhoto(int position) {
        Intent intent = new Intent(this, DiaryGraduationPhotoActivity.class);
        intent.putExtra("diary_title", diary.getTitle());
        intent.putExtra("cover_url", diary.getImage().getUrl());
        intent.putExtra("diary_id", getDiaryId());
        intent.putExtra("graduation_photo", diary.getGraduationPhotos());
        intent.putExtra("position", position);
        intent.putExtra("collected_count", diary.getCollectionCount());
        intent.putExtra("designer", (Parcelable) diary.getDesigner());
        intent.putExtra("diary_type_key", getSourceFrom());
        intent.putExtra("is_collected", isDiaryCollected());
        intent.putExtra("user_diary_share_description_key", getDiaryShareDescription());
        startActivity(intent);
    }

    @Override
    protected String getDiaryShareDescription() {
        if (isOperationalDiary(getSourceFrom()))
            return getString(R.string.diary_content);
        else {
            StringBuilder typeStr = new StringBuilder();
            StringBuilder styleStr = new StringBuilder();
            for (Label label : diary.getLabels()) {
                if (getString(R.string.house_type).equals(label.getCategoryName())) {
                    typeStr.append(label.getLabelName());
                } else if (getString(R.string.style).equals(label.getCategoryName()) && styleStr.length() == 0) {
                    styleStr.append(label.getLabelName());
                }
            }
            if (typeStr.length() > 0) {
                typeStr.insert(0, "户型：");
            }
            if (styleStr.length() > 0) {
                styleStr.insert(0, "，风格：");
            }
            typeStr.append(styleStr);
            if (typeStr.length() > 0) {
                typeStr.append("，");
            }
            return typeStr.append("日记详情请戳").toString();
        }
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public String getCoverUrl() {
        return diary.getImage().getUrl();
    }

    @Override
    public String getName() {
        return getString(R.string.decoration_diary_detail_page);
    }

    @Override
    public String getPageId() {
        return getString(R.string.decoration_diary_detail_page_id);
    }

    @Override
    public void navigateToDiaryPlay(int position) {
        Intent intent = new Intent(this, DiaryPlayActivity.class);
        DiaryPlayActivity.setDiaryList(this.diary.getAllImageList());
        intent.putExtra("is_collected", isDiaryCollected());
        intent.putExtra("position", position);
        intent.putExtra("diary_id", getDiaryId());
        intent.putExtra("collected_count", diary.getCollectionCount());
        intent.putExtra("diary_title", diary.getTitle());
        intent.putExtra("cover_url", diary.getImage().getUrl());
        intent.putExtra("diary_type_key", getSourceFrom());
        if (diary.getDesigner() != null) {
            intent.putExtra("designer", (Parcelable) diary.getDesigner());
        }
        intent.putExtra("user_diary_share_description_key", getDiaryShareDescription());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dropping the diary before the parent's teardown means late callbacks find no diary.
        this.diary = null;
        super.onDestroy();
    }

    /**
     * White back arrow and share icon while the list is at its top, otherwise the dark arrow and a
     * color_42bd56 share icon; a new drawable is built on each call, which happens on every scroll
     * event.
     */
    private void changeOtherColor(boolean isWhite) {
        if (isWhite) {
            mBackImageButton.setImageResource(R.drawable.arrow_left_white);
            TypefaceDrawable typefaceDrawable1 = new TypefaceDrawable(new
                    TypefaceIcon(ContextCompat.getColorStateList(this, R.color.white), "\ue7db", getResources()
                    .getDimension(R.dimen.padding_24)));
            mShareImageButton.setImageDrawable(typefaceDrawable1);
        } else {
            mBackImageButton.setImageResource(R.drawable.arrow_left);
            TypefaceDrawable typefaceDrawable1 = new TypefaceDrawable(new
                    TypefaceIcon(ContextCompat.getColorStateList(this, R.color.color_42bd56), "\ue7db", getResources()
                    .getDimension(R.dimen.padding_24)));
            mShareImageButton.setImageDrawable(typefaceDrawable1);
        }
    }


    @Override
    protected String getObjectId(){
        return diaryId;
    };

    public void showSuccessToast(String text) {
        // promptToast is created at the end of onCreate, after the first request, so this covers a
        // callback that arrives sooner.
        if (promptToast == null)
            promptToast = new PromptToast(this);
        promptToast.setText(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the favorite state each time the screen resumes with a user id, such as after
        // returning from the login screen.
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            ((DiaryListPresenter) iPresenter).checkFavoriteStatus();
        }
    }

    private boolean isLogin() {
        return MainApplication.getInstance().getLoginStatus();
    }

    /**
     * Applies the like change to the item at once and sends it to the presenter, returning true;
     * position is an index into getDiaryItems. Without a login it opens the login screen and
     * returns false.
     */
    public boolean onLikeChange(int position, boolean isLiked) {
        if (isLogin()) {
            DiaryItem diaryItem = diary.getDiaryItems().get(position);
            diaryItem.setLikeCount(diaryItem.getLikeCount() + (isLiked ? 1 : -1));
            diaryItem.setIsLike(isLiked);

            ((IDiaryListPresenter) iPresenter).onLikeChange(diaryItem.getId(), isLiked, MainApplication.getInstance().getUserId_2(), getLikeEntityType());
            return true;
        } else {
            gotoLoginActivity();
        }
        return false;
    }

    protected abstract int getLikeEntityType();

    /**
     * Follow and unfollow go through the presenter, which answers with attentionSuccess or
     * attentionFail.
     */
    public void onAttention(String userId, boolean follow) {
        ((IDiaryListPresenter) iPresenter).attention(userId, follow);
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * position is an index into getDiaryItems; the comment screen slides in from the bottom.
     */
    public void navigateToDiaryComment(int position) {
        DiaryItem diaryItem = diary.getDiaryItems().get(position);
        startActivity(CommentActivity.getCommentIntent(this, String.valueOf(diaryItem.getId()), getDiaryTargetObejct(), diary.getTitle()));
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    protected String getDiaryTitle() {
        // Empty string while no diary or title is loaded.
        return diary != null && diary.getTitle() != null ? diary.getTitle() : "";
    }

    @Override
    public void attentionSuccess(FollowResult entity) {
        hideProgress();
        ((DiaryListPresenter) iPresenter).getDiaryList();
    }

    @Override
    public void attentionFail() {
        // A failed follow only shows a short toast; the list keeps its current state.
        Toast.makeText(this, "关注失败", Toast.LENGTH_SHORT).show();
    }
}
