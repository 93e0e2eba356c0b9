/*
 * Shows filter labels in a RecyclerView, marks checked ones as selected, and reports taps by
 * position to an optional OnItemClickListener. setList replaces the adapter's own list contents
 * and refreshes every row.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.FilterResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    ArrayList<FilterResult.Label> filterList = null;
    // 点击事件对外暴露
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener itemClickListener = null;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.filter_text_view);
        }
    }

    public FilterAdapter() {
        filterList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The click listener is attached once per created holder and reads itemClickListener at
        // tap time. A listener set after the rows exist still gets the clicks, and with none set a
        // tap is ignored.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_filter_item, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    // getLayoutPosition gives the row's position in the current layout, so the
                    // index matches what the user sees.
                    itemClickListener.onItemClick(vh.getLayoutPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        FilterResult.Label label = filterList.get(position);
        if(label != null){
            if(label.isCheck()){
                holder.textView.setSelected(true);
            }else{
                holder.textView.setSelected(false);
            }
            // A label whose text is one of these five fixed names is shown as "全部"; any other text
            // is shown unchanged.
            String[] strSet = {"风格","户型","空间","面积","预算"};
            String showText = label.getShowText();
            if(Arrays.asList(strSet).contains(showText)){
                holder.textView.setText("全部");
            }else{
                holder.textView.setText(showText);
            }
        }
    }

    public void setList(ArrayList<FilterResult.Label> list){
        // Entries are copied into the adapter's own list, so the caller's list can change later
        // without affecting the rows.
        filterList.clear();
        filterList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
