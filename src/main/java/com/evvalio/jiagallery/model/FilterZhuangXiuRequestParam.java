package com.evvalio.jiagallery.model;

import java.io.Serializable;

/**
 * One filter of a case or diary search as the server takes it: the label category (-1 for the
 * list's own label), the label id and the category's title. The public field names are the JSON
 * keys.
 */
public class FilterZhuangXiuRequestParam implements Serializable {

    public int category_id;
    public int label_ids;
    public String title;

    public FilterZhuangXiuRequestParam() {
    }

    public FilterZhuangXiuRequestParam(int categoryId, int labelId, String title) {
        this.category_id = categoryId;
        this.label_ids = labelId;
        this.title = title;
    }
}
