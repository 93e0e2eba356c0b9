/*
 * Binds editable diary sections, each row showing labels, an EditText with the section's content,
 * its picture and a status marker. Each SectionViewHolder attaches one SectionContentWatcher to
 * row_edit, and convert points that watcher at the row's current bean before filling the field.
 * The watcher writes every text change back into the bean and, for beans with an id, records the
 * initial content and an operation code. notifyItemFocusedChanged moves focus and the soft
 * keyboard to one row's field.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DiarySectionAdapter extends BaseQuickAdapter<DiarySectionBean, DiarySectionAdapter.SectionViewHolder> {

    private final Drawable trashDrawable;
    private final Drawable interrobangDrawable;

    public DiarySectionAdapter(Context context, List<DiarySectionBean> data) {
        super(R.layout.list_row_diary_section_item_layout, data);
        this.trashDrawable = FontIconUtil.getDrawable(context, R.color.color_fe3b3b, "\ue808", R.dimen.padding_11);
        this.interrobangDrawable = FontIconUtil.getDrawable(context, R.color.white, "\ue87e", R.dimen.padding_20);
    }

    @Override
    protected void convert(SectionViewHolder helper, DiarySectionBean item) {
        final DiarySectionBean section = item;

        // This must run before the setText below. Setting text fires afterTextChanged, which would
        // otherwise write to the bean the recycled holder last showed, or hit a null section on a
        // holder's first bind.
        helper.getWatcher().setSectionItem(section);

        if (!TextUtils.isEmpty(item.getLabelNames())) {
            helper.getView(R.id.row_label).setVisibility(View.VISIBLE);
            // Labels are split on commas and each is wrapped in #, with spaces between, so "a,b"
            // becomes "#a# #b#".
            String[] labels = item.getLabelNames().split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < labels.length; i++) {
                sb.append(String.format("#%s#", labels[i]));
                if (i < labels.length - 1) {
                    sb.append(" ");
                }
            }
            helper.setText(R.id.row_label, sb);
        } else {
            helper.getView(R.id.row_label).setVisibility(View.GONE);
        }

        EditText editText = (EditText) helper.getView(R.id.row_edit);

        if (!TextUtils.isEmpty(item.getContent())) {
            // Both this setText and the clear below trigger the watcher, so binding alone can set
            // the bean's initial content and operation. The cursor is then placed at the end of
            // the text.
            editText.setText(item.getContent());
            editText.setSelection(item.getContent().length());
        } else {
            editText.getText().clear();
        }

        JiaSimpleDraweeView jiaSimpleDraweeView = (JiaSimpleDraweeView) helper.getView(R.id.row_image);

        // The listener captures this row's bean, so once loading finishes the real image size is
        // stored on that bean even if the holder has since been rebound.
        jiaSimpleDraweeView.setImageUrl(item.getPicUrl(), null, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                section.setImgWidth(imageInfo.getWidth());
                section.setImgHeight(imageInfo.getHeight());
            }
        });

        ImageView statusView = (ImageView) helper.getView(R.id.row_icon2);
        // Status 2 shows the icon's parent with interrobangDrawable and marks the container
        // selected. Any other status hides the parent and unselects the container.
        if (item.getStatus() == 2) {
            statusView.setImageDrawable(interrobangDrawable);
            ((View) statusView.getParent()).setVisibility(View.VISIBLE);
            helper.getView(R.id.container).setSelected(true);
        } else {
            ((View) statusView.getParent()).setVisibility(View.GONE);
            helper.getView(R.id.container).setSelected(false);
        }

        ImageButton imageButton = (ImageButton) helper.getView(R.id.row_icon1);
        imageButton.setImageDrawable(trashDrawable);
        helper.addOnClickListener(R.id.row_button);
        helper.addOnClickListener(R.id.row_image);
        helper.addOnClickListener(R.id.linear_layout1);
    }

    /**
     * Does nothing when getViewByPosition finds no row_edit for the position. Otherwise it focuses
     * the field, puts the cursor at the end and opens the soft keyboard.
     */
    public void notifyItemFocusedChanged(RecyclerView recyclerView, int position) {
        EditText editText = (EditText) getViewByPosition(recyclerView, position, R.id.row_edit);
        if (null != editText) {
            editText.requestFocus();
            editText.setSelection(editText.length());
            Util.showSoftInput(editText);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SectionViewHolder
    ///////////////////////////////////////////////////////////////////////////
    static class SectionViewHolder extends BaseViewHolder {

        private SectionContentWatcher watcher = new SectionContentWatcher();

        public SectionContentWatcher getWatcher() {
            return watcher;
        }

        public SectionViewHolder(View view) {
            super(view);
            ((EditText) getView(R.id.row_edit)).addTextChangedListener(watcher);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SectionContentWatcher
    ///////////////////////////////////////////////////////////////////////////
    static class SectionContentWatcher implements TextWatcher {

        private DiarySectionBean section;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A bean with an empty id skips all operation tracking and only has its content
            // copied.
            boolean neverEdited = TextUtils.isEmpty(section.getId());
            if (!neverEdited) {
                // On the first change for a bean with an id, content it already held becomes the
                // initial content. If it held none, the new text is taken as initial and the
                // operation is set to 2. For example, binding content "abc" records "abc" as
                // initial.
                if (TextUtils.isEmpty(section.getInitialContent())) {
                    if (!TextUtils.isEmpty(section.getContent())) {//正在编辑
                        //首次编辑，保存初始内容
                        section.setInitialContent(section.getContent());
                    } else {//编辑内容被清了
                        //首次被编辑，保存现在的内容～
                        section.setInitialContent(editable.toString());
                        //标记初始内容为更新操作
                        section.setOperation(2);
                    }
                } else {
                    // On later changes, text that differs from the initial content sets operation
                    // 2. Text equal to it sets 0 when the picture URL starts with http, and 2
                    // otherwise. For example, with initial "abc", typing "abcd" gives 2, and
                    // deleting back to "abc" with an http picture gives 0.
                    if (!editable.toString().equals(section.getInitialContent())) {
                        //内容被编辑，且跟初始内容不一致
                        section.setOperation(2);
                    } else {
                        //跟初始内容一致
                        if (section.getPicUrl().startsWith("http")) {
                            //图片是网络的，那么标记为无操作
                            section.setOperation(0);
                        } else {
                            //标记为更新操作
                            section.setOperation(2);
                        }
                    }
                }
            }
            // This runs last so that the checks above compare against the content held before this
            // change.
            section.setContent(editable.toString());
        }

        public void setSectionItem(DiarySectionBean item) {
            this.section = item;
        }
    }
}
