package com.selsavex.android.data.database.PO;

/**
 * The kinds of list data the home screens cache, one number each. Together with the page index
 * and the app version a kind makes the cache key.
 */
public class HomeType {

    private static final int HOME = 1;
    private static final int ANLI = 2;
    private static final int DESIGN_FILTER = 3;
    private static final int DIARY_FILTER = 4;
    private static final int NEWEST_DIARY = 5;
    private static final int GOODS = 6;
    private static final int GONGLUE = 7;
    private static final int HOME_STRATEGY = 8;
    private static final int HOME_SHOWHOME_HEADER = 9;
    private static final int HOME_SHOWHOME_LIST = 10;

    private HomeType() {
    }

    /**
     * The head data of the discover tab.
     */
    public static int getHomeType() {
        return HOME;
    }

    /**
     * The design-case lists.
     */
    public static int getAnliType() {
        return ANLI;
    }

    public static int getDesignFilterType() {
        return DESIGN_FILTER;
    }

    public static int getDiaryFilterType() {
        return DIARY_FILTER;
    }

    public static int getNewestDiaryType() {
        return NEWEST_DIARY;
    }

    public static int getGoodsType() {
        return GOODS;
    }

    /**
     * The "designer talking" article list of the strategy home.
     */
    public static int getGonglueType() {
        return GONGLUE;
    }

    /**
     * The head of the strategy home.
     */
    public static int getHomeStrategyType() {
        return HOME_STRATEGY;
    }

    public static int getHomeShowhomeHeaderType() {
        return HOME_SHOWHOME_HEADER;
    }

    public static int getHomeShowhomeListType() {
        return HOME_SHOWHOME_LIST;
    }
}
