/*
 * Stacks a header label, one scrolling view and a footer label vertically; both labels start at
 * height 0 and grow while the user pulls. onInterceptTouchEvent claims a vertical drag past the
 * touch slop only when the scrolling view is at its top (pull down) or its bottom (pull up).
 * onTouchEvent then sizes the label and, on release, either starts a refresh or load-more through
 * the listener or collapses the labels. The shared state field ties these together: while a
 * refresh or load runs, touches pass straight to the child until onRefreshComplete sets it back to
 * idle. The constructor calls createRefreshableView, so subclasses must not rely on their own
 * fields there.
 */
package com.evvalio.jiagallery.widget.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one scrolling view (the refreshable view) that adds pull-down to
 * refresh and pull-up to load more. A pull past the header's height starts onRefresh (or
 * onLoadMore at the bottom); the screen calls onRefreshComplete when the data are in. Subclasses
 * create the refreshable view and tell when it is scrolled to its top or bottom.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A state moves from IDLE to PULL_DOWN or PULL_UP on intercept, then to REFRESHING or LOADING
     * on a release past the trigger, or back to IDLE through onRefreshComplete.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /**
     * The finger distance is divided by this: a 200px drag opens the label by 100px.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int triggerDistance;
    private final int touchSlop;

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private int state = STATE_IDLE;
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56dp in pixels; at density 3.0 that is 168px. After friction the finger must travel
        // twice that, 336px, to trigger.
        triggerDistance = (int) (56 * getResources().getDisplayMetrics().density);

        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);

        // Both labels start at height 0; the scrolling view has weight 1, so it fills whatever
        // height the labels leave.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    /**
     * The scrolling view this container wraps.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its first row at the top, so a pull down may start.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Whether the refreshable view shows its last row, so a pull up may start.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        // Both busy states count; onInterceptTouchEvent refuses new drags while either holds.
        return state == STATE_REFRESHING || state == STATE_LOADING;
    }

    /**
     * Ends a refresh or load-more and hides the indicators.
     */
    public void onRefreshComplete() {
        // With nothing running it just sets the state to idle and the label heights to 0.
        state = STATE_IDLE;
        setIndicatorHeight(headerView, 0);
        setIndicatorHeight(footerView, 0);
    }

    private void setIndicatorHeight(TextView view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Clamps negative heights to 0, e.g. when a finger pulls down and then moves back above
        // its start point.
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While busy, or with both directions off, every touch goes to the scrolling view
        // untouched.
        if (isRefreshing() || (!refreshEnable && !loadMoreEnable)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // initialY anchors the whole gesture; later distances are measured from it, not
                // from the previous move.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Moves within the slop decide nothing yet. A drag the scrolling view is not ready
                // for leaves beingDragged false, so the child keeps scrolling.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && refreshEnable && isReadyForPullDown()) {
                        state = STATE_PULL_DOWN;
                        beingDragged = true;
                    } else if (dy < 0 && loadMoreEnable && isReadyForPullUp()) {
                        state = STATE_PULL_UP;
                        beingDragged = true;
                    }
                    lastY = event.getY();
                }
                break;
            // An up or cancel before the slop was passed ends the gesture with no pull.
            default:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the scrolling view, and onTouchEvent
        // receives the following events.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a claimed drag the event gets plain LinearLayout handling.
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        // Measured from initialY, so it includes the slop: a finger 300px below its start gives
        // 150.
        float distance = (event.getY() - initialY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                if (state == STATE_PULL_DOWN) {
                    setIndicatorHeight(headerView, (int) distance);
                    // The label text switches once the opened height reaches the trigger distance,
                    // telling the user that a release will refresh.
                    headerView.setText(distance >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (state == STATE_PULL_UP) {
                    // When pulling up the distance is negative, so it is negated to give a
                    // positive footer height.
                    setIndicatorHeight(footerView, (int) -distance);
                    footerView.setText(-distance >= triggerDistance ? "释放加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // Example at density 3.0: the trigger is 168, and a release 340px below the start
                // gives 170 ≥ 168, so a refresh starts with the header held at 168px.
                if (state == STATE_PULL_DOWN && distance >= triggerDistance) {
                    state = STATE_REFRESHING;
                    setIndicatorHeight(headerView, triggerDistance);
                    headerView.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state == STATE_PULL_UP && -distance >= triggerDistance) {
                    state = STATE_LOADING;
                    setIndicatorHeight(footerView, triggerDistance);
                    footerView.setText("正在加载…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore();
                    }
                } else {
                    // A pull released short of the trigger, or any other state, resets to idle and
                    // collapses both labels.
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
