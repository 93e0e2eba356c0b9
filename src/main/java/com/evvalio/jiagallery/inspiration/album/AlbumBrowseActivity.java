/*
 * Full-screen pager over the pictures of an album, with a page counter and a collect toggle.
 * onCreate reads the start index, the MeituListEntity and an optional InspirationPictureBean from
 * the intent, and marks every record as checked. initViews then builds the pager from the records
 * and wires the buttons. currentPageIndex is shared state: onPageSelected updates it, and the
 * collect button reads it to pick the record it adds to or removes from the album through
 * InspirationAlbumPresenter. Presenter replies arrive in setResponse, which may show the stored
 * msg as a toast.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.MyViewPager;

import java.util.List;

@NBSInstrumented
public class AlbumBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IinspirationAlbumPresenter.IinspirationAlbumView {


    public static final String PAGE_INDEX = "page_index";

    /**
     * The album list and the picture bean travel as Parcelable extras under these keys.
     */
    public static final String EXTRA_ALBUM_PICS = "extra_album_pics";
    public static final String EXTRA_ALBUM_BEAN = "extra_album_bean";

    public NBSTraceUnit _nbs_trace;

    /**
     * Zero-based index of the shown page; the counter displays it plus one.
     */
    private int currentPageIndex;
    private TextView tvPageIndex;
    private ImageView closeBtn;
    private TextView collectBtn;


    private MeituListEntity listEntity;
    private InspirationPictureBean pictureBean;

    private InspirationAlbumPresenter myPresenter;


    /**
     * pageIndex is zero-based. bean may be null, in which case the collect button is hidden.
     */
    public static Intent getStartPageIntent(Context context, int pageIndex, MeituListEntity listEntity, InspirationPictureBean bean) {
        Intent intent = new Intent(context, AlbumBrowseActivity.class);
        intent.putExtra(PAGE_INDEX, pageIndex);
        intent.putExtra(EXTRA_ALBUM_PICS, listEntity);
        intent.putExtra(EXTRA_ALBUM_BEAN, bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_browse);

        currentPageIndex = getIntent().getIntExtra(PAGE_INDEX, 0);
        listEntity = getIntent().getParcelableExtra(EXTRA_ALBUM_PICS);
        // Every record starts as checked. So the collect button begins selected, and the first tap
        // on a page removes that picture.
        if (listEntity != null) {
            List<MeituListEntity.MeituBean> meituBeans = listEntity.getRecords();
            if (meituBeans != null && !meituBeans.isEmpty()) {
                for (MeituListEntity.MeituBean meituBean : meituBeans) {
                    meituBean.setCheck(true);
                }
            }
        }
        pictureBean = getIntent().getParcelableExtra(EXTRA_ALBUM_BEAN);
        myPresenter = new InspirationAlbumPresenter(this);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        closeBtn.setImageDrawable(FontIconUtil.getDrawable(this, R.color.white, "\ue654", R.dimen.padding_20));
        closeBtn.setOnClickListener(closeListener);
        tvPageIndex = (TextView) findViewById(R.id.page_index);
        collectBtn = (TextView) findViewById(R.id.collect_btn);
        if (pictureBean == null) {
            collectBtn.setVisibility(View.GONE);
        }

        MyViewPager viewPager = (MyViewPager) findViewById(R.id.view_pager);
        // Without a list, no adapter or listener is attached and the counter is left unset.
        // Example: start index 2 with 10 records passes 3 and 10 to the counter.
        if (listEntity != null) {
            viewPager.setAdapter(new AlbumBrowsePagerAdapter(getSupportFragmentManager(), listEntity.getRecords()));
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPageIndex);
            updatePageIndex(currentPageIndex + 1, listEntity.getRecords().size());
        }

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The toggle acts only when a bean and records exist. The button state and the
                // item's flag flip at once, before the presenter replies.
                if (pictureBean != null && listEntity != null && currentPageIndex >= 0 && listEntity.getRecords() != null) {
                    MeituListEntity.MeituBean item = listEntity.getRecords().get(currentPageIndex);
                    if (item.isCheck()) {
                        // Removal sends the user id and a one-element id_list holding this
                        // record's id.
                        String check = String.format("{\"user_id\":%s,\"id_list\":[%s]}", MainApplication.getInstance().getUserId_2(), item.getId());
                        myPresenter.delPicFromAlbum(check);
                        collectBtn.setSelected(false);
                        item.setCheck(false);
                    } else {
                        // Adding sends the user id, this record's id as entity_id, and the bean's
                        // id as inspiration_id. It also sets msg, which setResponse shows when the
                        // reply arrives.
                        String check = String.format("{\"user_id\":%s,\"entity_id\":%s,\"inspiration_id\":%s}", MainApplication.getInstance().getUserId_2(), item.getId(), pictureBean.getId());
                        myPresenter.addPicToAlbum(check);
                        collectBtn.setSelected(true);
                        item.setCheck(true);
                        msg = String.format("已添加到「 %s 」", pictureBean.getTitle());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (listEntity != null) {
            // Reflects the starting record's flag. Since onCreate marked every record checked, the
            // button starts selected.
            collectBtn.setSelected(listEntity.getRecords().get(currentPageIndex).isCheck());
        }
    }

    /**
     * Formats the counter through the case_page_indicator string resource with a one-based current
     * page and the total.
     */
    private void updatePageIndex(int current, int total) {
        // 需要更新当前第几张、
        if (tvPageIndex != null) {

            String str = getString(R.string.case_page_indicator, current, total);
            str.indexOf("/");
            SpannableString span = new SpannableString(str);
            tvPageIndex.setText(span);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Positions at or beyond the record count are tracked under a separate page id and hide the
     * counter. Other positions take the collect state from the record's flag and refresh the
     * counter.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        currentPageIndex = position;
        if (position < listEntity.getRecords().size()) {
            track.onPageCreate(getPageId());
        } else {
            track.onPageCreate("insprition_album_image_view_quote");
        }
        if (position < listEntity.getRecords().size()) {
            MeituListEntity.MeituBean item = listEntity.getRecords().get(position);
            collectBtn.setSelected(item.isCheck());
            if (currentPageIndex < listEntity.getRecords().size()) {
                updatePageIndex(currentPageIndex + 1, listEntity.getRecords().size());
            }
            tvPageIndex.setVisibility(View.VISIBLE);
        } else {
            tvPageIndex.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Kept as a field and attached to the close button in initViews.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Toast text for the last add. It is null until the first add, so replies before then show
     * nothing.
     */
    String msg;

    @Override
    public void setResponse(Object obj) {
        hideProgress();
        if (obj instanceof TypeResult) {
            if (((TypeResult) obj).getType() == 2 && !TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(getContext(), msg);
            }
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "album_image_view";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only wrap the superclass calls with instrumentation hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
