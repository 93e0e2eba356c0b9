/*
 * Lets the user pick up to a set number of images for a diary entry and returns their URI strings
 * to the caller under EXTRA_IMG_PATH. The grid starts with two fixed tiles: camera and
 * released-image list. Once storage read permission is held, a background task appends the
 * device's JPEG and PNG files, newest first. Taps toggle picks in selectedList and drop the oldest
 * pick at the cap, while a new camera photo goes in right after the fixed tiles and is already
 * selected. Permission checks go through the dispatcher, and its denial dialogs report back
 * through onActivityResult.
 */
package com.evvalio.jiagallery.diary.release;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ReleasedImageListActivity;
import com.evvalio.jiagallery.feedback.ImageData;
import com.evvalio.jiagallery.feedback.ImageLoader;
import com.evvalio.jiagallery.showhome.adapter.ImagePickAdapter;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.ProviderUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@NBSInstrumented
public class DiaryImagePickActivity extends BaseActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener {
    /**
     * Result extra holding the chosen image URIs or paths as a string ArrayList, in the order they
     * were selected.
     */
    public static final String EXTRA_IMG_PATH="extra_img_path";
    /**
     * Request codes handed to the missing-permission dialog; onActivityResult re-checks the
     * matching permission when a result with either code arrives. They share that channel with
     * CODE_TAKE_PHOTO and REQ_SELECT_IMG, so all four must stay distinct.
     */
    private static final int CAMERA_PERMISSION_REQCODE = 2;
    private static final int STORAGE_PERMISSION_REQCODE = 3;


    /**
     * Selection cap used when the caller gives none.
     */
    private static final int DEFAULT_IMAGE_SIZE=9;
    private static final String EXTRA_IMAGE_SIZE="extra_image_size";
    private static final int CODE_TAKE_PHOTO=9878;
    private static final int REQ_SELECT_IMG=9879;

    public NBSTraceUnit _nbs_trace;

    public static final Intent getStartIntent(Context context){
        return getStartIntent(context,DEFAULT_IMAGE_SIZE);
    }

    /**
     * size is the most images that may be selected at once; initData reads it back.
     */
    public static final Intent getStartIntent(Context context, int size){
        Intent intent=new Intent(context,DiaryImagePickActivity.class);
        intent.putExtra(EXTRA_IMAGE_SIZE,size);
        return intent;
    }

    private int imageSize;
    private TextView queryBtn;
    private RecyclerView recyclerView;
    private RecyclerItemClickListener mItemClickListener;
    private ImagePickAdapter adapter;
    /**
     * Grid source: the camera tile at index 0, the released-image tile at index 1, then photos.
     * The adapter gets this same list through setList, so every change needs a notify call.
     */
    private List<ImageData> imageList;
    /**
     * Current picks, oldest first; index 0 is the one evicted when the cap is hit. Shared with the
     * adapter through setSelectData.
     */
    private List<ImageData> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_image_pick);
        initData();
        initViews();
        // Gallery loading waits for READ_EXTERNAL_STORAGE; initData and initViews must run first
        // because the task's result is appended to imageList and the adapter is then notified.
        DiaryImagePickActivityPermissionsDispatcher.getImagesWithPermissionCheck(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void getImages(){
        new FindImageTask().execute();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        hideProgress();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Drops the image loader's cache when the picker closes; detaching the listeners stops the
        // views from referencing this activity.
        ImageLoader.getInstance().clearCache();
        queryBtn.setOnClickListener(null);
        recyclerView.removeOnItemTouchListener(mItemClickListener);
    }

    private void initData(){
        imageSize=getIntent().getIntExtra(EXTRA_IMAGE_SIZE,DEFAULT_IMAGE_SIZE);
        imageList=new ArrayList<>();
        selectedList=new ArrayList<>();

        ImageData imageData=new ImageData();
        imageData.type=0;
        imageData.isSelected=false;
        imageData.uri="res:///"+R.mipmap.ic_img_take_photo;
        imageList.add(imageData);
        ImageData galleryImg=new ImageData();
        galleryImg.type=2;
        galleryImg.isSelected=false;
        galleryImg.uri="res:///"+R.mipmap.ic_img_gallery;
        imageList.add(galleryImg);
    }

    private void initViews(){
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        queryBtn=(TextView)findViewById(R.id.right_btn);

        queryBtn.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        mItemClickListener=new RecyclerItemClickListener(this,this);
        recyclerView.addOnItemTouchListener(mItemClickListener);
        adapter=new ImagePickAdapter(this);
        adapter.setSelectData(selectedList);
        recyclerView.setAdapter(adapter);
        adapter.setList(imageList);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.cancel_btn:
                finish();
                break;
            case  R.id.right_btn:
                setDataResult();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns RESULT_OK with the URIs in selectedList order and closes; fixed tiles never enter
     * that list because taps on them do not select.
     */
    private void setDataResult(){
        ArrayList<String> result=new ArrayList<>();
        for (ImageData data:selectedList){
            result.add(data.uri);
        }

        Intent intent=new Intent();
        intent.putStringArrayListExtra(EXTRA_IMG_PATH,result);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onItemClick(View childView, int position) {
        // position 0 takes a photo, position 1 opens the released image list
        if (position==0){
            track.trackButton("final_diary_content_camera_click");
            DiaryImagePickActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
        }else if(position==1){
            startActivityForResult(ReleasedImageListActivity.getStartIntent(getContext()), REQ_SELECT_IMG);
        }else {
            // Toggles the selection. Example with imageSize 9 and 9 already picked: tapping a
            // tenth image unmarks and removes the oldest pick, notifies its row and appends the
            // new one, so the count stays 9.
            ImageData imageData=imageList.get(position);
            imageData.isSelected=!imageData.isSelected;
            if (imageData.isSelected){
                if (selectedList.size()==imageSize){
                    ImageData removeData=selectedList.get(0);
                    removeData.isSelected=false;
                    adapter.notifyItemCheckStateChanged(recyclerView,imageList.indexOf(removeData));
                    selectedList.remove(0);
                }
                selectedList.add(imageData);
            }else {
                // The deselected row is no longer in selectedList, so the loop below would miss
                // it; it is notified here instead.
                selectedList.remove(imageData);
                adapter.notifyItemCheckStateChanged(recyclerView,imageList.indexOf(imageData));
            }
            // Every remaining pick is re-notified, not only the tapped row, so all selected rows
            // are redrawn after any change to the list.
            for (ImageData data:selectedList){
                int index=imageList.indexOf(data);
                adapter.notifyItemCheckStateChanged(recyclerView,index);
            }
            // The confirm button is usable only while at least one image is picked.
            if (!selectedList.isEmpty()){
                queryBtn.setEnabled(true);

            }else {
                queryBtn.setEnabled(false);
            }
        }
    }

    /**
     * Target of the last camera capture, kept so onActivityResult can read it; the camera app
     * writes the image there through EXTRA_OUTPUT.
     */
    private Uri photoUri;

    @NeedsPermission(Manifest.permission.CAMERA)
    public void doTakePhotos(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The current time in milliseconds names the file; when no file can be made, the camera is
        // not launched.
        File file=FileUtils.getFileForData(String.valueOf(System.currentTimeMillis()));

        if (file==null){
            return;
        }
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
            photoUri=Uri.fromFile(file);
        }else  {
            photoUri= FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this),file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        startActivityForResult(intent,CODE_TAKE_PHOTO);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DiaryImagePickActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDeny() {
        DialogUtils.showMissingPermissionDialog(this,CAMERA_PERMISSION_REQCODE);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny(){
        DialogUtils.showMissingPermissionDialog(this,STORAGE_PERMISSION_REQCODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission re-checks run whatever the resultCode is; the action is retried only if
        // nothing is still denied.
        if (requestCode == CAMERA_PERMISSION_REQCODE) {
            String[] per={Manifest.permission.CAMERA};
            List<String> denyList= MainApplication.getInstance().findDeniedPermissions(per);
            if (denyList.isEmpty()){
                DiaryImagePickActivityPermissionsDispatcher.doTakePhotosWithPermissionCheck(this);
            }
        }else if(requestCode == STORAGE_PERMISSION_REQCODE){
            String[] per={Manifest.permission.READ_EXTERNAL_STORAGE};
            List<String> denyList= MainApplication.getInstance().findDeniedPermissions(per);
            if (denyList.isEmpty()){
                DiaryImagePickActivityPermissionsDispatcher.getImagesWithPermissionCheck(this);
            }
        }else if(resultCode==RESULT_OK){
            if (requestCode==CODE_TAKE_PHOTO){
                ImageData imageData=new ImageData();
                // Without a target Uri there is nothing to add, so a save-failed toast is shown
                // and the selection is left as it is.
                if(photoUri==null){
                    ToastUtil.showToast(this,"图片保存失败！");
                    return;
                }
                imageData.uri=photoUri.toString();
                imageData.isSelected=true;
                selectedList.add(imageData);

                // This trims against imageSize, oldest first. Evicted entries are marked
                // unselected.
                while (selectedList.size()>imageSize){
                    ImageData d=selectedList.remove(0);
                    if (d!=null){
                        d.isSelected=false;
                    }
                }
                // Index 2 puts the photo right after the two fixed tiles; later positions shift,
                // so the whole data set is refreshed.
                imageList.add(2,imageData);
                adapter.notifyDataSetChanged();
                queryBtn.setEnabled(true);
            }else if (requestCode==REQ_SELECT_IMG){
                // A picked released image ends the screen at once. It is returned together with
                // the images already selected, dropping the oldest ones at the cap.
                String uri = data.getStringExtra("extra_url");
                // A null or empty URL leaves the picker open and the selection unchanged. Trimmed
                // entries are not unmarked because the screen finishes right away.
                if (!TextUtils.isEmpty(uri)){
                    ImageData dt=new ImageData();
                    dt.uri=uri;
                    selectedList.add(dt);
                    while (selectedList.size()>imageSize){
                        selectedList.remove(0);
                    }
                    setDataResult();
                }
            }
        }else {
            // Other request codes with a non-OK result go to the base class; OK results with
            // unknown codes are dropped.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "final_diary_content_image_select_page";
    }

    private class FindImageTask extends AsyncTask<Void,Void,ArrayList<ImageData>>{

        @Override
        protected ArrayList<ImageData> doInBackground(Void... params) {
            // This local list shadows the activity's imageList, so the background thread builds
            // its own list; the shared one changes only in onPostExecute on the main thread.
            ArrayList<ImageData> imageList=new ArrayList<>();
            Uri uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] mimeType = {"image/jpeg", "image/png"};
            // DATE_MODIFIED with no direction sorts ascending; the reverse at the end puts the
            // newest file first.
            String sortOrder=MediaStore.Images.Media.DATE_MODIFIED;
            //构造查询条件
            String selection=String.format("%s=? or %s=?"
                    ,MediaStore.Images.Media.MIME_TYPE,MediaStore.Images.Media.MIME_TYPE);

            // A null projection returns all columns; the two MIME types fill the two placeholders,
            // so only JPEG and PNG rows match.
            Cursor cursor=getContentResolver().query(uri,null,selection,mimeType,sortOrder);
            if (cursor!=null){
                if (cursor.getCount()>0){
                    while (cursor.moveToNext()){
                        // The DATA column holds a file path, so gallery entries carry plain paths
                        // while camera entries carry Uri strings.
                        String imagePath =cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        ImageData imageData=new ImageData();
                        imageData.uri=imagePath;
                        imageList.add(imageData);
                    }
                }
                cursor.close();
            }
            Collections.reverse(imageList);
            return imageList;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> list) {
            super.onPostExecute(list);
            // Appended after the fixed tiles and after any camera photos already inserted at index
            // 2.
            imageList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
