/*
 * Draws sticky group headers over a RecyclerView whose items are grouped by ids from a
 * DecorationCallback. getItemOffsets leaves topGapHeight of space above the first item of each
 * group, and onDrawOver walks the visible children, painting for the first child of each new group
 * a band with a tag bitmap and the group's first-line text. The band stays pinned at the top until
 * the group's last visible item scrolls past it and pushes it up. The tag bitmap is chosen by
 * matching the group id against six fixed stage names, and the pinned header's text is reported
 * back through getCurGoupId.
 */
package com.evvalio.jiagallery.widget.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

import java.util.List;

@NBSInstrumented
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final static String TAG = "SectionDecoration";
    private Bitmap mTagBitmap = null;
    private Context mContext;
    private DecorationCallback callback;
    private TextPaint textPaint;
    private Paint paint;
    private int topGapHeight;
    private Paint.FontMetrics fontMetrics;
    private int alignBottom;
    private List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> dataList;
    private int[] mDreawables;
    private final Bitmap mBmpTag1;
    private final Bitmap mBmpTag2;
    private final Bitmap mBmpTag3;
    private final Bitmap mBmpTag4;
    private final Bitmap mBmpTag5;
    private final Bitmap mBmpTag6;
    private final Bitmap mBmpBlackBar;/*黑色的那个bar*/
    private Bitmap mBmpReady;

    /*背景*/
    private final Bitmap mBmpBG;

    private int TagBarShowTextSize = 0;
    private int ElstBarShowTextSize = 0;
    boolean canDrawableYYBG;


    /**
     * drawables must hold at least six resource ids; entries 0 to 5 become the six tag bitmaps,
     * and every bitmap is decoded once here rather than per draw.
     */
    public SectionDecoration(List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> list, Context context, int[] drawables, DecorationCallback callback) {
        super();
        this.mContext = context;
        Resources resources = context.getResources();
        this.dataList = list;
        this.callback = callback;
        this.mDreawables = drawables;
        mBmpBlackBar = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_tagblackbar);
        mBmpBG = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.img_bg_while);
        mBmpTag1 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[0]);
        mBmpTag2 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[1]);
        mBmpTag3 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[2]);
        mBmpTag4 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[3]);
        mBmpTag5 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[4]);
        mBmpTag6 = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), mDreawables[5]);
        mBmpReady = mBmpTag1;
        paint = new Paint();
        paint.setColor(resources.getColor(R.color.white));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Headers near the top are drawn at 14dp with a stage tag; headers further down are drawn
        // at 17dp with the black bar bitmap.
        TagBarShowTextSize = Util.dip2px(this.mContext, 14);
        ElstBarShowTextSize = Util.dip2px(this.mContext, 17);
        textPaint.setTextSize(TagBarShowTextSize);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        textPaint.setTypeface(typeface);
        textPaint.setColor(resources.getColor(R.color.color_333333));

        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();
        // topGapHeight is the height of every header band; alignBottom is used as the horizontal
        // inset for both the tag bitmap and the text.
        topGapHeight = resources.getDimensionPixelSize(R.dimen.padding_30);
        alignBottom = resources.getDimensionPixelSize(R.dimen.padding_14);

    }

    /**
     * Takes a dp value and converts it to pixels.
     */
    public void setHeight(int height) {
        topGapHeight = Util.dip2px(mContext, height);
    }

    public void setTextSize(int textSize) {
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public void setTextMarginLeft(int marginLeft) {
    }

    public interface DecorationCallback {
        String getGroupFirstLine(int pos);

        String getGroupId(int pos);

        String getCurGoupId(String groupTitle);

    }

    /**
     * Any name that does not exactly match one of the six stages falls back to the first tag
     * bitmap.
     */
    private Bitmap getGroupIdBitmap(String groupName) {
        if (groupName.equals("准备阶段")) {
            return mBmpTag1;
        } else if (groupName.equals("水电阶段")) {
            return mBmpTag2;
        } else if (groupName.equals("泥木阶段")) {
            return mBmpTag3;
        } else if (groupName.equals("油漆阶段")) {
            return mBmpTag4;
        } else if (groupName.equals("竣工阶段")) {
            return mBmpTag5;
        } else if (groupName.equals("入住阶段")) {
            return mBmpTag6;
        }
        return mBmpTag1;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        Log.i(TAG, "getItemOffsets：" + pos);
        String groupName = callback.getGroupId(pos);

        // Only the first item of each group gets a top gap, which is where its header band is
        // drawn.
        if (pos == 0 || isFirstInGroup(pos)) {
            outRect.top = topGapHeight;
        } else {
            outRect.top = 0;
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        String previousGroupId = "-1";//随便一个初始值
        String groupId;
        for (int i = 0; i < childCount; i++) {

            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            groupId = callback.getGroupId(position);//获取view 对应的分组组名
            // A child with id -1, or one continuing the previous child's group, draws no header;
            // previousGroupId is still updated so the next child compares against it.
            if (groupId.equals("-1") || groupId.equals(previousGroupId)) {
                previousGroupId = groupId;
                continue;
            }
            previousGroupId = groupId;
            // getGroupFirstLine must not return null because of the toUpperCase call; empty text
            // skips the header after previousGroupId has already moved on.
            String textLine = callback.getGroupFirstLine(position).toUpperCase();
            if (TextUtils.isEmpty(textLine))
                continue;

            int viewBottom = view.getBottom();
            // textY is the band's bottom edge. If topGapHeight were 90, a child with top 40 gives
            // textY 90, pinning the band to 0..90, while a child with top 300 gives 300.
            float textY = Math.max(topGapHeight, view.getTop());//顶部标题理论应该所在的位置,topGapHeight是顶部tag显示区域高度？。view.getTop()是第一个可见view的top值，随着列表的滑动只要距离顶部越来越近此值越来越小这样就会不停的遮盖掉第一个tag显示区域，那么就不会显示所有的tag了，所有此处有一个Math.max(topGapHeight, view.getTop()函数，保证textY的最小值是topGapHeight，这样就解决第一个tag不会被不停的遮重叠了，所有的tag都会得到显示
            //如果下一个居易的groupName和当前的groupName不一样了那么就会不停的通过Math.max(topGapHeight, view.getTop()来更新textY的值，因为view的getTop会随着递归pos的增大而增大，就会有个tag被推动向上，直到textY到达view.getTop()这个时候第一个tag就向上移除了，以此实现了多个tag的切换效果
            if (position + 1 < itemCount) {//下一个和当前不一样移动当前
                String nextGroupId = callback.getGroupId(position + 1);
                // When this child is also the last of its group, its bottom pulls the band up:
                // bottom 60 with textY 90 gives textY 60 and a band top of -30.
                if (!nextGroupId.equals(groupId) && viewBottom < textY) {
                    textY = viewBottom;
                }
            }
            canvas.save();
            // drawableY is the band's top edge, one band height above textY.
            float drawableY = textY - topGapHeight;


            mBmpReady = getGroupIdBitmap(groupId);
            int textMarginLeft = 0;

            // Within one band height of the top, the stage tag style is used, and mBmpBG is drawn
            // instead of a plain rect when canDrawableYYBG was set by the position 0 branch on an
            // earlier child or pass.
            if (drawableY >= -topGapHeight && drawableY <= topGapHeight) {//灰色背景
                textPaint.setTextSize(TagBarShowTextSize);
                mTagBitmap = mBmpReady;
                textMarginLeft = mTagBitmap.getWidth() + Util.dip2px(mContext, 6);
                if (canDrawableYYBG) {
                    canvas.drawBitmap(mBmpBG, left, drawableY, paint);
                } else
                    canvas.drawRect(left, drawableY, right, textY, paint);

            } else {//黑色背景
                textPaint.setTextSize(ElstBarShowTextSize);
                mTagBitmap = mBmpBlackBar;
                textMarginLeft = mTagBitmap.getWidth() + Util.dip2px(mContext, 8);
                canvas.drawRect(left, drawableY, right, textY, paint);
            }
            Log.e("wwtest", "i:" + position + " tagTop:" + drawableY + " textY:" + textY);
            // Reported only while the band sits exactly at its pinned position.
            if (textY == topGapHeight && callback != null)
                callback.getCurGoupId(textLine);


            // Since bottom minus height equals top, this test is view.getTop() < topGapHeight.
            // Position 0 then gets the tag style and sets canDrawableYYBG; otherwise it gets the
            // black bar style and clears the flag. Either way this overrides the style chosen
            // above.
            if (position == 0) {//如果是第一个，这个是比较特殊的
                if (view.getBottom() - topGapHeight < view.getHeight()) {//开始要把第一个tag往上推的时候
                    textPaint.setTextSize(TagBarShowTextSize);
                    mTagBitmap = mBmpReady;
                    textMarginLeft = mTagBitmap.getWidth() + Util.dip2px(mContext, 6);
                    canvas.drawRect(left, drawableY, right, textY, paint);
                    canDrawableYYBG = true;
                } else
                {
                    canDrawableYYBG = false;
                    canvas.drawRect(left, drawableY, right, textY, paint);
                    textPaint.setTextSize(ElstBarShowTextSize);
                    mTagBitmap = mBmpBlackBar;
                    textMarginLeft = mTagBitmap.getWidth() + Util.dip2px(mContext, 8);
                }
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            final float textViewHeight = fontMetrics.bottom
                                         - fontMetrics.top;
            final float textOffset = textViewHeight / 2;
            // Centres the text in the band: the band's middle is textY - topGapHeight / 2 (integer
            // division), and half the text height plus fontMetrics.top, which is negative, shifts
            // from the text's top to its baseline.
            int baseLineY = (int) (textY - topGapHeight / 2 - textOffset - fontMetrics.top);

            canvas.drawText(
                    textLine,
                    left + alignBottom + textMarginLeft,
                    baseLineY,
                    textPaint);


            //黑色或是灰色背景上面的小图片的位置和绘制
            if (null != mTagBitmap) {
                // Centres the bitmap vertically in the band; paddingV goes negative if the bitmap
                // is taller than the band.
                int paddingV = (topGapHeight - mTagBitmap.getHeight()) / 2;
                canvas.drawBitmap(mTagBitmap, left + alignBottom, textY - paddingV - mTagBitmap.getHeight(), paint);
            }
            canvas.restore();
        }

    }

    /**
     * Compares group ids by adapter position, so any change of id between neighbouring items
     * starts a new group.
     */
    private boolean isFirstInGroup(int pos) {
        if (pos == 0) {
            return true;
        } else {
            String prevGroupId = callback.getGroupId(pos - 1);
            String groupId = callback.getGroupId(pos);
            return !prevGroupId.equals(groupId);
        }
    }

}
