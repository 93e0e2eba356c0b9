package com.evvalio.jiagallery.home.adapter.home.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.ListLinearLayout;

/**
 * The "no more" footer of a list (layout mars_footer): a prompt, and below it a titled block of
 * recommendations.
 */
public class NoMoreViewHolder extends RecyclerView.ViewHolder {

    public TextView promptText;
    public TextView typeName;
    public View layoutContainer;
    public ListLinearLayout listLinearLayout;

    public NoMoreViewHolder(View itemView) {
        super(itemView);
        promptText = (TextView) itemView.findViewById(R.id.promptText);
        typeName = (TextView) itemView.findViewById(R.id.groupName);
        layoutContainer = itemView.findViewById(R.id.textContainer);
        listLinearLayout = (ListLinearLayout) itemView.findViewById(R.id.listLayout);
    }
}
