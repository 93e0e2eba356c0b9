/*
 * Presents two groups of checkable tags, styles and personalities, read from string-array
 * resources, and allows three picks per group. The shared check listeners track the checked boxes
 * of each group in the order they were checked. Preset strings from setInitData are applied after
 * the boxes exist by checking the matching boxes, which runs through the same listeners. The
 * finish button turns the tracked boxes into text lists and a slash-joined summary, reports both
 * to the listener, then dismisses.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.FlowLayout;

import java.util.ArrayList;

@NBSInstrumented
public class AddLabelFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private BottomSheetBehavior mBehavior;
    private FlowLayout flowLayout;
    private FlowLayout flowLayout2;

    OnGetLabelResultListener listener;
    /**
     * Checked boxes in check order; dealCheckList keeps each list at most three long.
     */
    ArrayList<CheckBox> styleCBList = new ArrayList<>();
    ArrayList<CheckBox> personalityCBList = new ArrayList<>();
    /**
     * Selected texts. setInitData replaces these lists and onClick clears and refills them, so a
     * caller that passed its own lists sees them changed in place.
     */
    ArrayList<String> styleStringList = new ArrayList<>();
    ArrayList<String> personalityStringList = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_add_label, null);
        // The boxes must exist before initDataShow runs, since preselection matches against their
        // texts.
        initView(view);

        dialog.setContentView(view);
        View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is 70% of the screen, so 1920 pixels gives 1344.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        view.setLayoutParams(layoutParams);
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        initDataShow();
        return dialog;
    }

    private void initView(View view) {


        String[] styleStrings = getResources().getStringArray(R.array.label_style);
        flowLayout = (FlowLayout) view.findViewById(R.id.flow_style);
        for (String string : styleStrings) {
            CheckBox styleCheckBox;
            // The box is inflated against the flow layout for its layout params but not attached,
            // then added explicitly.
            styleCheckBox = (CheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.layout_laebl_style_item, flowLayout,false);
            styleCheckBox.setText(string);
            styleCheckBox.setOnCheckedChangeListener(styleCheckListener);
            flowLayout.addView(styleCheckBox);
        }


        String[] personalityStrings = getResources().getStringArray(R.array.label_personality);
        flowLayout2 = (FlowLayout) view.findViewById(R.id.flow_personality);
        for (String string : personalityStrings) {

            CheckBox styleCheckBox;
            styleCheckBox = (CheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.layout_laebl_style_item, flowLayout2,false);
            styleCheckBox.setText(string);
            styleCheckBox.setOnCheckedChangeListener(personalityCheckListener);
            flowLayout2.addView(styleCheckBox);


        }


        view.findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener styleCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked tags get white text; unchecked ones get color_bdc5d8.
            buttonView.setTextColor(isChecked?getResources().getColor(R.color.white):getResources().getColor(R.color.color_bdc5d8));
            dealCheckList(styleCBList, (CheckBox) buttonView, isChecked,3);
        }
    };

    private CompoundButton.OnCheckedChangeListener personalityCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setTextColor(isChecked?getResources().getColor(R.color.white):getResources().getColor(R.color.color_bdc5d8));
            dealCheckList(personalityCBList, (CheckBox) buttonView, isChecked,3);
        }
    };

    // keeps at most maxCount checked boxes; the oldest one gets unchecked when exceeded
    private void dealCheckList(ArrayList<CheckBox> checkBoxList, CheckBox checkBox, boolean isChecked, int maxCount) {
        // Unchecking the oldest box re-enters this method through its listener with isChecked
        // false, which removes that box. With a limit of 3, checking A, B, C, D gives [A, B, C, D]
        // briefly, then A is unchecked and the list becomes [B, C, D]. The index checks make
        // repeated events for the same box harmless.
        if (isChecked) {

            if (checkBoxList.indexOf(checkBox) == -1) {
                checkBoxList.add(checkBox);
                if (checkBoxList.size() > maxCount) {
                    View remove = checkBoxList.get(0);
                    ((CheckBox) remove).setChecked(false);
                }
            }

        } else {
            if (checkBoxList.indexOf(checkBox) != -1) {
                checkBoxList.remove(checkBox);
            }

        }

    }


    /**
     * This takes effect only if called before onCreateDialog, because the strings are matched
     * against the boxes there.
     */
    public void setInitData(ArrayList<String> styleStringList, ArrayList<String> personalityStringList) {
        this.styleStringList = styleStringList;
        this.personalityStringList = personalityStringList;
    }

    private void initDataShow() {
        dealInitListStringShow(flowLayout, styleStringList);
        dealInitListStringShow(flowLayout2, personalityStringList);
    }

    private void dealInitListStringShow(FlowLayout layout, ArrayList<String> stringArrayList) {
        // Nothing is preselected when the string list or the layout is empty.
        if (stringArrayList != null && stringArrayList.size() > 0 && layout != null && layout.getChildCount() > 0) {

            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) layout.getChildAt(i);
                String s = checkBox.getText().toString();
                for (int j = 0; j < stringArrayList.size(); j++) {
                    if (s.equals(stringArrayList.get(j))) {
                        // Checking fires the group's listener, so preselected boxes are recolored
                        // and tracked, and more than three presets push out the earlier ones.
                        checkBox.setChecked(true);

                    }
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void doclick(View v) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The result lists follow check order, not on-screen order, and each text is trimmed.
        styleStringList.clear();
        personalityStringList.clear();
        for (CheckBox checkBox : styleCBList) {
            styleStringList.add(checkBox.getText().toString().trim());
        }
        for (CheckBox checkBox : personalityCBList) {
            personalityStringList.add(checkBox.getText().toString().trim());
        }
        // With no listener, the picks are still written into the lists before the dialog is
        // dismissed.
        if (listener != null) {
            listener.getResult(styleStringList, personalityStringList);
            ArrayList<String> allList = new ArrayList<>();
            allList.addAll(styleStringList);
            allList.addAll(personalityStringList);
            StringBuffer allStringBuffer = new StringBuffer();
            for (String s : allList) {
                allStringBuffer.append(s + "/");
            }

            // The trailing slash is stripped: [A, B] builds "A/B/" and gives "A/B". With nothing
            // selected, lastIndexOf returns -1 and the summary stays empty.
            int index = allStringBuffer.lastIndexOf("/");
            String showFinal = "";

            if (index > 0) {
                showFinal = allStringBuffer.substring(0, index);
            }

            listener.getLabelEditShowString(showFinal);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnGetLabelResultListener(OnGetLabelResultListener listener) {
        this.listener = listener;
    }

    public interface OnGetLabelResultListener {
        void getResult(ArrayList<String> styleStringList, ArrayList<String> personalityStringList);

        void getLabelEditShowString(String showFinal);
    }
}
