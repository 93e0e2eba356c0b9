/*
 * A card bean whose only computed member is getItemType, which turns the size of the cover list
 * into a view type for the MultiItemEntity interface. The other fields are plain values set
 * through their accessors.
 */
package com.selsavex.android.data.entity.showhome;

import com.selsavex.android.helper.entity.MultiItemEntity;
import java.util.List;

/**
 * A good-home-tea (好家茶点) card; its item type is the cover count, at most 9.
 */
public class GoodHomeTeaEntity implements MultiItemEntity {

    private String id;
    private String title;
    private String subTitle;
    private List<CoverEntity> coverList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public List<CoverEntity> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverEntity> coverList) {
        this.coverList = coverList;
    }

    @Override
    public int getItemType() {
        // A null list counts as 0 covers, so a card without covers gets type 0 instead of
        // throwing.
        int count = coverList == null ? 0 : coverList.size();
        // Caps the count at 9: 3 covers give type 3 and 12 covers give 9, so every card with 9 or
        // more covers shares one type.
        return count > 9 ? 9 : count;
    }

}
