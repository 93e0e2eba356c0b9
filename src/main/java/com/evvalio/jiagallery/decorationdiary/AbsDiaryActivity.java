package com.evvalio.jiagallery.decorationdiary;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.share.ShareActivity;

/**
 * Base of the old decoration diary screens (list, picture play, graduation photos): the diary
 * kind, the collect entity type, login and sharing.
 */
public abstract class AbsDiaryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source of an operational (editor made) diary.
     */
    public static final int SOURCE_FROM_OPERATIONAL = 1;
    /**
     * Source of a diary written by a user.
     */
    public static final int SOURCE_FROM_USER = 2;
    /**
     * Collect entity types of the two diary kinds, as in CollectionDiary.
     */
    public static final int COLLECT_ENTITY_OPERATIONAL = 5;
    public static final int COLLECT_ENTITY_USER = 6;
    public static final int REQUEST_CODE_DIARY_LOGIN = 100;

    /**
     * Image used when the diary is shared; subclasses set it when the diary is known.
     */
    protected String coverPath;

    public static boolean isOperationalDiary(int sourceFrom) {
        return sourceFrom == SOURCE_FROM_OPERATIONAL;
    }

    public static boolean isUserDiary(int sourceFrom) {
        return sourceFrom == SOURCE_FROM_USER;
    }

    public abstract String getDiaryId();

    /**
     * The diary kind handed over in "diary_type_key"; a user diary when absent.
     */
    public int getSourceFrom() {
        return getIntent().getIntExtra("diary_type_key", SOURCE_FROM_USER);
    }

    public int getDiaryCollectEntityType() {
        return isOperationalDiary(getSourceFrom()) ? COLLECT_ENTITY_OPERATIONAL : COLLECT_ENTITY_USER;
    }

    public String getUserId_2() {
        return app.getUserId_2();
    }

    public void navigateToLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_DIARY_LOGIN);
    }

    protected String getDiaryTitle() {
        String title = getIntent().getStringExtra("diary_title");
        return title == null ? "" : title;
    }

    protected String getDiaryShareDescription() {
        String description = getIntent().getStringExtra("user_diary_share_description_key");
        return TextUtils.isEmpty(description) ? getString(R.string.diary_content) : description;
    }

    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "装修日记详情页";
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            shareModel.userId = app.getUserId_2();
        }
        shareModel.shareUrl = "http://share.example/riji/detail-" + getDiaryId();
        shareModel.title = getDiaryTitle();
        shareModel.description = getDiaryShareDescription();
        shareModel.imagePath = TextUtils.isEmpty(coverPath) ? getIntent().getStringExtra("cover_url") : coverPath;
        return shareModel;
    }

    public void share() {
        startActivity(ShareActivity.getStartIntent(this, getShareModel()));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Subclasses call this first and then handle their own ids.
     */
    @Override
    public void onClick(View v) {
    }
}
