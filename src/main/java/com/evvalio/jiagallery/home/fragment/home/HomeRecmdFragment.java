/*
 * Fragment for recommended home content. It inflates the shared recycler-only layout, keeps paging
 * state in pageIndex and hasMore, and stays registered with EventBus from onCreate until
 * onDestroy.
 */
package com.evvalio.jiagallery.home.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.fragment.home.events.LoginFreshEvent;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.widget.JiaProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class HomeRecmdFragment extends BaseFragment {

    private static final int SPAN_COUNT = 4;
    private RecyclerView recyclerView;
    private SharePreferenceUtil mSharePreferenceUtil;
    private boolean hasMore = true;
    private int pageIndex = 0;

    private LoginFreshEvent mLoginFreshEvent;

    private JiaProgressBar progressBar;

    public static HomeRecmdFragment newInstance() {
        return new HomeRecmdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    boolean isDesigner = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment machinery adds the returned view.
        View view = inflater.inflate(R.layout.layout_recycler_only, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showFailedToast() {

    }

    @Override
    public void showProgress() {
        // The visibility changes only when progressBar has been assigned.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging to the first page and assumes more data is available. No request starts here.
     */
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        pageIndex = 0;
        hasMore = true;
    }

    @Subscribe
    public void onEvent(Object obj) {
    }
}
