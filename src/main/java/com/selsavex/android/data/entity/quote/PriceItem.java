/*
 * Holds one named quote line with its price already formatted as text. Both fields are Strings, so
 * Java serialization covers the whole object with no extra code.
 */
package com.selsavex.android.data.entity.quote;

import java.io.Serializable;

/**
 * One line of a quote (design, materials, labour…).
 */
public class PriceItem implements Serializable {

    private String name;
    private String priceString;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }
}
