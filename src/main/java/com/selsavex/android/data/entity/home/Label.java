/*
 * Models a filter label that can nest sub-labels to any depth, read from JSON by fastjson and
 * passed between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * keep the same field order, because a Parcel is read back by position. Nested sub-labels go
 * through the same CREATOR recursively. The screen-side fields index, source and selected are
 * parcelled too, so they survive being passed along.
 */
package com.selsavex.android.data.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A label of the case, strategy and show-home filters: id, category, name, optional picture and
 * sub-labels. index and source are set by the screens (tab position, page id for tracking);
 * selected is the choice in a label list.
 */
public class Label implements Parcelable {

    private int id;
    @JSONField(name = "category_id")
    private int categoryId;
    private String name;
    private String image;
    @JSONField(name = "sub_label")
    private List<Label> subLabel;
    private int index;
    private String source;
    private boolean selected;

    public Label() {
    }

    public Label(int id, int categoryId, String name, String image, List<Label> subLabel) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.image = image;
        this.subLabel = subLabel;
    }

    protected Label(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        name = in.readString();
        image = in.readString();
        // Recurses through CREATOR for each nested label; because writeToParcel never writes a
        // null list here, a null sub-label list comes back as an empty list rather than null.
        subLabel = in.createTypedArrayList(CREATOR);
        index = in.readInt();
        source = in.readString();
        // selected is packed as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeString(image);
        // A null list is replaced by an empty one before writing, so every label in the tree
        // writes a count that the matching createTypedArrayList read expects.
        dest.writeTypedList(subLabel == null ? new ArrayList<Label>() : subLabel);
        dest.writeInt(index);
        dest.writeString(source);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Label> getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(List<Label> subLabel) {
        this.subLabel = subLabel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The annotation keeps selected out of JSON in both directions, so a choice made in a list is
     * never sent to the server or set from it.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
