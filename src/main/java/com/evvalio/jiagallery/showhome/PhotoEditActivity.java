/*
 * Lets the user apply a filter to, and tag, each picture passed in through the start intent, then
 * hands the edited list on. Every picture gets a prebuilt GPUImageView page in a view pager. The
 * filter list applies a filter to the current page's view and records its type on the picture. The
 * label popup, whose categories LabelPresenter loads lazily, writes the chosen labels onto the
 * current picture. Saving renders filtered pictures asynchronously and counts unfiltered ones at
 * once; when all are settled, the launch module id decides where the list goes.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.label.LabelCategory;
import com.selsavex.android.data.entity.label.LabelListResult;
import com.selsavex.android.domain.label.ILabelPresenter;
import com.selsavex.android.domain.label.LabelPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.diary.settings.DiaryInfoManager;
import com.evvalio.jiagallery.showhome.adapter.PhotoAdapter;
import com.evvalio.jiagallery.showhome.adapter.PhotoFilterAdapter;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MyViewPager;
import com.evvalio.jiagallery.widget.popupwindow.PictureLabelPopWindow;
import com.evvalio.jiagallery.widget.popupwindow.Tips;
import com.evvalio.jiagallery.widget.recycler.DividerItemDecoration;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;
import com.evvalio.jlib.gpuimage.GPUImage;
import com.evvalio.jlib.gpuimage.GPUImageView;
import com.evvalio.jlib.gpuimage.util.GPUImageFilterTools;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for clicks, page changes, finished saves, label choices and
 * label-loading results, so all per-page state lives in the fields below and is keyed by
 * currentPosition.
 */
@NBSInstrumented
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, GPUImageView.OnPictureSavedListener, PictureLabelPopWindow.OnLabelSelectedListener, ILabelPresenter.ILabelView {

  private static final String EXTRA_PICTURES = "extra_pictures";
  private static final String EXTRA_POSITION = "extra_index";
  private static final String EXTRA_MODULE_ID = "extra_module_id";
  /**
   * Key under which the edited picture list is returned to the caller in the
   * CHECK_IN_DIARY_SECTION flow.
   */
  public static final String EXTRA_PHOTOS = "extra_photos";
  public NBSTraceUnit _nbs_trace;
  private MyViewPager viewPager;
  private List<Picture> pictures;
  private List<GPUImageView> imageViews;
  private TextView titleTv;
  private TextView labelsTv;
  private PhotoFilterAdapter adapter;
  /**
   * Index of the page being edited; filter choices, label choices and the popup's preselection all
   * apply to this index.
   */
  private int currentPosition = 0;
  private PictureLabelPopWindow popWindow;
  private ILabelPresenter presenter;
  private List<LabelCategory> labelList;
  private View mTag;
  private int moduleId;
  /**
   * Number of pictures whose save has finished or been skipped; setPictures builds the result and
   * finishes once it equals pictures.size().
   */
  private int count = 0;
  /**
   * Read from a plain campaignId extra that none of the factories below set, and only forwarded to
   * ShowHomeReleaseActivity.
   */
  private String campaignId;
  /**
   * Labels chosen in the popup, keyed by page index, and passed back to the popup so they are
   * preselected when it reopens on that page.
   */
  private HashMap<Integer, List<Label>> labelSelectedMap = new HashMap<>();
  private View shadow;
  private View editBtn;
  /**
   * Module ids for moduleId; only CHECK_IN_DIARY_SECTION and SHOW_HOME change what happens after
   * saving.
   */
  public static final int DESIGN_CASE = 1;
  public static final int INSPIRATION = 3;
  public static final int DIARY = 6;
  public static final int CHECK_IN_DIARY = 11;
  public static final int CHECK_IN_DIARY_SECTION = 12;
  public static final int SHOW_HOME = 13;


  /**
   * Marker for int module id parameters; it has no members and does not itself restrict the values
   * passed.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface Module {
  }

  /**
   * Wraps a single picture in a list; no position extra is set, so the screen opens on page 0.
   */
  public static final Intent getStartIntent(Context context, Picture picture, @Module int moduleId) {
    ArrayList<Picture> pictures = new ArrayList<>();
    pictures.add(picture);
    return getStartIntent(context, pictures, moduleId);
  }

  /**
   * The new Picture holds only the url, so it starts with no labels and no filter type.
   */
  public static final Intent getStartIntent(Context context, String url, @Module int moduleId) {
    Picture picture = new Picture();
    picture.setUrl(url);
    ArrayList<Picture> pictures = new ArrayList<>();
    pictures.add(picture);
    return getStartIntent(context, pictures, moduleId);
  }

  public static final Intent getStartIntent(Context context, ArrayList<Picture> pictures, @Module int moduleId) {
    Intent intent = new Intent(context, PhotoEditActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_PICTURES, pictures);
    intent.putExtra(EXTRA_MODULE_ID, moduleId);
    return intent;
  }

  /**
   * Only this overload sets the start page; a position of 0 or a missing extra both open the first
   * page.
   */
  public static final Intent getStartIntent(Context context, ArrayList<Picture> pictures, int position, @Module int moduleId) {
    Intent intent = getStartIntent(context, pictures, moduleId);
    intent.putExtra(EXTRA_POSITION, position);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    presenter = new LabelPresenter(this);
    setContentView(R.layout.activity_photo_edit);
    // A missing module extra is treated as CHECK_IN_DIARY_SECTION.
    moduleId = getIntent().getIntExtra(EXTRA_MODULE_ID, CHECK_IN_DIARY_SECTION);
    pictures = getIntent().getParcelableArrayListExtra(EXTRA_PICTURES);
    campaignId = getIntent().getStringExtra("campaignId");
    currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
    mTag = findViewById(R.id.tag);
    shadow = findViewById(R.id.shadow);
    initViews();
    // The first-release tip appears only in the diary-section flow while DiaryInfoManager reports
    // no release yet; posting it 300 ms later on editBtn gives the button time to be laid out
    // before the tip anchors to it.
    if (moduleId == CHECK_IN_DIARY_SECTION && !DiaryInfoManager.getInstance().hasRelease(this)) {
      editBtn.postDelayed(new Runnable() {
        @Override
        public void run() {
          Tips.showTips(getContext(), getString(R.string.first_release_diary_prompt), editBtn);
        }
      }, 300);
    }
    NBSAppInstrumentation.activityCreateEndIns();
  }

  private void initViews() {
    findViewById(R.id.ibtn_left).setOnClickListener(this);
    findViewById(R.id.ibtn_right).setOnClickListener(this);
    editBtn = findViewById(R.id.edit_btn);
    editBtn.setOnClickListener(this);
    titleTv = (TextView) findViewById(R.id.tv_title);
    labelsTv = (TextView) findViewById(R.id.label_text);
    viewPager = (MyViewPager) findViewById(R.id.view_pager);
    // Asks the pager to keep every other page alive beside the current one, for example 4 for 5
    // pictures.
    viewPager.setOffscreenPageLimit(pictures.size() - 1);
    imageViews = new ArrayList<>();
    // Builds exactly one view per picture, in order, so imageViews.get(i) always belongs to
    // pictures.get(i).
    for (int i = 0; i < pictures.size(); i++) {
      Picture picture = pictures.get(i);
      {
        String url = picture.getUrl();
        GPUImageView imageView = new GPUImageView(this);
        // Keeps each GL surface beneath the window so the label popup and other views can draw
        // over it.
        imageView.getmGLSurfaceView().setZOrderOnTop(false);
        imageView.setBackgroundColor(0.957f, 0.957f, 0.957f);
        imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        imageViews.add(imageView);
        // Tapping the photo itself opens the label popup, just like the edit button.
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            showLabelsFragment();
            NBSActionInstrumentation.onClickEventExit();
          }
        });
        if (TextUtils.isEmpty(url)) {
          // Nothing to load; the page still gets a view so view and picture indices stay aligned.
        } else if (url.startsWith("http") || url.startsWith("content")) {
          imageView.setImage(Uri.parse(url));
        } else {
          url = url.replace("file://", "");
          try {
            Bitmap bitmap = ImageUtil.compressBySize(url, 750, 750);
            if (bitmap != null) {
              imageView.setImage(bitmap);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    PhotoAdapter photoAdapter = new PhotoAdapter(imageViews);
    viewPager.setAdapter(photoAdapter);
    viewPager.addOnPageChangeListener(this);
    // The title starts as 1 of N; setCurrentPage rewrites it later only when there is more than
    // one picture.
    if (pictures.size() >= 1) {
      titleTv.setText(getString(R.string.edit_photo_format, 1, pictures.size()));
    }
    TextView photoTitle = (TextView) findViewById(R.id.text1);
    photoTitle.setCompoundDrawablesWithIntrinsicBounds(Util.createTypefaceDrawable(this,
            R.color.color_text_black, "\ue83a", R.dimen.text_size_15), null, null, null);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    final DividerItemDecoration divider = new DividerItemDecoration(this);
    divider.setDividerDrawable(R.drawable.photo_filter_list_divider);
    divider.setOrientation(DividerItemDecoration.HORIZONTAL);
    recyclerView.addItemDecoration(divider);
    recyclerView.setHasFixedSize(true);
    // A tap on the filter list applies that filter to the picture on the current page.
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        switchPhotoFilter(position);
      }
    }));
    adapter = new PhotoFilterAdapter(this);
    recyclerView.setAdapter(adapter);
    // Setting the pager to item 0 while it already shows item 0 reports no page selection, so the
    // first page is set up directly; any other index reaches setCurrentPage through
    // onPageSelected.
    if (currentPosition == 0) {
      setCurrentPage(currentPosition);
    } else {
      viewPager.setCurrentItem(currentPosition);
    }
  }

  /**
   * Refreshes the title, label line and selected filter for a page. For example, position 2 of 5
   * pictures formats the title with 3 and 5, and stored labels a,b are shown as #a# #b#.
   */
  private void setCurrentPage(int position) {
    currentPosition = position;
    if (pictures.size() > 1) {
      titleTv.setText(getString(R.string.edit_photo_format, position + 1, pictures.size()));
    }
    if (!TextUtils.isEmpty(pictures.get(position).getLabels())) {
      String[] labels = pictures.get(position).getLabels().split(",");
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < labels.length; i++) {
        builder.append(String.format("#%s#", labels[i]));
        if (i < labels.length - 1) {
          builder.append(" ");
        }
      }
      labelsTv.setText(builder.toString());
    } else {
      labelsTv.setText("");
    }
    // the filter index chosen for a page is kept in its view's tag
    adapter.setSelected((position >= imageViews.size() || imageViews.get(position).getTag() == null) ? 0 : (int) imageViews.get(position).getTag());
  }

  /**
   * position is an index into the filter list, not a page index. It is stored as the view's tag,
   * and the picture's filter type name set here is what saveImages checks to decide whether to
   * render that picture.
   */
  private void switchPhotoFilter(final int position) {
    GPUImageView gpuImageView = imageViews.get(currentPosition);
    gpuImageView.setTag(position);
    gpuImageView.setFilter(GPUImageFilterTools.createFilterForType(this, adapter.getItem(position).getType()));
    adapter.setSelected(position);
    pictures.get(currentPosition).setFilterType(adapter.getTypeName(position));
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.ibtn_left:
        setBack();
        break;

      case R.id.ibtn_right:
        saveImages();
        break;

      case R.id.edit_btn:
        showLabelsFragment();
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Back first closes an open label popup; the screen finishes with a fade only when no popup is
   * showing.
   */
  private void setBack() {
    if (popWindow != null && popWindow.isShowing()) {
      popWindow.dismiss();
    } else {
      finish();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  /**
   * Settles each picture once. A picture with a filter type is rendered to a file named from the
   * current time and its index, such as <millis>_2.jpg, and reports back through onPictureSaved. A
   * picture without one goes to setPictures at once with an empty url, so its original url is
   * kept.
   */
  private void saveImages() {
    for (int i = 0; i < pictures.size(); i++) {
      if (!TextUtils.isEmpty(pictures.get(i).getFilterType())) {
        showProgress();
        imageViews.get(i).saveToPictures("EditImage", String.format("%1$d_%2$d.jpg", System.currentTimeMillis(), i), this, i);
      } else {
        setPictures("", i);
      }
    }
  }

  /**
   * Label categories are fetched on the first tap, and setLabelList then shows the popup; later
   * taps reuse the cached list.
   */
  private void showLabelsFragment() {
    if (labelList == null) {
      presenter.getLabelList();
    } else {
      popWindow = PopWindowUtil.showPictureLabelWindow(PhotoEditActivity.this, mTag, labelList,
              labelSelectedMap.get(currentPosition), shadow);
      popWindow.getContentView().bringToFront();
    }
  }

  @Override
  public void onPageSelected(int position) {
    NBSActionInstrumentation.onPageSelectedEnter(position, this);
    setCurrentPage(position);
    NBSActionInstrumentation.onPageSelectedExit();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPictureSaved(Uri uri, Object index) {
    // index is the Integer that saveImages passed to saveToPictures, so it names the picture whose
    // rendered file is at uri.
    setPictures(uri.toString(), (int) index);
  }

  /**
   * Called once per picture; a non-empty url replaces that picture's url with the saved file. For
   * example, with 3 pictures of which one is filtered, the two unfiltered calls bring count to 2,
   * and the save callback brings it to 3 and completes the screen.
   */
  private void setPictures(final String url, final int index) {
    count++;
    if (!TextUtils.isEmpty(url)) {
      pictures.get(index).setUrl(url);
    }
    if (count == pictures.size()) {
      Intent intent = null;
      // The diary-section flow returns the updated list under EXTRA_PHOTOS, and the show-home flow
      // passes it to ShowHomeReleaseActivity with the campaign id; any other module finishes
      // without setting a result.
      switch (moduleId) {
        case CHECK_IN_DIARY_SECTION:
          intent = new Intent();
          intent.putParcelableArrayListExtra(EXTRA_PHOTOS, (ArrayList<? extends Parcelable>) pictures);
          setResult(RESULT_OK, intent);
          break;
        case SHOW_HOME:
          setResult(RESULT_OK);
          intent = ShowHomeReleaseActivity.getStartIntent(PhotoEditActivity.this, pictures);
          intent.putExtra("campaignId", campaignId);
          startActivity(intent);
          break;
      }
      finish();
    }
  }

  /**
   * Stores the chosen labels for the current page and writes their names onto the picture,
   * comma-joined as a,b, so setCurrentPage can split them again; they are displayed as #a# #b#. An
   * empty list clears both.
   */
  @Override
  public void onQuery(List<Label> labels) {
    StringBuilder contentTxt = new StringBuilder();
    StringBuilder labelIds = new StringBuilder();
    labelSelectedMap.put(currentPosition, labels);
    for (int i = 0; i < labels.size(); i++) {
      Label label = labels.get(i);
      contentTxt.append(String.format("#%s#", label.getName()));
      labelIds.append(label.getName());
      if (i < labels.size() - 1) {
        contentTxt.append(" ");
        labelIds.append(",");
      }
    }
    pictures.get(currentPosition).setLabels(labelIds.toString());
    labelsTv.setText(contentTxt.toString());
  }

  @Override
  public int getModuleId() {
    return moduleId;
  }

  @Override
  public void showFailedToast() {

  }

  @Override
  public void setLabelList(LabelListResult result) {
    // A null or empty category list shows no popup and leaves labelList null, so the next tap
    // fetches the list again.
    if (result.getCategoryList() != null && !result.getCategoryList().isEmpty()) {
      labelList = result.getCategoryList();
      popWindow = PopWindowUtil.showPictureLabelWindow(PhotoEditActivity.this, mTag, labelList,
              labelSelectedMap.get(currentPosition), shadow);
      popWindow.getContentView().bringToFront();
    }
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    // Each page's GL view is paused and resumed along with the activity, not only the visible one.
    for (GPUImageView imageView : imageViews) {
      imageView.onResume();
    }
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  protected void onPause() {
    super.onPause();
    for (GPUImageView imageView : imageViews) {
      imageView.onPause();
    }
  }

  @Override
  public void onBackPressed() {
    setBack();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears any progress indicator that saveImages left showing when the screen finishes.
    hideProgress();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, PhotoEditActivity.this.getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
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

  @NonNull
  @Override
  public String getPageId() {
    return "page_show_home_image_edit";
  }
}
