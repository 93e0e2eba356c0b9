// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): text, picture and media of one post.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    /** The message as intent extras for the Weibo app. */
    public Bundle toBundle(Bundle bundle) {
        if (textObject != null) {
            bundle.putString("_weibo_message_text", textObject.text);
        }
        if (imageObject != null) {
            bundle.putString("_weibo_message_image_path", imageObject.imagePath);
            bundle.putByteArray("_weibo_message_image", imageObject.imageData);
        }
        if (mediaObject != null) {
            bundle.putString("_weibo_message_media_title", mediaObject.title);
            bundle.putString("_weibo_message_media_url", mediaObject.actionUrl);
        }
        return bundle;
    }
}
