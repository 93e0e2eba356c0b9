/*
 * Shows a popup listing the signed-in user's inspiration albums by adding an inflated layout on
 * top of the activity's content frame, rather than by using a real Dialog window. The constructor
 * builds the views, the presenter and the adapter, then asks the presenter for the album list. The
 * presenter answers through setResponse, which copies the records into dataList, resizes the list
 * area and hands the records to the adapter. show() and dismiss() add and remove the layout and
 * switch EventBus registration on and off. While registered, every AlbumEvent reloads the list,
 * and item clicks and album creation are passed to the host through
 * OnClickInspirationItemListener.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.inspiration.album.InspirationAtlasEntity;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.event.AlbumEvent;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.collection.CollectionActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class InspirationsPopupDialog implements View.OnClickListener, InspirationFavoriteAdapter.OnClickItemListener, IinspirationAlbumPresenter.IinspirationAlbumView {

    public static final String TAG = InspirationsPopupDialog.class.getName();

    /**
     * Callbacks to the host: an album row was picked, the popup was dismissed, or album creation
     * is about to start.
     */
    public interface OnClickInspirationItemListener {
        public void onClickItemonInspiration(InspirationPictureBean entity);

        public void onInspirationDialogDismiss();

        void onInspirationCreate();
    }

    private View rootView;
    private Activity mActivity;
    private View backView;
    private ViewGroup rootViewGrout;
    private RecyclerView rlList;
    /**
     * Holds the records of the most recent response; it is used only to size the list and to
     * decide whether scrolling to the top makes sense.
     */
    private final ArrayList<InspirationPictureBean> dataList = new ArrayList<>();
    private InspirationFavoriteAdapter myAdapter;
    private InspirationAlbumPresenter myPresenter;
    private OnClickInspirationItemListener listener;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Request code for the album edit screen; because mActivity starts that screen, the result
     * arrives in the host activity's onActivityResult, not here.
     */
    public static final int CREATE_REQ_CODE = 10001;
    private final Tracker track;

    /**
     * Registers for AlbumEvent here. dismiss() is the only place that unregisters, so a dismissed
     * instance gets no further events until show() registers it again.
     */
    public InspirationsPopupDialog(Activity activity) {
        this.mActivity = activity;
        EventBus.getDefault().register(this);
        track = MainApplication.getInstance().getTrack();
        track.onPageCreate("page_create_collection");
        initView(activity);
        initData(activity);
    }

    private void initData(Activity activity) {
        myPresenter = new InspirationAlbumPresenter(this);
        myAdapter = new InspirationFavoriteAdapter(activity, this);
        rlList.setAdapter(myAdapter);
        apiListAlbum();
    }

    /**
     * Any AlbumEvent reloads the album list; nothing is fetched if the user is logged out.
     */
    @Subscribe
    public void onEvent(AlbumEvent event){
        apiListAlbum();
    }

    /**
     * Sizes the list for one to three 50dp rows by changing backView's height by the difference
     * between that target and the list's current height. For example, 5 albums give 3 rows
     * (150dp), and 0 albums still give 1 row (50dp). If the list has not been laid out yet,
     * getHeight() is 0, so the whole target is added.
     */
    private void reLayoutHeight() {
        int count = dataList.size() >= 3 ? 3 : dataList.size();
        count = count == 0 ? 1 : count;
        int disp = Util.dip2px(mActivity, 50 * count);
        int sp = rlList.getHeight();
        ViewGroup.LayoutParams layoutParams = backView.getLayoutParams();
        layoutParams.height = layoutParams.height + (disp - sp);
        backView.setLayoutParams(layoutParams);
    }

    /**
     * Logged-out users trigger no request, so the previous list and height stay as they are.
     */
    private void apiListAlbum() {
        if (MainApplication.getInstance().getLoginStatus())
            myPresenter.getAlbumList(MainApplication.getInstance().getUserId_2());

    }


    private void initView(Activity activity) {
        sharePreferenceUtil = new SharePreferenceUtil(activity);
        //activity里面的view
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        // The popup is attached to this content frame in show(), so it overlays the activity's own
        // views.
        rootViewGrout = (ViewGroup) viewGroup.findViewById(android.R.id.content);
        rootView = activity.getLayoutInflater().inflate(R.layout.dialog_inspiration_pop, null);
        rootView.findViewById(R.id.view7).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_album).setOnClickListener(this);
        rootView.findViewById(R.id.view6).setOnClickListener(this);
        rootView.setOnClickListener(this);
        rlList = (RecyclerView) rootView.findViewById(R.id.rl_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rlList.setLayoutManager(linearLayoutManager);
        backView = rootView.findViewById(R.id.view5);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // view6 and view7 both start album creation; a logged-out user is sent to login instead,
        // and the popup stays open.
        switch (v.getId()) {
            case R.id.view6:
            case R.id.view7:
                if (!MainApplication.getInstance().getLoginStatus()) {
                    mActivity.startActivity(LoginActivity.getStartIntent(mActivity));
                    // The instrumentation exit has to be reported before this early return, so
                    // every enter call has a matching exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The host is told before the edit screen opens, so it can react before the new
                // activity starts.
                if (listener != null) {
                    listener.onInspirationCreate();
                }
                mActivity.startActivityForResult(InspirationAlbumEditActivity.getStartIntent(mActivity), CREATE_REQ_CODE);
                break;
            case R.id.tv_my_album:
                if (MainApplication.getInstance().getLoginStatus()) {
                    mActivity.startActivity(new Intent(mActivity, CollectionActivity.class));
                } else {
                    mActivity.startActivity(LoginActivity.getStartIntent(mActivity));
                }
                break;
            case R.id.root_view:dismiss();
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void show() {
        // Adding rootView again while it still has a parent would make addView throw, so the
        // showing check guards the whole block.
        if (!isShowing()) {
            if (!dataList.isEmpty()) {
                rlList.scrollToPosition(0);
            }
            // dismiss() unregistered this popup, so it has to register again; the check skips the
            // first show after the constructor, because the constructor already registered and a
            // second register would throw.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            rootViewGrout.addView(rootView);
            // The list is refetched every time the popup is shown, on top of the request the
            // constructor made.
            apiListAlbum();
        }
        // The create-album tip appears only on the first show ever recorded in preferences, and it
        // hides itself after 5000 ms.
        if (sharePreferenceUtil.firstShowAlbumPopWin()) {
            sharePreferenceUtil.setHasShowAlbumPopwin();
            rootView.findViewById(R.id.tip_create_album).setVisibility(View.VISIBLE);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.tip_create_album).setVisibility(View.GONE);
                }
            }, 5000);
        }

    }

    public void dismiss() {
        // Only the view removal depends on isShowing(); the listener callback and the unregister
        // run even when the popup was not shown.
        if (isShowing()) {
            rootViewGrout.removeView(rootView);
        }

        if (listener != null) {
            listener.onInspirationDialogDismiss();
        }

        EventBus.getDefault().unregister(this);


    }

    public boolean isShowing() {
        // Treats the popup as visible when the content frame holds a view with rootView's id.
        return null != rootViewGrout.findViewById(rootView.getId());

    }


    @Override
    public void onItemClick(View view, int position, InspirationPictureBean entity) {
        if (listener != null) {
            listener.onClickItemonInspiration(entity);
        }
    }

    public void setOnClickInspirationItemListener(OnClickInspirationItemListener listener) {
        this.listener = listener;
    }


    /**
     * Assumes the presenter always delivers an InspirationAtlasEntity. dataList is cleared first,
     * so an empty or null records list leaves it empty and reLayoutHeight falls back to one row.
     * Resizing runs before the adapter update; the adapter gets the raw records, which may be
     * null.
     */
    @Override
    public void setResponse(Object object) {
        InspirationAtlasEntity entity = (InspirationAtlasEntity) object;
        this.dataList.clear();
        List<InspirationPictureBean> datas = entity.getRecords();
        if (datas != null && !datas.isEmpty()) {
            this.dataList.addAll(datas);
        }
        reLayoutHeight();
        this.myAdapter.setList(datas);
    }
}
