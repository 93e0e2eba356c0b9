/*
 * Lets the user pick images from the device's JPEG and PNG media, or take a new photo, and returns
 * the choice to the caller as an activity result. initViews asks the permission dispatcher for
 * storage access. Once access is granted, FindImageTask queries the media store off the main
 * thread and fills photoList with a null camera entry followed by the images, newest first. The
 * grid adapter draws photoList and toggles each entry's isSelected flag, keeping
 * currentChoisedCount in step and capping it at maxCount. The confirm button returns the selected
 * paths through setResultBack, and a camera capture returns its single file path the same way.
 */
package com.evvalio.jiagallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions pairs the NeedsPermission and OnPermissionDenied methods below with
 * PickPhotoActivityPermissionsDispatcher, which the activity calls instead of calling findImage or
 * doTakePhotos directly.
 */
@NBSInstrumented
@RuntimePermissions
public class PickPhotoActivity extends BaseActivity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    private GridView mGridView = null;
    private PickPhotoAdapter mPhotoAdapter = null;

    /**
     * Backing list for the grid. Once loading finishes, index 0 holds null, which the adapter
     * treats as the camera cell, and every other entry is an image whose isSelected flag is its
     * selection state.
     */
    private ArrayList<ImageData> photoList = new ArrayList<ImageData>();

    /**
     * Absolute path of the file handed to the camera; it is set just before the capture intent
     * starts and read back in onActivityResult.
     */
    private String file_take_photo = null;

    private static final int CODE_TAKE_PHOTO = 9878;//拍照
    /**
     * Passed to the missing-permission dialog and matched again in onActivityResult to retry the
     * matching action.
     */
    private static final int CAMERA_PERMISSION_REQCODE = 2;
    private static final int STORAGE_PERMISSION_REQCODE = 3;
    private TextView tvRight;
    private TextView tvTitle;
    /**
     * Selection limit read from the launching intent; 0, the default when the extra is absent,
     * means no limit, because the adapter only enforces it when it is positive.
     */
    private int maxCount = 0;
    /**
     * Number of entries currently flagged as selected; the adapter's click handler keeps it in
     * step, and it decides whether confirm is enabled.
     */
    private int currentChoisedCount = 0;

    /**
     * Fixes maxCount at 1, so a picker started this way returns at most one path, under the key
     * "url".
     */
    public static Intent getStartIntent(Context context, int pickPhotoType, String title){
        Intent intent = new Intent(context, PickPhotoActivity.class);
        intent.putExtra("maxCount", 1);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the create hook closes after the views are
        // built.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_photo);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the intent extras, wires the back and confirm buttons and attaches an empty adapter,
     * then starts image loading behind the storage permission check; the adapter must exist before
     * the task's onPostExecute notifies it.
     */
    private void initViews() {
        maxCount = getIntent().getIntExtra("maxCount", 0);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Keeps the layout's default title when the extra is missing or empty.
        if (!Util.isEmpty(getIntent().getStringExtra("title"))) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        }
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        // Confirm starts disabled because nothing is selected yet.
        setSureStatus(false);
        mGridView = (GridView) findViewById(R.id.gv);
        mPhotoAdapter = new PickPhotoAdapter();
        mGridView.setAdapter(mPhotoAdapter);
        // Loads at once if READ_EXTERNAL_STORAGE is already held; otherwise it requests the
        // permission and resumes through onRequestPermissionsResult.
        PickPhotoActivityPermissionsDispatcher.findImageWithPermissionCheck(this);
    }

    /**
     * Reached only through the dispatcher once storage permission is held; each call starts a new
     * FindImageTask, whose results are appended to photoList.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void findImage(){
        new FindImageTask().execute();
    }

    /**
     * Disabling clears the clickable flag, so taps on tv_right do not reach onClick, and greys the
     * text with the colour resource.
     */
    private void setSureStatus(boolean enable) {
        if (enable) {
            tvRight.setClickable(true);
            tvRight.setTextColor(Color.BLACK);
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(res.getColor(R.color.color_text_grey));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                // With one image selected the result carries "url"; otherwise it carries
                // "urlList".
                setResultBack(null, getUrlList());
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Collects the paths of selected entries in grid order, skipping the null camera entry; it
     * returns an empty list when nothing is selected.
     */
    private List<String> getUrlList() {
        List<String> urlList = new ArrayList<String>();
        for (int i = 0; i < photoList.size(); i++) {
            ImageData imageData = photoList.get(i);
            if (imageData != null && imageData.isSelected) {
                urlList.add(imageData.url);
            }
        }
        return urlList;
    }



    @NeedsPermission(Manifest.permission.CAMERA)
    public void doTakePhotos(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相功能
        File tempFile = FileUtils.getFileForData(String.valueOf(System.currentTimeMillis()));
        if (tempFile != null) {
            // Kept in a field because the camera's result intent is not read; onActivityResult
            // returns this path instead.
            file_take_photo = tempFile.getAbsolutePath();
            intent.putExtra(MediaStore
                    .EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, CODE_TAKE_PHOTO);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant result to the dispatcher, which calls findImage or doTakePhotos on
        // success and the matching deny handler otherwise.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PickPhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows the missing-permission dialog tagged with the code that onActivityResult later checks
     * before retrying.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDeny(){
        DialogUtils.showMissingPermissionDialog(this, CAMERA_PERMISSION_REQCODE);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny(){
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture returns only the file path and closes the picker; a cancelled
        // capture leaves the picker open.
        if (requestCode == CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
            setResultBack(file_take_photo, null);
            finish();
        }else if (requestCode == CAMERA_PERMISSION_REQCODE) {
            if(MainApplication.getInstance().findDeniedPermissions(new String[]{
                    Manifest.permission.CAMERA}).isEmpty()) {
                PickPhotoActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
            }
        }else if (requestCode == STORAGE_PERMISSION_REQCODE) {
            if(MainApplication.getInstance().findDeniedPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}).isEmpty()) {
                PickPhotoActivityPermissionsDispatcher.findImageWithPermissionCheck(this);
            }
        }  else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Per-cell views, cached in the cell's tag; view is the overlay shown together with the check
     * mark on selected cells.
     */
    private class ViewHolder {
        View view;
        JiaSimpleDraweeView iv;
        ImageView ivIsSelected;
    }

    /**
     * Draws photoList as three square columns and handles taps on every cell, reading and writing
     * the activity's photoList, currentChoisedCount and maxCount directly.
     */
    @NBSInstrumented
    private class PickPhotoAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Side length in pixels of each square cell.
         */
        private int width = 0;

        public PickPhotoAdapter() {
            super();
            // Device width minus padding_4, split into three columns with integer division; for
            // example, a 1080-pixel screen with 12 pixels of padding gives (1080 - 12) / 3 = 356.
            width = (Util.getDeviceWidth(getApplicationContext())
                    - res.getDimensionPixelSize(R.dimen.padding_4)) / 3;
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New cells are inflated, sized to width by width and given this adapter as their
            // click listener once; recycled cells reuse the holder from their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pick_photo_item, null);
                viewHolder.iv = (JiaSimpleDraweeView) convertView.findViewById(R.id.image);
                viewHolder.view = convertView.findViewById(R.id.view);
                viewHolder.ivIsSelected = (ImageView) convertView.findViewById(R.id.iv_isselected);
                Util.resetViewSize(viewHolder.iv, width, width);
                Util.resetViewSize(viewHolder.view, width, width);
                convertView.setTag(viewHolder);
                convertView.setOnClickListener(this);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The selection marks are reset first because a recycled cell may still show the state
            // of the image it displayed before.
            viewHolder.ivIsSelected.setVisibility(View.INVISIBLE);
            viewHolder.view.setVisibility(View.GONE);
            ImageData imageData = photoList.get(position);
            if (imageData == null) {
                // first cell is the camera entry
                viewHolder.iv.setImageUrl("res:///2131231404");
            } else {
                // The media store path becomes a file URI for the drawee view.
                viewHolder.iv.setImageUrl("file:///" + imageData.url);
                if (imageData.isSelected) {
                    viewHolder.ivIsSelected.setVisibility(View.VISIBLE);
                    viewHolder.view.setVisibility(View.VISIBLE);
                }
            }
            // The position is stored on the image view so onClick can find the entry behind a
            // recycled cell.
            viewHolder.iv.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            int position = (int) viewHolder.iv.getTag();
            ImageData imageData = photoList.get(position);
            if (imageData == null) {
                PickPhotoActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(PickPhotoActivity.this);
            } else {
                boolean canChoise = true;
                if (imageData.isSelected) {
                    imageData.isSelected = false;
                    viewHolder.ivIsSelected.setVisibility(View.INVISIBLE);
                    viewHolder.view.setVisibility(View.INVISIBLE);
                    currentChoisedCount--;
                } else {
                    // With maxCount 1 and one image already chosen, currentChoisedCount (1) >=
                    // maxCount (1), so a second image is refused until the first is unselected;
                    // when maxCount is 0 no tap is ever refused.
                    if (maxCount > 0 && currentChoisedCount >= maxCount) {
                        canChoise = false;
                    }
                    if (canChoise) {
                        currentChoisedCount++;
                        imageData.isSelected = true;
                        viewHolder.ivIsSelected.setVisibility(View.VISIBLE);
                        viewHolder.view.setVisibility(View.VISIBLE);
                    } else if (maxCount > 0){
                        // The message is built from two string resources around the limit number.
                        String limitMessage = res.getString(R.string.pick_photo_limit_a)
                                + maxCount
                                + res.getString(R.string.pick_photo_limit_b);
                        ToastUtil.showToast(PickPhotoActivity.this, limitMessage);
                    }
                }
                // Confirm is enabled exactly when at least one image is selected.
                if (currentChoisedCount == 0) {
                    setSureStatus(false);
                } else {
                    setSureStatus(true);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * One grid entry: the file path from the media store and whether the user has selected it.
     */
    private class ImageData {
        public String url;
        public boolean isSelected;
    }

    /**
     * Queries the media store on a background thread and hands the list to onPostExecute on the
     * main thread.
     */
    private class FindImageTask extends AsyncTask<Void, Void, ArrayList<ImageData>> {

        @Override
        protected ArrayList<ImageData> doInBackground(Void... params) {
            ArrayList<ImageData> imageDatas = new ArrayList<ImageData>();
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Selects JPEG and PNG images from external storage, sorted by DATE_MODIFIED
            // ascending; a null cursor yields an empty list.
            Cursor c = app.getContentResolver().query(imageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
            if (c != null) {
                while (c.moveToNext()) {
                    // The DATA column holds the file path, which is later used as the image url.
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    ImageData imageData = new ImageData();
                    imageData.url = path;
                    imageDatas.add(imageData);
                }
                c.close();
            }
            // Reversing the ascending order puts the most recently modified image first.
            Collections.reverse(imageDatas);
            return imageDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> result) {
            super.onPostExecute(result);
            if (photoList == null || mGridView == null || mPhotoAdapter == null) {
                return;
            }
            // The null placeholder goes in front so position 0 is the camera cell, with the images
            // after it.
            photoList.add(null);
            photoList.addAll(result);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A single path, whether from the camera or a one-item list, goes under "url"; a list of any
     * other size, an empty one included, goes under "urlList" as a Serializable. The result code
     * is always RESULT_OK.
     */
    private void setResultBack(String path, List<String> pathList){
        Intent intent = new Intent();
        if (path != null) {
            intent.putExtra("url", path);
        } else if (pathList != null) {
            if (pathList.size() == 1) {
                intent.putExtra("url", pathList.get(0));
            } else {
                intent.putExtra("urlList", (Serializable)pathList);
            }
        }
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public String getPageId() {
        return "ChoosePicturePage";
    }

    /**
     * This override and the lifecycle overrides after it only wrap the superclass calls in the
     * instrumentation hooks.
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
