package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.selsavex.tjj.Attachment;

/**
 * Detail screen of an operational (editor made) decoration diary, chosen by id. It supplies this
 * page's source codes, entity names and like type to the base list; the user-diary counterpart is
 * NewestDiaryListActivity.
 */
public class DiaryListActivity extends BaseDiaryListActivity {

    public static Intent getStartIntent(Context context, String diaryId) {
        return BaseDiaryListActivity.getStartIntent(context, diaryId, SOURCE_FROM_OPERATIONAL);
    }

    public static Intent getStartIntent(Context context, int diaryId) {
        return getStartIntent(context, String.valueOf(diaryId));
    }

    @Override
    protected Attachment setObjectInfo(Attachment attachment) {
        attachment.putObjectId(String.valueOf(getDiaryId()));
        attachment.putEntity("diary");
        return super.setObjectInfo(attachment);
    }

    @Override
    public int getSourceFrom() {
        return getIntent().getIntExtra("diary_type_key", SOURCE_FROM_OPERATIONAL);
    }

    /**
     * Codes the base uses for this page's reservation and quote entries.
     */
    @Override
    protected int DesignerReservationSourceFromType() {
        return 22;
    }

    @Override
    protected int QuoteSourceFromType() {
        return 24;
    }

    @Override
    protected int ReservationFillSourceFromType() {
        return 203;
    }

    /**
     * Comments of an operational diary are filed under target object "3", as the home feed files
     * them.
     */
    @Override
    protected String getDiaryTargetObejct() {
        return "3";
    }

    @Override
    protected String getEntity() {
        return "Diary";
    }

    /**
     * Likes of an operational diary use vote entity type 6, as the home feed's diary cards do.
     */
    @Override
    protected int getLikeEntityType() {
        return 6;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "DecorationDiaryOperationalPage";
    }
}
