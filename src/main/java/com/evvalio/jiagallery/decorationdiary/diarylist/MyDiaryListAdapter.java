/*
 * Adapts the newest-diary list to the owner's own diary. Rows of view type 1 get a header holder
 * with write, rejection, cover and review-rule controls, and all other rows get an entry holder
 * with edit, delete and rejection controls. Each holder creates its click listener once, and
 * onBindViewHolder then hands that listener the current row's data, so a recycled holder acts on
 * whatever it last showed. Listeners cast the view's context to the hosting activity to delete
 * entries or show rejection notes, so these holders need MyDiaryActivity as their context.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;
import com.selsavex.android.domain.diary.INewestDiaryListPresenter;
import com.selsavex.android.hybrid.core.HybridActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.EditDiaryInfoActivity;
import com.evvalio.jiagallery.decorationdiary.write.WriteDiaryActivity;
import com.evvalio.jiagallery.utils.Util;

/**
 * 我的日记列表adapter
 */
public class MyDiaryListAdapter extends NewestDiaryListAdapter {
    /**
     * The base adapter does not use this; it is handed to the header holder on each bind so the
     * modify button can reach it.
     */
    private INewestDiaryListPresenter presenter;

    public MyDiaryListAdapter(Context context, INewestDiaryListPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the header
        if (viewType != 1) {
            return new MyDiaryViewHolder(mInflater.inflate(R.layout.newest_diary_list_item, parent, false));
        }else {
            return new MyDiaryHeaderViewHolder(mInflater.inflate(R.layout.newest_diary_list_item_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the shared fields first; the code below only adds the own-diary
        // controls.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) != 1) {
            MyDiaryViewHolder itemHolder = (MyDiaryViewHolder) holder;
            // Entry rows sit one slot after the header, so position 3 binds mList.get(2).
            NewestDiaryListResponse.UserDiaryInfo diaryInfo = mList.get(position - 1);
            // Must be reset on every bind, because holders are recycled across rows.
            itemHolder.listener.setUserDiaryInfo(diaryInfo);
            // The refuse icon shows only when the entry has a refuse reason, which is what lets
            // onContentRefuse read that reason.
            if(diaryInfo.getRefuseReason() != null){
                itemHolder.diaryRefuse.setVisibility(View.VISIBLE);
            }else {
                itemHolder.diaryRefuse.setVisibility(View.GONE);
            }
        } else {
            MyDiaryHeaderViewHolder headerHolder = (MyDiaryHeaderViewHolder) holder;
            headerHolder.setPresenter(presenter);
            // userDiary is the header data set through setUserDiary from
            // MyDiaryActivity.setDiaryData. The fail icon follows the same refuse-reason rule as
            // the entries.
            headerHolder.listener.setUserDiary(userDiary);
            if(userDiary.getRefuseReason() != null){
                headerHolder.failDairy.setVisibility(View.VISIBLE);
            }else {
                headerHolder.failDairy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry holder for every non-header row. The edit, delete and refuse controls share one
     * listener, which tells them apart by view id.
     */
    static class MyDiaryViewHolder extends DiaryViewHolder {

        private TextView edit;
        private TextView delete;
        private LinearLayout editContainer;
        private ImageView diaryRefuse;

        private DiaryViewHolderClickListener listener;

        public MyDiaryViewHolder(View view) {
            super(view);
            edit = (TextView) view.findViewById(R.id.edit);
            delete = (TextView) view.findViewById(R.id.delete);
            editContainer = (LinearLayout)view.findViewById(R.id.edit_container);
            diaryRefuse = (ImageView)view.findViewById(R.id.diary_refuse);
            listener = new DiaryViewHolderClickListener();
            edit.setOnClickListener(listener);
            delete.setOnClickListener(listener);
            diaryRefuse.setOnClickListener(listener);

            // The edit controls are always shown here, since this holder is used only by this
            // adapter.
            editContainer.setVisibility(View.VISIBLE);


        }


    }

    @NBSInstrumented
    static final class DiaryViewHolderClickListener implements View.OnClickListener {
        private NewestDiaryListResponse.UserDiaryInfo userDiaryInfo;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.edit:
                    // Edit opens WriteDiaryActivity with the entry's text, images and decorate
                    // level.
                    Intent intent = WriteDiaryActivity.getStartIntent(view.getContext(), userDiaryInfo.getUserDiaryId(), userDiaryInfo.getId(),
                            userDiaryInfo.getDiaryContent(), userDiaryInfo.getImageDetailList(), userDiaryInfo.getDecorateLevel());
                    view.getContext().startActivity(intent);
                    break;
                case R.id.delete:
                    ((AbsNewestDiaryListActivity) view.getContext()).onClickDelete(userDiaryInfo.getId());
                    break;
                case R.id.diary_refuse:
                    ((MyDiaryActivity) view.getContext()).onContentRefuse(userDiaryInfo);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setUserDiaryInfo(NewestDiaryListResponse.UserDiaryInfo userDiaryInfo) {
            this.userDiaryInfo = userDiaryInfo;
        }
    }

    @NBSInstrumented
    static final class DiaryHeaderViewHolderClickListener implements View.OnClickListener {
        private NewestDiaryListResponse.UserDiary userDiary;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.write_diary:
                    Intent intent = EditDiaryInfoActivity.getStartIntent(view.getContext(),
                            userDiary.getId(), userDiary.getTitle(), userDiary.getArea(),
                            userDiary.getStyleValues(), userDiary.getHouseTypeValuse(), getHouseStructure(userDiary),
                            userDiary.getCity(), Util.formatBudget(userDiary.getBudget()));
                    view.getContext().startActivity(intent);
                    break;
                case R.id.fail_icon:
                    ((MyDiaryActivity) view.getContext()).onRefuse(userDiary);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setUserDiary(NewestDiaryListResponse.UserDiary userDiary) {
            this.userDiary = userDiary;
        }

        /**
         * Returns null when the diary has no house type map. Otherwise it returns four values in
         * the fixed order bedroom, parlour, kitchen, toilet.
         */
        public String[] getHouseStructure(NewestDiaryListResponse.UserDiary userDiary){
            String[] structure = null;
            if(userDiary.getHouseTypeMap() != null){
                structure = new String[4];
                structure[0] = userDiary.getHouseTypeMap().getBedroom();
                structure[1] = userDiary.getHouseTypeMap().getParlour();
                structure[2] = userDiary.getHouseTypeMap().getKitchen();
                structure[3] = userDiary.getHouseTypeMap().getToilet();
            }

            return structure;
        }
    }

    @NBSInstrumented
    static class MyDiaryHeaderViewHolder extends HeaderViewHolder implements View.OnClickListener {

        protected ImageView writeDiary;
        protected ImageView failDairy;
        protected TextView modifyBtn;
        protected TextView promptText;
        protected TextView examineBtn;
        public DiaryHeaderViewHolderClickListener listener;
        private DiaryExamineClickListener listener2;
        protected INewestDiaryListPresenter presenter;

        public void setPresenter(INewestDiaryListPresenter presenter) {
            this.presenter = presenter;
        }
        public MyDiaryHeaderViewHolder(View view) {
            super(view);
            writeDiary = (ImageView)view.findViewById(R.id.write_diary);
            failDairy = (ImageView)view.findViewById(R.id.fail_icon);
            modifyBtn = (TextView)view.findViewById(R.id.modify_btn);
            promptText = (TextView)view.findViewById(R.id.prompt_text);
            examineBtn = (TextView)view.findViewById(R.id.examine_button);
            listener = new DiaryHeaderViewHolderClickListener();
            listener2 = new DiaryExamineClickListener();
            writeDiary.setOnClickListener(listener);
            failDairy.setOnClickListener(listener);
            writeDiary.setVisibility(View.VISIBLE);
            // The base header's house type view is hidden on this screen, while the write and
            // modify buttons are shown.
            houseType.setVisibility(View.GONE);
            modifyBtn.setVisibility(View.VISIBLE);
            modifyBtn.setOnClickListener(MyDiaryHeaderViewHolder.this);
            examineBtn.setOnClickListener(listener2);
            // The string resource holds HTML markup, which is rendered here into styled text.
            promptText.setText(Html.fromHtml(view.getContext().getString(R.string.how_to_become_handpick)));

        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The presenter comes from setPresenter, which runs on every bind before the row can
            // be clicked.
            presenter.changeCoverImage();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    static final class DiaryExamineClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent in = new Intent(view.getContext(), HybridActivity.class);
                in.putExtra("url", "http://gallery-wap.example/v1.2.4/user/diary/choice-rule");
                view.getContext().startActivity(in);
                NBSActionInstrumentation.onClickEventExit();
        }
    }


}
