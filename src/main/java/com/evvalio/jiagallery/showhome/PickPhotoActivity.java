/*
 * Lets the user pick images (JPEG or PNG) from the device or take a new photo, up to a limit, then
 * sends the picks to PhotoEditActivity. onCreate reads the limit from the start intent and builds
 * a grid whose first cell is a camera entry. A background task then fills the grid from the media
 * store once the storage permission is granted. Taps toggle items in selectedList, which drops its
 * oldest pick when it is full. The camera output's Uri and path are kept in fields and saved
 * across recreation, so the camera result can be added as a picked item.
 */
package com.evvalio.jiagallery.showhome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.feedback.ImageData;
import com.evvalio.jiagallery.feedback.ImageLoader;
import com.evvalio.jiagallery.showhome.adapter.ImagePickAdapter;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.ProviderUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.recycler.DividerItemDecoration;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@NBSInstrumented
@RuntimePermissions
public class PickPhotoActivity extends BaseActivity implements View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener {

    /**
     * Pick limit used when the start intent carries no count.
     */
    private static final int DEFAULT_IMAGE_SIZE = 9;
    private static final String EXTRA_IMAGE_SIZE = "extra_image_size";
    private static final int EDIT_PHOTO_REQUEST_CODE = 10001;
    /**
     * Bundle keys for the pending camera output, saved because the activity can be recreated while
     * the camera app is in front.
     */
    private static final String STATE_PHOTO_URI = "state_photo_uri";
    private static final String STATE_PHOTO_PATH = "state_photo_path";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private ImagePickAdapter adapter;


    /**
     * Grid contents: index 0 is always the camera entry, captured photos go in at index 1, and
     * media-store images follow.
     */
    private List<ImageData> imageList;
    /**
     * Picked items in the order they were picked, oldest first, kept within imageSize after each
     * tap or camera result.
     */
    private List<ImageData> selectedList;
    private TextView continueBtn;
    /**
     * Where the camera app writes the new photo; photoPath is the same file's path, used for the
     * media scan.
     */
    private Uri photoUri;
    private String photoPath;
    private String campaignId;
    private static final int CODE_TAKE_PHOTO = 9878;
    private int imageSize;

    public final static Intent getStartIntent(Context context) {
        return getStartIntent(context, DEFAULT_IMAGE_SIZE);
    }

    /**
     * count becomes the pick limit that onCreate reads back.
     */
    public final static Intent getStartIntent(Context context, int count) {
        Intent intent = new Intent(context, PickPhotoActivity.class);
        intent.putExtra(PickPhotoActivity.EXTRA_IMAGE_SIZE, count);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing; the matching end call comes after the views are set up.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image_new);
        // Restores the pending camera target after recreation so onActivityResult can still use
        // it.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
        imageSize = getIntent().getIntExtra(PickPhotoActivity.EXTRA_IMAGE_SIZE, DEFAULT_IMAGE_SIZE);
        campaignId = getIntent().getStringExtra("campaignId");
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // Must run after imageSize is read, since the pick list is sized by it.
        selectedList = new ArrayList<>(imageSize);
        imageList = new ArrayList<>();
        // 第一项为拍照入口
        ImageData data = new ImageData();
        data.type = 0;
        data.isSelected = false;
        data.uri = "res:///2131231482";
        imageList.add(data);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        continueBtn = (TextView) findViewById(R.id.ibtn_right);
        continueBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        dividerItemDecoration.setDividerDrawable(R.drawable.grid_divider);
        adapter = new ImagePickAdapter(this);
        adapter.setSelectData(selectedList);
        recyclerView.setAdapter(adapter);
        adapter.setList(imageList);
        // Loads the gallery now if storage read is already granted; otherwise it asks for the
        // permission and loads from the permission callback.
        PickPhotoActivityPermissionsDispatcher.findImageWithPermissionCheck(PickPhotoActivity.this);

    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void findImage() {
        new FindImageTask().execute();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void doTakePhotos() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建临时文件
        File file = FileUtils.getFileForData(String.valueOf(System.currentTimeMillis()));
        if (file != null) {
            photoPath = file.getAbsolutePath();
            // Up to API 23 a file Uri is passed; from API 24 handing a file Uri to another app
            // throws, so a FileProvider content Uri is used instead.
            if (Build.VERSION.SDK_INT <= 23) {
                photoUri = Uri.fromFile(file);
            } else {
                photoUri = FileProvider.getUriForFile(PickPhotoActivity.this, ProviderUtil.getFileProviderName(PickPhotoActivity.this), file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // 开启一个带有返回值的Activity，请求码为CODE_TAKE_PHOTO
            startActivityForResult(intent, CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which runs the guarded action or its deny handler
        // based on the request code.
        PickPhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDeny() {
        // 2 is the same value onActivityResult checks to retry the camera after the user returns.
        DialogUtils.showMissingPermissionDialog(PickPhotoActivity.this, 2);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny() {
        // 3 is the same value onActivityResult checks to retry loading images.
        DialogUtils.showMissingPermissionDialog(PickPhotoActivity.this, 3);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        ImageLoader.getInstance().clearCache();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.ibtn_right:
                setDataResult();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setDataResult() {
        // The progress shown here is hidden in onResume when the edit screen returns.
        showProgress();
        ArrayList<Picture> imageEditList = new ArrayList<>();
        // Each pick becomes a Picture whose url is the item's uri, kept in pick order.
        for (ImageData data : selectedList) {
            Picture image = new Picture();
            image.setFilterType("初始");
            image.setUrl(data.uri);
            imageEditList.add(image);
        }
        Intent intent = PhotoEditActivity.getStartIntent(this,
                imageEditList, 13);
        intent.putExtra("campaignId", campaignId);
        // An OK result for this request finishes the picker as well.
        startActivityForResult(intent, EDIT_PHOTO_REQUEST_CODE);
    }


    @Override
    public void onItemClick(View view, int position) {

        // Position 0 is the camera entry, which asks for the camera permission before shooting.
        if (position == 0) {
            PickPhotoActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
        } else {
            ImageData data = imageList.get(position);
            data.isSelected = !data.isSelected;
            if (data.isSelected) {
                // 如果没有选中，则放进选中列表
                int size = selectedList.size();
                // At the limit, the oldest pick is dropped to make room. With a limit of 9 and 9
                // picked, tapping a tenth image unselects the first one, and the tenth becomes the
                // ninth pick.
                if (size == imageSize) {
                    // 去掉最上面一张图片的选中状态
                    ImageData first = selectedList.get(0);
                    first.isSelected = false;
                    adapter.notifyItemCheckStateChanged(recyclerView, imageList.indexOf(first));
                    selectedList.remove(0);
                }
                selectedList.add(data);
            } else {
                selectedList.remove(data);
                adapter.notifyItemCheckStateChanged(recyclerView, imageList.indexOf(data));
            }
            // 更新选中顺序
            for (ImageData item : selectedList) {
                int index = imageList.indexOf(item);
                adapter.notifyItemCheckStateChanged(recyclerView, index);
            }
            // The tapped cell is refreshed last so it shows its new state, whether picked or not.
            adapter.notifyItemCheckStateChanged(recyclerView, position);
            continueBtn.setText(String.format("继续(%1$d)", selectedList.size()));
            // Continue is enabled only while at least one item is picked.
            if (!selectedList.isEmpty()) {
                continueBtn.setEnabled(true);
            } else {
                continueBtn.setEnabled(false);
            }
        }
    }


    private class FindImageTask extends AsyncTask<Void, Void, ArrayList<ImageData>> {
        @Override
        protected ArrayList<ImageData> doInBackground(Void... params) {
            // Rows come sorted by modified date ascending and are reversed below, so the newest
            // image comes first.
            String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Both placeholders test the MIME column and are filled with the JPEG and PNG types,
            // so only those two types are listed.
            String selection = String.format("%s=? or %s=?",
                    MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.MIME_TYPE);
            ArrayList<ImageData> imageList = new ArrayList<>();
            Cursor cursor = getContentResolver().query(uri, null, selection, new String[]{"image/jpeg", "image/png"}, sortOrder);
            // An empty or null cursor yields an empty list rather than an error.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The file path from the DATA column is stored as the item's uri.
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    ImageData imageData = new ImageData();
                    imageData.uri = data;
                    imageList.add(imageData);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // 最新修改的图片排在前面
            Collections.reverse(imageList);
            return imageList;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> imageDatas) {
            super.onPostExecute(imageDatas);
            // Runs on the main thread and appends after the camera entry and any photo already
            // taken, so index 0 stays the camera cell.
            imageList.addAll(imageDatas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_PHOTO_REQUEST_CODE) {
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == CODE_TAKE_PHOTO) {
            ImageData data1 = new ImageData();
            // Without a saved output Uri there is nothing to add, so only a failure toast is
            // shown.
            if (photoUri == null) {
                ToastUtil.showToast(PickPhotoActivity.this, "图片保存失败！");
                return;
            }

            // 通知系统服务 增加该照片
            MediaScannerConnection.scanFile(PickPhotoActivity.this, new String[]{photoPath}, null, null);

            // The new photo is picked at once and stored with its Uri string, not a file path.
            data1.uri = photoUri.toString();
            data1.isSelected = true;
            selectedList.add(data1);
            // Drops the oldest picks until the count is back within the limit. At a limit of 9
            // with 9 picked, the new photo makes 10, so the first pick is removed and unselected.
            for (int i = selectedList.size(); i > imageSize; i = selectedList.size()) {
                ImageData last = selectedList.remove(0);
                if (last != null) {
                    last.isSelected = false;
                }
            }
            // Index 1 places the new photo right after the camera entry.
            imageList.add(1, data1);
            adapter.notifyDataSetChanged();
            continueBtn.setEnabled(true);
            continueBtn.setText(String.format("继续(%1$d)", selectedList.size()));
        } else if (2 == requestCode) {
            if (MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.CAMERA}).isEmpty()) {
                PickPhotoActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
            }
        } else if (3 == requestCode) {
            if (MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).isEmpty()) {
                PickPhotoActivityPermissionsDispatcher.findImageWithPermissionCheck(PickPhotoActivity.this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Clears the progress shown before the edit screen was opened.
        hideProgress();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "show_home_image_select_page";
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
