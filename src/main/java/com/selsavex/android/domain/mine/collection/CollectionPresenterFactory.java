/*
 * Builds one generic presenter per collection tab; the tabs differ only in their endpoint path and
 * the Fastjson type token used to parse the reply. The request and paging logic lives in
 * BaseCollectionPresenter, which calls getUrl and getParser on the private subclass. The private
 * constructor leaves the class as a set of static factory methods.
 */
package com.selsavex.android.domain.mine.collection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.entity.Product;
import com.selsavex.android.data.entity.diary.CollectionDiary;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.mine.ListEntity;
import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.showhome.OwnerItem;
import com.selsavex.android.data.entity.strategy.Strategy;

/**
 * Makes the presenter of each tab of "my collection". All of them post
 * {"owner_id","page_index","page_size"} and read a ListEntity of their item type.
 */
public class CollectionPresenterFactory {

    private static final String HOST = "http://wap.example/v1.2.4";

    private CollectionPresenterFactory() {
    }

    public static IBaseCollectionPresenter<AnliItem> createDesignCaseCollectionPresenterInstance() {
        // The empty braces create an anonymous subclass of TypeReference, which is how Fastjson
        // captures the full generic type ListEntity<AnliItem> despite erasure.
        return new Presenter<>("/hybrid/collect/design-case/list", new TypeReference<ListEntity<AnliItem>>() {
        });
    }

    public static IBaseCollectionPresenter<InspirationPictureBean> createInspirationCollectionPresenterInstance() {
        return new Presenter<>("/hybrid/collect/inspiration/list", new TypeReference<ListEntity<InspirationPictureBean>>() {
        });
    }

    public static IBaseCollectionPresenter<Strategy> createStrategyCollectionPresenterInstance() {
        return new Presenter<>("/hybrid/collect/strategy/list", new TypeReference<ListEntity<Strategy>>() {
        });
    }

    public static IBaseCollectionPresenter<CollectionDiary> createDiaryCollectionPresenterInstance() {
        return new Presenter<>("/hybrid/collect/diary/list", new TypeReference<ListEntity<CollectionDiary>>() {
        });
    }

    public static IBaseCollectionPresenter<Product> createProductCollectionPresenterInstance() {
        return new Presenter<>("/hybrid/collect/product/list", new TypeReference<ListEntity<Product>>() {
        });
    }

    public static IBaseCollectionPresenter<OwnerItem> createShowHomeCollectionPresenterInstance() {
        return new Presenter<>("/hybrid/collect/show-home/list", new TypeReference<ListEntity<OwnerItem>>() {
        });
    }

    public static IBaseCollectionPresenter<DiaryListBean> createColldectDiaryListPresenterInstance() {
        return new Presenter<>("/hybrid/collect/live-diary/list", new TypeReference<ListEntity<DiaryListBean>>() {
        });
    }

    private static class Presenter<Entity> extends BaseCollectionPresenter<Entity> {

        private final String path;
        /**
         * Carries the generic type to Fastjson; a plain Class object could not express ListEntity
         * of Entity.
         */
        private final TypeReference<ListEntity<Entity>> type;

        Presenter(String path, TypeReference<ListEntity<Entity>> type) {
            this.path = path;
            this.type = type;
        }

        @Override
        protected Parser<ListEntity<Entity>> getParser() {
            // A new parser is made on every call; it holds no state besides the shared type token.
            return new Parser<ListEntity<Entity>>() {
                @Override
                public ListEntity<Entity> parse(byte[] data) throws JSONException {
                    // Decodes the bytes with the platform default charset before parsing; a body
                    // that is not valid JSON surfaces as JSONException.
                    return JSON.parseObject(new String(data), type);
                }
            };
        }

        @Override
        protected String getUrl() {
            // For example the diary tab yields HOST followed by /hybrid/collect/diary/list, so
            // each path must start with a slash.
            return String.format("%s%s", HOST, path);
        }
    }
}
