/*
 * Holds what editing one uploaded inspiration picture needs: an InspirationPicture, which carries
 * its labels as LabelInfoObjListEntity items, together with the label categories the user can pick
 * from. Each status helper of InspirationPicture compares the single status field to one of three
 * constants, so at most one of them is true at a time. Both nested types are Serializable, so a
 * picture and its labels serialize together.
 */
package com.selsavex.android.data.entity.inspiration;

import com.selsavex.android.data.entity.home.FilterResult;
import java.util.ArrayList;
import java.util.List;

/**
 * An inspiration picture the user uploaded, for editing: the picture with its labels and review
 * state, and the label categories to choose from.
 */
public class InspirationDetail extends com.selsavex.android.data.entity.BaseResult {
    /**
     * Null until set; the getter hands back this same object, so changes made through it show
     * here.
     */
    private InspirationPicture inspirationPicture;
    /**
     * This is FilterResult.LabelCategory from the home package, not the LabelCategory of the label
     * package. It is declared as ArrayList rather than List, so the setter only accepts an
     * ArrayList.
     */
    private ArrayList<FilterResult.LabelCategory> labelCategoryList;

    /**
     * The picture: address, size, description, labels, and its review state (0 waiting, 1 passed,
     * 2 refused, with the reason).
     */
    public static class InspirationPicture implements java.io.Serializable {
        /**
         * The three possible values of status; isExamining, isExamined and isRefuse each test
         * status against one of them.
         */
        public static final int STATUS_EXAMINING = 0;
        public static final int STATUS_EXAMINED = 1;
        public static final int STATUS_REFUSED = 2;

        private int id;
        private String imageUrl;
        private int imgWidth;
        private int imgHeight;
        private String description;
        /**
         * Starts at 0 on a new object, which equals STATUS_EXAMINING until a value is set. A value
         * outside 0 to 2, such as 3, makes all three helpers return false.
         */
        private int status;
        /**
         * Kept separately from status; nothing in this class clears it when status changes.
         */
        private String refuseReason;
        /**
         * For the picture to serialize, the list instance must itself be serializable, for example
         * an ArrayList. Its elements are, since LabelInfoObjListEntity implements Serializable.
         */
        private List<LabelInfoObjListEntity> labelInfoObjList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public List<LabelInfoObjListEntity> getLabelInfoObjList() {
            return labelInfoObjList;
        }

        public void setLabelInfoObjList(List<LabelInfoObjListEntity> labelInfoObjList) {
            this.labelInfoObjList = labelInfoObjList;
        }

        /**
         * True for a fresh object whose status was never set, because the default 0 equals
         * STATUS_EXAMINING.
         */
        public boolean isExamining() {
            return status == STATUS_EXAMINING;
        }

        public boolean isExamined() {
            return status == STATUS_EXAMINED;
        }

        public boolean isRefuse() {
            return status == STATUS_REFUSED;
        }
    }

    /**
     * A label on a picture or a case, with its category.
     */
    public static class LabelInfoObjListEntity implements java.io.Serializable {
        /**
         * labelId is an int while categoryId is a String, so comparisons against ids from
         * elsewhere need the matching type.
         */
        private int labelId;
        private String labelName;
        private String categoryId;
        private String categoryName;

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    public InspirationPicture getInspirationPicture() {
        return inspirationPicture;
    }

    public void setInspirationPicture(InspirationPicture inspirationPicture) {
        this.inspirationPicture = inspirationPicture;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<FilterResult.LabelCategory> getLabelCategoryList() {
        return labelCategoryList;
    }

    public void setLabelCategoryList(ArrayList<FilterResult.LabelCategory> labelCategoryList) {
        this.labelCategoryList = labelCategoryList;
    }
}
