/*
 * Holds one section of an article or one topic card. The same fields serve both, and a field that
 * the given kind does not use stays null or 0. It implements Serializable, so it can travel inside
 * StrategyDetail's serialized item list.
 */
package com.selsavex.android.data.entity.strategy;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.Product;
import java.io.Serializable;
import java.util.List;

/**
 * One part of a strategy: a topic card (image, title, counts) or an article section (title, html content, products, a button link).
 */
public class StrategyItem implements Serializable {
    private int id;
    private String title;
    private String subTitle;
    private Picture image;
    /**
     * The content string is stored as given; nothing here parses or escapes it.
     */
    private String content;
    private int pageView;
    private int commentCount;
    /**
     * Declared as List, so the list object set here must itself be serializable, along with each
     * Product, when the item is serialized.
     */
    private List<Product> products;
    /**
     * Title and target of the section's button; either may be null when the section has none.
     */
    private String buttonTitle;
    private String buttonUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }
}
