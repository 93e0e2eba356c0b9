/*
 * Backs a RecyclerView of home diaries whose items live in BaseNoMoreAdapter's mList; positions
 * past the list fall to the base class's footer type. getItemViewType gives position 0 a city
 * header when getCityDataMessage is non-empty, and gives every other position a small-cover or
 * big-cover row based on the diary's cover style. onCreateViewHolder and onBindViewHolder switch
 * on those same types. The footer builds its prompt from the filter strings passed to setFilterStr
 * and nests a list of the recommendations passed to setRecommendList. Diary rows share
 * BaseDiaryHolder, whose click listener is retargeted to the bound diary on each bind.
 */
package com.evvalio.jiagallery.home.adapter.home.diary;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.home.Diary;
import com.selsavex.android.data.entity.home.bean.DiaryRecommend;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.diarylist.BaseDiaryListActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.home.adapter.base.BaseNoMoreAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentAndLikeView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeDiariesAdapter extends BaseNoMoreAdapter<Diary> {

    /**
     * These types must not collide with each other or with NO_MORE_TYPE, the footer type.
     */
    private static final int CITY_HEADER_TYPE = 15005;
    private static final int BIG_COVER_IMG_DIARY_TYPE = 15006;
    private static final int SMALL_COVER_IMG_DIARY_TYPE = 15007;
    /**
     * Fallback cover ratio for diaries without image dimensions: a 1080 px width gives a height of
     * 607 (607.5 truncated).
     */
    public static float ITEM_ASPECT_RATIO = 16f/9;
    /**
     * Screen width minus padding_7 on each side, in pixels, used as the decode width for diary
     * images.
     */
    private final int width;
    /**
     * The adapter owns this list, and setRecommendList copies entries into it rather than keeping
     * the caller's list.
     */
    private List<DiaryRecommend> recommendItemList;

    /**
     * Both filters start empty, so getNoMorePrompt uses the unfiltered prompt until setFilterStr
     * is called.
     */
    private String leftFilter = "";
    private String rightFilter = "";

    public HomeDiariesAdapter(Context context) {
        super(context);
        recommendItemList = new ArrayList<>();
        width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.padding_7) * 2);
    }

    public void setFilterStr(String leftFilter,String rightFilter) {
        this.leftFilter = leftFilter;
        this.rightFilter = rightFilter;
    }

    /**
     * No change notification is sent here, so the footer shows the new entries only when it is
     * next bound.
     */
    public void setRecommendList(ArrayList<DiaryRecommend> list) {
        recommendItemList.clear();
        recommendItemList.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // When the city header applies, it takes the slot of mList's first entry, and that entry
        // is then not bound as a diary.
        if(position < mList.size()) {
            if(position == 0 && !TextUtils.isEmpty(getCityDataMessage())) {
                return CITY_HEADER_TYPE;
            } else if(mList.get(position).getCoverImageStyle() == 2) {
                return SMALL_COVER_IMG_DIARY_TYPE;
            } else {
                return BIG_COVER_IMG_DIARY_TYPE;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CITY_HEADER_TYPE:
                return new CityHeaderViewHolder(mInflater.inflate(R.layout.home_diary_list_header, parent, false));
            case BIG_COVER_IMG_DIARY_TYPE:
                return new BigCoverDiaryViewHolder(mInflater.inflate(R.layout.diary_fragment_item_layout,parent,false));
            case SMALL_COVER_IMG_DIARY_TYPE:
                return new SmallCoverDiaryViewHolder(mInflater.inflate(R.layout.diary_fragment_item_2_layout,parent,false));
            case NO_MORE_TYPE:
                return new NoMoreViewHolder(mInflater.inflate(R.layout.mars_footer, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType){
            case CITY_HEADER_TYPE:
                ((CityHeaderViewHolder) holder).title.setText(getCityDataMessage());
                break;
            case BIG_COVER_IMG_DIARY_TYPE:
            case SMALL_COVER_IMG_DIARY_TYPE:
                // Small-cover rows pass true so the title is shortened by Util.getEllipsizeStr
                // with a limit of 10.
                setDiaryData((BaseDiaryHolder)holder,mList.get(position),getItemViewType(position) == SMALL_COVER_IMG_DIARY_TYPE);
                break;
            case NO_MORE_TYPE:
                NoMoreViewHolder noMoreViewHolder = (NoMoreViewHolder)holder;
                // An empty diary list shows the generic no_more_content text instead of the
                // filter-based prompt.
                if(mList.size() >0) {
                    noMoreViewHolder.promptText.setText(getNoMorePrompt());
                }else{
                    noMoreViewHolder.promptText.setText(mContext.getString(R.string.no_more_content));
                }
                noMoreViewHolder.typeName.setText(mContext.getString(R.string.guess_you_like));
                // INVISIBLE rather than GONE keeps the recommendation area's space when there is
                // nothing to show.
                noMoreViewHolder.layoutContainer.setVisibility(recommendItemList.size()>0?View.VISIBLE:View.INVISIBLE);
                // A fresh DiaryRecommendListAdapter is built on each footer bind and uses the
                // two-argument constructor, which is the one that sets the cover decode size.
                noMoreViewHolder.listLinearLayout.setAdapter(new DiaryRecommendListAdapter(mContext,recommendItemList));
                break;
                default:
                    super.onBindViewHolder(holder, position);
                    break;
        }
    }

    private void setDiaryData(BaseDiaryHolder holder, Diary diary, boolean ellipsize) {
        // The holder's single listener is pointed at this diary, so a click on a recycled row
        // opens the diary bound most recently.
        holder.listener.setDiary(diary);
        holder.title.setText(ellipsize ? Util.getEllipsizeStr(diary.getTitle(),10):diary.getTitle());
        holder.style.setText(getHouseAndStyleText(diary));
        String diaryStyleStr = getDiaryStyleText(diary);
        // The badge is shown in red only for that one diary-type label; every other value,
        // including the default from getDiaryStyleText, hides it with GONE.
        if("小编推荐".equals(diaryStyleStr)){
            holder.diaryStyle.setVisibility(View.VISIBLE);
            holder.diaryStyle.setText(diaryStyleStr);
            holder.diaryStyle.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_red));
        }else{
            holder.diaryStyle.setVisibility(View.GONE);
        }
        holder.background.setImageUrl(diary.getCoverUrl());
        // The avatar is decoded at the row width and at a height scaled from the diary's image
        // size.
        holder.userIcon.setImageUrl(diary.getAvatar(),width,getDecodeImageHeight(diary));
        holder.likeView.setLeftText(diary.getBrowseCount());
        holder.likeView.setRightText(diary.getLikeCount());
    }

    /**
     * Keeps the image's proportions at the row width: a 600-high, 800-wide image with width 1000
     * gives 600/800*1000 = 750, and a zero in either dimension uses the 16:9 fallback.
     */
    private int getDecodeImageHeight(Diary diary){
        if(diary.getImageWidth() !=0 && diary.getImageHeight() !=0){
            return (int) ((float) diary.getImageHeight() / diary.getImageWidth() * width);
        }else{
            return (int) (width / ITEM_ASPECT_RATIO);
        }
    }

    /**
     * With left "A" and right "B" the prompt argument is "A+B" in double quotes; with only "B" it
     * is "B" in double quotes; with both empty it is an empty string.
     */
    private String getNoMorePrompt() {
        String left = leftFilter;
        String right = rightFilter;
        if(TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
            return mContext.getString(R.string.no_more_prompt,"");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\"");
        if(!TextUtils.isEmpty(left)) {
            stringBuilder.append(left);
            if(!TextUtils.isEmpty(right)) {
                stringBuilder.append("+");
            }
        }
        if(!TextUtils.isEmpty(right)) {
            stringBuilder.append(right);
        }
        stringBuilder.append("\"");
        return mContext.getString(R.string.no_more_prompt,stringBuilder.toString());
    }


    /**
     * Each holder looks up its views and builds its icon drawables once, and attaches one listener
     * that setDiaryData retargets on every bind.
     */
    static abstract class BaseDiaryHolder extends RecyclerView.ViewHolder {
        public JiaSimpleDraweeView userIcon;
        public TextView title;
        public TextView style;
        public TextView diaryStyle;
        public JiaSimpleDraweeView background;
        public ItemClickListener listener;
        public CommentAndLikeView likeView;
        public TextView author;

        public BaseDiaryHolder(View itemView) {
            super(itemView);
            userIcon = (JiaSimpleDraweeView) itemView.findViewById(R.id.iv_user_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title_text);
            style = (TextView) itemView.findViewById(R.id.style_text);
            diaryStyle = (TextView)itemView.findViewById(R.id.diary_style);
            background = (JiaSimpleDraweeView) itemView.findViewById(R.id.diary_item_bg);
            listener = new ItemClickListener();
            itemView.setOnClickListener(listener);

            likeView = (CommentAndLikeView) itemView.findViewById(R.id.like_view);
            // The comment and like icons are white glyph drawables at text_size_14 and
            // text_size_12.
            TypefaceDrawable typefaceDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white),"\ue637",itemView.getResources().getDimension(R.dimen.text_size_14)));
            likeView.setCommentDrawable(typefaceDrawable, null, null, null);
            typefaceDrawable = new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white),"\ue609",itemView.getResources().getDimension(R.dimen.text_size_12)));
            likeView.setLikeDrawable(typefaceDrawable, null, null, null);
        }
    }

    /**
     * The big-cover and small-cover holders differ only in the layout that onCreateViewHolder
     * inflates for them.
     */
    static class BigCoverDiaryViewHolder extends BaseDiaryHolder {
        public BigCoverDiaryViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SmallCoverDiaryViewHolder extends BaseDiaryHolder {

        public SmallCoverDiaryViewHolder(View view) {
            super(view);
        }
    }

    static class CityHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public CityHeaderViewHolder(View itemView) {
            super(itemView);
            // The header text view is looked up once, and onBindViewHolder sets the city message
            // on it.
            title = (TextView)itemView.findViewById(R.id.text_view_6);
        }
    }


    /**
     * With city X, house-type labels A and B, and style S, this returns "[ X ] AB / S". All
     * house-type names are joined without a separator, only the first style label is used, and " /
     * " is added only when a house type exists.
     */
    private String getHouseAndStyleText(Diary diary) {
        StringBuilder text = new StringBuilder();
        StringBuilder houseType = new StringBuilder();
        String style = "";
        ArrayList<Label> labels = diary.getLabels();
        //城市
        if (!TextUtils.isEmpty(diary.getCity())) {
            text.append(String.format("[ %1$s ] ", diary.getCity()));
        }
        if (diary.getLabels() != null && diary.getLabels().size() > 0) {
            //户型
            for (Label label : labels) {
                // Category names are compared with localized string resources, so a label matches
                // only if its category equals the current locale's text.
                if (mContext.getString(R.string.house_type).equals(label.getCategoryName())) {
                    houseType.append(label.getLabelName());
                }
            }
            //风格
            for (Label label : labels) {
                if (mContext.getString(R.string.style).equals(label.getCategoryName())) {
                    style = label.getLabelName();
                    break;
                }
            }
            if (!TextUtils.isEmpty(houseType.toString())) {
                text.append(houseType);
                text.append(" / ");
            }
            if (!TextUtils.isEmpty(style)) {
                text.append(style);
            }
        }
        return text.toString();
    }

    /**
     * Returns the name of the last label whose category matches the diary-type literal, or the
     * default literal when no label matches or the label list is null or empty.
     */
    private String getDiaryStyleText(Diary diary) {
        String diaryStyleStr = "普通";
        if (diary.getLabels() != null && diary.getLabels().size() > 0) {
            //日记类型
            for (Label label : diary.getLabels()) {
                String type = "日记类型";
                if (type.equals(label.getCategoryName())) {
                    diaryStyleStr = label.getLabelName();
                }
            }
        }
        return diaryStyleStr;
    }

    @NBSInstrumented
    static class ItemClickListener implements View.OnClickListener {
        private Diary diary;

        public Diary getDiary() {
            return diary;
        }

        public void setDiary(Diary diary) {
            this.diary = diary;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click before any bind finds no diary, and the exit call still runs to pair with
            // the enter call.
            if(diary == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A diary whose user id equals the signed-in id opens MyDiaryActivity; any other diary
            // opens BaseDiaryListActivity with the user-diary id as a string and its source.
            if(!TextUtils.isEmpty(diary.getUserId()) && diary.getUserId().equals(MainApplication.getInstance().getUserId_2())) {
                v.getContext().startActivity(MyDiaryActivity.getIntent(v.getContext()));
            } else {
                v.getContext().startActivity(BaseDiaryListActivity.getStartIntent(v.getContext(),String.valueOf(diary.getUserDiaryId()),diary.getSourceFrom()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
