/*
 * Binds an album into a plain row that shows the same title, description, count and
 * cover-or-placeholder as the swipe variant. Tapping the row opens the album detail screen. A
 * tv_create view opens the album edit screen for a new album, but only when the login check
 * passes.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.inspiration.album.InspirationAlbumDetailActivity;
import com.evvalio.jiagallery.inspiration.album.InspirationAlbumEditActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class AlbumViewHolder extends BaseCollectionViewHolder<InspirationPictureBean> {
    private BaseViewHolder helper;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        helper = new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InspirationPictureBean item, int position) {
        helper.setText(R.id.row_title, item.getTitle());
        helper.setText(R.id.row_subtitle, item.getDescription());
        // The label is the image count plus a unit suffix; for example, 3 becomes "3张".
        helper.setText(R.id.row_count, String.valueOf(item.getImageCount()) + "张");
        helper.setGone(R.id.row_icon, false);
        JiaSimpleDraweeView row_image = ((JiaSimpleDraweeView) helper.getView(R.id.row_image));
        ImageView img = (ImageView) helper.getView(R.id.img);
        // An empty or null cover shows the img placeholder and gives row_image a one-space URL. A
        // real cover hides the placeholder and loads at 108x64 dp in pixels.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            img.setVisibility(View.VISIBLE);
            row_image.setImageUrl(" ");
        } else {
            img.setVisibility(View.GONE);
            row_image.setImageUrl(item.getCoverUrl(), Util.dip2px(itemView.getContext(), 108), Util.dip2px(itemView.getContext(), 64));
        }
        helper.setOnClickListener(R.id.tv_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When LoginStatus.loginStatus returns false, the click does nothing more here.
                // The exit call before the return keeps the instrumentation enter and exit calls
                // paired.
                if (!LoginStatus.loginStatus(itemView.getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // This variant calls getStartIntent without an album, unlike the swipe holder's
                // edit button, and adds the boolean extra goToDetailDirect set to true.
                Intent starIntent = InspirationAlbumEditActivity.getStartIntent(itemView.getContext());
                starIntent.putExtra("goToDetailDirect", true);
                itemView.getContext().startActivity(starIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The whole row opens the detail screen for the bound album's id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                itemView.getContext().startActivity(InspirationAlbumDetailActivity.getStarIntent(itemView.getContext(), item.getId()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
