/*
 * Hosts a three-page diary editor (cover, content and skin preview) in a ViewPager driven by a
 * custom tab strip. onCreate builds or recovers the three page fragments into fragmentList, and
 * onViewCreated hands that list to the pager adapter and wires the tabs to it. The public methods
 * read editor state and build request JSON by delegating to coverFragment and infoFragment, so
 * they rely on onCreate having run first. The diary id is held here and can be replaced by
 * setDiaryId or by a CheckInRefreshEvent.
 */
package com.evvalio.jiagallery.diary.release;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.events.CheckInRefreshEvent;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.SlideTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 装修日记对外显示的Fragment
 */

@NBSInstrumented
public class DiaryTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Argument key for the diary id; a missing id reads back as an empty string, and
     * createSubmitParams then leaves "id" out.
     */
    private static final String EXTRA_ID = "extra_id";
    public NBSTraceUnit _nbs_trace;
    /**
     * Current diary id, first read from the arguments in onCreate; it is sent as "id" only when
     * non-empty.
     */
    private String id ;
    /**
     * 编辑第一页
     */
    private DiaryCoverEditFragment coverFragment;
    private DiaryInfoEditFragment infoFragment;
    private DiaryTempInfoEditFragment templeFragment;

    /**
     * Pages in pager order: cover 0, content 1, skin 2. Its size must stay equal to the three
     * titles in TabPagerAdapter, because getCount comes from the titles and not from this list.
     */
    private List<Fragment> fragmentList;
    /**
     * Only stored and returned through setAutoSave and isAutoSaved; nothing in this class reads
     * it.
     */
    private boolean autoSave = false;
    private ViewPager viewPager;
    private SlideTabView tabLayout;

    /**
     * The Bundle is attached before it is filled, which still works because the fragment keeps
     * that same Bundle object. "isedit" decides whether the pager opens on the content page.
     */
    public static DiaryTabFragment newInstance(String id,boolean isEdit){
        Bundle bundle = new Bundle();
        DiaryTabFragment fragment = new DiaryTabFragment();
        fragment.setArguments(bundle);
        bundle.putString(EXTRA_ID, id);
        bundle.putBoolean("isedit",isEdit);
        return fragment;
    }

    /**
     * Lets a caller supply a ready cover page. It only takes effect if called before onCreate;
     * otherwise onCreate builds or recovers its own cover page.
     */
    public void setFragment(DiaryCoverEditFragment coverEditFragment){
        this.coverFragment = coverEditFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        this.id = getArguments().getString(EXTRA_ID, "");
        this.fragmentList = new ArrayList<>(3);

        // A cover page supplied through setFragment is used first. Otherwise a page restored from
        // an earlier instance is reused, and a new one is made only when nothing was restored.
        if (coverFragment !=null)
            this.fragmentList.add(this.coverFragment);
        else {
            coverFragment = (DiaryCoverEditFragment) restoredPage(0, DiaryCoverEditFragment.newInstance(id));
            this.fragmentList.add(this.coverFragment);
        }
        this.infoFragment = (DiaryInfoEditFragment) restoredPage(1, DiaryInfoEditFragment.newInstance(id));
        this.fragmentList.add(this.infoFragment);
        // The skin page starts with no diary id; its data arrives later through setDiaryDetail
        // when the skin tab is selected.
        this.templeFragment = (DiaryTempInfoEditFragment) restoredPage(2, DiaryTempInfoEditFragment.newInstance(null));
        this.fragmentList.add(this.templeFragment);


        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>".
     * After re-creation it shows the fragment found under that tag instead of calling getItem.
     * Looking up the same tag here keeps the three page fields pointing at the pages actually on
     * screen; without it they would be fresh fragments the user never edits. The fallback is built
     * even when a restored page is found, and is then dropped.
     */
    private Fragment restoredPage(int position, Fragment fallback) {
        Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return restored != null ? restored : fallback;
    }


    /**
     * The share title embeds the current user's nickname; the description and image come from the
     * cover page's title and cover URL.
     */
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", MainApplication.getInstance().getUserInfo().nickname);
        shareModel.description = coverFragment.getTitle();
        shareModel.imagePath = coverFragment.getCoverUrl();
        return shareModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryTabFragment");
        View view = inflater.inflate(R.layout.fragment_diary_tab, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.evvalio.jiagallery.diary.release.DiaryTabFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is rebuilt while the fragment lives on, but
        // unregister only happens in onDestroy. The isRegistered check stops a second register of
        // the same object, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tabLayout = (SlideTabView) view.findViewById(R.id.tab_layout);
        tabLayout.setDirayStatus();

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),fragmentList));
        // With three pages, a limit of two keeps every page alive from any position. The child
        // pages therefore keep their views and state while the user is on another tab, and the
        // getters below can read them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // Must run after setAdapter, because initTab is handed the pager.
        setIndexResult();
        tabLayout.addOnTabSelectedListener(new SlideTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Selecting the skin tab (index 2) rebuilds the preview data from the current
                // cover and content, so the skin page shows the latest edits.
                if (position == 2){
                    createDiaryDetail();
                }
            }
        });
        // setIndexResult has already selected tab 0. This overrides it, opening the content page
        // when "isedit" is true and the cover page otherwise.
        if (getArguments().getBoolean("isedit",false)){
            viewPager.setCurrentItem(1);
            tabLayout.setIndex(1);
        }else {
            viewPager.setCurrentItem(0);
            tabLayout.setIndex(0);
        }
    }

    /**
     * 生成TAB
     */
    private void setIndexResult() {
        // Label ids 0 to 2 match the pager positions, and the names match TabPagerAdapter's
        // titles.
        final ArrayList<Label> selectList = new ArrayList<>();
        Label label00 = new Label();
        label00.setName("封面");
        label00.setId(0);
        Label label01 = new Label();
        label01.setName("内容");
        label01.setId(1);
        Label label02 = new Label();
        label02.setName("皮肤");
        label02.setId(2);
        selectList.add(label00);
        selectList.add(label01);
        selectList.add(label02);
        tabLayout.initTab(selectList, viewPager);
        tabLayout.setIndex(0);
    }

    /**
     * The release status lives on the cover page; this setter and the two getters below only
     * forward to it.
     */
    public void setReleaseStatus(int status) {
        coverFragment.setReleaseStatus(status);
    }

    public int getReleaseStatus() {
        return coverFragment.getReleaseStatus();
    }

    public int getOriginalStatus() {
        return coverFragment.getOriginalStatus();
    }


    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles also set the page count, so adding a page needs a title here and an entry in
         * fragmentList.
         */
        private static final String[] tabs = {"封面", "内容", "皮肤"};
        private final List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances the host holds in its fields instead of creating new
            // ones.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public boolean isAutoSaved() {
        return autoSave;
    }

    /**
     * 判断草稿是否改变
     * @return
     */
    public boolean infoChanged(){
        // True when the content page has at least one section or the cover page reports a change,
        // so a draft with only cover edits still counts as changed.
        return  diarySectionsNotEmpty() || diaryCoverInfoChanged();
    }

    public boolean diaryCoverInfoChanged(){
        return coverFragment.hasChanged();
    }
    public boolean diarySectionsNotEmpty(){
        return !infoFragment.getReleaseList().isEmpty();
    }

    public boolean isReleasable() {
        // Publishing needs both a filled-in cover and usable content; isPreview below needs only
        // the content check.
        return coverFragment.isFillIn() && infoFragment.isAvailable();
    }

    public boolean isPreview() {return infoFragment.isAvailable();}

    public boolean isCoverFillIn(){
        return coverFragment.isFillIn();
    }

    public boolean isCoverBaseFillIn(){return coverFragment.isBaseFillIn();}

    /**
     * 更新内容草稿箱
     */
    public void processSaveData(){
        infoFragment.processSaveData();
    }

    /**
     * Starts the cover image upload before the content images.
     */
    public void uploadImage(){
        // 上传封面图片
        coverFragment.uploadCoverImage();
        // 上传所有没上传的图片
        infoFragment.uploadImage();
    }

    /**
     * 生成提交参数
     *
     * @return
     */
    private HashMap<String, Object> createSubmitParams() {
        Log.e("wwww", "---------------------------getSubmitParams-----------------------");
        // Holds the fields shared by the release and preview JSON. Optional text fields are added
        // only when non-empty, so they are absent rather than blank. For example, a new diary with
        // only a title yields no "id", a "title", "cover_url" as "" and "user_id".
        final HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(id))
            params.put("id", id);

        if (!TextUtils.isEmpty(coverFragment.getTitle()))
            params.put("title", coverFragment.getTitle());
        // Unlike the other cover fields, cover_url is always present, as an empty string when no
        // cover is set.
        if (!TextUtils.isEmpty(coverFragment.getCoverUrl())) {
            params.put("cover_url", coverFragment.getCoverUrl());
        }else {
            params.put("cover_url","");
        }
        // user_id is added unconditionally, whatever it returns.
        params.put("user_id", app.getUserId_2());

        if (!TextUtils.isEmpty(coverFragment.getArea()))
            params.put("area", coverFragment.getArea());

        // The avatar is added only when user info exists and has a photo URL.
        if (app.getUserInfo() != null && !TextUtils.isEmpty(app.getUserInfo().photo_url))
            params.put("avatar", app.getUserInfo().photo_url);
        if (!TextUtils.isEmpty(coverFragment.getHouseType()))
            params.put("house_type", coverFragment.getHouseType());

        if (!TextUtils.isEmpty(coverFragment.getStyle()))
            params.put("style", coverFragment.getStyle());
        if (!TextUtils.isEmpty(coverFragment.getBudget()))
            params.put("budget", coverFragment.getBudget());
        if (!TextUtils.isEmpty(coverFragment.getLabelsName()))
            params.put("label_names", coverFragment.getLabelsName());
        if (!TextUtils.isEmpty(coverFragment.getCity()))
            params.put("city", coverFragment.getCity());
        if (!TextUtils.isEmpty(coverFragment.getTemplateName()))
            params.put("template_style_name", coverFragment.getTemplateName());
        // The section list is sent only when the content page has at least one entry.
        if (!infoFragment.getReleaseList().isEmpty())
            params.put("live_diary_info_list", infoFragment.getReleaseList());

        return params;
    }

    /**
     * 获取当前发布的json信息
     *
     * @return
     */
    public String getReleaseParamsJson() {
        HashMap<String, Object> params = createSubmitParams();
        // Release JSON carries the status as it is currently set on the cover page.
        params.put("status", coverFragment.getReleaseStatus());
        return Util.objectToJson(params);
    }

    public String getTitleString(){
        return coverFragment.getTitle();
    }

    /**
     * 获取当前预览的json信息
     *
     * @return
     */
    public String getPreViewJson() {
        HashMap<String, Object> params = createSubmitParams();
        // Preview JSON carries the cover page's original status instead, and adds the sections
        // only when there are any. createDiaryDetail parses this same string.
        params.put("status", coverFragment.getOriginalStatus());
        if (!infoFragment.getSections().isEmpty())
            params.put("sections", infoFragment.getSections());
        return Util.objectToJson(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        Log.e("position", "position:"+position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe
    public void onEvent(CheckInRefreshEvent event) {
        // Only this fragment's id changes; unlike setDiaryId, the cover and content pages keep
        // their previous id.
        id = event.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated; being in onDestroy, events still
        // arrive while the view is being rebuilt.
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        // Asks the cover and content pages to reload their data; the skin page is not refreshed
        // here.
        coverFragment.getDiaryCoverInfo();
        infoFragment.getDiarySectionInfo();
    }

    /**
     * Keeps the id in step across this fragment and the cover and content pages.
     */
    public void setDiaryId(String id){
        this.id = id;
        coverFragment.setDiaryId(id);
        infoFragment.setDiaryId(id);
    }


    //搞个模板
    private void createDiaryDetail(){
        // Round-trips the preview through JSON: parameters become a JSON string, which is parsed
        // into DiaryDetailBean, so the bean is filled from keys such as title, cover_url and
        // sections.
        DiaryDetailBean diaryDetailBean = JSON.parseObject(getPreViewJson(),DiaryDetailBean.class);
        // The user fields are filled only when user info is present; otherwise the bean holds just
        // what came from the JSON. identity is held as text and parsed to an int here.
        if (app.getUserInfo() != null){
            diaryDetailBean.setNickName(app.getUserInfo().nickname);
            diaryDetailBean.setTemplate(coverFragment.getTemplateName());
            diaryDetailBean.setUserIdentity(Integer.parseInt(app.getUserInfo().identity));
            diaryDetailBean.setFansCount(app.getUserInfo().fan_count);
            diaryDetailBean.setShowHomeCount(88);
        }
        templeFragment.setDiaryDetail(diaryDetailBean);
    }

    /**
     * Moves the tab strip and the pager together so they never disagree on the current page.
     */
    public void setCurTab(int index) {
        tabLayout.setIndex(index);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only wrap the super call in tracing session calls; the super
        // call must stay between them.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryTabFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryTabFragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryTabFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.evvalio.jiagallery.diary.release.DiaryTabFragment");

    }
}
