package com.evvalio.jiagallery.constant;

/**
 * describe:key管理
 */

public class Key {
    /**设计师详情是否展示*/
    public final static String KEY_ISSHOWDESIGNERCARD = "isShowDesignerCard";

    /*用户是否同意协议*/
    public final static String KEY_ISSHOWAGREE = "isShowAgree";

    /**保存是否已经接受过推送信息*/
    public final static String KEY_ISSHOWPUSH = "isShowPush";

    /**是否绑定手机号*/
    public final static String KEY_BINDPHONE = "isShowBindPhone";

}
