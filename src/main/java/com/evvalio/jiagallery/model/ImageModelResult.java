package com.evvalio.jiagallery.model;

import java.util.ArrayList;

/**
 * Answer of an image upload: response_code "000" means the upload worked; result holds one entry
 * per uploaded file with its original name and its address on the server.
 */
public class ImageModelResult {
    public String response_code;
    public String msg;
    public ArrayList<ImageModel> result;

    public static class ImageModel {
        public String originName;
        public String fileUrl;
    }
}
