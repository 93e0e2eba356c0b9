/*
 * Shows one saved diary in a scrolling list. A house-info header sits on top, and the diary's
 * sections come below it. onCreate inflates the layout, builds the default template, and then runs
 * initView, which fills the template map, builds the header and adapter, and attaches them. After
 * that it runs the empty initData hook. Diary content arrives later through setDiaryDetail. That
 * method picks the template by key, hands the sections to the adapter and refills the header.
 * onDestroy drops the adapter, the map and the detail references.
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
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.LiveDiaryDetailAdapter;

import java.util.HashMap;

/**
 * 日记查看
 */
@NBSInstrumented
public class NewLiveDiaryViewActivity extends BaseActivity implements
        View.OnClickListener {

    private View backBtn;

    /**
     * Looked up in setDiaryDetail from the diary's template key. It stays null when the key is not
     * in templateMap.
     */
    protected TemplateBean mTemplate;//选择的视图
    /**
     * Maps template keys to their TemplateBean and is filled by initTemplateMap. It is set to null
     * in onDestroy, so lookups must not happen after destruction.
     */
    HashMap<String, TemplateBean> templateMap = new HashMap<String, TemplateBean>();

    protected TextView diaryTitle; //日记标题

    protected TextView diaryLabel1; //日记标签

    protected TextView diaryLabel2; //日记标签

    protected View headerHouseInfo;

    protected View header1, infoLine1, infoLine2, header2;

    /**
     * Assigned only by setDiaryDetail with a non-null bean. While it is null, the header fields
     * keep their layout defaults.
     */
    DiaryDetailBean mDetailBean;

    RecyclerView recyclerView;
    LiveDiaryDetailAdapter mAdapter;
    View footView;
    int paddingSize;

    /**
     * The intent carries no extras, so the diary content has to be supplied afterwards through
     * setDiaryDetail.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, NewLiveDiaryViewActivity.class);
        return intent;
    }


    @NonNull
    @Override
    public String getPageId() {
        // Uses the simple class name, so a subclass reports its own name as the page id.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // This must run before initView, because initTemplateMap stores templateDeault under
        // "normal". If the order were reversed, that key would map to null.
        templateDeault = new TemplateBean(0, "", "标准", R.drawable.diary_style_normal_small, R.drawable.diary_style_normal_small, Color.parseColor("#ffffff"), Color.parseColor("#42bd56"));
        initView();
        initData();
    }


    /**
     * Empty hook run after the views exist. Subclasses can override it to load data and then call
     * setDiaryDetail.
     */
    protected void initData() {

    }

    public void initBottomView() {
        // recyclerView is passed only for layout params. Passing false means the view is not
        // attached here.
        footView = getLayoutInflater().inflate(R.layout.layout_diary_endview, recyclerView, false);
    }

    protected TemplateBean templateDeault;

    public void initView() {
        initTemplateMap();

        // Inflated without a parent and then registered as the adapter's header, so it scrolls
        // above the diary sections.
        headerHouseInfo = getLayoutInflater().inflate(R.layout.header_diary_house_info, null);

        diaryLabel1 = (TextView) headerHouseInfo.findViewById(R.id.diary_label1);
        diaryLabel2 = (TextView) headerHouseInfo.findViewById(R.id.diary_label2);
        infoLine1 = headerHouseInfo.findViewById(R.id.info_line1);
        infoLine2 = headerHouseInfo.findViewById(R.id.info_line2);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // getDimension returns pixels as a float, and the int cast truncates any fraction.
        paddingSize = (int) getResources().getDimension(R.dimen.padding_14);

        // The adapter starts with no data. setNewData in setDiaryDetail supplies the sections
        // later.
        mAdapter = new LiveDiaryDetailAdapter(R.layout.item_diary_paragraph, null);
        // The activity serves as the edit click listener, so adapter clicks reach onClick, which
        // dispatches on view id.
        mAdapter.setEditClickListener(this);
        mAdapter.addHeaderView(headerHouseInfo);
        initBottomView();

        recyclerView.setAdapter(mAdapter);


        // Here mDetailBean is usually still null, so this leaves the header untouched.
        // setDiaryDetail calls it again once data exists.
        initHouserInfo();
    }


    private void initHouserInfo() {
        TextView tvCity = (TextView) headerHouseInfo.findViewById(R.id.tv_city);
        TextView tvHouseArea = (TextView) headerHouseInfo.findViewById(R.id.tv_house_area);
        TextView tvHouseStyle = (TextView) headerHouseInfo.findViewById(R.id.tv_house_style);
        TextView tvBudget = (TextView) headerHouseInfo.findViewById(R.id.tv_budget);
        TextView tvHouseType = (TextView) headerHouseInfo.findViewById(R.id.tv_house_type);

        if (mDetailBean != null) {
            tvCity.setText(mDetailBean.getCity());
            String area = mDetailBean.getArea();
            if (!TextUtils.isEmpty(area)) {
                // Any unit already present is stripped before one is appended. For example, "90㎡"
                // and "90" both display as "90㎡". An empty area leaves the view unchanged.
                area = area.replace("㎡", "");
                tvHouseArea.setText(area + "㎡");
            }

            if (mDetailBean.getStyle() != null) {
                // Commas become spaces, so "a,b" shows as "a b".
                String styleText = mDetailBean.getStyle().replaceAll(",", " ");
                tvHouseStyle.setText(styleText);
            }

            tvBudget.setText(mDetailBean.getBudget());

            if (mDetailBean.getHouseType() != null) {
                // Unlike style, commas here are removed outright, so "a,b" shows as "ab".
                String houseTypeText = mDetailBean.getHouseType().replaceAll(",", "");
                tvHouseType.setText(houseTypeText);
            }

        }

    }


    /**
     * A null bean is ignored, and the previously shown diary stays.
     */
    public void setDiaryDetail(DiaryDetailBean bean) {


        if (bean != null) {
            mDetailBean = bean;

            // An unknown or null key yields null, because HashMap.get returns null for missing
            // keys.
            mTemplate = templateMap.get(mDetailBean.getTemplate());

            // getSections takes priority. getDiarySectionList is used only when sections is null.
            // If both are null, the adapter keeps its previous data.
            if (mDetailBean.getSections() != null)
                mAdapter.setNewData(mDetailBean.getSections());
            else if (bean.getDiarySectionList() != null) {
                mAdapter.setNewData(bean.getDiarySectionList());
            }

            initHouserInfo();

        }

    }


    /**
     * Registers sixteen templates. Each key equals the second constructor argument, except
     * "normal", whose default bean has an empty string there.
     */
    private void initTemplateMap() {
        templateMap.put("normal", templateDeault);
        templateMap.put("chuanshi", new TemplateBean(2, "chuanshi", "传世", R.drawable.diary_style_chuanshi, R.drawable.diary_style_chuanshi_small, Color.parseColor("#82bb8f"), Color.parseColor("#466259")));
        templateMap.put("chuxin", new TemplateBean(3, "chuxin", "初心", R.drawable.diary_style_chuxin, R.drawable.diary_style_chuxin_small, Color.parseColor("#5d4b43"), Color.parseColor("#5d4b43")));
        templateMap.put("weidao", new TemplateBean(1, "weidao", "味道", R.drawable.diary_style_weidao, R.drawable.diary_style_weidao_small, Color.parseColor("#303038"), Color.parseColor("#3d4e7b")));
        templateMap.put("jiating", new TemplateBean(7, "jiating", "家庭", R.drawable.diary_style_jiating, R.drawable.diary_style_jiating_small, Color.parseColor("#e9e9e9"), Color.parseColor("#466158")));
        templateMap.put("zhuangshi", new TemplateBean(9, "zhuangshi", "装饰", R.drawable.diary_style_zhuangshi, R.drawable.diary_style_zhuangshi_small, Color.parseColor("#d5d6db"), Color.parseColor("#3c5a88")));
        templateMap.put("pingdan", new TemplateBean(10, "pingdan", "平淡", R.drawable.diary_style_pingdan, R.drawable.diary_style_pingdan_small, Color.parseColor("#e5e5e7"), Color.parseColor("#7e7065")));
        templateMap.put("rishi", new TemplateBean(4, "rishi", "日式", R.drawable.diary_style_rishi, R.drawable.diary_style_rishi_small, Color.parseColor("#c7c9bf"), Color.parseColor("#797949")));
        templateMap.put("jiangnan", new TemplateBean(13, "jiangnan", "江南", R.drawable.diary_style_jiangnan, R.drawable.diary_style_jiangnan_small, Color.parseColor("#e5e5e7"), Color.parseColor("#9e897b")));
        templateMap.put("wenxin", new TemplateBean(8, "wenxin", "温馨", R.drawable.diary_style_wenxin, R.drawable.diary_style_wenxin_small, Color.parseColor("#d8c6b1"), Color.parseColor("#804d11")));
        templateMap.put("wenxindejia", new TemplateBean(14, "wenxindejia", "温馨的家", R.drawable.diary_style_wenxindejia, R.drawable.diary_style_wenxindejia_small, Color.parseColor("#f2f0eb"), Color.parseColor("#685136")));
        templateMap.put("yanyu", new TemplateBean(6, "yanyu", "烟雨", R.drawable.diary_style_yanyu, R.drawable.diary_style_yanyu_small, Color.parseColor("#8b8283"), Color.parseColor("#636261")));
        templateMap.put("yashua", new TemplateBean(12, "yashua", "牙刷", R.drawable.diary_style_yashua, R.drawable.diary_style_yashua_small, Color.parseColor("#ffffff"), Color.parseColor("#1e8570")));
        templateMap.put("shenghuo", new TemplateBean(11, "shenghuo", "生活", R.drawable.diary_style_shenghuo, R.drawable.diary_style_shenghuo_small, Color.parseColor("#f6f2ef"), Color.parseColor("#3f3f3f")));
        templateMap.put("tangguo", new TemplateBean(5, "tangguo", "糖果", R.drawable.diary_style_tangguo, R.drawable.diary_style_tangguo_small, Color.parseColor("#faefec"), Color.parseColor("#38535c")));
        templateMap.put("meishi", new TemplateBean(15, "meishi", "美式", R.drawable.diary_style_meishi, R.drawable.diary_style_meishi_small, Color.parseColor("#0b2926"), Color.parseColor("#2a5a4e")));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only ibtn_left has an effect, and it navigates back. The NBS enter and exit calls
        // bracket all of the handling.
        int i = v.getId();
        if (i == R.id.btn_attention) {

        } else if (i == R.id.ibtn_left) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public int getLayoutId() {
        return R.layout.activity_live_diary_view;
    }

    @Override
    protected void onDestroy() {
        // References are released after super.onDestroy. setDiaryDetail must not be called
        // afterwards, because templateMap is then null.
        super.onDestroy();
        mDetailBean = null;
        templateDeault = null;
        templateMap = null;
        if (backBtn != null) {
            backBtn.setOnClickListener(null);
        }
        if (mAdapter != null) {
            mAdapter.setEditClickListener(null);
        }
        mAdapter.removeAllHeaderView();
        mAdapter.removeAllHeaderView();

        // The adapter is detached from the RecyclerView before the field is cleared.
        recyclerView.setAdapter(null);
        mAdapter = null;

    }
}
