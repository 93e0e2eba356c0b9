/*
 * Carries one page of inspiration pictures parsed by fastjson, extending the shared records result
 * with a picture list, and makes both the page and each picture Parcelable. The page's Parcel
 * constructor and writeToParcel call BaseRecordsResult first, so the base fields come before the
 * typed picture list in the Parcel. The nested PictureDataModel reads and writes its own fields in
 * one fixed order that both sides must keep. Each picture also builds a display label from its
 * audit status and uses its type field to tell whether it belongs to a registered designer.
 */
package com.selsavex.android.data.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseRecordsResult;
import com.selsavex.android.data.entity.designcase.detail.Tag;

import java.util.ArrayList;
import java.util.List;

public class InspirationDataList extends BaseRecordsResult implements Parcelable
{

    /**
     * Filled from the key inspiration_picture_list and left null when the key is absent;
     * writeTypedList and createTypedArrayList carry a null list through a Parcel as null.
     */
    @JSONField(name = "inspiration_picture_list")
    private List<PictureDataModel> inspirationPictures;

    public List<PictureDataModel> getInspirationPictures()
    {
        return inspirationPictures;
    }

    public void setInspirationPictures(List<PictureDataModel> inspirationPictures)
    {
        this.inspirationPictures = inspirationPictures;
    }


    public InspirationDataList()
    {
    }

    protected InspirationDataList(Parcel in)
    {
        // The base class fields must be read first because writeToParcel writes them first.
        super(in);
        this.inspirationPictures = in.createTypedArrayList(PictureDataModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.inspirationPictures);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<InspirationDataList> CREATOR = new Creator<InspirationDataList>()
    {
        @Override
        public InspirationDataList createFromParcel(Parcel source)
        {
            return new InspirationDataList(source);
        }

        @Override
        public InspirationDataList[] newArray(int size)
        {
            return new InspirationDataList[size];
        }
    };

    /**
     * Defaults matter when parsing: tags starts as an empty list and type starts at 1, so a JSON
     * object without those keys leaves them at those values.
     */
    public static final class PictureDataModel implements Parcelable
    {
        private int id;
        @JSONField(name = "image_url")
        private String imageUrl;
        @JSONField(name = "has_collected")
        private boolean isCollected;
        @JSONField(name = "item_product_mapping_list")
        private ArrayList<Tag> tags = new ArrayList<>();
        @JSONField(name = "collection_count")
        private int collectionCount;
        @JSONField(name = "img_height")
        private int imgHeight;
        @JSONField(name = "img_width")
        private int imgWidth;
        private String description;
        @JSONField(name = "designer_id")
        private int designerId;
        @JSONField(name = "designer_name")
        private String designerName;
        @JSONField(name = "designer_photo")
        private String designerPhoto;
        @JSONField(name = "designer_serve_city")
        private String designerServeCity;
        @JSONField(name = "audit_status")
        private int auditStatus;
        /**
         * Cached label that getStatusText recomputes from auditStatus and overwrites on every
         * call, so a value given to setStatusText lasts only until the next getStatusText call.
         */
        private String statusText;
        /**
         * Defaults to 1; isRegisterDesigner is true only when this is 0.
         */
        private int type = 1;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public boolean isCollected()
        {
            return isCollected;
        }

        public void setCollected(boolean collected)
        {
            isCollected = collected;
        }

        public ArrayList<Tag> getTags()
        {
            return tags;
        }

        public void setTags(ArrayList<Tag> tags)
        {
            this.tags = tags;
        }

        public int getCollectionCount()
        {
            return collectionCount;
        }

        public void setCollectionCount(int collectionCount)
        {
            this.collectionCount = collectionCount;
        }

        public int getImgHeight()
        {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight)
        {
            this.imgHeight = imgHeight;
        }

        public int getImgWidth()
        {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth)
        {
            this.imgWidth = imgWidth;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public int getDesignerId()
        {
            return designerId;
        }

        public void setDesignerId(int designerId)
        {
            this.designerId = designerId;
        }

        public String getDesignerName()
        {
            return designerName;
        }

        public void setDesignerName(String designerName)
        {
            this.designerName = designerName;
        }

        public String getDesignerPhoto()
        {
            return designerPhoto;
        }

        public void setDesignerPhoto(String designerPhoto)
        {
            this.designerPhoto = designerPhoto;
        }

        public String getDesignerServeCity()
        {
            return designerServeCity;
        }

        public void setDesignerServeCity(String designerServeCity)
        {
            this.designerServeCity = designerServeCity;
        }

        public void setStatusText(String statusText)
        {
            this.statusText = statusText;
        }

        public int getAuditStatus()
        {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus)
        {
            this.auditStatus = auditStatus;
        }

        public String getStatusText()
        {
            // Example: auditStatus 2 gives the second label, while 0 or any value outside 1 to 3
            // gives an empty string rather than null.
            switch (getAuditStatus())
            {
                //待审核状态
                case 1:
                    statusText = "审核中";
                    break;
                case 2:
                    statusText = "审核通过";
                    break;
                case 3:
                    statusText = "审核未通过";
                    break;
                default:
                    statusText = "";
                    break;
            }
            return statusText;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public PictureDataModel()
        {
        }

        /**
         * Must mirror writeToParcel field by field, as the Parcel stores no field names.
         */
        protected PictureDataModel(Parcel in)
        {
            this.id = in.readInt();
            this.imageUrl = in.readString();
            // The boolean travels as one byte; any non-zero value reads as true, which matches the
            // 1 or 0 written below.
            this.isCollected = in.readByte() != 0;
            // Replaces the empty default list; a list written as null reads back as null.
            this.tags = in.createTypedArrayList(Tag.CREATOR);
            this.collectionCount = in.readInt();
            this.imgHeight = in.readInt();
            this.imgWidth = in.readInt();
            this.description = in.readString();
            this.designerId = in.readInt();
            this.designerName = in.readString();
            this.designerPhoto = in.readString();
            this.designerServeCity = in.readString();
            // statusText is read before auditStatus, the same order writeToParcel uses.
            this.statusText = in.readString();
            this.auditStatus = in.readInt();
            this.type = in.readInt();
        }

        /**
         * Only type 0 counts, so a picture built or parsed without a type, which keeps the default
         * of 1, reports false.
         */
        public boolean isRegisterDesigner()
        {
            return type == 0;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(this.id);
            dest.writeString(this.imageUrl);
            dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.tags);
            dest.writeInt(this.collectionCount);
            dest.writeInt(this.imgHeight);
            dest.writeInt(this.imgWidth);
            dest.writeString(this.description);
            dest.writeInt(this.designerId);
            dest.writeString(this.designerName);
            dest.writeString(this.designerPhoto);
            dest.writeString(this.designerServeCity);
            // Writes the label held at this moment, which reflects the last getStatusText or
            // setStatusText call rather than the current auditStatus.
            dest.writeString(this.statusText);
            dest.writeInt(this.auditStatus);
            dest.writeInt(this.type);
        }

        /**
         * Used by the Android framework to rebuild pictures and picture arrays, for example from
         * the typed list written by the outer page.
         */
        public static final Creator<PictureDataModel> CREATOR = new Creator<PictureDataModel>()
        {
            @Override
            public PictureDataModel createFromParcel(Parcel source)
            {
                return new PictureDataModel(source);
            }

            @Override
            public PictureDataModel[] newArray(int size)
            {
                return new PictureDataModel[size];
            }
        };
    }
}
