/*
 * Shows a full-screen two-column province and city picker over the host activity and reports the
 * choice through EventBus. setData fills the province column and, from an existing geocode, marks
 * and scrolls to the matching province and city. Tapping a province swaps the city column to that
 * province's cities. Tapping a city writes province and city into the shared geocode object, posts
 * it and dismisses, while tapping the background view dismisses and posts the geocode unchanged.
 * Every show call dims the activity window from alpha 1 to 0.5 over 300 ms, and dismiss animates
 * it back.
 */
package com.evvalio.jiagallery.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selsavex.android.data.entity.city.CityBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.city.ProvinceBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.popupwindow.adapter.PopCityAdapter;
import com.evvalio.jiagallery.widget.popupwindow.adapter.PopProvinceAdapter;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级省市菜单
 */
@NBSInstrumented
public class ProvinceCityPopWindow extends PopupWindow implements View.OnClickListener{


    /**
     * Must be an Activity, because setWindowBackgroundAlpha casts it to one to reach the window.
     */
    private Context mContext;

    private RecyclerView mRecyclerProvince;

    private RecyclerView mRecyclerCity;

    private PopProvinceAdapter mAdapter;

    private PopCityAdapter mAdapterCity;

    private List<ProvinceBean> mListProvince;

    /**
     * City list currently bound to the city adapter; city taps index into it by adapter position,
     * so it has to be the same list last passed to mAdapterCity.setNewData.
     */
    private List<CityBean> mListCity;

    private List<CityBean> mList;

    /**
     * Province whose cities are shown; a city tap reads its name and municipality flag from here.
     */
    private ProvinceBean mSelectProvince;

    private View mTop;

    /**
     * Geocode object handed in by setData, changed in place by a city tap and then posted as the
     * result.
     */
    private GeocodeBean mGeocodeBean;


    /** 弹出时背景透明度 */
    private float mShowAlpha = 0.5f;

    OnItemClickListener mProvinceItenClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if(view.getId() == R.id.text_view){
                // Clears every province mark and the marks of the outgoing city list before the
                // swap, so only the tapped province ends up marked and a province visited again
                // shows no leftover city mark; the incoming city list keeps whatever flags it
                // already carries.
                initAdapterData();
                initCtyData();
                mSelectProvince = mListProvince.get(position);
               mListCity = mSelectProvince.getCities();

                mListProvince.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                // The city adapter now holds the tapped province's list, the same object as
                // mListCity, which city taps rely on.
                mAdapterCity.setNewData(mListCity);
                mAdapterCity.notifyDataSetChanged();
                mSelectProvince = mListProvince.get(position);

            }
        }
    };

    /**
     * Marks exactly one city, writes it into mGeocodeBean and posts the result. Relies on
     * mSelectProvince and mGeocodeBean having been set by an earlier province tap or by setData.
     */
    OnItemClickListener mCityItenClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if(view.getId() == R.id.text_view){
                for (CityBean cityBean : mListCity) {
                    cityBean.setSelect(false);
                }
                CityBean cityBean = mListCity.get(position);
                cityBean.setSelect(true);
                mAdapterCity.notifyDataSetChanged();

                mGeocodeBean.setProvinceName(mSelectProvince.getProCn());
                mGeocodeBean.setCityName(cityBean.getCityCn());
                // The city id is turned into text by string concatenation; district fields are
                // blanked since no district is chosen in this picker.
                mGeocodeBean.setCityId(""+cityBean.getCityId());

                mGeocodeBean.setDistrictId("");
                mGeocodeBean.setDistrictName("");
                mGeocodeBean.setMunicipality(mSelectProvince.getIsMunicipality());
                // Posted with true as the second argument, unlike the background tap, which uses
                // the one-argument constructor.
                EventBus.getDefault().post(new EventSelectCity(mGeocodeBean,true));
            }
            // Dismiss runs for any child click in the city list, even when the id check above
            // fails.
            dismiss();
        }
    };



    public ProvinceCityPopWindow(Context context) {
        super(context);
        // init has to run first: it inflates the layout in which both adapter setups look up their
        // RecyclerViews.
        init(context);
        initProvinceAdapter();
        initCityAdapter();

    }

    private void init(Context context) {

        mContext = context;


        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);


        View view = View.inflate(mContext, R.layout.layou_popwindow_city, null);
        setContentView(view);

        mRecyclerProvince = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerCity = (RecyclerView) view.findViewById(R.id.recycler_view1);

        mTop = view.findViewById(R.id.v_top);


        View viewBg = view.findViewById(R.id.view);
        // The full-screen view behind the lists acts as the background; tapping it goes to
        // onClick, which dismisses and posts.
        viewBg.setOnClickListener(this);

        this.setAnimationStyle(R.style.AnimRight_Pop);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));


        // A focusable window lets the content view receive the back key handled in setContentView.
        this.setFocusable(true);
    }


    @Override
    public void setContentView(View contentView) {
        // A null view is ignored entirely: neither the content nor the key listener is set.
        if (contentView != null) {
            super.setContentView(contentView);

            // 监听返回按键
            contentView.setFocusable(true);
            // The content view must be focusable in touch mode to get key events; back dismisses
            // and consumes the key, every other key is passed on.
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    private void initProvinceAdapter() {

        mListProvince = new ArrayList<>();
        // The adapter starts on an empty list; real data arrives through setNewData once setData
        // runs.
        mAdapter = new PopProvinceAdapter( mListProvince);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerProvince.setLayoutManager(layoutManager);
        mRecyclerProvince.setAdapter(mAdapter);
        mRecyclerProvince.addOnItemTouchListener(mProvinceItenClickListener);

    }


    /**
     * GONE rather than INVISIBLE, so the top view takes no space when hidden.
     */
    public void setShowTop(boolean isShow){
        if (isShow){
            mTop.setVisibility(View.VISIBLE);
        }else{
            mTop.setVisibility(View.GONE);
        }
    }

    private void initCityAdapter() {

        mListCity = new ArrayList<>();
        mAdapterCity = new PopCityAdapter( mListCity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerCity.setLayoutManager(layoutManager);
        mRecyclerCity.setAdapter(mAdapterCity);
        mRecyclerCity.addOnItemTouchListener(mCityItenClickListener);

    }

    /**
     * Clears the select flag on every province in the current list; called before a tapped
     * province is marked.
     */
    public void initAdapterData(){

    for (ProvinceBean provinceBean : mListProvince) {
        provinceBean.setSelect(false);
    }

}

    private void initCtyData(){

        for (CityBean cityBean : mListCity) {
            cityBean.setSelect(false);
        }

    }

    /**
     * Background tap: dismisses first, then posts the geocode as it stands, with no province or
     * city written into it.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        dismiss();

        EventBus.getDefault().post(new EventSelectCity(mGeocodeBean));

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null geocode, or one with an empty province name, shows the first province's cities with
     * nothing marked; otherwise the stored names are searched for. An empty or null list leaves
     * both adapters as they were, though mListProvince still takes the new reference.
     */
    public void setData(List<ProvinceBean> list, GeocodeBean geocodeBean){
        mListProvince = list;
        mGeocodeBean = geocodeBean;
        if(mGeocodeBean == null || TextUtils.isEmpty(mGeocodeBean.getProvinceName())){
            initNullGeocodeShow();
        }else{
            initHasGeocodeShow();
        }
    }


    private void dealSelectProvince(List<ProvinceBean> list){

    }



    private void initNullGeocodeShow(){

        if(mListProvince != null && mListProvince.size() > 0){
            mAdapter.setNewData(mListProvince);
            List<CityBean> list = mListProvince.get(0).getCities();
            // The first province becomes mSelectProvince so a later city tap has a province to
            // write.
            mSelectProvince = mListProvince.get(0);
            mListCity = list;
            mAdapterCity.setNewData(list);
            mAdapter.notifyDataSetChanged();
            mAdapterCity.notifyDataSetChanged();
        }


    }


    private void initHasGeocodeShow(){

        if(mListProvince != null && mListProvince.size() > 0){

            String pro = mGeocodeBean.getProvinceName();
            String city = mGeocodeBean.getCityName();
            mAdapter.setNewData(mListProvince);



            int pos = 0;
            ProvinceBean provinceBean = null;
            for(int i = 0 ; i<mListProvince.size();i++){
                provinceBean = mListProvince.get(i);
                // Matches when the list's province name contains the stored name, so a shorter
                // stored name matches a longer list entry; the first hit wins. With no hit, pos
                // stays 0 and the first province is shown without a mark.
                if(provinceBean.getProCn().contains(pro)){
                    provinceBean.setSelect(true);
                    mSelectProvince = provinceBean;
                    pos = i;
                    mListCity = mListProvince.get(i).getCities();
                    break;
                }
            }

            mAdapter.notifyDataSetChanged();

            mRecyclerProvince.scrollToPosition(pos);


            // Re-reads the province at pos, so mSelectProvince and mListCity are set even when the
            // loop above found nothing.
            provinceBean = mListProvince.get(pos);
            mSelectProvince = provinceBean;
            mListCity = provinceBean.getCities();
            List<CityBean> list = mListCity;
            mAdapterCity.setNewData(list);
            // 未匹配到城市时沿用省份的位置
            int posCity = pos;
            for(int i = 0 ; i<list.size();i++){
                CityBean cityBean = list.get(i);
                // Same containment rule for the city, searched only within the chosen province's
                // cities; with no hit no city is marked, and a province at index 5 would scroll
                // the city column to index 5.
                if(cityBean.getCityCn().contains(city)){
                    cityBean.setSelect(true);
                    posCity = i;
                    break;
                }
            }
            mRecyclerCity.scrollToPosition(posCity);

            mAdapterCity.notifyDataSetChanged();


        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Dimming starts after the window is shown; all four show overrides use the same 300 ms
        // animator.
        ValueAnimator va = showAnimator();
        va.start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        ValueAnimator va = showAnimator();
        va.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);

        ValueAnimator va = showAnimator();
        va.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);

        ValueAnimator va = showAnimator();
        va.start();
    }

    @Override
    public void dismiss() {
        // The popup closes at once; the alpha restore then runs on the activity window, which
        // outlives the popup.
        super.dismiss();

        ValueAnimator va = dismissAnimator();
        va.start();
    }

    /**
     * 显示屏幕动画
     */
    private ValueAnimator showAnimator() {
        // Runs the window alpha from 1.0 down to mShowAlpha (0.5), applying each frame's value
        // through setWindowBackgroundAlpha over 300 ms.
        ValueAnimator va = ValueAnimator.ofFloat(1f, mShowAlpha);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(value);
            }
        });
        va.setDuration(300);
        return va;
    }

    /**
     * 关闭屏幕动画
     */
    private ValueAnimator dismissAnimator() {
        ValueAnimator va = ValueAnimator.ofFloat(mShowAlpha, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(value);
            }
        });
        va.setDuration(300);
        return va;
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param alpha
     */
    private void setWindowBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup; the dim flag and black
        // background are reapplied on every animation frame.
        Window window = ((Activity) mContext).getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.black);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
