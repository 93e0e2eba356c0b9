/*
 * Page request fields. InteractionInteractor takes a String, so the caller turns this object into
 * JSON before calling it. The ints default to 0 and the strings to null when they are not set.
 */
package com.evvalio.jiagallery.interaction.parambeans;

/**
 * Body of the interaction list requests: the page wanted and whose interactions.
 */
public class InteractionParamsBbean {

    /**
     * Neither page value is checked here; the server receives whatever is set.
     */
    private int pageIndex;
    private int pageSize;
    private String ownerId;
    private String appVersion;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
