/*
 * Holds one product as fastjson reads it from JSON and lets it cross Android components as a
 * Parcel. The parcel constructor and writeToParcel handle twelve values in one fixed order. Inside
 * the parcel, the image list and product info travel as fastjson text, so they go through the same
 * JSON mapping that parsing uses.
 */
package com.selsavex.android.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.strategy.ProductInfo;

import java.util.List;

/**
 * A product tagged in a case, article or show-home picture. itemType 1 is a priced goods item;
 * sourceFrom names the shop it is bought in (Taobao, Tmall…), numberId its id there. entityId is
 * the id under which it is collected.
 */
public class Product implements Parcelable {

    private int id;
    @JSONField(name = "entity_id")
    private String entityId;
    private String title;
    @JSONField(name = "item_image_url")
    private String itemImageUrl;
    /**
     * promotionPrice stays the string from the JSON; nothing here turns it into a number.
     */
    @JSONField(name = "promotion_price")
    private String promotionPrice;
    /**
     * pageView is a long and is written with writeLong, so it must be read back with readLong, or
     * every following field shifts.
     */
    @JSONField(name = "page_view")
    private long pageView;
    @JSONField(name = "item_type")
    private int itemType;
    @JSONField(name = "source_from")
    private String sourceFrom;
    @JSONField(name = "number_id")
    private String numberId;
    @JSONField(name = "image_details")
    private List<Picture> imageDetails;
    @JSONField(name = "product_info")
    private ProductInfo productInfo;
    private boolean collected;

    public Product() {
    }

    protected Product(Parcel in) {
        id = in.readInt();
        entityId = in.readString();
        title = in.readString();
        itemImageUrl = in.readString();
        promotionPrice = in.readString();
        pageView = in.readLong();
        itemType = in.readInt();
        sourceFrom = in.readString();
        numberId = in.readString();
        // Pictures and product info travel as JSON, so they need not be parcelable themselves.
        String images = in.readString();
        // A null string means the list was null when written. An empty list is written as [] and
        // comes back as an empty list, so the two cases stay distinct.
        imageDetails = images == null ? null : JSON.parseArray(images, Picture.class);
        String info = in.readString();
        // The info is parsed into a new ProductInfo object, so only what fastjson writes from the
        // original survives the trip.
        productInfo = info == null ? null : JSON.parseObject(info, ProductInfo.class);
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        collected = in.readByte() != 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the parcel constructor: id, entityId, title, itemImageUrl,
        // promotionPrice, pageView, itemType, sourceFrom, numberId, images JSON, info JSON,
        // collected.
        dest.writeInt(id);
        dest.writeString(entityId);
        dest.writeString(title);
        dest.writeString(itemImageUrl);
        dest.writeString(promotionPrice);
        dest.writeLong(pageView);
        dest.writeInt(itemType);
        dest.writeString(sourceFrom);
        dest.writeString(numberId);
        // fastjson turns each Picture in the list into JSON through its getters, so all six
        // Picture fields pass through.
        dest.writeString(imageDetails == null ? null : JSON.toJSONString(imageDetails));
        dest.writeString(productInfo == null ? null : JSON.toJSONString(productInfo));
        dest.writeByte((byte) (collected ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public long getPageView() {
        return pageView;
    }

    public void setPageView(long pageView) {
        this.pageView = pageView;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public List<Picture> getImageDetails() {
        return imageDetails;
    }

    public void setImageDetails(List<Picture> imageDetails) {
        this.imageDetails = imageDetails;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
