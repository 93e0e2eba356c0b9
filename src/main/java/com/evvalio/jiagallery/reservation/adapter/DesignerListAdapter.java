package com.evvalio.jiagallery.reservation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * Lists designers with one radio button each for single selection, and leaves positions past the
 * end of mList to BaseProgressAdapter's own row type. The Context given to the constructor must
 * implement OnQueryDesignerListener. Each radio tap toggles that designer's hasChecked, clears the
 * default designerId, unchecks the row held in prePosition, and reports the designer to the
 * listener. During binding, a designer whose user id equals designerId is forced to checked.
 * Portrait taps open InfoDesignActivity through one OnPortraitClickListener per holder, which is
 * retargeted to the bound designer on every bind.
 */
public class DesignerListAdapter extends BaseProgressAdapter<Designer> {

    /**
     * The view type for designer rows; positions at or past mList.size() get 15001 and are
     * rendered by the base adapter.
     */
    private static final int DESIGNER_ITEM_TYPE = 15002;
    /**
     * Called with the tapped designer on every radio tap, whether that tap checked or unchecked
     * it.
     */
    public interface OnQueryDesignerListener {
        void query(Designer designer);
    }

    private OnQueryDesignerListener listener;
    /**
     * Adapter position of the last selected row, or -1 while nothing has been selected.
     */
    private int prePosition = -1;
    private String designerId;  //用来记录传过来的默认选中的设计师的id

    /**
     * This must be non-null before the first designer row binds, because onBindViewHolder calls
     * designerId.equals; the radio tap handler resets it to "".
     */
    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public DesignerListAdapter(Context context) {
        super(context);
        // A context that does not implement the listener fails here, at construction, with a
        // ClassCastException naming the package.
        try {
            listener = (OnQueryDesignerListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName()
                    + "must be implemented OnQueryDesignerListener");
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With three designers, positions 0 to 2 are designer rows and position 3 gets type 15001.
        if (position < mList.size())
            return DESIGNER_ITEM_TYPE;
        else
            return 15001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType != DESIGNER_ITEM_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            return new DesignerViewHolder(mInflater.inflate(R.layout.list_item_designer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) != DESIGNER_ITEM_TYPE) {
            super.onBindViewHolder(holder, position);
        } else {
            final DesignerViewHolder viewHolder = (DesignerViewHolder) holder;

            final Designer designer = mList.get(position);
            // A new listener is attached on every bind so it captures this row's current position
            // and designer.
            viewHolder.radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //取反记录当前状态
                    designer.hasChecked = !designer.hasChecked;
                    // Clearing the default id stops later binds from forcing the default designer
                    // back to checked.
                    designerId = "";
                    // On uncheck the radio is cleared and the attention icon stays visible only
                    // for followed designers.
                    if (!designer.hasChecked) {
                        viewHolder.radioBtn.setChecked(false);
                        if (designer.isFollowed()) {
                            viewHolder.attentionIcon.setVisibility(View.VISIBLE);
                            viewHolder.attentionIcon.setImageResource(R.drawable.reservation_icon);
                        } else {
                            viewHolder.attentionIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    //将之前点击的状态设置成false，并隐藏它的icon
                    if (prePosition != -1 && position != prePosition) {
                        mList.get(prePosition).hasChecked = false;
                        RecyclerView parent = (RecyclerView) viewHolder.itemView.getParent();
                        RecyclerView.LayoutManager manager = parent.getLayoutManager();
                        // Child indexes count from the first visible row, so with the first
                        // visible position 4 and prePosition 6 the old row is child 2.
                        int firstVisibleItemPosition = manager.getPosition(parent.getChildAt(0));
                        int lastVisibleItemPosition = manager.getPosition(parent.getChildAt(parent.getChildCount() - 1));
                        if (prePosition >= firstVisibleItemPosition && prePosition <= lastVisibleItemPosition) {
                            View preChosenView = parent.getChildAt(prePosition - firstVisibleItemPosition);
                            RadioButton radioButton = (RadioButton) preChosenView.findViewById(R.id.rowRadioBtn);
                            radioButton.setChecked(false);
                            if (mList.get(prePosition).isFollowed()) {
                                preChosenView.findViewById(R.id.rowIcon).setVisibility(View.VISIBLE);
                                ((ImageView) preChosenView.findViewById(R.id.rowIcon)).
                                        setImageResource(R.drawable.reservation_icon);
                            } else {
                                preChosenView.findViewById(R.id.rowIcon).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Recorded even when this tap unchecked the row, so a later tap on another row
                    // still clears this one.
                    prePosition = position;

                    listener.query(designer);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Visibility follows the followed flag here and is overridden just below for the
            // default designer.
            viewHolder.attentionIcon.setVisibility(designer.isFollowed() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.attentionIcon.setImageResource(R.drawable.reservation_icon);
            //先判断是否是默认的设计师，如果是，则将他设置成选中状态
            if (designerId.equals(designer.getUserId())) {
                designer.hasChecked = true;
                prePosition = position;
                viewHolder.attentionIcon.setVisibility(View.VISIBLE);
                viewHolder.attentionIcon.setImageResource(R.drawable.reservation_icon);
            }
            // The radio is set from the model's hasChecked so recycled views never keep another
            // row's state.
            viewHolder.radioBtn.setChecked(designer.hasChecked);
            viewHolder.designerPortrait.setImageUrl(designer.getPhoto());
            // The holder's single portrait listener is pointed at the designer now bound.
            viewHolder.portraitClickListener.setDesigner(designer);
            viewHolder.designerInfo.setText(mContext.getString(R.string.designer_info,
                            designer.getAccountName(), designer.getCity()));

            viewHolder.reservationCount.setTextColor(mContext.getResources().getColor(R.color.txt_bg));
            viewHolder.reservationCount.setText(mContext.getString(R.string.designer_reservation,
                            designer.getReservationCount()));

            // Shows the local fee range if it is non-empty and not "0~0", otherwise the remote
            // range under the same test, otherwise no_fill_in in light gray; a local "0~0" with a
            // remote "100~200" shows "100~200".
            if(!TextUtils.isEmpty(designer.getDesignFeeRange())&&!designer.getDesignFeeRange().equals("0~0")){
                viewHolder.designFeeRange.setTextColor(mContext.getResources().getColor(R.color.txt_bg));
                viewHolder.designFeeRange.setText(mContext.getString(R.string.unit_fee_format,
                        designer.getDesignFeeRange()));
            }else if(!TextUtils.isEmpty(designer.getRemoteDesignFeeRange())&&!designer.getRemoteDesignFeeRange().equals("0~0")){
                viewHolder.designFeeRange.setTextColor(mContext.getResources().getColor(R.color.txt_bg));
                viewHolder.designFeeRange.setText(mContext.getString(R.string.unit_fee_format,
                        designer.getRemoteDesignFeeRange()));
            }else {
                viewHolder.designFeeRange.setTextColor(mContext.getResources().getColor(R.color.txt_light_gray));
                viewHolder.designFeeRange.setText(mContext.getString(R.string.no_fill_in));
            }
            viewHolder.worksCount.setTextColor(mContext.getResources().getColor(R.color.txt_bg));
            viewHolder.worksCount.setText(mContext.getString(R.string.case_page_number_of_works,
                    designer.getCaseCount()));
        }
    }

    /**
     * Looks up each row's views once and installs the fee icon and portrait listener a single time
     * per holder.
     */
    static class DesignerViewHolder extends RecyclerView.ViewHolder {
        public ImageView attentionIcon;
        public RadioButton radioBtn;
        public JiaSimpleDraweeView designerPortrait;
        public TextView designerInfo;
        public TextView reservationCount;       // 预约的次数
        public TextView designFeeRange;        // 设计费用
        public TextView worksCount;

        public OnPortraitClickListener portraitClickListener;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            attentionIcon = (ImageView) itemView.findViewById(R.id.rowIcon);
            radioBtn = (RadioButton) itemView.findViewById(R.id.rowRadioBtn);
            designerPortrait = (JiaSimpleDraweeView) itemView.findViewById(R.id.rowImage);
            designerInfo = (TextView) itemView.findViewById(R.id.rowName);
            reservationCount = (TextView) itemView.findViewById(R.id.rowReservation);
            designFeeRange = (TextView) itemView.findViewById(R.id.rowFee);
            // Places a font-glyph icon, tinted icon_7cb342 and sized text_size_20, to the left of
            // the fee text.
            TypefaceDrawable drawableLeft = new TypefaceDrawable(
                    new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_7cb342),
                            "\ue630",
                            itemView.getResources().getDimension(R.dimen.text_size_20)));
            designFeeRange.setCompoundDrawables(drawableLeft, null, null, null);
            worksCount = (TextView) itemView.findViewById(R.id.rowCount);

            // Created once per holder; onBindViewHolder swaps its designer through setDesigner
            // instead of making new listeners.
            portraitClickListener = new OnPortraitClickListener(itemView.getContext());
            designerPortrait.setOnClickListener(portraitClickListener);
        }
    }


    @NBSInstrumented
    static class OnPortraitClickListener implements View.OnClickListener {

        private Designer designer;

        private Context context;

        public OnPortraitClickListener(Context context) {

            this.context = context;
        }

        public void setDesigner(Designer designer) {
            this.designer = designer;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The user id is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException here.
            Intent intent = InfoDesignActivity.getStartIntent(v.getContext(), Integer.valueOf(designer.getUserId
                    ()));
            // Started through the context captured when the holder was created, not through
            // v.getContext().
            context.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
