/*
 * Collects feedback text and up to four picked images, then hands them to a presenter, which reads
 * the content, images and user details back through this view's getters. With no images selected
 * the presenter is called straight away. With images, the files are first compressed and uploaded,
 * the returned URLs are paired with the image sizes into picUrls, and only then is the presenter
 * asked to submit. The presenter answers through onSubmitSuccess or onSubmitFailure, each of which
 * dismisses the progress dialog and shows a result dialog. The adapter's path list is the one
 * source of the selection for the grid, the counter label and the upload.
 */
package com.evvalio.jiagallery.feedback;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.domain.feedback.ISendFeedbackPresenter;
import com.selsavex.android.domain.feedback.SendFeedbackPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.QQGroupManager;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class SendFeedbackActivity extends BaseActivity implements ISendFeedbackPresenter.ISendFeedbackView {

    public NBSTraceUnit _nbs_trace;
    ISendFeedbackPresenter presenter;
    /**
     * Request code that onActivityResult matches to send picker results to setPics.
     */
    static final int REQUEST_CODE_PICS = 1000;
    private TextView submitBtn;
    private EditText contentTextView;
    private TextView imageCountTextView;
    private SendFeedbackImageAdapter adapter;
    private AlertDialog alertDialog;
    private ProgressDialog progress;

    /**
     * Uploaded images with their sizes and URLs. It is reset to null at the start of every submit,
     * so getImages returns null for a submission without images and the latest upload's list
     * otherwise.
     */
    private ArrayList<Picture> picUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_publish_feed);
        initView();
        // The presenter is created after initView, so any view method it calls finds the widgets
        // already bound.
        presenter = new SendFeedbackPresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection untouched, and only REQUEST_CODE_PICS is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICS:
                    setPics(data);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the presenter is nulled here, the upload callback's null check in uploadImage drops
        // responses that arrive after the screen is gone.
        presenter.setView(null);
        presenter = null;
    }

    void initView() {
        findViewById(R.id.ibtn_left).setOnClickListener(backBtnListener);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.new_feed_back);
        submitBtn = (TextView) findViewById(R.id.tv_right);
        submitBtn.setText(R.string.submit);
        submitBtn.setOnClickListener(submitBtnListener);
        // Starts disabled because the content is empty; contentTextWatcher enables it once the
        // trimmed text reaches five characters.
        submitBtn.setEnabled(false);
        contentTextView = (EditText) findViewById(R.id.content);
        contentTextView.addTextChangedListener(contentTextWatcher);
        imageCountTextView = (TextView) findViewById(R.id.image_count);
        // The counter starts at 0 of a fixed maximum of 4, the same cap the adapter uses.
        imageCountTextView.setText(getString(R.string.upload_image_count,0, 4));
        GridView gridview = (GridView) findViewById(R.id.gridview);
        adapter = new SendFeedbackImageAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(onItemClickListener);
        // Keeps the counter in step with every adapter change, including deletions made inside the
        // adapter itself.
        adapter.registerDataSetObserver(imageDataSetObserver);
        progress = new ProgressDialog(this);
        // Not cancelable, so it stays up during compression, upload and submit until a result or
        // failure handler dismisses it.
        progress.setCancelable(false);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            int count = adapter.getImageUris().size();
            // The add tile sits at the index equal to the image count. At 4 images the adapter
            // shows no add tile, so this never matches, and tapping an image tile does nothing
            // here.
            if (position == count) {// 添加按钮
                Intent intent = new Intent(view.getContext(), PickImageActivity.class);
                intent.putExtra("resultCode", RESULT_OK);
                // Asks the picker only for the slots that are left; for example, with 1 image
                // chosen, maxCount is 3.
                intent.putExtra("maxCount", 4 - count);
                startActivityForResult(intent, REQUEST_CODE_PICS);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private View.OnClickListener backBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener submitBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            submit();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private TextWatcher contentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts only the trimmed text: "  abc  " trims to 3 characters and keeps the button
            // disabled, while "hello" enables it.
            submitBtn.setEnabled(TextUtils.isEmpty(s) ? false : s.toString().trim().length() >= 5);
        }
    };

    private DataSetObserver imageDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            imageCountTextView.setText(getString(R.string.upload_image_count,adapter.getImageUris().size(), 4));
        }
    };

    @Override
    public String getContent() {
        return contentTextView.getText().toString();
    }

    @Override
    public ArrayList<Picture> getImages() {
        return picUrls;
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public void uploadImages() {
        // Compresses the adapter's current paths. Only the list callback acts: it turns the
        // returned paths into Files and starts the upload, and the single-string callback is
        // ignored.
        FileUtils.compressPhotos(adapter.getImageUris(), new FileUtils.CompressPhotosIF() {
            @Override
            public void complete(String paths) {}
            @Override
            public void complete(List<String> urls) {
                ArrayList<File> files = new ArrayList<>();
                for (String path : urls){
                    files.add(new File(path));
                }
                uploadImage(files);
            }
        });
    }

    @Override
    public String getPhone() {
        return app.getUserInfo().phone;
    }

    @Override
    public String getUserName() {
        return app.getUserInfo().nickname;
    }

    @Override
    public void onSubmitSuccess() {
        submitBtn.setEnabled(true);
        progress.dismiss();
        // The result is set before the dialog appears. Both dialog paths end the activity,
        // closeDialog directly and joinGroup through joinQQGroup, so the caller always receives
        // RESULT_OK.
        setResult(RESULT_OK);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_feed_back_success_dialog, null);
        TextView confirm = (TextView) view.findViewById(R.id.btn_right);
        TextView cancel = (TextView) view.findViewById(R.id.btn_left);
        cancel.setOnClickListener(closeDialog);
        TextView feedText = (TextView) view.findViewById(R.id.text_content);
        feedText.setText(Html.fromHtml(getString(R.string.feed_back_submit_success_msg, QQGroupManager.getInstance().getQQGroup())));
        // If the app is installed, the dialog offers joining the group plus a cancel button;
        // otherwise a single acknowledge button closes the dialog and the screen.
        if (isInstallQQ()){
            confirm.setText(R.string.join_qq_group);
            confirm.setOnClickListener(joinGroup);
            cancel.setVisibility(View.VISIBLE);
        }else {
            cancel.setVisibility(View.GONE);
            confirm.setText(R.string.i_know);
            confirm.setOnClickListener(closeDialog);
        }
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }

    private View.OnClickListener closeDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // Closing the success dialog also ends the feedback screen.
            finish();
            track.trackButton("close_dialog_feedback");
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener joinGroup = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            joinQQGroup();
            track.trackButton("join_qq_feedback");
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void joinQQGroup() {
        // Opens the group by its key through the SDK, then finishes the activity.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencent.joinQQGroup(this, QQGroupManager.getInstance().getQQGroupKey());
        finish();
    }

    private boolean isInstallQQ(){
        PackageManager manager = getPackageManager();
        // The app counts as installed when the package manager returns a launch intent for that
        // package; null counts as not installed.
        Intent mIntent = manager.getLaunchIntentForPackage("com.tencent.mobileqq");
        return mIntent != null;
    }


    @Override
    public void onSubmitFailure() {
        submitBtn.setEnabled(true);
        progress.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_feed_back_failure_dialog, null);
        ((ImageView)view.findViewById(R.id.icon)).setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getContext().getResources().getColorStateList(R.color.icon_ffb71e), "\ue611", getContext().getResources().getDimension(R.dimen.text_size_38))));
        TextView confirm = (TextView) view.findViewById(R.id.btn_right);
        TextView joinGroup = (TextView) view.findViewById(R.id.btn_left);
        // Here the left button only closes the dialog and leaves the user on the screen to edit
        // and retry.
        joinGroup.setOnClickListener(closeDialogOnSubmitFailure);
        confirm.setOnClickListener(resubmit);
        // Skips the dialog when the activity is finishing, so no dialog window is attached to an
        // activity that is going away.
        if (!isFinishing()){
            alertDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .create();
            alertDialog.show();
        }

    }

    private View.OnClickListener closeDialogOnSubmitFailure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener resubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            // A resubmit runs the whole flow again, recompressing and re-uploading any selected
            // images.
            submit();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void submit() {
        submitBtn.setEnabled(false);
        progress.show();
        picUrls = null;
        // Decides between the two paths: upload images first, or submit the text alone.
        if (adapter.getImageUris().size() > 0) {
            uploadImages();
        } else {
            presenter.submit();
        }
    }

    private void uploadImage(final ArrayList<File> picFiles) {
        RequestUtil.UpLoadImage(picFiles, new CallBack() {
            @Override
            public void onSuccess(Object o) {
                // After onDestroy the presenter is null, and the response is dropped.
                if (presenter == null) {
                    return;
                }
                ImageModelResult imageModelResult = (ImageModelResult) o;
                // A missing or empty result list is handled like a network failure.
                if (imageModelResult != null && imageModelResult.result != null && imageModelResult.result.size() > 0) {
                    picUrls = getPictures(picFiles, imageModelResult.result);
                    presenter.submit();
                } else {
                    onFailed(o);
                }
            }

            @Override
            public void onFailed(Object o) {
                // The failure path keeps the selection and text so the user can retry, and the
                // presenter is not called.
                submitBtn.setEnabled(true);
                progress.dismiss();
                Toast.makeText(SendFeedbackActivity.this, R.string.update_image_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setPics(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("urlList");
        if (paths == null || paths.size() == 0) {
            return;
        }
        // New paths are appended and then deduplicated; for example, [a, b] plus [b, c] becomes
        // [a, b, c].
        adapter.getImageUris().addAll(paths);//添加新图片
        removeDuplicateWithOrder(adapter.getImageUris());
        // Sets the counter directly as well, and the observer sets it again when
        // notifyDataSetChanged runs.
        imageCountTextView.setText(getString(R.string.upload_image_count,adapter.getImageUris().size(), 4));
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the first occurrence of each string in its original order. It edits the list in place,
     * so the adapter keeps the same list object.
     */
    public void removeDuplicateWithOrder(ArrayList<String> list) {
        Set<String> set  =  new  HashSet<>();
        List<String> newList  =  new  ArrayList<>();
        for  (String  cd  : list) {
            if  (set.add(cd)) {
                newList.add(cd);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Reads the width and height of each file and pairs them with the uploaded URL at the same index.
     *
     * @param picFiles
     * @return
     */
    ArrayList<Picture> getPictures(final ArrayList<File> picFiles, final ArrayList<ImageModelResult.ImageModel> array) {
        // Files and URLs are paired by index, so array needs at least as many entries as picFiles.
        ArrayList<Picture> pictures = new ArrayList<Picture>(4);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the dimensions into outWidth and
        // outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        int count = picFiles.size();
        for (int i = 0; i < count; i++) {
            NBSBitmapFactoryInstrumentation.decodeFile(picFiles.get(i).getAbsolutePath(), options);
            BitmapFactory.decodeFile(picFiles.get(i).getPath(), options);
            Picture picture = new Picture();
            picture.setWidth(options.outWidth);
            picture.setHeight(options.outHeight);
            picture.setUrl(array.get(i).fileUrl);
            pictures.add(picture);

        }
        return pictures;
    }

    @Override
    public String getPageId() {
        return getString(R.string.send_feed_back_page_id);
    }

    @Override
    public String getName() {
        return getString(R.string.send_feed_back_page);
    }

    /**
     * The lifecycle and key overrides below wrap the superclass call in tracing begin and end
     * calls and add no other behaviour.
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
