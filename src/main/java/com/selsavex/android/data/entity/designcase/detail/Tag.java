package com.selsavex.android.data.entity.designcase.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.Product;

/**
 * A product tag on a picture: its title, the product, and where it sits (x, y in picture
 * pixels).
 */
public class Tag implements Parcelable {
    private String title;
    private int x;
    private int y;
    private Product product;

    public Tag() {
    }

    protected Tag(Parcel in) {
        this.title = in.readString();
        this.x = in.readInt();
        this.y = in.readInt();
        String productJson = in.readString();
        this.product = productJson == null ? null : JSON.parseObject(productJson, Product.class);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(x);
        dest.writeInt(y);
        // The product travels as JSON, so it needs no Parcelable of its own.
        dest.writeString(product == null ? null : JSON.toJSONString(product));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
