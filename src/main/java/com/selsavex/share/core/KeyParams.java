/*
 * Holds the Sina Weibo, QZone and WeChat keys read from the Share.xml asset as one shared
 * instance. init creates the instance and parses the asset only when none exists yet. getInstance
 * creates an empty instance if needed and returns it. The order of calls matters: if getInstance
 * runs before init, init finds an instance already there, skips parsing, and every field stays
 * null. Read or parse errors are printed and swallowed, so the fields keep whatever was assigned
 * before the failure.
 */
package com.selsavex.share.core;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class KeyParams {
    private static KeyParams mKeyParams;

    public String sinaAppSecret;
    public String sinaAppKey;
    public String sinaRedirectUrl;
    public String qZoneAppKey;
    public String qZoneAppId;
    public String weiChatAppId;
    public String weiChatSecret;
    public String wecChatUserName;

    private KeyParams() {

    }

    public static void init(Context context){
        if (mKeyParams == null) {
            mKeyParams = new KeyParams();
            // Parsing writes straight into mKeyParams, so it must run after the instance is
            // assigned.
            getParams(context);
        }
    }

    public static KeyParams getInstance() {
        if (mKeyParams == null) {
            mKeyParams = new KeyParams();
        }
        return mKeyParams;
    }

    private static void getParams(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("Share.xml");
            pullParseXml(is);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void pullParseXml(InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // The asset is read as UTF-8 whatever its declared encoding.
            xmlPullParser.setInput(is, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            // The loop walks every parser event until the end of the document. Only start tags are
            // examined, and end tags, text and other events are skipped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, which the literal-first equals checks handle
                // without error.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A missing attribute gives null. If a tag appears more than once, the
                        // later tag's values overwrite the earlier ones.
                        if ("SinaWeibo".equals(nodeName)) {
                            mKeyParams.sinaAppSecret = xmlPullParser.getAttributeValue(null, "AppSecret");
                            mKeyParams.sinaAppKey = xmlPullParser.getAttributeValue(null, "AppKey");
                            mKeyParams.sinaRedirectUrl = xmlPullParser.getAttributeValue(null, "RedirectUrl");
                        } else if ("QZone".equals(nodeName)) {
                            mKeyParams.qZoneAppKey = xmlPullParser.getAttributeValue(null, "AppKey");
                            mKeyParams.qZoneAppId = xmlPullParser.getAttributeValue(null, "AppId");
                        } else if ("Wechat".equals(nodeName)) {
                            mKeyParams.weiChatAppId = xmlPullParser.getAttributeValue(null, "AppId");
                            mKeyParams.weiChatSecret = xmlPullParser.getAttributeValue(null, "AppSecret");
                            mKeyParams.wecChatUserName = xmlPullParser.getAttributeValue(null, "UserName");
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A malformed document stops parsing here, and values read before the error are kept.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
