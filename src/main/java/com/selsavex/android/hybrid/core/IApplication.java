/*
 * The contract the Application object must meet for HybridActivity: it supplies location, login
 * state, version, ids and the sign token for the request headers, and holds the list of open
 * activities.
 */
package com.selsavex.android.hybrid.core;

import android.support.v4.app.FragmentActivity;

import java.util.List;

public interface IApplication {
	String getLongitude();
	String getLatitude();
	String getEncodeLocaltionCity();
	List<FragmentActivity> getActivityList();
	boolean getLoginStatus();
	String getAppVersionName();
	String getCid();
	String getUserId_2();
	String getUserSignToken();
	
	void addActivity(FragmentActivity activity);
}
