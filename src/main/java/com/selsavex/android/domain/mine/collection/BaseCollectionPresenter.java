/*
 * Serves as the base for paged collection lists. load builds a POST request from a
 * subclass-supplied URL and parser plus paging parameters read from the view, then hands it to an
 * interactor to run. An anonymous listener receives the response: it fills the view with the total
 * count and entities and then signals completion, or it signals failure on a null entity or a
 * request error. The view is checked when sending and again in each callback, so setting it to
 * null makes load a no-op and discards pending results.
 */
package com.selsavex.android.domain.mine.collection;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.ParseableJsonRequest;
import com.selsavex.android.data.Parser;
import com.selsavex.android.data.ResponseListener;
import com.selsavex.android.data.api.mine.collection.CollectionInteractor;
import com.selsavex.android.data.api.mine.collection.IBaseCollectionInteractor;
import com.selsavex.android.data.entity.mine.ListEntity;

public abstract class BaseCollectionPresenter<Entity> implements IBaseCollectionPresenter<Entity> {

    private IBaseCollectionView<Entity> view;

    private final IBaseCollectionInteractor interactor = new CollectionInteractor();

    @Override
    public void load() {
        if (null == view) return;
        // getUrl is called twice, once for the request and once as the listener's request URL, so
        // both uses depend on it returning the same value.
        ParseableJsonRequest<ListEntity<Entity>> request = new ParseableJsonRequest<>(
                Request.Method.POST,
                getUrl(),
                getParams(view),
                getParser(),
                new ResponseListener<>(getUrl(), new OnApiListener<ListEntity<Entity>>() {
                    @Override
                    public void onApiSuccess(String requestUrl, ListEntity<Entity> entity) {
                        if (null == view) return;
                        if (null != entity) {
                            view.setTotalCount(entity.getCount());
                            view.setList(entity.getEntities());
                            view.loadComplete();
                        } else {
                            view.loadFailure();
                        }
                    }

                    @Override
                    public void onApiFailure(String requestUrl, final int errorCode, Exception e) {
                        if (null == view) return;
                        view.loadFailure();
                    }
                })
        );
        interactor.load(request);
    }

    protected abstract Parser<ListEntity<Entity>> getParser();

    protected abstract String getUrl();

    protected String getParams(@NonNull IBaseCollectionView<Entity> view) {
        // All three values become quoted JSON strings: user 7, page 2 and size 20 give
        // {"owner_id":"7","page_index":"2","page_size":"20"}. Subclasses may override this to send
        // other fields.
        return String.format("{\"owner_id\":\"%s\",\"page_index\":\"%s\",\"page_size\":\"%s\"}",
                view.getUserId(),
                view.pageIndex(),
                view.pageSize());
    }

    @Override
    public void setIBaseCollectionView(IBaseCollectionView<Entity> iBaseCollectionView) {
        this.view = iBaseCollectionView;
    }
}
