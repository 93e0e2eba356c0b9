/*
 * Builds the "more settings" screen: a fixed list of five rows whose taps go to the presenter, and
 * the presenter calls back into this activity to open a page, confirm a cache clear, or show the
 * update dialog. Rows come from string resources in stringIds order, and the row at index 1 shows
 * a "new" badge when the user has unread feedback. On each resume, if a user id is known, the user
 * is fetched again and the badge is recomputed. The tracing calls in the lifecycle methods wrap
 * each super call.
 */
package com.evvalio.jiagallery.mine.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavex.android.domain.mine.settings.IMoreSettingPresenter;
import com.selsavex.android.domain.mine.settings.MoreSettingPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.other.AboutActivity;
import com.evvalio.jiagallery.other.CopyRightActivity;
import com.evvalio.jiagallery.other.ShareActivity;
import com.evvalio.jiagallery.utils.DataCleanManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.dialogfragmnet.JiaUpdateDialogFragment;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多设置页面
 */

@NBSInstrumented
public class MoreSettingActivity extends BaseActivity implements IMoreSettingPresenter.MoreSettingView {

    /**
     * Row order is fixed by this array; index 1 is the row whose badge depends on unread feedback,
     * and onResume reads adapter.getList().get(1) on that same assumption.
     */
    private static final int[] stringIds = new int[]{R.string.other_version, R.string.other_about_us, R.string.other_banquanshengming, R.string.other_share, R.string.other_clear_cache};
    private ListView mListView;
    private ItemAdapter adapter;
    private IMoreSettingPresenter presenter;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);

        // The presenter is created and bound to this view before initView, because the adapter
        // built there passes it to every row's click listener.
        presenter = new MoreSettingPresenter();
        presenter.setView(this);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_settings);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefreshListView);
        // Pull-to-refresh and load-more are both turned off, so the widget only acts as a
        // container for a plain ListView.
        pullToRefreshListView.setRefreshEnable(false);
        pullToRefreshListView.setLoadMoreEnable(false);
        mListView = pullToRefreshListView.getRefreshableView();

        List<Item> itemList = new ArrayList<>();
        for (int i = 0; i < stringIds.length; i++) {
            // Only the second row gets a badge; it is set when un_read_feedback_count is above
            // zero, so a count of 0 or less hides it.
            if (i == 1) {
                Item item = new Item(null, stringIds[i]);
                item.isNew = app.getUserInfo().un_read_feedback_count > 0;
                itemList.add(item);
            } else {
                itemList.add(new Item(null, stringIds[i]));
            }
        }
        adapter = new ItemAdapter(this, itemList, presenter);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        // With an empty or null user id no request is made, and the badge keeps the value set in
        // initView.
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            RequestUtil.getUser(app.getUserId_2(), new CallBack() {
                @Override
                public void onSuccess(Object response) {
                    // The badge is read again from app.getUserInfo() and the list is redrawn; a
                    // failed request changes nothing.
                    Item item = adapter.getList().get(1);
                    item.isNew = app.getUserInfo().un_read_feedback_count > 0;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(Object response) {

                }
            }, Util.getVersionName(this));
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Called when the code pushes to next page
     *
     * @param title
     */
    @Override
    public void toNextPage(String title) {
        // The title is compared with fixed literals, so it must match exactly the resolved text
        // that a row's listener handed to the presenter. Each match also records a tracking event
        // under its own button name.
        Class clazz = null;
        switch (title) {
            case "关于我们":
                clazz = AboutActivity.class;
                track.trackButton("about_us");
                break;
            case "把大象家秀分享给好友":
                clazz = ShareActivity.class;
                track.trackButton("share");
                break;
            case "版权声明":
                clazz = CopyRightActivity.class;
                track.trackButton("copy_right");
                break;
            default:
                break;
        }
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 清楚缓存提示框
     */
    @Override
    public void showClearCacheDialog() {
        // The tracking event is sent before the dialog opens, so it counts each time the dialog is
        // shown, whether or not the user confirms.
        track.trackButton("clear_cache");
        DialogUtils.TwoButtonShowMessageDialog(this, R.string.clean_cache, R.string.clean_cache_warning, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the dialog is closed first, and then DataCleanManager clears the data
                // with argument 0.
                dialog.dismiss();
                DataCleanManager.cleanData(MoreSettingActivity.this, 0);
            }
        });

        // The button colours are set after TwoButtonShowMessageDialog has run, and on the dialog
        // that DialogUtils.getDialog() returns: red for confirm, light gray for cancel.
        DialogUtils.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.red_dd_00));
        DialogUtils.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
    }

    /**
     * 显示"无最新版本"提示框
     */
    @Override
    public void showNoLatestDialog() {
        JiaUpdateDialogFragment fragment = new JiaUpdateDialogFragment();
        // The fragment is shown with a null tag, so it cannot be found again by tag.
        fragment.show(getSupportFragmentManager(), null);
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed identifier returned to BaseActivity for this page.
        return "MoreSettingPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
     * 适配器
     */
    static class ItemAdapter extends AbsAdapter<Item> {

        private IMoreSettingPresenter presenter;

        /**
         * The presenter is stored so that each newly inflated row can pass it to its own click
         * listener.
         */
        public ItemAdapter(Context mContext, List<Item> mList, IMoreSettingPresenter presenter) {
            super(mContext, mList);
            this.presenter = presenter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A listener is created only when a row is inflated. On reuse, the existing
                // listener is taken from the tag and re-pointed at the new item.
                convertView = View.inflate(context, R.layout.layout_more_setting_item, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iconNew = convertView.findViewById(R.id.icon_new);
                holder.listener = new OnItemClickListener();
                holder.listener.setPresenter(presenter);
                convertView.setOnClickListener(holder.listener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Item item = getItem(position);
            // The listener is given the item's resolved display text rather than its index, and
            // that text is what reaches presenter.optionSelect and later toNextPage.
            holder.listener.setPosition(context.getString(item.stringId));
            holder.tv.setText(item.stringId);
            // GONE rather than INVISIBLE, so a row without a badge takes no space for the icon.
            holder.iconNew.setVisibility(item.isNew ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Listenner of the ItemAdapter, in order to recognize the position of the items clicked
         */
        @NBSInstrumented
        static class OnItemClickListener implements View.OnClickListener {
            /**
             * Holds the display text of the row this listener is currently bound to; it is
             * replaced on every bind, because recycled rows change items.
             */
            private String option;
            IMoreSettingPresenter presenter;

            public void setPosition(String option) {
                this.option = option;
            }

            public void setPresenter(IMoreSettingPresenter presenter) {
                this.presenter = presenter;
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Forwards the stored text to the presenter, which decides which view callback to
                // run.
                presenter.optionSelect(option);
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        static class ViewHolder {
            OnItemClickListener listener;
            ImageView iv;
            TextView tv;
            View iconNew;
        }
    }

}
