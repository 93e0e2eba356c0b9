/*
 * Detail screen for one user diary, built on BaseDiaryListActivity. The overrides here supply the
 * fixed source codes, entity names, like type and page id that the base class uses, and read the
 * source type from the starting intent. The lifecycle methods bracket the superclass calls with
 * NBS tracing.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class NewestDiaryListActivity extends BaseDiaryListActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Converts the numeric id to the string form the base intent carries; for example, 42 becomes
     * "42".
     */
    public static Intent getNewestDiaryListIntent(Context context, int diaryId) {
       // getSourceFrom falls back to the same SOURCE_FROM_USER when the "diary_type_key" extra is
       // missing.
       return  BaseDiaryListActivity.getStartIntent(context,String.valueOf(diaryId),SOURCE_FROM_USER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the create end marker, so it falls inside the
        // traced span.
        hindDrawerButton();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected Attachment setObjectInfo(Attachment attachment) {
        // Tags the attachment with this diary's id and the lowercase "user_diary" entity before
        // the base class adds its own fields. getEntity returns the separate string "User_Diary",
        // so changing one does not change the other.
        attachment.putObjectId(String.valueOf(getDiaryId()));
        attachment.putEntity("user_diary");
       return super.setObjectInfo(attachment);
    }

    @Override
    public int getSourceFrom() {
        // Defaults to a user diary when the intent carries no "diary_type_key".
        return getIntent().getIntExtra("diary_type_key",SOURCE_FROM_USER);
    }

    /**
     * The three source-type codes, the target object, the entity and the like type are fixed
     * constants for this screen, and each call returns them unchanged.
     */
    @Override
    protected int DesignerReservationSourceFromType() {
        return 23;
    }

    @Override
    protected int QuoteSourceFromType() {
        return 25;
    }

    @Override
    protected int ReservationFillSourceFromType() {
        return 204;
    }

    @Override
    protected String getDiaryTargetObejct() {
        return "6";
    }

    @Override
    protected String getEntity() {
        return "User_Diary";
    }

    @Override
    protected int getLikeEntityType() {
        return 10;
    }

    @NonNull
    @Override
    public String getPageId() {
        // Returned as a constant; the own-diary screen reports a different page id.
        return "DecorationDiaryDetailPage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle override records its NBS event around super and otherwise leaves
        // behaviour to the base class; onStop only reports the stop before calling super.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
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
