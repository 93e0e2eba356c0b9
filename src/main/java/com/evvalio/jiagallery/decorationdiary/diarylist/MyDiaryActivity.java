/*
 * Shows the signed-in user's own diary, reusing the newest-diary list screen with an adapter that
 * adds edit, delete and rejection controls. Loading goes through fresh, which asks the presenter
 * for the current user's diary; the result arrives in setDiaryData, which reveals the share and
 * floating buttons and hands the diary header to the adapter. Adapter click listeners call back
 * into onRefuse and onContentRefuse to show a rejection note whose button opens the matching edit
 * screen. Changing the cover is a round trip keyed by COVER_LIST_REQUEST_CODE, and the returned
 * imageUrl is pushed into the adapter.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.EditDiaryInfoActivity;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryActivity;
import com.evvalio.jiagallery.reservation.widget.parent.CustomerViewDialog;
import com.evvalio.jiagallery.utils.Util;

@NBSInstrumented
public class MyDiaryActivity extends AbsNewestDiaryListActivity {

    /**
     * Used both to start the cover list and to recognise its result in onActivityResult.
     */
    public static final int COVER_LIST_REQUEST_CODE = 102;
    public NBSTraceUnit _nbs_trace;

    public static void startMyDiaryActivity(Context context) {
        Intent intent = new Intent(context, MyDiaryActivity.class);
        context.startActivity(intent);
    }

    public static void startMyDiaryActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyDiaryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static and taking a Context, so it overloads rather than overrides Activity's instance
     * getIntent().
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MyDiaryActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent reloads the diary, so the list reflects changes made while the
        // activity was in the background.
        fresh();
    }

    /**
     * Entry points for the adapter's listeners, which cast their view's context to this class; the
     * adapter shows these icons only when a refuse reason exists, so the dialogs can read that
     * reason.
     */
    public void onRefuse(NewestDiaryListResponse.UserDiary diary) {
        showNoteDialog(diary);
    }

    public void onContentRefuse(NewestDiaryListResponse.UserDiaryInfo userDiaryInfo) {
        showNoteDialog(userDiaryInfo);
    }

    @Override
    public void init() {
        super.init();
        // The adapter is built after super.init and shares the presenter, so its header can
        // request a cover change; the activity itself handles fab clicks.
        adapter = new MyDiaryListAdapter(this, presenter);
        fab.setOnClickListener(MyDiaryActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Dialog for a rejected diary as a whole. The refuse content fills the note text, and the
     * button opens EditDiaryInfoActivity prefilled with the diary's title, area, style, house type
     * and structure, city and formatted budget, then dismisses the dialog.
     */
    private void showNoteDialog(NewestDiaryListResponse.UserDiary userDiary) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_note_diary, null);
        final Dialog noteDialog = new CustomerViewDialog(this, view);
        TextView promptContent = (TextView) view.findViewById(R.id.dialog_content);
        promptContent.setText(getString(R.string.update_diary_note, userDiary.getRefuseReason().getRefuseContent()));
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = EditDiaryInfoActivity.getStartIntent(view.getContext(),
                        userDiary.getId(), userDiary.getTitle(), userDiary.getArea(),
                        userDiary.getStyleValues(), userDiary.getHouseTypeValuse(), getHouseStructure(userDiary),
                        userDiary.getCity(), Util.formatBudget(userDiary.getBudget()));
                view.getContext().startActivity(intent);
                noteDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        noteDialog.show();
    }

    /**
     * Dialog for one rejected entry. It uses the same layout, but the button opens
     * WriteDiaryActivity with the entry's diary id, entry id, text and images.
     */
    private void showNoteDialog(NewestDiaryListResponse.UserDiaryInfo userDiaryInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_note_diary, null);
        final Dialog noteDialog = new CustomerViewDialog(this, view);
        TextView promptContent = (TextView) view.findViewById(R.id.dialog_content);
        promptContent.setText(getString(R.string.update_diary_note, userDiaryInfo.getRefuseReason().getRefuseContent()));
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = WriteDiaryActivity.getStartIntent(view.getContext(), userDiaryInfo.getUserDiaryId(), userDiaryInfo.getId(),
                        userDiaryInfo.getDiaryContent(), userDiaryInfo.getImageDetailList());

                view.getContext().startActivity(intent);
                noteDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        noteDialog.show();
    }


    @Override
    protected void setDiaryData(NewestDiaryListResponse diaryListResponse) {
        super.setDiaryData(diaryListResponse);
        // With a null response, the buttons and the adapter header are left as they were.
        if (diaryListResponse != null) {
            shareButton.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            adapter.setUserDiary(diaryListResponse.getUserDiary());
        }
    }

    @Override
    protected void fresh() {
        // No request is made when nobody is signed in, so the screen keeps whatever it already
        // showed.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            presenter.getUserDiary(MainApplication.getInstance().getUserId_2());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful cover pick updates the adapter; a cancelled pick leaves the cover
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == COVER_LIST_REQUEST_CODE) {
            adapter.setCoverImageUrl(data.getStringExtra("imageUrl"));
        }
    }

    @Override
    public void onCoverImageChange() {
        // Reads the id from the loaded response, so this needs setDiaryData to have received a
        // non-null diary first.
        startActivityForResult(CoverImageListActivity.getStartPageActivity(this,
                diaryListResponse.getUserDiary().getId()), COVER_LIST_REQUEST_CODE);
    }

    @Override
    public void navigateToWriteDairy() {
        // Opens diary creation without extras and finishes this screen, so pressing back does not
        // return here.
        startActivity(new Intent(this, EditDiaryInfoActivity.class));
        finish();
    }

    @NonNull
    @Override
    public String getPageId() {
        return "MyDiaryPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the measured span
        // covers the whole base setup. The other lifecycle methods bracket super the same way,
        // except onStop, which only reports the stop before super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
