/*
 * Shows a full-screen list of labels in which the label at index pos is drawn selected and bold.
 * Tapping a label moves that highlight, reports its index to the listener and dismisses; tapping
 * the background or the close button only dismisses. The highlighted row's TextView is kept in
 * tvSelected, so a tap can clear the old highlight directly without rebinding the list.
 */
package com.evvalio.jiagallery.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.android.data.entity.Label;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

import java.util.List;

/**
 * 空间标签选择弹框
 */
@NBSInstrumented
public class SpaceLabelPopupWindow extends PopupWindow implements View.OnClickListener{


    private Context mContext;
    /** 弹出框Item容器 */
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private onItemSelectedListener selectedListener;
    private List<Label> labelList;
    private ImageView closeBtn;
    /**
     * TextView of the row last drawn or tapped as selected; null until that row is bound.
     */
    private TextView tvSelected;
    /**
     * Index of the selected label, set by the constructor and updated on each label tap before the
     * listener is called.
     */
    private int pos;


    public SpaceLabelPopupWindow(Context context,List<Label> labelList,int pos, onItemSelectedListener selectedListener) {
        super(context);
        init(context,labelList,pos);
        setSelectedListener(selectedListener);
    }


    private void init(Context context, List<Label> labelList, int pos) {

        mContext = context;
        this.pos = pos;


        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(mContext, R.layout.layou_popwindow_spacelabel, null);
        setContentView(view);

        View viewBg = view.findViewById(R.id.bg);
        viewBg.setOnClickListener(this);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        // labelList must be assigned before getAdapter runs, since the adapter is built from the
        // field's value at that moment.
        this.labelList = labelList;
        closeBtn.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mAdapter = getAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both the background and the close button only dismiss; the selection stays as it was and
        // the listener is not called.
        switch (view.getId()){

            case R.id.bg :
                dismiss();

                break;

            case R.id.close_btn:
                dismiss();
                break;

        }

        NBSActionInstrumentation.onClickEventExit();
    }


    private BaseQuickAdapter<Label,BaseViewHolder> getAdapter() {

        return new BaseQuickAdapter<Label,BaseViewHolder>(R.layout.item_space_label,labelList) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Label s) {

                final TextView textView = baseViewHolder.getView(R.id.text);
                // Captured at bind time; the click handler below reuses this value as the new pos.
                final int position = baseViewHolder.getPosition();
                textView.setText(s.getLabelName());

                // Row views are recycled, so the else branch must reset selection and bold on a
                // view that may have carried the highlight before.
                if (pos == position){
                    tvSelected = textView;
                    tvSelected.setSelected(true);
                    tvSelected.getPaint().setFakeBoldText(true);
                }else {
                    textView.setSelected(false);
                    textView.getPaint().setFakeBoldText(false);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        pos = position;
                        // tvSelected is null if the previously selected row was never bound.
                        if (tvSelected != null) {
                            tvSelected.setSelected(false);
                            tvSelected.getPaint().setFakeBoldText(false);
                        }
                        textView.setSelected(true);
                        tvSelected = textView;
                        tvSelected.getPaint().setFakeBoldText(true);
                        // A null listener is skipped, and the popup still dismisses.
                        if (selectedListener != null){
                            selectedListener.onItemSelected(pos);
                        }
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };

    }

    public void setSelectedListener(onItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Callback for a label tap; pos is the adapter position of the tapped row.
     */
    public interface onItemSelectedListener{

        void onItemSelected(int pos);
    }
}
