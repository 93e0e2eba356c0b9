// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.IOverScrollDecor): an over-scroll
// effect attached to a view.
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {

    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    void detach();
}
