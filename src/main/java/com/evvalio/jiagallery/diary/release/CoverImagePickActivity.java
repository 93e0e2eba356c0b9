/*
 * Lets the user pick a cover image, crop it to a requested ratio and get back the saved crop's
 * path as the activity result. On create, two fixed tiles are put in the list and the grid is
 * built with a crop view as its header. Once storage read is allowed, a background query appends
 * the device's JPEG and PNG images, newest first, and preselects the first one. A grid tap, a
 * camera shot or a pick from another screen is loaded into the crop view through processImageUri,
 * which also records it in originalUrl. Confirm crops on the UI thread, writes the file on a
 * worker thread, and the handler then returns the path and finishes.
 */
package com.evvalio.jiagallery.diary.release;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ReleasedImageListActivity;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.diary.adapter.ImageListAdapter;
import com.evvalio.jiagallery.feedback.ImageData;
import com.evvalio.jiagallery.feedback.ImageLoader;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.PhotoBitmapUtils;
import com.evvalio.jiagallery.utils.ProviderUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.JiaClipDraweeView;
import com.evvalio.jiagallery.widget.recycler.DividerItemDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 封面图片选择
 */

@NBSInstrumented
@RuntimePermissions
public class CoverImagePickActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra key; its value is the absolute path of the written crop file.
     */
    public static final String CLIP_PATH = "clip_path";

    public NBSTraceUnit _nbs_trace;
    private List<ImageData> imageList;
    private ImageListAdapter mAdapter;
    private JiaClipDraweeView clipView;
    /**
     * Grid item currently marked selected; the click handler reads it without a null check, so it
     * is expected to be set before any image tile can be tapped.
     */
    private ImageData selectedItem;
    private float scaleRatio = 1f;
    private RecyclerView recyclerView;

    /**
     * Written on the worker thread in clipImage and read by the handler; it stays empty when no
     * file was written, which keeps the activity open.
     */
    private String clipPath = "";
    /**
     * Last uri passed to processImageUri; confirm does nothing while it is empty.
     */
    private String originalUrl = "";
    /**
     * Set in doTakePhotos before the camera starts; it is checked when the camera returns, while
     * the photo itself is read through photoPath.
     */
    private Uri photoUri;
    private String photoPath;
    /**
     * Request codes for the camera and the picker screen; they differ from the permission-dialog
     * codes 2 and 3, which onActivityResult checks first.
     */
    private static final int CODE_TAKE_PHOTO = 9878;
    private static final int REQ_SELECT_IMG = 9879;
    private String mUrl;

    /*permission request code*/
    private final static int CAMERA_PERMISSION_REQCODE = 2;
    private final static int STORAGE_PERMISSION_REQCODE = 3;

    /**
     * Without a url the picker preselects the newest device image; clipRatio is read back in
     * initRecyclerView.
     */
    public static Intent getStartIntent(Context context, float clipRatio) {
        Intent intent = new Intent(context , CoverImagePickActivity.class);
        intent.putExtra("clipratio" , clipRatio);
        return intent;
    }

    /**
     * url is compared with each grid item's uri after loading; a match is shown as selected.
     */
    public static Intent getStartIntent(Context context, float clipRatio, String url) {
        Intent intent = new Intent(context , CoverImagePickActivity.class);
        intent.putExtra("clipratio" , clipRatio);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_image_pick);
        // initData and initViews must run first, because the image task's completion writes into
        // the adapter and crop view they create.
        initData();
        initViews();
        // Either starts the image query at once or asks for storage permission, and the answer
        // returns through onRequestPermissionsResult.
        CoverImagePickActivityPermissionsDispatcher.getImagesWithPermissionCheck(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        hideProgress();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.release.CoverImagePickActivity");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        hideProgress();
        // Clears the shared image loader cache once the page is gone.
        ImageLoader.getInstance().clearCache();
    }

    /**
     * The two fixed tiles hold indices 0 and 1, which the click handler maps to the camera and to
     * the picker screen; device images and photos come after them.
     */
    private void initData(){
        imageList = new ArrayList<>();
        ImageData data = new ImageData();
        data.type = 0;
        data.isSelected = false;
        data.uri = "res:///" + R.drawable.photo;
        imageList.add(data);

        data = new ImageData();
        data.type = 2;
        data.isSelected = false;
        data.uri = "res:///" + R.drawable.photo_choice;
        imageList.add(data);
    }

    private void initViews(){
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext());
        decoration.setDividerDrawable(R.drawable.grid_divider);
        recyclerView.addItemDecoration(decoration);

        // Inflated against the list but not attached, so the adapter can add it as a header above
        // every tile.
        View clipHeader = LayoutInflater.from(this).inflate(R.layout.layout_diary_cover_clip, recyclerView, false);
        clipView = (JiaClipDraweeView) clipHeader.findViewById(R.id.clip_image);
        clipView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(this, R.drawable.default_empty_large_bg));
        clipView.setAspectRatio(1.0778443f);

        mAdapter = new ImageListAdapter(this, imageList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(clipHeader);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 starts the camera behind a permission check, position 1 opens the
                // picker screen, and any other position selects that image.
                if(position == 0){
                    track.trackButton("final_diary_cover_camera_click");
                    CoverImagePickActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(CoverImagePickActivity.this);
                }else if(position == 1){
                    startActivityForResult(ReleasedImageListActivity.getStartIntent(getContext()), REQ_SELECT_IMG);
                }else{
                    ImageData item = imageList.get(position);
                    // Tapping the image that is still selected does nothing, so it is not reloaded.
                    if(!selectedItem.isSelected || !selectedItem.uri.equals(item.uri)){
                        selectedItem.isSelected = false;
                        // The old selection's index is looked up so only its check mark is redrawn
                        // rather than the whole grid.
                        int selectPos = imageList.indexOf(selectedItem);
                        mAdapter.notifyItemCheckStateChanged(recyclerView , selectPos);

                        selectedItem = item;
                        selectedItem.isSelected = true;

                        mAdapter.notifyItemCheckStateChanged(recyclerView , position);

                        processImageUri(item.uri);
                    }
                }
            }
        });

        // A missing extra gives a ratio of 2.
        float clipRatio = getIntent().getFloatExtra("clipratio", 2f);
        mUrl = getIntent().getStringExtra("url");
        clipView.setClipRatio(clipRatio);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getImages(){
        // The query runs off the UI thread; its result is applied in onPostExecute.
        new FindImageTask().execute();
    }

    private class FindImageTask extends AsyncTask<Void , Void,ArrayList<ImageData>> {
        @Override
        protected ArrayList<ImageData> doInBackground(Void... voids) {
            ArrayList<ImageData> list = new ArrayList<>();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Builds "mime_type=? or mime_type=?", whose two arguments keep only JPEG and PNG
            // rows.
            String where = String.format("%s=? or %s=?" , MediaStore.Images.Media.MIME_TYPE ,MediaStore.Images.Media.MIME_TYPE);
            Cursor cursor = getContext().getContentResolver().query(mImageUri,
                    null, where , new String[] { "image/jpeg" ,"image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
            // A null or empty cursor yields an empty list, so only the two fixed tiles remain.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    ImageData data = new ImageData();
                    // The DATA column holds a file path, so it is turned into a file uri for the
                    // image loader.
                    data.uri = "file://" + path;
                    list.add(data);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            Collections.reverse(list); // 按照日期排序;
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> list) {
            super.onPostExecute(list);
            // The newest image is preselected and loaded; with no images, selectedItem and the
            // crop view are left as they were.
            if(!list.isEmpty()){
                selectedItem = list.get(0);
                selectedItem.isSelected = true;
                processImageUri(selectedItem.uri);
            }

            // The new items are appended after the two fixed tiles.
            mAdapter.addData(list);
            // Every item, the fixed tiles included, is set selected only if its uri equals the
            // passed url, which also clears the preselection made above; selectedItem itself is
            // not changed here.
            if (!TextUtils.isEmpty(mUrl)) {
                List data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    ImageData item = (ImageData) data.get(i);
                    item.isSelected = item.uri.equals(mUrl);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void processImageUri(String uri){
        this.originalUrl = uri;
        // Posted so the scroll happens after pending layout, bringing the header crop view back
        // into view.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        clipView.setImageUrl(uri, null, new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Zero sizes are skipped to avoid dividing by zero; scaleRatio then keeps its
                // previous value. Example: 1000 by 500 gives 2.0, while 500 by 1000 gives 2.0 *
                // 360 / 334, about 2.16.
                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                    if (imageInfo.getWidth() >= imageInfo.getHeight()) {
                        scaleRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
                    } else {
                        scaleRatio = (float) imageInfo.getHeight() / imageInfo.getWidth() * 360f / 334f;
                    }
                }
                // Posted so the scale is applied on the view's thread after the new image has been
                // set.
                clipView.post(new Runnable() {
                    @Override
                    public void run() {
                        clipView.setScale(scaleRatio);
                    }
                });
            }
        });
    }

    /**
     * Cropping must happen on the UI thread, while writing the file is done on a new thread so the
     * UI is not blocked.
     */
    private void clipImage(){
        showProgress();
        final Bitmap clipBitmap = clipView.clip();

        // 生成图片并且保存到本地
        new Thread(new Runnable() {
            public void run() {
                // Named from the current time in milliseconds; the crop is written only when the
                // returned file already exists.
                File tmpFile = FileUtils.getFileForTemp(System.currentTimeMillis() + ".jpg");
                if(tmpFile.exists()){
                    clipPath = tmpFile.getAbsolutePath();
                    OutputStream outpusStream = null;
                    try {
                        outpusStream = new FileOutputStream(tmpFile);
                        clipBitmap.compress(Bitmap.CompressFormat.PNG , 100 , outpusStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }finally{
                        if(null != outpusStream){
                            try {
                                outpusStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Recycled in the finally block so the bitmap is freed whether or not the
                        // write succeeded.
                        if(!clipBitmap.isRecycled()){
                            clipBitmap.recycle();
                        }
                    }
                }
                // Always sent, even when nothing was written; the handler decides by whether
                // clipPath is set.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if(id == R.id.cancel_btn){
            finish();
        }else if(id == R.id.right_btn){
            if(!TextUtils.isEmpty(originalUrl)){
                clipImage();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void doTakePhotos() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no file can be made, the camera is not started and nothing happens.
        File photoFile = FileUtils.getFileForData(String.valueOf(System.currentTimeMillis()));
        if (photoFile != null) {
            photoPath = photoFile.getAbsolutePath();
            // Up to API 23 a plain file uri is handed to the camera; newer versions need a
            // FileProvider content uri, as passing a file uri to another app fails there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                photoUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), photoFile);

            }
            it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(it, CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The dispatcher matches the request code and calls the granted or denied method.
        CoverImagePickActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDeny() {
        // The dialog is opened with this request code, so onActivityResult re-checks the camera
        // when the user comes back.
        DialogUtils.showMissingPermissionDialog(this, CAMERA_PERMISSION_REQCODE);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void onReadStorageDeny() {
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Permission dialog returns are matched by request code alone, before the result code,
        // because the user may come back without granting anything.
        if (requestCode == CAMERA_PERMISSION_REQCODE) {
            List<String> permissions = MainApplication.getInstance().findDeniedPermissions(new String[] {Manifest.permission.CAMERA});
            if (permissions.isEmpty()) {
                CoverImagePickActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
            }
        }else if(requestCode == STORAGE_PERMISSION_REQCODE){
            List<String> permissions = MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            if(permissions.isEmpty()){
                CoverImagePickActivityPermissionsDispatcher.getImagesWithPermissionCheck(this);
            }
        }else if (resultCode == RESULT_OK) {
            if(requestCode == CODE_TAKE_PHOTO){
                ImageData item = new ImageData();
                if(photoUri == null) {
                    ToastUtil.showToast(getContext(), "图片保存失败！");
                    return;
                }
                // The photo is read from the file path kept when the camera was started; this
                // prefix is swapped for the storage root if it appears in the rotated uri.
                String qimin = "content://com.evvalio.jiagallery.provider/external_files";
                String mi = "/storage/emulated/0";
                // Builds the tile uri from the path kept at camera start, after PhotoBitmapUtils
                // fixes its rotation.
                item.uri = PhotoBitmapUtils.amendRotatePhoto(photoPath, getContext());
                item.isSelected = true;
                if(selectedItem != null){
                    selectedItem.isSelected = false;
                    // Adapter positions include the header, so the header count is added to the
                    // list index.
                    mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + imageList.indexOf(selectedItem));
                }
                selectedItem = item;
                // Placed at index 2, right after the camera and picker tiles, and the insert
                // notice adds the header count the same way.
                imageList.add(2, item);
                mAdapter.notifyItemInserted(mAdapter.getHeaderLayoutCount() + 2);
                try {
                    String path = item.uri.replace(qimin, mi);
                    // Only when the compressed file exists does the tile switch to it and load
                    // into the crop view; otherwise the tile keeps the rotated uri and the crop
                    // view is not changed.
                    File compressFile = ImageUtil.compressByQuality(path, 100);
                    if(compressFile != null && compressFile.getPath() != null){
                        String compressPath = compressFile.getPath();
                        item.uri = "file://" + compressPath;
                        processImageUri(item.uri);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(requestCode == REQ_SELECT_IMG){
                // The picked url is loaded straight into the crop view; no grid item is marked
                // selected for it.
                String url = data.getStringExtra("extra_url");
                if(!TextUtils.isEmpty(url)){
                    if(selectedItem != null){
                        selectedItem.isSelected = false;
                        mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + imageList.indexOf(selectedItem));
                    }
                    processImageUri(url);
                }

            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "final_diary_cover_select_page";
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgress();

            // An empty clipPath means no file was written, so only the progress is hidden and the
            // page stays open.
            if(!TextUtils.isEmpty(clipPath)) {
                Intent intent = new Intent();
                intent.putExtra(CLIP_PATH, clipPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
