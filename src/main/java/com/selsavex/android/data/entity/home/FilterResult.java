/*
 * Holds the filter and sort choices and lets a screen work on a private copy. copy() rebuilds both
 * category lists, each LabelCategory and each Label, so toggling isCheck on the copy leaves the
 * original as it was. Strings are shared rather than duplicated, which is sound because Java
 * strings cannot change. Null lists stay null and null entries stay null in the copy. The category
 * setter copies into a new ArrayList, while the sort list setter keeps the caller's own list.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.data.entity.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter choices of a list (cases, diaries…): label categories such as style, house type
 * and space, each with its labels, plus the sort orders (a category whose labels are the
 * orders).
 */
public class FilterResult extends BaseResult {

    /**
     * The field is a public concrete ArrayList, while the getter and setter use List. The setter
     * converts, so it never keeps the caller's list.
     */
    public ArrayList<LabelCategory> labelCategoryList;
    public List<LabelCategory> sortList;

    public List<LabelCategory> getLabelCategoryList() {
        return labelCategoryList;
    }

    public void setLabelCategoryList(List<LabelCategory> labelCategoryList) {
        // A new ArrayList breaks the link to the caller's list, but the LabelCategory objects
        // inside are still shared with it. Null stays null.
        this.labelCategoryList = labelCategoryList == null ? null : new ArrayList<>(labelCategoryList);
    }

    public List<LabelCategory> getSortList() {
        return sortList;
    }

    public void setSortList(List<LabelCategory> sortList) {
        // Unlike the category setter, this stores the given list itself, so later changes by the
        // caller show here.
        this.sortList = sortList;
    }

    /**
     * A deep copy, so a filter window can change its choices without touching this one.
     */
    public FilterResult copy() {
        FilterResult copy = new FilterResult();
        // status and message come from BaseResult and are copied as they are, not rebuilt.
        copy.status = status;
        copy.message = message;
        // A null list stays null rather than becoming empty, so readers of the copy can still tell
        // an absent list from an empty one.
        if (labelCategoryList != null) {
            copy.labelCategoryList = new ArrayList<>();
            for (LabelCategory category : labelCategoryList) {
                // Null entries keep their place, so indexes in the copy line up with the original.
                // For example, [A, null, B] becomes [copy of A, null, copy of B].
                copy.labelCategoryList.add(category == null ? null : category.copy());
            }
        }
        if (sortList != null) {
            copy.sortList = new ArrayList<>();
            for (LabelCategory category : sortList) {
                copy.sortList.add(category == null ? null : category.copy());
            }
        }
        return copy;
    }

    /**
     * A category of labels (style, house type, space…).
     */
    public static class LabelCategory implements Serializable {
        private int id;
        private String name;
        private ArrayList<Label> label_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Label> getLabel_list() {
            return label_list;
        }

        public void setLabel_list(ArrayList<Label> label_list) {
            this.label_list = label_list;
        }

        /**
         * Copies id and name and builds a new label list holding a copy of each Label. Checks set
         * on the copy's labels therefore stay local.
         */
        public LabelCategory copy() {
            LabelCategory copy = new LabelCategory();
            copy.id = id;
            copy.name = name;
            if (label_list != null) {
                copy.label_list = new ArrayList<>();
                for (Label label : label_list) {
                    copy.label_list.add(label == null ? null : label.copy());
                }
            }
            return copy;
        }
    }

    /**
     * One choice of a category or one sort order. isCheck is whether it is chosen now.
     */
    public static class Label implements Serializable {
        private int id;
        private String name;
        private String label_name;
        private int index;
        private String source;
        private boolean isCheck;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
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

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * The text shown for the label: its label name, else its name.
         */
        public String getShowText() {
            // Falls back to name when label_name is null or empty. For example, label_name "" with
            // name "Modern" gives "Modern". It returns null if both are null.
            return label_name != null && label_name.length() > 0 ? label_name : name;
        }

        public Label copy() {
            Label copy = new Label();
            copy.id = id;
            copy.name = name;
            copy.label_name = label_name;
            copy.index = index;
            copy.source = source;
            // The chosen state is copied too, so a copy starts with the same selection as its
            // source.
            copy.isCheck = isCheck;
            return copy;
        }
    }
}
