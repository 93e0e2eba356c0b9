/*
 * Shows a dialog with a four-column grid of seven decoration style tiles, lets the user pick up to
 * a limit (two by default), and posts the picks as a ReleaseStyleEvent on EventBus when submitted.
 * newInstance stores the limit and any earlier picks in the arguments. onCreateDialog builds the
 * view, and getItems builds the tiles and marks the earlier picks. selectItems holds the chosen
 * tiles in pick order: the grid shows each tile's 1-based place in it and drops the oldest pick
 * when the limit is passed. The submit button is enabled only while the list is non-empty.
 */
package com.evvalio.jiagallery.diary.release;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.events.ReleaseStyleEvent;
import com.evvalio.jiagallery.widget.GridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ReleaseStyleFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys read back in onCreateDialog and getItems: earlier picks under EXTRA_DATA, and
     * the pick limit under SELECT_SIZE.
     */
    public static final String EXTRA_DATA = "select_list";
    public static String SELECT_ITEMS = "parcelable_select_array";
    public static String SELECT_SIZE = "parcelable_select_size";
    public static String FROM_DESIGNER = "from_designer";
    private RecyclerView mRecyclerView;
    private TextView mSelectCount;
    /**
     * Pick limit read from the arguments, defaulting to 2 when absent.
     */
    private int selectSize;
    private Dialog dialog;
    private TextView submit;

    /**
     * Chosen tiles in the order picked. They are the same objects as the grid's list, which lets
     * indexOf and remove find them, since Item does not override equals.
     */
    private final ArrayList<Item> selectItems = new ArrayList<>(2);

    /**
     * Only each entry's position is read back from items, so Items built with Item(int) are
     * enough.
     */
    public static ReleaseStyleFragment newInstance(int selectSize, ArrayList<Item> items) {
        final Bundle args = new Bundle();
        final ReleaseStyleFragment fragment = new ReleaseStyleFragment();
        args.putParcelableArrayList(EXTRA_DATA, items);
        args.putInt(SELECT_SIZE, selectSize);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        dialog = new Dialog(getActivity(), R.style.UpdataDialogFragment);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View contentView = inflater.inflate(R.layout.fragment_release_style, null, false);

        selectSize = getArguments().getInt(SELECT_SIZE, 2);
        dialog.setContentView(contentView);
        // submit must be looked up before getItems runs, because getItems enables or disables it.
        submit = (TextView) contentView.findViewById(R.id.btn_submit);
        View back = contentView.findViewById(R.id.view);
        // A tap on this view goes to onClick, which dismisses the dialog.
        back.setOnClickListener(this);
        submit.setOnClickListener(submitListener);
        mSelectCount = (TextView) contentView.findViewById(R.id.tv_select_count);
        mSelectCount.setText("最多选择" + selectSize + "项");
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.grid);
        ArrayList<Item> staff = getItems();
        GridAapter aapter = new GridAapter(getActivity(), staff);
        // Four columns put the seven tiles into two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(aapter);
        aapter.notifyDataSetChanged();
        return dialog;
    }

    ArrayList<Item> getItems() {
        // Each tile's last constructor argument equals its index in this list, which is how
        // earlier picks are matched.
        final ArrayList<Item> items = new ArrayList<>(2);

        final Item oushi = new Item(R.drawable.style_oushi, getString(R.string.perfer_style_oushi), false, 0);
        final Item tianyuan = new Item(R.drawable.style_tianyuan, getString(R.string.perfer_style_tianyuan), false, 1);
        final Item xiandai = new Item(R.drawable.style_xiandai, getString(R.string.perfer_style_xiandai), false, 2);
        final Item zhongshi = new Item(R.drawable.style_zhongshi, getString(R.string.perfer_style_zhongshi), false, 3);
        final Item dizhonghai = new Item(R.drawable.style_dizhonghai, getString(R.string.perfer_style_dizhonghai), false, 4);
        final Item yijia = new Item(R.drawable.style_yijia, getString(R.string.perfer_style_yijia), false, 5);
        final Item meishi = new Item(R.drawable.style_meishi, getString(R.string.perfer_style_meishi), false, 6);
        items.add(oushi);
        items.add(tianyuan);
        items.add(xiandai);
        items.add(zhongshi);
        items.add(dizhonghai);
        items.add(yijia);
        items.add(meishi);

        // Each earlier pick marks the tile at its position as selected and appends that tile to
        // selectItems. Positions outside the list are skipped, and titles are not compared.
        final ArrayList<Item> select = getArguments().getParcelableArrayList(ReleaseStyleFragment.EXTRA_DATA);
        if (select != null && select.size() > 0) {
            for (int i = 0; i < select.size(); i++) {
                final int position = select.get(i).position;
                if (position >= 0 && position < items.size()) {
                    final Item item = items.get(position);
                    item.enable = true;
                    selectItems.add(item);
                }
            }
        }

        // Submit starts enabled only when at least one earlier pick matched a tile.
        if (selectItems.size() > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
        return items;
    }

    /**
     * 提交
     */
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The event carries the live selectItems list, then the dialog closes.
            EventBus.getDefault().post(new ReleaseStyleEvent(selectItems));
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * 退出
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both ids dismiss the dialog; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.show_register:
                dismiss();
                break;

            case R.id.view:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe
    public void onEvent(Object o) {


    }


    class GridAapter extends BaseRecyclerAdapter<Item, StyleViewHolder> {
        private ArrayList<Item> mItems;

        public GridAapter(Context context, ArrayList<Item> items) {
            super(context);
            this.mItems = items;
        }

        @Override
        public Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = mInflater.inflate(R.layout.layout_release_style_item, parent, false);
            return new StyleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StyleViewHolder holder, final int position) {
            final Item item = getItem(position);
            holder.backGroundimage.setImageResource(item.icon);
            holder.textView.setText(item.title);
            // The badge shows only on selected tiles, with the tile's place in selectItems plus
            // one; with picks [A, B], B's badge reads 2.
            holder.selectImage.setEnabled(item.enable);
            if (item.enable) {
                holder.selectImage.setEnabled(item.enable);
                holder.bgSelect.setImageResource(R.drawable.shape_rectangle_42bd56_5_transparent);
            } else {
                holder.bgSelect.setImageResource(R.drawable.shape_rectangle_efedee_5_transparent);
            }
            holder.selectImage.setVisibility(item.enable ? View.VISIBLE : View.INVISIBLE);
            if (item.enable) {
                final int select = selectItems.indexOf(item);
                holder.selectImage.setText(select + 1 + "");
            }

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Toggles the tile, appending it to the end of selectItems or removing it.
                    item.enable = !item.enable;
                    if (item.enable) {
                        selectItems.add(item);
                    } else {
                        selectItems.remove(item);
                    }
                    notifyItemChanged(position);
                    // Past the limit, the oldest pick is dropped. Example with selectSize 2: picks
                    // [A, B], tap C gives [A, B, C], then A is unselected and removed, leaving [B,
                    // C], so B now shows 1 and C shows 2.
                    if (selectItems.size() > selectSize) {
                        final Item item = selectItems.get(0);
                        item.enable = false;
                        int pos = mItems.indexOf(item);
                        selectItems.remove(0);
                        notifyItemChanged(pos);
                    }
                    // Every remaining pick is redrawn, because removing one shifts the places of
                    // those after it.
                    for (Item enable : selectItems) {
                        int pos = mItems.indexOf(enable);
                        notifyItemChanged(pos);
                    }
                    if (selectItems.size() > 0) {
                        submit.setEnabled(true);
                    } else {
                        submit.setEnabled(false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply adapter positions.
            return position;
        }
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView backGroundimage;
        TextView selectImage;
        TextView textView;
        ImageView bgSelect;
        View parent;


        public StyleViewHolder(View itemView) {
            super(itemView);
            backGroundimage = (ImageView) itemView.findViewById(R.id.image);
            selectImage = (TextView) itemView.findViewById(R.id.is_selected);
            textView = (TextView) itemView.findViewById(R.id.title);
            bgSelect = (ImageView) itemView.findViewById(R.id.bg_select);
            parent = itemView.findViewById(R.id.parent);
        }
    }

    /**
     * A style tile; position is its index in the grid list and the only field used to match
     * earlier picks.
     */
    public static class Item implements Parcelable {
        int icon;
        String title;
        boolean enable;
        int position;

        /**
         * Sets only position, which is all getItems reads from a passed-in pick.
         */
        public Item(int position) {
            this.position = position;
        }

        public Item(int icon, String title, boolean enable, int position) {
            this.icon = icon;
            this.title = title;
            this.enable = enable;
            this.position = position;

        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order must match Item(Parcel): icon, title, enable as a 1/0 byte, then
            // position.
            dest.writeInt(this.icon);
            dest.writeString(this.title);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeInt(this.position);
        }

        protected Item(Parcel in) {
            this.icon = in.readInt();
            this.title = in.readString();
            this.enable = in.readByte() != 0;
            this.position = in.readInt();
        }

        /**
         * Used when the arguments are unparcelled, such as by getParcelableArrayList, to rebuild
         * Items.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

}
