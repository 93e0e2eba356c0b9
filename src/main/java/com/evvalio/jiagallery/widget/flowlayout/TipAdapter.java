package com.evvalio.jiagallery.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tip views of a TipFlowLayout from a list of items, and holds the positions to show
 * selected when the views are made.
 */
public abstract class TipAdapter<T> {

    private List<T> mTipDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TipAdapter() {
        this(new ArrayList<T>());
    }

    public TipAdapter(List<T> datas) {
        mTipDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public TipAdapter(T[] datas) {
        this(datas == null ? null : new ArrayList<>(Arrays.asList(datas)));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Replaces the items and rebuilds the views.
     */
    public void setTipDatas(List<T> datas) {
        mTipDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataChanged();
    }

    /**
     * The positions to show selected; with none, the selection is cleared. The views are rebuilt.
     */
    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        if (poses != null) {
            for (int pos : poses) {
                mCheckedPosList.add(pos);
            }
        }
        notifyDataChanged();
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTipDatas == null ? 0 : mTipDatas.size();
    }

    public T getItem(int position) {
        return mTipDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether position starts selected; by default the positions given to setSelectedList.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
