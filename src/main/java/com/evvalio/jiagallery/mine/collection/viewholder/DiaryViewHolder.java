/*
 * Shows a collected diary as a square cover (or a default drawable), a title and a line combining
 * house type and style. One click listener, created with the holder and attached to the row, reads
 * the diary stored by the latest bind and picks the destination screen from the diary's type.
 */
package com.evvalio.jiagallery.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.CollectionDiary;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.diarylist.DiaryListActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.NewestDiaryListActivity;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DiaryViewHolder extends BaseCollectionViewHolder<CollectionDiary> {

    /**
     * Set on every bind. The listener returns early while this is still null.
     */
    private CollectionDiary collectionDiary;
    private TextView titleTextView;
    private TextView styleTextView;
    private JiaSimpleDraweeView imageView;
    /**
     * 80 dp converted to pixels, used as both sides of the cover request.
     */
    private int width;
    private View.OnClickListener diaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (null == collectionDiary) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            Context context = v.getContext();

            // Type 5 opens DiaryListActivity. Type 6 opens either the user's own diary or the
            // newest-entries list. Any other type ends instrumentation and then throws
            // IllegalArgumentException, so the exit call still pairs with the enter call.
            switch (collectionDiary.getType()) {
                case 5:
                    context.startActivity(DiaryListActivity.getStartIntent(context, collectionDiary.getId()));
                    break;
                case 6:
                    // the user's own diary opens in MyDiaryActivity
                    if (MainApplication.getInstance().getUserInfo().diary_id == collectionDiary.getId()) {
                        context.startActivity(MyDiaryActivity.getIntent(context));
                    } else {
                        context.startActivity(NewestDiaryListActivity.getNewestDiaryListIntent(context, collectionDiary.getId()));
                    }
                    break;
                default:
                    NBSActionInstrumentation.onClickEventExit();
                    throw new IllegalArgumentException("unknown diary type");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    public DiaryViewHolder(View itemView) {
        super(itemView);
        imageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image);
        titleTextView = (TextView) itemView.findViewById(R.id.title);
        styleTextView = (TextView) itemView.findViewById(R.id.style);

        itemView.setOnClickListener(diaryClickListener);

        // For example, at a display density of 2.0, 80 dp becomes 160 px.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, itemView.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(CollectionDiary diary, int position) {
        collectionDiary = diary;

        if (!TextUtils.isEmpty(diary.getCoverUrl())) {
            imageView.setImageUrl(diary.getCoverUrl(), width, width);
        } else {
            imageView.setImageUrl(String.format("res:///%s", R.drawable.default_diary_cover), width, width);
        }
        titleTextView.setText(diary.getTitle());
        // With type "2BR" and style "Modern", the line reads "2BR / Modern". With an empty type,
        // only the style is shown.
        styleTextView.setText(TextUtils.isEmpty(diary.getHouseType()) ? diary.getHouseStyle() : String.format("%s / %s", diary.getHouseType(), diary.getHouseStyle()));
    }
}
