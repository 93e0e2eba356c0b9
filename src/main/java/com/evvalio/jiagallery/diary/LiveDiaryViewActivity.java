/*
 * Shows a read-only diary: its paragraphs fill a RecyclerView, with three header views above them
 * (two author header variants and a house-info block) and one footer view below. onCreate builds
 * the default template, and initView inflates and wires every view while mDetailBean is still
 * null, so the first fill pass attaches listeners only. setDiaryDetail later stores the diary,
 * looks up its template by key, hands the sections to the adapter, then reruns switchHeaderView
 * and the three fill methods. The header views, mDetailBean and mTemplate are shared state that
 * all of these methods read.
 */
package com.evvalio.jiagallery.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.LiveDiaryDetailAdapter;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.HashMap;

@NBSInstrumented
public class LiveDiaryViewActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private View backBtn;
    private TextView diaryLabel1;
    private TextView diaryLabel2;
    private TextView diaryTitle;
    private View headerHouseInfo;
    /**
     * Null until setDiaryDetail runs; the fill methods skip every data-bound field while it is
     * null.
     */
    DiaryDetailBean mDetailBean;
    LiveDiaryDetailAdapter mAdapter;
    protected View header1;
    protected View header2;
    RecyclerView recyclerView;
    /**
     * Created in onCreate before initView, because initTemplateMap stores this exact object under
     * "normal", and switchHeaderView compares against it by reference.
     */
    protected TemplateBean templateDeault;
    /**
     * Stays null until setDiaryDetail runs, and is also null when the diary's template key is not
     * in templateMap; switchHeaderView treats null the same as the default template.
     */
    protected TemplateBean mTemplate;
    /**
     * Maps the template key returned by DiaryDetailBean.getTemplate() to its styling; filled once
     * by initTemplateMap.
     */
    HashMap<String, TemplateBean> templateMap = new HashMap<>();
    /**
     * Pixel size of the padding_14 dimension, used as the left and right margin of the house-info
     * header when a styled template is active.
     */
    int paddingSize;
    View footView;

    /**
     * The intent carries no extras, so the diary content has to arrive through setDiaryDetail.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, LiveDiaryViewActivity.class);
    }

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it only after
        // views and data setup are done.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        templateDeault = new TemplateBean(0,"", "标准", R.drawable.diary_style_normal_small, R.drawable.diary_style_normal_small, Color.parseColor("#ffffff"), Color.parseColor("#42bd56"));
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initBottomView() {
        // Passing recyclerView as parent with attachToRoot false lets the layout's root params
        // resolve without attaching the view; recyclerView must already be assigned, which
        // initView ensures before calling this.
        footView = getLayoutInflater().inflate(R.layout.layout_diary_endview, recyclerView, false);
    }

    public void initView() {
        backBtn = getView(R.id.ibtn_left);
        backBtn.setOnClickListener(this);
        initTemplateMap();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so it has no layout params until the adapter adds it as a
        // header; switchHeaderView casts those params to LinearLayout.LayoutParams, which is why
        // it runs only after addHeaderView.
        headerHouseInfo = inflater.inflate(R.layout.header_diary_house_info, null);
        diaryLabel1 = (TextView) headerHouseInfo.findViewById(R.id.diary_label1);
        diaryLabel2 = (TextView) headerHouseInfo.findViewById(R.id.diary_label2);
        header1 = inflater.inflate(R.layout.header_diary_without_style, null);
        header2 = inflater.inflate(R.layout.header_diary_with_style, null);
        // Only header2's title is kept as a field and recolored by switchHeaderView; header1's
        // title is reached again inside initHeader1.
        diaryTitle = (TextView) header2.findViewById(R.id.dialy_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        paddingSize = (int) getResources().getDimension(R.dimen.padding_14);
        // Starts with no data; paragraphs arrive later through setNewData in setDiaryDetail.
        mAdapter = new LiveDiaryDetailAdapter(R.layout.item_diary_paragraph, null);
        mAdapter.setEditClickListener(this);
        // The house-info header goes in first, then header1 and header2 are each inserted at index
        // 0, giving the order header2, header1, house info: [info] → [h1, info] → [h2, h1, info].
        mAdapter.addHeaderView(headerHouseInfo);
        mAdapter.addHeaderView(header1, 0);
        mAdapter.addHeaderView(header2, 0);
        initBottomView();
        mAdapter.addFooterView(footView);
        recyclerView.setAdapter(mAdapter);
        // At this point mDetailBean and mTemplate are both null, so these calls only attach click
        // listeners and apply the default, unstyled look.
        initHeader1();
        initHeader2();
        initHouserInfo();
        switchHeaderView();
    }

    /**
     * Chooses the styled header2 for any template other than the shared default object, and
     * otherwise header1. Each branch sets every property the other one touches: visibility,
     * house-info margins and background, header2 background, title and label colors, and list
     * background. Switching in either direction therefore leaves nothing behind from the previous
     * template.
     */
    protected void switchHeaderView() {
        if (mTemplate != null && mTemplate != templateDeault) {
            header1.setVisibility(View.GONE);
            header2.setVisibility(View.VISIBLE);
            headerHouseInfo.setBackgroundResource(R.color.white_pc_88);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerHouseInfo.getLayoutParams();
            // Edits the existing params object in place rather than assigning a new one.
            params.setMargins(paddingSize, 0, paddingSize, 0);
            header2.setBackgroundResource(mTemplate.getBgResid());
            diaryTitle.setTextColor(mTemplate.getTextColor());
            diaryLabel1.setTextColor(mTemplate.getTextColor());
            diaryLabel2.setTextColor(mTemplate.getTextColor());
            recyclerView.setBackgroundColor(mTemplate.getBgColor());
        } else {
            header2.setVisibility(View.GONE);
            header1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerHouseInfo.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            headerHouseInfo.setBackgroundResource(R.color.white);
            diaryTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel2.setTextColor(getResources().getColor(R.color.color_text_black));
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            // Resource id 0 clears the background image that a styled template set on header2.
            header2.setBackgroundResource(0);
        }
        // The template, possibly null, is passed on so the adapter can style the paragraph rows
        // the same way.
        mAdapter.setTemplateBean(mTemplate);
    }

    private void initHeader1() {
        JiaSimpleDraweeView coverImage = (JiaSimpleDraweeView) header1.findViewById(R.id.cover_image);
        JiaSimpleDraweeView portrait = (JiaSimpleDraweeView) header1.findViewById(R.id.row_portrait);
        ImageView flag = (ImageView) header1.findViewById(R.id.row_flag);
        TextView title = (TextView) header1.findViewById(R.id.dialy_title);
        TextView userName = (TextView) header1.findViewById(R.id.user_name);
        TextView worksCount = (TextView) header1.findViewById(R.id.works_count);
        TextView attentionBtn = (TextView) header1.findViewById(R.id.btn_attention);
        if (mDetailBean != null) {
            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    coverImage.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    coverImage.setImageUrl("file://" + mDetailBean.getCoverUrl());
                }
            }
            portrait.setImageUrl(mDetailBean.getAvatar());
            title.setText(mDetailBean.getTitle());
            userName.setText(mDetailBean.getNickName());
            // Joins the two counts into one label, e.g. 3 posts and 120 fans give "3篇晒家  120粉丝".
            worksCount.setText(mDetailBean.getShowHomeCount() + "篇晒家  " + mDetailBean.getFansCount() + "粉丝");
            renderAttentionBtn(attentionBtn, mDetailBean.isHasAttention());
            // Only identity value 1 shows the flag icon; every other value hides it.
            if (mDetailBean.getUserIdentity() == 1) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }
        // Listeners are attached whether or not data exists, and each later call replaces the
        // previous listener.
        attentionBtn.setOnClickListener(this);
        header1.findViewById(R.id.author_info).setOnClickListener(this);
    }

    /**
     * Fills header2 with the same author data as header1, minus the cover image, which only
     * header1 has.
     */
    private void initHeader2() {
        JiaSimpleDraweeView portrait = (JiaSimpleDraweeView) header2.findViewById(R.id.row_portrait);
        ImageView flag = (ImageView) header2.findViewById(R.id.row_flag);
        TextView title = (TextView) header2.findViewById(R.id.dialy_title);
        TextView userName = (TextView) header2.findViewById(R.id.user_name);
        TextView worksCount = (TextView) header2.findViewById(R.id.works_count);
        TextView attentionBtn = (TextView) header2.findViewById(R.id.btn_attention);
        if (mDetailBean != null) {
            worksCount.setText(mDetailBean.getShowHomeCount() + "篇晒家  " + mDetailBean.getFansCount() + "粉丝");
            portrait.setImageUrl(mDetailBean.getAvatar());
            title.setText(mDetailBean.getTitle());
            userName.setText(mDetailBean.getNickName());
            renderAttentionBtn(attentionBtn, mDetailBean.isHasAttention());
            if (mDetailBean.getUserIdentity() == 1) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }
        attentionBtn.setOnClickListener(LiveDiaryViewActivity.this);
        header2.findViewById(R.id.author_info).setOnClickListener(LiveDiaryViewActivity.this);
    }

    public void renderAttentionBtn(TextView attentionBtn, boolean isFollowed) {
        if (isFollowed) {
            attentionBtn.setText(R.string.followed_it);
        } else {
            attentionBtn.setText(R.string.follow);
        }
        // The selected state mirrors the followed flag, so any state-based styling of the button
        // follows the same value as its text.
        attentionBtn.setSelected(isFollowed);
    }

    /**
     * Null fields are skipped, which leaves the previous text in place. City and budget are set
     * directly, while area, style and house type are normalised first.
     */
    private void initHouserInfo() {
        TextView city = (TextView) headerHouseInfo.findViewById(R.id.tv_city);
        TextView houseArea = (TextView) headerHouseInfo.findViewById(R.id.tv_house_area);
        TextView houseStyle = (TextView) headerHouseInfo.findViewById(R.id.tv_house_style);
        TextView budget = (TextView) headerHouseInfo.findViewById(R.id.tv_budget);
        TextView houseType = (TextView) headerHouseInfo.findViewById(R.id.tv_house_type);
        if (mDetailBean != null) {
            city.setText(mDetailBean.getCity());
            String area = mDetailBean.getArea();
            if (!TextUtils.isEmpty(area)) {
                // Strips any existing "㎡" before appending one, so both "89" and "89㎡" display as
                // "89㎡".
                houseArea.setText(area.replace("㎡", "") + "㎡");
            }
            if (mDetailBean.getStyle() != null) {
                // Commas become spaces, so "a,b" is shown as "a b".
                houseStyle.setText(mDetailBean.getStyle().replaceAll(",", " "));
            }
            budget.setText(mDetailBean.getBudget());
            if (mDetailBean.getHouseType() != null) {
                // Commas are removed entirely, so "3,2,1" is shown as "321".
                houseType.setText(mDetailBean.getHouseType().replaceAll(",", ""));
            }
        }
    }

    /**
     * A null diary is ignored and changes nothing.
     */
    public void setDiaryDetail(DiaryDetailBean diary) {
        if (diary != null) {
            mDetailBean = diary;
            // The template is resolved before switchHeaderView runs, so the header choice and
            // colors match this diary; an unknown key gives null and falls back to the default
            // look.
            mTemplate = templateMap.get(mDetailBean.getTemplate());
            // When the section list is null, the adapter keeps whatever list it already had.
            if (diary.getDiarySectionList() != null) {
                mAdapter.setNewData(diary.getDiarySectionList());
            }
            switchHeaderView();
            initHeader1();
            initHeader2();
            initHouserInfo();
        }
    }

    private void initTemplateMap() {
        // "normal" maps to the shared default object, so the reference check in switchHeaderView
        // treats it as unstyled; every other key yields a styled header.
        templateMap.put("normal", templateDeault);
        templateMap.put("chuanshi", new TemplateBean(2,"chuanshi", "传世", R.drawable.diary_style_chuanshi, R.drawable.diary_style_chuanshi_small, Color.parseColor("#82bb8f"), Color.parseColor("#466259")));
        templateMap.put("chuxin", new TemplateBean(3,"chuxin", "初心", R.drawable.diary_style_chuxin, R.drawable.diary_style_chuxin_small, Color.parseColor("#5d4b43"), Color.parseColor("#5d4b43")));
        templateMap.put("weidao", new TemplateBean(1,"weidao", "味道", R.drawable.diary_style_weidao, R.drawable.diary_style_weidao_small, Color.parseColor("#303038"), Color.parseColor("#3d4e7b")));
        templateMap.put("jiating", new TemplateBean(7,"jiating", "家庭", R.drawable.diary_style_jiating, R.drawable.diary_style_jiating_small, Color.parseColor("#e9e9e9"), Color.parseColor("#466158")));
        templateMap.put("zhuangshi", new TemplateBean(9,"zhuangshi", "装饰", R.drawable.diary_style_zhuangshi, R.drawable.diary_style_zhuangshi_small, Color.parseColor("#d5d6db"), Color.parseColor("#3c5a88")));
        templateMap.put("pingdan", new TemplateBean(10,"pingdan", "平淡", R.drawable.diary_style_pingdan, R.drawable.diary_style_pingdan_small, Color.parseColor("#e5e5e7"), Color.parseColor("#7e7065")));
        templateMap.put("rishi", new TemplateBean(4,"rishi", "日式", R.drawable.diary_style_rishi, R.drawable.diary_style_rishi_small, Color.parseColor("#c7c9bf"), Color.parseColor("#797949")));
        templateMap.put("jiangnan", new TemplateBean(13,"jiangnan", "江南", R.drawable.diary_style_jiangnan, R.drawable.diary_style_jiangnan_small, Color.parseColor("#e5e5e7"), Color.parseColor("#9e897b")));
        templateMap.put("wenxin", new TemplateBean(8,"wenxin", "温馨", R.drawable.diary_style_wenxin, R.drawable.diary_style_wenxin_small, Color.parseColor("#d8c6b1"), Color.parseColor("#804d11")));
        templateMap.put("wenxindejia", new TemplateBean(14,"wenxindejia", "温馨的家", R.drawable.diary_style_wenxindejia, R.drawable.diary_style_wenxindejia_small, Color.parseColor("#f2f0eb"), Color.parseColor("#685136")));
        templateMap.put("yanyu", new TemplateBean(6,"yanyu", "烟雨", R.drawable.diary_style_yanyu, R.drawable.diary_style_yanyu_small, Color.parseColor("#8b8283"), Color.parseColor("#636261")));
        templateMap.put("yashua", new TemplateBean(12,"yashua", "牙刷", R.drawable.diary_style_yashua, R.drawable.diary_style_yashua_small, Color.parseColor("#ffffff"), Color.parseColor("#1e8570")));
        templateMap.put("shenghuo", new TemplateBean(11,"shenghuo", "生活", R.drawable.diary_style_shenghuo, R.drawable.diary_style_shenghuo_small, Color.parseColor("#f6f2ef"), Color.parseColor("#3f3f3f")));
        templateMap.put("tangguo", new TemplateBean(5,"tangguo", "糖果", R.drawable.diary_style_tangguo, R.drawable.diary_style_tangguo_small, Color.parseColor("#faefec"), Color.parseColor("#38535c")));
        templateMap.put("meishi", new TemplateBean(15,"meishi", "美式", R.drawable.diary_style_meishi, R.drawable.diary_style_meishi_small, Color.parseColor("#0b2926"), Color.parseColor("#2a5a4e")));
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole dispatch, so every click
        // passes through both whatever its id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                // The back button leaves through onBackPressed.
                onBackPressed();
                break;
            case R.id.btn_attention:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners that point back to this activity, then removes the headers,
        // detaches the adapter and drops its references.
        if (backBtn != null) {
            backBtn.setOnClickListener(null);
        }
        if (mAdapter != null) {
            mAdapter.setEditClickListener(null);
        }
        // header1 and header2 are used without null checks, so this relies on initView having run
        // during onCreate.
        header1.findViewById(R.id.author_info).setOnClickListener(null);
        header1.findViewById(R.id.btn_attention).setOnClickListener(null);
        header2.findViewById(R.id.author_info).setOnClickListener(null);
        header2.findViewById(R.id.btn_attention).setOnClickListener(null);
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllHeaderView();
        recyclerView.setAdapter(null);
        mAdapter = null;
        mDetailBean = null;
    }

    /**
     * onCreate reads the layout through this method, so a subclass can supply a different layout
     * by overriding it.
     */
    public int getLayoutId() {
        return R.layout.activity_live_diary_view;
    }

    /**
     * Empty hook called at the end of onCreate, after all views exist; an override can load the
     * diary and pass it to setDiaryDetail.
     */
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation, then defers entirely to the base handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like the other lifecycle overrides below, this wraps the super call with instrumentation
        // begin and end calls and adds no behavior of its own.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
