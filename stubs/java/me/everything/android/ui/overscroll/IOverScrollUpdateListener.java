// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.IOverScrollUpdateListener): told the
// over-scroll offset in pixels as it changes (positive past the start, negative past the end).
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {

    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
