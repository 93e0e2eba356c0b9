/*
 * Shows a vote count next to an icon that changes with the selected state, and toggles the vote
 * when tapped. initView builds the icon and label from a VoteEntity and installs a click listener.
 * The listener sends the add or cancel request through CommonPresenter, then updates that same
 * entity and the label locally without waiting for a reply. Only the two-argument constructor,
 * used for XML inflation, runs initView itself; with the other constructors a caller must call
 * initView before the view shows anything.
 */
package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.domain.common.CommonPresenter;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;

public class VoteView extends AppCompatTextView {
  public VoteView(Context context) {
    super(context);
  }

  public VoteView(final Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(null);
  }

  public VoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * May be called again with fresh data, since each call replaces the drawable and the click
   * listener. A null entity becomes an unvoted zero-count entry, so the label starts as 点赞.
   */
  public void initView(VoteEntity voteEntity) {
    if (voteEntity == null) {
      voteEntity = new VoteEntity(0, false, "", "", "");
    }

    final VoteEntity vo = voteEntity;
    final StateListDrawable drawable = new StateListDrawable();
    Drawable picked = getResources().getDrawable(R.drawable.icon_zan_check);
    Drawable defualt = getResources().getDrawable(R.drawable.icon_zan_default);

    //设置状态图片
    drawable.addState(new int[] {android.R.attr.state_selected}, picked);
    drawable.addState(new int[] {-android.R.attr.state_selected}, defualt);
    int voteCount = voteEntity.getVoteCount();

    // An entity marked as voted never displays fewer than one: hasVote with count 0 shows 1. Only
    // the displayed number is raised; the entity itself keeps 0.
    if (voteEntity.isHasVote()) {
      if (voteCount < 1) {
        voteCount = 1;
      }
    }
    // Counts above 99 collapse to 99+ and counts below 1 show the 点赞 label instead, e.g. 150 gives
    // 99+, 0 gives 点赞 and 42 gives 42.
    setText(voteCount > 99 ? "99+" : voteCount < 1 ? "点赞" : String.valueOf(voteCount));
    // The selected state picks which of the two drawable states is drawn.
    setSelected(voteEntity.isHasVote());
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The captured entity holds the state for later taps, so repeated clicks alternate between
        // cancel and add.
        int num = vo.getVoteCount();
        if (vo.isHasVote()) {
          CommonPresenter.getInstance(null).voteCancel(vo.getVoteJson());
          num = vo.getVoteCount();
          // The decrement stops at zero, so a cancel never yields a negative count.
          num = num > 0 ? num - 1 : num;
          vo.setVoteCount(num);
          vo.setHasVote(false);
          String text = num > 99 ? "99+" : num < 1 ? "点赞" : String.valueOf(num);
          setText(text);
          setSelected(vo.isHasVote());
        } else {
          Attachment attachment = new Attachment();
          attachment.putObjectId(vo.getTargetId());
          // Only adding a vote is reported to the tracker, tagged with the entity's target id.
          MainApplication.getInstance().getTrack().trackButton("support_click", attachment);
          CommonPresenter.getInstance(null).voteAdd(vo.getVoteJson());
          num = num + 1;
          vo.setVoteCount(num);
          vo.setHasVote(true);
          String text = num > 99 ? "99+" : num < 1 ? "点赞" : String.valueOf(num);
          setText(text);
          setSelected(vo.isHasVote());
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
}
