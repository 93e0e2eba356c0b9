/*
 * Lists albums in the popup dialog, one row each with its title and picture count. Each row's
 * click passes the row view, its position and the album bean to the OnClickItemListener supplied
 * at construction. The adapter hands that listener to every holder it creates, and bindView
 * attaches it to the row on every bind.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;

import java.util.Locale;

public class InspirationFavoriteAdapter extends BaseRecyclerAdapter<InspirationPictureBean, InspirationFavoriteAdapter.MyViewHolder> {

    private final OnClickItemListener itemListener;

    public InspirationFavoriteAdapter(Context context, OnClickItemListener onClickItemListener) {
        super(context);
        itemListener = onClickItemListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the adapter's listener, so clicks reach the same callback whichever row
        // is tapped.
        final View itemView = mInflater.inflate(R.layout.item_dialog_inspiration, parent, false);
        return new MyViewHolder(itemView, itemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindView(position, getItem(position));
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final OnClickItemListener itemListener;

        public MyViewHolder(@NonNull View itemView, OnClickItemListener listener) {
            super(itemView);
            itemListener = listener;
        }

        /**
         * Sets a fresh click listener on every bind so the click reports the position and album
         * bound this time, not a recycled row's earlier values.
         */
        public void bindView(final int position, final InspirationPictureBean entity) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    itemListener.onItemClick(itemView, position, entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            ((TextView) itemView.findViewById(R.id.textView5)).setText(entity.getTitle());
            ((TextView) itemView.findViewById(R.id.textView6)).setText(String.format(Locale.getDefault(), "%d张图", entity.getImageCount()));
        }
    }

    /**
     * Receives album choices. The adapter calls it with no null check, so a listener must be
     * supplied.
     */
    public interface OnClickItemListener {
        void onItemClick(View itemView, int position, InspirationPictureBean entity);
    }
}
