// Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken): the app id, open id and access token
// of a QQ session.
package com.tencent.connect.auth;

public class QQToken {

    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpireTimeInMillis = -1;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /** expiresIn is the lifetime in seconds, as QQ returns it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireTimeInMillis = -1;
        if (expiresIn != null) {
            try {
                mExpireTimeInMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                mExpireTimeInMillis = -1;
            }
        }
    }

    public long getExpireTimeInMillis() {
        return mExpireTimeInMillis;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mAccessToken.length() > 0
                && mExpireTimeInMillis > System.currentTimeMillis();
    }
}
