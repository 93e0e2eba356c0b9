/*
 * Base fragment that provides a progress dialog and page tracking. On resume it opens a page span
 * in both the app Tracker and Baidu StatService unless tracking is forbidden, and on pause it
 * closes the span. isPageBegin pairs the two calls, so a span is never opened or closed twice in a
 * row. Subclasses supply the page id and an optional object id by overriding getPageId and
 * getObjectId.
 */
package com.evvalio.jiagallery;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.selsavex.android.track.ITrack;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.widget.ProgressDialog;

/**
 * 基类
 */
public abstract class BaseFragment extends Fragment implements ITrack{
    protected ProgressDialog progress;
    protected Resources res;
    private String title;

    protected Context context;
    protected MainApplication app;
    /**
     * May be null; pageBegin and pageClose then do nothing.
     */
    protected Tracker track;
    /**
     * Only stops a span from starting in onResume. A span that is already open still closes on
     * pause.
     */
    protected boolean forbidTrack;
    protected boolean isPageBegin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = this.getResources();
        progress = new ProgressDialog(getActivity());
        track = MainApplication.getInstance().getTrack();
        app = MainApplication.getInstance();
        context = getActivity();
    }

    /**
     * datas request start
     */
    public void showProgress() {
        // After dismissProgress has set progress to null, this form shows nothing, because only
        // showProgress(String) rebuilds the dialog.
        if (progress != null) {
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showProgress(String string) {
        // Rebuilds the dialog as cancelable when dismissProgress has discarded it, then shows it.
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setCancelable(true);
        }
        progress.show();
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            // The dialog is dropped after dismissal, so the next showProgress(String) builds a
            // fresh one.
            progress = null;
        }
    }

    /**
     * datas request end
     */

    @Override
    public void onResume() {
        super.onResume();
        if(!forbidTrack)
            pageBegin();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageClose();
    }
//**********************************Tracking***************************************
    @Override
    public void pageBegin() {
        if(!isPageBegin && track != null) {
            Attachment attachment = new Attachment();
            // An object id is attached only when a subclass returns a non-empty one.
            if (!TextUtils.isEmpty(getObjectId())) {
                attachment.putObjectId(getObjectId());
            }
            track.onPageCreate(getPageId(), null, attachment);
            StatService.onPageStart(getContext(), getPageId());
            isPageBegin = true;
        }
    }

    @Override
    public void pageClose() {
        if(isPageBegin  && track != null) {
            Attachment attachment = new Attachment();
            if (!TextUtils.isEmpty(getObjectId())) {
                attachment.putObjectId(getObjectId());
            }
            track.onPagePause(getPageId(), attachment);
            StatService.onPageEnd(getContext(), getPageId());
            isPageBegin = false;
        }
    }

    @Override
    public void allowTrack() {
        forbidTrack = false;
    }

    @Override
    public void forbidTrack() {
        forbidTrack = true;
    }

    protected String getObjectId() {
        //如有必要，请在继承类复写这个方法
        return "";
    }

    protected String getPageId() {
        // Default page id; subclasses override it to report their own page.
        return "untracked_page";
    }
}
