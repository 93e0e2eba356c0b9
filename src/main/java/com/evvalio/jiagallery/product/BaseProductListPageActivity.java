/*
 * Shows a list of products for one entity, with the list layout, adapter and title text supplied
 * by subclasses. onCreate reads the entity type, id, info key and optional material title and URL
 * from the launching intent, builds the views, then creates a PlpPresenter with this activity as
 * its view and requests the product list. When a non-empty result arrives, setPlpResult appends
 * the products to the list the adapter holds and updates the title. A bottom link button appears
 * only when both material title and URL are non-empty.
 */
package com.evvalio.jiagallery.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.product.ProductListResult;
import com.selsavex.android.domain.product.IPlpPresenter;
import com.selsavex.android.domain.product.PlpPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.outlink.OutLinkActivity;
import com.evvalio.jiagallery.product.adapter.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseProductListPageActivity extends BaseActivity implements IPlpPresenter.IPlpView, View.OnClickListener {

    /**
     * Intent extra keys; subclass start intents must use these same keys for onCreate to find the
     * values.
     */
    protected static final String KEY_TYPE = "key_type";
    protected static final String ENTITY_ID = "entity_id";
    protected static final String INFO_KEY = "info_key";

    static final String MATERIAL_TITLE_KEY = "materialTitle";
    static final String MATERIAL_URL_KEY = "materialUrl";

    private List<Product> productList;
    protected ProductListAdapter adapter;
    private KeyType entityType;
    private int entityId;
    private int infoKey;
    private String materialTitle;
    private String materialUrl;
    private PlpPresenter presenter;

    private TextView title;

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }


    /**
     * Only attached when both material title and URL are non-empty, so the link page always
     * receives both.
     */
    private View.OnClickListener productPackageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = OutLinkActivity.getStartIntent(v.getContext(), materialTitle, materialUrl);
            BaseProductListPageActivity.this.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Entity kinds travel in the intent as a serializable enum; toString gives the lowercase word
     * returned by getEntityType, so Inspiration yields "picture".
     */
    public enum KeyType {
        Article("article"),
        Case("case"),
        Inspiration("picture");
        private final String type;

        KeyType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_page);
        // Extras are read before initViews, which needs the material title and URL; a missing id
        // or info key becomes -1.
        entityType = (KeyType) getIntent().getSerializableExtra(KEY_TYPE);
        entityId = getIntent().getIntExtra(ENTITY_ID, -1);
        infoKey = getIntent().getIntExtra(INFO_KEY, -1);
        materialTitle = getIntent().getStringExtra(MATERIAL_TITLE_KEY);
        materialUrl = getIntent().getStringExtra(MATERIAL_URL_KEY);
        initViews();

        // Created only after the views exist, since setPlpResult writes to the title, list and
        // adapter.
        presenter = new PlpPresenter();
        presenter.setView(this);
        presenter.getProductList();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        // The adapter gets this same list, so setPlpResult fills it in place and then only
        // notifies the adapter.
        productList = new ArrayList<>();
        initAdapter(materialTitle, materialUrl);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        setRecyclerViewPadding(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(adapter);
        adapter.setList(productList);

        Button button = (Button) findViewById(R.id.bottom_button);
        if (!TextUtils.isEmpty(materialTitle) && !TextUtils.isEmpty(materialUrl)) {
            button.setVisibility(View.VISIBLE);
            button.setText(materialTitle);
            button.setOnClickListener(productPackageClickListener);
        } else {
            button.setVisibility(View.GONE);
        }
    }


    /**
     * Runs before the RecyclerView is configured and must assign the adapter field, which is used
     * right after.
     */
    protected abstract void initAdapter(String title,String URL);

    protected abstract CharSequence getShowTitle(int count);

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * No padding by default.
     */
    protected void setRecyclerViewPadding(RecyclerView recyclerView) {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back button is handled, and it closes the page.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public String getEntityType() {
        return entityType.toString();
    }

    @Override
    public int getInfoKey() {
        return infoKey;
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void setPlpResult(ProductListResult result) {
        // A null or empty result changes nothing; otherwise products are appended, so a later
        // result adds to earlier ones rather than replacing them.
        if (result.getProductList() != null && result.getProductList().size() > 0) {
            title.setText(getShowTitle(result.getProductList().size()));
            productList.addAll(result.getProductList());
            adapter.notifyDataSetChanged();
        }
    }

}
