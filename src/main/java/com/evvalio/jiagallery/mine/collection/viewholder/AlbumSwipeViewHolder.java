/*
 * Binds an album into a swipeable row that shows its title, description, image count and either
 * its cover or a placeholder icon. Tapping the sliding surface opens the album detail screen, and
 * the first revealed icon opens the edit screen. The second icon shows a confirmation dialog, and
 * confirming sends a delete request. A successful delete posts an AlbumEvent on the default
 * EventBus; a failed one shows a toast. The dialog can only be shown through the FragmentManager
 * passed to the constructor.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.AlbumEvent;
import com.evvalio.jiagallery.inspiration.album.AlbumDeleteCheckDialog;
import com.evvalio.jiagallery.inspiration.album.InspirationAlbumDetailActivity;
import com.evvalio.jiagallery.inspiration.album.InspirationAlbumEditActivity;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class AlbumSwipeViewHolder extends BaseCollectionViewHolder<InspirationPictureBean> {

    private BaseViewHolder helper;
    /**
     * Holds the dialog created by the latest delete tap so that its confirm listener can dismiss
     * it. Each tap on row_icon2 replaces it with a new instance.
     */
    private AlbumDeleteCheckDialog checkDialog;
    /**
     * May be null; in that case a delete tap builds the dialog but never shows it, so no delete
     * can be confirmed.
     */
    private FragmentManager fragmentManager;

    public AlbumSwipeViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        this.fragmentManager = fragmentManager;
        // Wraps itemView so the bind code can look up views and set text and listeners by id.
        helper = new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InspirationPictureBean item, int position) {
        // The detail click goes on the swipe layout's surface view, while row_icon1 and row_icon2
        // get their own listeners below.
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipeparent);
        helper.setText(R.id.row_title, item.getTitle());
        helper.setText(R.id.row_subtitle, item.getDescription());
        // The count label is the image count followed by a unit suffix, so 12 images give "12张".
        helper.setText(R.id.row_count, String.valueOf(item.getImageCount()) + "张");
        helper.setGone(R.id.row_icon, false);
        JiaSimpleDraweeView row_image = ((JiaSimpleDraweeView) helper.getView(R.id.row_image));
        ImageView img = (ImageView) helper.getView(R.id.img);
        // With no cover URL, the img placeholder is shown and row_image gets a one-space URL.
        // Otherwise the placeholder is hidden and the cover is requested at 108x64 dp converted to
        // pixels.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            img.setVisibility(View.VISIBLE);
            row_image.setImageUrl(" ");
        } else {
            img.setVisibility(View.GONE);
            row_image.setImageUrl(item.getCoverUrl(), Util.dip2px(itemView.getContext(), 108), Util.dip2px(itemView.getContext(), 64));
        }

        // All listeners are set again on every bind, so each anonymous class captures the item of
        // the current binding instead of an earlier one.
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                itemView.getContext().startActivity(InspirationAlbumDetailActivity.getStarIntent(itemView.getContext(), item.getId()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        helper.setOnClickListener(R.id.row_icon1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                itemView.getContext().startActivity(InspirationAlbumEditActivity.getStartIntent(itemView.getContext(), item));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        helper.setOnClickListener(R.id.row_icon2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm listener dismisses the dialog and then calls delAlbum with this
                // row's album id and the user id held by MainApplication.
                checkDialog = new AlbumDeleteCheckDialog();
                checkDialog.setOnQueryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        checkDialog.dismiss();
                        delAlbum(item.getId(), MainApplication.getInstance().getUserId_2());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Every instrumentation enter call in this handler is matched by the exit call
                // below, whether or not the dialog is shown.
                if (fragmentManager != null)
                    checkDialog.show(fragmentManager, "ckeds");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds a GET URL carrying the album id and user id as query parameters and adds the request
     * to the shared queue from NetworkManager. The method returns at once, and the outcome arrives
     * later through the two listeners.
     */
    private void delAlbum(String album_id, String userId) {
        String url = String.format("%s/hybrid/album/delete?id=%s&userId=%s", "http://api.example/v1.2.4", album_id, userId);

        // In this constructor the error listener comes before the success listener.
        JsonRequest<TypeResult> request1 = new JsonRequest<TypeResult>(Request.Method.GET,
                url, TypeResult.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure toast uses the row's context, so it is shown only as long as
                        // that view still has a valid context.
                        ToastUtil.showToast(itemView.getContext(), "删除失败！");
                    }
                },
                new Response.Listener<TypeResult>() {
                    @Override
                    public void onResponse(TypeResult response2) {
                        // The response body is not inspected. Any success posts a payload-free
                        // AlbumEvent, and subscribers to that event do the list refresh.
                        EventBus.getDefault().post(new AlbumEvent());
                    }
                }
        );
        NetworkManager.getRequestQueue().add(request1);
    }
}
