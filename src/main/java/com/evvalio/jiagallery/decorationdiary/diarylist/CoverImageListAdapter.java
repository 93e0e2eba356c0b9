/*
 * Renders the cover list as a grid of full-width section headers and square image cells, and
 * passes taps on cells to the presenter. View types are the items' own itemType values, so
 * onCreateViewHolder, onBindViewHolder and GroupSpanSizeLookup all branch on the same GROUP_ITEM
 * and CHILD_ITEM constants. Each bound image view carries its item as a tag. The child holder's
 * click handler reads that tag to choose between selecting a cover and clipping a diary photo.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.domain.diary.ICoverImagesPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class CoverImageListAdapter extends BaseRecyclerAdapter<CoverImageListActivity.CoverImageItem, RecyclerView.ViewHolder> {

    private ICoverImagesPresenter presenter;
    /**
     * Screen width in pixels, read once. Each cell requests its image at a third of this width,
     * for example 360 by 360 on a 1080-pixel-wide screen.
     */
    private int width;

    protected CoverImageListAdapter(Context context, ICoverImagesPresenter presenter) {
        super(context);
        this.presenter = presenter;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is used directly as the view type; with an empty list the superclass value
        // is used.
        if(getItemCount()>0)
            return mList.get(position).getItemType();
        else
            return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CoverImageListActivity.CoverImageItem.GROUP_ITEM:
                return new GroupItemViewHolder(mInflater.inflate(R.layout.single_text_list_item, parent, false));
            case CoverImageListActivity.CoverImageItem.CHILD_ITEM:
                return new ChildItemViewHolder(mInflater.inflate(R.layout.layout_cover_image_grid_item, parent, false));

        }
        // Reached only for a view type other than the two item types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoverImageListActivity.CoverImageItem item = mList.get(position);
        if(item!=null){
            switch(item.getItemType()){
                case CoverImageListActivity.CoverImageItem.GROUP_ITEM:
                    GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder)holder;
                    groupItemViewHolder.groupName.setText(item.getContent());
                    // The header is recognised by its text. The recommended section gets
                    // padding_10 on top and padding_9 below, and every other header gets
                    // padding_18 on top and padding_10 below. The text must therefore match the
                    // string the activity uses.
                    if (item.getContent().equals(mContext.getString(R.string.recommend_cover))) {
                        groupItemViewHolder.groupName.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.padding_18), mContext.getResources().getDimensionPixelSize(R.dimen.padding_10), 0, mContext.getResources().getDimensionPixelSize(R.dimen.padding_9));
                    } else {
                        groupItemViewHolder.groupName.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.padding_18), mContext.getResources().getDimensionPixelSize(R.dimen.padding_18), 0, mContext.getResources().getDimensionPixelSize(R.dimen.padding_10));
                    }
                    break;
                case CoverImageListActivity.CoverImageItem.CHILD_ITEM:
                    ChildItemViewHolder childItemViewHolder = (ChildItemViewHolder)holder;
                    // The presenter is passed at bind time because the static holder has no
                    // reference to the adapter.
                    childItemViewHolder.setPresenter(presenter);
                    // The requested size matches one of three grid columns.
                    childItemViewHolder.coverImage.setImageUrl(item.getContent(),width/3,width/3);
                    // The click handler reads this tag, so it is reset on every bind as holders
                    // are recycled.
                    childItemViewHolder.coverImage.setTag(item);
                    break;
            }
        }

    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GroupSpanSizeLookup();
    }

    public final class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // A header takes 3 spans, the full width of the activity's three-column grid, and a
            // cell takes 1. Example: positions [header, cell, cell, cell, cell] put the header
            // alone on row one, three cells on row two and one cell on row three.
            return getItemViewType(position) == CoverImageListActivity.CoverImageItem.GROUP_ITEM ? 3
                    : 1;
        }
    }

    static class GroupItemViewHolder extends RecyclerView.ViewHolder  {

        private TextView groupName;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.text);
        }
    }

    @NBSInstrumented
    static class ChildItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private JiaSimpleDraweeView coverImage;
        private ICoverImagesPresenter presenter;
        public void setPresenter(ICoverImagesPresenter presenter) {
            this.presenter = presenter;
        }
        public ChildItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
            coverImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A view with no tag has not been bound yet, so the tap is ignored.
            if(v.getTag()!=null){
            switch (((CoverImageListActivity.CoverImageItem)v.getTag()).getImageType()) {

                case CoverImageListActivity.CoverImageItem.COVER_IMAGE_TYPE:
                    presenter.selectCoverImage(((CoverImageListActivity.CoverImageItem)v.getTag()).getContent());
                    break;
                case CoverImageListActivity.CoverImageItem.DIARY_IMAGE_TYPE:
                    presenter.clipDiaryImage(((CoverImageListActivity.CoverImageItem)v.getTag()).getContent());
                    break;
            }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
