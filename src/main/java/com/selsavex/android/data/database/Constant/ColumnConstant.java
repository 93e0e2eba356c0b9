package com.selsavex.android.data.database.Constant;

/**
 * Column names of the cache tables.
 */
public class ColumnConstant {

    private ColumnConstant() {
    }

    /**
     * Columns of the cached home list pages.
     */
    public static class HomeDataPO {
        public static final String CURRENT_PRIMARY_KEY = "currentPrimaryKey";
        public static final String TYPE = "type";
        public static final String PAGE_INDEX = "pageIndex";
        public static final String APP_VERSION = "appVersion";
    }
}
