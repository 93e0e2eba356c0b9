/*
 * Holds static string settings for Weibo and QQ, plus URL path fragments whose names begin with
 * SHARE_.
 */
package com.evvalio.jiagallery.share.utils;

/**
 * The Weibo SCOPE joins into one comma-separated string with no spaces.
 */
public class Constants {
	
	/** 新浪微博开发平台申请的App Key */
	public final static String APP_KEY 		  = "YOUR_WEIBO_APP_KEY";

	/**
	 * 新浪微博开发平台应用设置的授权回调页 和 应用的回调页
	 */
	public final static String REDIRECT_URL   = "https://api.weibo.com/oauth2/default.html";

	/** 
	 * 新浪微博授权使用的Scope
	 */
	public final static String SCOPE 		  = "email,direct_messages_read,direct_messages_write,"
        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
        + "follow_app_official_microblog" + "," + "invitation_write";
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public final static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	/**
	 * Each fragment starts with a slash. Four end in a hyphen and SHARE_RZRJ ends in a slash, so
	 * any text appended to them joins directly.
	 */
	public final static String SHARE_SHOWHOME = "/sj/detail-";
	public final static String SHARE_ANLI = "/anli/detail-";
	public final static String SHARE_GONGLVE = "/gl/detail-";
	public final static String SHARE_RZRJ = "/live-diary/";
	public final static String SHARE_QCRJ = "/jxrj/detail-";
}
