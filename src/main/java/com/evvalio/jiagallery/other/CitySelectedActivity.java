/*
 * Shows a list of cities with pinned group headers, a letter side bar and a fuzzy search box, and
 * returns the name of the city the user taps to the caller. setupViews fills cityList from
 * FileUtils.readCityList before it builds the adapter, and every other part works on that one
 * list. The adapter draws it, the search box and side bar scroll within it, and a row tap sends
 * the chosen name back through setResult. selectedPosition is shared state: the search code sets
 * it and getView paints that row green.
 */
package com.evvalio.jiagallery.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.model.City;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.SideBar;
import com.evvalio.jiagallery.widget.pull.PinnedSectionListView;
import com.evvalio.jiagallery.widget.pull.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;

/**
 * 城市选择
 */
@NBSInstrumented
public class CitySelectedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that callers can pair with getStartPageIntent when they start this page for a
     * result; the chosen name comes back under EXTRA_CITY.
     */
    public static final int CITY_SELECTED_REQUEST_CODE = 3000;
    public static final String EXTRA_CITY = "city";
    public NBSTraceUnit _nbs_trace;
    // 城市列表
    private PinnedSectionListView mPinnedSectionListView;
    private SimpleAdapter mCitySimpleAdapter;
    /**
     * Holds both group header rows (city_type 1) and city rows, and adapter positions are indexes
     * into it; selectedPosition below is an index into this list, or -1 for no highlight.
     */
    private ArrayList<City> cityList = new ArrayList<>();

    // 选择的ITEM
    private int selectedPosition = -1;

    /**
     * 设置Intent并返回
     */
    public static Intent getStartPageIntent(Context context) {
        Intent intent = new Intent(context, CitySelectedActivity.class);
        return intent;
    }

    /**
     * Each lifecycle override below wraps its super call between the matching NBS begin and end
     * instrumentation calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ac_city_selected);
        setupViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupViews() {
        findViewById(R.id.alert_window).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.city_selected);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        PullToRefreshPinnedSectionListView mPullListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.pull_to_refresh_lv);
        // Refresh and load-more are both turned off, so the pull wrapper only serves as the holder
        // of the inner pinned list view.
        mPullListView.setRefreshEnable(false);
        mPullListView.setLoadMoreEnable(false);
        mPinnedSectionListView = mPullListView.getRefreshableView();
        // initLocalData must run before the adapter is created and attached, because getCount
        // reads cityList directly.
        initLocalData();
        initSortBar();
        initsearchView();
        mCitySimpleAdapter = new SimpleAdapter();
        mPinnedSectionListView.setAdapter(mCitySimpleAdapter);
    }

    private void initSortBar() {
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        TextView bar = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(bar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                getPositionForFastSelected(s);
            }
        });
    }

    // 初始化本地数据
    private void initLocalData() {
        ArrayList<City> localData = FileUtils.readCityList(getApplicationContext());
        // If the file gives null or an empty list, cityList stays empty and the page shows no
        // rows.
        if (localData != null && localData.size() > 0) {
            cityList.addAll(localData);
            // With the isDesignCaseFilter extra set, a nationwide "全国" entry goes in at index 1,
            // right after the first row. It has no city_id, which is why onClick accepts it by
            // name.
            if (getIntent().getBooleanExtra("isDesignCaseFilter", false)) {
                City allCity = new City();
                allCity.city_name = "全国";
                allCity.city_pinyin = "quanguo";
                allCity.city_group = "热门";
                cityList.add(1, allCity);
            }
        }
    }

    // 初始化搜索框
    private void initsearchView() {
        EditText searchView = (EditText) findViewById(R.id.et_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box scrolls back to the top and drops the highlight.
                if (editable.length() > 0) {
                    String keyword = editable.toString();
                    String regKeyword = getReg(keyword);
                    doSearch(regKeyword);
                } else {
                    mPinnedSectionListView.setSelection(0);
                    selectedPosition = -1;
                    mCitySimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 构造模糊匹配的正则：关键字各字符之间允许任意单词字符
    private String getReg(final String keyword) {
        // Example: "bj" matches "beijing" as a whole string, and Chinese characters count as word
        // characters too. Only
        // non-alphanumeric characters are escaped, because escaping a letter such as d would turn
        // it into a character class.
        int len = keyword.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append("[\\w\\u4e00-\\u9fa5]*");
            char c = keyword.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append("[\\w\\u4e00-\\u9fa5]*");
        return sb.toString();
    }

    /**
     * 搜索并找到最匹配的那个
     */
    @SuppressLint("DefaultLocale")
    private void doSearch(String keyword) {
        // Lowercasing lets typed capitals such as "BJ" act as "bj". The pattern pieces from getReg
        // are already lowercase, so they keep their meaning.
        keyword = keyword.toLowerCase();
        int selected = -1;
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            // Header rows are skipped, so only city rows can be picked.
            if (city.city_type == 1) {
                continue;
            }
            // String.matches needs the whole string to match the pattern, and the first matching
            // row wins.
            if (city.city_pinyin.matches(keyword) || city.city_name.matches(keyword)) {
                selected = i;
                break;
            }
        }
        // When nothing matches, -1 removes the old highlight but the list keeps its scroll
        // position.
        selectedPosition = selected;
        mCitySimpleAdapter.notifyDataSetChanged();
        if (selected != -1) {
            mPinnedSectionListView.setSelection(selected);
        }
    }

    /**
     * Caches the two text views of a recycled row so getView skips repeated findViewById calls.
     */
    private static class ViewHolder {
        TextView tvGroup;
        TextView tvCityName;
    }

    /**
     * SectionAdapter
     *
     */
    @NBSInstrumented
    private class SimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The value is city_type itself, so city_type must be 0 or 1 to stay within the two types
         * that getViewTypeCount declares.
         */
        @Override
        public int getItemViewType(int position) {
            return cityList.get(position).city_type;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            City city = cityList.get(i);
            ViewHolder holder;
            // A row view is inflated and given its click listener only once; later binds reuse it
            // and its holder through the view tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(CitySelectedActivity.this).inflate(R.layout.city_selected_list_item, null);
                holder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
                holder.tvCityName = (TextView) view.findViewById(R.id.tv_city_name);
                view.setOnClickListener(this);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (city.city_type == 1) {
                holder.tvGroup.setVisibility(View.VISIBLE);
                holder.tvCityName.setVisibility(View.GONE);
                holder.tvGroup.setText(city.city_group);
            } else {
                holder.tvGroup.setVisibility(View.GONE);
                holder.tvCityName.setVisibility(View.VISIBLE);
                holder.tvCityName.setText(city.city_name);
            }
            // Only the name view is coloured; header rows hide that view anyway.
            if (i == selectedPosition) {
                holder.tvCityName.setTextColor(res.getColor(R.color.light_green));
            } else {
                holder.tvCityName.setTextColor(Color.BLACK);
            }
            // The position is stored again on every bind, so a recycled view always tells onClick
            // the row it shows now.
            holder.tvGroup.setTag(i);
            return view;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            Util.hideSoftInput(view);
            ViewHolder holder = (ViewHolder) view.getTag();
            int cityPosition = (Integer) holder.tvGroup.getTag();
            // Position 0 and rows without a city_id, other than the "全国" row, send nothing back.
            if (cityPosition != 0 && (cityList.get(cityPosition).city_id != null
                    || "全国".equals(cityList.get(cityPosition).city_name))) {
                // setBack finishes the activity, so one tap sends at most one result.
                setBack(cityList.get(cityPosition).city_name);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows (type 1) stay pinned at the top while their section scrolls.
            return viewType == 1;
        }
    }

    // 通过ABC选择城市并定位
    private void getPositionForFastSelected(String ABC) {
        // Finds the first row whose city_pinyin equals the touched letter and selects the row
        // after it. If no row matches, the list stays where it is.
        int position = -1;
        for (int i = 0; i < cityList.size(); i++) {
            if (ABC.equals(cityList.get(i).city_pinyin)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mPinnedSectionListView.setSelection(position + 1);
        }
    }

    // 回退
    private void setBack(String city) {
        Intent intent = new Intent();
        // The same name goes under both EXTRA_CITY and "databack", so a caller reading either key
        // gets it.
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra("databack", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The back button hides the keyboard and closes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        if (id == R.id.ibtn_left) {
            Util.hideSoftInput(view);
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    @NonNull
    public String getPageId() {
        return "page_city_select";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
