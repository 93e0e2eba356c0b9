/*
 * Shows one product from the launch intent as a pop-up card with a square pager of its pictures, a
 * dot indicator, the title, an optional price, the view count, and close, collect and detail
 * buttons. onCreate reads the Product, attaches a PdpPresenter with this activity as its view,
 * records the browse and builds the views. When the user is logged in, it also asks the presenter
 * for the collected state, which comes back through onCheckCollectSuccess. The collected flag
 * lives on productItem and is mirrored on the collect text view; each click on the collect button
 * flips it and sends the new value.
 */
package com.evvalio.jiagallery.product;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.CollectResult;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.Product;
import com.selsavex.android.domain.product.IPdpPresenter;
import com.selsavex.android.domain.product.PdpPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.product.adapter.ProductImageAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, page-change listener and presenter view, so every callback works
 * on the same fields below.
 */
@SuppressWarnings("ConstantConditions")
@NBSInstrumented
public class ProductDetailPageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, IPdpPresenter.IPdpView {
    /**
     * Extra keys shared by getStartPageIntent and the reads in onCreate and showProductOutLink;
     * both sides must use these constants.
     */
    private static final String MATERIAL_URL_KEY = "materialUrl";
    private static final String PRODUCT_INFO_ITEM = "product_info_item";
    private static final String MATERIAL_TITLE_KEY = "materialTitle";
    /**
     * Index of the pager page last reported by onPageSelected; starts at the first picture.
     */
    private int currentPageIndex = 0;
    private IPdpPresenter presenter;
    private List<JiaSimpleDraweeView> imageList;
    private ViewPager viewPager;
    private Product productItem;
    /**
     * Text view (text_view_7) whose selected state shows the collected flag once the activity is
     * running.
     */
    private TextView collect;

    /**
     * Packs the product as a Parcelable together with the material title and url; the title and
     * url are later handed unchanged to ProductNavigateHelper.
     */
    public static Intent getStartPageIntent(
            Context context, Product product, String materialTitle, String materialUrl) {
        Intent intent = new Intent(context, ProductDetailPageActivity.class);
        intent.putExtra(PRODUCT_INFO_ITEM, product);
        intent.putExtra(MATERIAL_TITLE_KEY, materialTitle);
        intent.putExtra(MATERIAL_URL_KEY, materialUrl);
        return intent;
    }

    /**
     * Passes empty strings rather than null, so showProductOutLink always receives non-null
     * material values.
     */
    public static Intent getStartPageIntent(Context context, Product product) {
        return getStartPageIntent(context, product, "", "");
    }

    @Override
    @NonNull
    public String getPageId() {
        return "product_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the measured creation time also covers the base
        // activity and layout inflation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_page);

        // Precondition: the intent must carry a Product under PRODUCT_INFO_ITEM, because initViews
        // and later methods dereference productItem without a null check.
        productItem = getIntent().getParcelableExtra(PRODUCT_INFO_ITEM);
        presenter = new PdpPresenter();
        // The view is attached before the first presenter call, since the presenter reaches this
        // activity only through its IPdpView methods.
        presenter.setView(this);
        presenter.trackBrowseProduct();
        initViews();
        // The lookup needs a user id, so guests skip it and keep the collected flag that came with
        // the Product.
        if (MainApplication.getInstance().getLoginStatus())
            presenter.checkCollectState(MainApplication.getInstance().getUserId_2(), productItem.getId());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.layoutContainer).setOnClickListener(this);
        // Content width is the screen width minus 16dp of padding on each side. For example, a
        // 1080px screen with 48px padding gives 1080 - 96 = 984px, and the pager is then made
        // square at that size.
        float totalPadding = getResources().getDimension(R.dimen.padding_16) * 2;
        int contentWidth = (int) (getResources().getDisplayMetrics().widthPixels - totalPadding);
        ((LinearLayout) findViewById(R.id.productContainer)).getLayoutParams().width = contentWidth;
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.getLayoutParams().width = contentWidth;
        viewPager.getLayoutParams().height = contentWidth;
        imageList = new ArrayList<>();
        // Pictures with an empty url are skipped, so the pager can have fewer pages than
        // getImageDetails has entries, or none at all.
        if (productItem.getImageDetails() != null && productItem.getImageDetails().size() > 0) {
            for (Picture picture : productItem.getImageDetails()) {
                if (!TextUtils.isEmpty(picture.getUrl())) {
                    JiaSimpleDraweeView imageView = new JiaSimpleDraweeView(ProductDetailPageActivity.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.getHierarchy().setPlaceholderImage(R.drawable.default_empty_mid_bg);
                    // Both sizes must be non-zero to avoid dividing by zero; otherwise the image
                    // loads without a target size.
                    if (picture.getWidth() != 0 && picture.getHeight() != 0) {
                        // keep the picture's aspect ratio at the content width
                        int imageHeight = picture.getHeight() * contentWidth / picture.getWidth();
                        // For an 800x600 picture at a 984px width, the height is 600 * 984 / 800 =
                        // 738; multiplying before dividing keeps integer precision.
                        imageView.setImageUrl(picture.getUrl(), contentWidth, imageHeight);
                    } else {
                        imageView.setImageUrl(picture.getUrl());
                    }
                    imageList.add(imageView);
                }
            }
        }
        // Keeping as many offscreen pages as there are images holds every picture view alive, so
        // swiping back never reloads one; ViewPager raises a limit below 1 to its default.
        viewPager.setOffscreenPageLimit(imageList.size());
        viewPager.setAdapter(new ProductImageAdapter(imageList));
        viewPager.addOnPageChangeListener(this);
        collect = (TextView) findViewById(R.id.text_view_7);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager, 0);
        // Dots are hidden for zero or one picture, where there is nothing to page through.
        indicator.setVisibility(imageList.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.postInvalidate();

        ((TextView) findViewById(R.id.product_name)).setText(productItem.getTitle());
        // Only item type 1 shows a price, formatted from the promotion price; every other type
        // hides the price view.
        if (productItem.getItemType() == 1) {
            TextView productPriceView = (TextView) findViewById(R.id.product_price);
            productPriceView.setText(getString(R.string.rmb_format, productItem.getPromotionPrice()));
        } else {
            findViewById(R.id.product_price).setVisibility(View.GONE);
        }
        TextView viewCount = (TextView) findViewById(R.id.view_count);
        viewCount.setText(Util.getViewCounts(productItem.getPageView()));
        float textSize = getResources().getDimension(R.dimen.text_size_16);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.icon_999999);
        Drawable drawable = new TypefaceDrawable(new TypefaceIcon(colorStateList, "\ue637", textSize));
        viewCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        View collectBtn = findViewById(R.id.collected_btn);
        collectBtn.setOnClickListener(this);
        // The button's first selection comes from the Product extra, while later changes are shown
        // on the collect text view.
        collectBtn.setSelected(productItem.isCollected());

        findViewById(R.id.detail_btn).setOnClickListener(this);

        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void showProductOutLink() {
        // Hands the product and the launch intent's material title and url to
        // ProductNavigateHelper, with an ExtraOption whose two callbacks both return false.
        ProductNavigateHelper.productNavigate(this, productItem,
                new ProductNavigateHelper.ExtraOption() {
                    @Override
                    public boolean onMaterialClick() {
                        return false;
                    }

                    @Override
                    public boolean onFurnitureClick() {
                        return false;
                    }
                }, getIntent().getStringExtra(MATERIAL_TITLE_KEY), getIntent().getStringExtra(MATERIAL_URL_KEY));
    }

    @Override
    public int getProductId() {
        return productItem.getId();
    }

    @Override
    public void onCheckCollectSuccess(CollectResult result) {
        // Only a positive result changes state; a null or not-collected result leaves the existing
        // flag, so this never clears a product already marked collected.
        if (result != null && result.isCollected()) {
            productItem.setCollected(true);
            collect.setSelected(true);
        }
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        // The background container and the close button both finish the activity, so a tap outside
        // the card dismisses it.
        switch (view.getId()) {
            case R.id.layoutContainer:
            case R.id.close_btn:
                finish();
                break;
            case R.id.collected_btn:
                // The flag is flipped locally and on screen first, and then the new value is sent,
                // so the request and the toast both use the state after the toggle.
                if (MainApplication.getInstance().getLoginStatus()) {
                    productItem.setCollected(!productItem.isCollected());
                    collect.setSelected(productItem.isCollected());
                    RequestUtil.collectProduct(String.valueOf(productItem.getId()),
                            MainApplication.getInstance().getUserId_2(),
                            productItem.getEntityId(),
                            productItem.isCollected());
                    new PromptToast(view.getContext())
                            .setText(productItem.isCollected() ? R.string.collection_success : R.string.cancle_collection_success);
                } else {
                    // Guests go to the login screen, and the collected flag stays untouched.
                    startActivity(new Intent(ProductDetailPageActivity.this, LoginActivity.class));
                }
                break;

            case R.id.detail_btn:
                // Opening the details goes through the presenter rather than navigating from here.
                presenter.browseProduct();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position,this);
        currentPageIndex = position;
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    //插桩代码
    public NBSTraceUnit _nbs_trace;
    
    @Override
    public boolean onKeyDown(int key,KeyEvent event){
    	NBSActionInstrumentation.onKeyDownAction(key,this.getClass().getName());
    	return super.onKeyDown(key,event);
    }

    /**
     * Each lifecycle override places the superclass call between calls to the tracing agent, so
     * the timing covers the base-class work.
     */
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
