/*
 * Carries a profile's works in four groups, each as a count plus a list: design cases, show-home
 * posts, diaries and articles. The itemType field is not derived from the content. It holds
 * whatever setItemType last stored, and getItemType hands that value to the multi-item list. So
 * the same class can stand for any section, and the value alone decides which one a given instance
 * shows as.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.helper.entity.MultiItemEntity;
import java.util.List;

/**
 * Works of a profile by kind. The answer holds every kind; the page splits it into one section per kind (itemType 0 cases, 1 show-homes, 2 diaries, 3 articles).
 */
public class InfoProductionBean implements MultiItemEntity {

    /**
     * Defaults to 0 when never set, so such a bean lands in the 0 section whatever its lists hold.
     */
    private int itemType;
    /**
     * Each count is stored apart from its list and never checked against the list's size, so the
     * two can differ.
     */
    private int designCaseCount;
    private List<InfoCaseEntity> designCaseList;
    private int showHomeCount;
    private List<ShowHomeEntity> showHomeList;
    private int diaryCount;
    private List<DiaryListBean> diaryList;
    private int articleCount;
    private List<Strategy> articleList;

    /**
     * Returns the stored itemType unchanged. Nothing here looks at which lists are filled or
     * empty.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDesignCaseCount() {
        return designCaseCount;
    }

    public void setDesignCaseCount(int designCaseCount) {
        this.designCaseCount = designCaseCount;
    }

    public List<InfoCaseEntity> getDesignCaseList() {
        return designCaseList;
    }

    public void setDesignCaseList(List<InfoCaseEntity> designCaseList) {
        this.designCaseList = designCaseList;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public List<ShowHomeEntity> getShowHomeList() {
        return showHomeList;
    }

    public void setShowHomeList(List<ShowHomeEntity> showHomeList) {
        this.showHomeList = showHomeList;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public List<DiaryListBean> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(List<DiaryListBean> diaryList) {
        this.diaryList = diaryList;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public List<Strategy> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Strategy> articleList) {
        this.articleList = articleList;
    }

}
