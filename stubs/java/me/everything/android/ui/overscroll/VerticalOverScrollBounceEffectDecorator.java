// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator):
// the bounce effect along the y axis.
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter, false);
    }
}
