/*
 * Data holder for one recommended strategy card: id, type, title, cover and three counters, each
 * through a getter and setter pair.
 */
package com.selsavex.android.data.entity.strategy;

/**
 * A recommended strategy (type 1 article, 2 product list).
 */
public class RecmdStrategyItem {

    private int id;
    /**
     * Defaults to 0 when the key is absent, a value that is neither of the two kinds named in the
     * class comment.
     */
    private int type;
    private String title;
    /**
     * Named coverImg here while other classes use coverImage, so binding expects the coverImg
     * property.
     */
    private String coverImg;
    private int viewCount;
    private int collectCount;
    /**
     * Stored whatever the type. The class does not tie it to type 2 or reset it for articles.
     */
    private int productCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
