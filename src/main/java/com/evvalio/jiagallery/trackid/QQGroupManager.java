package com.evvalio.jiagallery.trackid;

/**
 * The QQ group of the app's users: its number, shown to users, and the key that opens it in QQ.
 */
public class QQGroupManager {

    private static QQGroupManager instance;

    private String qqGroup = "123456789";

    private String qqGroupKey = "example_qq_group_key";

    public static synchronized QQGroupManager getInstance() {
        if (instance == null) {
            instance = new QQGroupManager();
        }
        return instance;
    }

    public String getQQGroup() {
        return qqGroup;
    }

    public void setQQGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public String getQQGroupKey() {
        return qqGroupKey;
    }

    public void setQQGroupKey(String qqGroupKey) {
        this.qqGroupKey = qqGroupKey;
    }
}
