/*
 * Shows a dialog at the bottom of the screen where the user picks a price range. Presets appear as
 * a grid of chips built from priceList, and a custom range can be built on three wheels. The chip
 * adapter keeps the selected view in textViewS and its text in priceRange, and convert()
 * highlights whichever chip matches priceRange. The last list slot is the custom chip: confirming
 * the wheels writes the range into it, and picking another chip sets it back to the "自定义价格" label.
 * The next-step button either opens the wheel panel or dismisses the dialog and hands the selected
 * text to the PriceRangerUpdater.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.selsavex.android.data.LogUtils;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.ArrayWheelAdapter;
import com.evvalio.jiagallery.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SetPriceRangeFragment extends DialogFragment {
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutCustomPrice;
    private TextView mTvCancel, mTvOk, mTvNext;
    /**
     * Chip labels in display order; the last entry is the custom slot, holding either the "自定义价格"
     * label or a confirmed "start-end元" range.
     */
    private List<String> priceList = new ArrayList<>();
    /**
     * Start wheel values: index i holds 100*i, while the end list at index i holds 100*(i+1), so
     * equal indexes give a range 100 wide.
     */
    private List<String> priceStartList = new ArrayList<>();
    private List<String> priceComboList = new ArrayList<>();
    private List<String> priceEndList = new ArrayList<>();
    /**
     * Text of the selected chip; convert() compares it with each label after removing "元", and the
     * OK and chip click handlers overwrite it.
     */
    private String priceRange = "0-50";
    /**
     * Starts as "", then holds either the label or the last confirmed custom range; the chip click
     * handler reads it to decide whether the custom slot needs resetting.
     */
    private String mCustomPrice = "";
    /**
     * Wheel indexes, not prices; they are kept across view creation so the wheels reopen at the
     * last confirmed positions.
     */
    private int mPriceStart = 0;
    private int mPriceEnd = 0;
    private PriceRangerUpdater updater;
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Currently selected chip view, null until a bound chip matches priceRange or the user taps
     * one.
     */
    private TextView textViewS;
    public WheelView wheel_price_start, wheel_combo, wheel_price_end;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getContext(), R.layout.dialog_set_price_range, null);
        // Each list is cleared before refilling, so recreating the view does not duplicate
        // entries, and the custom slot returns to its label.
        initPriceList();
        initPriceStartList();
        initPriceEndList();
        initPriceComboList();

        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        if (textViewS != null) {
            textViewS.setSelected(true);
        }
        mLayoutCustomPrice = contentView.findViewById(R.id.ll_custom_price);
        mTvOk = contentView.findViewById(R.id.sure_button);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are ordered by price, so comparing indexes compares prices: start
                // index 3 ("300") with end index 2 ("300") is rejected, while start 2 ("200") with
                // end 2 ("300") is accepted.
                mPriceStart = wheel_price_start.getCurrentItem();
                mPriceEnd = wheel_price_end.getCurrentItem();
                if (mPriceStart > mPriceEnd) {
                    ToastUtil.showToast("最高价格应大于初始价格");
                    return;
                }
                // Start index 2 and end index 4 give "200-500元".
                mCustomPrice = priceStartList.get(mPriceStart) + "-" + priceEndList.get(mPriceEnd) + "元";
                priceRange = mCustomPrice;
                // Writing the range into the last slot and into priceRange makes convert() rebind
                // that chip as selected with the new text.
                priceList.set(priceList.size() - 1, mCustomPrice);
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(priceList.size() - 1);
                }
                visibleCustomPrice(false);
                if (textViewS != null) {
                    textViewS.setSelected(true);
                }
                LogUtils.d("SetPrice", "tvokid=" + textViewS.getId());
            }
        });
        mTvCancel = contentView.findViewById(R.id.collapse_button);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visibleCustomPrice(false);
            }
        });
        mTvNext = contentView.findViewById(R.id.btn_next_step);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the custom chip selected, next-step opens the wheels instead of finishing.
                if (textViewS != null && textViewS.getText().toString().equals("自定义价格")) {
                    visibleCustomPrice(true);
                    return;
                }
                getDialog().dismiss();
                // The "元" unit is stripped before reporting. "300-400元" becomes "300-400", and
                // "800元以上" becomes "800以上". With no chip selected nothing is reported.
                if (updater != null && textViewS != null) {
                    updater.update(textViewS.getText().toString().replace("元", ""));
                }
            }
        });
        wheel_price_start = contentView.findViewById(R.id.wheel_price_start);
        wheel_price_start.setCyclic(false);
        wheel_price_start.setTextSize(16);
        wheel_price_start.setAdapter(new ArrayWheelAdapter<>(priceStartList));
        wheel_price_start.setCurrentItem(mPriceStart);

        wheel_combo = contentView.findViewById(R.id.wheel_combo);
        wheel_combo.setTextSize(16);
        wheel_combo.setAdapter(new ArrayWheelAdapter<>(priceComboList));
        wheel_combo.setCyclic(false);

        wheel_price_end = contentView.findViewById(R.id.wheel_price_end);
        wheel_price_end.setTextSize(16);
        wheel_price_end.setCyclic(false);
        wheel_price_end.setAdapter(new ArrayWheelAdapter<>(priceEndList));
        wheel_price_end.setCurrentItem(mPriceEnd);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置宽度为屏宽、靠近屏幕底部。
        final Window window = getDialog().getWindow();
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the window at the bottom, full screen width, with height taken from the content.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

    }

    /**
     * The wheel panel and the next-step button are never visible together; OK and cancel both
     * return to the chip view.
     */
    private void visibleCustomPrice(boolean show) {
        mLayoutCustomPrice.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvNext.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setUpdater(PriceRangerUpdater updater1) {
        this.updater = updater1;
    }

    public interface PriceRangerUpdater {
        void update(String priceRange);
    }

    /**
     * Built once and cached in mAdapter, so the OK handler can refresh the custom chip through the
     * same instance.
     */
    private BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        if (null == mAdapter) {
            mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_price_range, priceList) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    final TextView textView = helper.getView(R.id.text_view);
                    // the view id carries the item position for the click handler
                    textView.setId(helper.getLayoutPosition());
                    helper.setText(R.id.text_view, item);
                    LogUtils.d("SetPrice", "sss=" + item + ",priceRange=" + priceRange);
                    // "元" is removed on both sides so a preset like "300-400" matches the chip
                    // "300-400元".
                    if (item.replace("元", "").equals(priceRange.replace("元", ""))) {
                        textViewS = textView;
                        textViewS.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TextView t = (TextView) view;
                            // Tapping a new chip deselects the old one, records the new text, and
                            // opens the wheel panel only when the tapped chip is the last one.
                            if (!t.equals(textViewS)) {
                                if (textViewS != null) {
                                    textViewS.setSelected(false);
                                }
                                textViewS = t;
                                priceRange = priceList.get(t.getId());
                                LogUtils.d("SetPrice", "tvclickid=" + t.getId());
                                visibleCustomPrice(t.getId() == priceList.size() - 1);
                                // Once a custom range is confirmed, tapping any other chip resets
                                // the last slot. For example, mCustomPrice "200-500元" and a tap on
                                // "0-100元" put the label back, so the custom chip no longer shows
                                // the range.
                                if (!mCustomPrice.equals("自定义价格") && !mCustomPrice.equals(t.getText().toString())) {
                                    mCustomPrice = "自定义价格";
                                    priceList.set(priceList.size() - 1, mCustomPrice);
                                    notifyItemChanged(priceList.size() - 1);
                                }
                                textViewS.setSelected(true);

                            } else {
                                // Tapping the already selected custom chip reopens the wheel
                                // panel.
                                if (t.getId() == priceList.size() - 1) {
                                    visibleCustomPrice(true);
                                }
                            }

                        }
                    });
                }
            };
        }
        return mAdapter;
    }

    /**
     * Gives every chip 10dp-resource spacing on the right, top and bottom, with none on the left.
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = (int) view.getContext().getResources().getDimension(R.dimen.padding_10);
            outRect.top = (int) view.getContext().getResources().getDimension(R.dimen.padding_10);
            outRect.bottom = (int) view.getContext().getResources().getDimension(R.dimen.padding_10);
        }

    }

    private void initPriceList() {
        priceList.clear();
        priceList.add("0-100元");
        priceList.add("100-200元");
        priceList.add("200-300元");
        priceList.add("300-400元");
        priceList.add("400-500元");
        priceList.add("500-600元");
        priceList.add("600-700元");
        priceList.add("700-800元");
        priceList.add("800元以上");
        priceList.add("自定义价格");
    }

    private void initPriceStartList() {
        priceStartList.clear();
        priceStartList.add("0");
        priceStartList.add("100");
        priceStartList.add("200");
        priceStartList.add("300");
        priceStartList.add("400");
        priceStartList.add("500");
        priceStartList.add("600");
        priceStartList.add("700");
    }

    private void initPriceEndList() {
        priceEndList.clear();
        priceEndList.add("100");
        priceEndList.add("200");
        priceEndList.add("300");
        priceEndList.add("400");
        priceEndList.add("500");
        priceEndList.add("600");
        priceEndList.add("700");
        priceEndList.add("800");
    }

    private void initPriceComboList() {
        priceComboList.clear();
        // The middle wheel has a single "至" entry and only separates the two price wheels.
        priceComboList.add("至");
    }

    /**
     * Null or empty input keeps the current range; otherwise the value is matched when chips are
     * bound, so only chips bound after this call reflect it.
     */
    public void setPriceRange(String range) {
        if (!TextUtils.isEmpty(range)) {
            priceRange = range;
        }
    }

    public void doclick(View view) {

    }

}
