/*
 * Wraps the product list of one answer. fastjson fills productList from the key of the same name,
 * and it stays null when that key is missing.
 */
package com.selsavex.android.data.entity.product;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Product;
import java.util.List;

/**
 * The products of a case, article or picture.
 */
public class ProductListResult extends BaseResult {
    private List<Product> productList;

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
