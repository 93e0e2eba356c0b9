/*
 * Runs a diary list screen backed by NewestDiaryListPresenter. onCreate creates the presenter and
 * sets this activity as its view. It then builds the title bar, the hidden share and write buttons
 * and the recycler list, then calls fresh(). Presenter answers come in through the
 * INewestDiayListView callbacks, which either store the response and hand its cover and diary to
 * the adapter, or show a toast. The delete, like, comment, photo, share and write handlers rely on
 * that stored response.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse.UserDiaryInfo;
import com.selsavex.android.domain.diary.INewestDiaryListPresenter;
import com.selsavex.android.domain.diary.INewestDiayListView;
import com.selsavex.android.domain.diary.NewestDiaryListPresenter;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diaryplay.DiaryPlayActivity;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.widget.PromptToast;

import java.util.ArrayList;

/**
 * A user's decoration diary as one header (cover, avatar, title, layout and style) followed by its
 * entries, each with a 3x3 photo grid, likes and comments. Subclasses choose what fresh() loads.
 */
public abstract class AbsNewestDiaryListActivity extends BaseActivity implements INewestDiayListView, View.OnClickListener {

    /**
     * Comment target object of a user diary entry.
     */
    private static final String DIARY_TARGET_OBJECT = "6";

    protected NewestDiaryListAdapter adapter;
    protected INewestDiaryListPresenter presenter;
    protected View fab;
    protected RecyclerView recyclerView;
    protected View shareButton;
    /**
     * Replaced on every successful load, even by null; share, write and photo taps check it before
     * use.
     */
    protected NewestDiaryListResponse diaryListResponse;
    private PromptToast promptToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_diary_list);
        // The presenter must exist and have its view before init and fresh, because fresh calls it
        // straight away.
        presenter = new NewestDiaryListPresenter();
        presenter.setView(this);
        // init must come before fresh, since answers go to the adapter and promptToast that init
        // creates.
        init();
        fresh();
    }

    public void init() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.keep_diary);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        shareButton = findViewById(R.id.ibtn_right);
        shareButton.setOnClickListener(this);
        // The share and write buttons start hidden, and nothing in this class shows them again.
        shareButton.setVisibility(View.GONE);
        fab = findViewById(R.id.write_diary);
        fab.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewestDiaryListAdapter(this);
        recyclerView.setAdapter(adapter);
        promptToast = new PromptToast(this);
    }

    /**
     * Loads the user's own diary.
     */
    protected void fresh() {
        // With no logged-in user nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            presenter.getUserDiary(app.getUserId_2());
        }
    }

    protected void setDiaryData(NewestDiaryListResponse diaryListResponse) {
        this.diaryListResponse = diaryListResponse;
        // A null response, or one without a user diary, is stored but leaves the adapter alone, so
        // the earlier cover and diary stay on screen.
        if (diaryListResponse != null && diaryListResponse.getUserDiary() != null) {
            adapter.setCoverImageUrl(diaryListResponse.getUserDiary().getCoverUrl());
            adapter.setUserDiary(diaryListResponse.getUserDiary());
        }
    }

    /**
     * Null when there is no house type map; otherwise bedroom, parlour, kitchen and toilet.
     */
    protected String[] getHouseStructure(NewestDiaryListResponse.UserDiary userDiary) {
        // userDiary must not be null; the house type map is read without a check on it.
        String[] structure = null;
        if (userDiary.getHouseTypeMap() != null) {
            // Callers read by position: index 0 bedroom, 1 parlour, 2 kitchen, 3 toilet.
            structure = new String[4];
            structure[0] = userDiary.getHouseTypeMap().getBedroom();
            structure[1] = userDiary.getHouseTypeMap().getParlour();
            structure[2] = userDiary.getHouseTypeMap().getKitchen();
            structure[3] = userDiary.getHouseTypeMap().getToilet();
        }
        return structure;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                onBackPressed();
                break;
            case R.id.ibtn_right:
                share();
                break;
            case R.id.write_diary:
                // Before a diary has loaded, the write tap does nothing.
                if (diaryListResponse != null && diaryListResponse.getUserDiary() != null) {
                    Intent intent = new Intent(this, WriteDiaryActivity.class);
                    intent.putExtra("diary_id", diaryListResponse.getUserDiary().getId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // Before a diary has loaded, sharing does nothing.
        if (diaryListResponse == null || diaryListResponse.getUserDiary() == null) {
            return;
        }
        NewestDiaryListResponse.UserDiary userDiary = diaryListResponse.getUserDiary();
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "我的日记页";
        shareModel.userId = app.getUserId_2();
        shareModel.shareUrl = "http://share.example/riji/detail-" + userDiary.getId();
        shareModel.title = userDiary.getTitle();
        shareModel.description = getString(R.string.diary_content);
        // The image is the adapter's cover URL, so it follows setCoverImageUrl from the last load.
        shareModel.imagePath = adapter.getCoverImageUrl();
        startActivity(ShareActivity.getStartIntent(this, shareModel));
    }

    /**
     * Asks first; the entry is deleted on the server and the list reloads.
     */
    public void onClickDelete(final int id) {
        DialogUtils.TwoButtonShowMessageDialog(this, "确定删除这篇日记吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user id is read when the user confirms, and onDeleteDiarySuccess reloads the
                // list.
                presenter.deleteDiary(id, app.getUserId_2());
            }
        }, true);
    }

    /**
     * Applies the like locally and sends it. Returns false, after opening login, when logged out.
     */
    public boolean onLikeChange(int id, boolean isLike, UserDiaryInfo userDiaryInfo) {
        // Login is judged by MainApplication's login status, not by the user id that fresh uses.
        if (!MainApplication.getInstance().getLoginStatus()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        // The row changes before the server answers, and this method does not roll it back; 4
        // likes with isLike true becomes 5.
        userDiaryInfo.setIsLike(isLike);
        userDiaryInfo.setLikeCount(userDiaryInfo.getLikeCount() + (isLike ? 1 : -1));
        presenter.likeDiary(id, isLike, app.getUserId_2());
        return true;
    }

    public void navigateToComment(int id, String title) {
        // The entry id goes as a string, and the target object "6" marks it as a user diary entry.
        startActivity(CommentActivity.getCommentIntent(this, String.valueOf(id), DIARY_TARGET_OBJECT, title));
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Opens the entry's photos full screen at the tapped one.
     */
    public void onPicturesClick(UserDiaryInfo userDiaryInfo, int position) {
        if (userDiaryInfo == null || userDiaryInfo.getImageDetailList() == null) {
            return;
        }
        ArrayList<Picture> pictures = userDiaryInfo.getImageDetailList();
        // The pictures travel through DiaryPlayActivity's static setter, not through the intent.
        DiaryPlayActivity.setDiaryList(pictures);
        Intent intent = new Intent(this, DiaryPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("diary_id", String.valueOf(userDiaryInfo.getUserDiaryId()));
        // This extra is what AbsDiaryActivity.getSourceFrom reads, so the entry counts as a user
        // diary and gets collect entity type 6.
        intent.putExtra("diary_type_key", AbsDiaryActivity.SOURCE_FROM_USER);
        // Title and cover go along only when a diary is loaded; without them AbsDiaryActivity uses
        // an empty title and no cover extra.
        if (diaryListResponse != null && diaryListResponse.getUserDiary() != null) {
            intent.putExtra("diary_title", diaryListResponse.getUserDiary().getTitle());
            intent.putExtra("cover_url", adapter.getCoverImageUrl());
        }
        startActivity(intent);
    }

    public abstract void onCoverImageChange();

    public abstract void navigateToWriteDairy();

    /**
     * Both load kinds use the same failure toast.
     */
    @Override
    public void onGetUserDiaryFail() {
        showFailedToast(getString(R.string.get_data_failed));
    }

    @Override
    public void onGetUserDiarySuccess(NewestDiaryListResponse list) {
        setDiaryData(list);
    }

    @Override
    public void onGetSpecDiaryFail() {
        showFailedToast(getString(R.string.get_data_failed));
    }

    @Override
    public void onGetSpecDiarySuccess(NewestDiaryListResponse list) {
        setDiaryData(list);
    }

    /**
     * Collect answers only change the toast text; the list rows are not updated here.
     */
    @Override
    public void onAddFavoriteDiarySuccess(CollectModel model) {
        promptToast.setText(getString(R.string.collect_success));
    }

    @Override
    public void onRemFavoriteDiarySuccess(CollectModel model) {
        promptToast.setText(getString(R.string.uncollect_success));
    }

    @Override
    public void onDeleteDiarySuccess() {
        promptToast.setText(getString(R.string.delete_success));
        // After a delete the whole diary is loaded again from the server.
        fresh();
    }

    /**
     * The failure icon is set before the text.
     */
    private void showFailedToast(String text) {
        promptToast.setDrawableIcon(R.drawable.icon_dialog_failed);
        promptToast.setText(text);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told the view is going away before the activity's own teardown.
        presenter.onViewDestroy();
        super.onDestroy();
    }
}
