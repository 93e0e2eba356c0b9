/*
 * Shows the design-case screen: a title bar, an embedded NewDesignCaseFragment, and a top drawer
 * holding a grid of filter labels. onCreate wires the views, then shares one label list between
 * the activity and FilterAdapter, so the click handler and the adapter see the same items. A grid
 * tap reaches onRecyclerViewItemClick, which moves the single checked flag, refreshes the grid and
 * closes the drawer. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, filter-choice events switch the right button's icon.
 */
package com.evvalio.jiagallery.designcase;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.FilterResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.events.EventClickDesignSelect;
import com.evvalio.jiagallery.home.events.EventDesignFilterChoose;
import com.evvalio.jiagallery.home.fragment.designcase.NewDesignCaseFragment;
import com.evvalio.jiagallery.widget.BackEnabledNavigationDrawer;
import com.evvalio.jiagallery.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DesignCaseIndexActivity extends BaseActivity {
    /**
     * Per-activity trace handle used by the tracing library's hooks in the lifecycle methods
     * below.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * 目录
     */
    private BackEnabledNavigationDrawer drawerLayout;
    private RecyclerView filterListView;
    private FilterAdapter mAdapter;
    /**
     * Index of the label currently checked; starts at 0, so item 0 is treated as the selected one
     * until another is tapped.
     */
    private int selectPosition;
    /**
     * Same list instance as mAdapter.filterList, not a copy; it stays valid because
     * FilterAdapter.setList refills that list in place.
     */
    private ArrayList<FilterResult.Label> filterList;

    private ImageView ibtnRight;
    private View mTag;
    /**
     * Found in the layout by id, so onCreate assumes the fragment already exists once
     * setContentView returns.
     */
    private NewDesignCaseFragment mCaseFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_index);
        ibtnRight = (ImageView) this.findViewById(R.id.ibtn_right);
        ibtnRight.setImageResource(R.drawable.ic_select);
        ibtnRight.setVisibility(View.VISIBLE);
        mTag = this.findViewById(R.id.tag);
        ibtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Hands the mTag view to whichever EventBus subscriber handles
                // EventClickDesignSelect; the activity itself does not react to this click.
                EventBus.getDefault().post(new EventClickDesignSelect(mTag));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mCaseFragment = (NewDesignCaseFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_case);
        // Gives the fragment the layout's shadow view so the fragment can control it.
        mCaseFragment.setShadowView(this.findViewById(R.id.shadow));

        this.findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DesignCaseIndexActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView textView = (TextView)this.findViewById(R.id.tv_title);
        textView.setText("方案");

        drawerLayout = (BackEnabledNavigationDrawer)this.findViewById(R.id.id_drawer_layout);
        filterListView = (RecyclerView)this.findViewById(R.id.filter_list);
        filterListView.setHasFixedSize(false);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        filterListView.setLayoutManager(manager);
        // Locking the top drawer closed stops swipe gestures from opening it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.TOP);

        mAdapter = new FilterAdapter();
        // Alias the adapter's backing list so onRecyclerViewItemClick can change check flags
        // directly on the items the adapter binds.
        filterList = mAdapter.filterList;
        filterListView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                onRecyclerViewItemClick(position);
            }
        });

        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Moves the checked flag from selectPosition to the tapped position, for example from 0 to 3:
     * item 0 is unchecked, item 3 is checked and the whole grid is rebound. Tapping the already
     * selected item only closes the drawer. Both indexes must be valid positions in filterList.
     */
    public void onRecyclerViewItemClick(int position) {
        if (selectPosition != position) {
            filterList.get(selectPosition).setCheck(false);
            filterList.get(position).setCheck(true);
            mAdapter.notifyDataSetChanged();
            selectPosition = position;
        }
        drawerLayout.closeDrawer(Gravity.TOP);
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open filter drawer; only a second press reaches the normal back
        // handling.
        if (drawerLayout.isDrawerOpen(Gravity.TOP)) {
            drawerLayout.closeDrawer(Gravity.TOP);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Subscribing on Object makes EventBus deliver every posted event type here, so the instanceof
     * check filters for EventDesignFilterChoose.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventDesignFilterChoose) {
            EventDesignFilterChoose event = (EventDesignFilterChoose)object;
            // An empty label list means no filter is active, so the plain icon is shown; one or
            // more labels show the selected icon.
            if (event.getLabel_info_list().size() == 0) {
                ibtnRight.setImageResource(R.drawable.ic_select);
            } else {
                ibtnRight.setImageResource(R.drawable.ic_selected);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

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

    /**
     * Binds filter labels to grid cells. A label's check flag becomes the cell's selected state,
     * and taps are reported by adapter position through OnItemClickListener.
     */
    public static class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

        public static interface OnItemClickListener {
            public void onItemClick(int position);
        }

        private OnItemClickListener itemClickListener;
        ArrayList<FilterResult.Label> filterList = null;

        public FilterAdapter() {
            filterList = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.home_filter_item, parent, false);
            final ViewHolder vh = new ViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (itemClickListener != null) {
                        // Reads the position when the tap happens rather than capturing it at bind
                        // time, so a recycled holder reports its current position.
                        itemClickListener.onItemClick(vh.getLayoutPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null entry is skipped, so its cell keeps whatever text and selection it last
            // showed.
            FilterResult.Label labelInfo = filterList.get(position);
            if (labelInfo != null) {
                if (labelInfo.isCheck()) {
                    holder.textView.setSelected(true);
                } else {
                    holder.textView.setSelected(false);
                }
                // Category headers are shown as "all"
                String[] strs = {"风格", "户型", "空间"};
                String TextView = labelInfo.getShowText();
                // Category header labels show as "全部"; for example, a label whose text is "户型" is
                // displayed as "全部", and any other text is shown unchanged.
                if (Arrays.asList(strs).contains(TextView)) {
                    holder.textView.setText("全部");
                } else {
                    holder.textView.setText(TextView);
                }
            }
        }

        /**
         * Clears and refills the existing list instead of replacing it, which keeps the activity's
         * filterList alias pointing at the live data.
         */
        public void setList(ArrayList<FilterResult.Label> list) {
            filterList.clear();
            filterList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }


        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }


        public static final class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.filter_text_view);
            }
        }
    }
}
