/*
 * Shows one tea entry: a header with its title, subtitle and a collapsible HTML introduction,
 * followed by the list of show-home items embedded in that entry. The id and an optional scroll
 * position arrive through the Intent built by getStartIntent. The detail request is sent on create
 * and again on each refresh. setResponse unpacks a detail result into the header and repackages
 * its embedded list as a single-page ShowHomeSearchResult for the base class's setResponse; it
 * passes any other response to the base unchanged. showHomeListRequest is left empty, so list rows
 * here come from the detail response.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.GoodHomeTeaDetailEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好家茶点
 */
@NBSInstrumented
public class GoodHomeTeaDetailActivity extends BaseShowHomeListActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Taken from the Intent and may be null; getObjectId then returns the string "null", since
     * String.valueOf turns a null reference into that text.
     */
    private String id;
    private View header;
    private TextView title, subTitle, tvContent;
    /**
     * Adapter index to scroll to after the first load; 0 or below means no scroll.
     */
    int position = 0;

    @Override
    public void showHomeListRequest() {
    }

    @Override
    protected String getObjectId() {
        return String.valueOf(id);
    }

    /**
     * Both extras are read back in onCreate under the same keys; the list screen passes -1 as the
     * position.
     */
    public static Intent getStartIntent(Context context, String goodHomeTeaId, int position) {
        Intent intent = new Intent(context, GoodHomeTeaDetailActivity.class);
        intent.putExtra("GoodHomeTeaId", goodHomeTeaId);
        intent.putExtra("Position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("GoodHomeTeaId");
            // A missing position extra defaults to 0, which means no scroll.
            position = intent.getIntExtra("Position", 0);
        }
        // With no id, no request is made and the header stays hidden.
        if (!TextUtils.isEmpty(id)) {
            showHomePresenter.goodHomeTeaDetailRequest(id);
        }

        header = getLayoutInflater().inflate(R.layout.header_goodhometea_detail, null, false);
        title = (TextView) header.findViewById(R.id.title);
        subTitle = (TextView) header.findViewById(R.id.sub_title);
        tvContent = (TextView) header.findViewById(R.id.content);
        // The header is added now but shown only when updateHeaderView receives data.
        showHomeAdapter.addHeaderView(header);
        // 先隐藏头部
        header.setVisibility(View.GONE);
        showHomeAdapter.setShowMark(false);
        // 不需要全部加载
        showHomeAdapter.setShowLoadEnd(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        // Adds tea_id to the paging fields; a null id goes into the map as null.
        params.put("tea_id", id);
        return Util.objectToJson(params);
    }

    @Override
    public void setResponse(Object response) {
        if (response instanceof GoodHomeTeaDetailResult) {
            GoodHomeTeaDetailResult result = (GoodHomeTeaDetailResult) response;
            GoodHomeTeaDetailEntity entity = result.getGoodHomeTea();
            // A result without an entity changes nothing, and the header stays hidden.
            if (entity == null)
                return;
            updateHeaderView(entity);
            ArrayList<ShowHomeEntity> showHomes = entity.getShowHomeList();
            if (showHomes != null) {
                // The whole embedded list is passed on as page 0 with totalRecords equal to its
                // size, e.g. 7 items give pageIndex 0 and totalRecords 7.
                int totalRecords = showHomes.size();
                ShowHomeSearchResult searchResult = new ShowHomeSearchResult();
                searchResult.setPageIndex(0);
                searchResult.setPageSize(10);
                searchResult.setTotalRecords(totalRecords);
                searchResult.setRecords(showHomes);
                super.setResponse(searchResult);
                // The scroll happens after the rows are handed over. position is then zeroed, so
                // later refreshes do not scroll again.
                if (position > 0) {
                    recyclerView.scrollToPosition(position);
                    // After bringing the item into view, the list moves down by the screen height
                    // minus the padding_68 dimension.
                    recyclerView.scrollBy(0, getResources().getDisplayMetrics().heightPixels - (int) getResources().getDimension(R.dimen.padding_68));
                    position = 0;
                }
            }
        } else {
            super.setResponse(response);
        }
    }

    private void updateHeaderView(GoodHomeTeaDetailEntity entity) {
        header.setVisibility(View.VISIBLE);
        title.setText(entity.getTitle());
        subTitle.setText(entity.getSubTitle());
        // A null introduction is treated as empty, which hides the text view.
        final String text = entity.getIntroduction() == null ? "" : entity.getIntroduction();
        if (TextUtils.isEmpty(text)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        // A one-element array lets the posted Runnable replace the builder, which a plain local
        // could not do from inside an anonymous class.
        final android.text.SpannableStringBuilder builder[] = {null};
        builder[0] = new SpannableStringBuilder(Html.fromHtml(text));
        tvContent.setText(builder[0]);
        // 超过三行时截断，末尾加可点击的“展开全部”
        tvContent.post(new Runnable() {
            public void run() {
                if (tvContent.getLineCount() > 3) {
                    // getLineEnd(2) is the character offset where the third line ends. For
                    // example, with an offset of 60, the text is cut at 55, "..." takes 55–57, the
                    // four-character label takes 58–61, and the span set below covers 58 up to 62,
                    // exactly the label.
                    final int index = tvContent.getLayout().getLineEnd(2);
                    builder[0] = builder[0].replace(index - 5, builder[0].length(), "...展开全部");
                    ClickableSpan recoReasonClickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // The link is drawn in the green colour resource and without an
                            // underline.
                            ds.setColor(getResources().getColor(R.color.green_a2d007));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            // Tapping restores the full introduction and drops the truncation and
                            // its span.
                            tvContent.setText(Html.fromHtml(text));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    builder[0].setSpan(recoReasonClickableSpan, index - 2, index + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvContent.setText(builder[0]);
                }
            }
        });
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The base refresh runs first; the detail request then reloads the header and the embedded
        // list.
        super.onRefreshBegin(frame);
        if (!TextUtils.isEmpty(id)) {
            showHomePresenter.goodHomeTeaDetailRequest(id);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "good_home_tea_detail";
    }

    /**
     * Each lifecycle and key override forwards to the superclass and wraps the call in the tracing
     * hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
