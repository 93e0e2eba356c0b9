/*
 * Checks that ProductNavigateHelper.productNavigate opens a product in two ways, and that each
 * open is recorded on the server. A product with item type 1 and source "tmall" should start a
 * view intent on an item page built from its number id. A type 2 product given a title and a link
 * should start MaterialDetailActivity carrying that title. Both calls use one plain host activity,
 * and the final check waits for two browse records.
 */
package com.evvalio.jiagallery.ali;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.product.MaterialDetailActivity;
import com.selsavex.android.data.entity.Product;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a product from a tag. */
public class ProductNavigateTest extends ServerTest {

    /**
     * Builds a bare Product holding only the four fields these cases vary; every other field keeps
     * its default.
     */
    private static Product product(int id, int itemType, String source, String numberId) {
        Product product = new Product();
        product.setId(id);
        product.setItemType(itemType);
        product.setSourceFrom(source);
        product.setNumberId(numberId);
        return product;
    }

    @Test
    public void openAProductFromATag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Item type 1 with source "tmall" is expected to put number id 5550001 after "id=" in the
        // item page address.
        ProductNavigateHelper.productNavigate(activity, product(31, 1, "tmall", "5550001"), null);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://detail.tmall.com/item.htm?id=5550001", shop.getDataString());

        // The five-argument form also passes a title and a link; the empty number id still leads
        // to the material screen.
        ProductNavigateHelper.productNavigate(activity, product(32, 2, "jia", ""), null, "瓷砖", "http://m.example/tile/32");
        Intent material = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), material.getComponent().getClassName());
        assertEquals("瓷砖", material.getStringExtra("materialTitle"));

        // Two opens should give two browse records, and the first body names product 31, so the
        // records follow the order of the calls.
        assertTrue(waitFor(() -> server.requests("gallery.example/v1.2.4/product/browse/add").size() == 2));
        assertEquals("31", JSON.parseObject(server.requests("gallery.example/v1.2.4/product/browse/add").get(0).body)
                .getString("product_id"));
    }
}
