/*
 * Lets the user build or edit a diary's list of sections, where each section is a picture with
 * labels. When an id is present, the presenter loads the existing sections and hands them back
 * through setDiaryInfo. Otherwise sections come from the image picker, and tapping a picture opens
 * the photo editor, whose result is diffed against a snapshot. Each section carries an operation
 * code: 1 on newly picked items, 2 on edited items that were not new, and 3 on removed items that
 * had a server id. The host must call isAvailable or processSaveData to build releaseList before
 * uploadImage, which compresses and uploads local pictures and then posts an UploadImageEvent
 * through EventBus.
 */
package com.evvalio.jiagallery.diary.release;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionListResult;
import com.selsavex.android.domain.newdiary.DiaryInfoPresenter;
import com.selsavex.android.domain.newdiary.IDiaryInfoPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemChildClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.diary.adapter.DiarySectionAdapter;
import com.evvalio.jiagallery.diary.events.UploadImageEvent;
import com.evvalio.jiagallery.diary.settings.DiaryInfoManager;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.showhome.PhotoEditActivity;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.popupwindow.Tips;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑日记的章节
 */
@SuppressWarnings("ConstantConditions")
@NBSInstrumented
public class DiaryInfoEditFragment extends BaseFragment implements View.OnClickListener, IDiaryInfoPresenter.IDiaryInfoView {

    /**
     * These request codes let onActivityResult tell a picker result from an editor result.
     */
    private static final int REQ_PICK_IMG = 3000;
    private static final int REQ_EDIT_IMG = 3001;
    private static final String EXTRA_ID = "extra_id";

    public NBSTraceUnit _nbs_trace;

    private RecyclerView recyclerView;

    private DiarySectionAdapter sectionAdapter;

    private IDiaryInfoPresenter presenter;

    private View mAddBtn;

    private View mVTag;

    /**
     * An empty string means there is no existing diary to load; the presenter reads this value
     * through getDiaryId.
     */
    private String id;

    /**
     * The adapter is built on this list, and every change here is followed by an adapter
     * notification.
     */
    private List<DiarySectionBean> sections;

    /**
     * Holds removed sections that had a server id, already marked with operation 3, so they can be
     * appended to releaseList.
     */
    private List<DiarySectionBean> deleteSections;

    /**
     * Rebuilt from scratch by isAvailable and processSaveData; uploadImage and handleUploadEvent
     * both read it afterwards.
     */
    private List<DiarySectionBean> releaseList;

    private int clickPosition;

    /**
     * A snapshot of all sections taken when an image is tapped; the editor's result is compared
     * index by index against it.
     */
    private ArrayList<Picture> mPictures;
    /**
     * Hidden when the last section is removed, and shown again when pictures are picked or loaded.
     */
    private View reminder;

    /**
     * The id goes into the arguments so that onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static DiaryInfoEditFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        DiaryInfoEditFragment fragment = new DiaryInfoEditFragment();
        bundle.putString(EXTRA_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the id after creation; a later getDiarySectionInfo makes the presenter load this
     * diary.
     */
    public void setDiaryId(String id) {
        this.id = id;
    }

    /**
     * Shows a tip anchored on the image of the first row; it is posted with a 300 ms delay after
     * picking and removed in onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The tip is posted with a delay; a fragment no longer attached has no context for it.
            if (getContext() == null) return;
            Tips.showTips(getContext(), "点击图片\n添加滤镜和标签", sectionAdapter.getViewByPosition(recyclerView, 0, R.id.row_image));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; if the key is missing, the empty
        // default means a new diary.
        id = getArguments().getString(EXTRA_ID, "");
        sections = new ArrayList<>();
        deleteSections = new ArrayList<>();
        releaseList = new ArrayList<>();
        // With ADJUST_PAN, the window pans to keep the focused field visible instead of resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The presenter calls back into this view through getDiaryId, setDiaryInfo and the
        // progress methods.
        presenter = new DiaryInfoPresenter(this);

        track.onPageCreate("page_diary_image_edit");
        StatService.onPageStart(getContext(), "page_diary_image_edit");
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
        View view = inflater.inflate(R.layout.fragment_diary_info_edit, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reminder = view.findViewById(R.id.container);
        ImageView img = (ImageView) view.findViewById(R.id.image_view);
        img.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.color_999999, "\ue856", R.dimen.text_size_13));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mVTag = view.findViewById(R.id.v_tag);
        recyclerView.setHasFixedSize(true);
        sectionAdapter = new DiarySectionAdapter(getContext(), sections);
        // The empty view's choose button uses the same onClick branch as the bottom button, so
        // both open the picker.
        sectionAdapter.setEmptyView(R.layout.layout_empty_release, recyclerView);
        sectionAdapter.getEmptyView().findViewById(R.id.btn_choose).setOnClickListener(this);
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final DiarySectionBean bean = (DiarySectionBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.linear_layout1:
                        sectionAdapter.notifyItemFocusedChanged(recyclerView, position);
                        break;
                    case R.id.row_button:
                        // A section without a server id was never saved, so it is simply dropped
                        // and no delete record is kept.
                        if(!TextUtils.isEmpty(bean.getId())) {
                            bean.setOperation(3);
                            deleteSections.add(bean);
                        }
                        // The visibility checks below read sections after this removal, so
                        // deleting the last row hides both the reminder and the add button.
                        adapter.remove(position);
                        if(sections.isEmpty()){
                            reminder.setVisibility(View.GONE);
                            mAddBtn.setVisibility(View.GONE);
                        }else{
                            mAddBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.row_image:
                        Util.hideSoftInput(view);
                        clickPosition = position;
                        // Every section is converted, not only the tapped one, so the editor can
                        // page through all pictures starting at clickPosition; labels are copied
                        // only when non-null.
                        mPictures = new ArrayList<>();
                        for (DiarySectionBean bean2 : sections) {
                            Picture pic = new Picture();
                            pic.setUrl(bean2.getPicUrl());
                            if (bean2.getLabelNames() != null) {
                                pic.setLabels(bean2.getLabelNames());
                            }
                            mPictures.add(pic);
                        }
                        startActivityForResult(PhotoEditActivity.getStartIntent(getContext(), mPictures, clickPosition, PhotoEditActivity.CHECK_IN_DIARY_SECTION), REQ_EDIT_IMG);
                        getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        break;
                }
            }
        });
        mAddBtn = view.findViewById(R.id.bottom_button);
        mAddBtn.setOnClickListener(this);
        // A new diary has nothing to load, so the posted mRunnableAdd hides the add button while
        // isContentEmpty is still true.
        if(!TextUtils.isEmpty(id)){
            getDiarySectionInfo();
        }else{
            recyclerView.post(mRunnableAdd);
        }
    }
    /**
     * Runs from the RecyclerView's message queue, after the current layout pass rather than
     * immediately.
     */
    private Runnable mRunnableAdd = new Runnable() {
        @Override
        public void run() {
            if(isContentEmpty) {
                mAddBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Starts true and becomes false only when setDiaryInfo receives records; picking pictures does
     * not change it.
     */
    boolean isContentEmpty = true;

    public void getDiarySectionInfo() {
        presenter.getDiaryInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPostExecute reads this field when it runs, so an upload task that finishes after
        // destruction passes null instead of this callback.
        upLoadCallBack = null;
        presenter.clean();
        // Drops a tip that is still pending, so it cannot fire after the fragment is gone.
        recyclerView.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_choose:
            case R.id.bottom_button:
                track.onPageCreate("final_diary_add_photo");
                startActivityForResult(DiaryImagePickActivity.getStartIntent(getContext()), REQ_PICK_IMG);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_PICK_IMG) {
                // A cancelled or empty pick leaves the list unchanged.
                if (data == null || data.getStringArrayListExtra("extra_img_path") == null) {
                    return;
                }
                ArrayList<String> paths = data.getStringArrayListExtra("extra_img_path");
                // This is captured before adding items: an empty list gets a full refresh,
                // otherwise only the new range is announced, e.g. 3 existing plus 2 picked gives
                // notifyItemRangeInserted(3, 2).
                final boolean isEmpty = sections.isEmpty();
                if(!paths.isEmpty() ){
                    int size = sections.size();
                    DiarySectionBean firstBean = null;
                    for(String path:paths){
                        DiarySectionBean item = new DiarySectionBean();
                        item.setOperation(1);
                        if(path.startsWith("http")){
                            item.setPicUrl(path);
                        }else if (path.startsWith("content")) {
                            item.setPicUrl(path);
                        }else {
                            item.setPicUrl("file://" + path);
                        }
                        if(firstBean==null){
                            firstBean = item;
                        }
                        sections.add(item);
                    }
                    if(isEmpty){
                        sectionAdapter.notifyDataSetChanged();
                    }else{
                        sectionAdapter.notifyItemRangeInserted(size,paths.size());
                    }
                    // Focus and scrolling target the first newly added item, which is position 3
                    // in the example above.
                    if(firstBean!=null) {
                        final int position = sections.indexOf(firstBean);
                        // Posted so the inserted rows are laid out before the focus change and the
                        // scroll.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                sectionAdapter.notifyItemFocusedChanged(recyclerView,position);
                                recyclerView.scrollToPosition(position);

                            }
                        });
                    }
                    if(reminder.getVisibility()== View.GONE) {
                        reminder.setVisibility(View.VISIBLE);
                        mAddBtn.setVisibility(View.VISIBLE);
                    }
                }
                // The tip is scheduled only while DiaryInfoManager reports that no pictures have
                // been added yet.
                if (!DiaryInfoManager.getInstance().hasAddPictures(getContext())) {
                    recyclerView.postDelayed(runnable, 300);
                }

            } else if (requestCode == REQ_EDIT_IMG) {
                // Unlike the pick branch, this branch reads data without a null check.
                ArrayList<Picture> photoInfoList = data.getParcelableArrayListExtra("extra_photos");

                if (photoInfoList == null || photoInfoList.isEmpty()) return;

                // Relies on the editor returning the pictures in the same order and count as
                // mPictures; entries whose URL and labels are both unchanged are skipped.
                for (int i = 0; i < mPictures.size(); i++) {
                    Picture pic1 = mPictures.get(i);
                    Picture pic2 = photoInfoList.get(i);
                    if (pic1.getUrl().equals(pic2.getUrl()) && pic1.getLabels().equals(pic2.getLabels())) {
                        continue;
                    }

                    // A new item keeps operation 1 so it is still released as new; any other
                    // changed item becomes 2.
                    if(sections.get(i).getOperation() != 1) {
                        sections.get(i).setOperation(2);
                    }
                    sections.get(i).setPicUrl(photoInfoList.get(i).getUrl());
                    sections.get(i).setLabelNames(photoInfoList.get(i).getLabels());
                    sectionAdapter.notifyItemChanged(i);
                }
            }
        } else {
            // Only non-OK results reach super, so OK results with other request codes are ignored.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds releaseList in the same way as processSaveData and returns whether any section
     * remains; a diary whose only changes are deletions returns false.
     */
    public boolean isAvailable() {
        releaseList.clear();
        for(DiarySectionBean bean:sections){
            if(bean.getOperation() == 1 || bean.getOperation() == 2){
               releaseList.add(bean);
            }
        }
        boolean available = !sections.isEmpty();
        if(!deleteSections.isEmpty()){
            releaseList.addAll(deleteSections);
        }
        return available;
    }

    public void processSaveData() {
        releaseList.clear();
        for(DiarySectionBean bean:sections){
            if(bean.getOperation() == 1 || bean.getOperation() == 2){
                releaseList.add(bean);
            }
        }
        if(!deleteSections.isEmpty()){
            releaseList.addAll(deleteSections);
        }
    }

    /**
     * Returns the live list that the adapter uses, not a copy.
     */
    public List<DiarySectionBean> getSections() {
        return sections;
    }

    /**
     * The contents are only current after isAvailable or processSaveData has run.
     */
    public List<DiarySectionBean> getReleaseList() {
        Log.e("wwww", "releaseList:" + releaseList.size());
        return releaseList;
    }

    private List<DiarySectionBean> uploadImageList;

    /**
     * Selects release entries whose URL is not yet http, meaning local file or content URIs. If
     * there are none, success is posted at once; otherwise uploadPicSize records the count for the
     * check in onPostExecute.
     */
    public void uploadImage() {
        uploadImageList = new ArrayList<>();
        for(DiarySectionBean bean:releaseList){
            if(!bean.getPicUrl().startsWith("http")){
                uploadImageList.add(bean);
            }
        }
        Log.e("wwww", "uploadImageList:" + uploadImageList.size());
        if (!uploadImageList.isEmpty()) {
            uploadPicSize=uploadImageList.size();
            DiarySectionBean[] paths=new DiarySectionBean[uploadPicSize];
            showProgress();
            new UploadImageTask().execute(uploadImageList.toArray(paths));
        }else{
            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_SUCCESS));
        }
    }

    @Override
    public void showProgress() {
        // The cast assumes the host is a BaseActivity; after detachment, the call is skipped.
        if (!isAdded()) return;
        ((BaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        if (!isAdded()) return;
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public String getDiaryId() {
        return id;
    }


    @Override
    public void setDiaryInfo(DiarySectionListResult result) {
        // An empty result leaves any current sections in place and only hides the add button.
        if (result.getRecords()==null || result.getRecords().isEmpty()) {
            isContentEmpty = true;
            recyclerView.post(mRunnableAdd);
            mAddBtn.setVisibility(View.GONE);
        }else{
            isContentEmpty = false;
            if(reminder.getVisibility()==View.GONE){
                reminder.setVisibility(View.VISIBLE);
            }
            // Server records replace the whole list, so anything picked earlier is discarded.
            sections.clear();
            sections.addAll(result.getRecords());
            sectionAdapter.notifyDataSetChanged();

            mAddBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Compresses each pending picture on a background thread and rewrites the bean's URL to the
     * compressed file's path, which the upload callback later matches by name.
     */
    class UploadImageTask extends AsyncTask<DiarySectionBean, Void, List<File>> {
        @Override
        protected List<File> doInBackground(DiarySectionBean... params) {

            List<File> localImageFiles = new ArrayList<>();
            for (DiarySectionBean bean : params) {
                String url = bean.getPicUrl();
                File result = null;
                try {
                    // A content URI is first resolved to a file path through MediaStore's DATA
                    // column.
                    if (bean.getPicUrl().startsWith("content://")) {
                        String imagePath = getImagePath(Uri.parse(url), null);
                        result = ImageUtil.compressByQuality(imagePath, 100);
                    } else {
                        if (url.startsWith("file://")) {
                            url = url.replace("file://", "");
                        }
                        result = ImageUtil.compressByQuality(url, 100);
                    }
                    // A null result or an IOException skips that picture, so the returned list can
                    // be shorter than the input.
                    if (result != null) {
                        bean.setPicUrl(result.getPath());
                        localImageFiles.add(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.e("wwww", "localImageFiles:" + localImageFiles.size());
            return localImageFiles;

        }

        @Override
        protected void onPostExecute(List<File> files) {
            super.onPostExecute(files);
            // Uploads only if every picture compressed; for example, 3 pending and 2 compressed
            // shows a toast, hides progress and posts no UploadImageEvent.
            if (!files.isEmpty() && uploadPicSize == files.size()) {
                RequestUtil.UpLoadImage(files,upLoadCallBack);
            }else{
                hideProgress();
                ToastUtil.showToast(getContext(), "选择图片中有无法压缩的图片，请重新选择");
            }
        }
    }
    /**
     * For each returned item, finds the first pending bean whose local path contains originName
     * and replaces its URL with fileUrl; an empty or missing result counts as a failure.
     */
    CallBack upLoadCallBack=new CallBack<ImageModelResult>() {
        @Override
        public void onSuccess(ImageModelResult data) {
            if (data!=null&&data.result!=null&&!data.result.isEmpty()){
                for (ImageModelResult.ImageModel item : data.result) {
                    for (DiarySectionBean bean : uploadImageList) {
                        if (!TextUtils.isEmpty(item.originName)&&bean.getPicUrl().contains(item.originName)) {
                            bean.setPicUrl(item.fileUrl);
                            break;
                        }
                    }
                }
                handleUploadEvent();
            }else{
                hideProgress();
                EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_FAIL));
            }
        }

        @Override
        public void onFailed(Object failedData) {
            hideProgress();
            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_FAIL));
        }
    };
    /**
     * Reads the DATA column of the first row; returns null when the query gives no cursor or an
     * empty one.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //根据Uri和selection来获取真实的图片的路径
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * Success is posted only if every release entry now has an http URL; the first local URL still
     * found posts a failure and stops the loop.
     */
    private void handleUploadEvent() {
        boolean isUploadSuccess = true;
        for (DiarySectionBean bean : releaseList) {
            if (!bean.getPicUrl().startsWith("http")) {
                EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_FAIL));
                isUploadSuccess = false;
                break;
            }
        }
        if (isUploadSuccess) {
            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_SUCCESS));
        }
    }
    /**
     * Set by uploadImage and compared with the number of compressed files in onPostExecute.
     */
    private int uploadPicSize=0;

    /**
     * These lifecycle overrides only wrap the super calls with NBSFragmentSession begin and end
     * calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryInfoEditFragment");
    }
}
