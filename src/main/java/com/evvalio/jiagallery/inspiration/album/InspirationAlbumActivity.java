/*
 * Shows the user's inspiration albums as a paged list with pull-to-refresh, and routes the create,
 * edit, manage and delete actions for them. onCreate builds the views and adapter, then creates
 * the presenter and requests page 0. The presenter calls setResponse with either an album page or
 * a delete result, and that method updates the adapter, the footer and the page counter.
 * mClickPosition is set when a row's icon is tapped, and the edit, manage and delete callbacks and
 * the edit result all read it. Results from the create, edit and manage screens patch or reload
 * the list, and any AlbumEvent posted on the default EventBus reloads it from page 0.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationAtlasEntity;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.AlbumEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.recycler.CommonLoadMorView;
import com.selsavex.android.helper.LinearItemDecoration;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class InspirationAlbumActivity extends BaseActivity implements
        IinspirationAlbumPresenter.IinspirationAlbumView, AlbumEditPopFragment.OnPictureEditSelectListener{

    public NBSTraceUnit _nbs_trace;

    PullToRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private BaseQuickAdapter<InspirationPictureBean, BaseViewHolder> mAdapter;
    /**
     * Row whose icon was last tapped; it stays -1 until the first tap, and edit, manage and delete
     * do nothing while it is -1.
     */
    private int mClickPosition = -1;
    /**
     * Zero-based page the next request asks for. getParams_2 sends it, initParams and refresh
     * reset it to 0, and setResponse increments it only after a non-empty page arrives.
     */
    private int mPageIndex = 0;

    private InspirationAlbumPresenter albumPresenter;
    private AlbumDeleteCheckDialog checkDialog;
    /**
     * Request map reused for every list request: page_size and user_id are set once in initParams,
     * and only page_index is rewritten before each call.
     */
    HashMap<String, Object> mParams;
    /**
     * Row index saved by deleteAtlas so that setResponse can remove that row once a successful
     * delete result comes back.
     */
    private int position;
    /**
     * Screen height in pixels minus 42 dp, computed once in initViews; dealLoadMoreEndShow
     * compares the estimated list height against it.
     */
    int maxHeight;

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private static final int REQ_CODE_CREATE = 2001;
    private static final int REQ_CODE_EDIT = 2002;
    private static final int REQ_CODE_MANAGE = 2003;

    private final PtrHandler mHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Passes the RecyclerView rather than the given content view, so a pull can start a
            // refresh only when the list is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            refresh();
        }
    };

    /**
     * 入口
     *
     * @param context 上下文
     * @return intent
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, InspirationAlbumActivity.class);
    }

    /**
     * Opens the editor without an album, which is the create path; the new album comes back
     * through onActivityResult under REQ_CODE_CREATE.
     */
    void createPictures() {
        startActivityForResult(InspirationAlbumEditActivity.getStartIntent(getContext()),REQ_CODE_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inspiration_album);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tapping the top container closes this screen.
        findViewById(R.id.click_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                createPictures();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initViews must run before initData, because the first request's reply reaches
        // setResponse, and that method uses mAdapter and mRefreshLayout.
        initViews();
        initData();
        // Registration is paired with the unregister call in onDestroy; while registered, each
        // AlbumEvent triggers refresh.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initViews() {
        // Runs first so that mParams holds page_size and user_id before any request reads it.
        initParams();
        dealSetMaxHeight();
        mRefreshLayout.setPtrHandler(mHandler);
        mAdapter = new BaseQuickAdapter<InspirationPictureBean, BaseViewHolder>(R.layout.list_row_effect_picture_item_layout) {

            @Override
            protected void convert(BaseViewHolder helper, InspirationPictureBean item) {
                helper.setText(R.id.row_title, item.getTitle());
                helper.setText(R.id.row_subtitle, item.getDescription());
                helper.setText(R.id.row_count, item.getImageCount()+"张");
                // Passes true unless the album's default status is 1 and it has no images, so only
                // such albums get a different state for the icon that opens the action popup.
                helper.setGone(R.id.row_icon, item.getDefaultStatus()!=1||item.getImageCount()>0);
                helper.addOnClickListener(R.id.row_icon);
                JiaSimpleDraweeView picView = (JiaSimpleDraweeView) helper.getView(R.id.row_image);
                ImageView bgView = (ImageView) helper.getView(R.id.img);
                // With no cover URL, the placeholder image is shown and the drawee gets a blank
                // URL; otherwise the placeholder is hidden and the cover is loaded at 108 by 64
                // dp.
                if (TextUtils.isEmpty(item.getCoverUrl())) {
                    bgView.setVisibility(View.VISIBLE);
                    picView.setImageUrl(" ");
                } else {
                    bgView.setVisibility(View.GONE);
                    picView.setImageUrl(item.getCoverUrl(), Util.dip2px(getContext(), 108), Util.dip2px(getContext(), 64));
                }
            }
        };
        mAdapter.setLoadMoreView(new CommonLoadMorView());
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Load more asks for the page in mPageIndex; it stays disabled until setResponse receives
        // a non-empty page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getInspirationAtlas();
            }
        }, mRecyclerView);
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setHasFixedSize(true);
        LinearItemDecoration headerItemDecoration = new LinearItemDecoration(getResources(), R.color.transparent, R.dimen.padding_10, 1);
        headerItemDecoration.setHasFootView(true);
        mRecyclerView.addItemDecoration(headerItemDecoration);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row body opens that album's detail screen by its id.
                startActivity(InspirationAlbumDetailActivity.getStarIntent(InspirationAlbumActivity.this,mAdapter.getData().get(position).getId()));

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks on positions that do not hold an album, for example a footer.
                if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof InspirationPictureBean)) {
                    return;
                }
                // Stored so that the edit, manage and delete callbacks from the popup know which
                // row they act on.
                mClickPosition = position;
                InspirationPictureBean pictureBean = (InspirationPictureBean) adapter.getItem(position);
                AlbumEditPopFragment pictureEditFragment = AlbumEditPopFragment.newInstance(InspirationAlbumActivity.this,pictureBean);
                pictureEditFragment.show(getSupportFragmentManager(), "edit_picture");
            }
        });
    }

    protected void initData() {
        albumPresenter = new InspirationAlbumPresenter(this);
        getInspirationAtlas();
    }

    /***
     * 列表初始化参数
     */
    private void initParams() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        // Starting again at page 0 also resets any paging done before.
        mPageIndex = 0;
        mParams.put("page_index", mPageIndex);
        mParams.put("page_size", 10);
        mParams.put("user_id", MainApplication.getInstance().getUserId_2());
    }

    /**
     * Writes the current page into the shared map and returns that same map, not a copy.
     */
    private HashMap getParams_2() {
        mParams.put("page_index", mPageIndex);
        return mParams;
    }

    //删除效果图集
    private void deleteAtlas(String id,  int position) {
        // The row is removed only later, in setResponse, when the presenter reports status 200.
        this.position = position;
        albumPresenter.delAlbum(id, MainApplication.getInstance().getUserId_2());
    }

    private void addFooterView(){
        // Footer shown when at most one album is listed; tapping its text opens album creation.
        View headerView = getLayoutInflater().inflate(R.layout.layout_album_rendering_footer,mRecyclerView,false);
        TextView textView = (TextView) headerView.findViewById(R.id.text_view);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                createPictures();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        textView.setText(Html.fromHtml(getString(R.string.create_rendering_pic_format)));
        mAdapter.addFooterView(headerView);

    }

    /**
     * 获取灵感图集列表
     */
    private void getInspirationAtlas() {
        // Serializes the shared map to JSON; the presenter replies through setResponse.
        albumPresenter.searchAlbum(Util.objectToJson(getParams_2()));
    }

    /***
     * 处理列表设置屏幕的最大高度
     */
    private void dealSetMaxHeight(){
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: on a 1920 px screen at density 3, maxHeight is 1920 - 126 = 1794 px.
        maxHeight = screenHeight-Util.dip2px(getContext(),42);
    }

    //检查加载更多是否完成，并显示footview
    private void dealLoadMoreEndShow(){
        mAdapter.loadMoreComplete();
        // Estimates each row at 95 dp. With the 1794 px example at density 3, 6 rows give 1710 px,
        // which is below the limit, so load more is switched off. 7 rows give 1995 px, so the
        // adapter instead shows its end-of-list state.
        int listHeight = mAdapter.getData().size()*Util.dip2px(getContext(),95);
        if(listHeight<maxHeight){
            mAdapter.setEnableLoadMore(false);
        }else{
            mAdapter.loadMoreEnd();
        }
    }

    //数据处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that were cancelled or carry unknown codes are passed to super unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_CREATE) {
                //创建
                InspirationPictureBean atlasBean = data.getParcelableExtra("atlas");
                if (mAdapter != null) {
                    mAdapter.addData(atlasBean);
                    // Once an album is created the list is no longer near-empty, so the
                    // create-prompt footer is dropped.
                    mAdapter.removeAllFooterView();
                }
            } else if (requestCode == REQ_CODE_EDIT) {
                //编辑
                InspirationPictureBean atlasBean = data.getParcelableExtra("atlas");
                if (mAdapter != null ) {
                    // Patches the tapped row in place, copying only title and description, instead
                    // of reloading the list.
                    InspirationPictureBean oldBean = mAdapter.getItem(mClickPosition);
                    oldBean.setTitle(atlasBean.getTitle());
                    oldBean.setDescription(atlasBean.getDescription());
                    mAdapter.notifyItemChanged(mClickPosition);
                }
            } else if (requestCode == REQ_CODE_MANAGE) {
                //管理图片后返回
                refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //编辑
    @Override
    public void edit() {
        // Opens the editor with the tapped album; the changes return under REQ_CODE_EDIT.
        if(mClickPosition!=-1){
            startActivityForResult(InspirationAlbumEditActivity.getStartIntent(getContext(),mAdapter.getItem(mClickPosition)),REQ_CODE_EDIT);
        }
    }


    //管理
    @Override
    public void manage() {
        if(mClickPosition!=-1){
            // Managing pictures can change counts and covers, so its result triggers a full
            // refresh.
            startActivityForResult(InspirationAlbumPicsEditActivity.getStarIntent(this,mAdapter.getData().get(mClickPosition).getId()),REQ_CODE_MANAGE);
        }
    }

    //删除
    @Override
    public void delete() {
        if(mClickPosition!=-1){
            // The delete runs only after the user confirms in this dialog, and it targets the row
            // tapped last.
            checkDialog = new AlbumDeleteCheckDialog();
            checkDialog.setOnQueryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    checkDialog.dismiss();
                    deleteAtlas(mAdapter.getItem(mClickPosition).getId(),mClickPosition);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            checkDialog.show(getSupportFragmentManager(),"delcheck");
        }
    }


    private void refresh() {
        mPageIndex = 0;
        // Load more is disabled so that it cannot request another page while page 0 is being
        // reloaded.
        mAdapter.setEnableLoadMore(false);
        getInspirationAtlas();
    }

    @Override
    public void setResponse(Object object) {
        hideProgress();
        // TypeResult is the reply to a delete; InspirationAtlasEntity is a page of albums.
        if (object instanceof TypeResult) {
            TypeResult result = (TypeResult) object;
            if (result.getStatusCode() == 200) {
                // Removes the row saved in position by deleteAtlas.
                mAdapter.remove(position);
                // With one album left, the create-prompt footer is added again.
                if(mAdapter.getData().size()==1){
                    addFooterView();
                }
            }
        } else if (object instanceof InspirationAtlasEntity) {
            InspirationAtlasEntity entity = (InspirationAtlasEntity) object;
            // An empty page ends paging; on page 0 it also ends the refresh and clears the
            // previous rows.
            if (entity.getRecords() == null || entity.getRecords().isEmpty()) {
                if (mPageIndex == 0) {
                    mRefreshLayout.refreshComplete();
                    mAdapter.replaceData(new ArrayList<InspirationPictureBean>());
                }
                dealLoadMoreEndShow();
            } else {
                mAdapter.setEnableLoadMore(true);
                if (mPageIndex == 0) {
                    // A fresh first page replaces all rows. Any old footer is cleared, and it is
                    // added back only when the page holds exactly one album.
                    mAdapter.removeAllFooterView();
                    mRefreshLayout.refreshComplete();
                    mAdapter.replaceData(entity.getRecords());
                    mAdapter.setEnableLoadMore(true);
                    if(entity.getRecords().size()==1){
                        addFooterView();
                    }
                } else {
                    // Later pages are appended and the loading indicator is closed.
                    mAdapter.loadMoreComplete();
                    mAdapter.addData(entity.getRecords());
                }
                // Advances only on a non-empty page, so an empty reply makes the next load-more
                // ask for the same page again.
                mPageIndex++;
            }

        }
    }

    @Subscribe
    public void onEvent(AlbumEvent event) {
            // Any AlbumEvent, whatever it carries, reloads the list from page 0.
            refresh( );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier returned to BaseActivity.
        return "InspirationAlbumActivity";
    }

    /**
     * Lifecycle and key overrides wrap the super calls with instrumentation begin and end hooks
     * and add no other behaviour.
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
