/*
 * Shows one product passed in through the intent: a square, screen-wide image pager, its name,
 * characteristic text, a block of labelled attributes, a collect toggle and an optional bottom
 * link button. getStartIntent packs the product as a parcelable with the material title and URL;
 * onCreate reads them back and fills the views, stopping early with layout defaults when no
 * product is present. The collect listener flips the product's collected flag, sends it through
 * RequestUtil, and updates the button and a toast. ProductImageAdapter creates one image view per
 * picture, sizing each request to keep the picture's aspect ratio at screen width.
 */
package com.evvalio.jiagallery.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.strategy.ProductInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.outlink.OutLinkActivity;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.pull.PullToRefreshScrollView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

@NBSInstrumented
public class MaterialDetailActivity extends BaseActivity {

    /**
     * MATERIAL_TITLE_KEY and MATERIAL_URL_KEY hold the same strings as on the list page, so both
     * screens use the same extra names.
     */
    static final String PRODUCT_KEY = "product";
    static final String MATERIAL_TITLE_KEY = "materialTitle";
    static final String MATERIAL_URL_KEY = "materialUrl";

    public NBSTraceUnit _nbs_trace;

    private Product product;

    private String materialTitle;
    private String materialUrl;
    /**
     * The product must be Parcelable to be put here; onCreate reads it back with
     * getParcelableExtra under the same key.
     */
    public static Intent getStartIntent(Context context, Product product, String materialTitle, String materialUrl) {
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        intent.putExtra(PRODUCT_KEY, product);
        intent.putExtra(MATERIAL_TITLE_KEY, materialTitle);
        intent.putExtra(MATERIAL_URL_KEY, materialUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_material_detail);
        // Listeners are attached before the product check, so back works on an empty page and
        // collect returns early when the product is null.
        findViewById(R.id.ibtn_left).setOnClickListener(closeClickListener);
        View collectBtn = findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(collectClickListener);

        PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
        // Refresh and load-more are both disabled, so the content only scrolls.
        pullToRefreshScrollView.setRefreshEnable(false);
        pullToRefreshScrollView.setLoadMoreEnable(false);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Makes the pager a square as wide as the screen, e.g. 1080 by 1080 pixels on a
        // 1080-pixel-wide display.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = layoutParams.width;
        viewPager.setLayoutParams(layoutParams);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        TextView productName = (TextView) findViewById(R.id.product_name);
        TextView productIntroduction = (TextView) findViewById(R.id.product_introduction);
        TextView productInformation = (TextView) findViewById(R.id.product_information);
        Button button = (Button) findViewById(R.id.bottom_button);
        product = getIntent().getParcelableExtra(PRODUCT_KEY);
        materialTitle = getIntent().getStringExtra(MATERIAL_TITLE_KEY);
        materialUrl = getIntent().getStringExtra(MATERIAL_URL_KEY);
        // Without a product, the creation end call still runs before returning so the tracing
        // started above is closed, and the views keep their layout defaults.
        if (product == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        collectBtn.setSelected(product.isCollected());
        // If getImageDetails returns null, the adapter reports zero pages.
        ProductImageAdapter adapter = new ProductImageAdapter(product.getImageDetails());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The dot indicator appears only with two or more images.
        indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);

        productName.setText(product.getTitle());

        ProductInfo productInfo = product.getProductInfo();
        // With no ProductInfo, both the introduction and the attribute text are left as laid out.
        if (productInfo != null) {
            // An empty characteristic hides the introduction's parent view, not just the text, so
            // its surrounding container disappears too.
            if (!TextUtils.isEmpty(productInfo.getCharacteristic())) {
                productIntroduction.setText(productInfo.getCharacteristic());
            } else {
                ((View) productIntroduction.getParent()).setVisibility(View.GONE);
            }
            // Each non-empty attribute adds a line of label, value and newline in a fixed order:
            // brand, size, unit, model, habitat.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(productInfo.getBrand())) {
                stringBuilder.append("品牌：").append(productInfo.getBrand()).append("\n");
            }
            if (!TextUtils.isEmpty(productInfo.getSize())) {
                stringBuilder.append("尺寸：").append(productInfo.getSize()).append("\n");
            }

            if (!TextUtils.isEmpty(productInfo.getUnit())) {
                stringBuilder.append("单位：").append(productInfo.getUnit()).append("\n");
            }
            if (!TextUtils.isEmpty(productInfo.getModel())) {
                stringBuilder.append("型号：").append(productInfo.getModel()).append("\n");
            }
            if (!TextUtils.isEmpty(productInfo.getHabitat())) {
                stringBuilder.append("产地：").append(productInfo.getHabitat()).append("\n");
            }
            if (!TextUtils.isEmpty(stringBuilder)) {
                // Drops the trailing newline; for example, with only a brand the text ends at the
                // brand value instead of an empty last line. With no attributes the view is
                // hidden.
                productInformation.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
            } else {
                productInformation.setVisibility(View.GONE);
            }
        }

        // As on the list page, the link button needs both material title and URL to be shown.
        if(!TextUtils.isEmpty(materialTitle) && !TextUtils.isEmpty(materialUrl)){
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(productPackageClickListener);
        }else{
            button.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MaterialDetailActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click on an empty page does nothing but close the instrumentation pair.
            if (product == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The flag is flipped first so the request, the button's selected state and the toast
            // all use the new value; e.g. a collected product sends false and shows the cancel
            // message.
            product.setCollected(!product.isCollected());
            RequestUtil.collectProduct(String.valueOf(product.getId()), app.getUserId_2(),
                    product.getEntityId(), product.isCollected());
            v.setSelected(product.isCollected());
            new PromptToast(v.getContext()).setText(product.isCollected() ? R.string.collection_success : R.string.cancle_collection_success);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener productPackageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = OutLinkActivity.getStartIntent(v.getContext(), materialTitle, materialUrl);
            MaterialDetailActivity.this.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Static nested adapter, so it holds no reference to the activity; each page object is the
     * image view itself, which isViewFromObject compares by identity.
     */
    static class ProductImageAdapter extends PagerAdapter {

        private List<Picture> imageList;

        public ProductImageAdapter(List<Picture> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view instantiateItem returned, since the page object is that view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Picture image = imageList.get(position);
            JiaSimpleDraweeView imageView = new JiaSimpleDraweeView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The placeholder shows until the image loads.
            imageView.getHierarchy().setPlaceholderImage(R.drawable.default_empty_mid_bg);
            DisplayMetrics dm = container.getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Both sizes must be non-zero to avoid dividing by zero; e.g. an 800 by 600 picture on
            // a 1080-pixel-wide screen requests 1080 by 810. The long multiply keeps height times
            // width from overflowing int. Otherwise only the URL is passed.
            if (image.getWidth() != 0 && image.getHeight() != 0) {
                // scale the height to keep the image's aspect ratio at screen width
                int height = (int) ((long) image.getHeight() * width / image.getWidth());
                imageView.setImageUrl(image.getUrl(), width, height);
            } else {
                imageView.setImageUrl(image.getUrl());
            }
            // The view is added to the container and returned, matching what destroyItem later
            // removes.
            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the grid page, the key and lifecycle overrides bracket the super calls with
        // instrumentation calls named by class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
