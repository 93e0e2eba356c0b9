/*
 * Shows labels grouped by category in a sectioned list inside a dialog, lets the user toggle
 * labels on and off, and hands the chosen labels to the host activity. setLabelList flattens the
 * categories into the `list` field. The first onCreateDialog call builds the dialog and gives the
 * adapter the list object held at that moment. Each row tap flips the Label's own selected flag,
 * updates `selectedList` and rebinds that row. The query button reports the selection through
 * OnLabelSelectedListener, which onAttach requires the host activity to implement.
 */
package com.evvalio.jiagallery.label;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.label.LabelCategory;
import com.selsavex.android.data.entity.label.LabelSection;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.label.adapter.LabelListAdapter;
import com.evvalio.jiagallery.utils.FontIconUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LabelListFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Flat sequence of header entries and label entries, rebuilt by setLabelList. Click positions
     * index straight into it, so it must stay aligned with the adapter's rows.
     */
    private List<LabelSection> list;
    private RecyclerView recyclerView;
    private LabelListAdapter adapter;
    /**
     * Stays null until the first label is selected. Selected labels are kept in tap order.
     */
    private List<Label> selectedList;
    private OnLabelSelectedListener listener;
    private Button queryBtn;
    /**
     * Cached so that later onCreateDialog calls return the same Dialog and views instead of
     * inflating again.
     */
    protected Dialog dialog;

    public static LabelListFragment newInstance() {
        LabelListFragment f = new LabelListFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is cast to the listener interface. A host that does not implement it
        // fails here with a ClassCastException that names its package.
        try {
            listener = (OnLabelSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getPackageName() + "must implement OnLabelSelectedListener");
        }
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views, icon, listeners and adapter are set up only on the first call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.DialogFragmentStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_label_list, null, false);
            dialog.setContentView(view);
            ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
            // The close icon is a font glyph drawn in the black text colour at the padding_14
            // size.
            closeBtn.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.color_text_black, "\ue654", R.dimen.padding_14));
            closeBtn.setOnClickListener(this);
            queryBtn = (Button) view.findViewById(R.id.bottom_button);
            queryBtn.setOnClickListener(this);

            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            adapter = new LabelListAdapter(list);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Uses the fragment's own list rather than the adapter's data, relying on both
                    // having the same order.
                    LabelSection item = list.get(position);
                    // Category header rows cannot be selected.
                    if (item.isHeader) {
                        return;
                    }
                    // The flag is stored on the Label itself, and the adapter reads it when it
                    // rebinds the row.
                    item.t.setSelected(!item.t.isSelected());
                    if (item.t.isSelected()) {
                        if (selectedList == null) {
                            selectedList = new ArrayList<>();
                        }
                        // For example, tapping A and then B gives [A, B]; tapping A again leaves
                        // [B].
                        selectedList.add(item.t);
                    } else {
                        selectedList.remove(item.t);
                    }
                    // The query button is enabled only while at least one label is selected.
                    queryBtn.setEnabled(!selectedList.isEmpty());
                    adapter.notifyItemChanged(position);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The bottom button reports the selection and closes the dialog, while the close icon
        // closes it without reporting. dismissAllowingStateLoss lets either one dismiss even after
        // the host's state has been saved.
        switch (view.getId()) {
            case R.id.bottom_button:
                // With no listener attached, the query tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onQuery(selectedList);
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.close_btn:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds one header per category, followed by its labels. For example, X with [a, b] and Y
     * with [c] gives [X, a, b, Y, c]. Each label is copied field by field into a new Label, so
     * selection toggles change the copies and not the caller's objects.
     */
    public void setLabelList(List<LabelCategory> categoryList) {
        list = new ArrayList<>();
        for (LabelCategory item : categoryList) {
            LabelSection section = new LabelSection(true, item.getName());
            list.add(section);
            for (Label label : item.getLabelList()) {
                Label curLabel = new Label();
                curLabel.setId(label.getId());
                curLabel.setName(label.getName());
                curLabel.setImage(label.getImage());
                curLabel.setCategoryId(label.getCategoryId());
                LabelSection curSection = new LabelSection(curLabel);
                list.add(curSection);
            }
        }

    }

    /**
     * Implemented by the host activity. It receives `selectedList` when the query button is
     * pressed.
     */
    public interface OnLabelSelectedListener {
        void onQuery(List<Label> selectedList);
    }
}
