/*
 * A vote toggle drawn as a text view with an icon that changes with the selected state; it writes
 * no count text and only flips selection and plays an animation. initView sets up the icon and a
 * click listener. A tap from a logged-out user opens the login screen instead of voting. Otherwise
 * the listener sends add or cancel through CommonPresenter and updates the captured VoteEntity's
 * count and flag locally, so later taps alternate between the two.
 */
package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.domain.common.CommonPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;

public class VoteView1 extends AppCompatTextView {
  public VoteView1(Context context) {
    super(context);
  }

  public VoteView1(final Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(null);
  }

  public VoteView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void initView(VoteEntity voteEntity) {
    // Loaded once per initView call and replayed on every accepted tap.
    final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zan_anim);
    if (voteEntity == null) {
      voteEntity = new VoteEntity(0, false, "", "", "");
    }

    final VoteEntity vo = voteEntity;
    final StateListDrawable drawable = new StateListDrawable();
    Drawable picked = getResources().getDrawable(R.drawable.icon_zan_red1);
    Drawable defualt = getResources().getDrawable(R.drawable.icon_zan_gray1);

    //设置状态图片
    drawable.addState(new int[] {android.R.attr.state_selected}, picked);
    drawable.addState(new int[] {-android.R.attr.state_selected}, defualt);
    int voteCount = voteEntity.getVoteCount();

    if (voteEntity.isHasVote()) {
      if (voteCount < 1) {
        voteCount = 1;
      }
    }
    // Only the selected state reflects the entity here; no count text is set.
    setSelected(voteEntity.isHasVote());
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The login check runs before the animation and the request, so a logged-out tap leaves
        // the view unchanged. The exit call is repeated because the early return skips the one at
        // the end.
        if (!MainApplication.getInstance().getLoginStatus()) {
          v.getContext().startActivity(LoginActivity.getStartIntent(v.getContext()));
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
        startAnimation(animation);
        int num = vo.getVoteCount();
        if (vo.isHasVote()) {
          CommonPresenter.getInstance(null).voteCancel(vo.getVoteJson());
          num = vo.getVoteCount();
          // Cancel lowers the count but not below zero, and add raises it by one, e.g. 5 becomes 4
          // or 6.
          num = num > 0 ? num - 1 : num;
          vo.setVoteCount(num);
          vo.setHasVote(false);
          setSelected(vo.isHasVote());
        } else {
          CommonPresenter.getInstance(null).voteAdd(vo.getVoteJson());
          vo.setVoteCount(num + 1);
          vo.setHasVote(true);
          setSelected(vo.isHasVote());
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
}
