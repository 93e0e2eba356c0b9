/*
 * Shows the list of campaign orders open for grabbing, with pull-to-refresh, and leads the user
 * through grabbing one. setCampaignList can deliver the list before or after the view exists; it
 * is kept in mList and given to the adapter once the adapter is created. A tap on a row stores the
 * item in mItem and asks the presenter to check the designer. showDialog turns a check result's
 * status code into a dialog whose buttons call back into the presenter or schedule a refresh.
 * Refreshes go through the pull-to-refresh layout, whose handler calls
 * getGrabCampaignWithoutProgress on the presenter.
 */
package com.evvalio.jiagallery.mine.campaign.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.campaign.BaseDesignerCheckResult;
import com.selsavex.android.data.entity.campaign.GrabBidItem;
import com.selsavex.android.domain.mine.campaign.ISnatchBidPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.campaign.adapter.CampaignListAdapter;
import com.evvalio.jiagallery.mine.campaign.fragment.base.BaseCampaignFragment;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.widget.refresh.PullToRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

@NBSInstrumented
public class CampaignListFragment extends BaseCampaignFragment {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mRefreshLayout;
    private CampaignListAdapter mAdapter;
    /**
     * Latest list passed to setCampaignList. It is kept so onViewCreated can give it to the
     * adapter when the list arrived first.
     */
    private List<GrabBidItem> mList;
    /**
     * Item whose grab button was tapped last. Only the confirm button for status codes 1 and 2
     * reads it, and it is not cleared after use.
     */
    private GrabBidItem mItem;

    private final PtrHandler mPtrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Allows a pull only when the content view is scrolled to its top, so pulling down in
            // the middle of the list scrolls instead of refreshing.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The presenter can still be unset if the user pulls before setPresenter has run; the
            // reload is then skipped.
            if (mPresenter != null) {
                mPresenter.getGrabCampaignWithoutProgress();
            }
        }
    };

    private final OnSnatchOrderClickListener mListener = new OnSnatchOrderClickListener() {
        @Override
        public void onSnatchOrder(GrabBidItem item) {
            // showDialog receives only the check result, so the item is saved here for the confirm
            // path of codes 1 and 2 to read its bid id.
            mItem = item;
            if (mPresenter != null) {
                mPresenter.checkDesigner();
            }
        }
    };

    /**
     * Shared cancel handler for the two-button dialogs; cancelling reloads the list after
     * refreshPage's delay.
     */
    private final DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            refreshPage();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
        View view = inflater.inflate(R.layout.fragment_campaign_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Setting the handler here routes every pull on this layout to the presenter reload above.
        mRefreshLayout.setPtrHandler(mPtrHandler);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Declares that item changes never resize the RecyclerView itself, so it can skip
        // measuring its own bounds again.
        mRecyclerView.setHasFixedSize(true);
        // A new adapter is built with each view, and any list set earlier is applied once the
        // adapter is attached.
        mAdapter = new CampaignListAdapter(getActivity());
        mAdapter.setOnSnatchOrderListener(mListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mList);
    }

    @Override
    public void setCountDownTime(long restTime) {
        // Only stores the value in the inherited mRestTime; nothing in this class starts a
        // countdown.
        mRestTime = restTime;
    }

    @Override
    public void setPresenter(ISnatchBidPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void refreshPage() {
        // Waits 1000 ms and then starts the layout's automatic refresh, which runs onRefreshBegin
        // and so reloads through the presenter while the refresh header is shown.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        }, 1000);
    }

    @Override
    protected void displayCountDownTimeText(String text) {
        // The remain_time string goes through Html.fromHtml, so any markup in it is rendered as
        // styled text around the time.
        mTimeText.setText(Html.fromHtml(getString(R.string.remain_time, text)));
    }

    public void setCampaignList(List<GrabBidItem> list) {
        mList = list;
        // Before onViewCreated the adapter is null, so the list is only stored here and applied
        // there.
        if (mAdapter != null) {
            mAdapter.setList(mList);
        }
    }

    public void setRefreshDown() {
        // Ends the pull-to-refresh animation; does nothing if the view was never created.
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
    }

    public void showDialog(BaseDesignerCheckResult result) {
        // Codes -1, 4, 5 and 8 show one button that dismisses and refreshes; 1 and 2 confirm the
        // grab; 3 offers getScore, 6 unFreeze and 7 goToMyOrder. Each two-button dialog cancels
        // through closeListener, and any other code shows no dialog.
        switch (result.getStatusCode()) {
            case -1:
                DialogUtils.OneButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshPage();
                            }
                        }, false);
                break;
            case 1:
            case 2:
                DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.yes), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // With no tapped item there is no bid id to grab, so confirming
                                // then only closes the dialog.
                                if (mItem != null) {
                                    // The bid id is set on the presenter before snatchOrder is
                                    // called, so the grab uses the tapped row.
                                    mPresenter.setGrabBidId(mItem.getGrabCampaignBidId());
                                    mPresenter.snatchOrder();
                                }
                            }
                        }, closeListener, false);
                // The colours are applied after the show call by reading the dialog back through
                // DialogUtils.getDialog(); green marks the positive action and black marks cancel.
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.medium_green));
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                break;
            case 3:
                DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.go_scoring), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The positive button for status 3 hands off to getScore and,
                                // unlike the one-button cases, does not refresh the list.
                                mPresenter.getScore();
                            }
                        }, closeListener, false);
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.medium_green));
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                break;
            case 4:
                DialogUtils.OneButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.come_on_next_time), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshPage();
                            }
                        }, false);
                break;
            case 5:
                DialogUtils.OneButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshPage();
                            }
                        }, false);
                break;
            case 6:
                DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.unfreeze_now), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mPresenter.unFreeze();
                            }
                        }, closeListener, false);
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.medium_green));
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                break;
            case 7:
                DialogUtils.TwoButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.receive_order_right_now), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mPresenter.goToMyOrder();
                            }
                        }, closeListener, false);
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.medium_green));
                DialogUtils.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
                break;
            case 8:
                DialogUtils.OneButtonShowMessageDialog(getActivity(), "", result.message,
                        getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshPage();
                            }
                        }, false);
                break;
        }
    }

    /**
     * Each lifecycle override places its super call between instrumentation begin and end calls,
     * so the superclass work falls inside the measured span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.campaign.fragment.CampaignListFragment");
    }

    /**
     * Callback from a row's grab button to the fragment, carrying that row's GrabBidItem.
     */
    public interface OnSnatchOrderClickListener {
        void onSnatchOrder(GrabBidItem item);
    }
}
