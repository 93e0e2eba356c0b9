/*
 * Adapts a plain list to the WheelView's WheelAdapter contract, answering items, count and
 * positions straight from that list.
 */
package com.evvalio.jiagallery.base;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Items of a WheelView taken from a list, shown with their toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int index) {
        // An index outside the list yields null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
