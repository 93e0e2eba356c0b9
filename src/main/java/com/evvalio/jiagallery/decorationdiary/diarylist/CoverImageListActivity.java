/*
 * Shows a grid of candidate diary covers and returns the chosen cover URL to the caller. The
 * activity builds a flat list of header and image entries from the presenter's response, and
 * CoverImageListAdapter lays them out on a three-column grid. Tapping a recommended image hands
 * its URL straight to the presenter. Tapping a diary photo goes through the clip screen, an upload
 * and a presenter update call. The coverImageUrl field is state shared by these paths:
 * setCoverImage or a successful upload writes it, getUpdateJson reads it, and setBack returns it
 * to the caller.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.CoverImagesResponse;
import com.selsavex.android.domain.diary.CoverImagesPresenter;
import com.selsavex.android.domain.diary.ICoverImagesPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.ClipImageActivity;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ClipView;
import com.evvalio.jiagallery.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class CoverImageListActivity extends BaseActivity implements View.OnClickListener,
        ICoverImagesPresenter.ICoverImagesView {

    public static final String EXTRA_ID = "extra_id";
    /**
     * Request code that onActivityResult checks to recognise the result of the clip screen
     * launched by setClipImage.
     */
    private static final int CLIP_IMAGE_REQUEST_CODE = 2000;
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;

    /**
     * Diary id taken from the launch intent; it is -1 when the intent has no EXTRA_ID. It is
     * exposed through getExtraId and sent in the update body.
     */
    private int extraId;
    private List<CoverImageItem> coverImageItemList;
    private CoverImageListAdapter adapter;
    private ICoverImagesPresenter presenter;

    /**
     * Last chosen cover URL; it is null until setCoverImage or a successful upload sets it, so
     * setBack and getUpdateJson can carry null.
     */
    private String coverImageUrl;
    /**
     * Column count of the grid; GroupSpanSizeLookup in the adapter hard-codes 3 for header width,
     * so the two values must change together.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Builds the launch intent with the diary id under EXTRA_ID, which onCreate reads back. To
     * receive the chosen URL, callers start this screen for a result, because setBack returns the
     * URL under "imageUrl".
     */
    public static Intent getStartPageActivity(Context context, int diaryId) {
        Intent intent = new Intent(context, CoverImageListActivity.class);
        intent.putExtra(EXTRA_ID, diaryId);
        return intent;
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Read before any presenter call, so getExtraId already holds the id when loading starts.
        extraId = getIntent().getIntExtra(EXTRA_ID, -1);
        setContentView(R.layout.activity_cover_image_list);
        // The view is attached before initViews gives the presenter to the adapter and before
        // getCoverImages, whose data arrives through setCoverImageList.
        presenter = new CoverImagesPresenter();
        presenter.setView(this);
        // The views and the item list are created before the request, so setCoverImageList never
        // finds them null.
        initViews();
        presenter.getCoverImages();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // An empty list is given to the adapter up front; setCoverImageList later fills this same
        // object and then notifies the adapter.
        coverImageItemList = new ArrayList<>();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.cover_setting));
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new CoverImageListAdapter(this, presenter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Lets header rows span the whole row while image cells take one column each.
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setList(coverImageItemList);
    }
    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public void setCoverImageList(CoverImagesResponse response) {
        // Builds header-then-children blocks. Example: two recommended URLs and one diary photo
        // give [header "recommend", cover, cover, header "diary", photo], which the grid shows as
        // a header row, two cells, a header row and one cell. The list is cleared only in this
        // branch, when a recommended list is present.
        if (response.getRecommendCoverList() != null && response.getRecommendCoverList().size() > 0) {
            coverImageItemList.clear();
            CoverImageItem groupItem = new CoverImageItem();
            groupItem.setItemType(CoverImageItem.GROUP_ITEM);
            groupItem.setContent(getString(R.string.recommend_cover));
            coverImageItemList.add(groupItem);
            for (String imageUrl : response.getRecommendCoverList()) {
                CoverImageItem childItem = new CoverImageItem();
                childItem.setItemType(CoverImageItem.CHILD_ITEM);
                // COVER_IMAGE_TYPE makes a tap select this URL directly.
                childItem.setImageType(CoverImageItem.COVER_IMAGE_TYPE);
                childItem.setContent(imageUrl);
                coverImageItemList.add(childItem);
            }
        }

        if (response.getUserInfoImageList() != null && response.getUserInfoImageList().size() > 0) {
            CoverImageItem groupItem = new CoverImageItem();
            groupItem.setItemType(CoverImageItem.GROUP_ITEM);
            groupItem.setContent(getString(R.string.diary_photo));
            coverImageItemList.add(groupItem);
            for (String imageUrl : response.getUserInfoImageList()) {
                CoverImageItem childItem = new CoverImageItem();
                childItem.setItemType(CoverImageItem.CHILD_ITEM);
                // DIARY_IMAGE_TYPE makes a tap go through clipping and upload instead of direct
                // selection.
                childItem.setImageType(CoverImageItem.DIARY_IMAGE_TYPE);
                childItem.setContent(imageUrl);
                coverImageItemList.add(childItem);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCoverImage(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    @Override
    public void setClipImage(String imagePath) {
        // Opens the clip screen with a rectangular frame; its result comes back in
        // onActivityResult under CLIP_IMAGE_REQUEST_CODE.
        Intent intent = ClipImageActivity.getStartIntent(this, ClipView.Shape.Rect);
        intent.putExtra("imageUrl", imagePath);
        startActivityForResult(intent, CLIP_IMAGE_REQUEST_CODE);
    }

    @Override
    public void uploadCoverImage(String fileUrl) {
        // Uploads the clipped file. On success the first returned file URL becomes the cover and
        // the presenter is asked to save it; otherwise an error toast appears. Both paths hide the
        // progress indicator first.
        RequestUtil.UpLoadImage(fileUrl, new CallBack() {
            @Override
            public void onSuccess(Object object) {
                hideProgress();
                ImageModelResult imageModelResult = (ImageModelResult) object;
                if (imageModelResult != null && imageModelResult.result != null && imageModelResult.result.size() > 0) {
                    // Only the first entry of the result is used; any others are ignored.
                    coverImageUrl = imageModelResult.result.get(0).fileUrl;
                    presenter.updateCoverImage(coverImageUrl);
                } else {
                    showToast(R.string.update_image_error);
                }
            }

            @Override
            public void onFailed(Object object) {
                hideProgress();
                showToast(R.string.update_image_error);
            }
        });
    }

    @Override
    public int getExtraId() {
        return extraId;
    }

    @Override
    public String getUpdateJson() {
        // Request body that pairs the diary id with the current cover URL. It is rebuilt on each
        // call, so it reflects whatever coverImageUrl holds at that moment.
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("diary_id", extraId);
        bodyMap.put("cover_url", coverImageUrl);
        String bodyJson = Util.objectToJson(bodyMap);
        return bodyJson;

    }

    @Override
    public void setBack() {
        // Returns the chosen URL to the caller under "imageUrl" before closing.
        setResult(RESULT_OK, new Intent().putExtra("imageUrl", coverImageUrl));
        finish();
    }

    @Override
    public void showFailedToast() {
        showToast(R.string.get_data_failed);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the title bar's back button is handled; it closes the screen without setting a
        // result.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful clip returns the local file path under "avatarPath", and that path goes to
        // the presenter. Any other result goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == CLIP_IMAGE_REQUEST_CODE) {
            presenter.setCoverImagePath(data.getStringExtra("avatarPath"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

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


    /**
     * One grid entry: either a header that holds a section title, or an image cell that holds a
     * URL. For a cell, imageType decides what a tap does.
     */
    public static class CoverImageItem {

        /**
         * item类型
         */
        public static final int GROUP_ITEM = 0;
        public static final int CHILD_ITEM = 1;
        /**
         * 图片类型
         */
        public static final int COVER_IMAGE_TYPE = 3;
        public static final int DIARY_IMAGE_TYPE = 4;

        @ItemType
        private int itemType;
        @ImageType
        private int imageType;
        /**
         * Holds the header text for GROUP_ITEM entries and the image URL for CHILD_ITEM entries.
         */
        private String content;


        @ItemType
        public int getItemType() {
            return itemType;
        }

        public void setItemType(@ItemType int type) {
            this.itemType = type;
        }

        @ImageType
        public int getImageType() {
            return imageType;
        }

        public void setImageType(@ImageType int type) {
            this.imageType = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Lint-checked set of allowed itemType values; the adapter uses these same values as its
         * view types.
         */
        @IntDef({GROUP_ITEM, CHILD_ITEM})
        public @interface ItemType {
        }

        @IntDef({COVER_IMAGE_TYPE, DIARY_IMAGE_TYPE})
        public @interface ImageType {
        }
    }
}
