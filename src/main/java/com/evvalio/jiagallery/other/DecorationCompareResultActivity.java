/*
 * Displays the outcome of a decoration budget comparison: a header that rates the user's budget
 * and a scrolling list of design cases, both taken from one CompareResult passed in the start
 * intent. getStartIntent stores the result under the "comresult" key, and onCreate reads it back,
 * builds the header through getHeaderView and hands the case list to DesignCaseAdapter. The
 * adapter binds each case row. The designer avatar opens the designer's profile, cover-image tags
 * open product navigation, and the row and cover image share a DesignCaseClickListener that opens
 * the case. The lifecycle overrides wrap each super call in performance-instrumentation hooks.
 */
package com.evvalio.jiagallery.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.quote.CompareResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

@NBSInstrumented
public class DecorationCompareResultActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    RecyclerView recyclerView;
    DesignCaseAdapter adapter;
    View view;

    /**
     * The result goes under the same "comresult" key that onCreate reads. CompareResult must be
     * Parcelable, both for putExtra to accept it here and for getParcelableExtra to restore it.
     */
    public static Intent getStartIntent(Context packageContext, CompareResult result) {
        Intent intent = new Intent(packageContext, DecorationCompareResultActivity.class);
        intent.putExtra("comresult", result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation, including layout inflation,
        // falls inside the trace that activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_only);
        // Precondition: the intent must carry a CompareResult under "comresult", as getStartIntent
        // provides, because result is dereferenced below without a null check.
        CompareResult result = getIntent().getParcelableExtra("comresult");
        recyclerView = (RecyclerView) getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DesignCaseAdapter(R.layout.view_design_case_items, result.getDesignCaseList());
        // Because the summary is added as an adapter header rather than a separate view, it
        // scrolls together with the cases.
        adapter.addHeaderView(getHeaderView(result));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * Binds AnliItem rows into view_design_case_items and also acts as the tag-click listener of
     * every cover image it binds.
     */
    private static class DesignCaseAdapter extends BaseQuickAdapter<AnliItem, BaseViewHolder> implements JiaTagDraweeView.OnTagClickListener {
        /**
         * Both are recomputed on each bind from the current screen width and used only as the
         * requested size of the cover image.
         */
        private int width;
        private int height;

        public DesignCaseAdapter(int layoutResId, List<AnliItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AnliItem item) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            // The request size is a fixed 16:9 and integer math truncates, so a 1080-pixel-wide
            // screen gives 1080 * 9 / 16 = 607.
            height = width * 9 / 16;
            if (!TextUtils.isEmpty(item.getTitle())) {
                // The boolean passed to setGone follows whether a title exists, and the text is
                // set only in that branch.
                helper.setGone(R.id.tv_desigh_title, true);
                helper.setText(R.id.tv_desigh_title, item.getTitle());
            } else {
                helper.setGone(R.id.tv_desigh_title, false);
            }
            JiaTagDraweeView jiaTagDraweeView = (JiaTagDraweeView) helper.getView(R.id.iv_design_case_img);

            // Falls back to a square 1.0 when either image dimension is zero or negative, which
            // also keeps the division from dividing by zero. An 800 x 600 image gives 800 / 600 ≈
            // 1.33.
            float aspectRatio = 1.0f;
            if (item.getImage().getWidth() > 0 && item.getImage().getHeight() > 0) {
                aspectRatio = (float) item.getImage().getWidth() / (float)
                        item.getImage().getHeight();
            }

            jiaTagDraweeView.setAspectRatio(aspectRatio);
            jiaTagDraweeView.setImageUrl(item.getCaseCoverImage(), width, height);
            Tag[] tags = null;
            // setTags receives null, not an empty array, when the tag list is null or empty.
            if (item.getTags() != null && item.getTags().size() > 0) {
                tags = item.getTags().toArray(new Tag[item.getTags().size()]);
            }
            jiaTagDraweeView.setTags(tags);

            JiaSimpleDraweeView iv_design_case_designer = (JiaSimpleDraweeView) helper.getView(R.id
                    .iv_design_case_designer);
            // A new listener is attached on every bind, so a recycled row opens the designer of
            // the item it currently shows. getDesignerId() is converted with Integer.valueOf
            // before the profile intent is built.
            iv_design_case_designer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = InfoDesignActivity.getStartIntent(v.getContext(), Integer.valueOf(item.getDesignerId()));
                    v.getContext().startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            helper.setText(R.id.tv_designer_name, item.getDesignerName());
            helper.setText(R.id.tv_design_case_designer, getDesignerShowText(item));
            iv_design_case_designer.setImageUrl(item.getDesignerPhotoUrl());
            TextView viewCountText = (TextView) helper.getView(R.id.design_case_view_nun);
            viewCountText.setText(Util.getViewCounts(item.getPageView()));
            TypefaceDrawable eyeIcon = new TypefaceDrawable(new TypefaceIcon(mContext.getResources()
                    .getColorStateList(R.color.icon_white), "\ue637", mContext.getResources()
                    .getDimension(R.dimen.text_size_20)));
            viewCountText.setCompoundDrawables(eyeIcon, null, null, null);
            viewCountText.setVisibility(View.GONE);
            // Each bind creates one listener that holds the item and is shared by the whole row
            // and the cover image, so tapping either opens the same case.
            DesignCaseClickListener listeren = new DesignCaseClickListener();
            helper.setGone(R.id.handpick_text, item.isHandPicked());
            helper.setGone(R.id.text_view_8, item.isNewToday());
            helper.setGone(R.id.text_view_7, false);
            listeren.setItem(item);
            helper.convertView.setOnClickListener(listeren);
            jiaTagDraweeView.setOnClickListener(listeren);
            // Tag taps go to this adapter's onClick(Context, Tag), not to the case listener.
            jiaTagDraweeView.setListener(this);
        }

        @Override
        public void onClick(Context context, Tag tag) {
            // Precondition: the context from the tag view must be an Activity, since it is cast
            // without a check. The tapped tag's product is passed on with a null third argument.
            ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(), null);
        }

    }

    /**
     * Opens the case viewer for the stored item at its picture sequence number. setItem must run
     * before any click, because onClick reads item without a null check.
     */
    @NBSInstrumented
    public static final class DesignCaseClickListener implements View.OnClickListener {

        private AnliItem item;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent intent = SnapableActivity.getStarIntent(v.getContext(), item.getDesignCaseId(), item.getPicSeqNum());
            v.getContext().startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setItem(AnliItem item) {
            this.item = item;
        }
    }

    /**
     * Builds the designer subtitle from an optional " / city" part followed by " / 收藏数 " and the
     * collect count. A city of 上海 with 12 collects gives " / 上海 / 收藏数 12", while a null or empty
     * city gives " / 收藏数 12".
     */
    private static String getDesignerShowText(AnliItem item) {
        StringBuilder textBuilder = null;
        if (!TextUtils.isEmpty(item.getDesignerCity())) {
            textBuilder = new StringBuilder();
            textBuilder.append(" / ").append(item.getDesignerCity());
        }
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        }
        textBuilder.append(" / ").append("收藏数 ").append(item.getCollectCount());
        if (textBuilder != null) {
            return textBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Inflates header_compare_result and fills it from the result: a percentile sentence, a
     * verdict chosen by type, and the recommended-budget row.
     */
    private View getHeaderView(CompareResult data) {
        View view = getLayoutInflater().inflate(R.layout.header_compare_result, null);
        TextView textpercent = (TextView) view.findViewById(R.id.text1);
        TextView tv_type = (TextView) view.findViewById(R.id.text2);
        TextView tv_recommendbudget = (TextView) view.findViewById(R.id.text3);
        // The percent sign is appended to the number before formatting, so a percentNum of 80
        // yields "您的预算打败了全国80%的装修用户".
        textpercent.setText(String.format("您的预算打败了全国%s的装修用户", data.getPercentNum() + "%"));
        String typeStr = "";
        // Types 1 to 4 map to increasingly generous verdicts, from budget too low to very ample.
        // Any other type leaves typeStr empty and the verdict line blank.
        switch (data.getType()) {
            case 1:
                typeStr = "您的预算偏低";
                break;
            case 2:
                typeStr = "您的预算已经够用啦";
                break;
            case 3:
                typeStr = "您的预算比较充足";
                break;
            case 4:
                typeStr = "土豪你好，您的预算非常充足";
                break;
        }
        tv_type.setText(typeStr);
        // The recommendation section shows only for a positive budget, with 万元 appended to the
        // number. Zero or a negative value hides the whole section.
        if (data.getRecommendBudget() > 0) {
            view.findViewById(R.id.recmd_section).setVisibility(View.VISIBLE);
            tv_recommendbudget.setText(data.getRecommendBudget() + "万元");
        } else {
            view.findViewById(R.id.recmd_section).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Exposes the inherited track field to callers outside the activity.
     */
    public Tracker getTrack() {
        return track;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "QuoteCompareResultPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation before normal handling and returns whatever
        // super decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with begin and end instrumentation
        // markers, so the super call must stay between them.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stopping only reports the stopped state before super and has no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
