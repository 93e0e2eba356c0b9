/*
 * Reports each resume and pause to the Umeng analytics agent. For pages with a real page id, it
 * also opens and closes a Baidu StatService page span.
 */
package com.evvalio.jiagallery;

import com.baidu.mobstat.StatService;
import com.evvalio.jiagallery.base.AbsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public abstract class BaseActivity extends AbsActivity {

    protected static final int REQUEST_CODE_PASSWORD = 1000;
    protected static final int REQUEST_CODE_REGISTER = 1001;
    protected static final int REQUEST_CODE_LOGIN = 1002;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Pages whose id is null, empty or the "untracked_page" marker get no StatService span.
        // onPause applies the same test, so every page start is matched by a page end.
        if(getPageId() != null && getPageId().length() > 0 && !"untracked_page".equals(getPageId())) {
            StatService.onPageStart(getContext(), getPageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if(getPageId() != null && getPageId().length() > 0 && !"untracked_page".equals(getPageId())) {
            StatService.onPageEnd(getContext(), getPageId());
        }
    }
}
