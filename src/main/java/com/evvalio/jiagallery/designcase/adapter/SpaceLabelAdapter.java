/*
 * Binds space-label items into a list whose images keep their own aspect ratio at a width the
 * caller sets. Each cell also shows the description, the poster's avatar at 300 x 300, and the
 * poster's name, with a flag drawable when the user identity is 1.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.SpaceLabelBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class SpaceLabelAdapter extends BaseQuickAdapter<SpaceLabelBean, BaseViewHolder> {

    /**
     * This stays 0 until setViewImgShowWidth is called, so it must be set before binding.
     */
    private float mViewImgShowWidth;

    public SpaceLabelAdapter(@Nullable List<SpaceLabelBean> data) {
        super(R.layout.item_space_lable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceLabelBean item) {
        JiaSimpleDraweeView simpleDraweeView = helper.getView(R.id.image);
        ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();

        // The displayed height follows the image's own ratio at the set width, while the view's
        // width comes from the layout.
        float viewImgShowHeight = dealRealHeight(item.getImgwidth(), item.getImgheight());

        lp.height = (int) viewImgShowHeight;

        simpleDraweeView.setLayoutParams(lp);
        // The image is requested at the truncated display width and height.
        simpleDraweeView.setImageUrl(item.getImageurl(), (int) mViewImgShowWidth, (int) viewImgShowHeight);
        helper.setText(R.id.descp, item.getDescription());

        JiaSimpleDraweeView userAvatarView = helper.getView(R.id.user_avatar);
        userAvatarView.setImageUrl(item.getUserAvatar(), 300, 300);

        TextView userNameView = helper.getView(R.id.user_name);
        userNameView.setText(item.getUserName());
        if (item.getUserIdentity() == 1) {

            userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_designer_flag, 0);
        } else {
            // The drawable is cleared explicitly so a recycled row does not keep a previous user's
            // flag.
            userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    public void setViewImgShowWidth(float width) {
        this.mViewImgShowWidth = width;
    }

    private float dealRealHeight(float width, float height) {
        // Divides the image height by the image width over the display width. For example, a 1000
        // x 1500 image at a display width of 500 gives a scale of 2 and a height of 750. With the
        // display width still 0 and a positive image width, the scale is infinite and the height
        // is 0.
        float scale = width / (this.mViewImgShowWidth);

        float imgHeight = height / scale;
        return imgHeight;
    }
}
