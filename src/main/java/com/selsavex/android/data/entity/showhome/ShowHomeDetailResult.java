/*
 * Wraps a single post under the key detail, the same ShowHomeEntity type used by feed and search
 * pages.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.BaseResult;

/**
 * Answer of the show-home detail.
 */
public class ShowHomeDetailResult extends BaseResult {

    private ShowHomeEntity detail;

    public ShowHomeEntity getDetail() {
        return detail;
    }

    public void setDetail(ShowHomeEntity detail) {
        this.detail = detail;
    }
}
