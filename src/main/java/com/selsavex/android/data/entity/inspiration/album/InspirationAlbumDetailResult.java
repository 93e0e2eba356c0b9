/*
 * Wraps the detail of one album as an InspirationPictureBean next to its own statusCode.
 */
package com.selsavex.android.data.entity.inspiration.album;

import com.selsavex.android.data.entity.BaseResult;

/**
 * The answer of an album's detail: statusCode 200 and the album.
 */
public class InspirationAlbumDetailResult extends BaseResult {
    /**
     * Defaults to 0 when no value was set, so a check against 200 fails in that case.
     */
    private int statusCode;
    /**
     * Null until set.
     */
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
