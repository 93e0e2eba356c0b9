/*
 * Opens a single reused CommentFragment for writing a comment or a reply about a home entry, a
 * design-case picture or a strategy. commentOrReplay chooses between a plain comment and a reply.
 * showCommentFragment turns the content object into a target id, a target object code and a
 * sub-target id, then shows the fragment through the stored FragmentManager. The fragment is
 * created and given the listener on the first call and is kept for later ones.
 */
package com.evvalio.jiagallery.widget;

import android.support.v4.app.FragmentManager;

import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePicDetail;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.strategy.StrategyDetail;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.comment.CommentFragment;

public class CommentUtil {
    CommentFragment.CommentFragmentListener listener;
    private CommentFragment commentFragment;FragmentManager fragmentManager;

    public CommentUtil(CommentFragment.CommentFragmentListener mCommentFragmentListener,FragmentManager manager){
        this.listener = mCommentFragmentListener;
        this.fragmentManager = manager;
    }

    /**
     * A null or unrecognised content object leaves every target field as an empty string. A
     * design-case picture uses its case id as target, a fixed "4" as object code and its own id as
     * sub-target.
     */
    private void showCommentFragment(Object object,CommentResponse.CommentItem mCurrentCommentItem) {
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setCommentFragmentListener(listener);
        }
        String targetTitle = "";
        String targetId = "";
        String targetObject = "";
        String targetSub = "";
        if (object != null) {
            if (object instanceof ShowHomeEntity) {
                targetId = ((ShowHomeEntity) object).getSourceId();
                targetObject = ((ShowHomeEntity) object).getSourceCommentFrom();
            } else if (object instanceof DesignCasePicDetail) {
                targetId = ((DesignCasePicDetail) object).getDesignCase().getId();
                targetObject  = "4";
                targetSub = ((DesignCasePicDetail) object).getId();
            } else if (object instanceof StrategyDetail) {
                targetId = ((StrategyDetail) object).getId();
                targetObject = ((StrategyDetail) object).getType() + "";
            }
        }
        // When replying, the title and object code come from the comment being answered and
        // override what the content object supplied; the target id and sub-target still come from
        // the content object.
        if (mCurrentCommentItem == null) {
            commentFragment.setTargetTitle(targetTitle);
        } else {
            commentFragment.setTargetTitle(mCurrentCommentItem.getTargetTitle());
            targetObject = mCurrentCommentItem.getTargetObject();
        }
        commentFragment.setTargetObject(targetObject);
        commentFragment.setTargetId(targetId);
        commentFragment.setSubTargetId(targetSub);
        commentFragment.setCurrentCommentItem(mCurrentCommentItem);
        commentFragment.show(fragmentManager, null);
    }

    /**
     * A comment sent by the current user gets no reply target and opens a plain comment on the
     * item instead, as does a null commentItem.
     */
    public void commentOrReplay(Object item, CommentResponse.CommentItem commentItem) {
        String userId = MainApplication.getInstance().getUserId_2();
        if (null != commentItem
                && commentItem.getSenderId().equals(userId)) {
            showCommentFragment(item,null);
        }else {
            showCommentFragment(item, commentItem);
        }
    }
}
