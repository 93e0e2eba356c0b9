/*
 * Horizontal tab strip, bound to a ViewPager, that builds four equal-width tabs from a count bean
 * and draws a rounded bar sliding under them. The shared state currIndex and offSet is written by
 * onPageScrolled and read by onDraw, which interpolates the bar between the current tab and the
 * next. A tab tap moves the pager. A page selection hides that tab's new-count badge and notifies
 * the optional tab listener. initTabData must run to create the child tabs, and bindViewPager must
 * run before any tab is tapped, since onClick uses the pager.
 */
package com.evvalio.jiagallery.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.interaction.beans.InteractionNnReadBaen;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SlideTabInteractionView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Index of the page at the left edge of the current scroll; onDraw uses it as a child index.
     */
    private int currIndex = 0;// 当前页卡编号
    private int lastIndex = 0;// 上一页卡编号
    private Paint paint;
    private ViewPager viewPager;
    private List<TextView> textViews;
    /**
     * Fraction from 0 to 1 of the way from currIndex to the next page, as reported by the pager.
     */
    private float offSet;    // 移动条的偏移量
    private int mWidth;
    private float maxCount = 3.5f;
    private int noCurrColor = R.color.noCurrColor;
    private int currColor = R.color.currColor;
    private int offLineColor = R.color.currColor;
    /**
     * Applied only once, in init from the constructor; setBackground afterwards just stores the
     * value.
     */
    private int background = R.color.white;
    /**
     * Bar width in pixels; the constructor sets 21dp converted to px, and setIndexWidth overrides
     * it with a raw pixel value.
     */
    private int barWidth;
    private List<String> list;
    private int txtSize = 14;
    private float txtSizeSelect = 18;
    private Context context;
    private int type;//1日记类型
    public static final int TYPE_DESIGN_CASE = 0;//设计案例类型
    public static final int TYPE_DIARY = 1;//日记类型
    /**
     * New-count badge views, one per tab in tab order, so a page index also indexes its badge.
     */
    private List<TextView> countList = new ArrayList<TextView>();

    public SlideTabInteractionView(Context context) {
        this(context, null);
    }

    public SlideTabInteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTabInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        barWidth = Util.dip2px(context, 21);
        mWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textViews = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(background);
    }

    private InteractionNnReadBaen mDataBean;
    /***
     * 设置值
     */
    public void createTabData(InteractionNnReadBaen dataBean) {
        // Clears and rebuilds four entries in a fixed order: comments, likes, collections,
        // notices. A tab's position in this list is its page index.
        mTabObjectList.clear();
        mTabObjectList.add(new TabObject(dataBean.getTotalcommentcount(), dataBean.getNewcommentcount(), "评论"));
        mTabObjectList.add(new TabObject(dataBean.getTotalvotecount(), dataBean.getNewvotecount(), "点赞"));
        mTabObjectList.add(new TabObject(dataBean.getTotalcollectcount(), dataBean.getNewcollectcount(), "收藏"));
        mTabObjectList.add(new TabObject(dataBean.getTotalmessagecount(), dataBean.getNewmessagecount(), "通知"));
    }

    List<TabObject> mTabObjectList = new ArrayList<TabObject>();

    /**
     * 生成tab头
     *
     * @param dataBean
     */
    public void initTabData(InteractionNnReadBaen dataBean) {
        // Drops the old tabs and badges before rebuilding. A null bean leaves the strip empty, and
        // onDraw then draws nothing.
        this.removeAllViews();
        countList.clear();
        mDataBean = dataBean;
        if (mDataBean == null) {
            return;
        }
        createTabData(dataBean);
        for (int position = 0; position < mTabObjectList.size(); position++) {
            TabObject tabObject = mTabObjectList.get(position);
            View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_interaction, null);
            // The tag carries the tab's index, which onClick reads back to pick the page.
            tabView.setTag(position);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Equal weight of 1 in a horizontal layout splits the width evenly across the four
            // tabs.
            lp.weight = 1;
            tabView.setLayoutParams(lp);
            TextView tvCount = (TextView) tabView.findViewById(R.id.tv_tab_num);
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_name);
            TextView tvNewCount = (TextView) tabView.findViewById(R.id.tv_tab_new_count);
            tabView.setOnClickListener(this);
            // The first tab never shows a badge; the others show one only when their new count is
            // above zero.
            if (position == 0) {
                // 第一个tab不显示新增数
                tvNewCount.setVisibility(View.INVISIBLE);
            } else {
                tvNewCount.setVisibility(tabObject.getNewCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // Concatenating with "" turns the int into text; passing an int to setText would be
            // read as a string resource id.
            tvCount.setText("" + tabObject.getTotalCount());
            tvTitle.setText("" + tabObject.getName());
            tvNewCount.setText("" + tabObject.getNewCount());
            countList.add(tvNewCount);
            this.addView(tabView);
        }
    }


    /**
     * 滑动监听
     */
    private void setListener() {
        // setOnPageChangeListener holds one listener, so this replaces any other listener set the
        // same way on the pager.
        viewPager.setOnPageChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // One-shot listener: it removes itself first, using the method name available on
                // the running API level, then syncs currIndex with the pager's page after the
                // first layout.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                //初始化开始位置
                currIndex = viewPager.getCurrentItem();


            }
        });

    }

    private void refresh(int i) {
        // Bounds check, then hides that tab's badge. A hidden badge stays hidden until initTabData
        // rebuilds the tabs.
        if (countList.size() > 0 && countList.size() > i) {
            countList.get(i).setVisibility(View.INVISIBLE);
        }

    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        setListener();
    }


    /**
     * 定义日记状态
     */
    public void setDirayStatus() {
        noCurrColor = R.color.currColor;
        txtSize = 14;
        txtSizeSelect = 16;
        type = TYPE_DIARY;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(getResources().getColor(offLineColor));
        // Null when no tabs exist or the index is past the children, so nothing is drawn.
        View view = getChildAt(currIndex);
        if (view == null) {
            return;
        }
        float left = view.getLeft();
        float right = view.getRight();
        // Linear interpolation toward the next tab. Example: current tab spans 0–200, next
        // 200–400, offSet 0.25 gives left 0.25·200+0.75·0 = 50 and right 0.25·400+0.75·200 = 250.
        if (offSet > 0) {
            View next_view = getChildAt(currIndex + 1);
            float next_left = next_view.getLeft();
            float next_right = next_view.getRight();
            left = offSet * next_left + (1 - offSet) * left;
            right = offSet * next_right + (1 - offSet) * right;
        }
        // Centres the bar within a tab. Example: a 200 px tab and a 63 px bar give (200−63)/2 = 68
        // with integer division.
        int marginLeft = (view.getWidth() - barWidth) / 2;
        // The float-coordinate drawRoundRect exists only from API 21, so older devices build a
        // RectF. The corner radius is 30 px, and the bar's top sits 10dp above the bottom on newer
        // devices and 9dp on older ones.
        if (Build.VERSION.SDK_INT > 20)
            canvas.drawRoundRect(left + marginLeft, height - Util.dip2px(context, 10), right - marginLeft, height - Util.dip2px(context, 7), 30, 30, paint);
        else
            canvas.drawRoundRect(new RectF(left + marginLeft, height - Util.dip2px(context, 9), right - marginLeft, height - Util.dip2px(context, 7)), 30, 30, paint);

    }

    @Override
    public void onPageScrolled(int currIndex, float offSet, int positionOffsetPixels) {
        // The parameters shadow the fields, so this. is needed. invalidate schedules onDraw to
        // move the bar.
        this.currIndex = currIndex;
        this.offSet = offSet;
        Log.e("offset", "values:" + this.offSet);
        invalidate();

    }


    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position,this);
        lastIndex = position;
        // The selected tab counts as viewed, so its badge is hidden before the listener hears of
        // it.
        refresh(position);
        if (mSelectedListener != null) {
            mSelectedListener.onTabSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Only hides that tab's badge; it moves neither the pager nor the bar.
     */
    public void setIndex(int index) {
        refresh(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Log.e("TAG", "currIndex:" + currIndex);
        }
    }

    public void setIndexWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * 得到屏幕宽度
     *
     * @return
     */
    private int getWth() {
        // Requires the context to be an Activity for this cast.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /**
     * 设置最大tab显示个数
     *
     * @param count
     */
    public void setMaxCount(float count) {
        this.maxCount = count;
    }

    public void setTxtSize(int size) {
        this.txtSize = size;
    }

    public void setOffLineColor(int color) {
        this.offLineColor = color;
    }

    public void setCurrColor(int color) {
        this.currColor = color;
    }

    public void setNoCurrColor(int color) {
        this.noCurrColor = color;
    }

    public class TabObject {
        int totalCount;
        int newCount;
        String name;


        public TabObject(int totalCount, int newCount, String name) {
            this.totalCount = totalCount;
            this.newCount = newCount;
            this.name = name;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    public interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListener = listener;
    }

    private OnTabSelectedListener mSelectedListener;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tag was set in initTabData. setCurrentItem then drives onPageScrolled and
        // onPageSelected, which move the bar and hide the badge.
        int index = (int) v.getTag();
        viewPager.setCurrentItem(index);
        NBSActionInstrumentation.onClickEventExit();
    }
}
