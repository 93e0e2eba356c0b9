package com.selsavex.android.data.database.PO;

/**
 * One cached page of a list that has no filter: its kind, page index, app version and the JSON of
 * the answer. currentPrimaryKey is regularKey(type, pageIndex, appVersion).
 */
public class HomeUnfilterableDataPO {

    private String currentPrimaryKey;
    private int type;
    private int pageIndex;
    private String appVersion;
    private String unFilterDataJson;

    /**
     * Key of a page: kind 5, page 0, version "3.1.6" give "5_0_3.1.6".
     */
    public static String regularKey(int type, int pageIndex, String appVersion) {
        return type + "_" + pageIndex + "_" + appVersion;
    }

    public String getCurrentPrimaryKey() {
        return currentPrimaryKey;
    }

    public void setCurrentPrimaryKey(String currentPrimaryKey) {
        this.currentPrimaryKey = currentPrimaryKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUnFilterDataJson() {
        return unFilterDataJson;
    }

    public void setUnFilterDataJson(String unFilterDataJson) {
        this.unFilterDataJson = unFilterDataJson;
    }
}
