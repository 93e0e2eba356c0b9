/*
 * Routes web-page file inputs to a system file picker and hands the picked file back to the
 * WebView. Older WebViews call the openFileChooser overloads, which store a single-Uri callback in
 * mUploadMessage. Lollipop and later call onShowFileChooser, which stores a Uri-array callback in
 * filePathCallback. The picker starts from whichever of activity or fragment was given. The host
 * must forward its onActivityResult here, or the stored callback is never answered.
 */
package com.evvalio.jiagallery.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvalio.jiagallery.utils.ToastUtil;

public class FileWebChromeClient extends WebChromeClient {

    /**
     * Request code matched in onActivityResult; a host using the same code for another request
     * would have that result consumed here.
     */
    private final static int H5_CHOOSE_FILE = 10;

    /**
     * The constructors set exactly one of activity and fragment, and the other is null.
     */
    private final Activity activity;
    private final Fragment fragment;

    private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public FileWebChromeClient(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FileWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }


    // file upload callback (hidden method)
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // With no type given, every MIME type is accepted.
        openFileChooser(uploadMsg, "*/*");
    }

    // file upload callback (hidden method)
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        // A callback still waiting is answered with null before being replaced, so the page does
        // not wait on it forever.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);//置空
        }
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "选择文件"), H5_CHOOSE_FILE);
    }

    // file upload callback (hidden method)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);//置空
        }
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "选择文件"), H5_CHOOSE_FILE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        // The intent comes from the WebView's own chooser parameters, so the accept types and
        // multiple selection follow the page's input.
        Intent intent = fileChooserParams.createIntent();
        try {
            startActivityForResult(intent, H5_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            this.filePathCallback = null;
            ToastUtil.showToast(activity, "没有找到文件选择程序");
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if(requestCode==H5_CHOOSE_FILE) {
                // The array callback is checked first; parseResult yields null when the user
                // cancels. Each callback is cleared after its answer, so a stale result cannot
                // reach it.
                if (filePathCallback != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri[] results = FileChooserParams.parseResult(resultCode, intent);
                        filePathCallback.onReceiveValue(results);
                    }
                    filePathCallback = null;
                } else if (mUploadMessage != null) {
                    // A cancelled pick can deliver a null intent, in which case the page receives
                    // null.
                    Uri result = intent == null ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
    }

    /**
     * Always uses H5_CHOOSE_FILE, whatever requestCode is passed. With neither host present, the
     * pending callbacks are answered with null at once.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if(activity != null){
            activity.startActivityForResult(intent, H5_CHOOSE_FILE);
        } else if(fragment != null){
            fragment.startActivityForResult(intent, H5_CHOOSE_FILE);
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }

}
