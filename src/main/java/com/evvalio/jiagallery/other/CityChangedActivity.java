/*
 * Shows a screen for choosing up to ten cities from a list read by FileUtils.readCityList, with
 * names from the incoming "cities" extra (comma-separated) checked at start. The same City objects
 * sit in cityList and selectedList, so a City's isChecked flag drives both the pinned-section list
 * of group headers and checkable rows and the grid of chosen cities above it. Ticking a row adds
 * to the grid, and tapping a grid cell removes it and unticks the row. The search box and the side
 * letter bar only scroll the list. Back or the left title button returns the chosen names joined
 * by "、".
 */
package com.evvalio.jiagallery.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.model.City;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.GridLayoutManager;
import com.evvalio.jiagallery.widget.SideBar;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.pull.PinnedSectionListView;
import com.evvalio.jiagallery.widget.pull.PullToRefreshPinnedSectionListView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 类: com.evvalio.jiagallery.other.CityChangedActivity <br>
 * 功能描述: 城市切换<br>
 */
@NBSInstrumented
public class CityChangedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cap on selectedList enforced only by taps in the list; cities checked from the incoming
     * extra are not counted against it.
     */
    private static final int MAX_CITY_COUNT = 10;
    private static final int GRID_SPAN_COUNT = 4;

    /**
     * Extra key used both for the comma-separated names read in onCreate and for the result
     * written by setBack.
     */
    public static final String TAG_ITEM_CITIES = "cities";

    public NBSTraceUnit _nbs_trace;

    private PinnedSectionListView mPinnedSectionListView;
    private SimpleAdapter mCitySimpleAdapter;

    /**
     * Holds references to City objects from cityList, in the order they were selected, and is read
     * directly by SelectedCityAdapter.onBindViewHolder.
     */
    private ArrayList<City> selectedList;

    private RecyclerView mRecyclerView;

    private SelectedCityAdapter cityAdapter;

    private String selectCities;
    /**
     * Set by any tap on a list row or grid cell, even one that changes nothing; setBack only
     * writes the extra when it is true.
     */
    private boolean hasChanged;

    private ArrayList<City> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ac_city_selected);
        // May be null; initLocalData checks it with Util.isEmpty before splitting.
        selectCities = getIntent().getStringExtra(TAG_ITEM_CITIES);
        selectedList = new ArrayList<>();
        setupViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.city_selected);
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        View albumWindow = findViewById(R.id.alert_window);
        ImageView picked = (ImageView) (albumWindow).findViewById(R.id.icon);
        picked.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.icon_007fd7), "\ue612", getResources().getDimension(R.dimen.text_size_24))));

        PullToRefreshPinnedSectionListView refreshListView = (PullToRefreshPinnedSectionListView) findViewById(R.id.pull_to_refresh_lv);
        refreshListView.setRefreshEnable(false);
        refreshListView.setLoadMoreEnable(false);
        mPinnedSectionListView = refreshListView.getRefreshableView();
        // initRecyclerView must run before initLocalData, because initLocalData may call
        // refreshSelectedCities, which uses mRecyclerView.
        initRecyclerView();
        initLocalData();
        initSortBar();
        initsearchView();
        mCitySimpleAdapter = new SimpleAdapter();
        mPinnedSectionListView.setAdapter(mCitySimpleAdapter);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT));
    }

    private void initSortBar() {
        SideBar sortBar = (SideBar) findViewById(R.id.sidrbar);
        sortBar.setTextView((TextView) findViewById(R.id.dialog));
        sortBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                getPositionForFastSelected(s);
            }
        });
    }

    /**
     * A name that appears twice in the extra adds the same City to selectedList twice, and names
     * matching no city are skipped. The grid is refreshed only when both the city file and the
     * extra are non-empty. Otherwise cityAdapter stays null until the first list tap creates it.
     */
    private void initLocalData() {
        ArrayList<City> cities = FileUtils.readCityList(getApplicationContext());
        if (cities != null && cities.size() > 0) {
            cityList.addAll(cities);
            if (!Util.isEmpty(selectCities) && selectCities.split(",").length > 0) {
                for (String cityName : selectCities.split(",")) {
                    for (City city : cityList) {
                        if (cityName.equals(city.city_name)) {
                            city.isChecked = true;
                            selectedList.add(city);
                            break;
                        }
                    }
                }
                refreshSelectedCities();
            }
        }
    }

    /**
     * Creates the grid adapter lazily the first time, then reuses it. Visibility follows the list
     * size on each call, so an empty selection hides the grid.
     */
    private void refreshSelectedCities() {
        mRecyclerView.setVisibility(selectedList.size() > 0 ? View.VISIBLE : View.GONE);
        if (cityAdapter == null) {
            cityAdapter = new SelectedCityAdapter(this);
            cityAdapter.setList(selectedList);
            mRecyclerView.setAdapter(cityAdapter);
        }
        cityAdapter.notifyDataSetChanged();
    }

    private void initsearchView() {
        EditText mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text scrolls to the first city whose pinyin or name matches getReg's
                // pattern. Clearing the box jumps back to the top.
                if (s.length() > 0) {
                    doSearch(getReg(s.toString()));
                } else {
                    mPinnedSectionListView.setSelection(0);
                    mCitySimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private static class ViewHolder {
        public TextView tvGroup;
        public CheckBox cbCityName;
    }

    @NBSInstrumented
    private class SimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View rowView = convertView;
            City city = cityList.get(position);
            if (null == rowView) {
                viewHolder = new ViewHolder();
                rowView = LayoutInflater.from(CityChangedActivity.this).inflate(R.layout.city_changed_list_item, null);
                viewHolder.tvGroup = (TextView) rowView.findViewById(R.id.tv_group);
                viewHolder.cbCityName = (CheckBox) rowView.findViewById(R.id.cb_name);
                // Before API 17 a CheckBox's left padding also has to leave room for its box
                // drawable, so a wider left inset is given there. From API 17 on, the drawable is
                // placed outside the padding and the left padding is 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    viewHolder.cbCityName.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_30),
                            getResources().getDimensionPixelSize(R.dimen.padding_10),
                            getResources().getDimensionPixelSize(R.dimen.padding_10),
                            getResources().getDimensionPixelSize(R.dimen.padding_10));
                } else {
                    viewHolder.cbCityName.setPadding(0,
                            getResources().getDimensionPixelSize(R.dimen.padding_10),
                            getResources().getDimensionPixelSize(R.dimen.padding_10),
                            getResources().getDimensionPixelSize(R.dimen.padding_10));
                }

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // type 1 is a group header row
            if (city.city_type == 1) {
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
                viewHolder.cbCityName.setVisibility(View.GONE);
                viewHolder.tvGroup.setText(city.city_group);
            } else {
                viewHolder.tvGroup.setVisibility(View.GONE);
                viewHolder.cbCityName.setVisibility(View.VISIBLE);
                viewHolder.cbCityName.setText(city.city_name);
            }

            // Rows are recycled, so the position tag, the click listener and the checked state are
            // rebound on every call. Without this, a reused row would report or show the state of
            // an older position.
            viewHolder.cbCityName.setTag(position);
            viewHolder.cbCityName.setOnClickListener(this);
            viewHolder.cbCityName.setChecked(city.isChecked);
            viewHolder.tvGroup.setTag(position);
            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cityList.get(position).city_type;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        /**
         * A toggle happens only below the cap, or at exactly the cap when the tapped city is
         * already checked, so unticking is allowed. Example: at 10 selected, tapping an unchecked
         * city leaves isChecked false and the add branch is skipped. When more than ten came from
         * the extra, neither branch changes anything. The CheckBox flips itself on click, so the
         * final notifyDataSetChanged redraws every box from isChecked.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            hasChanged = true;
            int position = (Integer) v.getTag();

            if (selectedList.size() < MAX_CITY_COUNT || (selectedList.size() == MAX_CITY_COUNT && cityList.get(position).isChecked)) {
                cityList.get(position).isChecked = !cityList.get(position).isChecked;
            }

            if (cityList.get(position).isChecked) {
                // The contains check keeps a city from being added twice when it is already in the
                // grid.
                if (selectedList.size() < MAX_CITY_COUNT && !selectedList.contains(cityList.get(position))) {
                    selectedList.add(cityList.get(position));
                    refreshSelectedCities();
                }
            } else {
                if (selectedList.size() <= MAX_CITY_COUNT && selectedList.contains(cityList.get(position))) {
                    selectedList.remove(cityList.get(position));
                    refreshSelectedCities();
                }
            }
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    /**
     * Builds a pattern that puts every typed character in Pattern.quote between runs of word or
     * Chinese characters, so regex symbols in the input stay literal. For example, "bj" matches
     * "beijing" and "杭" matches "杭州".
     */
    private String getReg(String str) {
        int len = str.length();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // \w matches ASCII word characters only in Java regex, so the CJK range is listed to
            // let runs of Chinese characters pad between the typed characters.
            b.append("[\\w\\u4e00-\\u9fa5]*");
            b.append(Pattern.quote(String.valueOf(str.charAt(i))));
        }
        b.append("[\\w\\u4e00-\\u9fa5]*");
        return b.toString();
    }

    @SuppressLint("DefaultLocale")
    private void doSearch(String key) {
        int index = -1;
        // The (?i) flag makes the match case-insensitive, so "BJ" works like "bj". String.matches
        // needs the whole name or pinyin to match. A name containing a character outside \w and
        // the CJK range, such as a space or hyphen, therefore never matches.
        key = "(?i)" + key;
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            // Header rows are skipped so the jump lands on a city. Only the first match is used,
            // and the list does not move when nothing matches.
            if (city.city_type == 1) {
                continue;
            }
            if (city.city_pinyin.matches(key) || city.city_name.matches(key)) {
                index = i;
                break;
            }
        }
        mCitySimpleAdapter.notifyDataSetChanged();
        if (index != -1) {
            mPinnedSectionListView.setSelection(index);
        }
    }

    /**
     * Finds the first row whose city_pinyin equals the touched letter exactly and selects the row
     * after it (index + 1). Letters with no such row leave the list where it is.
     */
    private void getPositionForFastSelected(String s) {
        int index = -1;

        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            if (s.equals(city.city_pinyin)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            mPinnedSectionListView.setSelection(index + 1);
        }
    }

    private void setBack() {
        Intent intent = new Intent();
        // The result is RESULT_OK even with no extra, which happens when nothing was tapped or the
        // selection ended empty.
        if (hasChanged && selectedList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (City city : selectedList) {
                sb.append(city.city_name).append("、");
            }
            // Drops the trailing "、" after the last name. Example: Beijing and Hangzhou give
            // "Beijing、Hangzhou".
            intent.putExtra(TAG_ITEM_CITIES, sb.substring(0, sb.length() - 1));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setBack already calls finish, and super.onBackPressed then runs on an activity that is
        // already finishing.
        setBack();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ibtn_left) {
            setBack();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView cityText;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.cityText);
        }
    }

    private class SelectedCityAdapter extends BaseRecyclerAdapter<City, CityViewHolder> {

        public SelectedCityAdapter(Context context) {
            super(context);
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final CityViewHolder viewHolder = new CityViewHolder(LayoutInflater.from(CityChangedActivity.this).inflate(R.layout.city_changed_item, parent, false));
            // Removing here clears isChecked first, so the list row shows unchecked after
            // mCitySimpleAdapter is notified. getAdapterPosition returns NO_POSITION while the
            // holder is being removed or rebound, which guards against a double tap indexing past
            // the list. requestLayout is needed because setHasFixedSize(true) stops adapter
            // changes from re-measuring the grid.
            viewHolder.cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    hasChanged = true;
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectedList.get(position).isChecked = false;
                        selectedList.remove(position);
                        notifyItemRemoved(viewHolder.getLayoutPosition());
                        mCitySimpleAdapter.notifyDataSetChanged();
                        mRecyclerView.requestLayout();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            // Binds straight from selectedList, so the grid's item count has to track that list
            // through the adapter set in refreshSelectedCities.
            City city = selectedList.get(position);
            holder.cityText.setText(city.city_name);
        }


    }

    @NonNull
    @Override
    public String getPageId() {
        return "CitySelectedPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below forward to the superclass, wrapped by the NBS
        // instrumentation begin, end and state calls.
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
