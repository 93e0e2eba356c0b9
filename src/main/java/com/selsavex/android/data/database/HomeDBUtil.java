package com.selsavex.android.data.database;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.utils.Util;
import com.selsavex.android.data.database.Constant.ColumnConstant;
import com.selsavex.android.data.database.PO.HomeFilterableDataPO;
import com.selsavex.android.data.database.PO.HomeType;
import com.selsavex.android.data.database.PO.HomeUnfilterableDataPO;
import com.selsavex.android.data.entity.home.BibleListResult;
import com.selsavex.android.data.entity.home.HomeDataResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cache of the home screens' list pages, so a screen can show the last answer at once and while
 * offline. Keys are (kind, app version, page index), plus the filter for filtered lists; a new
 * version starts with an empty cache.
 */
public class HomeDBUtil {

    /**
     * Kind of the cached top recommendations of the design-case channel.
     */
    private static final int TOP_COMMEND_TYPE = 101;
    private static final String TOP_COMMEND_VERSION = "top";

    /**
     * The built-in service grid, shown until the server sends one.
     */
    private static final String BIBLE_ASSET = "bible.json";

    private HomeDBUtil() {
    }

    public static void unFilterCache(int type, String appVersion, int pageIndex, String json) {
        HomeUnfilterableDataPO po = new HomeUnfilterableDataPO();
        po.setType(type);
        po.setPageIndex(pageIndex);
        po.setAppVersion(appVersion);
        po.setCurrentPrimaryKey(HomeUnfilterableDataPO.regularKey(type, pageIndex, appVersion));
        po.setUnFilterDataJson(json);
        DataBaseUtil.addOrUpdate(po);
    }

    /**
     * The cached JSON of a page, or null.
     */
    public static String getUnFilterJason(int type, String appVersion, int pageIndex) {
        HomeUnfilterableDataPO po = DataBaseUtil.queryFirst(HomeUnfilterableDataPO.class,
                ColumnConstant.HomeDataPO.CURRENT_PRIMARY_KEY,
                HomeUnfilterableDataPO.regularKey(type, pageIndex, appVersion));
        return po == null ? null : po.getUnFilterDataJson();
    }

    public static void filterCache(int type, String appVersion, int pageIndex, String json, String filterKey) {
        HomeFilterableDataPO po = new HomeFilterableDataPO();
        po.setType(type);
        po.setPageIndex(pageIndex);
        po.setAppVersion(appVersion);
        po.setFilterKey(filterKey);
        po.setCurrentPrimaryKey(HomeFilterableDataPO.regularKey(type, pageIndex, appVersion, filterKey));
        po.setFilterDataJson(json);
        DataBaseUtil.addOrUpdate(po);
    }

    /**
     * The cached JSON of a filtered page, or null.
     */
    public static String getFilterJason(int type, String appVersion, int pageIndex, String filterKey) {
        HomeFilterableDataPO po = DataBaseUtil.queryFirst(HomeFilterableDataPO.class,
                ColumnConstant.HomeDataPO.CURRENT_PRIMARY_KEY,
                HomeFilterableDataPO.regularKey(type, pageIndex, appVersion, filterKey));
        return po == null ? null : po.getFilterDataJson();
    }

    public static void topCommendCache(int id, String json) {
        unFilterCache(TOP_COMMEND_TYPE, TOP_COMMEND_VERSION, id, json);
    }

    public static String getTopCommendJson(int id) {
        return getUnFilterJason(TOP_COMMEND_TYPE, TOP_COMMEND_VERSION, id);
    }

    /**
     * The JSON (a BibleListResult) of the service grid the server sent with the cached home data
     * (page -1 of the home kind), or until then of the one the app ships with; or null.
     */
    public static String getBibleJson(Context context) {
        if (context == null) {
            return null;
        }
        String homeJson = getUnFilterJason(HomeType.getHomeType(), Util.getVersionName(context), -1);
        if (homeJson != null) {
            HomeDataResult home = JSON.parseObject(homeJson, HomeDataResult.class);
            if (home != null && home.bibleList != null && !home.bibleList.isEmpty()) {
                BibleListResult bible = new BibleListResult();
                bible.setRecords(home.bibleList);
                return JSON.toJSONString(bible);
            }
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(BIBLE_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
