/*
 * Binds a mixed feed of case, show-home, diary, second-diary and strategy items to list rows,
 * choosing each row's layout from the item's type. convert fills the parts all rows share: comment
 * preview, date badge, comment count and click targets. It then sets up the vote, collect, title
 * or image-grid views for that type. Taps go through two inner listener classes that map the same
 * type to a comment screen or a detail screen. The share button runs share, which asks
 * getShareModel for the type's url, title and description before choosing a share screen. The
 * click and share paths cast the context to Activity, so the adapter must be built with one.
 */
package com.evvalio.jiagallery.mine.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.selsavex.android.data.entity.showhome.AttenionEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.showhome.ShowHomeShareActivity2;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.DateUtil;
import com.evvalio.jiagallery.utils.StringUtil;
import com.evvalio.jiagallery.widget.CommentView;
import com.evvalio.jiagallery.widget.view.CollectView;
import com.evvalio.jiagallery.widget.view.VoteView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The only fields are static type constants. Each bind reads just the item passed to convert, the
 * base adapter's context and the application singleton.
 */
public class InfoAttentionAdapter extends BaseMultiItemQuickAdapter<AttenionEntity, BaseViewHolder> {
    /**
     * Item view types: every item's getItemType must return one of these for its row to get a
     * layout and for the click and share code to route it. The values are compared directly, so
     * they must stay distinct.
     */
    public static final int TYPE_STRATEGY = 4;
    public static final int TYPE_DIARY = 6;
    public static final int TYPE_CASE = 1;
    public static final int TYPE_SHOWHOME = 14;
    public static final int TYPE_DIARY2 = 15;

    /**
     * Each type gets one layout. Diary, second diary and strategy share a single layout, so those
     * rows differ only in what convert and the listeners do with them.
     */
    public InfoAttentionAdapter(List<AttenionEntity> data) {
        super(data);
        addItemType(TYPE_CASE, R.layout.item_info_attention_case);
        addItemType(TYPE_SHOWHOME, R.layout.item_info_attention_showhome);
        addItemType(TYPE_DIARY, R.layout.item_info_attention_diary_and_strategy);
        addItemType(TYPE_DIARY2, R.layout.item_info_attention_diary_and_strategy);
        addItemType(TYPE_STRATEGY, R.layout.item_info_attention_diary_and_strategy);
    }

    /**
     * Runs on every bind, including for recycled rows, so each view it touches is set from the
     * current item rather than left from an earlier one. The shared fields are filled first. The
     * closing switch adds per-type content, and the show-home branch may return early after
     * clearing its image card.
     */
    @Override
    protected void convert(BaseViewHolder helper, final AttenionEntity item) {
        CommentView comment = helper.getView(R.id.commentview);
        if (null != comment) {
            // Both branches pass the same vote list, comment list and count, so the preview gets
            // its data whether or not comments exist.
            if (null == item.getCommentList() || item.getCommentList().size() == 0) {
                comment.setData(item.getVoteList(),item.getCommentList(),item.getCommentCount());
            } else {
                comment.setData(item.getVoteList(),item.getCommentList(),item.getCommentCount());
            }
        }
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) ((RelativeLayout) helper.getView(R.id.rl_comment)).getLayoutParams();

        // The flag is true when either the comment list or the vote list has at least one entry,
        // and false when both are null or empty.
        if ((null != item.getCommentList() && item.getCommentList().size() != 0)
                || (null != item.getVoteList() && item.getVoteList().size() != 0)) {
            helper.setGone(R.id.rl_comment, true);
        } else {
            helper.setGone(R.id.rl_comment, false);
        }

        // Show-home rows draw their pictures in the grid built in the switch below. Only the other
        // types set the single image, taken from the first entry of the image list.
        if (item.getItemType() != TYPE_SHOWHOME) {
            JiaSimpleDraweeView img = helper.getView(R.id.img);
            if (null != img && null != item.getImageList() && item.getImageList().size() > 0) {
                img.setImageUrl(item.getImageList().get(0).getUrl());
            }
        }
        // The creation time is parsed with a day-only pattern. If parsing throws or yields null,
        // the calendar keeps the current time, so the badge shows today's day, month and year
        // instead of failing.
        String dateCompare = item.getCreateTime();
        Date date = null;
        try {
            date = DateUtil.ConverToDate(dateCompare, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (null != date) {
            calendar.setTime(date);
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads single-digit days to two characters: day 7 becomes "07", while day 23 stays "23".
        if (day < 10) {
            helper.setText(R.id.tv_day, "0" + day);
        } else {
            helper.setText(R.id.tv_day, day + "");
        }
        // Calendar months count from zero, and the expression adds left to right. Month index 2
        // therefore becomes 3 before the suffix is appended, giving "3月".
        helper.setText(R.id.tv_month, calendar.get(Calendar.MONTH) + 1 + "月");
        helper.setText(R.id.tv_year, calendar.get(Calendar.YEAR) + "");
        helper.setText(R.id.tv_type, item.getCreateTimeString());

        VoteView like = helper.getView(R.id.like_count);
        CollectView collectCount = helper.getView(R.id.tv_collect);
        // New listeners are made on every bind, so each one holds the item at the current position
        // and not one from a recycled row.
        helper.setText(R.id.tv_comment_count, StringUtil.formatCountShow(item.getCommentCount(), "评论"));
        helper.getView(R.id.tv_comment).setOnClickListener(new goCommentClickListener(mContext, item));
        comment.setOnItemClickListener(new goCommentClickListener(mContext, item));
        helper.getView(R.id.parent).setOnClickListener(new goDetailClickListener(mContext, item));
        // Share receives the item's own type, so getShareModel and share branch on the same value
        // the row was laid out with.
        helper.getView(R.id.cb_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                share(mContext, item.getItemType(), item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The holder's view type comes from the item's type, so this switch and the listeners
        // agree on the branch. Case, show-home and both diary types set up the vote and collect
        // widgets with a type code and a collect category. Strategy rows leave those widgets as
        // they are.
        switch (helper.getItemViewType()) {
            case TYPE_CASE:
                // The vote entity carries the item's count and voted state, a fixed type code
                // string, the id as text and the current user id from the application.
                like.initView(new VoteEntity(item.getVoteCount(), item.isHasVote(), "1", item.getId() + "",
                        MainApplication.getInstance().getUserId_2()));
                collectCount.initView(new CollectEntity(item.getId() + "", "case", item.isHasCollect(), item.getCollectionCount()));
                // A null or empty title hides the title view. Otherwise the view is shown and
                // filled, which also restores it on a recycled row that had hidden it.
                if (TextUtils.isEmpty(item.getTitle())) {
                    helper.setVisible(R.id.tv_title, false);
                } else {
                    helper.setVisible(R.id.tv_title, true);
                    helper.setText(R.id.tv_title, item.getTitle());
                }
                break;
            case TYPE_SHOWHOME:
                like.initView(new VoteEntity(item.getVoteCount(), item.isHasVote(), "14", item.getId() + "",
                        MainApplication.getInstance().getUserId_2()));
                collectCount.initView(new CollectEntity(item.getId() + "", "showhome", item.isHasCollect(), item.getCollectionCount()));
                CardView cardView = helper.getView(R.id.cardView);
                // Clearing the card first stops a recycled row from showing the previous item's
                // grid. If the list is null or has fewer than 1 or more than 9 entries, the method
                // returns here and leaves the card empty.
                cardView.removeAllViews();
                List<DiaryImageBean> imageList = item.getImageList();
                if (null == imageList) {
                    return;
                }
                int imgCount = imageList.size();
                if (imgCount > 9 || imgCount <= 0) {
                    return;
                }
                // The grid layout and its image/count views are looked up by name from the image count
                String numToGridCounts = String.format("layout_info_show_home_grid_image%s", imgCount);
                // A list of 3 images resolves the layout named layout_info_show_home_grid_image3.
                // Each of the nine layouts must exist and hold img and tv_count views numbered
                // from 1 up to its count.
                int numToGridCount = mContext.getResources().getIdentifier(numToGridCounts, "layout", mContext.getPackageName());
                GridLayout gridLayout = (GridLayout) LayoutInflater.from(mContext).inflate(numToGridCount, null);
                cardView.addView(gridLayout);
                // The loop binds images in list order: i = 0 looks up img1 and tv_count1, and i =
                // 2 looks up img3 and tv_count3.
                for (int i = 0; i < imgCount; i++) {
                    DiaryImageBean imageBean = imageList.get(i);
                    String resourceName = String.format("img%s", i + 1);
                    String countName = String.format("tv_count%s", i + 1);
                    int id = mContext.getResources().getIdentifier(resourceName, "id", mContext.getPackageName());
                    int countId = mContext.getResources().getIdentifier(countName, "id", mContext.getPackageName());
                    JiaSimpleDraweeView imgItem = (JiaSimpleDraweeView) gridLayout.findViewById(id);
                    TextView countTv = (TextView) gridLayout.findViewById(countId);
                    if (null != countTv) {
                        // The count badge is hidden for every image, whatever the grid layout
                        // shows by default.
                        countTv.setVisibility(View.GONE);
                    }
                    imgItem.setTag(item.getId());
                    // A null bean leaves the url empty, but the fixed query suffix is still
                    // appended and the result is loaded.
                    String url = "";
                    if (null != imageBean) {
                        url = imageBean.getUrl();
                    }
                    imgItem.setImageUrl(url + "?imageView2/2/w/750");
                    // Every grid image opens the same show-home detail for the item, whichever
                    // picture was tapped.
                    imgItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Intent intent = NewShowHomeDetailActivity.getStartIntent(mContext, item.getId() + "");
                            mContext.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                }
                break;
            case TYPE_DIARY:
                like.initView(new VoteEntity(item.getVoteCount(), item.isHasVote(), "6", item.getId() + "",
                        MainApplication.getInstance().getUserId_2()));
                collectCount.initView(new CollectEntity(item.getId() + "", "diary", item.isHasCollect(), item.getCollectionCount()));
                if (TextUtils.isEmpty(item.getTitle())) {
                    helper.setVisible(R.id.tv_title, false);
                } else {
                    helper.setVisible(R.id.tv_title, true);
                    helper.setText(R.id.tv_title, item.getTitle());
                }
                break;
            case TYPE_DIARY2:
                like.initView(new VoteEntity(item.getVoteCount(), item.isHasVote(), "4", item.getId() + "",
                        MainApplication.getInstance().getUserId_2()));
                collectCount.initView(new CollectEntity(item.getId() + "", "article", item.isHasCollect(), item.getCollectionCount()));
                if (TextUtils.isEmpty(item.getTitle())) {
                    helper.setVisible(R.id.tv_title, false);
                } else {
                    helper.setVisible(R.id.tv_title, true);
                    helper.setText(R.id.tv_title, item.getTitle());
                }
                break;
            case TYPE_STRATEGY:
                if (TextUtils.isEmpty(item.getTitle())) {
                    helper.setVisible(R.id.tv_title, false);
                } else {
                    helper.setVisible(R.id.tv_title, true);
                    helper.setText(R.id.tv_title, item.getTitle());
                }
                break;
        }
    }

    /**
     * Opens the comment screen for an item, turning its view type into the feed type code that the
     * comment activity takes. A type outside the five constants sends a null feed type. The stored
     * context is cast to Activity so the screen can slide in from the bottom.
     */
    @NBSInstrumented
    class goCommentClickListener implements View.OnClickListener {
        private Context mContext;
        private AttenionEntity mItem;

        public goCommentClickListener(Context context, AttenionEntity item) {
            mContext = context;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole click for the instrumentation agent. The
            // screen start and its transition happen between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int type = mItem.getItemType();
            String feedType = null;
            if (type == TYPE_DIARY) {
                feedType = "3";
            } else if (type == TYPE_DIARY2) {
                feedType = "9";
            }else if (type == TYPE_CASE) {
                feedType = "4";
            } else if (type == TYPE_SHOWHOME) {
                feedType = "7";
            }
            else if(type==TYPE_STRATEGY){
                feedType = "2";
            }
            mContext.startActivity(CommentActivity.getCommentIntent(v.getContext(), mItem.getId() + "", feedType,
                    mItem.getTitle()));
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the detail screen that matches the item type, with a different activity for each type.
     * The second diary passes an extra true flag, and any type outside the constants starts
     * nothing.
     */
    @NBSInstrumented
    class goDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private AttenionEntity mItem;

        public goDetailClickListener(Context context, AttenionEntity item) {
            mContext = context;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int type = mItem.getItemType();
            if (type == TYPE_DIARY) {
                mContext.startActivity(WholeCourseDiaryDetailActivity.getStartIntent(mContext, mItem.getId() + ""));
            } else if (type == TYPE_DIARY2) {
                mContext.startActivity(NewLiveDiaryDetailActivity.getStartIntent(mContext, mItem.getId() + "", true));
            } else if (type == TYPE_CASE) {
                mContext.startActivity(SnapableActivity.getStarIntent(mContext, mItem.getId() + "", 0));
            } else if (type == TYPE_SHOWHOME) {
                mContext.startActivity(NewShowHomeDetailActivity.getStartIntent(mContext, mItem.getId() + ""));
            } else if (type == TYPE_STRATEGY) {
                // Unlike the other branches, strategy passes the id through Integer.valueOf
                // instead of joining it into a string.
                mContext.startActivity(StrategyDetailActivity.getStartIntent(mContext, Integer.valueOf(mItem.getId())));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Builds the share payload and starts one of three share screens. Diary types get a screen
     * with a prepared text line, and show-home gets one with a summary entity built from the item.
     * All other types get the plain share screen. A null item returns before anything starts, and
     * the context is cast to Activity for a fade transition.
     */
    public void share(Context context, int type, AttenionEntity item) {
        if (item == null ) {
            return;
        }
        // The first image url becomes the share image. It stays null when the list is absent or
        // empty.
        List<DiaryImageBean> images = item.getImageList();
        String imagePath = null;
        if (images != null && !images.isEmpty()) {
            imagePath = images.get(0).getUrl();
        }
        ShareModel shareModel = getShareModel(context, type, item);
        shareModel.imagePath = imagePath;
        String text;
        Intent intent;
        // The text puts the title into a string resource and appends the share url. Only the diary
        // branch passes it on.
        text = String.format(mContext.getString(R.string.check_in_diary_share_title), item.getTitle()) + shareModel.shareUrl;
        if (item.getItemType() == TYPE_DIARY || item.getItemType() == TYPE_DIARY2) {
            intent = ShareActivity.getStartIntent(mContext, shareModel, text);
        } else if (item.getItemType() == TYPE_SHOWHOME) {
            ShowHomeEntity info = null;
            List<Picture> pictures = new ArrayList<>();
            Picture picture;
            if (item != null) {
                List<DiaryImageBean> imgs = item.getImageList();
                if (imgs != null && !imgs.isEmpty()) {
                    picture = new Picture();
                    int imgsSize = imgs.size();
                    String pictureUrl = null;
                    // Stops at the first image that has a url
                    for (int i = 0; TextUtils.isEmpty(pictureUrl) && i < imgsSize; i++) {
                        // With urls "", "a", "b", the first pass sets "", the second sets "a", and
                        // the loop ends. If every url is empty, the picture keeps the last value
                        // tried.
                        pictureUrl = imgs.get(i).getUrl();
                        picture.setUrl(pictureUrl);
                    }
                    // At most one picture is added, and none when the item has no images.
                    pictures.add(picture);
                }
            }
            // The summary copies the item's counts, title and user details. Its share url uses the
            // same base and id as getShareModel builds for this type.
            info = new ShowHomeEntity();
            info.setHasCollected(item.isHasCollect());
            info.setCommentCount(item.getCommentCount());
            info.setCollectCount(item.getCollectionCount());
            info.setShareUrl("http://share.example/sj/detail-" + item.getId());
            info.setSupportCount(item.getVoteCount());
            info.setContent(item.getTitle());
            info.setFansCount(item.getFansCount());
            info.setImageList(pictures);
            info.setId(item.getId() + "");
            info.setUserName(item.getUserName());
            info.setUserPhoto(item.getUserPhoto());
            info.setShowHomeCount(item.getShowHomeCount());
            intent = ShowHomeShareActivity2.getStartIntent(context, info, shareModel);
        } else {
            intent = ShareActivity.getStartIntent(context, shareModel);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Fills a share model for one item type. Page name, url, title and description vary by type,
     * and every model gets the logo. A type outside the switch gets only the logo and possibly a
     * user id.
     */
    public ShareModel getShareModel(Context context, int type, AttenionEntity item) {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        switch (type) {
            case TYPE_CASE:
                shareModel.sharePageName = "案例详情页";
                shareModel.shareUrl = "http://share.example/anli/detail-" + item.getId();
                shareModel.title = parseShareParams(context.getString(R.string.design_case_share_title));
                shareModel.description = item.getTitle();
                break;
            case TYPE_SHOWHOME:
                shareModel.sharePageName = "首页";
                shareModel.shareUrl = "http://share.example/sj/detail-" + item.getId();
                shareModel.title = String.format(context.getString(R.string.showhome_share_title), item.getUserName());
                shareModel.description = item.getTitle();
                break;
            case TYPE_DIARY:
                shareModel.sharePageName = "入住日记详情页";
                // Diary types first take the secondary user id when it is non-empty. The check
                // after the switch can still replace it.
                if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
                    shareModel.userId = MainApplication.getInstance().getUserId_2();
                }
                shareModel.shareUrl = "http://share.example/jxrj/detail-" + item.getId();
                shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", item.getUserName());
                shareModel.description = item.getTitle();
                break;
            case TYPE_DIARY2:
                shareModel.sharePageName = "入住日记详情页";
                if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
                    shareModel.userId = MainApplication.getInstance().getUserId_2();
                }
                shareModel.shareUrl = "http://share.example/live-diary/" + item.getId();
                shareModel.title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", item.getUserName());
                shareModel.description = item.getTitle();
                break;
            case TYPE_STRATEGY:
                shareModel.title = item.getTitle();
                // Strategy sets no page name. The format joins the base, the path segment and the
                // id, which gives the same string as plain concatenation.
                shareModel.shareUrl = String.format("%s%s%s", "http://share.example", "/gl/detail-", item.getId());
                shareModel.description = mContext.getString(R.string.exp_article_image_description);
                break;
        }
        // A non-empty user_id from the stored user info wins over any user id set in the switch,
        // because it is written last.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().user_id)) {
            shareModel.userId = MainApplication.getInstance().getUserInfo().user_id;
        }
        return shareModel;
    }

    /**
     * Returns the given text unless it is null or empty, in which case a fixed slogan is used.
     * getShareModel passes the case share title through it.
     */
    private String parseShareParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return "数百套绝美装修案例，我就要装成这个范儿！";
        }
        return params;
    }
}
