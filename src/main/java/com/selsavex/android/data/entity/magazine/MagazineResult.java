/*
 * Wraps a single MagazineBean on top of BaseResult; magazine stays null until it is set.
 */
package com.selsavex.android.data.entity.magazine;

import com.selsavex.android.data.entity.BaseResult;

/**
 * The answer of a magazine's detail.
 */
public class MagazineResult extends BaseResult {
    private MagazineBean magazine;

    public MagazineBean getMagazine() {
        return magazine;
    }

    public void setMagazine(MagazineBean magazine) {
        this.magazine = magazine;
    }
}
