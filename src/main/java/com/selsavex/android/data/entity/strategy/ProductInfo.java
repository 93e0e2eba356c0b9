/*
 * Six String fields describing a product, each with a getter and setter. It implements
 * Serializable, so the whole object can go through Java serialization.
 */
package com.selsavex.android.data.entity.strategy;

import java.io.Serializable;

/**
 * The facts of a material product: what it is like, brand, size, unit, model and where it comes from.
 */
public class ProductInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * renaming a field changes it, and objects serialized with the old shape then fail to
     * deserialize.
     */
    private String characteristic;
    private String brand;
    /**
     * size and unit are separate text fields. No number is parsed from size.
     */
    private String size;
    private String unit;
    private String model;
    private String habitat;

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHabitat() {
        return habitat;
    }

    public void setHabitat(String habitat) {
        this.habitat = habitat;
    }
}
