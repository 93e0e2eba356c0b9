/*
 * Shows the search landing screen: a header with hot-search tags, a list of up to five recent
 * queries read from the app's suggestion content provider, and a footer that clears them.
 * onViewCreated builds the header and footer and adds them to the adapter, then loads history and
 * asks the presenter for hot searches; the presenter answers through setHotSearchResult and the
 * other view methods. Taps on a history row or a hot tag pass the text to the host's
 * OnHotSearchQueryListener, which onAttach requires the context to implement. searchHistoryList is
 * shared with the adapter, so it is changed in place and then notifyDataSetChanged is called.
 */
package com.evvalio.jiagallery.search.fragment;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.search.HotSearchResult;
import com.selsavex.android.domain.search.HotSearchPresenter;
import com.selsavex.android.domain.search.IHotSearchPresenter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.flowlayout.FlowLayout;
import com.evvalio.jiagallery.widget.flowlayout.TipAdapter;
import com.evvalio.jiagallery.widget.flowlayout.TipFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HotSearchFragment extends BaseFragment
        implements IHotSearchPresenter.IHotSearchView {

    public NBSTraceUnit _nbs_trace;
    private IHotSearchPresenter presenter;
    private RecyclerView historyListView;
    private View footer;

    /**
     * Handed to the adapter in onCreate and never reassigned afterwards, only cleared and
     * refilled; displayHistory keeps it at five entries or fewer.
     */
    private List<String> searchHistoryList;

    private TextView hotSearchTitle;
    private TipFlowLayout hotTipsLayout;
    private TextView noResultText;
    private TextView historyTitle;
    /**
     * Taken from the host context in onAttach and used by both the history rows and the hot tags.
     */
    private OnHotSearchQueryListener listener;
    /**
     * May stay null, since it is only set through setHintListener, so setHotSearchResult checks it
     * before use.
     */
    private SearchHintListener hintListener;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here, when the fragment attaches,
        // instead of at the first tap.
        try {
            listener = (OnHotSearchQueryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName()
                    + "must implement OnHotSearchQueryListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The starting capacity matches the five-entry limit that displayHistory enforces.
        searchHistoryList = new ArrayList<>(5);
        // The adapter is built in onCreate so it already exists when onViewCreated adds the header
        // and footer and binds it to the RecyclerView.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_search_history_item, searchHistoryList) {

            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.text_view1, item);
                // Each bind sets a new listener that captures the string for that row, so a reused
                // row view always searches its current text.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //搜索历史
                        try {
                            listener.hotSearchQuery(item);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        // The presenter gets this view before onViewCreated calls getHotSearchList, so its
        // callbacks have a target.
        presenter = new HotSearchPresenter();
        presenter.setView(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
        View view = inflater.inflate(R.layout.fragment_hot_search, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyListView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The header is inflated with the list as parent for layout params but not attached; as an
        // adapter header it scrolls together with the history rows.
        View header = getLayoutInflater().inflate(R.layout.layout_hot_search, historyListView, false);
        hotSearchTitle = (TextView) header.findViewById(R.id.hot_search_title);
        hotTipsLayout = (TipFlowLayout) header.findViewById(R.id.hot_search_flow_layout);
        noResultText = (TextView) header.findViewById(R.id.no_result);
        historyTitle = (TextView) header.findViewById(R.id.history_search_title);
        adapter.addHeaderView(header);

        footer = getLayoutInflater().inflate(R.layout.layout_clear_search_history, historyListView, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                deleteHistory();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Stays hidden until displayHistory finds at least one entry.
        footer.setVisibility(View.GONE);
        adapter.addFooterView(footer);
        // Binding happens after the header and footer are added, so the first layout already
        // includes them.
        adapter.bindToRecyclerView(historyListView);

        // History is read first, from the local provider; hot searches arrive later through the
        // presenter callback.
        getSearchHistory();
        presenter.getHotSearchList();
    }

    @Override
    public void getSearchHistory() {
        // An empty query shows only the stored entries, with nothing put in front.
        displayHistory("");
    }

    @Override
    public void displayHistory(String query) {
        // Cleared first, so each call rebuilds the whole list from the provider.
        searchHistoryList.clear();
        Cursor cursor = null;
        try {
            // Builds a content URI for the suggestion provider's query path with limit=5;
            // selectionArgs is a single empty string.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority("com.evvalio.jiagallery.search.provider.JiaSuggestionProvider")
                    .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY)
                    .appendQueryParameter("limit", String.valueOf(5));
            cursor = getActivity().getContentResolver().query(
                    uriBuilder.build(), null, null,
                    new String[]{""}, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // The size check keeps the list at five even if the provider returns more rows
                // than the limit.
                while (!cursor.isAfterLast() && searchHistoryList.size() < 5) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // missing; the RuntimeException catch below handles it.
                    int columnIndex1 = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
                    String queryText = cursor.getString(columnIndex1);
                    searchHistoryList.add(queryText);
                    cursor.moveToNext();
                }
            }
            // The query goes first even when the provider has not stored it yet (it saves in the
            // background), so a first search shows in the history at once.
            if(!TextUtils.isEmpty(query)) {
                // Example with [a,b,c,d,e]: query c is removed and put first, giving [c,a,b,d,e];
                // new query f drops index 4, giving [f,a,b,c,d]. Either way the size stays at
                // five.
                if(searchHistoryList.contains(query)) {
                    searchHistoryList.remove(query);
                } else if(searchHistoryList.size() == 5) {
                    searchHistoryList.remove(4);
                }
                searchHistoryList.add(0, query);
            }
            adapter.notifyDataSetChanged();
            // The history title and the clear footer show only when there is at least one entry.
            if (searchHistoryList.isEmpty()) {
                historyTitle.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
            } else {
                historyTitle.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Clears the stored history through SearchRecentSuggestions, using the same authority that
     * displayHistory queries, then empties the in-memory list and hides the title and footer to
     * match.
     */
    public void deleteHistory() {
        SearchRecentSuggestions searchRecentSuggestions = new SearchRecentSuggestions(getContext(),
                "com.evvalio.jiagallery.search.provider.JiaSuggestionProvider", 1);
        searchRecentSuggestions.clearHistory();
        searchHistoryList.clear();
        adapter.notifyDataSetChanged();
        historyTitle.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    @Override
    public void setHotSearchResult(HotSearchResult hotSearchResult) {
        // The hint is forwarded on its own, whether or not there are labels, but only when the
        // title is non-empty and a hint listener is set.
        if(hotSearchResult != null && !TextUtils.isEmpty(hotSearchResult.getTitle()) && hintListener != null) {
            hintListener.onHintChange(hotSearchResult.getTitle());
        }
        if (hotSearchResult != null && hotSearchResult.getLabelList() != null && hotSearchResult.getLabelList().size() > 0) {
            hotSearchTitle.setVisibility(View.VISIBLE);
            // Tags are built only while the fragment is visible; otherwise the title is shown but
            // the flow layout gets no new adapter.
            if(isVisible()) {
                hotTipsLayout.setAdapter(new TipAdapter<String>(hotSearchResult.getLabelList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String item) {
                        View view;
                        // Each tag view is inflated against hotTipsLayout for layout params, and
                        // all tags share one click listener that reads back the tag's text.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hotsearch_item, hotTipsLayout, false);
                        TextView textView = (TextView) view.findViewById(R.id.text_view);
                        textView.setText(item);
                        textView.setOnClickListener(onClickListener);
                        return view;
                    }
                });
            }
        } else {
            hotSearchTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNoResultVisible(boolean visible) {
        noResultText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(getContext());
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    // Runs a search for the tapped hot-search tag
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The query is the text shown on the tapped view, so the displayed label is exactly
            // what gets searched.
            if (view instanceof TextView) {
                String item = ((TextView) view).getText().toString();
                listener.hotSearchQuery(item);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Only results that arrive after this call reach the new listener.
     */
    public void setHintListener(SearchHintListener listener) {
        this.hintListener = listener;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.search.fragment.HotSearchFragment");
    }

    /**
     * Must be implemented by the host context (enforced in onAttach); it receives the text of a
     * tapped history row or hot tag.
     */
    public interface OnHotSearchQueryListener {
        void hotSearchQuery(String content);
    }

    /**
     * Receives the non-empty title from a hot-search result.
     */
    public interface SearchHintListener {
        void onHintChange(String hint);
    }
}
