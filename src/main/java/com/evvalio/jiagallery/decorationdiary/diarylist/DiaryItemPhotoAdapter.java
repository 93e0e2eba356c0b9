/*
 * Shows square diary photos, each bound to a PositionPicture. Each holder owns its own
 * DiaryItemOnclickListener from DiaryListAdapter and is the click listener for its image. On every
 * bind the holder passes the picture's position to that listener.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.diary.PositionPicture;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DiaryItemPhotoAdapter extends BaseRecyclerAdapter<PositionPicture, DiaryItemPhotoAdapter.DiaryItemPhotoViewHolder> {

    public DiaryItemPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public DiaryItemPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder sets the layout params in code.
        return new DiaryItemPhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawee_view_item, null, false));
    }

    @Override
    public void onBindViewHolder(DiaryItemPhotoViewHolder holder, int position) {
        holder.onBindViewHolder(mList.get(position), holder, position);
    }

    public static class DiaryItemPhotoViewHolder extends RecyclerView.ViewHolder{

        private JiaSimpleDraweeView draweeView;

        private DiaryListAdapter.DiaryItemOnclickListener listener = new DiaryListAdapter.DiaryItemOnclickListener();

        public DiaryItemPhotoViewHolder(View itemView) {
            super(itemView);
            // The inflated root is the image view itself.
            draweeView = (JiaSimpleDraweeView) itemView;
            // Fixed height of padding_107 with wrapping width; aspect ratio 1 then makes the view
            // square, and a right margin of padding_7 spaces neighbouring photos.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, itemView.getResources().getDimensionPixelSize(R.dimen.padding_107));
            params.setMargins(0, 0, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_7), 0);
            draweeView.setLayoutParams(params);
            draweeView.setAspectRatio(1);
            draweeView.setOnClickListener(listener);
        }

        public void onBindViewHolder(PositionPicture positionPicture, DiaryItemPhotoViewHolder holder, int position) {
            // Uses the position stored in the picture, not the adapter position, and updates it on
            // every bind because holders are recycled.
            listener.setPosition(positionPicture.getPosition());
            // Requests the image at the view's fixed height for both sides, which matches its
            // square shape.
            draweeView.setImageUrl(positionPicture.getUrl(), draweeView.getLayoutParams().height, draweeView.getLayoutParams().height);
        }
    }
}
