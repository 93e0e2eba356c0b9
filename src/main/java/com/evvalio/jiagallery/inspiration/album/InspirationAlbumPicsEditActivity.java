/*
 * Shows an album's pictures in a three-column grid where the user selects pictures and then moves
 * them to another album or deletes them. Page loads, moves and deletes all go through the
 * presenter as JSON built from the param maps, and every reply comes back to setResponse. That
 * method either replaces or appends a page of pictures, or, for a move or delete result, reloads
 * from page 0 and clears the selection. Selection is held twice, as each bean's check flag and as
 * the ids in mCheckIdList, and the checkbox listener keeps the two in step through
 * dealCheckIdList. The move target comes from the popup dialog or from a newly created album
 * returned in onActivityResult, and a delete runs only after the confirm dialog.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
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
import com.evvalio.jiagallery.inspiration.InspirationIndexActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class InspirationAlbumPicsEditActivity extends BaseActivity implements View.OnClickListener, InspirationsPopupDialog.OnClickInspirationItemListener, IinspirationAlbumPresenter.IinspirationAlbumView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Shared parameters for page loads: initParams fills them once, and getParams_2 rewrites
     * page_index before every request.
     */
    HashMap<String, Object> paramsMap = new HashMap<>();
    /**
     * Reused for each move; its id_list holds mCheckIdList itself, so it serializes whatever is
     * selected when the request is built.
     */
    HashMap<String, Object> paramsMoveMap = new HashMap<>();
    HashMap<String, Object> paramsDeleteMap = new HashMap<>();
    private InspirationsPopupDialog inspirationsPopupDialog;
    RecyclerView recyclerView;

    private AlbumDeletePicCheckDialog checkDialog;

    /**
     * 删除移动
     */
    TextView tvMove, tvDelete;
    LinearLayout lyCheckCount;
    TextView tvCheckCount;
    int itemHeight;
    private int space;
    /**
     * Number of the next page to request. It resets to 0 on refresh and advances only when a reply
     * carries records.
     */
    private int mPageIndex = 0;
    String mId;
    String mNewId;
    InspirationAlbumPresenter mPresenter;
    BaseQuickAdapter mAdapter;
    /**
     * Ids of the checked pictures, sent as id_list in both move and delete requests.
     */
    ArrayList<String> mCheckIdList = new ArrayList<>();
    /**
     * Mirrors mCheckIdList.size(); onClick reads it to refuse a move or delete when nothing is
     * selected.
     */
    int checkCount;
    /**
     * Toast text built from the chosen target album's title, shown when a type-3 result comes
     * back.
     */
    private String moveMsg;

    /**
     * Builds the launch intent. The album id is stored under "id", which initViews reads into mId.
     */
    public static Intent getStarIntent(Context context, String albumId) {
        Intent intent = new Intent(context, InspirationAlbumPicsEditActivity.class);
        intent.putExtra("id", albumId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration_album_pics_edit);
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initViews() {
        inspirationsPopupDialog = new InspirationsPopupDialog(this);
        inspirationsPopupDialog.setOnClickInspirationItemListener(this);
        space = Util.dip2px(getContext(), 5);
        // Cell edge length is the screen width minus 36dp, split across three columns. Example: at
        // 1080px wide and density 3, 36dp is 108px, so (1080 - 108) / 3 = 324px.
        itemHeight = Math.round((getResources().getDisplayMetrics().widthPixels - Util.dip2px(getContext(), 36)) / 3f);

        // mId has to be read before initParams, which copies it into the page-load parameters.
        mId = getIntent().getStringExtra("id");
        initParams();

        mPresenter = new InspirationAlbumPresenter(this);
        findViewById(R.id.layout_toolbar_back).setOnClickListener(this);
        tvMove = (TextView) findViewById(R.id.tv_move);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvMove.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCheckCount = (TextView) findViewById(R.id.tv_check_count);
        lyCheckCount = (LinearLayout) findViewById(R.id.ly_check_count);
        recyclerView = (RecyclerView) findViewById(R.id.pics_section);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Splits the gap between columns so that the outer edges get no padding. Example: span 3
        // and space 15px gives core = 15 * 2 / 3 = 10. Column 0 gets 0/10, the middle column gets
        // 5/5 and the last gets 10/0, so each gap between columns totals 15px. Only rows after the
        // first get a top gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int itemPosition = parent.getChildLayoutPosition(view);
                if (layoutManager != null) {
                    int column = itemPosition % layoutManager.getSpanCount();
                    int top = 0;
                    if (itemPosition >= layoutManager.getSpanCount())
                        top = space;

                    float core = (space * 1f * (layoutManager.getSpanCount() - 1) / layoutManager.getSpanCount());
                    int left;
                    int right;

                    if (column == 0) {
                        left = 0;
                        right = Math.round(core);
                    } else if (column == layoutManager.getSpanCount() - 1) {
                        right = 0;
                        left = Math.round(core);
                    } else {
                        left = Math.round(core / 2);
                        right = Math.round(core / 2);
                    }
                    outRect.set(left, top, right, 0);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Starts paging at 0 with 12 pictures per page for the current album and user.
     */
    private void initParams() {
        if (paramsMap == null)
            paramsMap = new HashMap<>();
        mPageIndex = 0;
        paramsMap.put("id", mId);
        paramsMap.put("page_index", mPageIndex);
        paramsMap.put("user_id", MainApplication.getInstance().getUserId_2());
        paramsMap.put("page_size", 12);
    }

    private HashMap getParams_2() {
        paramsMap.put("page_index", mPageIndex);
        return paramsMap;
    }

    /**
     * old_id is this album and new_id is the chosen target album. The id list and user id are set
     * again on each call.
     */
    private HashMap getMoveParams(InspirationPictureBean bean) {
        if (paramsMoveMap == null)
            paramsMoveMap = new HashMap<>();
        paramsMoveMap.put("old_id", mId);
        paramsMoveMap.put("new_id", bean.getId());
        paramsMoveMap.put("id_list", mCheckIdList);
        paramsMoveMap.put("user_id", MainApplication.getInstance().getUserId_2());
        return paramsMoveMap;
    }

    private HashMap getDeleteParams() {
        if (paramsDeleteMap == null)
            paramsDeleteMap = new HashMap<>();
        paramsDeleteMap.put("id_list", mCheckIdList);
        paramsDeleteMap.put("user_id", MainApplication.getInstance().getUserId_2());
        return paramsDeleteMap;
    }

    /**
     * Reloads from page 0. The page-0 branch of setResponse replaces the adapter data rather than
     * appending to it.
     */
    private void refresh() {
        mPageIndex = 0;
        getImageListData();
    }

    private void getImageListData() {
        mPresenter.getAlbumPics(Util.objectToJson(getParams_2()));
    }

    /**
     * 执行移动到其他图集
     */
    private void setAtlasMove(InspirationPictureBean bean) {
        mPresenter.movePicToAlbum(Util.objectToJson(getMoveParams(bean)));
    }

    /**
     * 执行删除
     */
    private void setAtlasDelete() {
        mPresenter.delPicFromAlbum(Util.objectToJson(getDeleteParams()));
    }

    /**
     * With a null bean it only recounts mCheckIdList and restyles the buttons, which the
     * move/delete result path uses after clearing the list. Unchecking removes one matching id.
     */
    private synchronized void dealCheckIdList(MeituListEntity.MeituBean bean, boolean checked) {
        if (bean != null) {
            if (checked) {
                mCheckIdList.add(bean.getId());
            } else if (mCheckIdList.contains(bean.getId())) {
                mCheckIdList.remove(bean.getId());
            }
        }

        checkCount = mCheckIdList.size();
        tvCheckCount.setText("" + checkCount);
        // A non-empty selection enables both buttons with the active styling, and an empty one
        // disables them with the muted styling.
        if (checkCount > 0) {
            tvMove.setEnabled(true);
            tvMove.setBackgroundResource(R.drawable.bg_gradient_with_corner_round);
            tvCheckCount.setTextColor(getResources().getColor(R.color.color_333333));
            tvDelete.setTextColor(getResources().getColor(R.color.color_333333));
            tvDelete.setEnabled(true);
        } else {
            tvMove.setEnabled(false);
            tvMove.setBackgroundResource(R.drawable.shape_round_f15a2c_45);
            tvCheckCount.setTextColor(getResources().getColor(R.color.color_999999));
            tvDelete.setTextColor(getResources().getColor(R.color.color_999999));
            tvDelete.setEnabled(false);
        }
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<MeituListEntity.MeituBean, BaseViewHolder>(R.layout.item_inspiration_eidt) {
            @Override
            protected void convert(BaseViewHolder holder, MeituListEntity.MeituBean item) {
                /**
                 * 在这里可以获取到每个子View
                 */
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Forces each cell's height to the computed itemHeight.
                layoutParams.height = itemHeight;
                holder.itemView.setLayoutParams(layoutParams);

                JiaSimpleDraweeView image = holder.getView(R.id.img);
                image.setImageUrl(item.getThumb());

                CheckBox checkBox = holder.getView(R.id.ck_choose);
                // Detaches the old listener before setChecked. Otherwise a recycled view's
                // listener would fire for the previous item and change the selection when the new
                // item's state is restored.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setCheck(isChecked);
                        dealCheckIdList(item, isChecked);
                    }
                });

                // A tap on the image toggles the checkbox, so the selection changes through the
                // same listener as a direct checkbox tap.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        checkBox.setChecked(!checkBox.isChecked());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(recyclerView);
        // Load-more requests the page at the current mPageIndex, which setResponse has already
        // advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getImageListData();
            }
        }, recyclerView);
    }

    /**
     * The adapter must exist before the first load because setResponse writes into mAdapter.
     */
    protected void initData() {
        initAdapter();
        getImageListData();
        showProgress();
    }

    /**
     * The delete request is sent only when the user confirms in the dialog, which is dismissed
     * first.
     */
    private void showDelDialog() {
        checkDialog = new AlbumDeletePicCheckDialog();
        checkDialog.setOnQueryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                checkDialog.dismiss();
                showProgress();
                setAtlasDelete();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        checkDialog.show(getSupportFragmentManager(), "picdel");
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.layout_toolbar_back:
                finish();
                break;
            // Moving requires login. A logged-out user is sent to the login screen and the album
            // popup is not shown.
            case R.id.tv_move:
                if (!MainApplication.getInstance().getLoginStatus())
                    startActivity(LoginActivity.getStartIntent(getContext()));
                else {
                    if (checkCount == 0) {
                        Toast.makeText(this, "未选中内容", Toast.LENGTH_SHORT).show();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    inspirationsPopupDialog.show();
                }
                break;
            // Delete checks only that something is selected, with no login check.
            case R.id.tv_delete:
                if (checkCount == 0) {
                    Toast.makeText(this, "未选中内容", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showDelDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onInspirationCreate() {

    }

    @Override
    public void onInspirationDialogDismiss() {

    }

    /**
     * Shows progress, sends the move for the current selection, and keeps a message naming the
     * target for the result toast.
     */
    @Override
    public void onClickItemonInspiration(InspirationPictureBean bean) {
        showProgress();
        setAtlasMove(bean);
        moveMsg = String.format("已移动到「 %s 」", bean.getTitle());
    }

    @Override
    public void setResponse(Object obj) {
        // Handles both album page results and move/delete results. A move or delete result clears
        // the selection.
        hideProgress();
        if (obj instanceof MeituListEntity) {
            MeituListEntity entity = (MeituListEntity) obj;
            mAdapter.loadMoreComplete();
            if (entity.getRecords() == null || entity.getRecords().isEmpty()) {
                if (mPageIndex == 0) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.setEnableLoadMore(false);
            } else {
                if (mPageIndex == 0) {
                    // Page 0 replaces the data, as after refresh() following a move or delete. A
                    // full page turns load-more back on after an earlier last page turned it off.
                    mAdapter.replaceData(entity.getRecords());
                    // Example: a first page of 12 records re-enables load-more, and a later page
                    // of 5 records disables it.
                    if (entity.getRecords().size() >= 9) {
                        mAdapter.setEnableLoadMore(true);
                    }
                } else {
                    mAdapter.addData(entity.getRecords());
                    if (entity.getRecords().size() < 9) {
                        mAdapter.setEnableLoadMore(false);
                    }
                }
                // Runs only for non-empty pages, so an empty reply leaves the page index
                // unchanged.
                mPageIndex++;
            }

            // With no pictures left, a footer links to the inspiration index (tab 0). When
            // pictures are present, any footers are removed.
            if (mAdapter.getData().size() < 1) {
                View view = getLayoutInflater().inflate(R.layout.layout_inspiration_detail_footer, recyclerView, false);
                ((TextView) view.findViewById(R.id.tv_go_collect)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        startActivity(InspirationIndexActivity.getStartIntent(InspirationAlbumPicsEditActivity.this, 0));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mAdapter.addFooterView(view);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.removeAllFooterView();
            }
        } else if (obj instanceof TypeResult) {
            inspirationsPopupDialog.dismiss();
            TypeResult result = (TypeResult) obj;
            // Page 0 is requested again so the grid drops moved or deleted pictures.
            refresh();
            // The selection is cleared and the buttons return to their disabled look.
            mCheckIdList.clear();
            dealCheckIdList(null, false);
            // Tells the launching screen that the album contents changed.
            setResult(RESULT_OK);
            // Only a type-3 result shows the move toast and closes this screen; other results stay
            // on the refreshed grid.
            if (result.getType() == 3) {
                ToastUtil.showToast(getContext(), moveMsg);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The popup's create request returns an album under "atlas" and is handled like a choice
        // from the popup dialog. Missing data or a missing extra is ignored.
        if (requestCode == InspirationsPopupDialog.CREATE_REQ_CODE && resultCode == RESULT_OK) {
            if (data == null)
                return;
            InspirationPictureBean pictureBean = data.getParcelableExtra("atlas");
            if (pictureBean == null)
                return;
            onClickItemonInspiration(pictureBean);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier returned to BaseActivity.
        return "InspirationAlbumPicsEditActivity";
    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass call with tracing
     * hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
