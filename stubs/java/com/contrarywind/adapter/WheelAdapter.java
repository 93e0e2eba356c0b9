// Stand-in for Android-PickerView's wheel (com.contrarywind.adapter.WheelAdapter): supplies a WheelView's items.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
