/*
 * Binds a designer profile card: avatar, name with city, a fee range, three counts and a pair of
 * sample cases. onBindViewHolder stores the Designer in a field that onClick later reads, so a
 * bind must come before any click. Button actions go to the CaseDetailCardView helper when one was
 * supplied, and otherwise to the hosting activity, found by its type. Each sample case tile opens
 * its own detail screen through listeners rebuilt on every bind.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.CaseDetailCardView;
import com.evvalio.jiagallery.designcase.DesignCaseDetailActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

@NBSInstrumented
public class NewDesignCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView userNameTextView;
    private TextView designFeeTextView;
    private JiaSimpleDraweeView userAvatarImageView;
    /**
     * Written by each bind and read by onClick; a click before the first bind would read null.
     */
    private Designer designer;
    /**
     * May be null; when present it takes priority over the host activity for both action buttons.
     */
    private CaseDetailCardView viewHelper;

    private Context mContext;
    private TextView askForDesign;
    private TextView caseCount;
    private TextView bookingCount;
    private TextView fansCount;
    private View caseSampleView;
    private JiaSimpleDraweeView caseSamplecover0;
    private JiaSimpleDraweeView caseSamplecover1;
    private TextView caseSampleTitle0;
    private TextView caseSampleTitle1;
    private TextView caseSampleDescp0;
    private TextView caseSampleDescp1;

    /**
     * Looks up all child views once. This holder is set as click listener only on the avatar and
     * the button1 view.
     */
    public NewDesignCardHolder(View view, CaseDetailCardView helper) {
        super(view);
        mContext = view.getContext();
        this.viewHelper=helper;
        userNameTextView = (TextView) view.findViewById(R.id.designer_name_with_city);
        userAvatarImageView = (JiaSimpleDraweeView) view.findViewById(R.id.user_icon);
        askForDesign = (TextView) view.findViewById(R.id.button1);
        designFeeTextView = (TextView)  view.findViewById(R.id.design_fee);
        caseCount=(TextView) view.findViewById(R.id.case_count);
        bookingCount=(TextView) view.findViewById(R.id.booking_count);
        fansCount=(TextView) view.findViewById(R.id.fans_count);


        userAvatarImageView.setOnClickListener(this);
        askForDesign.setOnClickListener(this);

        caseSampleView=view.findViewById(R.id.case_sample);
        caseSamplecover0=(JiaSimpleDraweeView) view.findViewById(R.id.case_sample_cover0);
        caseSamplecover1=(JiaSimpleDraweeView) view.findViewById(R.id.case_sample_cover1);
        caseSampleTitle0=(TextView) view.findViewById(R.id.sample_case_title0);
        caseSampleTitle1=(TextView) view.findViewById(R.id.sample_case_title1);
        caseSampleDescp0=(TextView) view.findViewById(R.id.sample_case_descp0);
        caseSampleDescp1=(TextView) view.findViewById(R.id.sample_case_descp1);
    }

    public void onBindViewHolder(Designer designer, NewDesignCardHolder holder, int position) {
        this.designer = designer;
        holder.userAvatarImageView.setImageUrl(designer.getPhoto());
        holder.userNameTextView.setText(designer.getAccountName()+"/"+designer.getCity());
        mContext.getResources().getDimension(R.dimen.text_size_20);
        mContext.getResources().getColorStateList(R.color.color_other_text);
        // The local fee range is preferred, then the remote one; a range that is empty or "0~0"
        // counts as absent. For example, a local range of "0~0" with a remote range of "100~200"
        // shows the remote range through unit_fee_format, and if both are absent the fee view is
        // hidden.
        if(TextUtils.isEmpty(designer.getDesignFeeRange()) || "0~0".equals(designer.getDesignFeeRange())){
            if(TextUtils.isEmpty(designer.getRemoteDesignFeeRange()) || "0~0".equals(designer.getRemoteDesignFeeRange())){
                holder.designFeeTextView.setVisibility(View.GONE);
            }else{
                holder.designFeeTextView.setVisibility(View.VISIBLE);
                holder.designFeeTextView.setText(mContext.getString(R.string.unit_fee_format, designer.getRemoteDesignFeeRange()));
            }
        }else{
            holder.designFeeTextView.setVisibility(View.VISIBLE);
            holder.designFeeTextView.setText(mContext.getString(R.string.unit_fee_format, designer.getDesignFeeRange()));
        }

        int caseScale = designer.getCaseCount();
        // Ints are concatenated to strings because TextView.setText(int) would treat the number as
        // a string resource id.
        holder.caseCount.setText(""+caseScale);
        holder.fansCount.setText(""+designer.getFollowCount());
        holder.bookingCount.setText(""+designer.getReservationCount());

        final ArrayList<CaseSample> sampleCase=designer.getSampleCase();
        // The sample block is shown only when there are at least two samples, and only the first
        // two are used; a null list or a single sample hides it.
        if(sampleCase!=null && sampleCase.size()>1){
            caseSampleView.setVisibility(View.VISIBLE);
            final CaseSample sample0=sampleCase.get(0);
            final CaseSample sample1=sampleCase.get(1);
            caseSamplecover0.setImageUrl(sample0.getImageUrl(),600,600);
            caseSampleTitle0.setText(sample0.getTitle());
            caseSampleDescp0.setText(sample0.getLabelStr());
            ((View)caseSampleDescp0.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Records a tracking event with the sample id, then opens SnapableActivity for
                    // that sample at index 0, tagged with a source extra. The listener sits on the
                    // description's parent view and is replaced on each bind, so it always
                    // captures the current samples.
                    MainApplication.getTracker().trackButton("case_detail_designer_case_click",new Attachment().putObjectId(sample0.getId()));
                    Intent intent = SnapableActivity.getStarIntent(mContext,sample0.getId(),0);
                    intent.putExtra("source_key","design_case_designer_card");
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            caseSamplecover1.setImageUrl(sample1.getImageUrl(),600,600);
            caseSampleTitle1.setText(sample1.getTitle());
            caseSampleDescp1.setText(sample1.getLabelStr());
            ((View)caseSampleDescp1.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    MainApplication.getTracker().trackButton("case_detail_designer_case_click",new Attachment().putObjectId(sample1.getId()));
                    Intent intent = SnapableActivity.getStarIntent(mContext,sample1.getId(),0);
                    intent.putExtra("source_key","design_case_designer_card");
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else{
            caseSampleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.user_icon:
                Context context = v.getContext();
                // Opens the designer profile, with the stored designer's user id parsed as an
                // Integer.
                context.startActivity(InfoDesignActivity.getStartIntent(context, Integer.valueOf(designer.getUserId())));
                break;
            case R.id.button1:
                // Tracks the tap with the current user's id. Designer type 1 takes the free-design
                // path and any other type takes the reservation path; a StrategyDetailActivity
                // host calls goToReservation in both cases.
                MainApplication.getTracker().trackButton("case_detail_designer_require_click",new Attachment()
                        .putObjectId(MainApplication.getInstance().getUserId_2()));
                if(designer.getType()==1){
                    if(viewHelper!=null){
                        viewHelper.goToFreeDesign();
                    }else if (v.getContext() instanceof DesignCaseDetailActivity) {
                        ((DesignCaseDetailActivity) v.getContext()).goToFreeDesign();
                    }else if (v.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity)v.getContext()).goToReservation();
                    }
                }else{
                    if(viewHelper!=null){
                        viewHelper.navigateToReservation();
                    }else if (v.getContext() instanceof DesignCaseDetailActivity) {
                        ((DesignCaseDetailActivity) v.getContext()).navigateToReservation();
                    }else if (v.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity)v.getContext()).goToReservation();
                    }
                }
                break;
            // Always takes the free-design path, with no type check; only the helper or a
            // DesignCaseDetailActivity host can handle it.
            case R.id.button2:
                if(viewHelper!=null){
                    viewHelper.goToFreeDesign();
                }else if (v.getContext() instanceof DesignCaseDetailActivity) {
                    ((DesignCaseDetailActivity) v.getContext()).goToFreeDesign();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Layout the adapter inflates for this card before constructing the holder.
     */
    public static int getItemLayout(){
        return R.layout.layout_designer_card_new;
    }
}
