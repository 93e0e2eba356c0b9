/*
 * Base activity that gives its subclass screens shared services and page-view reporting. onCreate
 * caches the resources, the application's Tracker and a progress dialog, and the other methods
 * reuse them. onResume and onPause drive pageBegin and pageClose, and the isPageBegin flag keeps
 * each reported page open paired with at most one close. Outgoing startActivityForResult calls tag
 * the intent with this page's id under SOURCE_KEY, and the started page reads it back in
 * setObjectInfo to report where it came from. Subclasses override getPageId, getEntity and
 * getObjectId to name what is reported, and may set iPresenter to receive activity results.
 */
package com.evvalio.jiagallery.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.track.ITrack;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.base.core.IPresenter;
import com.evvalio.jiagallery.base.core.IUiView;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.ProgressDialog;

public abstract class AbsActivity extends AppCompatActivity implements IUiView, ITrack {
    public static final String SOURCE_KEY = "source_key";
    protected MainApplication app;
    /**
     * Optional. It stays null unless a subclass assigns it; once set, onActivityResult forwards
     * every result to it.
     */
    protected IPresenter iPresenter;
    protected Resources res;
    protected Tracker track;
    protected ProgressDialog progress;

    /**
     * True between a reported page open and its close, so a second onResume or onPause in a row
     * reports nothing.
     */
    protected boolean isPageBegin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        app = (MainApplication) getApplicationContext();
        track = app.getTrack();
        progress = new ProgressDialog(this);

        // The navigation bar is only recolored on API 25 and later; older devices keep the theme's
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        pageBegin();
    }

    @Override
    protected void onPause() {
        super.onPause();

        pageClose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iPresenter != null) {
            iPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A source already put on the intent by the caller is kept; otherwise this page's id is
        // added so the started activity can report it.
        if (TextUtils.isEmpty(intent.getStringExtra(SOURCE_KEY))) {
            String sourceName = getPageId();
            // The default getPageId returns "untracked_page", so this throws only when a subclass
            // returns an empty or null id.
            if (TextUtils.isEmpty(sourceName)) {
                throw new NullPointerException("the method getPageId() return null");
            } else {
                intent.putExtra(SOURCE_KEY, sourceName);
            }
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void showProgress() {
        // Posted to the UI thread so presenters can call it from background callbacks; the
        // isShowing checks make repeated show or hide calls harmless.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null && !progress.isShowing()) {
                    progress.show();
                }
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    @NonNull
    @Override
    public String getPageId() {
        return "untracked_page";
    }

    @Override
    public void allowTrack() {

    }

    @Override
    public void forbidTrack() {

    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void pageBegin() {
        // Example: resume, resume, pause reports one create and one pause, because the second
        // resume finds the flag already set.
        if (!isPageBegin) {
            Attachment pageCreateAttachment = new Attachment();
            if (!TextUtils.isEmpty(getObjectId())) {
                pageCreateAttachment.putObjectId(getObjectId());
            }
            track.onPageCreate(this.getPageId(), null, pageCreateAttachment);
            isPageBegin = true;
        }
    }

    @Override
    public void pageClose() {
        if (isPageBegin) {
            // Unlike pageBegin, this attaches the entity and object id even when they are empty,
            // and adds the source through setObjectInfo.
            Attachment pageCloseAttachment = new Attachment().putEntity(getEntity()).putObjectId(getObjectId());
            track.onPagePause(getPageId(), setObjectInfo(pageCloseAttachment));
            isPageBegin = false;
        }
    }

    protected String getEntity() {
        return "";
    }

    protected String getObjectId() {
        return "";
    }


    protected Attachment setObjectInfo(Attachment attachment) {
        // Reads the page id that the launching activity put into this activity's intent in
        // startActivityForResult; a missing or empty value adds no "source" entry.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(SOURCE_KEY))) {
            attachment.put("source",
                    getIntent().getStringExtra(SOURCE_KEY));
        }
        return attachment;
    }

    /**
     * getView
     *
     * @param id 控件的资源ID
     */
    public final <T extends View> T getView(int id) {
        try {
            return (T) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }
}
