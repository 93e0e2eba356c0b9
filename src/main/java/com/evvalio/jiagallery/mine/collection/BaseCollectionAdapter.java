/*
 * Backs the collection lists with a RecyclerView adapter that keeps entities in one list and can
 * add one extra trailing progress row while more items load. The base class owns the list, the
 * load status and the footer. Each nested subclass maps its entity type to a view type through
 * onGetItemViewType and creates matching holders, handing unknown view types back to the base,
 * which builds the progress holder for type 0. Status changes go through setLoading, which inserts
 * or removes the footer row and notifies the RecyclerView.
 */
package com.evvalio.jiagallery.mine.collection;

import android.support.annotation.IntDef;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.diary.CollectionDiary;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.collection.viewholder.AlbumEmptyViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.AlbumSwipeViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.AlbumViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.ArticleViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.DesignCaseViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.DiaryViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.FurnitureViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.MaterialViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.StrategyViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.mine.collection.viewholder.base.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseCollectionAdapter<Entity> extends RecyclerView.Adapter<BaseCollectionViewHolder<Entity>> {

    /**
     * The status values are bit flags: DEFAULT 0, REFRESHING 1, LOAD_MORE 16, and LOADING_MASK
     * combines them into 17.
     */
    @IntDef({DEFAULT, REFRESHING, LOAD_MORE})
    public @interface LoadStatus {
    }

    public static final int DEFAULT = 0;
    public static final int REFRESHING = 1;
    public static final int LOAD_MORE = 1 << 4;

    public static final int LOADING_MASK = REFRESHING | LOAD_MORE;

    @LoadStatus
    private int status = DEFAULT;

    private final ArrayList<Entity> entityArrayList = new ArrayList<>();

    @Override
    public int getItemCount() {
        // The footer row is counted only while the status is exactly LOAD_MORE; for example, 8
        // items give a count of 9.
        if (status == LOAD_MORE) {
            return entityArrayList.size() + 1;
        } else {
            return entityArrayList.size();
        }
    }

    @Override
    public BaseCollectionViewHolder<Entity> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is what getItemViewType returns for the footer, through RecyclerView.Adapter's
        // default. Any other type that reaches this method gets null, so subclasses must handle
        // their own types before calling super.
        switch (viewType) {
            //加载更多
            case DEFAULT:
                return new LoadMoreViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress, parent, false));
        }
        return null;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions at or past the end of the entity list can only be the footer, and they take
        // the default type. Every other position delegates to the subclass with its entity.
        if (status == LOAD_MORE && position >= entityArrayList.size()) {
            return super.getItemViewType(position);
        } else {
            return onGetItemViewType(entityArrayList.get(position), position);
        }
    }

    @Override
    public final void onBindViewHolder(BaseCollectionViewHolder<Entity> holder, int position) {
        // The footer holder receives no entity. The bind listener still runs for every position,
        // footer included, after the entity is bound.
        if (position < entityArrayList.size()) {
            holder.onBindViewHolder(entityArrayList.get(position), position);
        }

        if (bindViewHolderListener != null) {
            bindViewHolderListener.onBind(this, position);
        }
    }

    /**
     * 获取viewType
     *
     * @param position
     * @return
     */
    protected abstract int onGetItemViewType(Entity entity, int position);

    private OnBindViewHolderListener<Entity> bindViewHolderListener;

    public void setBindViewHolderListener(OnBindViewHolderListener<Entity> listener) {
        this.bindViewHolderListener = listener;
    }

    /**
     * A null collection is ignored. Otherwise items are appended, and the range is reported from
     * the old size; for example, 10 items plus 5 new ones notify positions 10 to 14.
     */
    public void add(Collection<Entity> collection) {
        if (collection == null) {
            return;
        }
        int position = entityArrayList.size();
        entityArrayList.addAll(collection);
        notifyItemRangeChanged(position, collection.size());
    }

    /**
     * Replaces the whole list and redraws everything; an empty collection clears it, while null
     * leaves it as it was.
     */
    public void set(Collection<Entity> collection) {
        if (collection == null) {
            return;
        }
        entityArrayList.clear();
        entityArrayList.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Only the upper bound is checked, so a negative position reaches ArrayList.remove, which
     * throws IndexOutOfBoundsException. After a removal, the rows that moved up are rebound; for
     * example, removing index 1 of 5 reports 3 changed rows from index 1.
     */
    public void remove(int position) {
        if (entityArrayList != null && position < entityArrayList.size()) {
            entityArrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, entityArrayList.size() - position);
        }
    }

    public void setLoading(@BaseCollectionAdapter.LoadStatus int status) {
        // Bits outside the mask are dropped, so 18 (16 | 2) acts as LOAD_MORE. A value with both
        // flags, 17, matches no case and throws.
        switch (status & BaseCollectionAdapter.LOADING_MASK) {
            case BaseCollectionAdapter.DEFAULT:
                onSetStatusDefault();
                break;
            case BaseCollectionAdapter.REFRESHING:
                onSetStatusRefresh();
                break;
            case BaseCollectionAdapter.LOAD_MORE:
                onSetStatusLoadMore();
                break;
            default:
                throw new IllegalArgumentException("unknown status is setting");
        }
    }

    /**
     * Leaves the status unchanged, so REFRESHING never becomes the stored state.
     */
    private void onSetStatusRefresh() {

    }

    private void onSetStatusDefault() {
        // The footer is removed only when leaving LOAD_MORE. The status is reset before the notify
        // call, so getItemCount already excludes the footer when the RecyclerView asks for it.
        if ((status & LOADING_MASK) == LOAD_MORE) {
            status = DEFAULT;
            notifyItemRemoved(entityArrayList.size());
        }
    }

    private void onSetStatusLoadMore() {
        // The footer is added only from DEFAULT, so repeated load-more calls cannot insert a
        // second footer row.
        if ((status & LOADING_MASK) == DEFAULT) {
            status = LOAD_MORE;
            notifyItemInserted(entityArrayList.size());
        }
    }

    public static class ProductAdapter extends BaseCollectionAdapter<Product> {

        static final int VIEW_TYPE_PRODUCT_FURNITURE = 1;
        static final int VIEW_TYPE_PRODUCT_MATERIAL = 2;

        @Override
        public BaseCollectionViewHolder<Product> onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_PRODUCT_FURNITURE:
                    return new FurnitureViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_collection_product_item_1, parent, false));
                case VIEW_TYPE_PRODUCT_MATERIAL:
                    return new MaterialViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_collection_product_item_2, parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int onGetItemViewType(Product product, int position) {
            // Item type 1 maps to furniture and 2 to material; any other value throws while the
            // list is being laid out.
            switch (product.getItemType()) {
                case 1:
                    return VIEW_TYPE_PRODUCT_FURNITURE;
                case 2:
                    return VIEW_TYPE_PRODUCT_MATERIAL;
            }
            throw new IllegalArgumentException("unknown product type!");
        }
    }

    public static class DiaryAdapter extends BaseCollectionAdapter<CollectionDiary> {

        static final int VIEW_TYPE_DIARY_SYSTEM = 1;
        static final int VIEW_TYPE_DIARY_USER = 2;

        @Override
        public BaseCollectionViewHolder<CollectionDiary> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both diary types share one holder and layout.
            switch (viewType) {
                case VIEW_TYPE_DIARY_SYSTEM:
                case VIEW_TYPE_DIARY_USER:
                    return new DiaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collection_diary_item, parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int onGetItemViewType(CollectionDiary diary, int position) {
            // Diary type 5 maps to the system view type and 6 to the user view type; any other
            // value throws.
            switch (diary.getType()) {
                case 5:
                    return VIEW_TYPE_DIARY_SYSTEM;
                case 6:
                    return VIEW_TYPE_DIARY_USER;
                default:
                    throw new IllegalArgumentException("unknown diary type");
            }
        }

    }

    public static class StrategyAdapter extends BaseCollectionAdapter<Strategy> {

        static final int VIEW_TYPE_STRATEGY_TOPIC = 1;
        static final int VIEW_TYPE_STRATEGY_ARTICLE = 2;

        @Override
        public BaseCollectionViewHolder<Strategy> onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_STRATEGY_TOPIC:
                    return new StrategyViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_strategy_topic_item, parent, false));
                case VIEW_TYPE_STRATEGY_ARTICLE:
                    return new ArticleViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_strategy_article_item, parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int onGetItemViewType(Strategy strategy, int position) {
            // Only type 1 is shown as a topic, and every other value, including 0, is shown as an
            // article.
            if (strategy.getType() != 1) {
                return VIEW_TYPE_STRATEGY_ARTICLE;
            } else {
                return VIEW_TYPE_STRATEGY_TOPIC;
            }
        }
    }

    public static class InspirationAlbumAdapter extends BaseCollectionAdapter<InspirationPictureBean> {

        private FragmentManager fragmentManager;

        /**
         * Must be set before the first type-0 holder is created, since that holder receives the
         * manager when it is built.
         */
        public void setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        @Override
        public BaseCollectionViewHolder<InspirationPictureBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new AlbumSwipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_list_row_effect_picture_item_layout1, parent, false), fragmentManager);
                case 2:
                    return new AlbumEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_row_effect_picture_item_layout, parent, false));
                case 1:
                    return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_row_effect_picture_item_layout, parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int onGetItemViewType(InspirationPictureBean bean, int position) {
            // The bean's default status is used directly as the view type: 0 for a swipe row, 1
            // for a header row and 2 for an empty row. Other values fall through to the base
            // switch.
            return bean.getDefaultStatus();
        }
    }

    public static class DesignCaseAdapter extends BaseCollectionAdapter<AnliItem> {

        static final int VIEW_TYPE_DESIGN_CASE = 1;

        @Override
        public BaseCollectionViewHolder<AnliItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_DESIGN_CASE:
                    return new DesignCaseViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_collection_case_item, parent, false));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int onGetItemViewType(AnliItem item, int position) {
            // All design cases share one view type, whatever the item holds.
            return VIEW_TYPE_DESIGN_CASE;
        }

    }

    public interface OnBindViewHolderListener<Entity> {
        /**
         * Receives the adapter and the position just bound, footer positions included.
         */
        void onBind(RecyclerView.Adapter<BaseCollectionViewHolder<Entity>> adapter, int position);
    }
}
