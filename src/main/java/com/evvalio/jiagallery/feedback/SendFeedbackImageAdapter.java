/*
 * Backs the feedback image grid with a list of up to four local file paths, plus a trailing add
 * tile while fewer than four are chosen. The activity adds to the list returned by getImageUris
 * and notifies. Each image tile has a delete icon whose listener removes that tile's path and
 * notifies, which also fires any registered observer.
 */
package com.evvalio.jiagallery.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

public class SendFeedbackImageAdapter extends BaseAdapter {
    /**
     * Exposed directly through getImageUris and changed both by the activity and by the delete
     * listener.
     */
    private final ArrayList<String> imageUris = new ArrayList<String>(4);
    /**
     * Resource URI of the add icon, which the drawee view loads like any other URL.
     */
    private final String addImageUri = String.format("res:///%d", R.drawable.icon_photo_add);

    @Override
    public int getCount() {
        // For example, 2 images give 3 cells with the add tile last, and 4 images give 4 cells and
        // no add tile.
        if (imageUris.size() < 4) {// 最多4张
            return imageUris.size() + 1;// + 添加按钮
        }
        return 4;
    }

    @Override
    public String getItem(int position) {
        if (imageUris.size() == position) {
            return addImageUri;
        } else {
            return imageUris.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_back_image_item, parent, false);
            holder.delete = (ImageView) convertView.findViewById(R.id.icon_delete);
            holder.image = (JiaSimpleDraweeView) convertView.findViewById(R.id.image);
            holder.listener = new OnDeleteListener();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == imageUris.size()) {// 添加按钮，无删除按钮
            holder.delete.setVisibility(View.GONE);
            holder.image.setImageUrl(getItem(position));
        } else {
            holder.delete.setVisibility(View.VISIBLE);
            holder.image.setImageUrl(String.format("file://%s",getItem(position)));
        }
        // The listener travels with the recycled view, so its position is refreshed on every bind
        // and delete removes the item shown now. On the add tile the icon is hidden, so the
        // listener cannot fire.
        holder.listener.position = position;
        holder.delete.setOnClickListener(holder.listener);
        return convertView;
    }


    public ArrayList<String> getImageUris() {
        return imageUris;
    }

    static class ViewHolder {
        ImageView delete;
        JiaSimpleDraweeView image;
        OnDeleteListener listener;
    }

    @NBSInstrumented
    class OnDeleteListener implements View.OnClickListener {
        int position;

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            imageUris.remove(position);//删除图片
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
