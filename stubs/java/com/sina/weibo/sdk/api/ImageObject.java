// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.ImageObject): the picture of a Weibo post,
// as a file path or as image bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap, 85);
    }
}
