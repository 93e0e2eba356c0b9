package com.evvalio.jiagallery.ali;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's door to the Taobao / Tmall shops: opens an item page or the user's orders, in the
 * shop's app when it is installed, else in the browser, and signs the user out of the shops'
 * web sessions.
 */
public class BaiChuanManger {

    /**
     * Told whether a shop page could be opened.
     */
    public interface OnTradeListener {
        void onSuccess();

        void onFailure(String message);
    }

    private static final String TAOBAO_ITEM = "https://item.taobao.com/item.htm?id=";
    private static final String TMALL_ITEM = "https://detail.tmall.com/item.htm?id=";
    private static final String ORDERS = "https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm";
    private static final String[] SHOP_DOMAINS = {
            "https://taobao.com", "https://m.taobao.com", "https://login.m.taobao.com",
            "https://tmall.com", "https://m.tmall.com"
    };

    private static BaiChuanManger sInstance;

    public static synchronized BaiChuanManger getInstance() {
        if (sInstance == null) {
            sInstance = new BaiChuanManger();
        }
        return sInstance;
    }

    private BaiChuanManger() {
    }

    /**
     * Opens the item page of a product. scheme "tmall_scheme" opens it in Tmall, any other value
     * in Taobao.
     */
    public void showItemDetailPage(String numberId, Activity activity, OnTradeListener listener, String scheme) {
        if (activity == null || TextUtils.isEmpty(numberId)) {
            if (listener != null) {
                listener.onFailure("no item");
            }
            return;
        }
        boolean tmall = "tmall_scheme".equals(scheme);
        String url = (tmall ? TMALL_ITEM : TAOBAO_ITEM) + Uri.encode(numberId);
        open(activity, url, tmall ? "com.tmall.wireless" : "com.taobao.taobao", listener);
    }

    /**
     * Opens the list of the user's shop orders.
     */
    public void showMyOrdersPage(Activity activity, OnTradeListener listener) {
        if (activity == null) {
            return;
        }
        open(activity, ORDERS, "com.taobao.taobao", listener);
    }

    /**
     * Signs the user out of the shops: drops the cookies the shops' web pages left in the app.
     */
    public void logOutAli(Context context) {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (RuntimeException e) {
            // No web view support on this device: there are no cookies to drop.
            return;
        }
        List<String> pages = new ArrayList<>(Arrays.asList(SHOP_DOMAINS));
        pages.add(ORDERS);
        pages.add(TAOBAO_ITEM);
        pages.add(TMALL_ITEM);
        for (String domain : pages) {
            String cookies = cookieManager.getCookie(domain);
            if (TextUtils.isEmpty(cookies)) {
                continue;
            }
            for (String cookie : cookies.split(";")) {
                int eq = cookie.indexOf('=');
                String name = (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
                if (!name.isEmpty()) {
                    expire(cookieManager, domain, name);
                }
            }
        }
        cookieManager.flush();
    }

    private static void expire(CookieManager cookieManager, String url, String name) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        for (int i = 0; i <= path.length(); i++) {
            if (i == path.length() || path.charAt(i) == '/') {
                String cookiePath = i == 0 ? "/" : path.substring(0, i);
                cookieManager.setCookie(url, name + "=; Max-Age=0; Path=" + cookiePath);
                for (String d = host; d != null && d.indexOf('.') > 0; d = d.substring(d.indexOf('.') + 1)) {
                    cookieManager.setCookie(url, name + "=; Max-Age=0; Path=" + cookiePath + "; Domain=" + d);
                }
            }
        }
    }

    private void open(Activity activity, String url, String shopPackage, OnTradeListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent inShop = new Intent(intent).setPackage(shopPackage);
        try {
            if (inShop.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(inShop);
            } else {
                activity.startActivity(intent);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFailure(e.getMessage());
            }
        }
    }
}
