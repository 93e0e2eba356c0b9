/*
 * Shows a full-screen chooser with two entry buttons that bounce into view. One button leads to
 * photo picking for a show-home post and the other to diary release; the screen also has a close
 * button, an optional campaign card and a corner badge. onCreate wires the views and asks the
 * presenter for a reward switch and a collect-activity campaign, which come back through
 * setSwitchResult and setCollectActResult. Each button needs login and a bound phone: a logged-out
 * user is sent to login with a request code, and onActivityResult resumes the chosen destination
 * once login returns RESULT_OK.
 */
package com.evvalio.jiagallery.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.PositionPicture;
import com.selsavex.android.data.entity.home.SwitchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActResult;
import com.selsavex.android.domain.home.diary.FunctionPagePresenter;
import com.selsavex.android.domain.home.diary.IFunctionPagePresenter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.home.fragment.mine.dialog.BindPhoneWarningDialog;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.showhome.PickPhotoActivity;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailActivity;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

@NBSInstrumented
public class FunctionPageActivity extends BaseActivity implements IFunctionPagePresenter.FunctionPageView {

    /**
     * Request code for a login started from the show-home button; onActivityResult maps it back to
     * toShowHome.
     */
    private static final int REQUEST_CODE_TO_SHOWHOME = 1;
    /**
     * Request code for a login started from the diary button; onActivityResult maps it back to
     * toLiveDiary.
     */
    public static final int REQUEST_CODE_TO_LIVEDIARY = 2;

    public NBSTraceUnit _nbs_trace;

    /**
     * Kept as fields so onDestroy can remove these exact instances if the screen closes within the
     * 500 ms start delay.
     */
    private Runnable animRunnable1;
    private Runnable animRunnable2;

    TextView videoBtn;

    TextView postBtn;

    FrameLayout closeIcon;

    ImageView mImageView;

    View cornerIcon;

    /**
     * Receives the two startup requests and reports back through the FunctionPageView methods
     * implemented here.
     */
    FunctionPagePresenter mPresenter;

    /**
     * Builds a plain explicit intent with no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, FunctionPageActivity.class);
        return intent;
    }

    /**
     * Wraps the root view so setCollectActResult can find and fill the campaign card's children by
     * id.
     */
    BaseViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // Inflated by hand instead of setContentView(layout id) so the same root view can be given
        // to viewHolder before it becomes the content.
        View rootview = getLayoutInflater().inflate(
                R.layout.activity_function_page, null);
        viewHolder = new BaseViewHolder(rootview);
        setContentView(rootview);

        initViews();

        // The presenter is created after viewHolder exists, because the campaign callback fills
        // views through it.
        mPresenter = new FunctionPagePresenter();
        mPresenter.setView(this);
        mPresenter.getRewardSwitchResult();
        mPresenter.getShowHomeCollectAct();

        // The close icon is drawn from an icon-font glyph, tinted with color_666666 and sized by
        // padding_20, rather than from a bitmap.
        ColorStateList mColorStateList_back = ContextCompat.getColorStateList(this, R.color.color_666666);
        TypefaceIcon typefaceIcon=new TypefaceIcon(mColorStateList_back,"\ue654",this.getResources().getDimension(R.dimen.padding_20));
        final Drawable drawableLeft = new TypefaceDrawable(typefaceIcon);
        closeIcon = (FrameLayout) getView(R.id.close_icon);
        // Assumes the ImageView is the first child of the close_icon FrameLayout; a different
        // child order would break this cast.
        mImageView = (ImageView) closeIcon.getChildAt(0);
        mImageView.setImageDrawable(drawableLeft);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                // Called right after finish so the screen underneath stays still while this one
                // slides out the bottom.
                overridePendingTransition(R.anim.slide_stay,R.anim.slide_bottom_out);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cornerIcon = getView(R.id.corner_icon);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Finds both entry buttons, gives them top icons, parks them below their places, and schedules
     * their intro bounce. It also sets their login-gated click handlers.
     */
    protected void initViews() {
        videoBtn = (TextView) findViewById(R.id.text_view1);
        postBtn = (TextView) findViewById(R.id.text_view2);
        animRunnable1 = new Runnable() {
            @Override
            public void run() {
                startIntroAnimation(videoBtn);
            }
        };

        animRunnable2 = new Runnable() {
            @Override
            public void run() {
                startIntroAnimation(postBtn);
            }
        };
        videoBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,
                R.drawable.icon_showhome), null, null);

        postBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,
                R.drawable.icon_diary), null, null);
        // Moves both buttons 300 px down at once, which matches the first keyframe of the bounce
        // so nothing jumps when it starts.
        videoBtn.animate().translationY(300).start();
        postBtn.animate().translationY(300).start();
        // Each button waits 500 ms and then starts its own bounce through the stored runnable.
        videoBtn.postDelayed(animRunnable1, 500);
        postBtn.postDelayed(animRunnable2, 500);

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without login, the user goes to LoginActivity; the request code lets
                // onActivityResult continue to show-home after a successful login.
                if (!MainApplication.getInstance().getLoginStatus()) {
                    //未登录跳到登录页
                    startActivityForResult(LoginActivity.getStartIntent(FunctionPageActivity.this),
                            REQUEST_CODE_TO_SHOWHOME);
                } else {
                    // A logged-in user without a bound phone gets BindPhoneWarningDialog and no
                    // navigation.
                    if (MainApplication.getInstance().hasPhone()) {
                        if (app.getLoginStatus()) {
                            toShowHome();
                        }
                    } else {
                        new BindPhoneWarningDialog().show(getSupportFragmentManager().beginTransaction(), null);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same gate as the video button, but it carries REQUEST_CODE_TO_LIVEDIARY and ends
                // in toLiveDiary.
                if (!MainApplication.getInstance().getLoginStatus()) {
                    startActivityForResult(LoginActivity.getStartIntent(FunctionPageActivity.this),
                            REQUEST_CODE_TO_LIVEDIARY);
                } else {
                    if (MainApplication.getInstance().hasPhone()) {
                        if (app.getLoginStatus()) {
                            toLiveDiary();
                        }
                    } else {
                        new BindPhoneWarningDialog().show(getSupportFragmentManager().beginTransaction(), null);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Makes the view visible, then plays a vertical bounce and a horizontal squeeze together over
     * 500 ms; a null view is ignored. The translation goes 300, -80, 20, 0: it starts below,
     * overshoots 80 up, dips 20 down, then settles. In step with it, scaleX goes 0.5, 1, 0.8, 1.
     */
    private void startIntroAnimation(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator mtObia = ObjectAnimator.ofFloat(view, "translationY",
                    new float[]{300, -80, 20, 0});   //-80 为弹起  0是终点的位置
            ObjectAnimator maObia = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.5f, 1f, 0.8f, 1f});
            animatorSet.setDuration(500);
            // The set hands this interpolator to both animators, so each keyframe run starts slow
            // and speeds up toward its end.
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.playTogether(mtObia, maObia); // 一起播放
            animatorSet.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending intro runnables; the null checks cover a destroy before initViews
        // has assigned the buttons.
        if (videoBtn != null) {
            videoBtn.removeCallbacks(animRunnable1);
        }
        if (postBtn != null) {
            postBtn.removeCallbacks(animRunnable2);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Back finishes with the same slide-out as the close button and returns without calling
        // super for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_stay,R.anim.slide_bottom_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSwitchResult(final SwitchResult result) {
        // The badge change is applied 800 ms later. The badge shows only when the item value is
        // exactly "1"; a null result or any other value, such as "0", hides it.
        cornerIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                int visibility;
                if (result != null && "1".equals(result.getItemValue())) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                cornerIcon.setVisibility(visibility);
            }
        },800 );

    }

    @Override
    public void setCollectActResult(ShowHomeCollectActResult result) {
        // A missing campaign turns the activity card off in the else branch; otherwise the card is
        // filled and made clickable.
        final ShowHomeCollectActEntity shoeHomeCampaign = result.getShoeHomeCampaign();
        if (shoeHomeCampaign != null) {
            viewHolder.setGone(R.id.layout_activity, true);

            viewHolder.setOnClickListener(R.id.layout_activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The numeric campaign id is turned into a String by concatenation for the
                    // detail intent.
                    startActivity(ShowHomeSpecialDetailActivity.getStartIntent(getContext(),
                            shoeHomeCampaign.getId()+""));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            viewHolder.setText(R.id.title, shoeHomeCampaign.getTitle());
            final JiaSimpleDraweeView cover1 = (JiaSimpleDraweeView) viewHolder.getView(R.id.cover1);
            final JiaSimpleDraweeView cover2 = (JiaSimpleDraweeView) viewHolder.getView(R.id.cover2);
            List<PositionPicture> imageList = shoeHomeCampaign.getImageList();
            // Cover slots: no images hides both covers, one image shows cover1 and hides cover2,
            // two or more show the first two and ignore the rest. Each image loads at 300 by 300
            // with a square aspect ratio.
            if (imageList != null && imageList.size() >= 1) {
                cover1.setImageUrl(imageList.get(0).getUrl(),300,300);
                cover1.setAspectRatio(1f);

                if (imageList.size() >= 2) {
                    cover2.setImageUrl(imageList.get(1).getUrl(),300,300);
                    cover2.setAspectRatio(1f);
                } else {
                    cover2.setVisibility(View.GONE);
                }
            } else {
                cover1.setVisibility(View.GONE);
                cover2.setVisibility(View.GONE);
            }
        } else {
            viewHolder.setGone(R.id.layout_activity, false);
        }

    }

    @Override
    public void showFailedToast() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from login continues; the request code picks the destination, and login
        // status is checked again before navigating.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_TO_SHOWHOME) {
                if (app.getLoginStatus()) {
                    toShowHome();
                }
            } else if (requestCode == REQUEST_CODE_TO_LIVEDIARY) {
                if (app.getLoginStatus()) {
                    toLiveDiary();
                }
            }
        }
    }

    /**
     * Opens photo picking and finishes, so Back from there does not return to this chooser.
     */
    public void toShowHome() {
        startActivity(PickPhotoActivity.getStartIntent(FunctionPageActivity.this));
        finish();
    }

    /**
     * Opens diary release and finishes, so Back from there does not return to this chooser.
     */
    public void toLiveDiary() {
        startActivity(DiaryReleaseActivity.getStartIntent(FunctionPageActivity.this));
        finish();
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier handed to the base activity.
        return "tab_post";
    }

    @Override
    protected void onRestart() {
        // The tracing begin and end calls bracket the superclass lifecycle call, here and in the
        // overrides below.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

}
