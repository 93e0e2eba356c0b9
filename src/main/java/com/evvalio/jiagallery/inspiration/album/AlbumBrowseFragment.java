/*
 * Shows one page of the album pager: a single record's image in a JiaTagPhotoDraweeView with no
 * tags. The adapter creates an instance and calls setPageInfo, which keeps the record in a field
 * and also stores it in the arguments. onCreate restores the record from the arguments when the
 * field is empty, and onViewCreated loads its image URL. If no record is available, the view stays
 * blank. The remaining lifecycle methods wrap their super calls with instrumentation hooks.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.tags.JiaTagPhotoDraweeView;

@NBSInstrumented
public class AlbumBrowseFragment extends BaseFragment{

    private static final String ARG_PAGE_ITEM = "page_item";
    public NBSTraceUnit _nbs_trace;
    private MeituListEntity.MeituBean pageItem;

    /**
     * The empty public constructor lets the system re-create the fragment; its state then comes
     * from the arguments.
     */
    public AlbumBrowseFragment() {
    }

    /**
     * pageItem also goes into the arguments bundle, from which onCreate reads it back when the
     * system re-creates this page. onViewCreated reads it, so it must be set before the view is
     * created.
     */
    public void setPageInfo(MeituListEntity.MeituBean pageItem){
        this.pageItem=pageItem;
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE_ITEM, pageItem);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
        View view = inflater.inflate(R.layout.layout_pager_image_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        JiaTagPhotoDraweeView draweeView=(JiaTagPhotoDraweeView) view.findViewById(R.id.photo_view);
        // Nothing is loaded without a record. Passing null to setTags shows the picture with no
        // tags.
        if (pageItem != null) {
            draweeView.setImageUrl(pageItem.getImgUrl());
            draweeView.setTags(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // An already-set field wins. The arguments are consulted only when the field is null, as
        // after re-creation.
        if (pageItem == null && getArguments() != null) {
            pageItem = getArguments().getParcelable(ARG_PAGE_ITEM);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.inspiration.album.AlbumBrowseFragment");
    }
}
