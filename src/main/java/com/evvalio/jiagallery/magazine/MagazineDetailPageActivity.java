/*
 * Shows one magazine's detail screen. The activity reads the magazine id from its launch intent,
 * registers itself as the presenter's view, and asks the presenter for details, which arrive in
 * setResult. setResult fills the title, subtitle and introduction, then builds one square image
 * view per info entry inside a ViewPager whose side padding lets neighbouring pages show at the
 * edges. Page selection drives setData, which shows the selected entry's source line and
 * description, while onPageScrolled slides the start and end icons beside the first and last
 * pages. Tapping the expand row switches the introduction between three lines and its measured
 * line count.
 */
package com.evvalio.jiagallery.magazine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.magazine.MagazineBean;
import com.selsavex.android.data.entity.magazine.MagazineInfoBean;
import com.selsavex.android.data.entity.magazine.MagazineResult;
import com.selsavex.android.domain.magazine.IMagazinePresenter;
import com.selsavex.android.domain.magazine.MagazinePresenter;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ShowLargeImageActivity;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.view_pager.JiaPageTransformer;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MagazineDetailPageActivity extends BaseActivity implements IMagazinePresenter.IMagazineView,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private IMagazinePresenter presenter;

    private MagazineBean magazine;

    /**
     * Screen width less a padding_14 margin on each side, computed in initViews; the pager, page
     * and edge-icon sizes all derive from it.
     */
    private int pagerWid;

    /**
     * 64% of pagerWid, used both as the pager height and as the side of each square page image.
     */
    private int pagerHeight;

    private ImageView leftIcon;
    private ImageView rightIcon;

    private TextView title;

    private TextView subTitle;

    private TextView sourceFrom;

    private TextView description;

    private TextView workInfo;

    private ImageView roteArrow;

    private ViewPager viewPager;

    /**
     * Line count of the introduction, read once before its first draw; rotateArrow applies this
     * many lines when expanding.
     */
    private int lines = 1;

    /**
     * True while the introduction is expanded and the arrow is turned to -180 degrees.
     */
    private boolean isExpand = false;

    private ImageButton shareBtn;

    private ProgressDialog progressDialog;

    private String id;

    private static final String EXTRA_ID = "extra_id";

    /**
     * Set only when the loaded magazine has at least one entry; while it is null, onPageScrolled
     * and setData do nothing.
     */
    private List<MagazineInfoBean> infoList;

    /**
     * Entry for the selected page; a tap on the source line does nothing until it is set.
     */
    private MagazineInfoBean currentItem;

    private final ShareCallBack shareCallBack = new ShareCallBack() {
        @Override
        public void shareFailed(MSG msg) {

        }

        @Override
        public void shareSuccess() {

        }
    };

    private int shareClickId;

    /**
     * The id travels under EXTRA_ID and is read back in onCreate.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, MagazineDetailPageActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the detail request, so the measured
        // span covers view setup and the request.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_magazine_detail_page);
        id = this.getIntent().getStringExtra(EXTRA_ID);
        initViews();
        // Views are created first because setResult writes into them once the presenter delivers
        // the details.
        presenter = new MagazinePresenter();
        presenter.setView(this);
        presenter.getMagazineDetails();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Wires the toolbar buttons, underlines the title, caps the introduction at three lines, and
     * sizes the pager and its two edge icons from the screen width.
     */
    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        shareBtn = ((ImageButton) findViewById(R.id.ibtn_right));
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(this);
        TypefaceDrawable shareDrawable = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(this, R.color.black_2d2d), "\ue7d3", this.getResources()
                .getDimension(R.dimen.padding_24)));
        shareBtn.setImageDrawable(shareDrawable);
        title = (TextView) findViewById(R.id.title);
        title.setPaintFlags(title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subTitle = (TextView) findViewById(R.id.sub_title);
        description = (TextView) findViewById(R.id.description);
        description.setMaxLines(3);
        sourceFrom = (TextView) findViewById(R.id.source_from);
        sourceFrom.setOnClickListener(this);
        workInfo = (TextView) findViewById(R.id.work_info);
        roteArrow = (ImageView) findViewById(R.id.rotate_arrow);
        TypefaceDrawable arrowDrawable = new TypefaceDrawable(new TypefaceIcon(ContextCompat.getColorStateList(this,
                R.color.light_grey), "\ue7d9", getResources().getDimension(R.dimen.padding_15)));
        roteArrow.setImageDrawable(arrowDrawable);
        roteArrow.setVisibility(View.GONE);
        ((View) roteArrow.getParent()).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // For a 1080 px wide screen with padding_14 at 42 px, pagerWid = 1080 - 84 = 996 and
        // pagerHeight = (int) 637.44 = 637.
        pagerWid = getResources().getDisplayMetrics().widthPixels - getResources()
                .getDimensionPixelSize(R.dimen.padding_14) * 2;
        pagerHeight = (int) (pagerWid * 0.64);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight);
        viewPager.setLayoutParams(params);
        // Each side gets half the gap between pagerWid and the square page side: (996 - 637) / 2 =
        // 179 px in the example above. setClipToPadding(false) lets neighbouring pages draw inside
        // that padding.
        int padding = (pagerWid - pagerHeight) / 2;
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageTransformer(false, new JiaPageTransformer());
        viewPager.addOnPageChangeListener(this);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        leftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_jingxuan));
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftIcon.getLayoutParams();
        // Each edge icon is 90% of the page height and fills the side padding less 5% of the page
        // height: 179 - 31.85 gives 147 px wide in the example.
        leftParams.height = (int) (pagerHeight * 0.90);
        leftParams.width = (int) (padding - pagerHeight * 0.05);
        leftParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftIcon.setLayoutParams(leftParams);
        // Stays hidden until setData selects the first page.
        leftIcon.setVisibility(View.GONE);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_end));
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightIcon.getLayoutParams();
        rightParams.height = (int) (pagerHeight * 0.90);
        rightParams.width = (int) (padding - pagerHeight * 0.05);
        rightParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightIcon.setLayoutParams(rightParams);
        // Stays hidden until setData selects the last page, or the only page.
        rightIcon.setVisibility(View.GONE);


    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * A null result or null magazine leaves the screen unchanged. An empty title keeps the
     * layout's text, an empty subtitle hides its view, and an empty introduction skips both the
     * text and the line measurement.
     */
    @Override
    public void setResult(MagazineResult result) {
        if (result != null && result.getMagazine() != null) {
            magazine = result.getMagazine();
            if (!TextUtils.isEmpty(magazine.getTitle())) {
                title.setText(magazine.getTitle());
            }
            if (!TextUtils.isEmpty(magazine.getSubTitle())) {
                subTitle.setText(Html.fromHtml(magazine.getSubTitle()));
            } else {
                subTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(magazine.getIntroduction())) {
                description.setText(getFormatHtmlString(magazine.getIntroduction()));
                // The line count exists only after layout, so it is read in a pre-draw callback.
                measureTextLines(description);
            }
            if (magazine.getInfoList() != null && !magazine.getInfoList().isEmpty()) {
                infoList = magazine.getInfoList();
                // An offscreen limit equal to the entry count keeps every page attached, so the
                // prebuilt views stay in place while swiping.
                viewPager.setOffscreenPageLimit(magazine.getInfoList().size());
                List<JiaSimpleDraweeView> views = new ArrayList<>();
                // One listener serves all pages. Each view carries its entry as its tag, and a tap
                // opens that entry's image full screen with both picture dimensions set to the
                // screen width.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (v.getTag() != null) {
                            MagazineInfoBean infoBean = (MagazineInfoBean) v.getTag();
                            Picture picture = new Picture();
                            picture.setHeight(getResources().getDisplayMetrics().widthPixels);
                            picture.setWidth(getResources().getDisplayMetrics().widthPixels);
                            picture.setUrl(infoBean.getImageUrl());
                            startActivity(ShowLargeImageActivity.getStartIntent(MagazineDetailPageActivity.this,
                                    picture));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };
                for (int i = 0; i < magazine.getInfoList().size(); i++) {
                    JiaSimpleDraweeView simpleDraweeView = new JiaSimpleDraweeView(this);
                    // Square page of pagerHeight per side, matching the padding computed in
                    // initViews.
                    simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(pagerHeight, pagerHeight));
                    simpleDraweeView.setAspectRatio(1f);
                    simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.default_empty_mid_bg);
                    simpleDraweeView.setTag(magazine.getInfoList().get(i));
                    simpleDraweeView.setImageUrl(magazine.getInfoList().get(i).getImageUrl());
                    simpleDraweeView.setOnClickListener(listener);
                    views.add(simpleDraweeView);
                }
                viewPager.setAdapter(new MagazineImagePagerAdapter(views));
                // The current item is already 0, so ViewPager reports no selection here. The
                // direct onPageSelected(0) call fills the first entry's data and shows the left
                // icon.
                viewPager.setCurrentItem(0);
                this.onPageSelected(0);
            }
        }
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Runs only with two or more entries. While dragging away from page 0, the left icon's content
     * scrolls by the drag offset. On the page before the last, the right icon starts at
     * -pagerHeight and moves toward 0 as the last page arrives. With exactly two entries, both
     * happen from page 0.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (infoList != null && infoList.size() > 1) {
            if (position == 0) {
                leftIcon.scrollTo(positionOffsetPixels, 0);
                if (infoList.size() - 2 == 0) {
                    rightIcon.scrollTo(positionOffsetPixels - pagerHeight, 0);
                }
            } else if (position == infoList.size() - 2) {
                rightIcon.scrollTo(positionOffsetPixels - pagerHeight, 0);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        setData(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Ignores positions past the list. Page 0 shows the left icon, the last page shows the right
     * icon, and a single entry shows both; nothing here hides them again. It then records the
     * entry, writes the designer name and title into the source line, and writes the description
     * into workInfo when it is non-empty.
     */
    private void setData(int position) {
        if (infoList != null && position < infoList.size()) {
            if (position == 0) {
                leftIcon.setVisibility(View.VISIBLE);
                if (infoList.size() - 1 == 0) {
                    rightIcon.setVisibility(View.VISIBLE);
                }
            } else if (position == infoList.size() - 1) {
                rightIcon.setVisibility(View.VISIBLE);
            }
            currentItem = infoList.get(position);
            sourceFrom.setText(Html.fromHtml(getString(R.string.magazine_source_from_format,
                    currentItem.getDesignerName().trim(), currentItem.getTitle().trim())));
            if (!TextUtils.isEmpty(currentItem.getDescription())) {
                workInfo.setText(getFormatHtmlString(currentItem.getDescription()));
            }
        }
    }

    /**
     * Routes taps from the back button, share button, expand row (R.id.container) and source line.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.ibtn_right:
                // Sharing needs loaded details; before setResult stores a magazine, the tap does
                // nothing.
                if (magazine != null) {
                    ShareModel model = getShareModel();
                    model.imagePath = magazine.getCoverImageUrl();
                    startActivity(ShareActivity.getStartIntent(this, model));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.container:
                rotateArrow();
                break;
            case R.id.source_from:
                if (currentItem != null) {
                    startActivity(SnapableActivity.getStarIntent(this, currentItem.getEntityId(), 0));
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Serves a fixed list of prebuilt views. Each page object is the view itself, so
     * isViewFromObject compares by identity.
     */
    static class MagazineImagePagerAdapter extends PagerAdapter {

        private List<JiaSimpleDraweeView> viewList;

        public MagazineImagePagerAdapter(List<JiaSimpleDraweeView> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached here so that instantiateItem can add the same instance again;
            // adding a view that still has a parent throws.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);

        }
    }

    /**
     * Converts HTML to plain text, replaces double newlines with single ones in one pass, drops
     * one trailing newline, then trims. Text rendered as "A\n\nB\n\n" becomes "A\nB\n", then
     * "A\nB". Three newlines in a row leave two, because the replacement does not rescan.
     */
    private String getFormatHtmlString(String html) {
        String content = Html.fromHtml(html.trim()).toString();
        if (content.contains("\n\n")) {
            content = content.replaceAll("\n\n", "\n");
        }
        if (content.length() > 0 && content.charAt(content.length() - 1) == '\n') {
            content = content.substring(0, content.length() - 1);
        }
        return content.trim();
    }

    /**
     * Expects magazine to be non-null, which onClick checks. The share URL joins a fixed base with
     * the magazine id. The description stays unset for an empty subtitle, and the caller fills
     * imagePath.
     */
    private ShareModel getShareModel() {
        ShareModel model = new ShareModel();
        model.title = magazine.getTitle();
        model.shareUrl = String.format("%s/magazine/%s", "http://gallery.example",
                magazine.getId());
        if (!TextUtils.isEmpty(magazine.getSubTitle())) {
            model.description = magazine.getSubTitle();
        }
        model.applogoId = R.drawable.ic_share_logo;
        return model;
    }


    /**
     * Turns the arrow and flips isExpand together. Expanding sets exactly the measured line count;
     * collapsing returns to three lines.
     */
    private void rotateArrow() {
        if (roteArrow != null) {
            roteArrow.animate().rotation(isExpand ? 0 : -180).setDuration(500).start();
        }
        isExpand = !isExpand;
        if (description != null) {
            description.setLines(isExpand ? lines : 3);
        }
    }

    /**
     * The listener removes itself on its first pre-draw, so each call reads the count once. The
     * arrow appears only for more than three lines, and returning true lets that frame draw.
     */
    private void measureTextLines(final TextView textView) {
        if (textView != null) {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            if (vto != null) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        lines = textView.getLineCount();
                        roteArrow.setVisibility(lines > 3 ? View.VISIBLE : View.GONE);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
