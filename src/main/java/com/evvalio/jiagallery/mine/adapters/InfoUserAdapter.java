/*
 * Binds a user's profile sections into a list with several item types. Each InfoProductionBean
 * becomes one card, for design cases, show homes, diaries or strategies, chosen by the holder's
 * view type. convert fills the card by clearing its container and inflating one child view per
 * entry. When the section total is over three, it also shows the footer count and, for every type
 * but show homes, adds an InfoMoreView tile. goDetailClickListener opens the detail screen that
 * matches the clicked entry's class. goListClickListener opens the full list for a section, using
 * the id and name stored by setParams, so setParams must run before any such click.
 */
package com.evvalio.jiagallery.mine.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.data.entity.showhome.InfoCaseEntity;
import com.selsavex.android.data.entity.showhome.InfoProductionBean;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.strategy.Strategy;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.diary.release.DiaryReleaseActivity;
import com.evvalio.jiagallery.mine.InfoListCaseActivity;
import com.evvalio.jiagallery.mine.InfoListDiaryActivity;
import com.evvalio.jiagallery.mine.InfoListShowHomeActivity;
import com.evvalio.jiagallery.mine.InfoListStrategyActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.InfoMoreView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class InfoUserAdapter extends BaseMultiItemQuickAdapter<InfoProductionBean, BaseViewHolder> {
    /**
     * These constants are the view types registered in the constructor, and goListClickListener
     * compares each bean's getItemType against them, so a bean's type must use these same numbers
     * to reach a list screen.
     */
    public static final int TYPE_CASE = 0X0;
    public static final int TYPE_SHOWHOME = 0X1;
    public static final int TYPE_DIARY = 0X2;
    public static final int TYPE_STRATEGY = 0X3;
    /**
     * mName and mId are read by goListClickListener when it is clicked, not when the card is
     * bound, so a later setParams call changes where already bound cards navigate.
     */
    private String mName;
    private int mId;

    /**
     * Registers one layout per view type constant, so each section kind gets its own card layout.
     */
    public InfoUserAdapter(List<InfoProductionBean> data) {
        super(data);
        addItemType(TYPE_CASE, R.layout.item_info_user_case);
        addItemType(TYPE_SHOWHOME, R.layout.item_info_user_showhome);
        addItemType(TYPE_DIARY, R.layout.item_info_user_diary);
        addItemType(TYPE_STRATEGY, R.layout.item_info_user_strategy);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }

    @Override
    protected void convert(final BaseViewHolder helper, InfoProductionBean item) {
        // indexOf matches with equals and returns the first match, so if two beans are equal only
        // the first one's position is checked. Each case branch below sets the line again from the
        // section total, so this value only stands for a view type outside the four cases.
        if (mData.indexOf(item) == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
        // count and head are looked up before the switch, so all four card layouts must contain
        // tv_content_conut and img_arrow_get_all.
        final TextView count = helper.getView(R.id.tv_content_conut);
        View head = helper.getView(R.id.img_arrow_get_all);
        head.setOnClickListener(new goListClickListener(mContext, item));
        switch (helper.getItemViewType()) {
            case TYPE_CASE:
                final LinearLayout caseLayout = helper.getView(R.id.linearlayout);
                // Clearing first matters because holders are reused; without it, child views from
                // a bean bound earlier would stay in front of the new ones.
                caseLayout.removeAllViews();
                List<InfoCaseEntity> caseList = item.getDesignCaseList();
                // The loop runs from the end, so entries appear in reverse list order: for a list
                // A, B, C the row shows C, B, A.
                for (int i = caseList.size() - 1; i >= 0; i--) {
                    InfoCaseEntity entity = caseList.get(i);
                    // With a null parent the inflated view's root layout attributes are not
                    // applied, so the child takes the container's default params when added.
                    View caseItemView = LayoutInflater.from(mContext).inflate(R.layout.item_info_user_ct_case, null);
                    JiaSimpleDraweeView img = caseItemView.findViewById(R.id.img);
                    img.setImageUrl(entity.getImageUrl());
                    TextView title = caseItemView.findViewById(R.id.tv_title);
                    title.setText(entity.getTitle());
                    TextView house_info = caseItemView.findViewById(R.id.tv_info);
                    house_info.setText(formatString(entity));
                    // Both the image and the whole child view open the same case detail.
                    img.setOnClickListener(new goDetailClickListener(mContext, entity));
                    caseItemView.setOnClickListener(new goDetailClickListener(mContext, entity));
                    caseLayout.addView(caseItemView);
                }
                // The threshold uses the bean's case total, not the size of the shown list. With a
                // total of 3 the footer and divider are hidden. With 5, a tile showing 5 is added
                // after the entries and the footer is shown.
                if (item.getDesignCaseCount() <= 3) {
                    helper.setGone(R.id.tv_content_conut, false);
                    helper.setVisible(R.id.line, false);
                } else {
                    InfoMoreView moreView = new InfoMoreView(mContext);
                    // dip2px converts the 110 by 260 dp tile size to pixels for the current
                    // screen.
                    moreView.setSize(Util.dip2px(mContext, 110), Util.dip2px(mContext, 260));
                    moreView.setShowContent("全部方案", item.getDesignCaseCount() + "");
                    moreView.setOnClickListener(new goListClickListener(mContext, item));
                    caseLayout.addView(moreView);
                    helper.setGone(R.id.tv_content_conut, true);
                    helper.setVisible(R.id.line, true);

                }
                // The footer text and its listener are set in both branches, though the footer is
                // only visible when the total is over three.
                count.setText(String.format("显示全部%d组方案", item.getDesignCaseCount()));
                count.setOnClickListener(new goListClickListener(mContext, item));
                break;
            case TYPE_SHOWHOME:
                final CardView cardView = helper.getView(R.id.cardView);
                cardView.removeAllViews();
                List<ShowHomeEntity> showHomeEntities = item.getShowHomeList();
                // The list size, not getShowHomeCount, picks the grid layout; the count only
                // decides footer visibility.
                final int showEntityListSize = item.getShowHomeList().size();
                count.setText(String.format("显示全部%d组晒家", item.getShowHomeCount()));
                count.setOnClickListener(new goListClickListener(mContext, item));
                if (item.getShowHomeCount() <= 3) {
                    helper.setGone(R.id.tv_content_conut, false);
                    helper.setVisible(R.id.line, false);
                } else {
                    helper.setGone(R.id.tv_content_conut, true);
                    helper.setVisible(R.id.line, true);
                }
                // Only 1 to 9 entries have a grid layout. Outside that range convert returns here,
                // leaving the cleared card empty, after the footer and divider state above has
                // been set.
                if (showEntityListSize <= 0 || showEntityListSize > 9) {
                    return;
                }
                // grid layout and its child ids are looked up by name for the given item count
                String gridLayoutName = String.format("layout_info_show_home_grid_image%s", showEntityListSize);
                // The layout is resolved by name at runtime: 4 entries give
                // layout_info_show_home_grid_image4.
                int lid = mContext.getResources().getIdentifier(gridLayoutName, "layout", mContext.getPackageName());
                GridLayout gridLayout = (GridLayout) LayoutInflater.from(mContext).inflate(lid, null);
                cardView.addView(gridLayout);
                // Child ids use the same numbering from 1: for k = 0 the views are img1 and
                // tv_count1, and N entries use img1 to imgN.
                for (int k = 0; k < showEntityListSize; k++) {
                    String imagsName = String.format("img%s", k + 1);
                    String countName = String.format("tv_count%s", k + 1);
                    int imgId = mContext.getResources().getIdentifier(imagsName, "id", mContext.getPackageName());
                    int countId = mContext.getResources().getIdentifier(countName, "id", mContext.getPackageName());
                    JiaSimpleDraweeView img = (JiaSimpleDraweeView) gridLayout.findViewById(imgId);
                    TextView number = (TextView) gridLayout.findViewById(countId);
                    final ShowHomeEntity entity = showHomeEntities.get(k);
                    // The count badge shows how many pictures the entry has, or 0 when its image
                    // list is null.
                    number.setText((entity.getImageList() != null ? entity.getImageList().size() : 0) + "");
                    img.setTag(entity.getId());
                    // The cover is the first picture's URL, or an empty string when there are no
                    // pictures; the query suffix below is appended in either case.
                    String url = "";
                    if (entity != null) {
                        List<Picture> pictures = entity.getImageList();
                        if (pictures != null && pictures.size() > 0) {
                            url = pictures.get(0).getUrl();
                        }
                    }
                    img.setImageUrl(url + "?imageView2/2/w/750");
                    // entity is final so the anonymous listener can capture it; each tile opens
                    // the show home detail for its own id.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Intent intent = NewShowHomeDetailActivity.getStartIntent(mContext, entity.getId());
                            mContext.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                break;
            case TYPE_DIARY:
                final LinearLayout diaryLayout = helper.getView(R.id.linearlayout);
                diaryLayout.removeAllViews();
                List<DiaryListBean> diaries = item.getDiaryList();
                // As with cases, diaries are added from last to first, so they appear in reverse
                // list order.
                for (int i = diaries.size() - 1; i >= 0; i--) {
                    DiaryListBean diary = diaries.get(i);
                    // Diaries and strategies share this child layout, which includes the recommend
                    // badge.
                    View diaryItemView = LayoutInflater.from(mContext).inflate(R.layout.item_info_user_ct_diary_and_strategy, null, false);
                    JiaSimpleDraweeView img = diaryItemView.findViewById(R.id.img);
                    img.setImageUrl(diary.getCoverUrl());
                    TextView title = diaryItemView.findViewById(R.id.tv_title);
                    title.setText(diary.getTitle());
                    TextView house_info = diaryItemView.findViewById(R.id.tv_info);
                    house_info.setText(formatString(diary));
                   View recommend = diaryItemView.findViewById(R.id.is_recommend);
                    // The badge is shown only when the recommend status equals 1. Any other value
                    // removes it with GONE, so a reused view never keeps an old badge.
                    if (diary.getPopularityRecommendStatus()==1){
                        recommend.setVisibility(View.VISIBLE);
                    }else {
                        recommend.setVisibility(View.GONE);
                    }
                    img.setOnClickListener(new goDetailClickListener(mContext, diary));
                    diaryItemView.setOnClickListener(new goDetailClickListener(mContext, diary));
                    diaryLayout.addView(diaryItemView);
                }

                // Unlike the other types, the footer text and its listener are set only in the
                // over-three branch, which is the only branch that shows the footer.
                if (item.getDiaryCount() <= 3) {
                    helper.setGone(R.id.tv_content_conut, false);
                    helper.setVisible(R.id.line, false);
                } else {
                    count.setText(String.format("显示全部%d组日记", item.getDiaryCount()));
                    count.setOnClickListener(new goListClickListener(mContext, item));
                    InfoMoreView moreView = new InfoMoreView(mContext);
                    // Diary and strategy tiles use 89 by 210 dp, smaller than the 110 by 260 dp
                    // tile for cases.
                    moreView.setSize(Util.dip2px(mContext, 89), Util.dip2px(mContext, 210));
                    moreView.setShowContent("全部日记", item.getDiaryCount() + "");
                    moreView.setOnClickListener(new goListClickListener(mContext, item));
                    diaryLayout.addView(moreView);
                    helper.setGone(R.id.tv_content_conut, true);
                    helper.setVisible(R.id.line, true);
                }

                break;
            case TYPE_STRATEGY:
                final LinearLayout strageLayout = helper.getView(R.id.linearlayout);
                List<Strategy> strategies = item.getArticleList();
                strageLayout.removeAllViews();
                for (int i = strategies.size() - 1; i >= 0; i--) {
                    Strategy strategy = strategies.get(i);
                    View strategyItemView = LayoutInflater.from(mContext).inflate(R.layout.item_info_user_ct_diary_and_strategy, null);
                    JiaSimpleDraweeView img = strategyItemView.findViewById(R.id.img);
                    img.setImageUrl(strategy.getCoverImageUrl());
                    TextView title = strategyItemView.findViewById(R.id.tv_title);
                    title.setText(strategy.getTitle());
                    View recommend = strategyItemView.findViewById(R.id.is_recommend);
                    // INVISIBLE keeps the badge's space, so strategy rows keep the same spacing as
                    // diary rows without showing the badge.
                    recommend.setVisibility(View.INVISIBLE);
                    TextView sub_title = strategyItemView.findViewById(R.id.tv_info);
                    img.setOnClickListener(new goDetailClickListener(mContext, strategy));
                    strategyItemView.setOnClickListener(new goDetailClickListener(mContext, strategy));
                    // An empty or null subtitle removes the info line with GONE instead of leaving
                    // a blank line.
                    if (!TextUtils.isEmpty(strategy.getSubTitle())) {
                        sub_title.setText(strategy.getSubTitle());
                        sub_title.setVisibility(View.VISIBLE);
                    } else {
                        sub_title.setVisibility(View.GONE);
                    }
                    strageLayout.addView(strategyItemView);
                }
                count.setText(String.format("显示全部%d组攻略", item.getArticleCount()));
                count.setOnClickListener(new goListClickListener(mContext, item));
                if (item.getArticleCount() <= 3) {
                    helper.setGone(R.id.tv_content_conut, false);
                    helper.setVisible(R.id.line, false);
                } else {
                    InfoMoreView moreView = new InfoMoreView(mContext);
                    moreView.setSize(Util.dip2px(mContext, 89), Util.dip2px(mContext, 210));
                    moreView.setShowContent("全部攻略", item.getArticleCount() + "");
                    strageLayout.addView(moreView);
                    moreView.setOnClickListener(new goListClickListener(mContext, item));
                    helper.setGone(R.id.tv_content_conut, true);
                    helper.setVisible(R.id.line, true);
                }
                break;
        }
    }

    /**
     * Joins style, house type and area with " | ". StringBuffer appends a null value as the text
     * null, which is then replaced by the placeholder. For example, style Modern, type null and
     * area 90 give Modern | null | 90, then Modern | 未填 | 90. The replace also changes null inside
     * real text. Any other object type yields an empty string.
     */
    private String formatString(Object object) {
        if (object instanceof InfoCaseEntity) {
            InfoCaseEntity entity = (InfoCaseEntity) object;
            StringBuffer info = new StringBuffer();
            info.append(entity.getHouseStyle()).append(" | ").append(entity.getHouseType()).append(" | ")
                    .append(entity.getArea());
            return info.toString().replace("null", "未填");
        }
        if (object instanceof DiaryListBean) {
            DiaryListBean diaryListBean = (DiaryListBean) object;
            StringBuffer info = new StringBuffer();
            info.append(diaryListBean.getStyle()).append(" | ").append(diaryListBean.getHouseType()).append(" | ")
                    .append(diaryListBean.getArea());
            return info.toString().replace("null", "未填");
        }
        return "";
    }


    /**
     * Stores the user id and name that every list link passes on to the list screen. Call it
     * before users can tap a section header, footer or more tile.
     */
    public void setParams(int id, String name) {
        this.mId = id;
        this.mName = name;
    }

    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private Object mItem;

        public goDetailClickListener(Context context, Object object) {
            mContext = context;
            mItem = object;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The target is chosen from the stored entry's runtime class. An object of none of the
            // three classes starts no screen.
            if (mItem instanceof InfoCaseEntity) {
                // The case id is passed as a string, with 0 as the fixed second argument.
                Intent intent = SnapableActivity.getStarIntent(mContext, ((InfoCaseEntity) mItem).getId() + "", 0);
                mContext.startActivity(intent);
            }
            if (mItem instanceof DiaryListBean) {
                // Diary routing: diaryType 1 opens the whole-course detail. Otherwise, status 1 or
                // 3 opens the live detail with the flag set to true, and any other status, for
                // example 2, opens the release screen for that diary id.
                if (((DiaryListBean) mItem).getDiaryType()==1){
                    mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext,
                            ((DiaryListBean) mItem).getId()));
                } else if (((DiaryListBean) mItem).getStatus() == 1 || ((DiaryListBean) mItem).getStatus() == 3) {
                    Intent intent = NewLiveDiaryDetailActivity.getStartIntent(mContext,
                            ((DiaryListBean) mItem).getId(), true);
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(DiaryReleaseActivity.getStartIntent(mContext,
                            ((DiaryListBean) mItem).getId()));
                }
            }
            if (mItem instanceof Strategy) {
                Intent intent = StrategyDetailActivity.getStartIntent(mContext, Integer.valueOf(((Strategy) mItem).getId()));
                mContext.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }


    }

    @NBSInstrumented
    class goListClickListener implements View.OnClickListener {
        private Context mContext;
        private InfoProductionBean mItem;


        public goListClickListener(Context context, InfoProductionBean item) {
            mContext = context;
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (mItem.getItemType() == TYPE_CASE) {
                mContext.startActivity(InfoListCaseActivity.getStartIntent(mContext, mId, mName));
            } else if (mItem.getItemType() == TYPE_DIARY) {
                mContext.startActivity(InfoListDiaryActivity.getStartIntent(mContext, mId, mName));
            } else if (mItem.getItemType() == TYPE_STRATEGY) {
                mContext.startActivity(InfoListStrategyActivity.getStartIntent(mContext, mId, mName));
            } else if (mItem.getItemType() == TYPE_SHOWHOME) {
                mContext.startActivity(InfoListShowHomeActivity.getStartIntent(mContext, mId, mName));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
