/*
 * RecyclerView adapter that maps each product's item type to a row view type and binds product
 * rows, leaving the progress footer to the base progress adapter. Each holder creates its
 * product-click and collect-click listeners once and retargets them to the current product on
 * every bind, so a recycled row acts on whatever it now shows. The material title and link given
 * at construction pass from adapter to holder to click listener and finally into product
 * navigation. Collecting changes the Product in place before the request is sent, so a rebind
 * shows the new state.
 */
package com.evvalio.jiagallery.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class ProductListAdapter extends BaseProgressAdapter<Product> {

  /**
   * View type codes for the two product kinds; the footer uses 15001, so all three differ.
   */
  protected static final int PRODUCT_ITEM_TYPE_1 = 15002;
  protected static final int PRODUCT_ITEM_TYPE_2 = 15003;

  protected final String materialTitle; //材料名
  protected final String materialUrl; //材料链接

  public ProductListAdapter(Context context, String materialTitle, String materialUrl) {
    super(context);
    this.materialTitle = materialTitle;
    this.materialUrl = materialUrl;
  }

  @Override
  public int getItemViewType(int position) {
    // Positions past the end of the data are the footer row appended by the progress adapter.
    if (position >= mList.size()) {
      // progress footer item
      return 15001;
    }
    // itemType 1 maps to 15002 and 2 to 15003; any other value falls back to the base view type.
    switch (mList.get(position).getItemType()) {
      case 1:
        return PRODUCT_ITEM_TYPE_1;
      case 2:
        return PRODUCT_ITEM_TYPE_2;
    }
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case PRODUCT_ITEM_TYPE_1:
        return new FurnitureViewHolder(
            mInflater.inflate(R.layout.layout_product_item_1, parent, false), materialTitle,
            materialUrl);
      case PRODUCT_ITEM_TYPE_2:
        return new ProductViewHolder(
            mInflater.inflate(R.layout.layout_product_item_2, parent, false), materialTitle,
            materialUrl);
    }
    return super.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Rows inside the list are cast to ProductViewHolder and bound by the holder itself; footer
    // positions and a null holder go to the base adapter.
    if (position < mList.size() && holder != null) {
      ProductViewHolder productViewHolder = (ProductViewHolder) holder;
      productViewHolder.onBindViewHolder(mList.get(position), position);
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  /**
   * Binds image, title, optional view count and collect state, and owns the two click listeners
   * for its row.
   */
  static class ProductViewHolder extends RecyclerView.ViewHolder {

    JiaSimpleDraweeView rowImage; //左图
    TextView productName; //名称
    TextView viewCount; //浏览数
    ImageView collectedIcon; //收藏


    OnCollectClickListener collectClickListener;
    ProductClickListener productClickListener;

    protected Context context;

    private int imageWidth;

    private final String materialTitle; //材料名
    private final String materialUrl; //材料链接

    public ProductViewHolder(View view, String materialTitle, String materialUrl) {
      super(view);
      context = view.getContext();
      // 109.33dp converted to pixels and truncated; at a density of 3.0 this is 327.99, stored as
      // 327, and is used as both width and height of the requested image.
      imageWidth = (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109.33f, context.getResources()
              .getDisplayMetrics());
      this.materialTitle = materialTitle;
      this.materialUrl = materialUrl;
      rowImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
      productName = (TextView) view.findViewById(R.id.title);
      viewCount = (TextView) view.findViewById(R.id.view_count);
      // Some layouts have no view_count view, so the count text and icon are skipped when it is
      // absent.
      if (viewCount != null) {
        // getViewCountDrawable may be overridden by subclasses and is called here during
        // construction.
        viewCount.setCompoundDrawablesWithIntrinsicBounds(getViewCountDrawable(), null, null, null);
      }
      collectedIcon = (ImageView) view.findViewById(R.id.btn_collect);
      collectClickListener = new OnCollectClickListener();
      collectedIcon.setOnClickListener(collectClickListener);
      // One listener per holder, kept for its lifetime; the product is supplied later by each
      // bind.
      productClickListener = new ProductClickListener(this.materialTitle, this.materialUrl);
      view.setOnClickListener(productClickListener);
    }

    public Drawable getViewCountDrawable() {
      return new TypefaceDrawable(new TypefaceIcon(
          itemView.getResources().getColorStateList(R.color.icon_999999),
          "\ue637",
          itemView.getResources().getDimension(R.dimen.text_size_14)));
    }

    /**
     * Also retargets both listeners to this product, so clicks always refer to the latest bound
     * row.
     */
    public void onBindViewHolder(Product data, int position) {
      rowImage.setImageUrl(data.getItemImageUrl(), imageWidth, imageWidth);
      productName.setText(data.getTitle());
      if (viewCount != null) {
        viewCount.setText(Util.getViewCounts(data.getPageView()));
      }
      collectedIcon.setSelected(data.isCollected());
      collectClickListener.setProduct(data);
      productClickListener.setProduct(data);
    }
  }

  /**
   * Product holder that also shows a price, found by the price id in the inflated layout.
   */
  static class FurnitureViewHolder extends ProductViewHolder {

    TextView price; //价格

    public FurnitureViewHolder(View view, String materialTitle, String materialUrl) {
      super(view, materialTitle, materialUrl);
      price = (TextView) view.findViewById(R.id.price);
    }

    @Override
    public void onBindViewHolder(Product data, int position) {
      super.onBindViewHolder(data, position);
      // The promotion price is inserted into the rmb_format string resource.
      price.setText(context.getString(R.string.rmb_format, data.getPromotionPrice()));
    }
  }


  /**
   * Opens a product with the material title and link captured when the holder was built.
   */
  @NBSInstrumented
  static class ProductClickListener implements View.OnClickListener {

    private final String materialTitle; //材料名
    private final String materialUrl; //材料链接

    ProductClickListener(String materialTitle, String materialUrl) {
      this.materialTitle = materialTitle;
      this.materialUrl = materialUrl;
    }

    public void setProduct(Product product) {
      this.product = product;
    }

    private Product product;

    @Override
    public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      // Before the first bind no product is set, so the click does nothing beyond the
      // instrumentation exit call.
      if (product == null) {
        NBSActionInstrumentation.onClickEventExit();
        return;
      }

      // The view's context is cast to Activity, so the list must be hosted directly in an
      // activity.
      ProductNavigateHelper.productNavigate((Activity) v.getContext(), product, null, materialTitle, materialUrl);
      NBSActionInstrumentation.onClickEventExit();
    }
  }

  /**
   * Toggles the bound product's collected state and reports the change to the server.
   */
  @NBSInstrumented
  static class OnCollectClickListener implements View.OnClickListener {

    public void setProduct(Product product) {
      this.product = product;
    }

    private Product product;

    @Override
    public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      if (product == null) {
        NBSActionInstrumentation.onClickEventExit();
        return;
      }
      // A logged-out user is sent to the login screen and the collected state is left unchanged.
      if (!MainApplication.getInstance().getLoginStatus()) {
        view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
        NBSActionInstrumentation.onClickEventExit();
        return;
      }
      // The local flag flips first so the icon, the request and the toast all use the new value;
      // true means collected, false means removed.
      product.setCollected(!product.isCollected());
      view.setSelected(product.isCollected());
      RequestUtil.collectProduct(String.valueOf(product.getId()),
          MainApplication.getInstance().getUserId_2(), product.getEntityId(), product
              .isCollected());
      new PromptToast(view.getContext())
          .setText(
              product.isCollected() ? R.string.collection_success : R.string.cancle_collection_success);
      NBSActionInstrumentation.onClickEventExit();
    }
  }
}
