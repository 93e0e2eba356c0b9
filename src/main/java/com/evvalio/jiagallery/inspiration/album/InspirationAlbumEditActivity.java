/*
 * Lets the user create a new inspiration album or edit or delete an existing one, with the mode
 * chosen by whether an InspirationPictureBean arrived in the launching intent. onCreate binds the
 * views, then initViews reads the extras and sets up the mode, and initData builds the presenter.
 * The save and delete clicks validate input, show progress and call the presenter. The presenter
 * answers through setResponse, which sets the activity result, posts an AlbumEvent and usually
 * finishes the screen. The lifecycle overrides only wrap the super calls with tracing hooks.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationPictureBean;
import com.selsavex.android.data.entity.inspiration.album.SaveAtlasResult;
import com.selsavex.android.domain.inspiration.IinspirationAlbumPresenter;
import com.selsavex.android.domain.inspiration.InspirationAlbumPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.event.AlbumEvent;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InspirationAlbumEditActivity extends BaseActivity implements View.OnClickListener, IinspirationAlbumPresenter.IinspirationAlbumView {
    public NBSTraceUnit _nbs_trace;

    TextView mTitleTv;
    TextView mDelBtn;
    TextView mSaveBtn;

    EditText mTitleEdit;
    EditText mDesEdit;

    private InspirationAlbumPresenter mPresenter;

    /**
     * Kept in a field so the anonymous confirm listener can dismiss the same dialog instance it
     * was attached to.
     */
    private AlbumTooMuchDialog dialog;

    private InspirationPictureBean mBean;

    private static final String EXTRA_BEAN = "extra_bean";

    /**
     * Created lazily and reused across save attempts; each call to getParams_2 overwrites the same
     * keys rather than building a fresh map.
     */
    HashMap<String, Object> mParams;

    /**
     * Replaced with a new dialog on every delete click; the inner listener reads this field to
     * dismiss it.
     */
    private AlbumDeleteCheckDialog checkDialog;

    /**
     * Read from the "goToDetailDirect" extra, which neither getStartIntent overload sets, so a
     * caller wanting this behaviour must add it to the intent itself.
     */
    private boolean goToDetailDirect = false;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, InspirationAlbumEditActivity.class);
        return intent;
    }

    public static Intent getStartIntent(Context context, InspirationPictureBean bean) {
        Intent intent = getStartIntent(context);
        intent.putExtra(EXTRA_BEAN, bean);
        return intent;
    }

    void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration_album_edit);

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mSaveBtn = (TextView) findViewById(R.id.right_btn);
        mDelBtn = (TextView) findViewById(R.id.del_btn);

        mTitleEdit = (EditText) findViewById(R.id.edit_text1);
        mDesEdit = (EditText) findViewById(R.id.edit_text2);

        // Tapping this container closes the screen without saving anything.
        findViewById(R.id.click_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                close();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // initViews registers the click listeners before initData creates the presenter; this is
        // harmless because no click can arrive before onCreate returns.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initViews() {
        // A null bean means create mode; a non-null one means edit mode and supplies the id used
        // by save and delete.
        mBean = getIntent().getParcelableExtra(EXTRA_BEAN);
        goToDetailDirect = getIntent().getBooleanExtra("goToDetailDirect", false);

        if (mBean != null) {
            mTitleTv.setText("编辑灵感集");
            mSaveBtn.setText("保存");

            mTitleEdit.setText(mBean.getTitle());
            // Moves the cursor to the end of the prefilled title; this reads the title's length,
            // so edit mode needs a non-null title.
            mTitleEdit.setSelection(mBean.getTitle().length());
            mDesEdit.setText(mBean.getDescription());
            mDelBtn.setVisibility(View.VISIBLE);

            // In edit mode the title is already filled in, so saving is allowed at once without
            // waiting for the text watcher.
            mSaveBtn.setEnabled(true);
        } else {
            mTitleTv.setText("创建灵感集");
            mSaveBtn.setText("创建");
            mDelBtn.setVisibility(View.GONE);
        }
        mSaveBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the raw length, so text made only of spaces enables the button; check()
                // still rejects it after trimming.
                mSaveBtn.setEnabled(s != null && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Accepts a trimmed title of 1 to 10 characters, e.g. "  abc  " trims to 3 and passes, while
     * an 11-character title fails with no message shown.
     */
    private boolean check() {
        String title = mTitleEdit.getText().toString().trim();
        if (title.length() <= 0 || title.length() > 10) {
            return false;
        }
        return true;
    }

    /**
     * Holds title and description (both trimmed) plus the current user id; "id" is added only in
     * edit mode, so in create mode the key is absent.
     */
    private HashMap getParams_2() {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put("title", mTitleEdit.getText().toString().trim());
        mParams.put("description", mDesEdit.getText().toString().trim());
        mParams.put("user_id", MainApplication.getInstance().getUserId_2());

        if (mBean != null) {
            mParams.put("id", mBean.getId());
        }
        return mParams;
    }

    protected void initData() {
        mPresenter = new InspirationAlbumPresenter(this);
    }

    /**
     * Progress is shown only after validation passes, so a rejected title leaves the screen idle;
     * the map is sent to the presenter as JSON.
     */
    private void create() {
        if (check()) {
            showProgress();
            mPresenter.saveAlbum(Util.objectToJson(getParams_2()));
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.right_btn:
                create();
                break;
            case R.id.del_btn:
                checkDialog = new AlbumDeleteCheckDialog();
                checkDialog.setOnQueryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        checkDialog.dismiss();
                        showProgress();
                        // Only reachable in edit mode, because del_btn is GONE when mBean is null,
                        // so mBean is non-null here.
                        mPresenter.delAlbum(mBean.getId(), app.getUserId_2());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                checkDialog.show(getSupportFragmentManager(), "sdfsdfsd");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setResponse(Object response) {
        hideProgress();
        if (response instanceof SaveAtlasResult) {
            SaveAtlasResult result = (SaveAtlasResult) response;
            // On 200 the saved album is returned under "atlas" with RESULT_OK and an AlbumEvent is
            // posted; if goToDetailDirect is set and the bean is non-null, the detail screen is
            // opened before this one finishes.
            if (result.getStatusCode() == 200) {
                Intent intent = new Intent();
                InspirationPictureBean albumBean=result.getResult();
                intent.putExtra("atlas", albumBean);
                setResult(RESULT_OK, intent);
                EventBus.getDefault().post(new AlbumEvent());
                if(goToDetailDirect&&albumBean!=null){
                   startActivity(InspirationAlbumDetailActivity.getStarIntent(getContext(),albumBean.getId()));
                }
                finish();
            } else {
                // A 500 shows a dialog, and the screen closes only when the user confirms it; any
                // other non-200 code leaves the screen open for another try.
                if (result.getStatusCode() == 500) {
                    dialog = new AlbumTooMuchDialog();
                    dialog.setOnQueryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "toomuch");
                }
            }
        } else if (response instanceof TypeResult) {
            // Type 1 sets result code -12; whatever the type, the event is posted and the screen
            // finishes.
            if (((TypeResult) response).getType() == 1) {
                setResult(-12);
            }
            EventBus.getDefault().post(new AlbumEvent());
            finish();
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier that BaseActivity requires; the same value is used in both create
        // and edit mode.
        return "page_create_collection";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent and then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This and the following lifecycle overrides only bracket the super call with tracing
        // begin and end hooks and add no behaviour of their own.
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
