package com.selsavex.android.data.database.PO;

/**
 * One cached page of a filtered list: as HomeUnfilterableDataPO, plus the filter (for example
 * the chosen labels as JSON) that belongs to the key.
 */
public class HomeFilterableDataPO {

    private String currentPrimaryKey;
    private int type;
    private int pageIndex;
    private String appVersion;
    private String filterKey;
    private String filterDataJson;

    /**
     * Key of a filtered page: kind 2, page 0, version "3.1.6", filter "[3]" give "2_0_3.1.6_[3]".
     */
    public static String regularKey(int type, int pageIndex, String appVersion, String filterKey) {
        return type + "_" + pageIndex + "_" + appVersion + "_" + (filterKey == null ? "" : filterKey);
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

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getFilterDataJson() {
        return filterDataJson;
    }

    public void setFilterDataJson(String filterDataJson) {
        this.filterDataJson = filterDataJson;
    }
}
