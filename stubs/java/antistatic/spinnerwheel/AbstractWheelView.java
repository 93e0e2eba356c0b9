// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.AbstractWheelView): a wheel that marks its
// selected row with a divider drawable above and below it.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public abstract class AbstractWheelView extends AbstractWheel {

    protected Drawable mSelectionDivider;
    protected int mSelectionDividerHeight;

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the 1dp height and no drawable are set here, and attrs are only passed up, so a
        // divider or divider height given in layout XML is not read; the library's wheel takes
        // both from its styled attributes.
        mSelectionDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        mSelectionDivider = selectionDivider;
        invalidate();
    }

    public void setSelectionDividerHeight(int height) {
        mSelectionDividerHeight = height;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelectionDivider == null || getChildCount() == 0) {
            return;
        }
        int[] bounds = getSelectionBounds();
        mSelectionDivider.setBounds(0, bounds[0], getWidth(), bounds[0] + mSelectionDividerHeight);
        mSelectionDivider.draw(canvas);
        mSelectionDivider.setBounds(0, bounds[1] - mSelectionDividerHeight, getWidth(), bounds[1]);
        mSelectionDivider.draw(canvas);
    }
}
