/*
 * Lets the user set an initial password, with what happens after skip or success depending on a
 * role extra of 0 or 1 that getStartIntent puts in the intent. onCreate wires four things: a
 * password InputLine with a 6–15 character validator, a finish button whose enabled state an
 * Observer recomputes on each text change, the request params filled from app and device data, and
 * the presenter. Pressing finish shows progress, copies the typed password into params and calls
 * presenter.initPassword(). The three onInitPassword callbacks hide that progress, then either
 * finish the activity or show an error. On success or skip, role 1 also opens
 * ApplyTobeDesignerActivity before finishing, while role 0 only finishes.
 */
package com.evvalio.jiagallery.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.login.InitPasswordParams;
import com.selsavex.android.domain.Login.IInitPasswordPresenter;
import com.selsavex.android.domain.Login.InitPasswordPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.bedesigner.ApplyTobeDesignerActivity;
import com.evvalio.jiagallery.mine.role.Role;
import com.evvalio.jiagallery.utils.Util;

import java.util.Observable;
import java.util.Observer;

@NBSInstrumented
public class InitPasswordActivity extends BaseActivity implements IInitPasswordPresenter.IInitPasswordView {


    /**
     * Extra keys shared by getStartIntent and every getIntent() read below, so both sides must use
     * the same constants.
     */
    static final String USER_ROLE = "role";
    static final String TITLE_KEY = "title";

    public NBSTraceUnit _nbs_trace;

    private InputLine inputLinePassword;
    private TextView txtErrorMessage, btnFinish;
    /**
     * Built once in initParams; the new password is written into this same object each time it is
     * used, so repeated attempts reuse it.
     */
    private InitPasswordParams params;

    private IInitPasswordPresenter presenter;

    /**
     * Accepts only input of 6 to 15 characters, and rejects null. For example, "abcdef" (6)
     * passes, while "abcde" (5) and any 16-character string fail. InputLine calls onPass or
     * onError when the field loses focus, which hides txtErrorMessage or shows it with the message
     * id passed in.
     */
    private final Validator passwordValidator = new Validator(
            R.string.password_input_err) {

        @Override
        public boolean isValid(@Nullable CharSequence input) {
            if (input == null) {
                return false;
            }
            int len = input.length();
            return len >= 6 && len < 16;
        }

        @Override
        public void onPass() {
            txtErrorMessage.setVisibility(View.GONE);
        }

        @Override
        public void onError(int errorMessage) {
            txtErrorMessage.setVisibility(View.VISIBLE);
            txtErrorMessage.setText(errorMessage);
        }
    };


    /**
     * InputLine notifies on every text change, so the button is enabled exactly when the current
     * text passes passwordValidator. With 5 characters typed it is disabled; with 6 it is enabled.
     */
    private final Observer finishBtnObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            btnFinish.setEnabled(inputLinePassword.validate());

        }
    };


    /**
     * Role must be 0 or 1; any other value makes initBtnFinish throw IllegalArgumentException
     * during onCreate.
     */
    public static Intent getStartIntent(Context context, String title, @Role int role) {
        Intent intent = new Intent(context, InitPasswordActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(USER_ROLE, role);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before the init helpers, because each of them looks up views in
        // it.
        setContentView(R.layout.layout_init_password);
        initTitleLine();
        initPasswordInputLine();
        initBtnFinish();
        // Values are read once here; later uses only overwrite the new password field.
        initParams();
        txtErrorMessage = (TextView) findViewById(R.id.text_error_message);

        // The presenter gets this activity as its view; onDestroy passes null to undo this.
        presenter = new InitPasswordPresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }



    private void initTitleLine() {
        // The skip button runs closeClickListener, and the title comes from the TITLE_KEY extra.
        findViewById(R.id.btn_skip).setOnClickListener(closeClickListener);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(TITLE_KEY));
    }

    private void initParams() {
        params = new InitPasswordParams();
        params.setUserId(app.getUserId_2());
        params.setDeviceId(Util.getDeviceId());
        params.setClientIp(Util.getHostIp());
        params.setSession(app.getSession());
    }

    private void initBtnFinish() {
        btnFinish = (TextView) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(finishClickListener);
        // A missing role extra defaults to 0. The button label is chosen per role, and any value
        // other than 0 or 1 throws, so a bad intent fails at creation.
        switch (getIntent().getIntExtra(USER_ROLE, 0)) {
            case 0:
                btnFinish.setText("完成");
                break;
            case 1:
                btnFinish.setText("下一步");
                break;
            default:
                throw new IllegalArgumentException("error role value,must be 0 or 1");
        }
    }

    private void initPasswordInputLine() {
        View view = findViewById(R.id.input_password);
        EditText editText = (EditText) view.findViewById(android.R.id.input);
        // The password variation masks the typed characters, and the LengthFilter stops typing
        // after 16 characters.
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setHint(R.string.password);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // InputLine wraps the same row view and finds the same EditText, so the settings above
        // stay in effect.
        inputLinePassword = new InputLine(view, R.drawable.icon_password);

        inputLinePassword.setValidator(passwordValidator);
        // This registration makes every text change re-evaluate btnFinish through
        // finishBtnObserver.
        inputLinePassword.addObserver(finishBtnObserver);
    }


    private final View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Progress stays shown until one of the onInitPassword callbacks calls hideProgress.
            showProgress();
            // String.valueOf turns the current Editable contents into a String at click time.
            params.setNewPassword(String.valueOf(inputLinePassword.getInput()));
            presenter.initPassword();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Role 1 opens ApplyTobeDesignerActivity, passing the user's photo_url as the "avatar"
            // extra, before closing; role 0 just closes. Both paths finish with RESULT_CANCELED.
            switch (getIntent().getIntExtra(USER_ROLE, 0)) {
                case 0:

                    break;
                case 1:
                    startActivity(new Intent(v.getContext(), ApplyTobeDesignerActivity.class)
                            .putExtra("avatar", app.getUserInfo().photo_url)
                    );
                    break;
                default:
                    // The exit hook runs before the throw so the enter and exit instrumentation
                    // calls stay paired.
                    NBSActionInstrumentation.onClickEventExit();
                    throw new IllegalArgumentException("error role value,must be 0 or 1");
            }
            setResult(RESULT_CANCELED);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @NonNull
    @Override
    public String getPageId() {
        // Returns the simple class name, "InitPasswordActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setView(null);
    }

    @Override
    public InitPasswordParams getInitPasswordParams() {
        // Reads the field again so the returned params carry the text as it is at the time of this
        // call.
        params.setNewPassword(String.valueOf(inputLinePassword.getInput()));
        return params;
    }

    @Override
    public void onInitPasswordSuccess() {
        hideProgress();
        // Same role branching as the skip button, but the result here is RESULT_OK.
        switch (getIntent().getIntExtra(USER_ROLE, 0)) {
            case 0:

                break;
            case 1:
                startActivity(new Intent(this, ApplyTobeDesignerActivity.class)
                        .putExtra("avatar", app.getUserInfo().photo_url)
                );
                break;
            default:
                throw new IllegalArgumentException("error role value,must be 0 or 1");
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInitPasswordFailure(String errorMessage) {
        hideProgress();
        // Shows the message inline in the same text view the validator uses, unlike
        // onInitPasswordError, which uses a toast.
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(errorMessage);
    }

    @Override
    public void onInitPasswordError() {
        hideProgress();
        Toast.makeText(this, "密码设置失败!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        // Begin and end hooks bracket the super call, the same pattern used in onCreate, onResume
        // and onStart.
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
    public void showFailedToast() {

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
