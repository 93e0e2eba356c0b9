/*
 * Holds one RecyclerView row with a cover image and a delete icon, and forwards taps on each to
 * the OnClickListener given at construction. Both taps report the row's whole itemView, not the
 * tapped child, together with the row's current adapter position.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

class ViewHolder extends RecyclerView.ViewHolder {
        final JiaSimpleDraweeView image;
        final ImageView deleteIcon;
        final OnClickListener clickListener;
        /**
         * Position comes from getAdapterPosition at tap time, which RecyclerView gives as
         * NO_POSITION while the row has no current adapter position.
         */
        interface OnClickListener{
            void onImageClick(View view,int position);
            void onDeleteClick(View view,int position);
        }

        /**
         * The listener fields below are set by their initializers right after super(itemView),
         * before this body runs, so they are non-null when attached here.
         */
        public ViewHolder(View itemView, OnClickListener clickListener) {
            super(itemView);
            image = itemView.findViewById(R.id.cover_image);
            image.setOnClickListener(imageClickListener);
            deleteIcon = itemView.findViewById(R.id.icon_delete);
            deleteIcon.setOnClickListener(deleteIconClickListener);
            this.clickListener=clickListener;
        }
        final View.OnClickListener deleteIconClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Read at tap time, so a null listener passed in simply turns taps off.
                if(clickListener!=null){
                    clickListener.onDeleteClick(itemView,getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    final View.OnClickListener imageClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(clickListener!=null){
                clickListener.onImageClick(itemView,getAdapterPosition());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
