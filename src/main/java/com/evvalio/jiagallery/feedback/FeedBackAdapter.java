/*
 * Feeds the feedback conversation list, turning each FeedMsg into a right-side bubble when its
 * type is 0 (the user's own message) or a left-side one when its type is 1 (a reply). The message
 * type doubles as the RecyclerView view type. The hosting activity fills and clears the list
 * returned by getFeedMsgs and sends the change notifications itself. Binding sets the avatar, text
 * and time and up to four attached pictures. It also loads the picture URLs into the holder's
 * shared click listener, so that a tap can open the full-size viewer. getImageUrl rewrites
 * eligible picture URLs to ask for a thumbnail 40dp wide.
 */
package com.evvalio.jiagallery.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.feedback.FeedMsg;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

class FeedBackAdapter extends RecyclerView.Adapter<FeedBackViewHolder> {

    /**
     * Backing list owned by this adapter; the activity changes it directly, so every change must
     * be followed by a notify call.
     */
    private final ArrayList<FeedMsg> feedMsgs = new ArrayList<>();

    @Override
    public FeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // View type 0 (own message) uses the right-side layout and 1 (reply) the left-side one;
        // the values come from getItemViewType.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_feed_back_item_right, parent, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_feed_back_item_left, parent, false);
                break;
        }
        return new FeedBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedBackViewHolder holder, int position) {
        FeedMsg feedMsg = feedMsgs.get(position);
        switch (feedMsg.getType()) {
            case 0://self
                // For the user's own messages, identity "0" uses the account photo; any other
                // identity prefers the designer photo and falls back to the account photo when
                // that is empty.
                if ("0".equals(MainApplication.getInstance().getUserInfo().identity)) {//客户
                    holder.avatarImage.setImageUrl(Util.getAvatarUrl(MainApplication.getInstance().getUserInfo().photo_url));
                } else {//设计师
                    if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().designer.getPhoto())) {
                        holder.avatarImage.setImageUrl(Util.getAvatarUrl(MainApplication.getInstance().getUserInfo().designer.getPhoto()));
                    } else {
                        holder.avatarImage.setImageUrl(Util.getAvatarUrl(MainApplication.getInstance().getUserInfo().photo_url));
                    }
                }
                break;
            case 1://system reply
                // Replies always show the same bundled resource image as avatar.
                holder.avatarImage.setImageUrl("res:///2131231146");
                break;
        }
        holder.contentText.setText(feedMsg.getContent());
        holder.timeText.setText(Util.getCommentTimeStamp(feedMsg.getTime()));
        ArrayList<Picture> images = feedMsg.getImages();
        int imgSize = images != null ? images.size() : 0;
        if (imgSize == 0) {
            holder.imageContent.setVisibility(View.GONE);
        } else {
            holder.imageContent.setVisibility(View.VISIBLE);
            // Holders are recycled, so the URL list is rebuilt and slots past the picture count
            // are hidden again; URL i matches the index tagged on image view i, and pictures
            // beyond the fourth are not shown.
            holder.listener.urls.clear();
            for (int i = 0; i < 4; i++) {
                if (i < imgSize) {
                    setImageView(holder.imageViews[i], images.get(i));
                    holder.listener.urls.add(images.get(i).getUrl());
                } else {
                    holder.imageViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    private void setImageView(JiaSimpleDraweeView simpleDraweeView, Picture picture) {
        simpleDraweeView.setVisibility(View.VISIBLE);
        simpleDraweeView.setImageUrl(FeedBackAdapter.getImageUrl(simpleDraweeView.getContext(), picture));
    }

    @Override
    public int getItemViewType(int position) {
        return feedMsgs.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return feedMsgs.size();
    }

    public ArrayList<FeedMsg> getFeedMsgs() {
        return feedMsgs;
    }

    /**
     * Thumbnail width in pixels, computed from 40dp on first use and shared by all adapters; 0
     * means not yet computed.
     */
    static int thumbWidth;

    public static String getImageUrl(Context context, Picture picture) {
        if (thumbWidth == 0) {
            thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        }
        String url = picture.getUrl();
        // Only pictures wider than the thumbnail and served from the fixed image host prefix are
        // rewritten, so small images are not enlarged and other URLs pass through unchanged.
        if (picture.getWidth() > thumbWidth && picture.getWidth() > 0 && picture.getUrl() != null && picture.getUrl().startsWith(
                "http://images.example")) {
            int width = thumbWidth;
            // Height keeps the aspect ratio with integer division: at density 3 thumbWidth is 120,
            // so a 600x450 picture gives 450*120/600 = 90, and a.jpg becomes a_120x90.jpg with the
            // size inserted before the last dot.
            int height = picture.getHeight() * thumbWidth / picture.getWidth();
            int index = url.lastIndexOf(".");
            url = String.format("%s_%sx%s%s", url.substring(0, index), width, height, url.substring(index));
        }
        return url;
    }
}
