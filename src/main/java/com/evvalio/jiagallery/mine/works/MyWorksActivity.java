/*
 * Hosts four tabbed pages of the user's own works in a ViewPager that cannot be swiped, so a page
 * changes only through the radio group. A tab change is passed to the presenter;
 * queryCurrentTabFragment maps a radio id to a page index and shows or hides the write button,
 * reminder banner and create label for that page. The write and bottom buttons send logged-out
 * users to login and logged-in users through a storage permission check to photo picking. The
 * selected index is saved on pause and restored on resume, and lifecycle and click methods are
 * wrapped in instrumentation calls.
 */
package com.evvalio.jiagallery.mine.works;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.domain.mine.works.IMyWorksPresenter;
import com.selsavex.android.domain.mine.works.MyWorksPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.InspirationEditActivity;
import com.evvalio.jiagallery.diary.CheckInDiaryListSwipeFragment;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.mine.works.fragment.MyDesignCaseFragment;
import com.evvalio.jiagallery.mine.works.fragment.MyStrategyFragment;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;
import com.evvalio.jiagallery.showhome.owner.DesignerShowHomeFragment;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.ControllableViewPager;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@NBSInstrumented
@RuntimePermissions
public class MyWorksActivity extends BaseActivity implements View.OnClickListener, IMyWorksPresenter.IMyWorksView,
        BaseRecyclerViewFragment.DealListener {

    /**
     * Request code for the missing-permission dialog; onActivityResult checks for it to retry
     * after the user returns.
     */
    private static final int STORAGE_PERMISSION_REQCODE = 3;

    public NBSTraceUnit _nbs_trace;
    TextView remindText;
    ImageView remindIcon;
    View remindView;
    private RadioGroup tabGroup;
    private ControllableViewPager viewPager;
    /**
     * Pages in tab order; TabPagerAdapter returns them by position, so index n must match the nth
     * tab.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private IMyWorksPresenter presenter;
    private Button bottomButton;
    private ImageButton writeBtn;
    /**
     * Only matched in onActivityResult, where it expects a "url" extra.
     */
    private static final int REQUEST_CODE_MYWORK_TO_SELECT = 1003;
    /**
     * Page to restore; written by tab changes and onPause, read by onResume. It is an instance
     * field, so it starts at 0 in each new instance.
     */
    private int currentIndex;
    private TextView mViewCreate;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MyWorksActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works);
        // The view is attached before initViews so the tab listener set up there can already reach
        // a presenter with a view.
        presenter = new MyWorksPresenter();
        presenter.setView(this);

        initViews();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.my_works));
        bottomButton = (Button) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                presenter.switchTab(checkId);
            }
        });

        viewPager = (ControllableViewPager) findViewById(R.id.view_pager);
        // Swiping is off so the page always follows the checked tab and the per-tab button
        // visibility stays in step.
        viewPager.setPagingEnabled(false);
        // A limit of 4 keeps every page of the 4 alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(4);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // currentIndex is still 0 here on a fresh instance, so the first page is shown.
        viewPager.setCurrentItem(currentIndex);

        mViewCreate = (TextView) findViewById(R.id.tv_create);
        mViewCreate.setOnClickListener(this);
        // Hidden at start; only the fourth tab makes it visible.
        mViewCreate.setVisibility(View.GONE);

        writeBtn = (ImageButton) findViewById(R.id.ibtn_right);
        writeBtn.setImageDrawable(FontIconUtil.getDrawable(getContext(), R.color.green_a2d007,
                "\ue83d", R.dimen.padding_20));
        writeBtn.setOnClickListener(this);

        ((RelativeLayout.LayoutParams) writeBtn.getLayoutParams()).setMargins(0, 0, 0, 0);

        remindView = findViewById(R.id.reminder_container);
        remindView.setBackgroundColor(Color.parseColor("#f8fff4"));
        remindIcon = (ImageView) findViewById(R.id.reminder_icon);
        remindText = (TextView) findViewById(R.id.reminder_text);
        remindText.setTextSize(11);
        remindIcon.setImageDrawable(FontIconUtil.getDrawable(this, R.color.color_42bd56, "\ue856", R.dimen.text_size_11));
        remindText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_42bd56));
        remindText.setText("用电脑登录i.portal.example，管理您的作品！");

        // Added after the adapter is attached; the adapter reads the list only when it asks for a
        // page, and exactly four entries must be added to match PAGE_COUNT.
        fragmentArrayList.add(MyDesignCaseFragment.newInstance());

        MyStrategyFragment strategyFragment = MyStrategyFragment.newInstance(MainApplication.getInstance().getUserId_2());
        // The strategy and diary pages get this activity as their DealListener; the other two
        // pages get none.
        strategyFragment.setListener(this);
        fragmentArrayList.add(strategyFragment);
        fragmentArrayList.add(new DesignerShowHomeFragment());

        CheckInDiaryListSwipeFragment myDiaryFragment = new CheckInDiaryListSwipeFragment();
        myDiaryFragment.setListener(this);
        fragmentArrayList.add(myDiaryFragment);
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Guarded against a missing adapter; with one set, this returns to the page saved in
        // onPause.
        if (viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(currentIndex);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewPager.getAdapter() != null) {
            currentIndex = viewPager.getCurrentItem();
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.bottom_button:
            // Both buttons lead to the same flow.
            case R.id.ibtn_right:
                if (MainApplication.getInstance().getLoginStatus()) {
                    // Goes through the dispatcher, which calls toShowHome at once when storage
                    // read is granted and asks the user otherwise.
                    MyWorksActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(this);
                } else {
                    startActivity(LoginActivity.getStartIntent(this));
                }
                break;

            case R.id.tv_create:
                startActivity(DiaryReleaseActivity.getStartIntent(this));
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void toShowHome() {
        startActivity(PickPhotoActivity.getStartIntent(MyWorksActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after the missing-permission dialog was opened with this code; the permission is
        // checked again rather than trusting resultCode.
        if (requestCode == STORAGE_PERMISSION_REQCODE) {
            List<String> permissions = MainApplication.getInstance().findDeniedPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            // 确认授权 不需要再提示了
            if (permissions.isEmpty()) {
                // Retrying through the dispatcher instead of calling toShowHome directly keeps the
                // permission check in one place.
                MyWorksActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(this);
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MYWORK_TO_SELECT:
                    String url = data.getStringExtra("url");
                    startActivity(InspirationEditActivity.getStartIntent(this, url));
                    break;
            }
        }
    }

    @Override
    public void queryCurrentTabFragment(int checkId) {
        switch (checkId) {
            case R.id.radio_btn_1:
                currentIndex = 0;
                viewPager.setCurrentItem(0);
                writeBtn.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                mViewCreate.setVisibility(View.GONE);
                break;
            case R.id.radio_btn_2:
                currentIndex = 1;
                viewPager.setCurrentItem(1);
                writeBtn.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                mViewCreate.setVisibility(View.GONE);
                break;
            case R.id.radio_btn_3:
                currentIndex = 2;
                viewPager.setCurrentItem(2);
                writeBtn.setVisibility(View.VISIBLE);
                remindView.setVisibility(View.VISIBLE);
                mViewCreate.setVisibility(View.GONE);
                break;
            case R.id.radio_btn_4:
                currentIndex = 3;
                writeBtn.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                viewPager.setCurrentItem(3);
                mViewCreate.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void dismissProgressDialog() {
        hideProgress();
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void showTabName(String name, int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setText(name);
    }

    @Override
    public void hideBottomButton() {
        bottomButton.setVisibility(View.GONE);
    }

    @Override
    public void showBottomButton() {
        bottomButton.setVisibility(View.VISIBLE);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed count, not fragmentArrayList.size(), so the list must hold at least four pages
         * before the pager asks for any.
         */
        private static final int PAGE_COUNT = 4;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViews instead of creating a new one.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its own request code and pick toShowHome
        // or onReadStorageDeny.
        MyWorksActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny() {
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page id for this screen.
        return "page_my_work";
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
