/*
 * Binds mixed search results to rows whose layout depends on each entry's type code, registered in
 * the constructor. convert fills fields shared by most types from the HomeItem: cover, avatar,
 * user name, a flag icon and a summary line. A nested switch then sets type-specific text and a
 * click listener that opens the matching detail screen. Designer rows instead read an
 * ItemDesignerRecmd, build a horizontal list of production images through ProductionImageAdapter,
 * and send taps on the row, the list or any image to the designer info page. Rows are recycled, so
 * each branch resets the views it touches.
 */
package com.evvalio.jiagallery.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.home.HomeItem;
import com.selsavex.android.data.entity.home.ItemDesignerRecmd;
import com.selsavex.android.data.entity.home.ItemSearchResult;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<ItemSearchResult, BaseViewHolder> {

    /**
     * Type codes as returned by getItemType; each is mapped to a layout in the constructor.
     */
    public static final int CASE_TYPE = 1;
    public static final int ARTICLE_TYPE = 4;
    public static final int SHOW_HOME_TYPE = 14;
    public static final int LIVE_DIARY_TYPE = 15;
    public static final int DESIGNER_FOCUS_TYPE = 19;

    private LinearItemDecoration mItemDecoration;
    private ActivityStarter mStarter;

    /**
     * Articles, cases and live diaries share item_search_result1, so their views carry the same
     * ids; show-home rows use item_search_result2, designer rows their own layout, and type 0 an
     * empty one.
     */
    public SearchResultAdapter(List<ItemSearchResult> data) {
        super(data);
        addItemType(ARTICLE_TYPE, R.layout.item_search_result1);
        addItemType(CASE_TYPE, R.layout.item_search_result1);
        addItemType(LIVE_DIARY_TYPE, R.layout.item_search_result1);
        addItemType(SHOW_HOME_TYPE, R.layout.item_search_result2);
        addItemType(DESIGNER_FOCUS_TYPE, R.layout.item_search_result_designer);
        addItemType(0, R.layout.layout_nothing);
    }


    @Override
    protected void convert(BaseViewHolder helper, ItemSearchResult item) {
        final ItemSearchResult info = item;
        // Built once, on the first bind, then reused for later rows.
        if (mItemDecoration == null) {

            mItemDecoration = new LinearItemDecoration(mContext.getResources(), R.color.white,R.dimen.padding_10,0);
        }

        // Every code other than 0, including ones not registered in the constructor, reaches the
        // shared block below.
        switch (info.getItemType()) {
            // 空结果不绑定任何内容
            case 0:
                break;
            case ARTICLE_TYPE:
            case CASE_TYPE:
            case LIVE_DIARY_TYPE:
            case SHOW_HOME_TYPE:
            case DESIGNER_FOCUS_TYPE:
            default:
            {
                String title = "";
                String info1 = "";
                // When the HomeItem is null, title and info1 stay empty strings.
                final HomeItem item1 = info.getmHomeItem();
                if (item1 != null) {
                    final Picture image = item1.image;
                    title = item1.title;
                    JiaSimpleDraweeView coverImage = helper.getView(R.id.cover_image);
                    if (image != null) {
                        coverImage.setImageUrl(image.getUrl(), image.getWidth(), image.getHeight());
                    }
                    String style = item1.getStyle();
                    String houseType = item1.getHouseType();
                    String area = item1.getArea();
                    // info1 joins the non-empty values of style, house type and area with " | ".
                    // For example, style "Modern", an empty house type and area "90m2" give
                    // "Modern | 90m2".
                    if (!TextUtils.isEmpty(style)) {
                        info1 = info1 + style;
                    }
                    if (!TextUtils.isEmpty(houseType)) {
                        if (!TextUtils.isEmpty(info1)) {
                            info1 = info1 + " | ";
                        }
                        info1 = info1 + houseType;
                    }
                    if (!TextUtils.isEmpty(area)) {
                        if (!TextUtils.isEmpty(info1)) {
                            info1 = info1 + " | ";
                        }
                        info1 = info1 + area;
                    }
                    JiaSimpleDraweeView avatar = helper.getView(R.id.avatar);
                    avatar.setImageUrl(item1.userPhoto, 200, 200);
                    helper.setText(R.id.text_view3, item1.userName);
                    // The setGone flag for row_flag is true only for a positive user identity.
                    // Golden users get the gold medal icon and others the designer flag, though
                    // the case and show-home branches below replace this icon.
                    helper.setGone(R.id.row_flag, item1.getUserIdentity() > 0);
                    if (item1.isGolden()) {
                        helper.setImageResource(R.id.row_flag, R.drawable.icon_gold_medal);
                    } else {
                        helper.setImageResource(R.id.row_flag, R.drawable.ic_designer_flag);
                    }
                }
                switch (info.getItemType())
                {
                    case CASE_TYPE:
                    case LIVE_DIARY_TYPE:
                    {
                        // Html.fromHtml renders any markup in the title as styled text instead of
                        // showing the tags.
                        helper.setText(R.id.text_view1, Html.fromHtml(title));
                        helper.setText(R.id.text_view2, info1);
                        View.OnClickListener listener = null;
                        // Only cases and live diaries reach this block; the type test picks which
                        // detail screen the row opens.
                        if (info.getItemType() == CASE_TYPE)
                        {
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent starIntent = SnapableActivity.getStarIntent(v.getContext(), item1.id, 0);
                                    v.getContext().startActivity(starIntent);
                                }
                            };
                            // For cases the flag depends only on isGolden, overriding the
                            // identity-based value set above.
                            if (item1.isGolden())
                            {
                                helper.setGone(R.id.row_flag, true);
                                helper.setImageResource(R.id.row_flag, R.drawable.icon_golden_designer2);
                            }
                            else
                            {
                                helper.setGone(R.id.row_flag, false);
                            }
                        }
                        else
                        {
                            listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent starIntent = NewLiveDiaryDetailActivity.getStartIntent(mContext, item1.getId());
                                    v.getContext().startActivity(starIntent);
                                }
                            };
                        }

                        // A new listener is set on each bind, so a recycled row opens the item it
                        // now shows.
                        helper.itemView.setOnClickListener(listener);
                    }
                    break;
                    case ARTICLE_TYPE:
                    {
                        helper.setText(R.id.text_view1, Html.fromHtml(title));
                        // Articles show the subtitle in place of the style, house type and area
                        // summary.
                        helper.setText(R.id.text_view2, item1.subTitle);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent starIntent = StrategyDetailActivity.getStartIntent(v.getContext(), Integer.valueOf(item1.id));
                                v.getContext().startActivity(starIntent);
                            }
                        };
                        helper.itemView.setOnClickListener(listener);
                    }
                    break;
                    case SHOW_HOME_TYPE:
                    {
                        JiaSimpleDraweeView coverImage = helper.getView(R.id.cover_image);
                        // The cover from the first picture in the list replaces the one set from
                        // item1.image. The count is shown only when the list is non-empty; for
                        // example, 5 pictures give "5图".
                        List<Picture> imageList = item1.getImageList();
                        if (imageList != null && !imageList.isEmpty()) {
                            helper.setText(R.id.pic_count, imageList.size() + "图");
                            Picture img = imageList.get(0);
                            if (img != null) {
                                coverImage.setImageUrl(img.getUrl(), img.getWidth(), img.getHeight());
                            }
                        } else {
                            helper.setText(R.id.pic_count, "");
                        }
                        // Show-home rows always replace the flag icon but leave the visibility set
                        // by the identity check.
                        if (item1.isGolden())
                        {
                            helper.setImageResource(R.id.row_flag, R.drawable.icon_golden_designer2);
                        }
                        else
                        {
                            helper.setImageResource(R.id.row_flag, R.drawable.ic_designer_flag);
                        }
                        // The listener is replaced on every bind, like the other row types.
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = NewShowHomeDetailActivity.getStartIntent(mContext, item1.getId());
                                v.getContext().startActivity(startIntent);
                            }
                        });
                    }
                    break;
                    case DESIGNER_FOCUS_TYPE:
                    {
                        // Designer rows take their data from the ItemDesignerRecmd, not the
                        // HomeItem.
                        final ItemDesignerRecmd itemDesigner = info.getItemDesigner();
                        // Three productions share the screen width minus 66 dp. On a 1080 px
                        // screen where 66 dp is 198 px, (1080 - 198) / 3 = 294, and 294 * 3 / 4 =
                        // 220 by integer division.
                        final int every_height = (Util.getDeviceWidth(mContext) - Util.dip2px(mContext, 66)) / 3;
                        final int every_width = every_height * 3 / 4;

                        // Otherwise empty text is set, so a recycled row drops the previous
                        // designer's name.
                        if (!Util.isEmail(itemDesigner.getDesignerName())) {// 名称不是邮箱时才显示
                            helper.setText(R.id.tv_name, Html.fromHtml(itemDesigner.getDesignerName()));
                        } else {
                            helper.setText(R.id.tv_name, "");
                        }
                        JiaSimpleDraweeView simpleDraweeView = helper.getView(R.id.img_head);
                        simpleDraweeView.setImageUrl(itemDesigner.getUserPhoto());

                        // The medal shows only when isGolden equals 1; any other value hides it.
                        helper.setVisible(R.id.img_gold_medal, itemDesigner.isGolden == 1);
                        // Appending "" turns the counts into text before they reach setText.
                        helper.setText(R.id.tv_appointment, itemDesigner.getReservationQuantity() + "");
                        helper.setText(R.id.tv_fans, itemDesigner.getFollowCount() + "");

                        List<String> designerLabelList = itemDesigner.getDesignerLabelList();
                        // ly_3 starts with setGone true, and only an empty or null label list
                        // turns it false. tv1 to tv3 show one view per label up to three; two
                        // labels, for example, show tv1 and tv2 and hide tv3.
                        helper.setGone(R.id.ly_3, true);
                        if (designerLabelList != null) {
                            switch (designerLabelList.size()) {
                                case 0:
                                    helper.setVisible(R.id.tv1, false);
                                    helper.setVisible(R.id.tv2, false);
                                    helper.setVisible(R.id.tv3, false);
                                    helper.setGone(R.id.ly_3, false);
                                    break;
                                case 1:
                                    helper.setVisible(R.id.tv1, true);
                                    helper.setVisible(R.id.tv2, false);
                                    helper.setVisible(R.id.tv3, false);
                                    break;
                                case 2:
                                    helper.setVisible(R.id.tv1, true);
                                    helper.setVisible(R.id.tv2, true);
                                    helper.setVisible(R.id.tv3, false);
                                    break;
                                case 3:
                                    helper.setVisible(R.id.tv1, true);
                                    helper.setVisible(R.id.tv2, true);
                                    helper.setVisible(R.id.tv3, true);
                                    break;
                                default:
                                    if (designerLabelList.size() > 3) {
                                        helper.setVisible(R.id.tv1, true);
                                        helper.setVisible(R.id.tv2, true);
                                        helper.setVisible(R.id.tv3, true);
                                    }
                                    if (designerLabelList.size() <= 0) {
                                        helper.setVisible(R.id.tv1, false);
                                        helper.setVisible(R.id.tv2, false);
                                        helper.setVisible(R.id.tv3, false);
                                        helper.setGone(R.id.ly_3, false);
                                    }
                                    break;
                            }
                        }

                        if (designerLabelList != null) {
                            // Only the first three labels are written, into tv1, tv2 and tv3 in
                            // order; any further labels are not shown.
                            for (int i = 0; i < designerLabelList.size(); i++) {
                                if (0 == i) {
                                    helper.setText(R.id.tv1, designerLabelList.get(i));
                                } else if (1 == i) {
                                    helper.setText(R.id.tv2, designerLabelList.get(i));
                                } else if (2 == i) {
                                    helper.setText(R.id.tv3, designerLabelList.get(i));
                                }
                            }
                        } else {
                            helper.setGone(R.id.ly_3, false);
                        }

                        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                        // A new adapter is built on every bind. It receives every_height as the
                        // width and every_width as the height, so with the numbers above each
                        // production is 294 px wide and 220 px high.
                        ProductionImageAdapter adapter = new ProductionImageAdapter(itemDesigner.getProductionList(), every_height, every_width);
                        // getDesignerId must hold decimal digits, because Integer.parseInt throws
                        // NumberFormatException otherwise. The parsed id is shared by all three
                        // click handlers.
                        final int designerId = Integer.parseInt(itemDesigner.getDesignerId());
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, designerId));
                            }
                        });
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
                        // The line above switches recycler_view to horizontal before the adapter
                        // is set, which needs the layout to supply a LinearLayoutManager.
                        recyclerView.setAdapter(adapter);

                        // Taps on the row and on the nested list open the same designer page as a
                        // tap on a production.
                        helper.getView(R.id.parent).setOnClickListener(new MyClick(mContext,designerId));
                        recyclerView.setOnClickListener(new MyClick(mContext,designerId));


                        // Styles are joined with two spaces, so ["Modern", "Nordic"] becomes
                        // "Modern  Nordic"; a null list leaves the text empty.
                        List<String> goodAtStyles = itemDesigner.getGoodAtStyles();
                        String text = "";
                        if (goodAtStyles != null) {
                            for (String str : goodAtStyles) {
                                if (!TextUtils.isEmpty(text)) {
                                    text += "  ";
                                }
                                text += str;
                            }
                        }
                        // ly_4 gets setGone false when the joined text is empty, and true along
                        // with the text otherwise.
                        if (TextUtils.isEmpty(text)) {
                            helper.setGone(R.id.ly_4, false);
                        } else {
                            helper.setGone(R.id.ly_4, true);
                            helper.setText(R.id.tv_good_at, text);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    public void setStarter(ActivityStarter starter) {
        mStarter = starter;
    }

    /**
     * Callback for starting an activity with a request code, supplied through setStarter.
     */
    public interface ActivityStarter
    {
        void startActivityForResult(Intent intent, int code);
    }

    /**
     * Opens the designer info page for the id fixed at construction, using the context passed in
     * rather than the clicked view's.
     */
    @NBSInstrumented
    class MyClick implements View.OnClickListener{
        private Context mContext;
        private int mDesignId = -1;

        public MyClick(Context context,int designId){
            mContext = context;
            mDesignId = designId;
        }

        @Override
        public void onClick(View v) {
            mContext.startActivity(InfoDesignActivity.getStartIntent(mContext, mDesignId));
        }
    }
}
