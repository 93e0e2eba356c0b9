package com.selsavex.android.data.entity.inspiration.album;

import com.selsavex.android.data.entity.BaseResult;

/**
 * The answer of saving an album: statusCode 200 and the saved album, or 500 when the user has too many albums.
 */
public class SaveAtlasResult extends BaseResult {
    private int statusCode;
    private InspirationPictureBean result;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public InspirationPictureBean getResult() {
        return result;
    }

    public void setResult(InspirationPictureBean result) {
        this.result = result;
    }
}
