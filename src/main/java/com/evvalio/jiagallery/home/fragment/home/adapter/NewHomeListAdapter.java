/*
 * Binds a mixed home feed to a RecyclerView. Each HomeMultiItem's type picks a layout registered
 * in the constructor, and convert fills the recycled holder for that type. The five feed card
 * types (case, article, diary, live diary, show home) first get shared user bar and comment count
 * setup, and all but show home also get cover, title and subtitle setup; then a per-type branch
 * adds collect and vote widgets, share and comment buttons and detail navigation. Custom rows bind
 * client-built payloads: a daily recommendation grid, a service grid, a campaign card, and
 * horizontal nested lists that get a fresh inner adapter on every bind. Detail screens open
 * through the optional ActivityStarter with the row type as request code, or else straight from
 * the view's context, and share buttons build a ShareModel through per-type helpers before
 * starting a share screen.
 */
package com.evvalio.jiagallery.home.fragment.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.PictureInfo;
import com.selsavex.android.data.entity.base.CollectEntity;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.data.entity.base.VoteEntity;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.diary.PositionPicture;
import com.selsavex.android.data.entity.home.BibleItemEntity;
import com.selsavex.android.data.entity.home.CustomItem;
import com.selsavex.android.data.entity.home.HomeItem;
import com.selsavex.android.data.entity.home.HomeMultiItem;
import com.selsavex.android.data.entity.home.ItemDesignerProduction;
import com.selsavex.android.data.entity.home.ItemDesignerRecmd;
import com.selsavex.android.data.entity.inspiration.ItemInspiration;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialSampleEntity;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.LinearItemDecoration;
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.diary.WholeCourseDiaryDetailActivity;
import com.evvalio.jiagallery.inspiration.InspirationIndexActivity;
import com.evvalio.jiagallery.inspiration.album.DailyRecmdActivity;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.showhome.CollectionActivitiesListActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.showhome.ShowHomeShareActivity2;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailActivity;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialListActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.TextUtil;
import com.evvalio.jiagallery.widget.BibleGridView;
import com.evvalio.jiagallery.widget.FlowLayout;
import com.evvalio.jiagallery.widget.recycler.BetterRecyclerView;
import com.evvalio.jiagallery.widget.view.AttentionBtnView;
import com.evvalio.jiagallery.widget.view.CollectView;
import com.evvalio.jiagallery.widget.view.UserInfoBarView;
import com.evvalio.jiagallery.widget.view.VoteView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's getItemType() selects both its layout, registered in the constructor, and the branch of
 * convert that binds it. Adding a row kind therefore means registering a layout in the constructor
 * and adding a case to the inner switch of convert.
 */
public class NewHomeListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItem, BaseViewHolder> {
    /**
     * One spacing decoration is shared by every nested horizontal list. It is built lazily on the
     * first bind because it needs mContext's resources, and it is then reused, which is why each
     * of those lists removes it before adding it again.
     */
    private LinearItemDecoration mItemDecoration;
    /**
     * These feed card type values pick the layout and the convert branch. Each is also passed as
     * the request code when a detail screen opens through mStarter, so the host can tell which
     * kind of card returned a result.
     */
    public static final int CASE_TYPE = 1;
    public static final int ARTICLE_TYPE = 4;
    public static final int DIARY_TYPE = 6;
    public static final int SHOW_HOME_TYPE = 14;
    public static final int LIVE_DIARY_TYPE = 15;
    public static final int DESIGNER_FOCUS_TYPE = 19;
    /**
     * These values mark rows built by the client rather than feed cards. They are far from the
     * small feed values, and any new feed value must not equal one of them, because both kinds
     * share one type switch.
     */
    public static final int HEADER_ITEM_ID = 10821100; //首页日推头部
    public static final int POS_THREE_TYPE = 10821101; //攻略专用
    public static final int POS_FOUR_TYPE = 10821102; //活动位
    public static final int POS_SEVEN_TYPE = 10821103; //找灵感
    public static final int POS_NINE_TYPE = 10821104; //图片横滑状态

    /**
     * The tracker is fetched once at construction, and every click and share handler below uses it
     * to log button events.
     */
    private final Tracker mTracker = MainApplication.getTracker();
    /**
     * This host hook is optional. When it is null, detail screens start directly from the clicked
     * view's context and no result comes back to the host.
     */
    private ActivityStarter mStarter;
    /**
     * The page id is forwarded as the source_key extra on most launches. Some handlers send a
     * fixed key such as index_list or show_list instead.
     */
    private String pageId;

    /**
     * Each feed card's user bar receives this flag on bind. setAttention only stores the value, so
     * rows already on screen change only when they are bound again.
     */
    private boolean mAttention;

    /**
     * The data list is handed to the base adapter, and every type that convert handles gets a
     * layout here. POS_SEVEN_TYPE, POS_NINE_TYPE and 10101 share the horizontal list layout and
     * differ only in what convert puts into it.
     */
    public NewHomeListAdapter(List<HomeMultiItem> data, String pageId) {
        super(data);
        this.pageId = pageId;
        addItemType(HEADER_ITEM_ID, R.layout.item_daily_recmd);
        addItemType(POS_THREE_TYPE, R.layout.layout_decoration_strategy);
        addItemType(POS_FOUR_TYPE, R.layout.item_showhome_campaign);
        addItemType(POS_SEVEN_TYPE, R.layout.home_recyclerview_horizontal_item);
        addItemType(POS_NINE_TYPE, R.layout.home_recyclerview_horizontal_item);
        addItemType(ARTICLE_TYPE, R.layout.layout_home_strategy_item);
        addItemType(CASE_TYPE, R.layout.layout_home_case_item);
        addItemType(DIARY_TYPE, R.layout.layout_home_diary_item);
        addItemType(LIVE_DIARY_TYPE, R.layout.layout_live_diary_item_home);
        addItemType(SHOW_HOME_TYPE, R.layout.layout_home_showhome_item);
        addItemType(DESIGNER_FOCUS_TYPE, R.layout.layout_designer_recmd_item);
        // The designer recommendation row has no named constant. This literal must match case
        // 10101 in the inner switch of convert.
        addItemType(10101, R.layout.home_recyclerview_horizontal_item);
        // Type 0 rows inflate an empty layout, and the outer switch in convert breaks at once for
        // them, so they show as blank rows.
        addItemType(0, R.layout.layout_nothing);
    }

    public void setAttention(boolean attention) {
        this.mAttention = attention;
    }

    /**
     * The case, article, diary and live diary cards share the wrapper from getBaseLayoutId(), with
     * their own layout inflated into its ViewStub. Every other layout, including the show home
     * card, is inflated on its own. The wrapper must contain a ViewStub with id view_stub, because
     * findViewById returns null when no view has that id. Inflating with attachToRoot false leaves
     * it to the RecyclerView to add the view to the parent.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        //feed cards share the base layout, their own layout goes into its ViewStub
        View view = null;
        ViewStub viewStub;
        switch (layoutResId) {
            case R.layout.layout_home_case_item:
            case R.layout.layout_home_strategy_item:
            case R.layout.layout_home_diary_item:
            case R.layout.layout_live_diary_item_home:
                view = mLayoutInflater.inflate(getBaseLayoutId(), parent, false);
                viewStub = (ViewStub) view.findViewById(R.id.view_stub);
                // setLayoutResource must come before inflate(). Each call creates a fresh wrapper,
                // so each stub is inflated exactly once, which a ViewStub requires.
                viewStub.setLayoutResource(layoutResId);
                viewStub.inflate();
                break;
            default:
                view = mLayoutInflater.inflate(layoutResId, parent, false);
                break;
        }

        return view;
    }

    /**
     * Dispatch runs in two stages. The five feed card types run the shared setup in the first case
     * group and, having no break, continue into default, where the inner switch does the per-type
     * work. Custom row types go straight to default, and type 0 breaks at once. Holders are
     * recycled, so each branch sets its text, visibility and listeners again on every call instead
     * of relying on earlier state.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HomeMultiItem item) {
        //item divider
        if (mItemDecoration == null) {
            // The decoration is created only once, on the first bind of any row, and then shared
            // by all nested lists. The arguments are the resources, a white color, a padding
            // dimension and 0.
            mItemDecoration = new LinearItemDecoration(mContext.getResources(), R.color.white, R.dimen.padding_10, 0);
        }
        helper.getPosition();
        switch (item.getItemType()) {
            // Placeholder rows of type 0 have nothing to bind.
            case 0:

                break;
            case ARTICLE_TYPE:
            case CASE_TYPE:
            case DIARY_TYPE:
            case LIVE_DIARY_TYPE:
            case SHOW_HOME_TYPE:
                // Every feed card item must carry a HomeItem, because m is read without a null
                // check just below.
                final HomeItem m = item.getHomeItem();
                UserInfoBarView userInfoBarView = (UserInfoBarView) helper.getView(R.id.layout_designer);
                userInfoBarView.isAttention(mAttention);
                Userinfo userinfo;
                // The fourth Userinfo argument is true only when getUserIdentity() returns 1. The
                // follow type is passed as it is.
                userinfo = new Userinfo(m.userId, m.userName, m.userPhoto, m.getUserIdentity() == 1,
                        m.getFollowType());
                userInfoBarView.initView(userinfo);
                // Passing true shows the user bar. This matches the other setGone calls here,
                // which pass true when their view has content.
                helper.setGone(R.id.layout_designer, true);
                //评论数
                int commentCount = m.getCommentCount();
                // The comment counter is capped and has a label for zero. For example, 150
                // comments show 99+, 42 show "42", and 0 or a negative count show the fixed text
                // label instead of a number.
                if (commentCount > 99) {
                    helper.setText(R.id.tv_comment_count, "99+");
                } else if (commentCount < 1) {
                    helper.setText(R.id.tv_comment_count, "评论");
                } else {
                    helper.setText(R.id.tv_comment_count, commentCount + "");
                }
                // Show home cards have no single cover or composed subtitle. Their image grid and
                // campaign line are bound in the inner switch instead.
                if (item.getItemType() != SHOW_HOME_TYPE) {
                    JiaTagDraweeView draweeView = helper.getView(R.id.cover_image);
                    Picture picture = m.image;
                    // Tags go on the cover only when an image URL exists. An empty tag list is
                    // passed as null, the same as a missing list, so 3 tags become a 3-element
                    // array and 0 tags become null.
                    if (picture != null && !TextUtils.isEmpty(picture.getUrl())) {
                        draweeView.setImageUrl(picture.getUrl());
                        if (m.getTags() != null) {
                            draweeView.setTags(m.getTags().size() > 0 ? m.getTags().toArray(new Tag[m.getTags().size()]) :
                                    null);
                        } else {
                            draweeView.setTags(null);
                        }
                    } else {
                        // Without a cover URL the image controller is cleared, so a recycled view
                        // does not keep the previous row's picture.
                        draweeView.setController(null);
                        draweeView.setTag(null);
                    }

                    //图片下面边的标题显示
                    helper.setText(R.id.title, m.getTitle());
                    // Only an editorRecommend value of exactly 1 shows the badge. Any other value
                    // hides it.
                    if (m.getEditorRecommend() == 1) {
                        helper.setGone(R.id.icon_editor_recommend, true);
                    } else {
                        helper.setGone(R.id.icon_editor_recommend, false);
                    }

                    //副标题
                    StringBuilder sb = new StringBuilder("");
                    String style = m.getStyle();
                    String houseType = m.getHouseType();
                    String area = m.getArea();
                    // Every per-type branch below sets this label's visibility again. Its final
                    // state therefore depends on the creation time text or its fallback, not on
                    // the style alone.
                    if (!TextUtils.isEmpty(style)) {
                        sb.append(style);
                        helper.setGone(R.id.guess_u_like_text, true);
                    } else {
                        helper.setGone(R.id.guess_u_like_text, false);
                    }
                    if (!TextUtils.isEmpty(houseType)) {
                        if (sb.length() > 0) {
                            sb.append(" | ");
                        }
                        sb.append(houseType);
                    }
                    if (!TextUtils.isEmpty(area)) {
                        if (sb.length() > 0) {
                            sb.append(" | ");
                        }
                        sb.append(area);
                    }
                    helper.setText(R.id.sub_title, sb);
                    // For articles, addEllipsis is applied with 2. The ARTICLE_TYPE branch below
                    // then sets sub_title to getSubTitle(), which replaces this composed text.
                    if (item.getItemType() == ARTICLE_TYPE) {
                        TextUtil.addEllipsis((TextView) helper.getView(R.id.sub_title), 2);
                    }
                }
            // Feed card types arrive here after the shared setup, and custom types arrive
            // directly. The inner switch reads the type again to choose the per-row binding.
            default:
                switch (item.getItemType()) {
                    case CASE_TYPE:
                        final HomeItem homeItem = item.getHomeItem();

                        // When the server sends no creation time text but a style exists, a
                        // fallback line is built from a fixed prefix, the style and a fixed suffix
                        // naming the content kind. When neither exists, the label is hidden below.
                        String createTimeString = homeItem.getCreateTimeString();
                        if (TextUtils.isEmpty(createTimeString) && !TextUtils.isEmpty(homeItem.getStyle())) {
                            createTimeString = "猜你喜欢 " + homeItem.getStyle() + "风格 方案";
                        }

                        if (!TextUtils.isEmpty(createTimeString)) {
                            helper.setText(R.id.guess_u_like_text, createTimeString);
                            helper.setGone(R.id.guess_u_like_text, true);
                        } else {
                            helper.setGone(R.id.guess_u_like_text, false);
                        }

                        JiaTagDraweeView imageView = helper.getView(R.id.cover_image);

                        // The collect and vote widgets get new entities on every bind. The collect
                        // entity names the content kind as "case", and the vote entity carries the
                        // code "1", which equals CASE_TYPE, together with the current user id from
                        // MainApplication.
                        CollectView collectView = (CollectView) helper.getView(R.id.tv_collect);
                        collectView.initView(new CollectEntity(homeItem.id, "case", homeItem.isHasCollect(),
                                homeItem.getCollectionCount()));

                        VoteView voteView = (VoteView) helper.getView(R.id.like_count);
                        voteView.initView(new VoteEntity(homeItem.getVoteCount(), homeItem.isHasVote(), "1",
                                homeItem.id, MainApplication.getInstance().getUserId_2()));
                        // Sharing logs share_click with the case id as object id before share()
                        // builds the model and opens the share screen.
                        helper.setOnClickListener(R.id.ibtn_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Attachment attachment = new Attachment();
                                attachment.putObjectId(homeItem.getId());
                                mTracker.trackButton("share_click", attachment);
                                share(homeItem);
                            }
                        });
                        // One listener serves both the whole card and the comment button,
                        // branching on the clicked view's id. The portrait id opens the designer
                        // profile, tv_comment opens comments with code "4" and a slide-up
                        // transition, and any other view opens the case detail at index 0.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.designer_portrait) {
                                    Intent avatarIntent = new Intent(view.getContext(), InfoDesignActivity
                                            .class);
                                    if (homeItem != null) {
                                        avatarIntent.putExtra("designer_id", homeItem.userId);
                                        Intent starIntent = InfoDesignActivity.getStartIntent(view
                                                        .getContext(),
                                                Integer.valueOf(homeItem.userId));
                                        starIntent.putExtra("source_key", pageId);
                                        view.getContext().startActivity(starIntent);
                                    }
                                } else if (view.getId() == R.id.tv_comment) {
                                    Attachment attachment = new Attachment();
                                    attachment.putObjectId(homeItem.getId());
                                    mTracker.trackButton("comment_click", attachment);
                                    Intent intent = CommentActivity.getCommentIntent(view.getContext(), homeItem
                                            .getId(), "4", homeItem.getTitle());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim
                                                    .slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom);
                                } else if (homeItem != null) {
                                    Intent starIntent = SnapableActivity.getStarIntent(view.getContext(), homeItem
                                            .id, 0);
                                    starIntent.putExtra("source_key", pageId);
                                    // When a starter is set, the detail opens for result with
                                    // CASE_TYPE as request code. Otherwise it starts from the
                                    // view's context and no result returns.
                                    if (mStarter != null) {
                                        mStarter.startActivityForResult(starIntent, CASE_TYPE);
                                    } else {
                                        view.getContext().startActivity(starIntent);
                                    }
                                }
                            }
                        };
                        helper.setOnClickListener(R.id.tv_comment, listener);
                        helper.itemView.setOnClickListener(listener);
                        // Tapping a product tag on the cover passes the tag's product to
                        // ProductNavigateHelper. The context the tag view supplies is cast to
                        // Activity.
                        imageView.setListener(new JiaTagDraweeView.OnTagClickListener() {
                            @Override
                            public void onClick(Context context, Tag tag) {
                                ProductNavigateHelper.productNavigate(((Activity) context),
                                        tag.getProduct(), null);
                            }
                        });
                        break;
                    case ARTICLE_TYPE:
                        // The article branch follows the case branch with content kind "article",
                        // vote code "4" and comment code "2". It also has its own fallback text
                        // and its own share helper.
                        final HomeItem strategy = item.getHomeItem();
                        String strategyCreateTimeString = strategy.getCreateTimeString();
                        if (TextUtils.isEmpty(strategyCreateTimeString) && !TextUtils.isEmpty(strategy.getStyle())) {
                            strategyCreateTimeString = "猜你喜欢 " + strategy.getStyle() + "风格 攻略";
                        }

                        if (!TextUtils.isEmpty(strategyCreateTimeString)) {
                            helper.setText(R.id.guess_u_like_text, strategyCreateTimeString);
                            helper.setGone(R.id.guess_u_like_text, true);
                        } else {
                            helper.setGone(R.id.guess_u_like_text, false);
                        }

                        // This overwrites the style, house type and area text from the shared
                        // setup with the article's own subtitle.
                        helper.setText(R.id.sub_title, strategy.getSubTitle());

                        CollectView strategyCollect = (CollectView) helper.getView(R.id.tv_collect);
                        strategyCollect.initView(new CollectEntity(strategy.id, "article", strategy.isHasCollect(),
                                strategy.getCollectionCount()));

                        VoteView strategyVote = (VoteView) helper.getView(R.id.like_count);
                        strategyVote.initView(new VoteEntity(strategy.getVoteCount(), strategy.isHasVote(),
                                "4", strategy.id, MainApplication.getInstance().getUserId_2()));
                        // Sharing logs share_click with the article id, then shareStrategy builds
                        // a model whose title and description come from the article.
                        helper.setOnClickListener(R.id.ibtn_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Attachment attachment = new Attachment();
                                attachment.putObjectId(strategy.getId());

                                mTracker.trackButton("share_click", attachment);

                                shareStrategy(strategy);
                            }
                        });

                        // Portrait clicks open the author's profile, tv_comment opens comments,
                        // and any other click opens the article detail.
                        View.OnClickListener strategyListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.designer_portrait) {
                                    Intent intent = new Intent(view.getContext(), InfoDesignActivity.class);
                                    intent.putExtra("designer_id", strategy.userId);
                                    Intent starIntent = InfoDesignActivity.getStartIntent(view.getContext(),
                                            Integer.valueOf(strategy.userId));
                                    starIntent.putExtra("source_key", pageId);
                                    view.getContext().startActivity(starIntent);

                                } else if (view.getId() == R.id.tv_comment) {
                                    Intent intent = CommentActivity.getCommentIntent(view
                                            .getContext(), strategy.getId(), "2", strategy.getTitle());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom);
                                } else {
                                    // Integer.valueOf converts the id for the detail screen. When
                                    // the launch is routed through mStarter, ARTICLE_TYPE is the
                                    // request code.
                                    Intent starIntent = StrategyDetailActivity.getStartIntent(view.getContext(),
                                            Integer.valueOf(strategy.id));
                                    starIntent.putExtra("source_key", pageId);
                                    if (mStarter != null) {
                                        mStarter.startActivityForResult(starIntent, ARTICLE_TYPE);
                                    } else {
                                        view.getContext().startActivity(starIntent);
                                    }

                                }
                            }
                        };

                        helper.setOnClickListener(R.id.tv_comment, strategyListener);
                        helper.itemView.setOnClickListener(strategyListener);

                        break;
                    case DIARY_TYPE:
                        // Diary cards have no portrait branch. Any click other than tv_comment
                        // opens the whole-course diary detail, requested with DIARY_TYPE when
                        // mStarter is set.
                        final HomeItem diary = item.getHomeItem();
                        String diaryCreateTimeString = diary.getCreateTimeString();
                        if (TextUtils.isEmpty(diaryCreateTimeString) && !TextUtils.isEmpty(diary
                                .getStyle())) {
                            diaryCreateTimeString = "猜你喜欢 " + diary.getStyle() + "风格 日记";
                        }

                        if (!TextUtils.isEmpty(diaryCreateTimeString)) {
                            helper.setText(R.id.guess_u_like_text, diaryCreateTimeString);
                            helper.setGone(R.id.guess_u_like_text, true);
                        } else {
                            helper.setGone(R.id.guess_u_like_text, false);
                        }

                        CollectView diaryCollect = (CollectView) helper.getView(R.id.tv_collect);
                        // The diary uses content kind "diary", vote code "6" and comment code "3".
                        // The vote code equals the row type, but the comment code does not.
                        diaryCollect.initView(new CollectEntity(diary.id, "diary", diary.isHasCollect(),
                                diary.getCollectionCount()));
                        VoteView diaryVote = (VoteView) helper.getView(R.id.like_count);
                        diaryVote.initView(new VoteEntity(diary.getVoteCount(), diary.isHasVote(),
                                "6", diary.id, MainApplication.getInstance().getUserId_2()));
                        // Sharing logs share_click with the diary id, then shareDiary sends a text
                        // made of the share title and the diary URL.
                        helper.setOnClickListener(R.id.ibtn_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Attachment attachment = new Attachment();
                                attachment.putObjectId(diary.getId());
                                mTracker.trackButton("share_click", attachment);
                                shareDiary(diary);
                            }
                        });
                        View.OnClickListener diaryListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.tv_comment) {
                                    Intent intent = CommentActivity.getCommentIntent(view.getContext(),
                                            diary.getId(),
                                            "3", diary.getTitle());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom);
                                } else if (diary != null) {
                                    Intent starIntent = WholeCourseDiaryDetailActivity.getStartIntent(
                                            view.getContext(),
                                            diary.id);
                                    starIntent.putExtra("source_key", pageId);
                                    if (mStarter != null) {
                                        mStarter.startActivityForResult(starIntent, DIARY_TYPE);
                                    } else {
                                        view.getContext().startActivity(starIntent);
                                    }
                                }
                            }
                        };
                        helper.setOnClickListener(R.id.tv_comment, diaryListener);
                        helper.itemView.setOnClickListener(diaryListener);
                        break;
                    case LIVE_DIARY_TYPE:
                        // Live diary cards use content kind "livediary", vote code "15" and
                        // comment code "9". A click that is not on tv_comment opens
                        // NewLiveDiaryDetailActivity with LIVE_DIARY_TYPE as request code.
                        final HomeItem liveDiary = item.getHomeItem();

                        String liveDiaryCreateTimeString = liveDiary.getCreateTimeString();
                        if (TextUtils.isEmpty(liveDiaryCreateTimeString) && !TextUtils.isEmpty(liveDiary
                                .getStyle())) {
                            liveDiaryCreateTimeString = "猜你喜欢 " + liveDiary.getStyle() + "风格 日记";
                        }

                        if (!TextUtils.isEmpty(liveDiaryCreateTimeString)) {
                            helper.setText(R.id.guess_u_like_text, liveDiaryCreateTimeString);
                            helper.setGone(R.id.guess_u_like_text, true);
                        } else {
                            helper.setGone(R.id.guess_u_like_text, false);
                        }

                        helper.setOnClickListener(R.id.ibtn_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Attachment attachment = new Attachment();
                                attachment.putObjectId(liveDiary.getId());
                                mTracker.trackButton("share_click", attachment);
                                // shareLiveDiary uses a different share URL path from shareDiary,
                                // but it uses the same share text format.
                                shareLiveDiary(liveDiary);
                            }
                        });

                        CollectView liveCollect = (CollectView) helper.getView(R.id.tv_collect);
                        liveCollect.initView(new CollectEntity(liveDiary.id, "livediary",
                                liveDiary.isHasCollect(), liveDiary.getCollectionCount()));
                        VoteView liveVote = (VoteView) helper.getView(R.id.like_count);
                        liveVote.initView(new VoteEntity(liveDiary.getVoteCount(), liveDiary.isHasVote(),
                                "15", liveDiary.id, MainApplication.getInstance().getUserId_2()));
                        // Like the diary listener, this one has no portrait branch. The same
                        // instance is set on tv_comment and on the card itself.
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.tv_comment) {
                                    Intent intent = CommentActivity.getCommentIntent(view.getContext(),
                                            liveDiary.getId(),
                                            "9", liveDiary.getTitle());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom,
                                            R.anim
                                                    .slide_out_to_bottom);
                                } else if (liveDiary != null) {
                                    Intent starIntent = NewLiveDiaryDetailActivity.getStartIntent(
                                            view.getContext
                                                    (), liveDiary
                                                    .id);
                                    starIntent.putExtra("source_key", pageId);
                                    if (mStarter != null) {
                                        mStarter.startActivityForResult(starIntent, LIVE_DIARY_TYPE);
                                    } else {
                                        view.getContext().startActivity(starIntent);
                                    }
                                }
                            }
                        };
                        helper.setOnClickListener(R.id.tv_comment, onClickListener);
                        helper.itemView.setOnClickListener(onClickListener);
                        break;
                    case SHOW_HOME_TYPE:
                        final HomeItem showHome = item.getHomeItem();
                        String showHomeCreateTimeString = showHome.getCreateTimeString();
                        // Unlike the other cards, a missing creation time text is replaced by a
                        // fixed line that does not depend on style. The label is therefore always
                        // shown for show home cards.
                        if (TextUtils.isEmpty(showHomeCreateTimeString)) {
                            showHomeCreateTimeString = "猜你喜欢 这样风格 晒家";
                        }

                        if (!TextUtils.isEmpty(showHomeCreateTimeString)) {
                            helper.setText(R.id.guess_u_like_text, showHomeCreateTimeString);
                            helper.setGone(R.id.guess_u_like_text, true);
                        } else {
                            helper.setGone(R.id.guess_u_like_text, false);
                        }
                        // The campaign may be null. It is read only for the subtitle title and the
                        // tap on that subtitle.
                        final CampaignEntity campaign = showHome.getCampaign();

                        CollectView collect = (CollectView) helper.getView(R.id.tv_collect);
                        collect.initView(new CollectEntity(showHome.id, "showhome", showHome.isHasCollect(),
                                showHome.getCollectionCount()));

                        VoteView showHomeVote = (VoteView) helper.getView(R.id.like_count);
                        // Show home cards use content kind "showhome" and vote code "14"; the
                        // comment button below uses code "7".
                        showHomeVote.initView(new VoteEntity(showHome.getVoteCount(), showHome.isHasVote(),
                                "14", showHome.id, MainApplication.getInstance().getUserId_2()));
                        //补充活动名称
                        String campaignName = "";
                        // The campaign title fills the subtitle as #title#, so a campaign titled X
                        // shows #X#. Without a title, the subtitle's parent view is hidden, so no
                        // empty line remains on the card.
                        if (campaign != null) {
                            campaignName = campaign.getTitle();
                        }
                        TextView textView = (TextView) helper.getView(R.id.sub_title);
                        if (TextUtils.isEmpty(campaignName)) {
                            ((View) textView.getParent()).setVisibility(View.GONE);
                        } else {
                            ((View) textView.getParent()).setVisibility(View.VISIBLE);
                            textView.setText("#" + campaignName + "#");
                        }
                        // This tap can only happen while the parent is visible. That requires a
                        // non-empty campaign title, and therefore a non-null campaign.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(ShowHomeSpecialDetailActivity.getStartIntent
                                        (mContext, campaign
                                                .getId()));
                            }
                        });
                        helper.setOnClickListener(R.id.ibtn_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Attachment attachment = new Attachment();
                                attachment.putObjectId(showHome.getId());
                                mTracker.trackButton("share_click", attachment);
                                shareShowHome(showHome);
                            }
                        });

                        CardView showHomeCardView = (CardView) helper.getView(R.id.cardView);
                        // The card is emptied on every bind, because a recycled holder may still
                        // contain the grid from the previous row.
                        showHomeCardView.removeAllViews();
                        if (showHome.getImageList() != null && !showHome.getImageList().isEmpty()) {
                            ViewGroup layout = null;
                            int imageSize = showHome.getImageList().size();
                            // A grid layout is looked up by name for each count from 1 to 9; for
                            // example, 4 images load layout_show_home_grid_image4. With more than
                            // 9 images, layout stays null, and the card stays empty after
                            // removeAllViews.
                            if (imageSize > 0 && imageSize <= 9) {
                                GridLayout gridLayout;
                                String layoutName = String.format("layout_show_home_grid_image%s", imageSize);
                                int layoutId = mContext.getResources().getIdentifier(layoutName, "layout",
                                        mContext.getPackageName());
                                gridLayout = (GridLayout) LayoutInflater.from(mContext).inflate(layoutId,
                                        null);
                                showHomeCardView.addView(gridLayout);
                                layout = gridLayout;
                            }

                            if (layout != null) {
                                // Child i of the grid shows image i. Each numbered grid layout
                                // must therefore have at least that many JiaSimpleDraweeView
                                // children, in order. Tapping any image opens the show home
                                // detail, with SHOW_HOME_TYPE as the request code when mStarter is
                                // set.
                                for (int i = 0; i < imageSize; i++) {
                                    JiaSimpleDraweeView imageGrid = (JiaSimpleDraweeView) layout
                                            .getChildAt(i);
                                    imageGrid.setImageUrl(showHome.getImageList().get(i).getUrl());
                                    imageGrid.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = NewShowHomeDetailActivity.getStartIntent
                                                    (mContext,
                                                            showHome.getId());
                                            intent.putExtra("source_key", pageId);
                                            if (mStarter != null) {
                                                mStarter.startActivityForResult(intent, SHOW_HOME_TYPE);
                                            } else {
                                                view.getContext().startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Show home comments use code "7" and build the intent from mContext, not
                        // from the clicked view. The same Activity cast is needed for the
                        // transition.
                        helper.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = CommentActivity.getCommentIntent(mContext, showHome
                                        .getId(), "7", showHome.getTitle());
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom,
                                        R.anim.slide_out_to_bottom);
                            }
                        });
                        break;
                    case DESIGNER_FOCUS_TYPE:
                        // This row shows either a recommended designer, when getDesigner() is
                        // non-null, or the item's own user. Both paths set the avatar, name,
                        // second line, click target and follow button, so a recycled holder is
                        // fully rebound either way.
                        final HomeItem designerFocus = item.getHomeItem();
                        helper.setText(R.id.guess_u_like_text, designerFocus
                                .getCreateTimeString());

                        final ItemDesignerRecmd designer = designerFocus.getDesigner();
                        if (designer != null) {
                            JiaSimpleDraweeView desginerAvatar = (JiaSimpleDraweeView) helper.getView
                                    (R.id.row_portrait);
                            desginerAvatar.setImageUrl(designer.userPhoto);
                            helper.setText(R.id.user_name, designer.designerName);
                            // The fee is normalised before display. An empty fee becomes "0", the
                            // negotiable price text and "0" are kept as they are, and any other
                            // value, such as "300", is placed into the design_fee_range_format1
                            // string resource.
                            String designFee = designer.getDesignFee();
                            if (TextUtils.isEmpty(designFee)) {
                                designFee = "0";
                            } else if (!designFee.equals("价格面议") && !designFee.equals("0")) {
                                designFee = mContext.getResources().getString(R.string
                                        .design_fee_range_format1, designFee);
                            }
                            // The second line is a fixed label followed by the normalised fee.
                            helper.setText(R.id.works_count, "设计费：" + designFee);
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent starIntent = InfoDesignActivity.getStartIntent(mContext,
                                            Integer.valueOf(designer.designerId));
                                    // This launch sends the fixed source key index_list instead of
                                    // pageId. Integer.valueOf converts designerId for
                                    // InfoDesignActivity.
                                    starIntent.putExtra("source_key", "index_list");
                                    mContext.startActivity(starIntent);
                                }
                            });
                            // A positive isGolden shows the row flag, and zero or below hides it.
                            helper.setGone(R.id.row_flag, designer.isGolden > 0 ? true : false);

                            AttentionBtnView btnView = (AttentionBtnView) helper.getView(R.id
                                    .attention_btn);
                            // The designer path passes true as the fourth Userinfo argument, and
                            // the user path below passes false. In both paths the follow type
                            // comes from the HomeItem, not from the designer.
                            Userinfo focusUserinfo = new Userinfo(designer.designerId, designer
                                    .designerName, designer.userPhoto, true, designerFocus
                                    .getFollowType());
                            btnView.initView(focusUserinfo);
                            // A positive follow type hides the follow button, and zero or below
                            // shows it. The same rule holds on the user path.
                            if (designerFocus.getFollowType() > 0) {
                                btnView.setVisibility(View.GONE);
                            } else {
                                btnView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            JiaSimpleDraweeView desginerAvatar = (JiaSimpleDraweeView) helper.getView
                                    (R.id.row_portrait);
                            desginerAvatar.setImageUrl(designerFocus.userPhoto);
                            helper.setGone(R.id.row_flag, false);
                            helper.setText(R.id.user_name, designerFocus.userName);
                            // The user path shows counts in place of a fee. For example, 3 show
                            // homes and 120 fans give "3", a fixed label, "120" and a second
                            // label.
                            helper.setText(R.id.works_count, designerFocus.getShowHomeCount() + "篇晒家    "
                                    + designerFocus.getFansCount() + "粉丝");
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // InfoUserActivity receives the user id, photo and name
                                    // directly and gets no source_key extra.
                                    Intent starIntent = InfoUserActivity.getStartIntent(mContext,
                                            designerFocus.userId, designerFocus.userPhoto, designerFocus
                                                    .userName);
                                    mContext.startActivity(starIntent);
                                }
                            });
                            AttentionBtnView btnView = (AttentionBtnView) helper.getView(R.id
                                    .attention_btn);
                            Userinfo focusUserinfo = new Userinfo(designerFocus.userId, designerFocus
                                    .userName, designerFocus.userPhoto, false, designerFocus
                                    .getFollowType());
                            btnView.initView(focusUserinfo);
                            if (designerFocus.getFollowType() > 0) {
                                btnView.setVisibility(View.GONE);
                            } else {
                                btnView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case POS_THREE_TYPE:
                        // The custom payload is cast without a check to a BibleItemEntity list. A
                        // null list hides the whole row, and a non-null list is given to the grid
                        // and shows the row.
                        final BibleGridView gridView = (BibleGridView) helper.getView(R.id.grid_view);
                        final List<BibleItemEntity> mBibleItemEntities;
                        CustomItem customItem = item.getCustomItem();
                        if (customItem != null) {
                            mBibleItemEntities = (List<BibleItemEntity>) customItem.mObject;
                            if (mBibleItemEntities != null) {
                                gridView.setData(mBibleItemEntities);
                                helper.itemView.setVisibility(View.VISIBLE);
                            } else {
                                helper.itemView.setVisibility(View.GONE);
                            }

                            // Positions 0 to 4 each log their own event before navigating; for
                            // example, position 1 logs service_style_test_click. Positions from 5
                            // upward log nothing and still navigate. The chosen entity's link URL
                            // is passed to ProcessPushUtils.process.
                            gridView.setOnItemClickListener(new BibleGridView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (mBibleItemEntities != null && !mBibleItemEntities.isEmpty()) {
                                        switch (position) {
                                            case 0:
                                                mTracker.trackButton("service_3d_click");
                                                break;
                                            case 1:
                                                mTracker.trackButton("service_style_test_click");
                                                break;
                                            case 2:
                                                mTracker.trackButton("service_free_design_click");
                                                break;
                                            case 3:
                                                mTracker.trackButton("service_quality_design_click");
                                                break;
                                            case 4:
                                                mTracker.trackButton("service_quote_click");
                                                break;
                                            default:
                                                break;
                                        }
                                        ProcessPushUtils.process(mContext, mBibleItemEntities.get(
                                                position).getLinkUrl());
                                    }
                                }
                            });
                        }
                        break;
                    case POS_FOUR_TYPE:
                        // The campaign card expects a CustomItem whose payload is a
                        // ShowHomeCollectActEntity. The reward tag is hidden before the null
                        // check, and a null entity ends convert with the rest of the card unbound.
                        CardView cardView = (CardView) helper.getView(R.id.cardView);
                        cardView.setCardElevation(2);
                        final ShowHomeCollectActEntity activityEntity = (ShowHomeCollectActEntity) item.getCustomItem().mObject;
                        helper.setGone(R.id.reward_status, false);  //隐藏标签
                        if (activityEntity == null)
                            return;
                        List<PositionPicture> picUrls = activityEntity.getImageList();
                        // Only the first three pictures are used, each loaded at 750 by 750, and
                        // null entries are skipped. All three images, and the card itself below,
                        // open the campaign detail through goSpacecialDetailClickListener.
                        if (picUrls != null && !picUrls.isEmpty()) {
                            JiaTagDraweeView deco01 = (JiaTagDraweeView) helper.getView(R.id.img_1);
                            JiaTagDraweeView deco02 = (JiaTagDraweeView) helper.getView(R.id.img_2);
                            JiaTagDraweeView deco03 = (JiaTagDraweeView) helper.getView(R.id.img_3);
                            deco01.setOnClickListener(new goSpacecialDetailClickListener(activityEntity));
                            deco02.setOnClickListener(new goSpacecialDetailClickListener(activityEntity));
                            deco03.setOnClickListener(new goSpacecialDetailClickListener(activityEntity));
                            if (picUrls.get(0) != null) {
                                deco01.setImageUrl(picUrls.get(0).getUrl(), 750, 750);
                            }

                            if (picUrls.size() > 1 && picUrls.get(1) != null) {
                                deco02.setImageUrl(picUrls.get(1).getUrl(), 750, 750);
                            }

                            if (picUrls.size() > 2 && picUrls.get(2) != null) {
                                deco03.setImageUrl(picUrls.get(2).getUrl(), 750, 750);
                            }
                        }

                        helper.setText(R.id.title, activityEntity.getTitle());
                        // The second text line is the join count followed by a fixed label, for
                        // example 25 and the label.
                        helper.setText(R.id.text1, activityEntity.getJoinCount() + "人参与征集");
                        FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.fl_content);
                        flowLayout.setFlag(true); //需要+参与按钮
                        // The avatar strip is reset with setFlag(true) and cancleAll before
                        // setUrls receives this entity's avatar list.
                        flowLayout.cancleAll();  //取消之前的
                        flowLayout.setUrls(activityEntity.getAvatarList());

                        // See more logs its event and opens the full campaign list, passing pageId
                        // as source_key.
                        helper.setOnClickListener(R.id.see_more, new View.OnClickListener() { //更多
                            @Override
                            public void onClick(View view) {
                                mTracker.trackButton("index_show_home_activity_more_click");
                                Intent intent = new Intent(mContext, CollectionActivitiesListActivity
                                        .class);
                                intent.putExtra("source_key", pageId);
                                mContext.startActivity(intent);
                            }
                        });
                        helper.getView(R.id.text2); //参与征集

                        cardView.setOnClickListener(new goSpacecialDetailClickListener
                                (activityEntity)); //先直接转向专题
                        break;
                    case POS_SEVEN_TYPE:
                        //找灵感
                        CustomItem headerItem = item.getCustomItem();
                        helper.setGone(R.id.see_more, false);
                        helper.setText(R.id.text_view, "找灵感");
                        final BetterRecyclerView inspirationRV = (BetterRecyclerView) helper
                                .getView(R.id.recycler_view);
                        // The shared decoration is removed before it is added, so a rebound holder
                        // keeps one copy of it. RecyclerView accepts the same decoration twice,
                        // and then the spacing would stack.
                        inspirationRV.removeItemDecoration(mItemDecoration);
                        inspirationRV.addItemDecoration(mItemDecoration);
                        List<ItemInspiration> itemInspirationList = new ArrayList<>();
                        if (headerItem.mObject != null) {
                            helper.itemView.setVisibility(View.VISIBLE);
                            // Only five exact room names are kept, each paired with a drawable
                            // name, in the order the labels arrive. Other names are dropped, so 7
                            // labels of which 3 match give 3 tiles.
                            for (Label l : (List<Label>) headerItem.mObject) {
                                if (l != null) {
                                    if (l.getLabelName().equals("客厅")) {
                                        itemInspirationList.add(new ItemInspiration(l, "icon_keting"));
                                    }
                                    if (l.getLabelName().equals("餐厅")) {
                                        itemInspirationList.add(new ItemInspiration(l, "icon_canting"));
                                    }
                                    if (l.getLabelName().equals("厨房")) {
                                        itemInspirationList.add(new ItemInspiration(l, "icon_chufang"));
                                    }
                                    if (l.getLabelName().equals("卧室")) {
                                        itemInspirationList.add(new ItemInspiration(l, "icon_zhuwo"));
                                    }
                                    if (l.getLabelName().equals("卫生间")) {
                                        itemInspirationList.add(new ItemInspiration(l, "icon_weishengjian"));
                                    }
                                }
                            }
                        }
                        // A new inner adapter is created on every bind and bound to the nested
                        // list, replacing any adapter that list had. Its data starts empty and is
                        // filled by setNewData below.
                        final BaseQuickAdapter<ItemInspiration, BaseViewHolder> inspirationAdapter = new
                                BaseQuickAdapter<ItemInspiration, BaseViewHolder>(R.layout
                                .item_home_insprition, new ArrayList<ItemInspiration>()) {
                            @Override
                            protected void convert(final BaseViewHolder helper, final ItemInspiration
                                    item) {
                                if (item != null && item.getLabel() != null) {
                                    // The icon is found by name with getIdentifier at bind time.
                                    // Every name paired above must therefore exist as a drawable
                                    // in the app's package.
                                    helper.setImageResource(R.id.icon_label, mContext.getResources()
                                            .getIdentifier(item
                                                    .getResName(), "drawable", mContext
                                                    .getPackageName()));
                                    helper.setText(R.id.text_label, item.getLabel().getLabelName());
                                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Attachment attachment = new Attachment();
                                            // The tile's adapter position is used both as the
                                            // tracking object id and as the start index for
                                            // InspirationIndexActivity; for example, the third
                                            // tile sends 2 for both.
                                            attachment.putObjectId(String.valueOf(helper
                                                    .getAdapterPosition()));
                                            mTracker.trackButton("index_find_inspiration_click",
                                                    attachment);
                                            Intent starIntent = InspirationIndexActivity
                                                    .getStartIntent(mContext, helper
                                                            .getAdapterPosition());

                                            starIntent.putExtra("source_key", pageId);

                                            mContext.startActivity(starIntent);
                                        }
                                    });
                                }
                            }
                        };
                        inspirationAdapter.bindToRecyclerView(inspirationRV);
                        inspirationAdapter.setNewData(itemInspirationList);
                        break;
                    case HEADER_ITEM_ID:
                        // The payload must be a DailyRecmdResult. A null payload returns at once,
                        // and an empty or null record list returns after the date is set, so in
                        // both cases the grid keeps its earlier content.
                        DailyRecmdResult dailyRecmdResult = (DailyRecmdResult) item.getCustomItem().mObject;

                        if (dailyRecmdResult == null) {
                            return;
                        }
                        String dateStr = dailyRecmdResult.getRecommendDate();
                        helper.setText(R.id.tv_diary_date, dateStr);
                        GridLayout gridLayout = (GridLayout) helper.getView(R.id.grid_layout);
                        List<PictureInfo> pictureInfos = dailyRecmdResult.getRecords();
                        if (pictureInfos == null || pictureInfos.isEmpty()) {
                            return;
                        }
                        // At most 9 records are placed, with child i showing record i. For
                        // example, 12 records fill 9 cells, and 5 records fill the first 5 and
                        // leave the rest as they were. Every cell opens the same daily
                        // recommendation screen.
                        int gridSize = Math.min(pictureInfos.size(), 9);
                        if (gridLayout != null) {
                            for (int i = 0; i < gridSize; i++) {
                                final PictureInfo entity = pictureInfos.get(i);
                                JiaSimpleDraweeView imageGrid = (JiaSimpleDraweeView) gridLayout
                                        .getChildAt(i);
                                imageGrid.setImageUrl(entity.getImgUrl());
                                imageGrid.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = DailyRecmdActivity.getStartIntent(mContext);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }
                        break;
                    case POS_NINE_TYPE:
                        final BetterRecyclerView showHomeRV = (BetterRecyclerView) helper.getView(R
                                .id.recycler_view);
                        // Like the inspiration row, this nested list removes and then adds the
                        // shared decoration, and it gets a new inner adapter on every bind.
                        showHomeRV.removeItemDecoration(mItemDecoration);
                        showHomeRV.addItemDecoration(mItemDecoration);
                        BaseQuickAdapter<ShowHomeSpecialSampleEntity, BaseViewHolder> showHomeAdapter = new
                                BaseQuickAdapter<ShowHomeSpecialSampleEntity, BaseViewHolder>
                                        (R.layout.item_showhome_special, new ArrayList<ShowHomeSpecialSampleEntity>()) {
                                    @Override
                                    protected void convert(BaseViewHolder baseViewHolder, final
                                    ShowHomeSpecialSampleEntity item) {
                                        if (item != null) {
                                            JiaSimpleDraweeView coverImage = (JiaSimpleDraweeView)
                                                    baseViewHolder.getView(R.id.cover_image);
                                            // Topic covers are loaded at 378 by 504.
                                            coverImage.setImageUrl(item.getCoverImage(), 378, 504);
                                            baseViewHolder.setText(R.id.special_title, item.getTitle());
                                            baseViewHolder.setText(R.id.sub_title, item.getSubTitle());
                                            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener
                                                    () {
                                                @Override
                                                public void onClick(View view) {
                                                    Attachment attachment = new Attachment();
                                                    attachment.putObjectId(item.getId());
                                                    mTracker.trackButton
                                                            ("index_show_home_topic_detail_click",
                                                                    attachment);


                                                    Intent starIntent = ShowHomeSpecialDetailActivity.getStartIntent
                                                            (mContext, item
                                                                    .getId());

                                                    // Topic clicks log their event with the topic id,
                                                    // then open the topic detail with the fixed source
                                                    // key show_list instead of pageId.
                                                    starIntent.putExtra("source_key", "show_list");

                                                    mContext.startActivity(starIntent);
                                                }
                                            });
                                            // A reward status above -1 shows the tag: 1 shows one
                                            // fixed label, and any other value such as 0 shows
                                            // another. Values of -1 or below hide the tag.
                                            if (item.getRewardStatus() > -1) {
                                                baseViewHolder.setGone(R.id.reward_status, true);
                                                if (item.getRewardStatus() == 1) {
                                                    baseViewHolder.setText(R.id.reward_status, "有奖征集");
                                                } else {
                                                    baseViewHolder.setText(R.id.reward_status, "正在征集");
                                                }
                                            } else {
                                                baseViewHolder.setGone(R.id.reward_status, false);
                                            }


                                        }
                                    }
                                };
                        // See more logs its event and opens the full topic list without a source
                        // key.
                        helper.getView(R.id.see_more).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mTracker.trackButton("index_show_home_topic_more_click");
                                Intent intent = new Intent(mContext, ShowHomeSpecialListActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                        showHomeAdapter.bindToRecyclerView(showHomeRV);
                        // The payload is cast without a check to a ShowHomeSpecialSampleEntity
                        // list and becomes the inner adapter's data.
                        showHomeAdapter.setNewData((List<ShowHomeSpecialSampleEntity>) item.getCustomItem
                                ().mObject);
                        break;
                    case 10101:
                        // Designer recommendation rows read getDesignerList() instead of a
                        // CustomItem payload and show a fixed heading with see more hidden.
                        helper.setGone(R.id.see_more, false);
                        helper.setText(R.id.text_view, "设计师推荐");
                        List<ItemDesignerRecmd> list = item.getDesignerList();
                        final BetterRecyclerView betterRecyclerView = (BetterRecyclerView) helper
                                .getView(R.id.recycler_view);
                        betterRecyclerView.removeItemDecoration(mItemDecoration);
                        betterRecyclerView.addItemDecoration(mItemDecoration);
                        BaseQuickAdapter<ItemDesignerRecmd, BaseViewHolder> adapter = new BaseQuickAdapter<ItemDesignerRecmd,
                                BaseViewHolder>(R.layout
                                .item_designer_home_recmd, new ArrayList<ItemDesignerRecmd>()) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, final ItemDesignerRecmd item) {
                                if (item != null) {
                                    JiaSimpleDraweeView row_portrait = (JiaSimpleDraweeView) baseViewHolder
                                            .getView(R.id
                                                    .row_portrait);
                                    JiaSimpleDraweeView pic1 = (JiaSimpleDraweeView) baseViewHolder.getView(R.id.pic1);
                                    JiaSimpleDraweeView pic2 = (JiaSimpleDraweeView) baseViewHolder.getView(R.id.pic2);
                                    JiaSimpleDraweeView pic3 = (JiaSimpleDraweeView) baseViewHolder.getView(R.id.pic3);
                                    baseViewHolder.setText(R.id.descp, item.getDescription());
                                    baseViewHolder.setText(R.id.user_name, item.designerName);
                                    // The fee uses the same rule as the designer focus row: empty
                                    // gives "0", the negotiable text and "0" are kept, and any
                                    // other value is formatted through design_fee_range_format1.
                                    String designFee = item.designFee;
                                    if (TextUtils.isEmpty(designFee)) {
                                        designFee = "0";
                                    } else if (!designFee.equals("价格面议") && !designFee.equals
                                            ("0")) {
                                        designFee = mContext.getResources().getString(R.string
                                                .design_fee_range_format1, designFee);
                                    }

                                    baseViewHolder.setText(R.id.text_quota, designFee);
                                    // The portrait loads at 300 by 300, and the work covers below
                                    // load at 600 by 600.
                                    row_portrait.setImageUrl(item.userPhoto, 300, 300);
                                    ArrayList<ItemDesignerProduction> arrayList = item.getProductionList();
                                    baseViewHolder.setGone(R.id.medal, item.isGolden > 0);
                                    //适配设计师图片
                                    if (arrayList != null) {
                                        int len = arrayList.size();
                                        if (len > 2) {
                                            ItemDesignerProduction pro = arrayList.get(2);
                                            pic3.setImageUrl(pro.getCoverUrl(), 600, 600);
                                            pic3.setVisibility(View.VISIBLE);
                                        } else {
                                            pic3.setVisibility(View.INVISIBLE);
                                        }

                                        if (len > 1) {
                                            ItemDesignerProduction pro = arrayList.get(1);
                                            pic2.setImageUrl(pro.getCoverUrl(), 600, 600);
                                            pic2.setVisibility(View.VISIBLE);
                                        } else {
                                            pic2.setVisibility(View.INVISIBLE);
                                        }

                                        if (len > 0) {
                                            ItemDesignerProduction pro = arrayList.get(0);
                                            pic1.setImageUrl(pro.getCoverUrl(), 600, 600);
                                            pic1.setVisibility(View.VISIBLE);
                                        } else {
                                            pic1.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    AttentionBtnView btnView = (AttentionBtnView) baseViewHolder.getView(R.id
                                            .attention_btn);
                                    // isFollowed() becomes follow type 1 or 0 for the button, and
                                    // the fourth argument is always true here.
                                    Userinfo userinfo = new Userinfo(item.designerId, item.designerName, item
                                            .userPhoto, true, item.isFollowed() ? 1 : 0);

                                    btnView.initView(userinfo);
                                }
                                // Tapping a designer opens the profile with the fixed key
                                // index_list. Integer.valueOf converts designerId.
                                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent starIntent = InfoDesignActivity.getStartIntent(mContext,
                                                Integer.valueOf(item.designerId));
                                        starIntent.putExtra("source_key", "index_list");
                                        mContext.startActivity(starIntent);
                                    }
                                });
                            }
                        };
                        adapter.bindToRecyclerView(betterRecyclerView);
                        adapter.setNewData(list);
                        break;
                }
                break;

        }
    }

    /**
     * Holds the campaign entity from the bind that created it, so each click opens the detail for
     * that campaign. The id is turned into a String by concatenation, pageId is sent as
     * source_key, and mContext is used as the launch context.
     */
    @NBSInstrumented
    class goSpacecialDetailClickListener implements View.OnClickListener {
        private ShowHomeCollectActEntity mEntity;

        public goSpacecialDetailClickListener(ShowHomeCollectActEntity entity) {
            this.mEntity = entity;
        }

        @Override
        public void onClick(View v) {
            Intent starIntent = ShowHomeSpecialDetailActivity.getStartIntent(mContext, mEntity.getId() + "");
            starIntent.putExtra("source_key", pageId);
            mContext.startActivity(starIntent);
        }
    }

    /**
     * Copies the feed item's fields into a ShowHomeEntity, gets the base model from getShareModel,
     * then replaces its image with the first non-empty image URL. It starts ShowHomeShareActivity2
     * with both the entity and the model, using a fade transition that needs mContext to be an
     * Activity.
     */
    public void shareShowHome(HomeItem item) {
        String url = null;
        if (item != null) {
            List<Picture> list = item.getImageList();
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                // The loop stops at the first non-empty URL. For example, URLs "", null and "u"
                // give "u" from index 2. When every URL is empty, url remains the last value read,
                // and with no images it stays null.
                for (int i = 0; TextUtils.isEmpty(url) && i < size; i++) {
                    url = list.get(i).getUrl();
                }

            }
        }
        ShowHomeEntity showHomeEntity = new ShowHomeEntity();
        showHomeEntity.setHasCollected(item.isHasCollect());
        showHomeEntity.setCommentCount(item.getCommentCount());
        showHomeEntity.setCollectCount(item.getCollectionCount());
        // The share URL is the share host's show home path followed by the item id. getShareModel
        // builds the same URL on its own for the model.
        showHomeEntity.setShareUrl("http://share.gallery.example/sj/detail-" + item.getId());
        showHomeEntity.setCampaign(item.getCampaign());
        showHomeEntity.setSupportCount(item.getVoteCount());
        showHomeEntity.setContent(item.title);

        showHomeEntity.setFansCount(item.getFansCount());
        showHomeEntity.setImageList(item.getImageList());
        showHomeEntity.setId(item.getId());
        showHomeEntity.setUserName(item.getUserName());
        showHomeEntity.setUserPhoto(item.getUserPhoto());
        showHomeEntity.setShowHomeCount(item.getShowHomeCount());
        showHomeEntity.setCampaign(item.getCampaign());

        // getShareModel sets imagePath from the first image even when that URL is empty. The next
        // lines replace imagePath and set imageUrl to the URL chosen by the loop above.
        ShareModel model = getShareModel(showHomeEntity);
        model.imagePath = url;//图片

        model.imageUrl = url;

        Intent intent = ShowHomeShareActivity2.getStartIntent(mContext, showHomeEntity, model);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Fills a ShareModel from a ShowHomeEntity: the share logo, a fixed page name, the user id,
     * the first image, a share URL built from the id, a title made from the showhome_share_title
     * resource and the author name, and the content as the description.
     */
    public ShareModel getShareModel(ShowHomeEntity showHomeEntity) {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "首页";

        String userId = MainApplication.getInstance().getUserId_2();
        // The user id is set only when getUserId_2() is non-empty. Otherwise the model keeps its
        // default value.
        if (!TextUtils.isEmpty(userId))
            shareModel.userId = userId;//user id
        String shareUrl;

        List<Picture> imagesList = showHomeEntity.getImageList();
        if (imagesList != null && !imagesList.isEmpty()) {
            shareModel.imagePath = imagesList.get(0).getUrl();//图片
        }
        shareUrl = "http://share.gallery.example/sj/detail-" + showHomeEntity.getId();
        shareModel.shareUrl = shareUrl;//跳转链接

        String title = String.format(mContext.getString(R.string.showhome_share_title), showHomeEntity
                .getUserName());
        shareModel.title = title;//分享标题
        shareModel.description = showHomeEntity.getContent();//分享内容
        return shareModel;
    }

    /**
     * Shares a case. Nothing happens when item or mContext is null. Otherwise the model from
     * getShareModel(HomeItem) gets the cover URL, or null when there is no cover, and
     * ShareActivity starts with a fade. mContext must be an Activity for the transition cast.
     */
    public void share(HomeItem item) {

        if (item != null) {
            if (mContext != null) {
                Picture picture = item.getImage();
                String path = picture != null ? picture.getUrl() : null;

                ShareModel model = getShareModel(item);

                model.imagePath = path;//图片
                Intent intent = ShareActivity.getStartIntent(mContext, model);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim
                        .fade_out);
            }
        }
    }

    /**
     * Unlike the other share builders, this one reads the user id from getUserInfo().user_id
     * rather than getUserId_2(). The share URL is the case path followed by the item id.
     */
    public ShareModel getShareModel(HomeItem item) {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "案例详情页";
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().user_id))
            shareModel.userId = MainApplication.getInstance().getUserInfo().user_id;//user id
        String shareUrl;

        shareUrl = "http://share.gallery.example/anli/detail-" + item.id;

        shareModel.shareUrl = shareUrl;//跳转链接
        String title = mContext.getString(R.string.design_case_share_title);
        // The title and description both pass through parseShareParams, so an empty resource title
        // or item title becomes the fixed fallback sentence.
        shareModel.title = parseShareParams(title);//分享标题
        shareModel.description = parseShareParams(item.title);//分享内容
        return shareModel;
    }

    /**
     * Returns param unchanged unless it is null or empty, in which case it returns the fixed
     * fallback sentence.
     */
    private String parseShareParams(String param) {
        String descp;
        if (TextUtils.isEmpty(param)) {
            descp = "数百套绝美装修案例，我就要装成这个范儿！";
        } else {
            descp = param;
        }
        return descp;
    }

    /**
     * Shares a live diary. The share text is the check_in_diary_share_title template filled with
     * the diary title, with the share URL appended directly and no separator. The cover URL
     * becomes imagePath, or null when there is no cover.
     */
    private void shareLiveDiary(HomeItem diary) {
        if (diary != null) {
            ShareModel shareModel = getShareModelLiveDiary(diary);
            shareModel.description = diary.getTitle();
            shareModel.imagePath = diary.image != null ? diary.image.getUrl() : null;

            String content = String.format(mContext.getString(R.string.check_in_diary_share_title), diary
                    .getTitle());
            content += shareModel.shareUrl;

            Intent intent = ShareActivity.getStartIntent(mContext, shareModel, content);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Returns null for a null diary; shareLiveDiary checks for null before calling. The model gets
     * the cover as imageUrl, a fixed page name, the user id only when one is present, a title made
     * from a fixed template and the user name, and a share URL on the live diary path.
     */
    private ShareModel getShareModelLiveDiary(HomeItem diary) {
        if (diary == null)
            return null;
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = diary.image != null ? diary.image.getUrl() : null;
        shareModel.sharePageName = "入住日记详情页";
        String userId = MainApplication.getInstance().getUserId_2();
        if (!TextUtils.isEmpty(userId))
            shareModel.userId = userId;//user id

        String shareUrl = "http://share.gallery.example/live-diary/" + diary.getId();

        shareModel.shareUrl = shareUrl;//跳转链接
        String title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", diary.userName);
        shareModel.title = title;//分享标题
        shareModel.description = diary.getTitle();//分享内容
        return shareModel;
    }

    /**
     * Same flow as shareLiveDiary, but it reads the cover through getImage() and takes its URL
     * from getDiaryShareModel, which uses a different path.
     */
    private void shareDiary(HomeItem diary) {
        if (diary != null) {
            ShareModel shareModel = getDiaryShareModel(diary);
            shareModel.imagePath = diary.getImage() != null ? diary.getImage().getUrl() : null;
            String content = String.format(mContext.getString(R.string.check_in_diary_share_title), diary
                    .getTitle());
            content += shareModel.shareUrl;
            Intent intent = ShareActivity.getStartIntent(mContext, shareModel, content);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Builds the same fields as getShareModelLiveDiary, reading the user name through
     * getUserName(), and returns null for a null diary. Only the share URL path differs between
     * the two builders.
     */
    private ShareModel getDiaryShareModel(HomeItem diary) {
        if (diary == null) {
            return null;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.imageUrl = diary.getImage() != null ? diary.getImage().getUrl() : null;
        shareModel.sharePageName = "入住日记详情页";
        String userId = MainApplication.getInstance().getUserId_2();
        if (!TextUtils.isEmpty(userId)) {
            shareModel.userId = userId;//user id
        }
        String title = String.format("我的朋友「%s」入住新家了，简直太好看，大家一起来围观", diary.getUserName());
        shareModel.title = title;//分享标题
        shareModel.description = diary.getTitle();//分享内容
        String shareUrl = "http://share.gallery.example/jxrj/detail-" + diary.getId();
        shareModel.shareUrl = shareUrl;//跳转链接
        return shareModel;
    }

    /**
     * strategy must be non-null, because it is read without a check. The title from
     * getStrategyShareModel is set again, and its resource description is replaced in both
     * branches, by the subtitle or by an empty string. That resource text therefore never reaches
     * ShareActivity.
     */
    private void shareStrategy(HomeItem strategy) {

        ShareModel shareModel = getStrategyShareModel(strategy);

        shareModel.title = strategy.getTitle();//分享标题
        if (!TextUtils.isEmpty(strategy.getSubTitle())) {
            shareModel.description = strategy.getSubTitle();//分享内容
        } else {
            shareModel.description = "";
        }
        shareModel.imagePath = strategy.getImage() != null ? strategy.getImage().getUrl() : null;

        Intent intent = ShareActivity.getStartIntent(mContext, shareModel);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The share URL is the share host, the article path and the id joined through %s%s%s. This
     * builder sets no user id and no page name, unlike the other builders.
     */
    private ShareModel getStrategyShareModel(HomeItem strategy) {
        ShareModel shareModel = new ShareModel();

        shareModel.title = strategy.getTitle();//分享标题
        shareModel.shareUrl = String.format("%s%s%s", "http://share.gallery.example", "/gl/detail-", strategy
                .getId());//跳转链接
        shareModel.description = mContext.getString(R.string.exp_article_image_description);//分享内容
        shareModel.applogoId = R.drawable.ic_share_logo;
        return shareModel;

    }

    /**
     * Lets the host route detail launches through its own startActivityForResult. The request
     * codes passed are the card type constants, which lets the host tell the card kinds apart.
     */
    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Handlers read mStarter when they are clicked, not when they are bound. A starter set later
     * therefore applies to rows already on screen, and setting null brings back plain starts.
     */
    public void setStarter(ActivityStarter starter) {
        mStarter = starter;
    }

    /**
     * getItemView uses this layout as the wrapper for the case, article, diary and live diary
     * cards. The layout must contain a ViewStub with id view_stub.
     */
    public int getBaseLayoutId() {
        return R.layout.layout_home_base_item;
    }
}
