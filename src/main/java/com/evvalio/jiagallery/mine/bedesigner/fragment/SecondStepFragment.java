/*
 * Collects a designer's service details in the second step of a multi-step form: work years, the
 * remote-design and construction-charging switches, favourite styles with special labels, and
 * either a design fee range or a negotiable-price switch. The dialogs and switches write their
 * values into the shared param map. The next and previous buttons pass that map to
 * nextStepListener with a step offset of 1 or -1. Moving forward first runs checkState, which
 * fills the remaining keys and stops with a toast at the first missing value. initWithDesigner
 * prefills the widgets from a Designer and needs the views that onCreateView looks up.
 */
package com.evvalio.jiagallery.mine.bedesigner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.mine.bedesigner.AddLabelFragment;
import com.evvalio.jiagallery.mine.bedesigner.SetPriceRangeFragment;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SecondStepFragment extends BaseStepFragment implements SetPriceRangeFragment.PriceRangerUpdater {

    /**
     * Public trace handle for the instrumentation library; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Created in onCreateView and reused for every price click; this fragment registers itself as
     * the updater, so a chosen range comes back through update.
     */
    SetPriceRangeFragment priceRangeFragment;

    private final ArrayList<StyleSelectActivity.Item> styleList = new ArrayList<>(3);
    private TextView tvStyle;
    private ToggleButton toggleButton1;
    private ToggleButton toggleButton2;
    private ToggleButton toggleButton3;
    private TextView tvPrice;

    /**
     * Replaced by the dialog's result list in selectStyles, but cleared and refilled in place by
     * initWithDesigner.
     */
    private ArrayList<String> favoriteStyles = new ArrayList<>(3);
    private ArrayList<String> designerLabelList = new ArrayList<>(3);

    /**
     * Holds the request fields sent to nextStepListener; keys stay between calls, so a value
     * written by update remains until something overwrites it.
     */
    HashMap<String, Object> param = new HashMap<>();
    /**
     * Range text from the price dialog or initWithDesigner, either "min-max" or a single phrase;
     * checkState rejects it when empty unless the negotiable switch is on.
     */
    private String priceRange;

    private EditText editYear;
    private TextView tvTgYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
        View ret = inflater.inflate(R.layout.fragment_service_info, container, false);

        // Touching the blank root makes it take focus away from the years field, whose focus
        // listener then hides the keyboard and updates the tag; returning false lets the touch go
        // on to the children.
        ret.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        ret.findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An offset of 1 moves forward, and it is sent only after checkState has accepted
                // and filled param.
                if (nextStepListener != null) {
                    if (checkState())
                        nextStepListener.onNextStep(1, param);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ret.findViewById(R.id.btn_prev_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Going back skips validation and sends param as it stands.
                if (nextStepListener != null) {
                    nextStepListener.onNextStep(-1, param);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        toggleButton1 = (ToggleButton) ret.findViewById(R.id.toggle_btn1);
        toggleButton2 = (ToggleButton) ret.findViewById(R.id.toggle_btn2);
        toggleButton3 = (ToggleButton) ret.findViewById(R.id.toggle_btn3);
        // While the negotiable switch is on, the price row is disabled, and its click handler
        // checks the switch too, so the dialog cannot open.
        toggleButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((View) tvPrice.getParent()).setEnabled(!isChecked);
            }
        });

        priceRangeFragment = new SetPriceRangeFragment();
        priceRangeFragment.setUpdater(this);

        tvStyle = (TextView) ret.findViewById(R.id.tv_favorite_style);
        tvPrice = (TextView) ret.findViewById(R.id.tv_price_range);

        ((View) tvStyle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                selectStyles();
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        editYear = (EditText)ret.findViewById(R.id.tv_work_years);
        tvTgYear = (TextView) ret.findViewById(R.id.tv_tag_year);
        // Called with false, this hides the tag while the field is empty and hides the keyboard.
        setTVTgYearShow(false);
        // Tapping the tag hands focus back to the field, whose focus listener then hides the tag
        // and opens the keyboard.
        tvTgYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                editYear.requestFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ((View) tvPrice.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Exit is reported before the early return so the enter and exit calls stay
                // paired.
                if (toggleButton3.isChecked()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Passes the last range so the dialog opens on the current choice.
                priceRangeFragment.setPriceRange(priceRange);
                priceRangeFragment.show(getChildFragmentManager(), "price");
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        editYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTVTgYearShow(hasFocus);
            }
        });

        // designer comes from BaseStepFragment; if it was set before the views existed, prefill
        // them now.
        if (designer != null) {
            initWithDesigner(designer);
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
        return ret;
    }

    /**
     * The tag shows only when the field lacks focus and holds non-blank text: "5" shows it and "
     * " hides it. The keyboard follows focus.
     */
    private void setTVTgYearShow(boolean isEditYearHasFocus){
        if (isEditYearHasFocus){//在edit的焦点
            tvTgYear.setVisibility(View.GONE);
            Util.showSoftInput(editYear);
        }else{//焦点在其他edit
            String etYearValue = editYear.getText().toString().trim();

            if (etYearValue.equals("")){//为空，不显示
                tvTgYear.setVisibility(View.GONE);
            }else {//不为空，显示标签
                tvTgYear.setVisibility(View.VISIBLE);
            }
            Util.hideSoftInput(editYear);
        }
    }

    /**
     * Each call makes a new dialog. The listener assigns the dialog's lists straight to the
     * fields, and the display text comes separately through getLabelEditShowString.
     */
    public void selectStyles() {
        AddLabelFragment dialog = new AddLabelFragment();
        dialog.show(getChildFragmentManager(), "dialog");
        dialog.setOnGetLabelResultListener(new AddLabelFragment.OnGetLabelResultListener(){
            @Override
            public void getResult(ArrayList<String> styleLabelItems, ArrayList<String> specialLabelItems) {
                favoriteStyles = styleLabelItems;
                designerLabelList = specialLabelItems;

            }
            @Override
            public void getLabelEditShowString(String content) {
                tvStyle.setText(content);
            }
        });
        // Runs after show and hands the current lists to the dialog, so it opens with the previous
        // selection.
        dialog.setInitData(favoriteStyles, designerLabelList);

    }

    /**
     * Writes the switches as 1 or 0, then checks years, styles, labels and price in that order.
     * The first missing value shows a toast and returns false, and keys written before it stay in
     * param.
     */
    private boolean checkState() {

        param.put("accept_remote_design", toggleButton1.isChecked() ? 1 : 0);
        param.put("is_charge_construct", toggleButton2.isChecked() ? 1 : 0);
        // The years text is stored untrimmed; only an empty string fails here.
        String years = editYear.getText().toString();
        if(TextUtils.isEmpty(years)){
            ToastUtil.showToast(getContext(), "请设置从业年限");
            return false;
        }else {
            param.put("work_years", years);
        }

        if(favoriteStyles == null || favoriteStyles.isEmpty()){
            ToastUtil.showToast(getContext(), "请选择擅长风格");
            return false;
        }else{
            param.put("good_at_style_list", favoriteStyles);
        }

        if(designerLabelList == null || designerLabelList.isEmpty()){
            ToastUtil.showToast(getContext(), "请选择专属标签");
            return false;
        }else{
            param.put("designer_label_list", designerLabelList);
        }

        // A negotiable price sends -1 for all four fee keys. Otherwise the fee keys come from
        // update, the only place priceRange is set.
        if (toggleButton3.isChecked()) {
            param.put("design_fee", -1);
            param.put("max_design_fee", -1);
            param.put("remote_design_fee", -1);
            param.put("max_remote_design_fee", -1);
        } else {
            if(TextUtils.isEmpty(priceRange)){
                ToastUtil.showToast(getContext(), "请设置价格区间");
                return false;
            }
        }

        return true;
    }

    @Override
    public void update(String range) {
        priceRange = range;
        String[] seq = range.split("-");
        String min;
        String max;
        if (seq.length >= 2) {
            min = seq[0];
            max = seq[1];
            tvPrice.setText(seq[0] + "元-" + seq[1] + "元");
        } else {
            min = "800";
            max = "10000";
            tvPrice.setText(priceRange);
        }
        param.put("design_fee", min);
        param.put("max_design_fee", max);
        // Remote fees copy the design fees only while remote design is on; otherwise those keys
        // keep what they held before.
        if (toggleButton1.isChecked()) {
            param.put("remote_design_fee", min);
            param.put("max_remote_design_fee", max);
        }

    }

    @Override
    public void initWithDesigner(Designer designer) {
        editYear.setText(designer.getWorkYears()+"");

        // The field does not get focus here, so the tag depends on the text alone.
        if (editYear.getText().toString().trim().equals("")){
            tvTgYear.setVisibility(View.GONE);
        }else {
            tvTgYear.setVisibility(View.VISIBLE);
        }

        // Moves the cursor to the end of the prefilled number.
        Editable etext = editYear.getText();
        Selection.setSelection(etext, etext.length());

        favoriteStyles.clear();
        List<String> goodAtStyles = designer.getGoodAtStyleList();
        if (goodAtStyles != null && !goodAtStyles.isEmpty()) {
            favoriteStyles.addAll(goodAtStyles);
        }

        designerLabelList.clear();
        List<String> designerLabels = designer.getDesignerLabelList();
        if (designerLabels != null && !designerLabels.isEmpty()) {
            designerLabelList.addAll(designerLabels);
        }

        // Joins styles and the special label with "/", then turns each comma into "/": "A,B" with
        // label "C" becomes "A/B/C". A label that is empty or the text "null" is left off.
        String labels = designer.getStyles();
        String specLabel = designer.getDesignerLabel();
        if(!TextUtils.isEmpty(specLabel) && !"null".equals(specLabel)){
            labels = labels + "/" + specLabel;
        }
        labels = labels.replace(",", "/");
        tvStyle.setText(labels);

        toggleButton1.setChecked(designer.getAcceptRemoteDesign() > 0);
        toggleButton2.setChecked(designer.getIsChargeConstruct() > 0);

        String min = designer.getDesignFee();
        String max = designer.getMaxDesignFee();
        // Negotiable when the range text is the negotiable-price phrase or the minimum is "-1",
        // which matches what checkState sends.
        boolean negotiable = "价格面议".equals(designer.getDesignFeeRange()) || "-1".equals(min);
        toggleButton3.setChecked(negotiable);

        // max must be an integer string. A max above 800 goes through update as "min元以上", so min
        // 1000 with max 5000 shows "1000元以上" and sends 800 and 10000. Any other max is passed as
        // "min-max".
        if (!negotiable && !TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) ) {
            int maxp = Integer.parseInt(max);
            if (maxp > 800) {
                update(min + "元以上");
            } else {
                update(min + "-" + max);
            }
        }
    }

    /**
     * Tracing starts before super.onCreate and ends after it, so the whole creation falls inside
     * the traced span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Pause is reported with the current visibility before super runs.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end tracing calls bracket super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
    }

    @Override
    public void onStart() {
        // Start is reported to the session before super.onStart and closed after it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment");
    }
}
