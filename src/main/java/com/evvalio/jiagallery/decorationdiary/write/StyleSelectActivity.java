/*
 * Shows seven fixed style tiles in a grid and lets the user mark up to a caller-given number of
 * them, then returns the marked ones to the calling activity. onCreate reads the limit and builds
 * the tiles through getItems, which also restores marks the caller passed in, then hands them to
 * GridAapter. The click listener keeps selectItems, each Item's enable flag and the tile's check
 * image in step, and drops the oldest pick when a tap goes past the limit. Submit returns
 * selectItems under SELECT_ITEMS with RESULT_OK, while back finishes without setting a result.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;

@NBSInstrumented
public class StyleSelectActivity extends BaseActivity {
    /**
     * Extra key used both ways: callers pass earlier picks under it, and the submit listener
     * returns the current picks under it.
     */
    public static String SELECT_ITEMS = "parcelable_select_array";
    /**
     * Extra key for the maximum number of picks; onCreate falls back to 2 when it is absent.
     */
    public static String SELECT_SIZE = "parcelable_select_size";
    public static String FROM_DESIGNER = "from_designer";
    public NBSTraceUnit _nbs_trace;
    private TextView mSelectCount;
    private int selectSize;

    /**
     * Row holder for the grid tiles; inside this activity this nested type shadows the
     * package-level ViewHolder class, so every ViewHolder cast here means this one.
     */
    static class ViewHolder {
        ImageView selectImage;
        ImageView backGroundimage;
        TextView textView;
    }

    /**
     * Picks in click order, oldest first; it holds the same Item instances the adapter shows,
     * which lets remove(Object) match them by reference since Item does not override equals.
     */
    private final ArrayList<Item> selectItems = new ArrayList<>(2);
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // The tag is set by GridAapter.getView, so every grid child carries one.
            ViewHolder holder = (ViewHolder) view.getTag();
            // The enabled state of the check image is the tile's selected state; a tap toggles it,
            // the list entry and the Item's enable flag together.
            if (holder.selectImage.isEnabled()) {
                selectItems.remove(parent.getAdapter().getItem(position));
                ((Item) parent.getAdapter().getItem(position)).enable = false;
                holder.selectImage.setEnabled(false);
            } else {
                selectItems.add((Item) parent.getAdapter().getItem(position));
                ((Item) parent.getAdapter().getItem(position)).enable = true;
                holder.selectImage.setEnabled(true);
            }
            // Submit is enabled only while at least one style is picked.
            if (selectItems.size() > 0) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
            // Over the limit: drop the oldest selection and clear its mark if visible
            if (selectItems.size() > selectSize) {
                // Example with selectSize 2: picks at positions 1 and 3, then a tap on 5 gives [1,
                // 3, 5]; item 1 is dropped, leaving [3, 5].
                Item item = selectItems.get(0);
                item.enable = false;
                selectItems.remove(0);
                // Only on-screen tiles have child views, and getChildAt counts from the first
                // visible position, hence the offset; a tile that is off screen picks up enable =
                // false from getView when it is scrolled back in.
                int firstPosition = parent.getFirstVisiblePosition();
                int lastPosition = parent.getLastVisiblePosition();
                if (item.position >= firstPosition && item.position <= lastPosition) {
                    View firstView = parent.getChildAt(item.position - firstPosition);
                    ((ViewHolder) firstView.getTag()).selectImage.setEnabled(false);
                }
            }
            NBSActionInstrumentation.onItemClickExit();
        }

    };
    private GridView gridView;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Read before the grid is built, since the count label and the click limit both use it.
        selectSize = getIntent().getIntExtra(SELECT_SIZE, 2);
        setContentView(R.layout.layout_write_diary_style_select);
        findViewById(R.id.btn_back).setOnClickListener(backListener);
        TextView view = (TextView) findViewById(R.id.txt_title);
        view.setText(getResources().getString(R.string.select_design_style));
        submit = (TextView) findViewById(R.id.btn_submit);
        submit.setOnClickListener(submitListener);
        mSelectCount = (TextView) findViewById(R.id.tv_select_count);
        mSelectCount.setText("最多选择" + selectSize + "项");
        gridView = (GridView) findViewById(R.id.grid);
        // getItems must run after submit is looked up, because it sets submit's enabled state from
        // the restored picks.
        gridView.setAdapter(new GridAapter(getItems()));
        gridView.setOnItemClickListener(itemClickListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Finishes without calling setResult, so the caller gets the default cancelled result.
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Intent data = new Intent();
            // Each chosen Item is flattened through writeToParcel into the result Intent.
            data.putParcelableArrayListExtra(SELECT_ITEMS, selectItems);
            setResult(RESULT_OK, data);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * One style tile: icon drawable resource, display title, selected flag and its fixed index in
     * the grid; position is what links a returned or restored pick back to a tile.
     */
    public static class Item implements Parcelable {
        int icon;
        String title;
        boolean enable;
        int position;

        /**
         * Sets only the index; getItems looks up restored picks by position alone, so icon, title
         * and flag can stay unset.
         */
        public Item(int position) {
            this.position = position;
        }

        Item(int icon, String title, boolean enable, int position) {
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
            // Field order here must match the Parcel constructor exactly; the boolean is stored as
            // one byte, 1 for true and 0 for false.
            dest.writeInt(this.icon);
            dest.writeString(this.title);
            dest.writeByte(enable ? (byte) 1 : (byte) 0);
            dest.writeInt(position);
        }

        /**
         * Reads fields back in the order writeToParcel wrote them; any nonzero byte counts as
         * selected.
         */
        protected Item(Parcel in) {
            this.icon = in.readInt();
            this.title = in.readString();
            enable = in.readByte() != 0;
            this.position = in.readInt();
        }

        /**
         * Required by Parcelable so getParcelableArrayListExtra can rebuild Item objects from an
         * Intent.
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

    /**
     * Builds the tiles with positions 0 to 6 matching their list indexes, then marks any picks the
     * caller passed in.
     */
    ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.style_oushi, getString(R.string.perfer_style_oushi),
                false, 0));
        items.add(new Item(R.drawable.style_tianyuan, getString(R.string.perfer_style_tianyuan),
                false, 1));
        items.add(new Item(R.drawable.style_xiandai, getString(R.string.perfer_style_xiandai),
                false, 2));
        items.add(new Item(R.drawable.style_zhongshi, getString(R.string.perfer_style_zhongshi),
                false, 3));
        items.add(new Item(R.drawable.style_dizhonghai, getString(R.string.perfer_style_dizhonghai),
                false, 4));
        items.add(new Item(R.drawable.style_yijia, getString(R.string.perfer_style_yijia),
                false, 5));
        items.add(new Item(R.drawable.style_meishi, getString(R.string.perfer_style_meishi), false, 6));
        ArrayList<Item> temp = getIntent().getParcelableArrayListExtra(SELECT_ITEMS);
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); ++i) {
                // Matches by position only, so the local Item with this screen's icon and title is
                // marked rather than the unparceled copy; positions outside 0 to 6 are skipped.
                int pos = temp.get(i).position;
                if (pos < 0 || pos >= items.size()) {
                    continue;
                }
                Item item = items.get(pos);
                item.enable = true;
                selectItems.add(item);
            }
        }
        // Same rule as in the click listener: submit is enabled only when something is picked.
        if (selectItems.size() > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
        return items;
    }

    static class GridAapter extends BaseAdapter {
        /**
         * Own list, but addAll copies references, so these are the same Item objects that
         * selectItems and the click listener change.
         */
        private final ArrayList<Item> items = new ArrayList<>();


        public GridAapter(ArrayList<Item> items) {
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, as the tile set is fixed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_write_diary_style_select_item, parent, false);
                holder = new ViewHolder();
                holder.backGroundimage = (ImageView) convertView.findViewById(R.id.image);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.is_selected);
                holder.textView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Item item = getItem(position);
            holder.backGroundimage.setImageResource(item.icon);
            holder.textView.setText(item.title);
            // Reapplied on every bind so a recycled view never keeps another tile's mark.
            holder.selectImage.setEnabled(item.enable);
            return convertView;
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "StyleSelect";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The agent's begin and end calls wrap the super call for each lifecycle step.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
