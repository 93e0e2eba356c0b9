// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator):
// the bounce effect along the x axis.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {

    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter, true);
    }
}
