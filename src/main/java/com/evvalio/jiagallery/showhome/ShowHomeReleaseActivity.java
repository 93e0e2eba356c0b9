/*
 * Runs the screen for writing a home-showcase post: pictures, optional text and an optional
 * campaign, either as a new post or as an edit of an existing one. onCreate fills imageList (every
 * picture shown) and localImages (the subset picked on the device) from the intent, then builds
 * the views and asks the presenter for campaigns. On submit, local pictures are compressed by
 * UploadTask and uploaded; onUploadImageSuccess swaps their URLs for server URLs, and then
 * presenter.release() sends getSubmitJson. A success result opens the share screen and sets
 * hasPublished, and onResume uses that flag to leave this screen. pickCount is kept equal to
 * localImages.size() by every path that adds or removes a local picture, because the upload uses
 * it as an array length and as the expected file count.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.selsavex.android.data.entity.showhome.CampaignListResult;
import com.selsavex.android.data.entity.showhome.SHReleaseResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.domain.showhome.IReleasePresenter;
import com.selsavex.android.domain.showhome.ReleasePresenter;
import com.selsavex.android.helper.LinearItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.showhome.adapter.AddImageAdapter;
import com.evvalio.jiagallery.showhome.adapter.SHCampaignListAdapter;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.PostEvent;
import com.evvalio.jiagallery.showhome.events.SpecialPostEvent;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.popupwindow.BasePopupWindow;
import com.evvalio.jiagallery.widget.recycler.RecyclerItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@NBSInstrumented
@RuntimePermissions
public class ShowHomeReleaseActivity extends BaseActivity implements View.OnFocusChangeListener, IReleasePresenter.IReleaseView, View.OnClickListener, SHCampaignListAdapter.CampaingnChangeListener {

    /**
     * Intent extra keys shared by the getStartIntent factories and onCreate; a campaign id is read
     * separately under the literal key "campaignId", which none of the three factories sets.
     */
    private static final String EXTRA_PHOTOS = "extra_photos";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_ENTITY = "extra_entity";
    /**
     * Request code passed to the missing-permission dialog and checked again in onActivityResult
     * to retry the picker.
     */
    private static final int STORAGE_PERMISSION_REQCODE = 3;

    public NBSTraceUnit _nbs_trace;
    private EditText editText;
    private TextView submitBtn;
    private AddImageAdapter imageAdapter;
    private RecyclerView imageListView, campaignListView, campaignAllList;
    /**
     * imageList holds every picture shown, both server URLs and local ones; localImages holds only
     * the pictures still waiting for upload, and the same Picture objects sit in both lists.
     */
    private List<Picture> imageList, localImages;
    private IReleasePresenter presenter;
    private int pickCount;
    private String id;
    /**
     * Set once a release succeeds; onResume reads it after the share screen returns.
     */
    private boolean hasPublished = false;
    private String campaignId;

    /**
     * Entry for a new post from freshly picked photos; the list is cast to ArrayList, so callers
     * must pass an ArrayList.
     */
    public static Intent getStartIntent(Context context, List<Picture> list) {
        Intent intent = new Intent(context, ShowHomeReleaseActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, (ArrayList<? extends Parcelable>) list);
        return intent;
    }

    /**
     * Entry with only an id: the campaign list is then not loaded (see initPresenter).
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, ShowHomeReleaseActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    /**
     * Entry for editing an existing post: its id, text, pictures and campaign fill the form.
     */
    public static Intent getStartIntent(Context context, ShowHomeEntity entity) {
        Intent intent = new Intent(context, ShowHomeReleaseActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_show_home);
        imageList = new ArrayList<>();
        localImages = new ArrayList<>();
        // An entity extra takes precedence, and its pictures go only into imageList: they are
        // treated as already uploaded, so localImages stays empty and pickCount stays 0.
        ShowHomeEntity entity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        campaignId = getIntent().getStringExtra("campaignId");
        if (entity != null) {
            id = entity.getId();
            List<Picture> list = entity.getImageList();
            if (list != null) {
                imageList.addAll(list);
            }
            oldCampaign = entity.getCampaign();
        } else {
            List<Picture> imgs = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
            if (imgs != null) {
                // Picked photos go into both lists, so pickCount starts equal to
                // localImages.size(); e.g. 3 picked photos give pickCount 3 and 3 entries in each
                // list.
                localImages = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
                pickCount = localImages.size();
                imageList.addAll(localImages);
            }
            id = getIntent().getStringExtra(EXTRA_ID);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Views must exist before initPresenter, which hides campLabel and campaignListView when
        // an id is present.
        initViews(entity);
        initPresenter();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reached when returning from the share screen after a successful release: a post made for
        // a preselected campaign that was found in the list posts a SpecialPostEvent, any other
        // post opens the index screen, and both paths close this screen.
        if (hasPublished) {
            if (campaignId != null&&finalEntity!=null) {
                EventBus.getDefault().post(new SpecialPostEvent());
            } else {
                startActivity(new Intent(this, ShowHomeIndexActivity.class));
            }
            this.finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private TextView campaignTv, labelsTv;

    /**
     * Campaign that getSubmitJson and setReleaseState send with priority over a drawer choice; set
     * from the edited entity or from a campaign matched by campaignId.
     */
    private CampaignEntity oldCampaign;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<Picture> imgs = intent.getParcelableArrayListExtra(EXTRA_PHOTOS);
        if (imgs != null) {
            List<Picture> localPictures = intent.getParcelableArrayListExtra(EXTRA_PHOTOS);
            pickCount += localPictures.size();
            localImages.addAll(localPictures);
            imageList.addAll(localPictures);
            imageAdapter.notifyDataSetChanged();
            int size = imageList.size();
            // With 9 or more pictures the list is not scrolled; below that it scrolls to index
            // size, one past the last picture.
            if (size < 9) {
                imageListView.scrollToPosition(size);
            }
            // Refresh the submit state and the label line, since both depend on imageList.
            checkSubmitBtn(getShowHomeInputContent());
            initLabelView();
        }
    }

    private void initViews(ShowHomeEntity entity) {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        campaignTv = (TextView) findViewById(R.id.tv_camplabel);
        labelsTv = (TextView) findViewById(R.id.label_text);
        // Title text meaning "publish content".
        titleView.setText("发布内容");

        editText = (EditText) findViewById(R.id.edit_text_view);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, but the enabled state depends only on whether
                // pictures exist.
                checkSubmitBtn(s.toString());
            }
        });

        imageListView = (RecyclerView) findViewById(R.id.recycler_view);
        imageListView.setHasFixedSize(true);
        imageListView.setItemAnimator(null);
        imageListView.setDrawingCacheEnabled(false);
        imageAdapter = new AddImageAdapter(this);
        imageListView.setAdapter(imageAdapter);
        // The adapter is given imageList itself, and later code changes imageList and then only
        // notifies the adapter.
        imageAdapter.setList(imageList);
        int size = imageList.size();
        if (size < 9) {
            imageListView.scrollToPosition(size);
        }

        imageListView.addOnItemTouchListener(new RecyclerItemClickListener(ShowHomeReleaseActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 1000: "add image" item, 1001: picked image item
                if (imageAdapter.getItemViewType(position) == 1000) {
                    // Opens the picker behind a storage-permission check, allowing only the free
                    // slots up to 9; e.g. with 4 pictures the picker gets 5.
                    ShowHomeReleaseActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(ShowHomeReleaseActivity.this, 9 - imageList.size());
                } else if (imageAdapter.getItemViewType(position) == 1001) {
                    // Stored for the popup's delete button, which reads it when clicked, so it
                    // always acts on the most recently tapped picture.
                    clickPosition = position;
                    showPopupWindow();
                }
            }
        }));
        campaignListView = (RecyclerView) findViewById(R.id.recycler_view1);
        campaignListView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.gray_cd_cd, R.dimen.px_1, 1));
        campaignAllList = (RecyclerView) findViewById(R.id.recycler_view2);
        campaignAllList.addItemDecoration(new LinearItemDecoration(getResources(), R.color.gray_cd_cd, R.dimen.px_1, 1));
        campaignListView.setHasFixedSize(true);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        // When editing, the old text is restored and the cursor is placed at its end.
        if (entity != null) {
            String content = entity.getContent();
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
                editText.setSelection(content.length());
            }
        }
        campLabel = findViewById(R.id.camplabel);
        findViewById(R.id.see_more).setOnClickListener(this);
        campaignConfirm = (TextView) findViewById(R.id.campaign_confirm);
        campaignConfirm.setOnClickListener(this);
        initLabelView();
    }

    /**
     * Joins the comma-separated labels of all pictures into one line of hashtags, skipping empty
     * pieces; labels "a,,b" and "c" give "#a #b #c". A picture with null labels adds nothing.
     */
    private void initLabelView() {
        labelsTv.setText("");
        if (imageList != null && !imageList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Picture picture : imageList) {
                String labels = picture.getLabels();
                String[] array = labels == null ? new String[0] : labels.split(",");
                for (int i = 0; i < array.length; i++) {
                    String label = array[i];
                    if (!TextUtils.isEmpty(label)) {
                        if (sb.length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(String.format("#%s", label));
                    }
                }
                labelsTv.setText(sb.toString());
            }
        }

    }

    /**
     * Run by the generated permissions dispatcher only once read-storage access is granted; i is
     * the number of photos still allowed.
     */
    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE})
    public void toShowHome(int i) {
        startActivity(PickPhotoActivity.getStartIntent(this, i));
    }

    private void initPresenter() {
        presenter = new ReleasePresenter(this);
        // Campaigns are fetched only for a new post; with an id (edit or id entry) the campaign
        // area is hidden and no campaign list request is made.
        if (id == null || TextUtils.isEmpty(id)) {
            presenter.getCampaignList();
        } else {
            campLabel.setVisibility(View.GONE);
            campaignListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hint is shown only while the text field does not have focus.
        editText.setHint(hasFocus ? "" : getString(R.string.show_home_hint));
    }

    @Override
    public
    @NonNull
    String getPageId() {
        return "page_show_home_post";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes temporary edited images when the screen is destroyed; it is queued on editText,
        // so it runs later on the main thread.
        deleteLocalImagesFile();
        if (editText != null) {
            editText.setOnFocusChangeListener(null);
        }
        if (submitBtn != null) {
            submitBtn.setOnClickListener(null);
        }
        System.gc();
    }

    /**
     * Campaign from the fetched list whose id equals campaignId; once found, the screen locks to
     * that single campaign.
     */
    CampaignEntity finalEntity;

    /**
     * Presenter callback with the campaign list. With a matching campaignId it shows only that
     * campaign, hides "see more" and sets oldCampaign so the submit uses it. Otherwise it shows
     * the first two campaigns inline and all of them in the drawer.
     */
    @Override
    public void setCampaignList(CampaignListResult entity) {
        List<CampaignEntity> list = entity.getList();
        if (campaignId != null && list != null) {
            for (CampaignEntity tempEntity : list) {
                // The first match is marked selected and the search stops, so duplicate ids after
                // it are ignored.
                if (tempEntity != null && tempEntity.getId().equals(campaignId)) {
                    tempEntity.setSelected(true);
                    finalEntity = tempEntity;
                    break;
                }
            }
        }
        if (finalEntity != null) {
            if (campaignAdapter == null) {
                campaignAdapter = new SHCampaignListAdapter(this);
            }
            List<CampaignEntity> temp = new ArrayList<>();
            temp.add(finalEntity);
            campaignAdapter.setList(temp);
            campaignListView.setAdapter(campaignAdapter);
            findViewById(R.id.see_more).setVisibility(View.GONE);
            // Calls this activity's own listener, which only records the selection at position 0
            // of the single-item list.
            onCampainChange(0, finalEntity);
            campaignTv.setVisibility(View.VISIBLE);
            campaignTv.setText(finalEntity.getTitle());
            // The drawer list is made invisible, but it still takes up its space.
            findViewById(R.id.campaignList).setVisibility(View.INVISIBLE);
            oldCampaign = finalEntity;
            return;
        }
        if (list != null && !list.isEmpty()) {
            // Adapters are created only on the first call; later calls reuse them, and
            // campaignAllAdapter receives the list only when it is first created.
            if (campaignAdapter == null) {
                campaignAdapter = new SHCampaignListAdapter(this);
                // The inline list reacts at once: it mirrors the selection into the title label
                // and into the same position of both adapters, so the short list and the drawer
                // list agree.
                campaignAdapter.setChangeListener(new SHCampaignListAdapter.CampaingnChangeListener() {
                    @Override
                    public void onCampainChange(int position, CampaignEntity entity) {
                        entitySelected = entity;
                        campaignPos = position;
                        // A campaign equal to the preselected id always shows its title and
                        // returns early, without updating either adapter.
                        if (campaignId != null && entity.getId().equals(campaignId)) {
                            campaignTv.setText("#" + entity.getTitle() + "#");
                            campaignTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (entity != null && entity.isSelected()) {
                            campaignTv.setText("#" + entity.getTitle() + "#");
                            campaignTv.setVisibility(View.VISIBLE);
                        } else {
                            campaignTv.setText("");
                            campaignTv.setVisibility(View.GONE);
                        }
                        if (campaignAdapter != null && campaignAdapter.getViewHolder() != null) {
                            campaignAdapter.updateByPosition(position, entity.isSelected());
                        }
                        if(campaignAllAdapter!=null&&campaignAllAdapter.getViewHolder()!=null){
                            campaignAllAdapter.updateByPosition(position, entity.isSelected());
                        }
                    }
                });
                campaignListView.setAdapter(campaignAdapter);
            }
            if (campaignAllAdapter == null) {
                campaignAllAdapter = new SHCampaignListAdapter(this);
                // Drawer taps use the activity's onCampainChange, which only records the choice;
                // the label and adapters change later, when campaign_confirm is pressed.
                campaignAllAdapter.setChangeListener(this);
                campaignAllList.setAdapter(campaignAllAdapter);
                campaignAllAdapter.setList(list);
            }
            // The inline list shows at most two campaigns; with 5 campaigns it shows the first 2
            // and the drawer shows all 5. Because these are the first entries, positions match
            // across both adapters.
            if (list.size() > 2) {
                campaignAdapter.setList(list.subList(0, 2));
            } else {
                campaignAdapter.setList(list);
            }
            campLabel.setVisibility(View.VISIBLE);
        } else {
            campLabel.setVisibility(View.GONE);
            campaignListView.setVisibility(View.GONE);
        }
    }

    private int clickPosition;
    private BasePopupWindow popWindow;

    @Override
    public void showPopupWindow() {
        if (popWindow == null) {
            popWindow = new BasePopupWindow(this);
            popWindow.setAnimationStyle(R.style.AnimBottom_popu);
            View convertView = LayoutInflater.from(this).inflate(R.layout.layout_show_home_edit_popupwindow, null);
            convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    popWindow.dismiss();
                    if (imageList.get(clickPosition).getUrl().startsWith("content://")) {
                        localImages.remove(imageList.get(clickPosition));
                        removeFile(new File(FileUtils.getAbsolutePathFromUri(ShowHomeReleaseActivity.this, Uri.parse(imageList.get(clickPosition).getUrl()))));
                        pickCount--;
                    }
                    imageList.remove(clickPosition);
                    imageAdapter.notifyItemRemoved(clickPosition);
                    // Deleting the last picture disables submit.
                    checkSubmitBtn(getShowHomeInputContent());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            convertView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    popWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            popWindow.setContentView(convertView);
        }
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void checkSubmitBtn(String text) {
        //只要图片不为空，就可发布
        submitBtn.setEnabled(!imageList.isEmpty());
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Builds the release request body: id only when editing, the user id, the text, a campaign id
     * taken first from oldCampaign and otherwise from the drawer selection, and imageList. By the
     * time release runs, the upload has replaced local URLs in imageList with server URLs.
     */
    @Override
    public String getSubmitJson() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("user_id", app.getUserId_2());
        params.put("content", getShowHomeInputContent());
        if (oldCampaign != null) {
            params.put("campaign_id", oldCampaign.getId());
        } else {
            if (campaignAllAdapter != null && campaignAllAdapter.getSelectedItem() != null) {
                params.put("campaign_id", campaignAllAdapter.getSelectedItem().getId());
            }
        }
        params.put("image_list", imageList);

        return Util.objectToJson(params);
    }

    @Override
    public void setReleaseState(SHReleaseResult entity) {
        // Only a "success" status acts; any other status leaves the screen as it is.
        if (entity.status.equals("success")) {
            EventBus.getDefault().post(new PostEvent(EventType.ADD, null));
            id = entity.getId();
            ShowHomeEntity shEntity = new ShowHomeEntity();
            shEntity.setId(id);
            shEntity.setContent(getShowHomeInputContent());
            shEntity.setShowHomeCount(entity.getShowHomeCount());
            shEntity.setFansCount(entity.getFansCount());
            // Copies the URL, labels and size of each picture into new Picture objects for the
            // share screen entity.
            List<Picture> list = new ArrayList<>();
            for (Picture picture : imageList) {
                Picture p = new Picture();
                p.setUrl(picture.getUrl());
                p.setLabels(picture.getLabels());
                p.setHeight(picture.getHeight());
                p.setWidth(picture.getWidth());
                list.add(p);
            }
            shEntity.setImageList(list);
            shEntity.setUserName(app.getUserInfo().nickname);
            shEntity.setUserPhoto(app.getUserInfo().photo_url);
            shEntity.setShareUrl(String.format("%1$s/sj/detail-%2$s/", "http://showhome.example", id));
            // Uses the same campaign rule as getSubmitJson, so the share screen shows the campaign
            // that was sent.
            if(oldCampaign!=null){
                shEntity.setCampaign(oldCampaign);
            }else{
                if(campaignAllAdapter!=null&&campaignAllAdapter.getSelectedItem()!=null){
                    shEntity.setCampaign(campaignAllAdapter.getSelectedItem());
                }
            }
            startActivity(ShowHomeShareActivity.getStartIntent(this, shEntity));
            // The flag is set after the share screen is started; when the user comes back,
            // onResume sees it and leaves this screen.
            hasPublished = true;
            hideProgress();
        }
    }

    @Override
    public String getShowHomeInputContent() {
        return editText.getText().toString();
    }

    @Override
    public String getShowHomeId() {
        return id;
    }

    /**
     * Deletes every file directly inside the public Pictures/EditImage folder; it does nothing if
     * that path is missing or is not a folder.
     */
    private void deleteLocalImagesFile() {
        editText.post(new Runnable() {
            @Override
            public void run() {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File path = new File(file, "EditImage");
                if (!path.exists() || !path.isDirectory()) {
                    return;
                }
                String[] list = path.list();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        File file1 = new File(path, list[i]);
                        removeFile(file1);
                    }
                }
            }
        });
    }

    /**
     * Deletes the MediaStore row whose DATA column equals the file path, broadcasts a scan for the
     * file, then deletes the file; a missing file is skipped entirely.
     */
    private void removeFile(File file) {
        if (file.exists()) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            ShowHomeReleaseActivity.this.sendBroadcast(intent);
            file.delete();
        }
    }

    private DrawerLayout drawerLayout;
    private CampaignEntity entitySelected;
    private int campaignPos;
    private SHCampaignListAdapter campaignAdapter, campaignAllAdapter;
    private View campLabel;
    private TextView campaignConfirm;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                onBackPressed();
                break;
            case R.id.see_more:
                // "See more" opens the campaign drawer from the end edge.
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.campaign_confirm:
                // Applies the drawer choice: the title label and the recorded position in both
                // adapters are updated from entitySelected, and a cleared choice hides the label.
                drawerLayout.closeDrawer(Gravity.END);
                if (entitySelected != null && entitySelected.isSelected()) {
                    campaignTv.setText("#" + entitySelected.getTitle() + "#");
                    campaignTv.setVisibility(View.VISIBLE);
                } else {
                    campaignTv.setText("");
                    campaignTv.setVisibility(View.GONE);
                }
                if (entitySelected != null && campaignAdapter != null && campaignAdapter.getViewHolder() != null) {
                    campaignAdapter.updateByPosition(campaignPos, entitySelected.isSelected());
                }
                if (entitySelected != null && campaignAllAdapter != null && campaignAllAdapter.getViewHolder() != null) {
                    campaignAllAdapter.updateByPosition(campaignPos, entitySelected.isSelected());
                }
                break;
            case R.id.submit_btn:
                // With nothing local left to upload, for example when editing or after a full
                // upload, the release is sent at once.
                if (localImages == null || localImages.isEmpty()) {
                    presenter.release();
                } else {
                    showProgress();
                    // The array is sized by pickCount, which equals localImages.size(), so toArray
                    // fills it exactly.
                    Picture[] pictures = new Picture[pickCount];
                    new UploadTask().execute(localImages.toArray(pictures));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the DATA path from the first row of the query, or null when the query gives no
     * cursor or no rows; the cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Listener for the drawer list: it only records the choice and position until the confirm
     * button applies them.
     */
    @Override
    public void onCampainChange(int position, CampaignEntity entity) {
        this.entitySelected = entity;
        this.campaignPos = position;

    }

    /**
     * Compresses each local picture off the main thread and returns the compressed files. Each
     * Picture's URL is replaced with its compressed file path, and since those objects are shared
     * with imageList, the later name match runs against these paths.
     */
    private class UploadTask extends AsyncTask<Picture, Void, List<File>> {
        @Override
        protected List<File> doInBackground(Picture... params) {
            List<File> fileList = new ArrayList<>();
            try {
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        String path = params[i].getUrl();
                        if (!TextUtils.isEmpty(path)) {
                            File tempFile;
                            if (path.startsWith("content://")) {
                                tempFile = ImageUtil.compressByQuality(getImagePath(Uri.parse(path), null), 100);
                            } else {
                                tempFile = ImageUtil.compressByQuality(path, 100);
                            }
                            if (tempFile != null) {
                                params[i].setUrl(tempFile.getPath());
                                fileList.add(tempFile);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return fileList;
        }

        @Override
        protected void onPostExecute(final List<File> fileList) {
            super.onPostExecute(fileList);
            // Upload goes ahead only if every local picture produced a file; e.g. pickCount 3 with
            // 2 files shows the toast (some images could not be compressed) and stops.
            if (fileList == null || fileList.size() == 0 || pickCount != fileList.size()) {
                hideProgress();
                Toast.makeText(ShowHomeReleaseActivity.this, "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
            } else {
                RequestUtil.UpLoadImage(fileList, new CallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ImageModelResult result = (ImageModelResult) o;
                        // An empty or null upload result leads to no further call here.
                        if (result != null && result.result != null && result.result.size() > 0) {
                            List<Picture> list = getPictures(fileList, result.result);
                            onUploadImageSuccess(list);
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        hideProgress();
                        Toast.makeText(ShowHomeReleaseActivity.this, R.string.update_image_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * Matches each uploaded Picture to the imageList entry whose URL contains its original name,
     * copies in the server URL and size, and drops that entry from localImages. pickCount is then
     * reset to what is left, so a partial upload keeps the count invariant; release runs only when
     * nothing is left.
     */
    private void onUploadImageSuccess(List<Picture> list) {
        if (!list.isEmpty()) {
            pickCount = 0;
            for (Picture picture : list) {
                for (Picture p : imageList) {
                    if (p.getUrl().contains(picture.getOriginalName())) {
                        p.setUrl(picture.getUrl());
                        p.setWidth(picture.getWidth());
                        p.setHeight(picture.getHeight());
                        localImages.remove(p);
                        break;
                    }
                }
            }
            pickCount = localImages.size();
            if (localImages.isEmpty()) {
                presenter.release();
            } else {
                hideProgress();
                Toast.makeText(ShowHomeReleaseActivity.this, R.string.update_image_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs each server result with the first compressed file whose path contains its original
     * name, reading only the image bounds for width and height. A matched file is removed from
     * fileList so it cannot pair twice; results with no matching file are left out.
     */
    private List<Picture> getPictures(List<File> fileList, ArrayList<ImageModelResult.ImageModel> imageModelList) {
        List<Picture> list = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight without loading
        // pixels.
        options.inJustDecodeBounds = true;

        for (int i = 0; i < imageModelList.size(); i++) {
            for (int j = 0; j < fileList.size(); j++) {
                File file = fileList.get(j);
                if (file.getPath().contains(imageModelList.get(i).originName)) {
                    NBSBitmapFactoryInstrumentation.decodeFile(file.getPath(), options);
                    //封装picture对象
                    Picture picture = new Picture();
                    picture.setWidth(options.outWidth);
                    picture.setHeight(options.outHeight);
                    picture.setUrl(imageModelList.get(i).fileUrl);
                    picture.setOriginalName(imageModelList.get(i).originName);
                    fileList.remove(j);
                    list.add(picture);
                    break;
                }
            }
        }
        return list;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which then calls toShowHome or
        // onReadStorageDeny.
        ShowHomeReleaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({android.Manifest.permission.READ_EXTERNAL_STORAGE})
    void onReadStorageDeny() {
        // Shows the missing-permission dialog, passing STORAGE_PERMISSION_REQCODE for the return
        // checked in onActivityResult.
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORAGE_PERMISSION_REQCODE) {
            // On return from the permission dialog, the picker opens again if read-storage access
            // is now granted, with the same free-slot count.
            if (MainApplication.getInstance().findDeniedPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}).isEmpty()) {
                ShowHomeReleaseActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(this, 9 - imageList.size());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation (exit, and the post is not saved); the listener passed
        // finishes the activity.
        DialogUtils.displayDiaryCoverDialog(this, "是否退出？\n\n退出后，晒家内容不被保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded for tracing, then handled as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the tracing agent the activity started before the normal start runs; onRestart and
        // onStop are wrapped the same way.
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
