package com.evvalio.jiagallery.home.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.viewholder.HeaderViewHolder;

/**
 * A RecyclerView adapter that can show a loading row after its items while the next page loads
 * (startProgress / stopProgress). The row has view type 15001; subclasses create and bind their
 * own types and leave the others to this class.
 */
public abstract class BaseProgressAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    public static final int PROGRESS_TYPE = 15001;

    private boolean showProgress;

    public BaseProgressAdapter(Context context) {
        super(context);
    }

    public void startProgress() {
        if (!showProgress) {
            showProgress = true;
            notifyItemInserted(mList.size());
        }
    }

    public void stopProgress() {
        if (showProgress) {
            showProgress = false;
            notifyItemRemoved(mList.size());
        }
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (showProgress ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mList.size()) {
            return PROGRESS_TYPE;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PROGRESS_TYPE) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.progress, parent, false));
        }
        // A type no subclass handles gets an empty row rather than a crash.
        return new HeaderViewHolder(new View(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
