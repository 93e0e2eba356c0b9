/*
 * Draws a horizontal progress bar made of equal steps: a rounded background across the whole view
 * and a filled rounded bar covering index of maxLength steps. The constructor reads the colours,
 * step count, starting index and default step size from XML attributes. onMeasure fixes the view
 * size and, for an exact width, recomputes the step width from it. onDraw then multiplies that
 * step width by index, and setIndex changes the filled length and requests a redraw.
 */
package com.evvalio.jiagallery.widget.view_pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class StepProcessView extends View implements View.OnClickListener {
  //背景色
  int bgcolor;
  /**
   * Colour of the filled part. The paints copy both colours once in the constructor, so changing
   * these fields later does not affect drawing.
   */
  int stepcolor;
  //刻度完成权重 完成权重 = index/maxLength;
  int index;
  //步骤数，该数值等同与 maxLength
  int maxLength;

  //刻度宽度
  int tagwidth;
  //刻度高度
  int tagheight;

  /**
   * Size stored by onMeasure and reused by onDraw as the bar bounds.
   */
  int mWidth;
  int mHight;

  private Paint bgPaint;
  private Paint tagPaint;

  public StepProcessView(Context context) {
    this(context, null);
  }

  public StepProcessView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StepProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StepProcessView);
    bgcolor = array.getColor(R.styleable.StepProcessView_spv_bgColor, 0xFFE6E6E6);
    stepcolor = array.getColor(R.styleable.StepProcessView_spv_stepColor, 0xFFDFB772);
    index = array.getInteger(R.styleable.StepProcessView_spv_index, 0);
    maxLength = array.getInteger(R.styleable.StepProcessView_spv_maxLength, 7);
    tagwidth = (int) array.getDimension(R.styleable.StepProcessView_spv_tagWidth, 100);
    tagheight = (int) array.getDimension(R.styleable.StepProcessView_spv_tagHeight, 40);
    array.recycle();

    bgPaint = new Paint();
    bgPaint.setColor(bgcolor);
    bgPaint.setAntiAlias(true);
    bgPaint.setStrokeWidth(3);

    tagPaint = new Paint();
    tagPaint.setColor(stepcolor);
    tagPaint.setAntiAlias(true);
    tagPaint.setStrokeWidth(3);

    setOnClickListener(this);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    switch (widthSpecMode) {
      case MeasureSpec.UNSPECIFIED:
        //Unspecified measure spec
        //未指定的测量规范
        //实际值
        Log.e("wwww", "UNSPECIFIED");
        mWidth = widthSpecSize;
        break;
      case MeasureSpec.EXACTLY:
        //Exactly measure spec
        //精准测量规则
        //确切值
        mWidth = Math.max(widthSpecSize, 0);
        // With an exact width, the step width follows the view, e.g. 700 px over 7 steps gives 100
        // px per step. maxLength must be non-zero here, since integer division by zero throws.
        tagwidth = mWidth / maxLength;
        Log.e("wwww", "EXACTLY:" + widthSpecSize);
        break;
      case MeasureSpec.AT_MOST:
        //At most measure spec
        //最大值
        Log.e("wwww", "AT_MOST");
        // A wrap-content width is the attribute step width times the step count, e.g. 100 × 7 =
        // 700.
        mWidth = Math.max(tagwidth * maxLength, 0);
        break;
    }
    switch (heightSpecMode) {
      case MeasureSpec.UNSPECIFIED:
        mHight = Math.max(heightSpecSize, 0);
        break;
      case MeasureSpec.AT_MOST:
        mHight = tagheight;
        break;
      case MeasureSpec.EXACTLY:
        // An exact height overrides the attribute height so the bar fills the view.
        tagheight = Math.max(heightSpecSize, 0);
        mHight = tagheight;
        break;
    }
    setMeasuredDimension(mWidth, mHight);
  }

  /**
   * 更新完成权重
   *
   * @param index
   */
  public void setIndex(int index) {
    // The value is not clamped, so the fill width is always tagwidth × index. postInvalidate
    // allows this to be called off the UI thread.
    this.index = index;
    postInvalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //绘制背景
    RectF bgrectf = new RectF();
    bgrectf.set(0f, 0, mWidth, mHight);
    canvas.drawRoundRect(bgrectf, 5f, 5f, bgPaint);

    //绘制刻度  完成进度以刻度显示
    RectF tagrectf = new RectF();
    // The fill width is step width times index, e.g. 100 × 3 = 300 px of a 700 px bar.
    tagrectf.set(0f, 0, tagwidth * index, mHight);
    canvas.drawRoundRect(tagrectf, 5f, 5f, tagPaint);
  }

  /**
   * Clicks are only reported to instrumentation and change no state.
   */
  @Override public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    NBSActionInstrumentation.onClickEventExit();
  }
}
