/*
 * Maps a diary answer to fields through fastjson JSONField names such as user_id and diary_items.
 * It nests a cover Picture, a Designer, labels, graduation photos, the entries as DiaryItem
 * objects and a flat list of every image. Two getters guard against null by returning a new empty
 * list, while the rest return the stored value as is.
 */
package com.selsavex.android.data.entity.diary;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * An old decoration diary with its entries, as returned by hybrid/diary/new/find.
 */
public class Diary {

    /**
     * id and userId are ints, so an absent key reads as 0.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "user_id")
    private int userId;
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "photo")
    private String photo;
    @JSONField(name = "city")
    private String city;
    /**
     * budget is a double, so a missing key gives 0.0.
     */
    @JSONField(name = "budget")
    private double budget;
    /**
     * The JSON key is_followed maps to the field followed, so the accessors are isFollowed and
     * setFollowed.
     */
    @JSONField(name = "is_followed")
    private boolean followed;
    @JSONField(name = "collection_count")
    private int collectionCount;
    @JSONField(name = "image")
    private Picture image;
    @JSONField(name = "designer")
    private Designer designer;
    @JSONField(name = "labels")
    private List<Label> labels;
    @JSONField(name = "graduation_photos")
    private ArrayList<Picture> graduationPhotos;
    @JSONField(name = "diary_items")
    private ArrayList<DiaryItem> diaryItems;
    @JSONField(name = "all_image_list")
    private ArrayList<Picture> allImageList;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public List<Label> getLabels() {
        // When labels is null, this returns a fresh empty list that is not stored, so adding to it
        // changes nothing. Otherwise callers get the stored list itself.
        return labels == null ? new ArrayList<Label>() : labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /**
     * Unlike getLabels, this getter and getDiaryItems return null when their key was absent.
     */
    public ArrayList<Picture> getGraduationPhotos() {
        return graduationPhotos;
    }

    public void setGraduationPhotos(ArrayList<Picture> graduationPhotos) {
        this.graduationPhotos = graduationPhotos;
    }

    public ArrayList<DiaryItem> getDiaryItems() {
        return diaryItems;
    }

    public void setDiaryItems(ArrayList<DiaryItem> diaryItems) {
        this.diaryItems = diaryItems;
    }

    /**
     * Every entry picture in order; a PositionPicture's position indexes this list.
     */
    public ArrayList<Picture> getAllImageList() {
        // Uses the same null guard as getLabels: a fresh, unstored empty list when absent. Any
        // position lookup on that empty list throws IndexOutOfBoundsException.
        return allImageList == null ? new ArrayList<Picture>() : allImageList;
    }

    public void setAllImageList(ArrayList<Picture> allImageList) {
        this.allImageList = allImageList;
    }
}
