/*
 * Shows a comment count and a like count side by side as two text views inflated from
 * comment_like_view, styled from XML attributes with resource defaults. A tap on the comment text
 * goes straight to the ClickListener. A tap on the like text first asks the listener to approve
 * the toggle. Only on approval does the view flip isLike, move the count by one and play a like
 * animation on a view inflated from a stub on first use. likeCount is kept in step only by
 * setRightText, so the shown count must be set through it before the first toggle. The view is its
 * own click and animation listener.
 */
package com.evvalio.jiagallery.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

/**
 * comment and like view with drawable
 */
@NBSInstrumented
public class CommentAndLikeView extends LinearLayout implements Animation.AnimationListener, View.OnClickListener {

    /**
     * These hold resource ids, not pixel or color values; init resolves them through getResources
     * whenever the matching attribute is absent or zero.
     */
    private static final int DEFAULT_TEXT_SIZE = R.dimen.text_size_10;
    private static final int DEFAULT_LEFT_TEXT_PADDING = R.dimen.padding_12;
    private static final int DEFAULT_RIGHT_TEXT_PADDING = R.dimen.padding_18;
    private static final int DEFAULT_LEFT_COLOR = R.color.like_unlike_color;
    private static final int DEFAULT_RIGHT_COLOR = R.color.like_unlike_color;
    private static final int DEFAULT_DRAW_PADDING = R.dimen.padding_5;
    private static final int DEFAULT_BACKGROUND = R.drawable.bg_case_page_comment;

    private TextView leftTextView;
    private TextView rightTextView;

    private TextView animationView;
    private Animation animation;

    /**
     * Current like state. It is read when the like text is tapped to decide which state to
     * request, and setIsLike mirrors it into the like text's selected state.
     */
    private boolean isLike;
    /**
     * Last number passed to setRightText; a toggle shows this plus or minus one, e.g. 12 becomes
     * 13 on like and 11 on unlike.
     */
    private int likeCount;

    /**
     * These ids match the views init looks up and are the case labels in onClick, so the switch
     * tells the comment text from the like text by id.
     */
    public static final int LEFT_TEXT_ID = R.id.customer_text_view;
    public static final int RIGHT_TEXT_ID = R.id.customer_text_view_1;
    public static final int ANIMATION_VIEW_ID = R.id.customer_text_view_2;

    /**
     * onLikeChange receives the state being requested, and its return value decides whether the
     * view commits the change; returning false leaves count, selection and animation untouched.
     */
    public interface ClickListener {

        public boolean onLikeChange(CommentAndLikeView view, Context context, boolean choiceLike);

        public void onCommentClick(CommentAndLikeView view, Context context);
    }

    private ClickListener likeChangeListener;

    public void setClickListener(ClickListener listener) {
        this.likeChangeListener = listener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case LEFT_TEXT_ID:
                if (likeChangeListener != null){
                    likeChangeListener.onCommentClick(this, view.getContext());
                }
                break;
            case RIGHT_TEXT_ID:
                // The listener is asked with the opposite of the current state; with no listener
                // set, the like state never changes from a tap.
                if (likeChangeListener != null && likeChangeListener.onLikeChange(this, view.getContext(), !isLike)){
                    isLike = !isLike;
                    // The count is updated before the selected state is set; e.g. with isLike now
                    // true and likeCount 5, the view shows 6 and stores 6 as the new base.
                    setRightText(likeCount  + (isLike ? 1 : -1));
                    setIsLike(isLike);
                    // The stub is found only until it is inflated; after that findViewById returns
                    // null and the animationView kept from the first inflation is reused.
                    View v = findViewById(R.id.view_stub);
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                        animationView = (TextView) findViewById(ANIMATION_VIEW_ID);
                    }

                    // The animation is loaded once and reused; registering this view as its
                    // listener lets onAnimationEnd hide the overlay.
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(getContext(), R.anim.like_anim);
                        animation.setAnimationListener(this);
                    }
                    // Liking plays the animation; unliking hides the overlay at once so a running
                    // animation is not left visible.
                    if (isLike) {
                        animationView.setVisibility(VISIBLE);
                        animationView.startAnimation(animation);
                    } else {
                        animationView.setVisibility(GONE);
                    }

                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public CommentAndLikeView(Context context) {
        this(context, null);
    }

    public CommentAndLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends in init, so the child text views exist before any setter runs.
     */
    public CommentAndLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentAndLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Only the enabled state changes; any click listener attached in init stays in place.
     */
    public void setLeftEnable(boolean canClick){
        leftTextView.setEnabled(canClick);
    }

    public void setRightEnable(boolean canClick){
        rightTextView.setEnabled(canClick);
    }

    /**
     * Hides the like overlay, e.g. when the view is reused for another item; it does nothing
     * before the stub has been inflated.
     */
    public void resetAnimationView() {
        if (animationView != null) {
            animationView.setVisibility(GONE);
        }
    }

    /**
     * Inflates the layout into this view and binds both text views. Attributes are applied only
     * when attrs is non-null, so an instance built with the one-argument constructor gets no click
     * listeners, padding, colors or backgrounds from here.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        LayoutInflater.from(context).inflate(R.layout.comment_like_view, this, true);

        leftTextView = (TextView) findViewById(R.id.customer_text_view);
        rightTextView = (TextView) findViewById(R.id.customer_text_view_1);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommentAndLikeView, defStyleAttr, defStyleRes);

            // clickable flags of the left and right text
            boolean left = a.getBoolean(R.styleable.CommentAndLikeView_calv_leftClickable, true);
            boolean right = a.getBoolean(R.styleable.CommentAndLikeView_calv_rightClickable, true);

            // A side that is not clickable is also disabled and gets no listener, so onClick never
            // sees its id.
            leftTextView.setClickable(left);
            rightTextView.setClickable(right);
            leftTextView.setEnabled(left);
            rightTextView.setEnabled(right);

            if (left) leftTextView.setOnClickListener(this);
            if (right) rightTextView.setOnClickListener(this);

            // shared text size
            int size = a.getDimensionPixelSize(R.styleable.CommentAndLikeView_calv_textSize, 0);
            // Zero stands for "not set", so an explicit size of 0 also falls back to the default
            // dimension.
            if (size != 0) {
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } else {
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DEFAULT_TEXT_SIZE));
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DEFAULT_TEXT_SIZE));
            }

            // left padding of the left and right text
            int lp = a.getDimensionPixelSize(R.styleable.CommentAndLikeView_calv_leftTextPadding, 0);
            int rp = a.getDimensionPixelSize(R.styleable.CommentAndLikeView_calv_rightTextPadding, 0);

            // Only the start padding is set; top, right and bottom are forced to 0 whatever the
            // layout declared.
            if (lp != 0) {
                leftTextView.setPadding(lp, 0, 0, 0);
            } else {
                leftTextView.setPadding(getResources().getDimensionPixelSize(DEFAULT_LEFT_TEXT_PADDING), 0, 0, 0);
            }

            if (rp != 0) {
                rightTextView.setPadding(rp, 0, 0, 0);
            } else {
                rightTextView.setPadding(getResources().getDimensionPixelSize(DEFAULT_RIGHT_TEXT_PADDING), 0, 0, 0);
            }

            // backgrounds
            Drawable ld = a.getDrawable(R.styleable.CommentAndLikeView_calv_leftBackground);
            Drawable rd = a.getDrawable(R.styleable.CommentAndLikeView_calv_rightBackground);

            // A missing background attribute falls back to the same shared background on either
            // side.
            if (ld != null) {
                leftTextView.setBackgroundDrawable(ld);
            } else {
                leftTextView.setBackgroundResource(DEFAULT_BACKGROUND);
            }

            if (rd != null) {
                rightTextView.setBackgroundDrawable(rd);
            } else {
                rightTextView.setBackgroundResource(DEFAULT_BACKGROUND);
            }

            // comment and like drawables
            Drawable lc = a.getDrawable(R.styleable.CommentAndLikeView_calv_leftDrawable);
            Drawable rl = a.getDrawable(R.styleable.CommentAndLikeView_calv_rightDrawable);
            if (lc != null) {
                leftTextView.setCompoundDrawablesWithIntrinsicBounds(lc, null, null, null);
            } else {
                // Resource id 0 clears the compound drawables, so without the attribute the text
                // shows no icon.
                leftTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (rl != null) {
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(rl, null, null, null);
            } else {
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // text colors
            ColorStateList leftColor = a.getColorStateList(R.styleable.CommentAndLikeView_calv_leftTextColor);
            ColorStateList rightColor = a.getColorStateList(R.styleable.CommentAndLikeView_calv_rightTextColor);

            // A color state list lets the text color follow view states such as the selected state
            // that setIsLike sets on the like text.
            if (leftColor != null) {
                leftTextView.setTextColor(leftColor);
            } else {
                leftTextView.setTextColor(getResources().getColorStateList(DEFAULT_LEFT_COLOR));
            }

            if (rightColor != null) {
                rightTextView.setTextColor(rightColor);
            } else {
                rightTextView.setTextColor(getResources().getColorStateList(DEFAULT_RIGHT_COLOR));
            }

            // drawable paddings
            int lh = a.getDimensionPixelSize(R.styleable.CommentAndLikeView_calv_leftDrawablePadding, 0);
            int rh = a.getDimensionPixelSize(R.styleable.CommentAndLikeView_calv_rightDrawablePadding, 0);

            if (lh != 0) {
                leftTextView.setCompoundDrawablePadding(lh);
            } else {
                leftTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DEFAULT_DRAW_PADDING));
            }

            if (rh != 0) {
                rightTextView.setCompoundDrawablePadding(rh);
            } else {
                rightTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(DEFAULT_DRAW_PADDING));
            }

            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }
    /**
     * The arguments reach setCompoundDrawablesWithIntrinsicBounds in left, top, right, bottom
     * order; 0 means no drawable.
     */
    public void setCommentDrawable(int leftResId, int topResId, int rightResId, int bottomResId){
        if (null != leftTextView){
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftResId, topResId, rightResId, bottomResId);
        }
    }
    /**
     * Drawable form of the comment-icon setter; a null argument leaves that side without a
     * drawable.
     */
    public void setCommentDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom){
        if (null != leftTextView){
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * Same as setCommentDrawable but applied to the like text.
     */
    public void setLikeDrawable(int leftResId, int topResId, int rightResId, int bottomResId){
        if (null != rightTextView){
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(leftResId, topResId, rightResId, bottomResId);
        }
    }

    public void setLikeDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom){
        if (null != rightTextView){
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
    /**
     * Sets only the displayed comment count, formatted by Util.getViewCounts; unlike setRightText
     * it stores nothing.
     */
    public void setLeftText(int number) {
        if (leftTextView != null)
            leftTextView.setText(Util.getViewCounts(number));
    }

    /**
     * Stores the raw number as the base for the next toggle before formatting it for display.
     */
    public void setRightText(int number) {
        likeCount = number;
        if (rightTextView != null)
            rightTextView.setText(Util.getViewCounts(number));
    }

    public void setLikeColor(int color){
        if (null != rightTextView)
            rightTextView.setTextColor(color);
    }

    public void setCommentColor(int color){
        if (null != leftTextView)
            leftTextView.setTextColor(color);
    }

    /**
     * Does not change the count, so a caller restoring an item should call setRightText and
     * setIsLike together so the next toggle starts from both.
     */
    public void setIsLike(boolean islike) {
        this.isLike = islike;
        rightTextView.setSelected(isLike);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The identity check ignores any other animation that reports to this view, so the overlay
        // is hidden only when the like animation ends.
        if (animation == this.animation) {
            animationView.setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public boolean isLike() {
        return isLike;
    }
}
