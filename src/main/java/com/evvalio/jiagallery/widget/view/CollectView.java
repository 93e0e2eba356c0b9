/*
 * A text view that shows a collect toggle. initView draws a selected or unselected icon through a
 * StateListDrawable keyed on the selected state, with a count label capped at 99+. For a logged-in
 * viewer, a click sends collect or uncollect to the shared presenter, then flips the entity's flag
 * and count locally without waiting for any result, so the entity passed to initView is changed in
 * place. If the application reports no login, the login screen is started instead.
 */
package com.evvalio.jiagallery.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.domain.common.CommonPresenter;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;

/**
 * func:自定义收藏View
 */

public class CollectView extends AppCompatTextView {


    public CollectView(Context context) {
        super(context);
    }

    /**
     * Only this constructor draws a default state; the others leave the view with no icon or
     * listener until initView is called.
     */
    public CollectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(null);
    }

    public CollectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(final CollectEntity entity) {
        CollectEntity collectEntity = entity;
        if (collectEntity == null)
            collectEntity = new CollectEntity("", "", false, 0);

        StateListDrawable stateListDrawable = new StateListDrawable();
        final boolean collected = collectEntity.isHasCollected();
        Drawable collectedDrawable = getResources().getDrawable(R.drawable.icon_collected_black);
        Drawable uncollectDrawable = getResources().getDrawable(R.drawable.icon_collect_black);
        // The negated attribute matches whenever selected is not set, so setSelected alone is
        // enough to switch the icon.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, collectedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, uncollectDrawable);
        setSelected(collected);
        setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
        int collectCount = collectEntity.getCollectCount();
        // A collected item shows at least one; for example, collected with a count of 0 displays
        // 1.
        if (collected && collectCount < 1) {
            collectCount = 1;
        }
        // Counts above 99 show 99+ and counts below 1 show the placeholder word, so 150 gives 99+,
        // 0 gives the word and 42 gives 42.
        setText(collectCount > 99 ? "99+" : collectCount < 1 ? "收藏" : String.valueOf(collectCount));
        // The listener needs a final reference to the same entity, and it changes that entity on
        // every click.
        final CollectEntity finalCollectEntity = collectEntity;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!LoginStatus.loginStatus(getContext())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (MainApplication.getInstance().getLoginStatus()) {
                    String userId = MainApplication.getInstance().getUserId_2();
                    // The request is chosen from the state before toggling, and only collect is
                    // tracked, with the object id attached.
                    if (finalCollectEntity.isHasCollected()) {
                        CommonPresenter.getInstance(null).unCollect(finalCollectEntity.getType(), userId, finalCollectEntity.getId());
                    } else {
                        Attachment attachment = new Attachment();
                        attachment.putObjectId(finalCollectEntity.getId());
                        MainApplication.getInstance().getTrack().trackButton("collect_click", attachment);
                        CommonPresenter.getInstance(null).collect(finalCollectEntity.getType(), userId, finalCollectEntity.getId());
                    }
                    // Clickable is cleared and restored within the same call, so it does not block
                    // later taps while a request is in flight.
                    view.setClickable(false);
                    boolean collected = finalCollectEntity.isHasCollected();
                    int collectedCount = finalCollectEntity.getCollectCount();
                    if (collected) {
                        finalCollectEntity.setHasCollected(!collected);
                        setSelected(!collected);
                        // Uncollecting decrements and clamps at zero; for example, 1 becomes 0 and
                        // the label goes back to the word.
                        if (--collectedCount < 0) {
                            collectedCount = 0;
                        }
                        finalCollectEntity.setCollectCount(collectedCount);
                        if (collectedCount > 99) {
                            setText("99+");
                        } else {
                            setText(collectedCount > 0 ? collectedCount + "" : "收藏");
                        }
                    } else {
                        finalCollectEntity.setHasCollected(!collected);
                        setSelected(!collected);
                        // Collecting increments; for example, 99 becomes 100 and the label shows
                        // 99+.
                        finalCollectEntity.setCollectCount(++collectedCount);
                        if (collectedCount > 99) {
                            setText("99+");
                        } else {
                            setText(collectedCount > 0 ? collectedCount + "" : "收藏");
                        }
                    }
                    view.setClickable(true);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
