/*
 * Tests three product screens against stubbed endpoints, with user 7 saved before each test. The
 * furniture card loads its collect status, collects the product and opens the shop link by number
 * id. The material screen shows its brand and size lines, collects and opens the package page. It
 * also copes with a product that lacks most fields. The case list and the all-products grid put
 * the case id in the path and the user id in the query. A material row in the list opens the
 * material screen.
 */
package com.evvalio.jiagallery.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ServerTest;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.data.entity.Product;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evvalio.jiagallery.designcase.Views.assertShown;
import static com.evvalio.jiagallery.designcase.Views.rowWithText;
import static com.evvalio.jiagallery.designcase.Views.started;
import static com.evvalio.jiagallery.designcase.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34–36: a furniture product card, a material product, the products of a case. */
public class ProductTest extends ServerTest {

    /**
     * Host for the collect-status and collect calls.
     */
    static final String GALLERY = "gallery.example/v1.2.4";
    /**
     * Host for the hybrid product list and grid calls.
     */
    static final String WAP = "wap.example/v1.2.4";

    /**
     * Saves user 7, whose id appears as ownerId and userId in the list queries.
     */
    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.user_id = "7";
        user.nickname = "小周";
        MainApplication.getInstance().saveUserInfo(user);
    }

    /**
     * Reads the text of the newest toast from the text view in its custom layout. It throws if no
     * toast was shown or the view is absent.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void furnitureProductCard() throws Exception {
        server.answer("POST", GALLERY + "/product/collect/status", "{\"status\":\"success\",\"is_collected\":false,\"collection_count\":3}");
        server.answer("POST", GALLERY + "/product/collect", "{\"status\":\"success\"}");
        // The product is parsed from JSON rather than fetched: id 81, entity_id 11, price 1999,
        // item_type 1 and number_id 5566.
        Product product = JSON.parseObject("{\"id\":81,\"entity_id\":\"11\",\"title\":\"实木餐桌\",\"promotion_price\":\"1999\",\"page_view\":120,"
                + "\"item_type\":1,\"source_from\":\"taobao\",\"number_id\":\"5566\",\"image_details\":[{\"url\":\"http://img.example/81.jpg\",\"width\":400,\"height\":400}]}", Product.class);
        ProductDetailPageActivity activity = Robolectric.buildActivity(ProductDetailPageActivity.class,
                ProductDetailPageActivity.getStartPageIntent(RuntimeEnvironment.getApplication(), product)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).contains("实木餐桌"));
        // The promotion price 1999 must show with a yen sign in front.
        assertTrue(texts(root).contains("¥1999"));
        assertTrue(waitFor(() -> server.requests(GALLERY + "/product/collect/status").size() == 1));
        // The status request must carry the product's id 81, not its entity_id 11.
        assertEquals(81, JSON.parseObject(server.requests(GALLERY + "/product/collect/status").get(0).body).getIntValue("product_id"));

        activity.findViewById(R.id.collected_btn).performClick();
        // The toast and the selected state are checked right after the click; only the collect
        // request itself is waited for.
        assertEquals("收藏成功", toastText());
        assertTrue(activity.findViewById(R.id.text_view_7).isSelected());
        assertTrue(waitFor(() -> server.requests(GALLERY + "/product/collect").size() == 1));
        assertEquals("81", JSON.parseObject(server.requests(GALLERY + "/product/collect").get(0).body).getString("product_id"));

        activity.findViewById(R.id.detail_btn).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        // The detail button starts an ACTION_VIEW intent whose data ends with the number id 5566.
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().endsWith("5566"));
    }

    @Test
    public void materialProduct() throws Exception {
        server.answer("POST", GALLERY + "/product/collect", "{\"status\":\"success\"}");
        // Item type 2 with a product_info block holding a characteristic, a brand and a size.
        Product product = JSON.parseObject("{\"id\":82,\"entity_id\":\"11\",\"title\":\"仿古地砖\",\"item_type\":2,\"source_from\":\"jia\","
                + "\"product_info\":{\"characteristic\":\"耐磨防滑\",\"brand\":\"某陶瓷\",\"size\":\"600x600\"}}", Product.class);
        MaterialDetailActivity activity = Robolectric.buildActivity(MaterialDetailActivity.class, MaterialDetailActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), product, "主材套餐", "http://h5.example/package")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).contains("仿古地砖"));
        assertTrue(texts(root).contains("耐磨防滑"));
        // Brand and size share one text, each with its label, joined by a newline.
        assertTrue(texts(root).contains("品牌：某陶瓷\n尺寸：600x600"));

        activity.findViewById(R.id.btn_collect).performClick();
        assertEquals("收藏成功", toastText());
        assertTrue(waitFor(() -> server.requests(GALLERY + "/product/collect").size() == 1));
        assertEquals("82", JSON.parseObject(server.requests(GALLERY + "/product/collect").get(0).body).getString("product_id"));

        // The bottom button opens OutLinkActivity. The package URL given to getStartIntent is
        // searched for in the extras' string form.
        activity.findViewById(R.id.bottom_button).performClick();
        Intent page = started(activity, com.evvalio.jiagallery.outlink.OutLinkActivity.class);
        assertTrue(page.getExtras().toString().contains("http://h5.example/package"));

        // A second product has only id, title, item type and brand, with an empty title and URL
        // for the package. It must still show its title and brand line.
        Product plain = JSON.parseObject("{\"id\":84,\"title\":\"哑光墙砖\",\"item_type\":2,\"product_info\":{\"brand\":\"某陶瓷\"}}", Product.class);
        View plainRoot = Robolectric.buildActivity(MaterialDetailActivity.class, MaterialDetailActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), plain, "", "")).setup().get().getWindow().getDecorView();
        assertTrue(texts(plainRoot).toString(), texts(plainRoot).contains("哑光墙砖") && texts(plainRoot).contains("品牌：某陶瓷"));
    }

    @Test
    public void aCasesProducts() throws Exception {
        // A GET stub; the case id 11 is part of the path.
        server.answer("GET", WAP + "/hybrid/product/search/case/11", "{\"status\":\"success\",\"productList\":["
                + "{\"id\":82,\"title\":\"仿古地砖\",\"item_type\":2,\"source_from\":\"jia\"},"
                + "{\"id\":83,\"title\":\"布艺沙发\",\"item_type\":1,\"source_from\":\"tmall\",\"number_id\":\"7788\",\"promotion_price\":\"2999\"}]}");
        ProductListPageActivity activity = Robolectric.buildActivity(ProductListPageActivity.class, ProductListPageActivity.getStartPageIntent(
                RuntimeEnvironment.getApplication(), BaseProductListPageActivity.KeyType.Case, 11, 2, "主材套餐", "http://h5.example/package")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The header 共2件商品 must count the two returned entries.
        assertShown(root, waitFor(() -> texts(root).contains("共2件商品") && texts(root).contains("布艺沙发")));
        // The query must match exactly, including the parameter order: infoKey, then ownerId.
        assertEquals("infoKey=2&ownerId=7", server.requests(WAP + "/hybrid/product/search/case/11").get(0).query);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Tapping the material row, item_type 2, opens MaterialDetailActivity with the title that
        // was passed to the list.
        rowWithText(list, "仿古地砖").performClick();
        Intent material = started(activity, MaterialDetailActivity.class);
        assertEquals("主材套餐", material.getStringExtra("materialTitle"));

        server.answer("GET", WAP + "/hybrid/design-case/all-product/11", "{\"status\":\"success\",\"productList\":["
                + "{\"id\":82,\"title\":\"仿古地砖\",\"item_type\":2,\"source_from\":\"jia\"},{\"id\":83,\"title\":\"布艺沙发\",\"item_type\":1}]}");
        ProductGridPageActivity grid = Robolectric.buildActivity(ProductGridPageActivity.class, ProductGridPageActivity.getStartPageIntent(
                RuntimeEnvironment.getApplication(), 11, "", "")).setup().get();
        View gridRoot = grid.getWindow().getDecorView();
        // The grid must show the 全部商品 heading and the returned titles.
        assertShown(gridRoot, waitFor(() -> texts(gridRoot).contains("全部商品") && texts(gridRoot).contains("布艺沙发")));
        assertEquals("userId=7", server.requests(WAP + "/hybrid/design-case/all-product/11").get(0).query);
    }
}
