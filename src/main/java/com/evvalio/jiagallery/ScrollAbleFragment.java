/*
 * Abstract fragment base that joins BaseFragment with the ScrollableHelper container contract and
 * requires a title.
 */
package com.evvalio.jiagallery;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    public abstract String getTitle();
}
