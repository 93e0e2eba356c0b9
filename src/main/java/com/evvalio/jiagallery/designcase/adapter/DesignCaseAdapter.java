/*
 * Feeds a RecyclerView that shows one design case as a vertical page: a header row, one row per
 * effect picture, an optional designer card, a comments row and an optional recommended-cases row.
 * setDesignCase stores the case and its comment list and redraws everything, while setComments
 * replaces the comments and refreshes only the comment row. getItemCount and getArticleViewType
 * derive the row layout from the same case fields, so where each view type lands depends on the
 * effect-picture count and on whether a designer and recommended cases are present.
 * onBindViewHolder dispatches by view type to typed overloads. The header holder and the
 * picture-row holder share BaseDesignCaseViewHolder, whose showImage opens a picture viewer for
 * the tapped row.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePage;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.CaseDetailCardView;
import com.evvalio.jiagallery.designcase.SnapablePicActivity;
import com.evvalio.jiagallery.designcase.SpaceLableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.viewholder.CaseDetailCommentsHolder;
import com.evvalio.jiagallery.viewholder.CaseRecmdViewHolder;
import com.evvalio.jiagallery.viewholder.NewDesignCardHolder;
import com.evvalio.jiagallery.widget.GridLayoutManager;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：详情页方案的列表，header image/text，content image/text，footer
 */
public class DesignCaseAdapter extends RecyclerView.Adapter {

    /**
     * The case on display. It is null until setDesignCase receives a non-null value, and while it
     * is null getItemCount reports zero rows, so no binding happens.
     */
    private DesignCase designCase;
    /**
     * Taken from the constructor's context argument and given to the comments holder on every
     * bind.
     */
    private CaseDetailCommentsHolder.OnCommentClickListener listener;

    /**
     * Convenience constructor with no card view. The context must still implement
     * OnCommentClickListener.
     */
    public DesignCaseAdapter(Object context) {
        this(context, null);
    }
    /**
     * Given to the designer-card holder and the comments holder when they are created. It is null
     * when the one-argument constructor is used.
     */
    private CaseDetailCardView mCardView;

    /**
     * The context object doubles as the comment click listener. A null context casts without error
     * and leaves the listener null. Any other object that does not implement the interface makes
     * the cast fail, and the rethrown ClassCastException names that object in its message.
     */
    public DesignCaseAdapter(Object context, CaseDetailCardView cardView) {
        try {
            listener = (CaseDetailCommentsHolder.OnCommentClickListener) context;
            mCardView = cardView;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + "must implement OnCommentClickListener");
        }
    }

    /**
     * Copy of the reference returned by designCase.getComments(). It is reassigned when a new case
     * is set, and when comments are set on an existing case.
     */
    private ArrayList<CommentResponse.CommentItem> comments;

    /**
     * view类型，方案头部
     */
    static final int VIEW_ARTICLE_HEADER = 1;
    /**
     * view类型，效果图及描述
     */
    static final int VIEW_ARTICLE_ITEM = 2;
    /**
     * view类型，设计师卡片
     */
    static final int VIEW_DESIGNER_TIEM = 3;
    /**
     * 评论列表的view
     */
    static final int VIEW_ARTICLE_COMMENT = 4;
    /**
     * 推荐案例
     */
    static final int VIEW_CASE_RECMD = 5;

    /**
     * Inflates a layout for the view type computed by getArticleViewType, without attaching it to
     * the parent. An unrecognised type returns a null holder, and onBindViewHolder skips null
     * holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_ARTICLE_HEADER: {
                holder = new ArticleHead(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_design_case_page_first,parent,false));
                break;
            }
            case VIEW_ARTICLE_ITEM: {
                holder = new ArticleItem(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_design_case, parent, false));
                break;
            }
            case VIEW_DESIGNER_TIEM: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(NewDesignCardHolder.getItemLayout(), parent, false);
                // Only the designer card and the comments holder receive the shared card view. The
                // other holders are built from the inflated view alone.
                holder = new NewDesignCardHolder(view, mCardView);
                break;
            }
            case VIEW_ARTICLE_COMMENT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(CaseDetailCommentsHolder.getItemLayoutId(), parent, false);
                holder = new CaseDetailCommentsHolder(view, mCardView);
                break;
            }
            case VIEW_CASE_RECMD: {
                holder = new CaseRecmdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(CaseRecmdViewHolder.getItemLayout(), parent, false));
                break;
            }
        }
        return holder;
    }

    /**
     * Recomputes the view type from the position and casts the holder to the matching class. This
     * cast only works because onCreateViewHolder built the holder from the same getItemViewType
     * result.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;

        switch (getItemViewType(position)) {
            case VIEW_ARTICLE_HEADER: {
                onBindViewHolder((ArticleHead) holder, position);
                break;
            }
            case VIEW_ARTICLE_ITEM: {
                onBindViewHolder((ArticleItem) holder, position);
                break;
            }
            case VIEW_DESIGNER_TIEM: {
                onBindViewHolder((NewDesignCardHolder) holder, position);
                break;
            }
            case VIEW_ARTICLE_COMMENT: {
                onBindViewHolder((CaseDetailCommentsHolder) holder, position);
                break;
            }
            case VIEW_CASE_RECMD: {
                onBindViewHolder((CaseRecmdViewHolder) holder, position);
                break;
            }
        }
    }

    /**
     * Binds the designer card with the case's designer only. getArticleViewType gives this type
     * only when hasDesigner is true.
     */
    void onBindViewHolder(NewDesignCardHolder holder, int position) {
        holder.onBindViewHolder(designCase.getDesigner(), holder, position);
    }

    /**
     * 设计方案的头部
     *
     * @param holder 设计方案头部的holder
     * @param position 位置
     */
    void onBindViewHolder(ArticleHead holder, int position) {
        // Passes the whole case. The header reads its title, cover, tags, designer and house
        // details from it.
        holder.onBindViewHolder(designCase, holder, position);
    }

    /**
     * 设计方案的效果图item
     * @param holder 效果图item的holder
     * @param position 位置
     */
    void onBindViewHolder(ArticleItem holder, int position) {
        holder.onBindViewHolder(designCase, holder, position);
    }

    /**
     * The listener is attached on every bind, so a recycled holder always carries the adapter's
     * listener. The total record count comes from the case, not from the size of the comments
     * list.
     */
    void onBindViewHolder(CaseDetailCommentsHolder holder, int position) {
        holder.setListener(listener);
        holder.onBindViewHolder(comments, holder, position, designCase.getCommentTotalRecords());
    }

    /**
     * Recommended cases are bound from the full case object rather than a separate list.
     */
    void onBindViewHolder(CaseRecmdViewHolder holder, int position) {
        holder.onBindViewHolder(designCase, holder, position);
    }

    /**
     * 得到Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the position and the current case, so any change to the
        // case needs a notify call before the types are read again.
        return getArticleViewType(position);
    }

    /**
     * 根据位置得到item的类型
     */
    int getArticleViewType(int position) {
        // Row order is fixed from both ends: the header is at 0, recommended cases (if any) are
        // last, the comments row comes just before them or is last, and the designer card comes
        // just before the comments row. With three effect pictures, a designer and recommended
        // cases, the size is 7: 0 header, 1 to 3 pictures, 4 designer, 5 comments, 6 recommended.
        // Without recommended cases the size is 6, with position 4 designer and position 5
        // comments.
        int size = getItemCount();
        int viewType;

        // Position 0 is tested first, so the header wins even in a list short enough that 0 also
        // equals size - 1 or size - 2.
        if (position == 0) {
            viewType = VIEW_ARTICLE_HEADER;
        } else if (position == size - 1) {
            // The last row is the recommended list when related cases exist; otherwise the
            // comments row takes the last slot.
            if (hasRecmdCase()) {
                viewType = VIEW_CASE_RECMD;
            } else {
                viewType = VIEW_ARTICLE_COMMENT;
            }
        } else if (position == size - 2) {
            if (hasDesigner() && !hasRecmdCase()) {
                viewType = VIEW_DESIGNER_TIEM;
            } else if (hasRecmdCase()) {
                viewType = VIEW_ARTICLE_COMMENT;
            } else {
                viewType = VIEW_ARTICLE_ITEM;
            }
        } else if (position == size - 3) {
            if (hasRecmdCase() && hasDesigner()) {
                viewType = VIEW_DESIGNER_TIEM;
            } else {
                viewType = VIEW_ARTICLE_ITEM;
            }
        } else {
            viewType = VIEW_ARTICLE_ITEM;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // Zero rows until a case is set. Once one is set, the count is at least 1 because the
        // header is always counted.
        if (designCase == null) {
            return 0;
        }

        return getArticleItemCount();
    }

    private boolean hasComment() {
        return comments != null && comments.size() > 0;
    }

    /**
     * Reads the current case directly, so callers must only use it once designCase is non-null.
     */
    private boolean hasDesigner() {
        return designCase.getDesigner() != null;
    }

    /**
     * True only for a non-null, non-empty related-case list. A null or empty list gives no
     * recommended row.
     */
    private boolean hasRecmdCase() {
        return designCase.getRelativeCase() != null && !designCase.getRelativeCase().isEmpty();
    }

    /**
     * The effect pictures add their count plus one; the extra row is the comments slot that
     * getArticleViewType places near the end. The header, the designer card and the recommended
     * row add one each. Three pictures, a designer and no recommended cases give 4 + 1 + 1 = 6.
     */
    int getArticleItemCount() {
        int count = 0;
        if (designCase.getEffectPics() != null) {
            count += designCase.getEffectPics().size() + 1;
        }
        count += 1; // 包括第一页

        if (hasDesigner())
            count += 1;  // 设计师

        if (hasRecmdCase()) {
            count += 1;
        }

        return count;
    }


    /**
     * A null case is ignored and the current one is kept. The comment list is read from the new
     * case, and the whole list is redrawn because the row count and row types may both change.
     */
    public void setDesignCase(DesignCase designCase) {
        if (designCase == null) {
            return;
        }
        this.designCase = designCase;
        this.comments = designCase.getComments();
        notifyDataSetChanged();
    }

    /**
     * 设置评论列表
     * @param list  评论列表
     */
    public void setComments(ArrayList<CommentResponse.CommentItem> list) {
        // 设置评论到designcase中
        if (designCase != null) {
            // The list is stored on the case first and read back, so the adapter's field holds
            // whatever the case returns rather than the argument itself.
            designCase.setComments(list);
            this.comments = designCase.getComments();

        }
        // Only the comments row is refreshed. It is second from the end when a recommended row
        // follows it, and last otherwise. With 7 rows and recommended cases, item 5 is updated.
        if (hasRecmdCase()) {

            notifyItemChanged(getItemCount() - 2);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }

    }

    /**
     * 公共部分的 holder
     */
    public static class BaseDesignCaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Case and position from the most recent bind. showImage reads them when the row is
         * tapped, so they must be set by onBindViewHolder before any click.
         */
        protected DesignCase designCase;
        protected int position;
        /**
         * Context of the item view, captured once in the constructor and used by subclasses for
         * resources and for starting activities.
         */
        protected Context context;

        public BaseDesignCaseViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * The base bind only records the case and the position. Subclasses call it first and then
         * fill their own views.
         */
        public void onBindViewHolder(DesignCase designCase, BaseDesignCaseViewHolder
                holder, int position) {
            this.designCase = designCase;
            this.position = position;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Merges the house pictures and then the effect pictures into one list. For a tapped row
         * that maps into this list, it logs a tracking event and starts the picture viewer on the
         * matching page.
         */
        public void showImage(Context context) {

            ArrayList<DesignCasePage> list = new ArrayList<>();
            ArrayList<DesignCasePage> housePics = designCase.getHousePics();
            ArrayList<DesignCasePage> effectPics = designCase.getEffectPics();
            if (housePics != null) list.addAll(housePics);
            if (effectPics != null) list.addAll(effectPics);

            DesignCase dc = new DesignCase();
            dc.setId(designCase.getId());
            dc.setNextId(designCase.getNextId());
            dc.setTitle(designCase.getTitle());
            dc.setNextTitle(designCase.getNextTitle());
            dc.setDesignerId(designCase.getDesignerId());
            dc.setEffectPics(list);
            dc.setCoverImage(designCase.getCoverImage());
            dc.setCoverImageUrl(designCase.getCoverImageUrl());
            dc.setMaterialTitle(designCase.getMaterialTitle());
            dc.setMaterialUrl(designCase.getMaterialUrl());
            dc.setDesigner(designCase.getDesigner());
            dc.setBudgets(designCase.getBudgets());
            dc.setBuildArea(designCase.getBuildArea());
            dc.setHouseType(designCase.getHouseType());
            dc.setTimeLabels(designCase.getTimeLabels());
            dc.setPictureCount(designCase.getPictureCount());
            dc.setRecommendDesignCases(designCase.getRecommendDesignCases());
            dc.setDecorateStyle(designCase.getDecorateStyle());

            // With no house pictures, the index is one less than the position so it points at the
            // effect pictures directly. For example, position 3 opens index 2, the third effect picture.
            int index = position;
            if (position > 0 && (housePics == null || housePics.isEmpty())) {
                index--;
            }

            // The header row and any index past the end of the merged list open nothing.
            if (position > 0 && index < list.size()) {

                DesignCasePage casePage = list.get(index);
                // The tracking event carries the id of the picture page that was tapped, not the
                // case id.
                MainApplication.getTracker().trackButton("case_detail_picture_click",
                        new Attachment().putObjectId(casePage.getId()));
                // The page id, category id and label id are turned into strings by concatenating
                // them with an empty string. The case id and the space style are passed unchanged.
                Intent intent = SnapablePicActivity.getStartIntent(context, "" + casePage.getId(), designCase.getId(), "" + casePage.getSpaceCateId
                        (), "" + casePage.getSpaceLabelId(), casePage.getSpaceStyle());
                intent.putExtra("Only_One_Pic", true);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Holder for one effect-picture row. It shows the scaled picture with its tag markers, a
     * description that may start with a clickable space label, up to three tagged products, and a
     * spacer on the last picture row only.
     */
    static class ArticleItem extends BaseDesignCaseViewHolder implements View
            .OnClickListener, JiaTagDraweeView.OnTagClickListener {

        private JiaTagDraweeView coverImageView;
        private TextView description;
        private TextView tv_product_nav;
        /**
         * Screen width in pixels, read once per holder. It is the image's laid-out width and the
         * base for scaling its height.
         */
        private int screenWidth;
        /**
         * Spacer that is made visible only below the last effect picture.
         */
        private View vBlank;
        private RecyclerView productList;
        /**
         * Product grid adapter, created once per holder and given a new tag list on each bind.
         */
        DesignCaseProductItemAdapter adapter;

        public ArticleItem(View itemView) {
            super(itemView);
            coverImageView = (JiaTagDraweeView) itemView.findViewById(R.id.cover_image);
            description = (TextView) itemView.findViewById(R.id.image_description);
            tv_product_nav = (TextView) itemView.findViewById(R.id.tv_product_nav);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            coverImageView.setOnClickListener(this);
            productList = (RecyclerView) itemView.findViewById(R.id.product_list);
            // Three columns, which matches the three-tag cap in initProductsView, so the products
            // fit on one line.
            productList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new DesignCaseProductItemAdapter(itemView.getContext());
            productList.setAdapter(adapter);
            vBlank = itemView.findViewById(R.id.blank_area);
        }

        @Override
        public void onBindViewHolder(DesignCase designCase, BaseDesignCaseViewHolder holder, int
                position) {
            super.onBindViewHolder(designCase, holder, position);

            ArrayList<DesignCasePage> casePages = designCase.getEffectPics();
            int size = casePages.size();
            // Position 1 maps to effect picture 0 because position 0 is the header. This relies on
            // getArticleViewType sending only picture positions to this holder; a null effect list
            // would fail one line earlier.
            DesignCasePage page = casePages.get(position - 1);
            initCoverImage(page);
            String desc = page.getDescription();

            final String space = page.getSpaceStyle();
            SpannableStringBuilder descBuilder = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(space)) {
                // The space label becomes #label# followed by two spaces. startPos is 0 because
                // the builder is empty at this point, so the clickable span covers exactly that
                // prefix, trailing spaces included, and not the description appended after it.
                descBuilder.append("#").append(space).append("#").append("  ");
                int startPos = 0;
                int endPos = descBuilder.length();
                descBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Tapping the label logs a tracking event with the case id, then opens the
                        // space label screen using this page's style, category id and label id.
                        MainApplication.getTracker().trackButton("case_detail_space_click",
                                new Attachment().putObjectId(designCase.getId()));
                        Intent intent;
                        intent = SpaceLableActivity.getIntent(
                                ArticleItem.this.getContext(), space, designCase.getId(),
                                page.getSpaceCateId(), page.getSpaceLabelId());
                        ArticleItem.this.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The label is drawn without an underline and in the color_3268b0
                        // resource, overriding the span's default link look.
                        ds.setUnderlineText(false);
                        ds.setColor(MainApplication.getInstance().getResources().getColor(R
                                .color.color_3268b0));
                    }
                }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(desc)) {
                descBuilder.append(desc);
            }

            // The description view is hidden only when there is neither a space label nor a
            // description.
            if (TextUtils.isEmpty(descBuilder)) {
                description.setVisibility(View.GONE);
            } else {

                description.setVisibility(View.VISIBLE);
                description.setText(descBuilder);
                description.setMovementMethod(LinkMovementMethod.getInstance());//否则span就
                // 没有效果
            }
            initProductsView(page);

            // Only the row for the last effect picture shows the spacer: with three pictures,
            // position 3 binds index 2. Each branch below gives it a height of 45dp, converted to
            // pixels with the display metrics.
            if (size > 0 && position == size) {
                ViewGroup.LayoutParams params = vBlank.getLayoutParams();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                List<Tag> tags = page.getTags();

                if (tags == null || tags.isEmpty()) {
                    if (TextUtils.isEmpty(desc)) {
                        params.height = (int) TypedValue.applyDimension(TypedValue
                                .COMPLEX_UNIT_DIP, 45, metrics);
                    } else {
                        params.height = (int) TypedValue.applyDimension(TypedValue
                                .COMPLEX_UNIT_DIP, 45, metrics);
                    }
                } else {
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            45, metrics);
                }
                vBlank.setLayoutParams(params);
                vBlank.setVisibility(View.VISIBLE);
            } else {
                // Hiding the spacer here also clears it from a recycled holder that last showed
                // the final picture.
                vBlank.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the product caption and grid only when the page has tags. More than three tags are
         * cut to the first three through subList, which is a view of the page's list, not a copy.
         * A null page or an empty tag list hides both views.
         */
        private void initProductsView(DesignCasePage page) {
            if (page != null) {
                List<Tag> productList = page.getTags();
                if (productList != null && !productList.isEmpty()) {
                    List<Tag> tag2;
                    if (productList.size() > 3) {
                        tag2 = productList.subList(0, 3);
                    } else {
                        tag2 = productList;
                    }
                    tv_product_nav.setVisibility(View.VISIBLE);
                    adapter.setList(tag2);
                    this.productList.setVisibility(View.VISIBLE);
                    return;
                }
            }
            tv_product_nav.setVisibility(View.GONE);
            this.productList.setVisibility(View.GONE);
        }

        /**
         * Stretches the picture to full width and derives the height from its aspect ratio. An 800
         * x 600 picture on a 1080-pixel screen gives 600 * 1080 / 800 = 810. Multiplying before
         * dividing keeps the integer result exact. When the picture width is not positive, height
         * stays 0 and the layout height keeps whatever value it already had.
         */
        private void initCoverImage(DesignCasePage page) {
            ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            int height = 0;
            if (page.getPicture().getWidth() > 0) {
                height = page.getPicture().getHeight() * screenWidth / page
                        .getPicture().getWidth();
                layoutParams.height = height;
            }

            coverImageView.setLayoutParams(layoutParams);
            coverImageView.setImageUrl(page.getPicture().getUrl(), screenWidth, height);

            // Tag markers are cleared when the page has none, so a recycled view does not keep the
            // markers of the previous page.
            if (page.getTags() == null || page.getTags().size() == 0) {

                coverImageView.setTags(null);
            } else {
                coverImageView.setTags(page.getTags().toArray(
                        new Tag[page.getTags().size()]));
            }
            coverImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the cover picture reacts to clicks. It opens the viewer through showImage with
            // the position stored at the last bind.
            switch (v.getId()) {
                case R.id.cover_image:
                    showImage(v.getContext());
                    break;
                default:
                    //do nothing
            }

        }

        /**
         * A tag click navigates to that tag's product. The context is cast to Activity, so a
         * context of any other kind throws ClassCastException.
         */
        @Override
        public void onClick(Context context, Tag tag) {
            ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(), null);
        }


    }

    /**
     * 标题、封面图片、设计师信息、标签等
     */
    static class ArticleHead extends BaseDesignCaseViewHolder implements View
            .OnClickListener {

        private JiaTagDraweeView coverImageView;
        private TextView titleTextView;
        private JiaSimpleDraweeView userAvatarImageView;
        private TextView userNameTextView;
        private TextView city;
        private View llTags;
        /**
         * These stubs are inflated lazily, the first time their tag has text. The inflated views
         * are kept in styleTag1, styleTag2 and picTag so each stub is inflated at most once,
         * because a ViewStub removes itself from the hierarchy on its first inflate.
         */
        private ViewStub vsStyleTag1;
        private ViewStub vsStyleTag2;
        private ViewStub vsPicTag;

        /**
         * Null until the matching stub has been inflated. After that, the view is reused and only
         * its visibility and text change.
         */
        private View styleTag1;
        private View styleTag2;
        private View picTag;

        /**
         * Holds the same case as the base class field. It is reassigned on every bind, and the
         * setters below read it.
         */
        private DesignCase designCase;

        //业主期望
        private View llOwnerExpect;
        private TextView tvOwnerExp;
        private ImageView ivOwnerExp;
        //设计分析
        private View llDesignAnalysis;
        private TextView tvDesignAna;
        private ImageView ivDesignAna;
        //户型
        private TextView tvHouseType;
        //面积
        private TextView tvBuildArea;
        //风格
        private TextView tvBuildStyle;
        //预算
        private TextView tvBuildBudget;

        //是否是小编推荐
        private ImageView editRecmd;
        /**
         * Screen width in pixels, used to scale the cover height in the same way as the picture
         * rows.
         */
        private int screenWidth;

        public ArticleHead(View itemView) {
            super(itemView);
            coverImageView = (JiaTagDraweeView) itemView.findViewById(R.id.cover_image);
            coverImageView.setOnClickListener(this);

            // The header hides the page index label of its layout.
            itemView.findViewById(R.id.page_index).setVisibility(View.GONE);
            titleTextView = (TextView) itemView.findViewById(R.id.design_case_title);
            userAvatarImageView = (JiaSimpleDraweeView) itemView.findViewById(R.id.user_icon);
            userAvatarImageView.setOnClickListener(this);

            userNameTextView = (TextView) itemView.findViewById(R.id.designer_name);
            city = (TextView) itemView.findViewById(R.id.city);

            llTags = itemView.findViewById(R.id.ll_tags);
            vsStyleTag1 = (ViewStub) itemView.findViewById(R.id.style_tag1);
            vsStyleTag2 = (ViewStub) itemView.findViewById(R.id.style_tag2);
            vsPicTag = (ViewStub) itemView.findViewById(R.id.pic_tag);

            llOwnerExpect = itemView.findViewById(R.id.owner_expect_lay);
            tvOwnerExp = (TextView) itemView.findViewById(R.id.owner_expect);
            ivOwnerExp = ((ImageView) itemView.findViewById(R.id.icon_owner_exp));
            // Both section icons are glyphs drawn through TypefaceDrawable, using the black_3333
            // color list and the padding_42 dimension as size.
            Drawable drawable = new TypefaceDrawable(new
                    TypefaceIcon(ContextCompat.getColorStateList(context, R.color.black_3333), "\ue686", context.getResources().getDimension
                    (R.dimen.padding_42)));
            ivOwnerExp.setImageDrawable(drawable);

            llDesignAnalysis = itemView.findViewById(R.id.design_analysis_lay);
            tvDesignAna = (TextView) itemView.findViewById(R.id.design_concept);
            ivDesignAna = ((ImageView) itemView.findViewById(R.id.icon_design_concept));
            Drawable drawable2 = new TypefaceDrawable(new TypefaceIcon
                    (ContextCompat.getColorStateList(context, R.color.black_3333),
                            "\ue683", context.getResources().getDimension(R.dimen.padding_42)));
            ivDesignAna.setImageDrawable(drawable2);

            tvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            tvBuildArea = (TextView) itemView.findViewById(R.id.tv_house_area);
            tvBuildStyle = (TextView) itemView.findViewById(R.id.tv_house_style);
            tvBuildBudget = (TextView) itemView.findViewById(R.id.tv_budget);

            editRecmd = (ImageView) itemView.findViewById(R.id.icon_editor_recommend);

            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public void onBindViewHolder(DesignCase designCase, BaseDesignCaseViewHolder
                holder, int position) {
            // Each setter below reads only this.designCase, so all of them run after the case has
            // been stored.
            super.onBindViewHolder(designCase, holder, position);
            this.designCase = designCase;

            // The editor badge is shown only when getEditorRecommend() returns exactly 1; every
            // other value hides it.
            editRecmd.setVisibility(this.designCase.getEditorRecommend() == 1 ? View.VISIBLE : View
                    .GONE);

            setDesigner();
            setTitle();
            setCoverImage();
            setTags();
            setOwnerExpect();
            setDesignAnalysis();
            setHouseBase();
        }

        /**
         * The header cover is the first house picture, sized to full width by the same
         * aspect-ratio rule as the picture rows. Without house pictures it logs an error, sets an
         * empty URL and returns before touching the layout.
         */
        private void setCoverImage() {
            Picture coverImage = null;
            ArrayList<DesignCasePage> houses = designCase.getHousePics();
            if (houses != null && !houses.isEmpty()) {
                coverImage = houses.get(0).getPicture();
            }

            if (coverImage == null) {
                Log.e("coverImage is null.");
                coverImageView.setImageUrl("");
                return;
            }

            ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            int height = 0;
            if (coverImage.getWidth() > 0) {
                height = coverImage.getHeight() * screenWidth / coverImage.getWidth();
                layoutParams.height = height;
            }
            coverImageView.setLayoutParams(layoutParams);

            String url = coverImage.getUrl();
            // When the URL is empty the layout is still resized, but the image and the tag markers
            // are left as they were.
            if (!TextUtils.isEmpty(url)) {
                coverImageView.setImageUrl(url, screenWidth, height);
                coverImageView.setTags(null);
            }
        }

        private void setTitle() {
            String title = designCase.getTitle();
            if (TextUtils.isEmpty(title)) {

                titleTextView.setText("");
            } else {
                titleTextView.setText(title);
            }
        }

        /**
         * Shows up to two decorate styles and one picture-type label as tags inside llTags. llTags
         * is visible only if at least one of these tags ends up shown.
         */
        private void setTags() {
            boolean show = false;
            // Both style tags start hidden so that a recycled header does not keep tags from a
            // previous case.
            if (styleTag1 != null) {
                styleTag1.setVisibility(View.GONE);
            }
            if (styleTag2 != null) {
                styleTag2.setVisibility(View.GONE);
            }
            if (designCase.getDecorateStyle() != null) {

                // The style list is copied into a new list. Entries after the second are never
                // read, because the loop breaks once i passes 1.
                ArrayList<String> tags = new ArrayList<>(2);
                tags.addAll(designCase.getDecorateStyle());
                int size = tags.size();
                if (size > 0) {

                    for (int i = 0; i < size; i++) {
                        if (i > 1)
                            break;

                        String item = tags.get(i);
                        switch (i) {
                            case 0: {
                                // An empty entry never inflates the stub. If the stub was already
                                // inflated, the tag is hidden instead.
                                if (styleTag1 == null && !TextUtils.isEmpty(item)) {
                                    styleTag1 = vsStyleTag1.inflate();
                                }
                                if (styleTag1 != null) {
                                    if (TextUtils.isEmpty(item)) {
                                        styleTag1.setVisibility(View.GONE);
                                    } else {
                                        TextView  tvStyleTag1 = (TextView) styleTag1.findViewById(R.id
                                                .tag_content);
                                        styleTag1.setVisibility(View.VISIBLE);
                                        tvStyleTag1.setText(item);
                                        show = true;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                if (styleTag2 == null && !TextUtils.isEmpty(item)) {
                                    styleTag2 = vsStyleTag2.inflate();
                                }
                                if (styleTag2 != null) {
                                    if (TextUtils.isEmpty(item)) {
                                        styleTag2.setVisibility(View.GONE);
                                    } else {

                                        TextView tvStyleTag2 = (TextView) styleTag2.findViewById(R.id
                                                .tag_content);
                                        styleTag2.setVisibility(View.VISIBLE);
                                        tvStyleTag2.setText(item);

                                        show = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //实景图，效果图 标签
            String content = null;
            // Picture types 1 and 2 each select a fixed label. Any other value leaves content
            // null, so the picture tag is either never inflated or hidden below.
            int type = designCase.getPictureType();

            if (type == 1) {
                content = "实景图";
            } else if (type == 2) {
                content = "效果图";
            }

            if (picTag == null && !TextUtils.isEmpty(content)) {
                picTag = vsPicTag.inflate();
            }

            // The picture tag is not reset at the start like the style tags; this block sets its
            // visibility on every bind instead.
            if (picTag != null) {
                if (TextUtils.isEmpty(content)) {
                    picTag.setVisibility(View.GONE);
                } else {
                    TextView tvPicTag = (TextView) picTag.findViewById(R.id.tag_content);
                    picTag.setVisibility(View.VISIBLE);
                    tvPicTag.setText(content);

                    show = true;
                }
            }

            if (show) {
                llTags.setVisibility(View.VISIBLE);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the avatar, the name and the city, with a slash before the city. Without a
         * designer the views are left untouched, so they keep whatever they last showed.
         */
        private void setDesigner() {
            Designer designer = designCase.getDesigner();
            if (designer != null) {
                userAvatarImageView.setImageUrl(designer.getPhoto());
                userNameTextView.setText(designer.getAccountName());
                city.setText("/" + designer.getCity());

            }
        }

        /**
         * 设置业主期望
         */
        private void setOwnerExpect() {
            // An empty value hides the whole owner-expectation section, icon included.
            String content = designCase.getHouseOwnerExcept();
            if (TextUtils.isEmpty(content)) {
                llOwnerExpect.setVisibility(View.GONE);
            } else {
                llOwnerExpect.setVisibility(View.VISIBLE);
                tvOwnerExp.setText(content);
            }
        }

        /**
         * 设计分析
         */
        private void setDesignAnalysis() {
            String ds = designCase.getDescription();
            // The design-analysis section uses the case description and is hidden when that
            // description is empty.
            if (TextUtils.isEmpty(ds)) {
                llDesignAnalysis.setVisibility(View.GONE);
            } else {
                llDesignAnalysis.setVisibility(View.VISIBLE);
                tvDesignAna.setText(ds);
            }
        }

        /**
         * 户型、面积、风格、预算
         */
        private void setHouseBase() {
            tvHouseType.setText(designCase.getHouseType());

            // The decorate styles are joined with single spaces, so [A, B, C] becomes "A B C". The
            // style text is set only when the joined string is non-empty; otherwise the view keeps
            // its current text.
            String style = null;
            ArrayList<String> styles = designCase.getDecorateStyle();
            if (styles != null && !styles.isEmpty()) {
                style = "";
                int size = styles.size();
                for (int i = 0; i < size; i++) {
                    style += styles.get(i);

                    if (i < size - 1) {
                        style = style + " ";
                    }
                }
            }

            if (!TextUtils.isEmpty(style)) {

                tvBuildStyle.setText(style);
            }

            // Area and budget are set on every bind without any emptiness check, unlike the style
            // text.
            tvBuildArea.setText(designCase.getBuildArea());
            tvBuildBudget.setText(designCase.getDecorateBudget());
        }

        @Override
        public void onClick(View v) {
            // The cover opens the picture viewer. The avatar opens the designer's profile, with
            // source_key set to case_detail, and does nothing when the case has no designer.
            switch (v.getId()) {
                case R.id.cover_image:
                    showImage(v.getContext());
                    break;
                case R.id.user_icon:
                    if (designCase.getDesigner() == null) {
                        break;
                    }
                    Intent intent = InfoDesignActivity.getStartIntent(v.getContext(),
                            Integer.valueOf(designCase.getDesigner().getUserId()));
                    intent.putExtra("source_key", "case_detail");
                    v.getContext().startActivity(intent);

                    break;
                default:
                    //do nothing
            }
        }
    }

}
