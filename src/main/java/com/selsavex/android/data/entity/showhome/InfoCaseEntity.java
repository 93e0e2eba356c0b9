/*
 * Plain data holder for one design case card. It has a numeric id, a title, an image address, and
 * house style, type and area as text, each read and written through a getter and setter pair.
 */
package com.selsavex.android.data.entity.showhome;

/**
 * Design case shown on a profile page.
 */
public class InfoCaseEntity {

    /**
     * This id is numeric, while show-home posts in ShowHomeEntity carry String ids.
     */
    private int id;
    private String title;
    private String imageUrl;
    private String houseStyle;
    private String houseType;
    /**
     * Kept as a String, so any unit or formatting arrives as delivered and no arithmetic is done
     * on it.
     */
    private String area;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHouseStyle() {
        return houseStyle;
    }

    public void setHouseStyle(String houseStyle) {
        this.houseStyle = houseStyle;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
