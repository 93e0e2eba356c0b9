/*
 * Places a product on a picture and can travel both as an Android Parcel and through Java
 * serialization. Both paths write the same four values in the same order (title, x, y, then the
 * product as a fastjson JSON string) and read them back in that order, so Product needs neither
 * interface. Changing a field means changing writeToParcel, the Parcel constructor, writeObject
 * and readObject together.
 */
package com.selsavex.android.data.entity.designcase.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.Product;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A product tag on a picture: its title, the product, and where it sits (x, y in picture
 * pixels).
 */
public class Tag implements Parcelable, Serializable {
    private String title;
    private int x;
    private int y;
    private Product product;

    public Tag() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A null product string yields a
     * null product instead of being parsed.
     */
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

    // Serialized like the parcel above, so a case sent as a Serializable extra keeps its products.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(title);
        out.writeInt(x);
        out.writeInt(y);
        // A null product is written as a null string, which readObject turns back into a null
        // product.
        out.writeObject(product == null ? null : JSON.toJSONString(product));
    }

    /**
     * Java serialization calls this private method in place of the default read, so it must read
     * in the same order writeObject wrote.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.title = (String) in.readObject();
        this.x = in.readInt();
        this.y = in.readInt();
        String productJson = (String) in.readObject();
        this.product = productJson == null ? null : JSON.parseObject(productJson, Product.class);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Tag objects and arrays from a Parcel; it hands the parcel to
     * the protected constructor.
     */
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
