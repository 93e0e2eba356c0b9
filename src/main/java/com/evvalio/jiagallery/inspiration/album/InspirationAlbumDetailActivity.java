/*
 * Shows one inspiration album: a header with its title and description, a three-column grid of its
 * pictures loaded page by page, and a footer that shows either the picture count or a link for
 * collecting pictures when the album is empty. Loading is chained: getDetailData asks the
 * presenter for the album, setResponse stores the detail bean and then requests the first picture
 * page, and later pages come from the adapter's load-more callback. The toolbar buttons and the
 * edit popup's callbacks lead to sharing, editing, managing or deleting the album. After an edit
 * or a deletion, an AlbumEvent is posted on the EventBus.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationAlbumDetailResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.inspiration.album.InspritionAlbumShareEntity;
import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapablePicActivity;
import com.evvalio.jiagallery.event.AlbumEvent;
import com.evvalio.jiagallery.inspiration.InspirationIndexActivity;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InspirationAlbumDetailActivity extends BaseActivity implements IinspirationAlbumPresenter.IinspirationAlbumView, View.OnClickListener, AlbumEditPopFragment.OnPictureEditSelectListener {
    /**
     * Request codes that tell onActivityResult which child screen is returning.
     */
    private static final int REQ_CODE_CREATE = 2001;
    private static final int REQ_CODE_EDIT = 2002;
    private static final int REQ_CODE_MANAGE = 2003;

    /**
     * Field used by the NBS tracing instrumentation that surrounds the lifecycle and click
     * methods.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Query sent for each picture page. The album id, user id and page size are set once in
     * initParams, and only page_index changes between requests.
     */
    HashMap<String, Object> paramsMap = new HashMap<>();
    RecyclerView recyclerView;
    BaseQuickAdapter mAdapter;
    private View header;
    private View footer1;
    private View footer2;
    String mId;
    private InspirationPictureBean mDetailBean;
    TextView tvTitle;
    TextView tvDate;
    TextView tvTips;
    int defaultStatus;
    private InspirationAlbumPresenter mPresenter;
    /**
     * Zero-based index of the next picture page to request. It goes up only after a non-empty page
     * arrives and is set back to 0 by initParams and refresh.
     */
    private int mPageIndex = 0;
    TextView tvBottom;
    View lyBow;
    int itemHeight;
    private int space;
    private AlbumDeleteCheckDialog checkDialog;
    /**
     * Running sum of vertical scroll deltas, used only to decide whether the toolbar shows the
     * album title.
     */
    int scrollY = 0;

    /**
     * The album id goes into the "id" extra, which initViews reads back into mId.
     */
    public static Intent getStarIntent(Context context, String id) {
        Intent intent = new Intent(context, InspirationAlbumDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inspiration_album_detail);
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sizes every grid cell to a square third of the width, less 36dp. For example, on a
     * 1080px-wide screen where 36dp is 108px, the height is round(972 / 3) = 324.
     */
    protected void initViews() {
        space = Util.dip2px(getContext(),5);
        itemHeight = Math.round((getResources().getDisplayMetrics().widthPixels - Util.dip2px(getContext(),36)) / 3f);
        // mId has to be read before initParams, which copies it into the query map.
        mId = getIntent().getStringExtra("id");
        initParams();
        mPresenter = new InspirationAlbumPresenter(this);
        findViewById(R.id.layout_toolbar_back).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.img_shape).setOnClickListener(this);
        header = View.inflate(getContext(), R.layout.header_inspiration_album_detail, null);
        footer1=View.inflate(getContext(), R.layout.footer_inspiration_album_detail, null);
        if (footer2 == null) {
            // When this runs, recyclerView has not been assigned yet, so null is passed as the
            // parent here.
            footer2 = getLayoutInflater().inflate(R.layout.layout_inspiration_detail_footer, recyclerView, false);
            TextView textView = footer2.findViewById(R.id.tv_go_collect);
            // Opens the inspiration index so that the user can collect pictures into this album.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    startActivity(InspirationIndexActivity.getStartIntent(InspirationAlbumDetailActivity.this, 0));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        tvTitle = findViewById(R.id.tv_title);
        tvDate = header.findViewById(R.id.date_tv);
        tvTips = header.findViewById(R.id.tips_tv);
        tvBottom=footer1.findViewById(R.id.tv_bottom);
        lyBow=footer1.findViewById(R.id.ly_bow);
        recyclerView = findViewById(R.id.pics_section);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spreads the gaps so that every column loses the same width. With space = 15px and 3
        // spans, m = 10: column 0 gets left 0 and right 10, column 1 gets 5 and 5, and column 2
        // gets 10 and 0. Rows after the first get a top gap of space.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                // position among the pictures, skipping the header
                int childPosition = parent.getChildLayoutPosition(view) - 1;
                if (layoutManager != null) {
                    // The header has childPosition -1, and Java's remainder makes pos -1 as well,
                    // so the header takes the middle-column branch with m/2 on each side.
                    int pos = childPosition % layoutManager.getSpanCount();
                    int top = 0;
                    if (childPosition >= layoutManager.getSpanCount()) {
                        top = space;
                    }
                    float m = space * 1f * (layoutManager.getSpanCount() - 1) / layoutManager.getSpanCount();
                    outRect.set(pos == 0 ? 0 : (pos == layoutManager.getSpanCount() - 1 ? Math.round(m) : Math.round(m / 2)),
                            top,
                            pos == 0 ? Math.round(m) : (pos == layoutManager.getSpanCount() - 1 ? 0 : Math.round(m / 2)),
                            0);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        // Shows the album title in the toolbar once the grid has scrolled more than 80px, and
        // clears it below 50px. Between those values the current text stays, so the title does not
        // flicker at a single threshold.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
                scrollY += dy;
                if (scrollY > 80) {
                    // This dereferences mDetailBean, which is set only once the detail response
                    // has arrived.
                    tvTitle.setText(mDetailBean.getTitle());
                } else if (scrollY < 50) {
                    tvTitle.setText("");
                }
            }
        });
    }

    /**
     * 拉取图集信息
     */
    private void getImageListData() {
        // The shared map gets the current page index first and is then sent to the presenter as
        // JSON. The result comes back through setResponse as a MeituListEntity.
        mPresenter.getAlbumPics( Util.objectToJson(getPageParams()));
    }

    private void getDetailData() {
        mPresenter.getAlbumDetail(mId);
    }

    /**
     * Re-enables load-more and restarts from the detail request. The detail response then requests
     * page 0, and that response replaces the grid contents.
     */
    private void refresh() {
        mPageIndex = 0;
        mAdapter.setEnableLoadMore(true);
        getDetailData();
    }

    /**
     * Each cell's height is forced to itemHeight so that the grid stays uniform whatever the image
     * size. Tapping a cell opens the single-picture viewer for that item, with flags marking it as
     * one picture that is already in an album.
     */
    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.item_gallery_recommond) {
            @Override
            protected void convert(BaseViewHolder helper, final MeituListEntity.MeituBean item) {
                ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
                params.height = itemHeight;
                helper.itemView.setLayoutParams(params);
                JiaSimpleDraweeView simpleDraweeView = helper.getView(R.id.img);
                simpleDraweeView.setImageUrl(item.getThumb());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // This entity is filled with the adapter's data but is not passed on to
                        // the viewer.
                        MeituListEntity meituListEntity = new MeituListEntity();
                        meituListEntity.setRecords(getData());
                        Intent intent = SnapablePicActivity.getStartIntent(InspirationAlbumDetailActivity.this.getContext(), item.getId(), item.getCaseId(), item.getCategoryId(), item.getLabelId(), item.getLabelName());
                        intent.putExtra("Only_One_Pic",true);
                        intent.putExtra("Added_To_Album",true);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        mAdapter.addHeaderView(header);
        mAdapter.addFooterView(footer1);
        mAdapter.addFooterView(footer2);
        // Both footers start hidden. setResponse shows one of them after the first picture
        // response.
        footer1.setVisibility(View.GONE);
        footer2.setVisibility(View.GONE);
        mAdapter.bindToRecyclerView(recyclerView);
        // Scrolling near the end requests the next page with the current mPageIndex.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getImageListData();
            }
        }, recyclerView);
    }

    protected void initData() {
        // The adapter must exist before the detail request, because its response leads to the
        // picture request, whose handler uses mAdapter. setResponse hides the progress indicator.
        initAdapter();
        getDetailData();
        showProgress();
    }

    private void initParams() {
        // Page size is fixed at 12 per request.
        if (paramsMap == null)
            paramsMap = new HashMap<>();
        mPageIndex = 0;
        paramsMap.put("id", mId);
        paramsMap.put("user_id", MainApplication.getInstance().getUserId_2());
        paramsMap.put("page_index", mPageIndex);
        paramsMap.put("page_size", 12);

    }

    private HashMap getPageParams() {
        paramsMap.put("page_index", mPageIndex);
        return paramsMap;
    }

    @Override
    public void setResponse(Object result) {
        hideProgress();
        if (result instanceof MeituListEntity) {
            MeituListEntity entity = (MeituListEntity) result;
            mAdapter.loadMoreComplete();
            if (entity.getRecords() != null && !entity.getRecords().isEmpty()) {
                // Page 0 replaces the grid rather than appending to it, so a refresh does not
                // duplicate pictures.
                if (mPageIndex == 0) {
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(entity.getRecords());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.addData(entity.getRecords());
                    // On later pages, fewer than 9 records stops further load-more requests.
                    if (entity.getRecords().size() < 9) {
                        mAdapter.setEnableLoadMore(false);
                    }
                }
                mPageIndex++;
            } else {
                // An empty first page clears old pictures, for instance after every picture was
                // removed in the manage screen. Any empty page ends load-more.
                if (mPageIndex == 0) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.setEnableLoadMore(false);
            }

            // With pictures, footer1 shows the count text. With none, footer2 offers the collect
            // link instead.
            if(mAdapter.getData().size()>0){
                lyBow.setVisibility(View.VISIBLE);
                footer1.setVisibility(View.VISIBLE);
                footer2.setVisibility(View.GONE);
            }else{
                footer1.setVisibility(View.GONE);
                footer2.setVisibility(View.VISIBLE);
                lyBow.setVisibility(View.GONE);

                mAdapter.notifyDataSetChanged();
            }
            tvBottom.setText(String.format("共%d张图片",mAdapter.getData().size()));

        } else if (result instanceof InspirationAlbumDetailResult) {
            InspirationAlbumDetailResult resultData = (InspirationAlbumDetailResult) result;

            // The pictures are requested only after a detail with status 200 and a non-null bean
            // arrives, so the grid never loads without mDetailBean.
            if (resultData.getStatusCode() == 200) {
                mDetailBean = resultData.getResult();
                if (mDetailBean != null) {
                    defaultStatus = mDetailBean.getDefaultStatus();
                    tvDate.setText(mDetailBean.getTitle());
                    tvTips.setText(mDetailBean.getDescription());
                    getImageListData();
                }
            }
        }else if(result instanceof TypeResult){
            TypeResult temp=(TypeResult)result;
            if(temp.getStatusCode()==200){
                EventBus.getDefault().post(new AlbumEvent());
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_toolbar_back:
                finish();
                break;
            // The edit popup needs the detail bean. Before it loads, the tap does nothing.
            case R.id.img_more: {
                if (mDetailBean != null) {
                    AlbumEditPopFragment.newInstance(this, mDetailBean).show(getSupportFragmentManager(), "edit_picture");
                }
                break;
            }
            case R.id.img_shape:
                // Sharing an empty album only shows a toast. The tracing exit call is repeated
                // before the early return so that every enter is matched by an exit.
                if (mAdapter.getData().size() == 0) {
                    ToastUtil.showToast(getContext(),"为灵感集添加图片后再来分享吧");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                doShare();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The share entity carries the loaded pictures along with the title, description, id, page URL
     * and cover URL from mDetailBean, plus the current user's nickname.
     */
    private void doShare() {
        InspritionAlbumShareEntity albumShareEntity = new InspritionAlbumShareEntity();
        albumShareEntity.setImageList(mAdapter.getData());
        albumShareEntity.setDescription(mDetailBean.getDescription());
        albumShareEntity.setTitle(mDetailBean.getTitle());
        albumShareEntity.setId(mDetailBean.getId());
        albumShareEntity.setPageUrl(mDetailBean.getPageUrl());
        albumShareEntity.setCoverUrl(mDetailBean.getCoverUrl());
        albumShareEntity.setUserName(MainApplication.getInstance().getUserInfo().nickname);
        startActivity(InspritionAlbumShareActivity.getStartIntent(getContext(), albumShareEntity));
    }

    @Override
    public void edit() {
        startActivityForResult(InspirationAlbumEditActivity.getStartIntent(this, mDetailBean), REQ_CODE_EDIT);
    }

    @Override
    public void manage() {
        startActivityForResult(InspirationAlbumPicsEditActivity.getStarIntent(this, mId), REQ_CODE_MANAGE);
    }

    @Override
    public void delete() {
        showDelDialog();
    }

    private void showDelDialog() {
        // A new confirmation dialog is created on each delete request. Only its confirm button
        // starts the deletion, and the result comes back to setResponse as a TypeResult.
        checkDialog = new AlbumDeleteCheckDialog();
        checkDialog.setOnQueryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                checkDialog.dismiss();
                deleteAtlas(mId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        checkDialog.show(getSupportFragmentManager(), "delcheck");
    }

    private void deleteAtlas(String id) {
        // Deletion sends the album id together with the current user id.
        mPresenter.delAlbum(id,MainApplication.getInstance().getUserId_2());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit or management pass reloads the album from the detail request and
        // notifies other listeners through AlbumEvent.
        if (resultCode == Activity.RESULT_OK) {
            if (REQ_CODE_EDIT == requestCode) {
                refresh();
                EventBus.getDefault().post(new AlbumEvent());
            } else if (REQ_CODE_MANAGE == requestCode) {
                refresh();
                EventBus.getDefault().post(new AlbumEvent());
            }
        } else if (resultCode == -12) {
            finish();
        }
    }


    @NonNull
    @Override
    public String getPageId() {
        // A fixed page identifier that this screen returns to BaseActivity.
        return "page_collect_inspiration_detail";
    }

    /**
     * Each of the remaining lifecycle overrides only wraps the superclass call with NBS
     * instrumentation calls, with no extra behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode , getClass().getName());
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
