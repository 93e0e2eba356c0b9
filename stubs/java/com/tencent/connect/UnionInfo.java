// Stand-in for the QQ open SDK (com.tencent.connect.UnionInfo): asks QQ's open platform for the union id
// of the signed-in user. The answer ({"client_id","openid","unionid"}) reaches the listener on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UnionInfo {

    private static final String URL_ME = "https://graph.qq.com/oauth2.0/me";

    private final Context mContext;
    private final QQToken mToken;

    public UnionInfo(Context context, QQToken token) {
        mContext = context;
        mToken = token;
    }

    public void getUnionId(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (mToken == null || mToken.getAccessToken() == null || mToken.getAccessToken().length() == 0) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-1, "no access token", null));
                }
            });
            return;
        }
        final String url = Uri.parse(URL_ME).buildUpon()
                .appendQueryParameter("access_token", mToken.getAccessToken())
                .appendQueryParameter("unionid", "1")
                .appendQueryParameter("fmt", "json")
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(get(url));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (json.has("error")) {
                                listener.onError(new UiError(json.optInt("error"), json.optString("error_description"), null));
                            } else {
                                listener.onComplete(json);
                            }
                        }
                    });
                } catch (final IOException | JSONException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new UiError(-2, e.getMessage(), null));
                        }
                    });
                }
            }
        }, "UnionInfo").start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
