// Stand-in for the sex adapter of android-spinnerwheel as the app uses it
// (antistatic.spinnerwheel.adapters.SexWheelAdapter): the two items "男" and "女".
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class SexWheelAdapter extends AbstractWheelTextAdapter {

    private static final String[] SEXES = {"男", "女"};

    public SexWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < SEXES.length ? SEXES[index] : null;
    }

    @Override
    public int getItemsCount() {
        return SEXES.length;
    }
}
