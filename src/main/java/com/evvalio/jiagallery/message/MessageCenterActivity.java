package com.evvalio.jiagallery.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evvalio.jiagallery.designcase.HtmlBaseActivity;
import com.evvalio.jiagallery.html.HtmlContanst;

/**
 * The user's message centre, a web page. Extras: "path" (page path, "/messageCenter/{userId}")
 * and "returnUrl" (the address that closes the page).
 */
public class MessageCenterActivity extends HtmlBaseActivity {

    private String path;
    private String returnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getUrl() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        returnUrl = intent.getStringExtra("returnUrl");
        mHandleWebView.setHeader("userId", app.getUserId_2());
        mHandleWebView.setHeader("returnUrl", returnUrl);
        return HtmlContanst.getAbsoluteUrl(path);
    }

    @Override
    protected boolean handUri(String url) {
        // The page closes itself through the return address: tukuapp://activity_finish.
        Uri uri = Uri.parse(url);
        if ("activity_finish".equals(uri.getHost())) {
            finish();
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "MessageCenterPage";
    }
}
