/*
 * Shows one image page of a whole-course diary pager. getInstance stores the image URL, position
 * and type in the fragment arguments, and onCreateView reads them back to load the image. The
 * detail bean is passed separately through setDetailBean. Tapping the page opens the full-image
 * browser with the URL and that bean. The lifecycle overrides wrap each super call in NBS session
 * calls.
 */
package com.evvalio.jiagallery.diary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;

import java.util.ArrayList;

@NBSInstrumented
public class WholeCourseDiaryViewPagerFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    private JiaTagDraweeView mImg;
    /**
     * Read from the arguments every time the view is created.
     */
    private int mPosition;
    /**
     * Page kinds passed to getInstance. TYPE_BANNER is the fallback when no type argument exists.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_GRADUATION = 1;
    public static final int TYPE_LABEL = 2;
    private int mType;

    /**
     * Values stored in the arguments bundle survive the system recreating the fragment. Plain
     * fields such as mDetailBean do not.
     */
    public static WholeCourseDiaryViewPagerFragment getInstance(String url, int position, int type) {
        WholeCourseDiaryViewPagerFragment fragment = new WholeCourseDiaryViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    WholeCourseDiaryDetailBean mDetailBean;
    ArrayList<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> mLevelDataBeans;

    /**
     * Not kept in the arguments, so it must be set after getInstance. After a system recreation it
     * is null until set again.
     */
    public void setDetailBean(WholeCourseDiaryDetailBean detailBean) {
        mDetailBean = detailBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
        // Assumes getArguments is non-null, which holds only for fragments built by getInstance.
        final String url = getArguments().getString("url");
        mPosition = getArguments().getInt("position");
        mType = getArguments().getInt("type", TYPE_BANNER);

        // attachToRoot is false because the pager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_whole_course_diary_vp_layout, container, false);
        mImg = (JiaTagDraweeView) view.findViewById(R.id.img);
        mImg.setImageUrl(url);

        // 点击打开全程日记大图浏览
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // url is captured once as a final local. mDetailBean is read when the click
                // happens, so a later setDetailBean still takes effect.
                getActivity().startActivity(DiaryBrowseWholeCourDiaryActivity.getStartPageIntent(getActivity(), url, mDetailBean));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the trace also covers the base class's work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Passes the current visibility to the session before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume so the session measures the resume work.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
    }

    @Override
    public void onStart() {
        // The session is marked started before super.onStart, and the end call follows it.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment");
    }
}
