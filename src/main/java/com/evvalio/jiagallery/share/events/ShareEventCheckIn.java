package com.evvalio.jiagallery.share.events;

import com.selsavex.share.obj.ShareModel;

/**
 * Posted after a check-in diary was published, carrying what to share and the Weibo text.
 */
public class ShareEventCheckIn {
    private final ShareModel shareModel;
    private String weiboString;

    public ShareEventCheckIn(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public String getWeiboString() {
        return weiboString;
    }

    public void setWeiboString(String weiboString) {
        this.weiboString = weiboString;
    }
}
