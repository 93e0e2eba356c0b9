/*
 * Lets the user crop an image to an oval or a 16:9 rectangle and returns the cropped picture's
 * file path to the caller. setUpViews reads the shape and takes the source from the "imagePath" or
 * "imageUrl" extra. It then adds a ClipView overlay as wide as the screen and centred vertically.
 * When OK is pressed, saveImage clips the bitmap on the main thread, and a worker thread writes it
 * as a PNG to a temp file and then signals mHandler. handleMessage hides the progress dialog and
 * calls setBack, which returns the path with RESULT_OK. onDestroy sets mHandler to null, and the
 * worker copies it to a local first, so a destroyed screen gets no message.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ClipImageView;
import com.evvalio.jiagallery.widget.ClipUtil;
import com.evvalio.jiagallery.widget.ClipView;
import com.evvalio.jiagallery.widget.ProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ClipImageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which getStartIntent stores the ClipView.Shape; setUpViews falls back
	 * to Oval when the extra is missing.
	 */
	public static final String SHAPE="shape";
	public NBSTraceUnit _nbs_trace;
    /**
     * Absolute path of the written PNG, set on the worker thread and read by setBack; it stays
     * null when the temp file did not exist.
     */
    private String avatarPath=null;
	private ClipImageView mImage;
	/**
	 * Created as a field while the activity is constructed, so it handles messages on the main
	 * thread; it ignores msg.what and ends the screen for any message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();
			setBack();
		}
	};
	private ProgressDialog mProgressDialog;
	private ClipView mClipView;
	/**
	 * Distance from the top of the screen to the top of the clip area, shared by the overlay path
	 * and the clip in saveImage so both use the same region.
	 */
	private int moveDistance;
    private ClipView.Shape shape;

	/**
	 * The caller must also add an "imagePath" or "imageUrl" extra, because setUpViews reads the
	 * image only from those two keys.
	 */
	public static Intent getStartIntent(Context context, ClipView.Shape shape){
		Intent intent = new Intent(context, ClipImageActivity.class);
		intent.putExtra(SHAPE, shape);
		return intent;
	}

	// /////////////////////////////////////////////////////////////////////////
	// LIFECYCLE //
	// /////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_clip_round);
		 setUpViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}

    @Override
    public void showProgress() {
        // The dialog is created once and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    private void dismissProgress(){
		if (mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
	// /////////////////////////////////////////////////////////////////////////
	// INITIALIZATION //
	// /////////////////////////////////////////////////////////////////////////
	private void setUpViews() {
        // The extra is read twice; a missing extra gives Oval, and any other value must be a
        // ClipView.Shape or the cast throws.
        shape = (ClipView.Shape) (getIntent().getSerializableExtra(SHAPE)==null?ClipView.Shape.Oval:getIntent().getSerializableExtra(SHAPE));
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.photo_cope);
		findViewById(R.id.ibtn_left).setOnClickListener(this);
		mImage = (ClipImageView) findViewById(R.id.clip_image);
		String filePath ="";
		int screenWidth = Util.getDeviceWidth(this);
		int screenHeight = Util.getDeviceHeight(this);
		if(!TextUtils.isEmpty(getIntent().getStringExtra("imagePath"))) {
			filePath = getIntent().getStringExtra("imagePath");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
			// decoding pixels, so the image is only measured here.
			options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			int widthSample = screenWidth;
			// Both limits are the screen width, so the bound is a square; for example, a 2160x1440
			// image on a 1080-wide screen gives scales 2.0 and 1.333, so zoomScale is 2.0 and the
			// size becomes 1080x720.
			int heightSample = screenWidth;
			float zoomScale = 0;
			if (imageWidth > widthSample || imageHeight > heightSample) {
				float scaleWidth = ((float) imageWidth / widthSample) ;
				float scaleHeight = ((float) imageHeight / heightSample);
				zoomScale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
			}

			imageWidth = (int) (imageWidth / zoomScale);
			imageHeight = (int) (imageHeight / zoomScale);
			options.inJustDecodeBounds = false;
			options.outWidth = imageWidth;
			options.outHeight = imageHeight;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// The prefix turns the local path into a file URI string for setImageUrl.
			filePath = "file://" + filePath;
		}
        // This check runs after the imagePath one, so "imageUrl" wins when both extras are
        // present.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("imageUrl"))) {
            filePath = getIntent().getStringExtra("imageUrl");
        }
		mImage.setImageUrl(filePath);
		Button okBtn = ((Button) findViewById(R.id.clip_button_ok));
		okBtn.setOnClickListener(this);
		Button cancleBtn = ((Button) findViewById(R.id.clip_button_cancle));
		cancleBtn.setOnClickListener(this);

		mClipView = new ClipView(this);
		mClipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The clip area is as wide as the screen; on a 1080x1920 screen, Oval gives moveDistance
        // (1920-1080)/2 = 420, while Rect gives height 1080*9/16 = 607 and moveDistance
        // (1920-607)/2 = 656.
        int cover = screenWidth;
        switch (shape){
            case Oval:
                moveDistance = (screenHeight -cover) / 2;
                mClipView.setDrawPath(ClipUtil.getOvalPath(moveDistance, cover));
                break;
            case Rect:
                int rectHeight = cover*9/16;
                moveDistance = (screenHeight -rectHeight) / 2;
                mClipView.setDrawPath(ClipUtil.getRectPath(moveDistance, cover,rectHeight));
                break;
            // Any other shape value leaves the overlay without a draw path.
            default:
                break;
        }
		// The overlay is inserted at index 1 of the parent's children, not appended at the end.
		parent.addView(mClipView, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages and setting the field to null means a worker that finishes
		// later finds null and never calls setBack on a destroyed screen.
		mHandler.removeMessages(1);
		mHandler = null;
	}


	// /////////////////////////////////////////////////////////////////////////
	// CLICK ACTION //
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int viewId = v.getId();
		switch (viewId) {
		case R.id.clip_button_ok:
			saveImage();
			// The track call runs right after saveImage returns, while the file write continues on
			// its own thread.
			track.trackButton("clip_avatar");
			break;
		case R.id.clip_button_cancle:
			finish();
			break;
		case R.id.ibtn_left:
			finish();
			break;
			}
		NBSActionInstrumentation.onClickEventExit();
		}

    private void setBack(){
        Intent data = new Intent();
        data.putExtra("avatarPath", avatarPath);
        setResult(RESULT_OK,data);
        finish();
    }

	// /////////////////////////////////////////////////////////////////////////
	// OTHERS //
	// /////////////////////////////////////////////////////////////////////////
    private void saveImage(){
        showProgress();
		final Bitmap receiveBmp;
       // The path is rebuilt from mClipView's laid-out width rather than the screen width used in
       // setUpViews. It keeps the 9:16 height for Rect and the same moveDistance.
       if(shape ==ClipView.Shape.Rect) {
           receiveBmp = mImage.clip(
                   ClipUtil.getRectPath(moveDistance, mClipView.getWidth(), mClipView.getWidth() * 9 / 16),
                   moveDistance,
                   shape);
       }else{
           receiveBmp = mImage.clip(
                   ClipUtil.getOvalPath(moveDistance, mClipView.getWidth()),
                   moveDistance,
                   shape);
       }
		// Only the file write runs off the main thread; the clip above has already produced
		// receiveBmp.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file name is the current time in milliseconds, so two saves within the same
				// millisecond get the same name.
				File file = FileUtils.getFileForTemp(System.currentTimeMillis() + ".png");
				// Nothing is written and avatarPath stays null unless getFileForTemp returned an
				// existing file; the handler is signalled either way.
				if (file.exists()) {
                    avatarPath = file.getAbsolutePath();
					FileOutputStream out = null;
                    try {
						out = new FileOutputStream(file);
						receiveBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// In this branch the bitmap is recycled after the write attempt, whether
						// or not compress succeeded.
						if (!receiveBmp.isRecycled()) {
							receiveBmp.recycle();
						}

					}
				}
				// Copying the field to a local means an onDestroy that sets it to null between the
				// check and the send cannot cause a NullPointerException.
				Handler handler = mHandler;
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}


		}).start();

	}

	@NonNull
	@Override
	public String getPageId() {
		return "ClipAvatarPage";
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
}
