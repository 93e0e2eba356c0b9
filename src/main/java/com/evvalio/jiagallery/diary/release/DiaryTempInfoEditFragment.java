/*
 * Shows a diary-preview screen where the user picks a visual template, and restyles the preview to
 * match each choice. onCreate builds the map of templates and reads the diary bean from the
 * arguments. onViewCreated then wires up the views, the paragraph list and its header, fills them
 * via setDiaryDetail, and builds the template strip in dealTemplate. Picking a template updates
 * mTemplate, writes the choice back to the bean and to DiaryCoverEditFragment, and calls
 * switchThome. switchThome flips every layout, color and background between the template look and
 * the plain white look. The nested TemplateAdapter draws the thumbnail strip and highlights one
 * selected position.
 */
package com.evvalio.jiagallery.diary.release;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.data.entity.new_diary.TemplateBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.listener.OnItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.adapter.LiveDiaryDetailAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that holds the preview state; mTemplate, mHasTemplate and the view fields are shared by
 * setDiaryDetail, dealTemplate and checkHasTemplate, so they must all run after onViewCreated has
 * bound the views.
 */
@NBSInstrumented
public class DiaryTempInfoEditFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    RecyclerView recyclerView;

    private NestedScrollView mSVContent;
    private TextView mTitle;
    private LinearLayout mLyContent;
    private LinearLayout mLyHeadTitle;

    private JiaSimpleDraweeView mImgHeadCover, mImgHead2;

    private RecyclerView mTemplateRecyclerView;
    private View reminder;
    private static final String EXTRA_bean = "extra_bean";
    private TemplateAdapter mTemplateAdapter;
    private TextView  mCity,  mHouseArea, mFavouriteStyle,
            mDecorateBudget, mHouseType;
    private View infoLine1, infoLine2;
    private TextView diaryLabel1, diaryLabel2;
    private View headerHouseInfo;

    private TextView mTvName2, mTvShowHome2, mTvFnum2;
    /**
     * Keyed by the template string stored in the diary bean; setDiaryDetail looks the diary's
     * template up here, and dealTemplate builds the picker from its values.
     */
    HashMap<String, TemplateBean> templateMap = new HashMap<>();
    /**
     * The entry stored under "normal"; switchThome compares against this exact instance to decide
     * that no template is active.
     */
    protected TemplateBean templateDeault;


    LiveDiaryDetailAdapter mAdapter;
    DiaryDetailBean mDetailBean;
    /**
     * Currently chosen template, or null when the diary's template string has no entry in
     * templateMap.
     */
    private TemplateBean mTemplate;
    /**
     * True only when mTemplate is non-null and is not templateDeault; checkHasTemplate branches on
     * it.
     */
    private boolean mHasTemplate;
    /**
     * Backing list handed to mAdapter, so setDiaryDetail refills it in place and then notifies the
     * adapter rather than replacing it.
     */
    List<DiarySectionBean> mDatas = new ArrayList<>();
    /**
     * Side margin in pixels used for the content block when a template is active.
     */
    private int paddingSize;
    private int clickPosition;

    /**
     * The bean travels as a Parcelable argument, so the fragment can be recreated from its
     * arguments alone.
     */
    public static DiaryTempInfoEditFragment newInstance(DiaryDetailBean diaryDetailBean) {
        Bundle args = new Bundle();

        DiaryTempInfoEditFragment fragment = new DiaryTempInfoEditFragment();
        args.putParcelable(EXTRA_bean, diaryDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters: templateMap must be filled before onViewCreated calls setDiaryDetail, which
     * looks the diary's template up in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        initTemplateMap();
        // Assumes the fragment was built through newInstance; without arguments this dereferences
        // null.
        mDetailBean = getArguments().getParcelable(EXTRA_bean);
        // getDimension returns pixels as a float; the cast truncates the fraction.
        paddingSize = (int) getResources().getDimension(R.dimen.padding_14);

        // Pan mode shifts the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        track.onPageCreate("final_diary_content_page");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated. The tracing session
     * calls bracket the inflation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
        View view = inflater.inflate(R.layout.fragment_diary_edit_temple, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
        return view;
    }

    /**
     * Binds every view first, then builds mAdapter, then adds the header, then fills the data, and
     * last builds the template picker; each step relies on the ones before it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reminder = view.findViewById(R.id.container);


        mLyHeadTitle = (LinearLayout) view.findViewById(R.id.ly_head_title);
        mImgHeadCover = (JiaSimpleDraweeView) view.findViewById(R.id.img_head_show);
        mSVContent = (NestedScrollView) view.findViewById(R.id.sv_content);
        mLyContent = (LinearLayout) view.findViewById(R.id.ly_content);
        mTitle = (TextView) view.findViewById(R.id.tv_title);

        mImgHead2 = (JiaSimpleDraweeView) view.findViewById(R.id.img_head2);
        mTvName2 = (TextView) view.findViewById(R.id.tv_name2);
        mTvShowHome2 = (TextView) view.findViewById(R.id.tv_showhome_num2);
        mTvFnum2 = (TextView) view.findViewById(R.id.tv_fnum2);


        // The list sits inside a NestedScrollView, so its own nested scrolling and focus are
        // turned off and the outer view does the scrolling.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares mDatas, so later clears and refills of that list show up after a
        // notify.
        mAdapter = new LiveDiaryDetailAdapter(R.layout.item_diary_paragraph, mDatas);
        mAdapter.setIsPreview(true);
        // Must run after mAdapter exists because it adds the header to it. It must also run before
        // setDiaryDetail, which writes to the header's text views.
        initHeadView();
        recyclerView.setAdapter(mAdapter);
        mTemplateRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view1);

        // On this first call mTemplateAdapter is still null, so setDiaryDetail skips its selection
        // loop; dealTemplate does the first selection instead.
        setDiaryDetail(mDetailBean);
        dealTemplate();

    }

    /**
     * Builds the template picker from templateMap, hooks up item clicks, and highlights and
     * scrolls to the template the diary already uses.
     */
    private void dealTemplate() {
        final TemplateBean[] templates = new TemplateBean[templateMap.size()];
        TemplateBean[] templateBeanArray = templateMap.values().toArray(templates);
        // Orders templates by id. The ids set in initTemplateMap are distinct, so the result is
        // ascending, with the id-0 default first, then id 1, then id 2, and so on up to id 15.
        Arrays.sort(templateBeanArray, new Comparator<TemplateBean>() {
            @Override
            public int compare(TemplateBean o1, TemplateBean o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o1.getId() < o2.getId())
                    return -1;
                return 1;

            }
        });
        // Fixed-size list backed by the sorted array. The click handler indexes into this same
        // list, so adapter positions and list indices match.
        final List<TemplateBean> arrayList = Arrays.asList(templateBeanArray);
        mTemplateAdapter = new TemplateAdapter(arrayList);
        mTemplateRecyclerView.setAdapter(mTemplateAdapter);
        // A click stores the chosen template and moves the highlight. It writes the template name
        // into the bean and into DiaryCoverEditFragment's static setter, then restyles the
        // preview.
        mTemplateRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTemplate = arrayList.get(position);
                mTemplateAdapter.setSelectPosition(position);
                // Picking the default writes templateDeault's name into the bean, not the key
                // "normal" it is stored under in templateMap.
                mDetailBean.setTemplate(mTemplate.getName());
                DiaryCoverEditFragment.setTemplate(mTemplate.getName());
                switchThome();

            }
        });

        // Finds the current template's index by name. For a diary using "rishi" (id 4), the sorted
        // list puts it at index 4, so that item is highlighted and scrolled to.
        for (int i = 0; i < arrayList.size(); i++) {
            TemplateBean templateBean = arrayList.get(i);
            if (mTemplate == null) break;
            if (mTemplate.getName().equals(templateBean.getName())) {
                mTemplateAdapter.setSelectPosition(i);
                final int finalI = i;
                // The scroll is posted 200 ms later on a header view, deferring it until after the
                // pending layout instead of scrolling at once.
                mHouseArea.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTemplateRecyclerView.smoothScrollToPosition(finalI);
                    }
                }, 200);
            }
        }
    }

    /**
     * Recomputes mHasTemplate, passes the template (possibly null) to the paragraph adapter so its
     * items can style themselves, and then restyles the frame.
     */
    private void switchThome() {

        // Reference comparison: a bean whose template is "normal" maps to templateDeault itself
        // and so counts as having no template, the same as an unknown key.
        mHasTemplate = (mTemplate != null && mTemplate != templateDeault);

        mAdapter.setTemplateBean(mTemplate);
        checkHasTemplate();
    }


    /**
     * Switches the frame between the template look and the plain look. Each branch resets every
     * margin, padding, color, background and layout rule the other branch changes, so flipping
     * back and forth leaves no leftovers.
     */
    private void checkHasTemplate() {


        // Only reached with a non-null mTemplate, since mHasTemplate requires it.
        if (mHasTemplate) {
            // Template look: inset the content by paddingSize on both sides with a 33 dp bottom
            // gap, and give the list a 14 dp bottom margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            layoutParams.setMargins(paddingSize, 0, paddingSize, Util.dip2px(getActivity(), 33));
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, Util.dip2px(getActivity(), 14));
            recyclerView.setLayoutParams(layoutParams1);
            mLyContent.setLayoutParams(layoutParams);
            // The template's background color fills the whole scroll view behind the inset
            // content.
            mSVContent.setBackgroundColor(mTemplate.getBgColor());
            mLyHeadTitle.setPadding(Util.dip2px(getActivity(), 14), 0, 0, 0);

            mLyContent.setBackgroundResource(R.color.white_pc_88);
            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);
            // The cover photo is cleared, and the template's background drawable is shown instead,
            // full width with wrap-content height.
            mImgHeadCover.setImageResource(R.drawable.transparent);

            mImgHeadCover.setBackgroundResource(mTemplate.getBgResid());
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mImgHeadCover.setLayoutParams(relativeParams);
            mTitle.setTextColor(mTemplate.getTextColor());
            mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // Passing 0 as the anchor removes the BELOW rule, so the title bar is no longer pushed
            // under the cover image and sits over it.
            layoutParams2.addRule(RelativeLayout.BELOW, 0);
            mLyHeadTitle.setLayoutParams(layoutParams2);


            infoLine1.setBackgroundColor(mTemplate.getTextColor());
            infoLine2.setBackgroundColor(mTemplate.getTextColor());
            diaryLabel1.setTextColor(mTemplate.getTextColor());
            diaryLabel2.setTextColor(mTemplate.getTextColor());

        } else {

            // Plain look: no side insets, a 14 dp bottom gap on the content, no list margin, and
            // white backgrounds.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLyContent.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, Util.dip2px(getActivity(), 14));
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(layoutParams1);
            mLyHeadTitle.setPadding(0, 0, 0, 0);
            mLyContent.setLayoutParams(layoutParams);
            mLyContent.setBackgroundResource(R.color.white);
            mLyHeadTitle.setBackgroundResource(R.color.white);
            mSVContent.setBackgroundResource(R.color.white);

            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());

                }
            } else {

                // With no cover URL, the default template's background drawable stands in for the
                // cover.
                mImgHeadCover.setBackgroundResource(templateDeault.getBgResid());
            }
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            titleLayoutParams.setMargins(0, Util.dip2px(getActivity(), 18f), 0, 0);
            mTitle.setLayoutParams(titleLayoutParams);
            mTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            mTitle.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mLyHeadTitle.getLayoutParams();
            // Puts the title bar back below the cover image, undoing the rule removed in the
            // template branch.
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.img_head_show);
            mLyHeadTitle.setLayoutParams(layoutParams2);
            mLyHeadTitle.setBackgroundResource(R.color.white_pc_88);

            ViewGroup.LayoutParams relativeParams1 = mImgHeadCover.getLayoutParams();
            // Restores a fixed 202 dp cover height, replacing the wrap-content params set in the
            // template branch.
            relativeParams1.height = Util.dip2px(getActivity(), 202f);
            mImgHeadCover.setLayoutParams(relativeParams1);

            infoLine1.setBackgroundResource(R.color.color_text_black);
            infoLine2.setBackgroundResource(R.color.color_text_black);
            diaryLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            diaryLabel2.setTextColor(getResources().getColor(R.color.color_text_black));
        }

    }

    /**
     * Public so the host can push a new diary later. It needs the views bound in onViewCreated,
     * because it writes to them without null checks. A null detail leaves everything unchanged.
     */
    public void setDiaryDetail(DiaryDetailBean detail) {
        this.mDetailBean = detail;

        if (mDetailBean != null) {
            // Resolves the diary's template string to a bean; an empty or unknown string yields
            // null, which leads to the plain look.
            mTemplate = templateMap.get(mDetailBean.getTemplate());


            // Refills the shared list in place; null sections leave the list empty instead of
            // failing.
            mDatas.clear();
            if (mDetailBean.getSections() != null)
                mDatas.addAll(mDetailBean.getSections());

            mAdapter.notifyDataSetChanged();


            if (!TextUtils.isEmpty(mDetailBean.getCoverUrl())) {
                if (mDetailBean.getCoverUrl().startsWith("http")) {
                    mImgHeadCover.setImageUrl(mDetailBean.getCoverUrl());
                } else {
                    mImgHeadCover.setImageUrl("file://" + mDetailBean.getCoverUrl());

                }
            }

            mImgHead2.setImageUrl(mDetailBean.getAvatar());

            mTitle.setText(mDetailBean.getTitle());


            mTvName2.setText(mDetailBean.getNickName());
            // Counts are shown as the number followed by a fixed label.
            mTvFnum2.setText(mDetailBean.getFansCount() + "粉丝");
            mTvShowHome2.setText(mDetailBean.getShowHomeCount() + "篇晒家");

            mCity.setText(mDetailBean.getCity());
            // Strips any existing unit sign and appends exactly one. Both "89" and "89㎡" display
            // as "89㎡"; an empty or null area leaves the previous text in place.
            String area = mDetailBean.getArea();
            if (!TextUtils.isEmpty(area)) {
                String houseType1 = area.replace("㎡", "") + "㎡";
                mHouseArea.setText(houseType1);
            }

            // Style values are comma-separated and shown space-separated, so "a,b" becomes "a b".
            // House-type commas are removed outright.
            if (mDetailBean.getStyle() != null)
                mFavouriteStyle.setText(mDetailBean.getStyle().replaceAll(",", " "));
            mDecorateBudget.setText(mDetailBean.getBudget());
            if (mDetailBean.getHouseType() != null)
                mHouseType.setText(mDetailBean.getHouseType().replaceAll(",", ""));


            // Applies the template after the data so the restyle sees the new cover URL and the
            // paragraph adapter gets the current template.
            mAdapter.notifyDataSetChanged();
            switchThome();
            // On later calls, when the picker already exists, the highlight and scroll are moved
            // to the diary's template, the same way dealTemplate does on the first pass.
            if (mTemplateAdapter != null && mTemplateAdapter.getData().size() > 0) {
                for (int i = 0; i < mTemplateAdapter.getData().size(); i++) {
                    TemplateBean templateBean = mTemplateAdapter.getData().get(i);
                    if (mTemplate == null) break;
                    if (mTemplate.getName().equals(templateBean.getName())) {
                        mTemplateAdapter.setSelectPosition(i);
                        final int finalI = i;
                        mHouseArea.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTemplateRecyclerView.smoothScrollToPosition(finalI);
                            }
                        }, 200);
                    }
                }
            }
        }
    }

    /**
     * Inflates the house-info header, which holds the city, area, style, budget and house-type
     * fields plus the labels and lines that checkHasTemplate recolors. It fills the header from
     * mDetailBean when present and attaches it to mAdapter.
     */
    private void initHeadView() {
        // Inflated with no parent, because the adapter, not this method, places it in the list.
        headerHouseInfo = getLayoutInflater().inflate(R.layout.header_diary_house_info, null);

        diaryLabel1 = (TextView) headerHouseInfo.findViewById(R.id.diary_label1);
        diaryLabel2 = (TextView) headerHouseInfo.findViewById(R.id.diary_label2);
        infoLine1 = headerHouseInfo.findViewById(R.id.info_line1);
        infoLine2 = headerHouseInfo.findViewById(R.id.info_line2);

        mCity = (TextView) headerHouseInfo.findViewById(R.id.tv_city);
        mHouseArea = (TextView) headerHouseInfo.findViewById(R.id.tv_house_area);
        mFavouriteStyle = (TextView) headerHouseInfo.findViewById(R.id.tv_house_style);
        mDecorateBudget = (TextView) headerHouseInfo.findViewById(R.id.tv_budget);
        mHouseType = (TextView) headerHouseInfo.findViewById(R.id.tv_house_type);

        // Duplicates the fill in setDiaryDetail using the same formatting rules, so the header has
        // content as soon as it is attached.
        if (mDetailBean != null) {
            mCity.setText(mDetailBean.getCity());
            String area = mDetailBean.getArea();
            if (!TextUtils.isEmpty(area)) {
                String houseType1 = area.replace("㎡", "") + "㎡";
                mHouseArea.setText(houseType1);
            }
            if (mDetailBean.getStyle() != null)
                mFavouriteStyle.setText(mDetailBean.getStyle().replaceAll(",", " "));
            mDecorateBudget.setText(mDetailBean.getBudget());
            if (mDetailBean.getHouseType() != null)
                mHouseType.setText(mDetailBean.getHouseType().replaceAll(",", ""));
        }

        mAdapter.addHeaderView(headerHouseInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Skips the call when the fragment is not attached, since getActivity would not yield a host
     * then; otherwise it forwards to the host, which must be a BaseActivity.
     */
    @Override
    public void showProgress() {
        if (!isAdded()) return;
        ((BaseActivity) getActivity()).showProgress();
    }


    /**
     * Registers every selectable template under its string key. The ids fix the order in the
     * picker, and each entry supplies a background drawable, a thumbnail drawable and two colors
     * that checkHasTemplate and the adapter read.
     */
    private void initTemplateMap() {
        templateDeault = new TemplateBean(0, "", "标准", R.drawable.bg_select_pic, R.drawable.bg_select_pic, Color.parseColor("#ffffff"), Color.parseColor("#42bd56"));

        // The default is stored under "normal" even though its own name is empty, so a diary saved
        // with "normal" resolves to templateDeault.
        templateMap.put("normal", templateDeault);
        TemplateBean template = new TemplateBean(2, "chuanshi", "传世", R.drawable.diary_style_chuanshi, R.drawable.diary_style_chuanshi_small,
                Color.parseColor("#82bb8f"), Color.parseColor("#466259"));
        templateMap.put("chuanshi", template);
        template = new TemplateBean(3, "chuxin", "初心", R.drawable.diary_style_chuxin, R.drawable.diary_style_chuxin_small,
                Color.parseColor("#5d4b43"), Color.parseColor("#5d4b43"));
        templateMap.put("chuxin", template);
        template = new TemplateBean(1, "weidao", "味道", R.drawable.diary_style_weidao, R.drawable.diary_style_weidao_small,
                Color.parseColor("#303038"), Color.parseColor("#3d4e7b"));
        templateMap.put("weidao", template);
        template = new TemplateBean(7, "jiating", "家庭", R.drawable.diary_style_jiating, R.drawable.diary_style_jiating_small,
                Color.parseColor("#e9e9e9"), Color.parseColor("#466158"));
        templateMap.put("jiating", template);

        template = new TemplateBean(9, "zhuangshi", "装饰", R.drawable.diary_style_zhuangshi, R.drawable.diary_style_zhuangshi_small,
                Color.parseColor("#d5d6db"), Color.parseColor("#3c5a88"));
        templateMap.put("zhuangshi", template);

        template = new TemplateBean(10, "pingdan", "平淡", R.drawable.diary_style_pingdan, R.drawable.diary_style_pingdan_small,
                Color.parseColor("#e5e5e7"), Color.parseColor("#7e7065"));
        templateMap.put("pingdan", template);

        template = new TemplateBean(4, "rishi", "日式", R.drawable.diary_style_rishi, R.drawable.diary_style_rishi_small,
                Color.parseColor("#c7c9bf"), Color.parseColor("#797949"));
        templateMap.put("rishi", template);

        template = new TemplateBean(13, "jiangnan", "江南", R.drawable.diary_style_jiangnan, R.drawable.diary_style_jiangnan_small,
                Color.parseColor("#e5e5e7"), Color.parseColor("#9e897b"));
        templateMap.put("jiangnan", template);

        template = new TemplateBean(8, "wenxin", "温馨", R.drawable.diary_style_wenxin, R.drawable.diary_style_wenxin_small,
                Color.parseColor("#d8c6b1"), Color.parseColor("#804d11"));
        templateMap.put("wenxin", template);

        template = new TemplateBean(14, "wenxindejia", "温馨的家", R.drawable.diary_style_wenxindejia, R.drawable.diary_style_wenxindejia_small,
                Color.parseColor("#f2f0eb"), Color.parseColor("#685136"));
        templateMap.put("wenxindejia", template);

        template = new TemplateBean(6, "yanyu", "烟雨", R.drawable.diary_style_yanyu, R.drawable.diary_style_yanyu_small, Color.parseColor("#8b8283"), Color.parseColor("#636261"));
        templateMap.put("yanyu", template);

        template = new TemplateBean(12, "yashua", "牙刷", R.drawable.diary_style_yashua, R.drawable.diary_style_yashua_small, Color.parseColor("#ffffff"), Color.parseColor("#1e8570"));
        templateMap.put("yashua", template);


        template = new TemplateBean(11, "shenghuo", "生活", R.drawable.diary_style_shenghuo, R.drawable.diary_style_shenghuo_small,
                Color.parseColor("#f6f2ef"), Color.parseColor("#3f3f3f"));
        templateMap.put("shenghuo", template);


        template = new TemplateBean(5, "tangguo", "糖果", R.drawable.diary_style_tangguo, R.drawable.diary_style_tangguo_small,
                Color.parseColor("#faefec"), Color.parseColor("#38535c"));
        templateMap.put("tangguo", template);

        template = new TemplateBean(15, "meishi", "美式", R.drawable.diary_style_meishi, R.drawable.diary_style_meishi_small,
                Color.parseColor("#0b2926"), Color.parseColor("#2a5a4e"));
        templateMap.put("meishi", template);
    }

    /**
     * Lifecycle overrides here and below only wrap the super calls with tracing session calls.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.diary.release.DiaryTempInfoEditFragment");
    }

    /**
     * Draws one thumbnail and caption per template and outlines the item at selectPosition.
     */
    public static class TemplateAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {
        HashMap<Integer, Boolean> mBooleanHashMap = new HashMap<>();
        /**
         * Starts at 0, so the first item in the list (the default after sorting) is highlighted
         * until setSelectPosition is called.
         */
        int selectPosition = 0, oldselectPosition = 0;

        public TemplateAdapter(List<TemplateBean> data) {
            super(R.layout.item_template_view1, data);
            for (int i = 0; i < data.size(); i++) {
                mBooleanHashMap.put(i, false);
            }

        }

        /**
         * Thumbnails are drawable resources, loaded through a res scheme URI made from the
         * resource id and decoded at 300×300.
         */
        @Override
        protected void convert(BaseViewHolder helper, TemplateBean item) {
            JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) helper.getView(R.id.drawee_view);
            RelativeLayout parent2 = (RelativeLayout) helper.getView(R.id.rl);
            Uri imageUrl = Uri.parse("res:///" + item.getThumbnail());

            imageView.setImageUrl(imageUrl.toString(), 300, 300);
            helper.setText(R.id.text_view, item.getNameCn());

            // Identity comparison against the item at selectPosition decides the highlight; the
            // selected item gets the highlighted outline and the rest get the plain one.
            if (mData.get(selectPosition) == item) {
                parent2.setBackgroundResource(R.drawable.shape_rectangle_42bd56_5);
            } else {
                parent2.setBackgroundResource(R.drawable.shape_rectangle_efedee_5);
            }
        }

        /**
         * Remembers the previous position and rebinds only the old and new rows, so exactly those
         * two items redraw.
         */
        public void setSelectPosition(int selectPosition) {
            initStatus();
            this.oldselectPosition = this.selectPosition;
            this.selectPosition = selectPosition;
            mBooleanHashMap.put(this.selectPosition, false);
            notifyItemChanged(oldselectPosition);
            notifyItemChanged(this.selectPosition);
        }




        /**
         * Resets every flag in mBooleanHashMap to false; the map's keys are the positions 0 to
         * size minus 1 set in the constructor.
         */
        private void initStatus() {
            for (Integer key : mBooleanHashMap.keySet()) {
                mBooleanHashMap.put(key, false);
            }
        }
    }

}
