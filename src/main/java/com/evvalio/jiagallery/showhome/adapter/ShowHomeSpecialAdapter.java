/*
 * Binds each ShowHomeEntity from the BaseQuickAdapter list into a card: a cover from the first
 * picture, an avatar, a description, a shortened user name, a designer badge and a like count. A
 * like click toggles the entity's supported flag and count in place, refreshes the card, and
 * notifies the optional ZanListener. A card click opens the detail activity for the entity's id.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.utils.TextUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class ShowHomeSpecialAdapter extends BaseQuickAdapter<ShowHomeEntity, BaseViewHolder> {

    /**
     * Optional. When null, like clicks still update the entity and the views, but no one is told.
     */
    private ZanListener zanListener;

    public ShowHomeSpecialAdapter(int layoutResId,
                                  @Nullable List<ShowHomeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShowHomeEntity entity) {
        final JiaSimpleDraweeView coverImage = helper.getView(R.id.cover_image);
        JiaSimpleDraweeView avatarView = helper.getView(R.id.user_avatar);

        // A null entity or a null or empty image list returns early, leaving the views as they
        // were. The cover uses the first picture, so the list must not be empty.
        if (entity == null || entity.getImageList() == null || entity.getImageList().isEmpty()) {
            return;
        }
        Picture picture = entity.getImageList().get(0);
        coverImage.setImageUrl(picture.getUrl(), picture.getWidth(), picture.getHeight());
        // The aspect ratio is applied only for positive sizes; for example, 1080×720 gives 1.5. A
        // zero width or height keeps the view's previous ratio.
        if (picture.getWidth() > 0 && picture.getHeight() > 0) {
            float ratio = 1.0f * picture.getWidth() / picture.getHeight();
            coverImage.setAspectRatio(ratio);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        avatarView.setImageUrl(entity.getUserPhoto(), 300, 300);
        TextUtil.addEllipsis(helper.getView(R.id.descp), 2);

        String content = entity.getContent();
        helper.setText(R.id.descp, content);
        if (TextUtils.isEmpty(content)) {
            helper.setGone(R.id.descp, false);
        } else {
            helper.setVisible(R.id.descp, true);
        }

        String userName = entity.getUserName();
        // A name longer than 8 characters keeps its first 8 and gets "..." appended, so a
        // 10-character name shows as 11 characters.
        if (!TextUtils.isEmpty(userName) && userName.length() > 8) {
            userName = userName.substring(0, 8) + "...";
        }
        helper.setText(R.id.user_name, userName);

        if (entity.isDesigner()) {
            helper.setVisible(R.id.layout_designer, true);
        } else {
            helper.setVisible(R.id.layout_designer, false);
        }

        int zanCount = entity.getSupportCount();
        // For example, 150 shows "99+", 5 shows "5", and 0 or a negative count shows an empty
        // text.
        if (zanCount > 99) {
            helper.setText(R.id.zan_count, "99+");
        } else {
            helper.setText(R.id.zan_count, zanCount > 0 ? zanCount + "" : "");
        }
        final TextView tvZan = helper.getView(R.id.tv_zan);
        final TextView zanCountView = helper.getView(R.id.zan_count);
        tvZan.setSelected(entity.isHasSupported());
        ((View) tvZan.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int supportCount = entity.getSupportCount();
                if (entity.isHasSupported()) {
                    if (supportCount > 0) supportCount--;
                    entity.setHasSupported(false);
                } else {
                    MainApplication.getTracker().trackButton("show_home_topic_support_click",
                            new Attachment().putObjectId(entity.getId()));
                    supportCount++;
                    entity.setHasSupported(true);

                }
                entity.setSupportCount(supportCount);
                zanCountView.setText(supportCount > 99 ? "99+" : supportCount > 0 ? supportCount + "" : "");
                tvZan.setSelected(entity.isHasSupported());
                if (zanListener != null) {
                    zanListener.zan(entity);
                }
            }
        });

        // The whole card opens the detail screen, using only the entity id.
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = NewShowHomeDetailActivity.getStartIntent(mContext, entity.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Can be set or replaced at any time. Each click reads the current value.
     */
    public void setZanListener(ZanListener zanListener) {
        this.zanListener = zanListener;
    }

    public interface ZanListener {
        void zan(ShowHomeEntity data);
    }
}
