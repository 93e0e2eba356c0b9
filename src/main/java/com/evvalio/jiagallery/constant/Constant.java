/*
 * Holds two public static string constants: an identifier and a page path.
 */
package com.evvalio.jiagallery.constant;

/**
 * describe:常量类
 */

public class Constant {
    public static final String WX_MINI_ID = "YOUR_WX_MINI_ID";

    public static final String WX_MINI_PATH = "pages/index/main";
}
