// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.OverScrollDecoratorHelper): puts the
// bounce effect on a view.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            return new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));
        }
        // Any other orientation value gives vertical here; the library throws
        // IllegalArgumentException instead.
        return new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));
    }
}
