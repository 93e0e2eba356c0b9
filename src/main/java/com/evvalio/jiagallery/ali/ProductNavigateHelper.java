/*
 * Routes a tap on a product to its detail screen by item type, first recording a browse count
 * unless the caller is already the product detail page. An optional ExtraOption can take over
 * furniture or material clicks: when its callback returns true, no navigation happens.
 */
package com.evvalio.jiagallery.ali;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selsavex.android.data.entity.Product;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.product.MaterialDetailActivity;
import com.evvalio.jiagallery.product.ProductDetailPageActivity;

public class ProductNavigateHelper {

    /**
     * Called before navigation; returning true means the caller handled the click, so
     * productNavigate stops there.
     */
    public interface ExtraOption {
        boolean onFurnitureClick();

        boolean onMaterialClick();
    }

    public static void productNavigate(Activity activity, Product product, ExtraOption extraOption, String... args) {
        if (product == null) return;
        if(!(activity instanceof ProductDetailPageActivity)) {
            RequestUtil.addProductBrowseCount(product.getId());
        }
        switch (product.getItemType()) {
            case 1: {
                // A null extraOption means the click is always handled here; otherwise it is
                // handled only when the callback returns false.
                boolean canHandle = extraOption == null ? true : !extraOption.onFurnitureClick();
                if (!canHandle) return;
                if (TextUtils.isEmpty(product.getSourceFrom())) return;
                // Only the two recognised source values open a detail page, each with its own
                // scheme argument; any other source is ignored.
                switch (product.getSourceFrom()) {
                    case "taobao":
                        BaiChuanManger.getInstance().showItemDetailPage(product.getNumberId(), activity, null, "taobao_scheme");
                        break;
                    case "tmall":
                        BaiChuanManger.getInstance().showItemDetailPage(product.getNumberId(), activity, null, "tmall_scheme");
                        break;
                    default:
                        break;
                }
                break;
            }
            case 2: {
                boolean canHandle = extraOption == null ? true : !extraOption.onMaterialClick();
                if (!canHandle) return;
                if (TextUtils.isEmpty(product.getSourceFrom()))
                    return;
                // args must carry at least two strings, passed on as the last two arguments of
                // getStartIntent; with fewer, no screen opens.
                if (args.length >= 2) {
                    Intent intent = MaterialDetailActivity.getStartIntent(activity, product, args[0], args[1]);
                    activity.startActivity(intent);
                }
                break;
            }
            default:
                // Any other item type throws, after the browse count above has already been
                // recorded.
                throw new IllegalArgumentException("product type must be one of Product.FURNITURE_ITEM_TYPE or Product.MATERIAL_ITEM_TYPE");
        }
    }
}
