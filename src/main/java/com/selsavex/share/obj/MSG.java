package com.selsavex.share.obj;

/**
 * Why a share or an authorisation ended as it did. type: 1 authorisation refused (msg holds the
 * code), 2 authorised (mAuthBackInfo holds the token), 3 error (msg holds the reason), 4 cancelled,
 * 5 the platform's app is not installed.
 */
public class MSG {
    public int type;
    public String msg;
    public AuthBackInfo mAuthBackInfo;

    /**
     * The token an authorisation brought back; expires_in is the expiry time in milliseconds.
     */
    public static class AuthBackInfo {
        public String token;
        public long expires_in;
        public String uid;
    }

    @Override
    public String toString() {
        return "MSG{type=" + type + ", msg='" + msg + "'}";
    }
}
