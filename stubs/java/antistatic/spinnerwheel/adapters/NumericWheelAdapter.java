// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.adapters.NumericWheelAdapter): the numbers
// from min to max. setType(1) writes them as years ("2024年"), setType(2) as months ("03月"); with
// setHasOtherShowModel(true) the last two items stand for "已经装修完" and "正在装修中" instead of years.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;

    private final int minValue;
    private final int maxValue;
    private final String format;
    private int type = TYPE_NUMBER;
    private boolean hasOtherShowModel;

    public NumericWheelAdapter(Context context) {
        this(context, 0, 9);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHasOtherShowModel(boolean hasOtherShowModel) {
        this.hasOtherShowModel = hasOtherShowModel;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int count = getItemsCount();
        if (hasOtherShowModel && count >= 2) {
            if (index == count - 1) {
                return "正在装修中";
            }
            if (index == count - 2) {
                return "已经装修完";
            }
        }
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        switch (type) {
            case TYPE_YEAR:
                return text + "年";
            case TYPE_MONTH:
                return text + "月";
            default:
                return text;
        }
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
