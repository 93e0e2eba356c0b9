/*
 * Builds the designer list's top filter bar: a city text, a location-city checkbox, and two
 * dropdown tabs (style and other), each paired with an arrow that rotates 180 degrees while its
 * label panel is open. The constructor parses both tabs' label lists from JSON assets and then
 * inflates the layout. Each tab's open state lives as a Boolean tag on its TextView, and mAnimList
 * and mAnimChangeList pair tabs with arrows by index. A tab click notifies the listener and then
 * either toggles that tab directly, or closes whichever tab is open and toggles the clicked one
 * once that close animation ends; an optional DesignerListLabelSelectView is shown, hidden and
 * told whether it is closing along the way.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.designcase.DesignerListLabelBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evvalio.jiagallery.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Top select bar of the designer list
 */

@NBSInstrumented
public class DesignerListSelectBar extends LinearLayout implements View.OnClickListener {

    private TextView mTvCity;
    private TextView mTvStyle;
    private TextView mTvOther;

    private View mImgOther, mImgStyle;

    /**
     * Labels for the style tab, filled by initData and handed to the listener with every style
     * click.
     */
    List<DesignerListLabelBean> mStyleList = new ArrayList<>();
    /**
     * Labels for the other tab; init uses the first entry's name as that tab's starting text.
     */
    List<DesignerListLabelBean> mOtherList = new ArrayList<>();

    /**
     * When null, tab clicks change nothing, because every tab branch of onClick is guarded by this
     * listener.
     */
    private OnClickPositionLisntener mLisntener;

    /**
     * Optional panel that shows the label choices; every use is null-checked, so the bar works
     * without it.
     */
    private DesignerListLabelSelectView mDesignListLabelSelectView;

    /**
     * Tab TextViews whose tags hold open state, index-aligned with mAnimChangeList: index 0 is
     * style and index 1 is other.
     */
    List<View> mAnimList = new ArrayList<>();
    List<View> mAnimChangeList = new ArrayList<>();

    private CheckBox mCBLocationCity;

    private Context mContext;


    public DesignerListSelectBar(Context context) {
        this(context, null);
    }

    public DesignerListSelectBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData must run before init, because init reads mOtherList.get(0) and would fail on an
     * empty list.
     */
    public DesignerListSelectBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.initData();
        init();
    }


    /**
     * Counts the tabs other than the given one whose tag is true, and returns true if any is open.
     * Example: style is open and other is clicked, so the count is 1 and the result is true, and
     * onClick closes style first. With only the clicked tab open the count is 0, and it simply
     * toggles. Every view in mAnimList needs a Boolean tag, or the cast fails.
     */
    private boolean getShowFinshBegin(View view) {
        int showCount = 0;
        for (View viewTemp : mAnimList) {
            boolean tempIsShow = (boolean) viewTemp.getTag();
            if (viewTemp != view && tempIsShow) {
                showCount++;
            }
        }
        if (showCount >= 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Clears both lists before filling them, so a repeated call does not duplicate entries.
     */
    private void initData() {
        mStyleList.clear();
        mOtherList.clear();
        String strStyle = getJson(mContext, "designer_list_label_style.json");
        String strOther = getJson(mContext, "designer_list_label_other.json");
        List<DesignerListLabelBean> styleList = JSON.parseArray(strStyle, DesignerListLabelBean.class);
        mStyleList.addAll(styleList);
        List<DesignerListLabelBean> otherList = JSON.parseArray(strOther, DesignerListLabelBean.class);
        mOtherList.addAll(otherList);
    }

    /**
     * Joins the asset's lines with no separators between them. On an IOException it prints the
     * trace and returns whatever was read before the failure. The try-with-resources block closes
     * the reader on both paths.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void init() {
        // Inflating with this as the root attaches the layout to the bar, so rootView is the bar
        // itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_designer_list_select, this);
        mTvCity = (TextView) rootView.findViewById(R.id.tv_city);
        mTvStyle = (TextView) rootView.findViewById(R.id.tv_style);
        // Tags start false (closed), and every later getTag cast depends on them being set here.
        mTvStyle.setTag(false);
        mTvOther = (TextView) rootView.findViewById(R.id.tv_other);
        mTvOther.setTag(false);
        mImgStyle = rootView.findViewById(R.id.img_arrow_style);
        mImgOther = rootView.findViewById(R.id.img_arrow_other);
        mCBLocationCity = (CheckBox) rootView.findViewById(R.id.tv_only_location_city);
        mTvStyle.setText("风格");
        mTvOther.setText(mOtherList.get(0).getLabelName());

        // The add order sets the pairing: index 0 links the style text to the style arrow, and
        // index 1 links the other text to the other arrow.
        mAnimList.add(mTvStyle);
        mAnimList.add(mTvOther);
        mAnimChangeList.add(mImgStyle);
        mAnimChangeList.add(mImgOther);

        // Each check change reports onTopBar first and then the new checked state, but only when a
        // listener is set.
        mCBLocationCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mLisntener != null) {
                    mLisntener.onTopBar();
                    mLisntener.checkLocationCity(isChecked);
                }
            }
        });

        // A tab's text and its arrow both route to onClick, and the two are handled the same way.
        mTvCity.setOnClickListener(this);
        mTvStyle.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mImgStyle.setOnClickListener(this);
        mImgOther.setOnClickListener(this);
    }

    /**
     * Toggles one tab. If its tag says open, the arrow rotates back from 180 to 0 and the panel is
     * hidden; otherwise the arrow turns from 0 to 180 and the panel is shown. The tag is then
     * inverted to match.
     */
    public void beginAnim(TextView tv, View img) {
        boolean tag = (boolean) tv.getTag();
        img.clearAnimation();
        if (tag) {
            animClose(img);
            if(mDesignListLabelSelectView != null){
                mDesignListLabelSelectView.setVisible(false);
            }
        } else {
            animOpen(img);
            if(mDesignListLabelSelectView != null){
                mDesignListLabelSelectView.setVisible(true);
            }
        }
        tv.setTag(!tag);
    }

    public void setDesignListLabelSelectView(DesignerListLabelSelectView view) {
        mDesignListLabelSelectView = view;
    }


    /**
     * A 400 ms closing rotation that takes a listener, so initAnim can chain the opening of
     * another tab after it ends.
     */
    private void animInitClose(View img, AnimatorListenerAdapter lisntender) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img, "rotation", 180, 0);
        objectAnimator.addListener(lisntender);
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    /**
     * A 200 ms rotation back to 0 with no listener, used when closing a tab directly.
     */
    private void animClose(View img) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img, "rotation", 180, 0);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    private void animOpen(View img) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img, "rotation", 0, 180);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        objectAnimator.start();
    }


    /**
     * Closes every open tab. For each one it hides the panel, marks it as not closing, restores
     * its height, and runs the 400 ms close rotation. When that rotation ends, beginAnim toggles
     * the given tv and img, unless either is null. Example: style is open and other is clicked, so
     * style closes and 400 ms later other opens. With null arguments it only closes.
     */
    public void initAnim(TextView tv, View img) {
        for (int i = 0; i < mAnimList.size(); i++) {
            View tempAnimTextView = mAnimList.get(i);
            View tempAnimImageView = mAnimChangeList.get(i);
            boolean tempIsShow = (boolean) tempAnimTextView.getTag();
            if (tempIsShow) {
                if(mDesignListLabelSelectView != null) {
                    if(mDesignListLabelSelectView != null){
                        mDesignListLabelSelectView.setIsClose(false);
                    }
                    mDesignListLabelSelectView.setVisible(false);
                    mDesignListLabelSelectView.setUserLaseHeight();
                }
                animInitClose(tempAnimImageView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (tv != null && img != null) {
                            beginAnim(tv, img);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });

                // The tag is flipped at once rather than when the animation ends, so the later
                // beginAnim and any click during the 400 ms see this tab as closed.
                tempAnimTextView.setTag(!tempIsShow);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The click instrumentation enter and exit calls bracket the whole handler, and onTopBar
        // fires before any tab-specific work.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mLisntener != null) {
            mLisntener.onTopBar();
        }
        switch (v.getId()) {
            case R.id.tv_city:
                // Closes any open tab without opening another. onLocationClick is posted 200 ms
                // later on mTvCity, and setIsClose(true) then overrides the false set inside
                // initAnim.
                initAnim(null, null);
                if (mLisntener != null) {
                    mTvCity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLisntener.onLocationClick();
                        }
                    }, 200);
                }
                if(mDesignListLabelSelectView != null){
                    mDesignListLabelSelectView.setIsClose(true);
                }
                break;
            case R.id.img_arrow_other:
                if (mLisntener != null) {
                    // Position 2 with the other list. If another tab is open, that tab closes and
                    // this one opens after its animation. Otherwise the panel is marked closing
                    // and this tab toggles at once.
                    mLisntener.onPositionClick(2, mOtherList);
                    if (getShowFinshBegin(mTvOther)) {
                        initAnim(mTvOther, mImgOther);
                    } else {
                        if(mDesignListLabelSelectView != null){
                            mDesignListLabelSelectView.setIsClose(true);
                        }
                        beginAnim(mTvOther, mImgOther);
                    }
                }
                break;
            case R.id.img_arrow_style:
                if (mLisntener != null) {
                    // Position 1 with the style list; otherwise the same flow as the other arrow.
                    mLisntener.onPositionClick(1, mStyleList);
                    if (getShowFinshBegin(mTvStyle)) {
                        initAnim(mTvStyle, mImgStyle);
                    } else {
                        if(mDesignListLabelSelectView != null){
                            mDesignListLabelSelectView.setIsClose(true);
                        }
                        beginAnim(mTvStyle, mImgStyle);
                    }
                }
                break;

            case R.id.tv_other:
                if (mLisntener != null) {
                    // The other tab's text behaves exactly like its arrow.
                    mLisntener.onPositionClick(2, mOtherList);
                    if (getShowFinshBegin(mTvOther)) {
                        initAnim(mTvOther, mImgOther);
                    } else {
                        if(mDesignListLabelSelectView != null){
                            mDesignListLabelSelectView.setIsClose(true);
                        }
                        beginAnim(mTvOther, mImgOther);
                    }
                }
                break;
            case R.id.tv_style:
                if (mLisntener != null) {

                    // The style tab's text behaves exactly like its arrow.
                    mLisntener.onPositionClick(1, mStyleList);
                    if (getShowFinshBegin(mTvStyle)) {
                        initAnim(mTvStyle, mImgStyle);
                    } else {
                        if(mDesignListLabelSelectView != null){
                            mDesignListLabelSelectView.setIsClose(true);
                        }
                        beginAnim(mTvStyle, mImgStyle);
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies a chosen label. Type 1 is style and type 2 is other, and any other type is ignored.
     * Both branches mark the tab closed and rotate its arrow back. For style, '全部' restores the
     * default '风格' text. value must be non-null for type 1, because equals is called on it.
     */
    public void setIndexValue(int type, String value) {
        switch (type) {
            case 1:
                mTvStyle.setTag(false);
                animClose(mImgStyle);
                if(value.equals("全部")){
                    mTvStyle.setText("风格");
                } else {
                    mTvStyle.setText(value);
                }
                break;
            case 2:
                mTvOther.setTag(false);
                animClose(mImgOther);
                mTvOther.setText(value);
                break;
        }
    }

    public void setCity(String city){
        if(mTvCity != null){
            mTvCity.setText(city);
        }
    }

    public void setOnClickPositionLisntener(OnClickPositionLisntener lisntener) {
        this.mLisntener = lisntener;
    }

    /**
     * onPositionClick receives 1 with the style list or 2 with the other list. onTopBar precedes
     * the other callbacks on each click or check change. onLocationClick arrives 200 ms after a
     * city click, and checkLocationCity gets the checkbox state.
     */
    public interface OnClickPositionLisntener {
        void onPositionClick(int postion, List<DesignerListLabelBean> list);

        void onLocationClick();

        void onTopBar();

        void checkLocationCity(boolean single);
    }

}
