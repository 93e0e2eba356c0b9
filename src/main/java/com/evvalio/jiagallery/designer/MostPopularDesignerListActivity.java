/*
 * Shows one designer ranking: a collapsing header with the rank's title and image, and a paged
 * list of designers with follow, booking and share actions. onCreate reads the rank id, builds the
 * views and asks DesignerRankPresenter for the rank detail and the first page. The presenter
 * answers through setRankDetail, setListResult and showFailedToast. The adapter's load-more
 * listener asks for each later page. pageIndex moves forward only after a non-empty page and is
 * sent in getParams_2, so the list and the request parameters stay in step. NBS instrumentation
 * calls wrap the lifecycle methods and click handlers.
 */
package com.evvalio.jiagallery.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.RankResult;
import com.selsavex.android.data.entity.home.DesignerListResult;
import com.selsavex.android.data.entity.home.ItemDesignerRecmd;
import com.selsavex.android.domain.designer.DesignerRankPresenter;
import com.selsavex.android.domain.designer.IDesignerRankPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.selsavex.android.helper.loadmore.LoadMoreView;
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
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MostPopularDesignerListActivity extends BaseActivity implements IDesignerRankPresenter.IDesignerRankView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Intent extra key shared by getStartIntent and onCreate; both must use the same key for the
     * rank id to arrive.
     */
    private static final String KEY_RANK_ID = "rank_id";
    /**
     * Rank being shown. onCreate overwrites it with the intent extra, and it then feeds
     * getObjectId, getParams_2, the share URL and the share-count update.
     */
    private int rankId = 1;

    private JiaSimpleDraweeView mImageView;
    private RecyclerView mRecyclerView;

    private ImageView mImgBack, mImgShare;
    private TextView mTitle, mTitle1;
    private AppBarLayout mAppBarLayout;
    private DesignerRankPresenter mPresenter;
    private RankResult rankResult;
    private BaseQuickAdapter mQuickAdapter;
    private View tranBar;
    /**
     * Builds the only intent form onCreate understands: the rank id goes under KEY_RANK_ID.
     */
    public static Intent getStartIntent(Context context, int id) {
        Intent intent = new Intent(context, MostPopularDesignerListActivity.class);
        intent.putExtra(KEY_RANK_ID, id);
        return intent;
    }

    @Override
    protected String getObjectId() {
        // Reports the rank id as a string, for example "7"; a launch without the extra reports
        // "-1".
        return rankId + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read before super.onCreate so rankId is set before any base-class setup
            // runs; a missing extra yields -1, not the field's default of 1.
            rankId = intent.getIntExtra(KEY_RANK_ID, -1);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostpopular_designer_list);
        tranBar = findViewById(R.id.tranbar);

        // From Android M onward the status bar is hidden through StatusBarUtils and the tranbar
        // view is shown in its place; on older versions tranbar is removed from layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranBar.setVisibility(View.VISIBLE);
        }else{
            tranBar.setVisibility(View.GONE);
        }

        // Width of each thumbnail in a row of three. The 12 * 2 dp term equals the 4dp left and
        // right margins that convert gives each of three images. In dp, a 360dp-wide screen gives
        // (360 - 28 - 22 - 24) / 3, about 95dp per image; the sum is done in pixels with integer
        // division.
        imgWidth = (Util.getDeviceWidth(this) - Util.dip2px(this, 28)
                - Util.dip2px(this, 22) - Util.dip2px(this, 12 * 2)) / 3;

        showProgress();
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Offset 0 means fully expanded, and an offset at least the total scroll range means fully
        // collapsed. Any offset in between leaves appbar_status unchanged, so checkAppBarStatus
        // reapplies the last full state while the bar is moving.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                //verticalOffset<=0  offset=0->展开，offset, abs(offset)>=maxoffset 折叠
                if (verticalOffset == 0)
                    appbar_status = APPBARL_STATUS_DEVELOP;
                else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
                    appbar_status = APPBARL_STATUS_FOLD;
                checkAppBarStatus(appbar_status);
            }
        });
        mImageView = (JiaSimpleDraweeView) findViewById(R.id.backdrop);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle1 = (TextView) findViewById(R.id.tv_title1);

        mImgBack = (ImageView) findViewById(R.id.ibtn_back);
        mImgBack.setOnClickListener(this);
        mImgShare = (ImageView) getView(R.id.ibtn_right);
        mImgShare.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.transparent, R.dimen.padding_20, LinearLayoutManager.VERTICAL));

        // Rank detail and the first page are requested here. Each later page is requested by the
        // load-more listener, which relies on pageIndex having been advanced by setListResult.
        mPresenter = new DesignerRankPresenter();
        mPresenter.setView(this);
        mPresenter.getRankDetail(rankId);
        mPresenter.getDesignerList();
        mQuickAdapter = getAdapter();
        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        mQuickAdapter.notifyDataSetChanged();
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getDesignerList();
            }
        });
        // Replaces the adapter's default load-more footer with the layout described by
        // CsLoaderMoreView.
        mQuickAdapter.setLoadMoreView(new CsLoaderMoreView());

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * appbar_status starts as FOLD, so checkAppBarStatus is not applied until the first offset
     * callback.
     */
    private static final int APPBARL_STATUS_FOLD = 0, APPBARL_STATUS_DEVELOP = 1;
    private int appbar_status = APPBARL_STATUS_FOLD;

    /**
     * Expanded state: the toolbar title turns transparent and the icons turn white over the header
     * image. Collapsed state: the title turns dark and the icons turn black. Other values change
     * nothing.
     */
    private void checkAppBarStatus(int status) {
        if (status == APPBARL_STATUS_DEVELOP) {
            mTitle.setTextColor(getResources().getColor(R.color.transparent));
            mImgBack.setImageResource(R.drawable.icon_back_while);
            mImgShare.setImageResource(R.drawable.icon_share_while);
        } else if (status == APPBARL_STATUS_FOLD) {
            mTitle.setTextColor(getResources().getColor(R.color.color_333333));
            mImgBack.setImageResource(R.drawable.icon_back_black);
            mImgShare.setImageResource(R.drawable.icon_share_black);
        }
    }

    /**
     * Zero-based page number for the next request, advanced only after a non-empty page arrives.
     */
    private int pageIndex = 0;

    @Override
    public String getParams_2() {
        // Serialises the list request as JSON with a fixed page size of 10. For the third page of
        // rank 7 this carries rank_id 7, page_size 10 and page_index 2, plus the current user id.
        Map<String, Object> params = new HashMap<>();
        params.put("rank_id", rankId);
        params.put("user_id", MainApplication.getInstance().getUserId_2());
        params.put("page_size", 10);
        params.put("page_index", pageIndex);
        return Util.objectToJson(params);
    }

    @Override
    public void setListResult(DesignerListResult result) {
        hideProgress();
        // The pending load-more state is closed first, so the footer stops spinning whatever the
        // result. A null result then changes nothing else and pageIndex stays put.
        mQuickAdapter.loadMoreComplete();
        if (result != null) {
            List<ItemDesignerRecmd> records = result.records;
            if (records != null && !records.isEmpty()) {
                // New rows are appended after the existing ones. With 10 rows shown and 10 more
                // arriving, rows 10 to 19 are inserted and pageIndex moves from 1 to 2.
                int position = mQuickAdapter.getData().size();
                mQuickAdapter.addData(records);
                mQuickAdapter.notifyItemRangeInserted(position, records.size());
                pageIndex++;
            } else {
                // An empty or missing records list is taken as the last page, and the footer
                // switches to its end view.
                mQuickAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void setRankDetail(RankResult result) {
        // The result is kept even when null. share() checks this field, so sharing does nothing
        // until a non-null detail has arrived.
        rankResult = result;
        if (rankResult != null) {
            mTitle.setText(rankResult.getTitle());
            mTitle1.setText(rankResult.getTitle());
            mImageView.setImageUrl(rankResult.getImgUrl());
        }
    }

    @Override
    public void showFailedToast() {
        hideProgress();
    }

    /**
     * Computed once in onCreate and used as both width and height of every row thumbnail.
     */
    int imgWidth;

    private BaseQuickAdapter<ItemDesignerRecmd, BaseViewHolder> getAdapter() {
        // Binds one designer row. The holder is reused, so every view is reset here on each bind
        // rather than only on first creation.
        return new BaseQuickAdapter<ItemDesignerRecmd, BaseViewHolder>(R.layout.item_most_popular_designer) {
            @Override
            protected void convert(BaseViewHolder holder, final ItemDesignerRecmd entity) {
                JiaSimpleDraweeView userAvatarView = (JiaSimpleDraweeView) holder.getView(R.id.user_avatar);
                userAvatarView.setImageUrl(entity.getUserPhoto());
                holder.setText(R.id.user_name, entity.getDesignerName());
                holder.setVisible(R.id.row_flag, entity.getIsGolden() == 1);
                String designFee = entity.getDesignFee();

                // The 价格面议 literal only gets the fee prefix. Other non-empty values except "0~0"
                // are prefixed and formatted through unit_fee_format. Empty or "0~0" values are
                // shown as they are.
                if ("价格面议".equals(designFee))
                    designFee = "设计费: " + designFee;
                else if (!TextUtils.isEmpty(designFee) && !designFee.equals("0~0"))
                    designFee = "设计费: " + getString(R.string.unit_fee_format, designFee);
                holder.setText(R.id.design_fee, designFee);
                String workInfo = "";
                // Builds the work summary from the nonzero counts. For example, 5 cases and 12
                // bookings give "方案5 | 预约12", 12 bookings alone give "预约12", and both zero hide
                // the view.
                long caseCount = entity.getCaseCount();
                if (caseCount > 0)
                    workInfo = "方案" + caseCount;
                long reservationCount = entity.getReservationQuantity();
                if (reservationCount > 0) {
                    if (!TextUtils.isEmpty(workInfo))
                        workInfo += " | ";
                    workInfo += "预约" + reservationCount;
                }
                if (TextUtils.isEmpty(workInfo)) {
                    holder.setGone(R.id.work_info, false);
                } else {
                    holder.setGone(R.id.work_info, true);
                    holder.setText(R.id.work_info, workInfo);
                }

                LinearLayout mLayout = (LinearLayout) holder.getView(R.id.ly_content);
                // Thumbnails from a previous binding of this reused row are removed before new
                // ones are added; without this, images would pile up.
                mLayout.removeAllViews();
                List<String> mImageList = entity.getImageList();
                //获取后台返回的图片列表数
                if (mImageList != null && mImageList.size() != 0) {
                    mLayout.setVisibility(View.VISIBLE);
                    for (String imageUrl : mImageList) {
                        // One rounded, square image view is created for each URL, at imgWidth
                        // pixels with 4dp side margins and the same placeholder for loading and
                        // failure.
                        JiaSimpleDraweeView mImageView = new JiaSimpleDraweeView(MostPopularDesignerListActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(Util.dip2px(mContext, 4), 0, Util.dip2px(mContext, 4), 0);
                        params.width = imgWidth;
                        params.height = imgWidth;
                        GenericDraweeHierarchy hierarchy = mImageView.getHierarchy();
                        hierarchy.setPlaceholderImage(R.drawable.default_empty_small_bg);
                        hierarchy.setFailureImage(R.drawable.default_empty_small_bg);
                        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen.padding_5)));
                        mImageView.setHierarchy(hierarchy);
                        mImageView.setLayoutParams(params);
                        mImageView.setImageUrl(imageUrl, imgWidth, imgWidth);
                        mLayout.addView(mImageView);
                    }
                } else {
                    mLayout.setVisibility(View.GONE);
                }

                //设置标签
                List<String> labelList = entity.getDesignerLabelList();
                // Defaults for the label area, overridden below. The flex layout is shown and the
                // info block's margins are cleared.
                holder.setGone(R.id.flex_layout, true);
                View tLayout = holder.getView(R.id.ly_info);
                setViewMarginTop(tLayout, true);

                // Both the whole row and the avatar open the designer's profile. A designer id
                // that is not a decimal integer makes Integer.parseInt throw while the row is
                // being bound.
                holder.itemView.setOnClickListener(new GoDesignClick(Integer.parseInt(entity.getDesignerId())));
                userAvatarView.setOnClickListener(new GoDesignClick(Integer.parseInt(entity.getDesignerId())));
                if (labelList != null) {
                    // Sizes 1 to 3 show that many of tv1..tv3. A size over 3 shows all three, and
                    // only the first three labels get text. Size 0 falls to default, hides all
                    // three and the flex layout. A null list also hides the flex layout.
                    switch (labelList.size()) {
                        case 1:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, false);
                            holder.setVisible(R.id.tv3, false);
                            break;
                        case 2:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, true);
                            holder.setVisible(R.id.tv3, false);
                            break;
                        case 3:
                            holder.setVisible(R.id.tv1, true);
                            holder.setVisible(R.id.tv2, true);
                            holder.setVisible(R.id.tv3, true);
                            break;
                        default:
                            if (labelList.size() > 3) {
                                //标签大于3个  标签类默认显示3个
                                holder.setVisible(R.id.tv1, true);
                                holder.setVisible(R.id.tv2, true);
                                holder.setVisible(R.id.tv3, true);
                                holder.setGone(R.id.flex_layout, true);
                                setViewMarginTop(tLayout, true);

                            }

                            if (labelList.size() <= 0) {
                                holder.setVisible(R.id.tv1, false);
                                holder.setVisible(R.id.tv2, false);
                                holder.setVisible(R.id.tv3, false);
                                holder.setGone(R.id.flex_layout, false);
                                setViewMarginTop(tLayout, false);

                            }

                            break;
                    }
                    for (int i = 0; i < labelList.size(); i++) {
                        if (i == 0)
                            holder.setText(R.id.tv1, labelList.get(i));
                        else if (i == 1)
                            holder.setText(R.id.tv2, labelList.get(i));
                        else if (i == 2)
                            holder.setText(R.id.tv3, labelList.get(i));
                    }
                } else {
                    holder.setGone(R.id.flex_layout, false);
                    setViewMarginTop(tLayout, false);

                }

                TextView mTextView = (TextView) holder.getView(R.id.follow_btn);
                // The button's selected state and text mirror entity.isFollowed, so a rebound row
                // shows the latest local toggle.
                boolean isFollowed = entity.isFollowed();
                mTextView.setSelected(isFollowed);
                if (isFollowed)
                    mTextView.setText("已关注");
                else
                    mTextView.setText("关注Ta");
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v,this);
                        // A logged-out user is sent to LoginActivity, and a user with no bound
                        // phone gets BindPhoneWarningDialog. In both cases the follow state is
                        // untouched.
                        if(!MainApplication.getInstance().getLoginStatus()){
                            startActivity(LoginActivity.getStartIntent(MostPopularDesignerListActivity.this));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if(!MainApplication.getInstance().hasPhone()){
                            new BindPhoneWarningDialog().show(getSupportFragmentManager().beginTransaction(),null);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (MainApplication.getInstance().getLoginStatus()) {
                            boolean isFollowed = entity.isFollowed();
                            // The presenter gets the state from before the toggle. The entity,
                            // button text, selection and toast then change at once, without
                            // waiting for a reply; setAttention is empty, so no reply changes them
                            // afterwards.
                            mPresenter.attention(MainApplication.getInstance().getUserId_2(), entity.designerId, isFollowed);
                            entity.setFollowed(!isFollowed);

                            if (!isFollowed) {
                                ((TextView) v).setText("已关注");
                                ToastUtil.showToast(getContext(), "关注成功");
                            } else {
                                ((TextView) v).setText("关注Ta");
                                ToastUtil.showToast(getContext(), "取消关注成功");
                            }
                            ((TextView) v).setSelected(!isFollowed);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Rank label from the adapter position plus one. Only the first three rows, TOP1
                // to TOP3, show it.
                int position = holder.getPosition() + 1;
                holder.setText(R.id.tv_rank, "TOP" + position);

                if (position > 3) {
                    holder.setVisible(R.id.tv_rank, false);
                } else {
                    holder.setVisible(R.id.tv_rank, true);
                }
                TextView tv_yuyue = (TextView) holder.getView(R.id.reservation_btn);
                tv_yuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v,this);
                        // Opens the booking screen for this row's designer.
                        Intent intent = NewDesignReservationActivity1.getStartIntent(MostPopularDesignerListActivity.this, entity.designerId);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
    }

    /**
     * Clears all four margins of the given view and reapplies the params. The cast requires the
     * view's parent to be a LinearLayout.
     */
    public void setViewMarginTop(View layout, boolean isTop) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void setAttention(FollowResult result) {

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen through onBackPressed, and the right-hand icon starts sharing.
        // Other ids are ignored.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int i = v.getId();
        if (i == R.id.ibtn_back) {
            onBackPressed();

        } else if (i == R.id.ibtn_right) {
            share();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    ShareModel shareModel;

    /**
     * Does nothing until a rank detail has arrived. Otherwise it reports a share to the presenter,
     * fills the shared model with the header image and opens ShareActivity with a fade.
     */
    private void share() {
        if (rankResult == null)
            return;
        mPresenter.updateShareCount(rankId);
        getShareModel().imagePath = rankResult.getImgUrl();
        startActivity(ShareActivity.getStartIntent(MostPopularDesignerListActivity.this, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Creates the model once and reuses it, rewriting its fields on every call. rankResult must be
     * non-null because the title is formatted from it, which share() ensures before calling.
     */
    public ShareModel getShareModel() {
        if (shareModel == null) {

            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "设计师榜单";
        // The user id is copied only when the app's user info has a non-empty one. Otherwise an id
        // set on an earlier call is kept.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id))
            shareModel.userId = app.getUserInfo().user_id;
        shareModel.shareUrl = "http://share.example/designer-rank/detail?id=" + rankId;
        shareModel.title = String.format("快来看看本期新鲜出炉的「%s」", rankResult.getTitle());
        shareModel.description = "本期最佳设计师！";
        return shareModel;
    }

    /**
     * Maps the load-more footer states, namely loading, failed and ended, to views in a custom
     * footer layout.
     */
    static class CsLoaderMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more3;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }


    @NonNull
    @Override
    public String getPageId() {
        return "page_designer_rank_list";
    }

    /**
     * Holds the numeric designer id parsed at bind time and opens that designer's profile on
     * click.
     */
    @NBSInstrumented
    class GoDesignClick implements View.OnClickListener {

        private int mId;

        GoDesignClick(int id) {
            mId = id;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view,this);
            startActivity(InfoDesignActivity.getStartIntent(MostPopularDesignerListActivity.this, mId));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls its NBS begin hook before super and its end hook after it,
        // so the measured span covers the framework's own work.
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
