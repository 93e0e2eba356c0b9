/*
 * Builds and shows pop-up pickers and reports choices through EventBus or listeners. The place
 * pickers differ only in placement: the TranTop variants pin the window near the top of the screen
 * instead of under the anchor. The district picker writes the pick into the given GeocodeBean and
 * posts EventSelectCity on every dismissal. The design filter builds its view in code and keeps
 * the ticks on the FilterResult's labels; its confirm button posts EventDesignFilterChoose. An
 * optional shadow view is shown while the filter is open and hidden when it closes.
 */
package com.evvalio.jiagallery.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.city.ProvinceBean;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.home.ParamFilter;
import com.selsavex.android.data.entity.label.LabelCategory;
import com.evvalio.jiagallery.home.events.EventDesignFilterChoose;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.widget.popupwindow.PictureLabelPopWindow;
import com.evvalio.jiagallery.widget.popupwindow.ProvinceCityPopWindow;
import com.evvalio.jiagallery.widget.popupwindow.SpaceLabelPopupWindow;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's pop-up pickers under an anchor view: province/city, district, space labels,
 * picture labels and the design-case filter. Place pickers answer with an EventSelectCity on EventBus.
 */
public final class PopWindowUtil {
    private PopWindowUtil() {
    }

    // <editor-fold defaultstate="collapsed" desc="place">

    /**
     * Province and city picker, under the anchor.
     */
    public static ProvinceCityPopWindow showProvinceCityPopWindow(Activity activity, View anchor,
                                                                  List<ProvinceBean> provinces, GeocodeBean geocode) {
        return showProvinceCity(activity, anchor, provinces, geocode, false);
    }

    /**
     * As showProvinceCityPopWindow, for screens whose title bar is transparent: the picker keeps
     * a strip at its top.
     */
    public static ProvinceCityPopWindow showProvinceCityPopWindowTranTop(Activity activity, View anchor,
                                                                         List<ProvinceBean> provinces, GeocodeBean geocode) {
        return showProvinceCity(activity, anchor, provinces, geocode, true);
    }

    private static ProvinceCityPopWindow showProvinceCity(Activity activity, View anchor, List<ProvinceBean> provinces,
                                                          GeocodeBean geocode, boolean top) {
        ProvinceCityPopWindow window = new ProvinceCityPopWindow(activity);
        window.setShowTop(top);
        // Null inputs become empty objects, so the window always gets data to show.
        window.setData(provinces == null ? new ArrayList<ProvinceBean>() : provinces,
                geocode == null ? new GeocodeBean() : geocode);
        window.showAsDropDown(anchor);
        return window;
    }

    /**
     * District picker for the chosen city: a pick sets the district of the place and posts
     * EventSelectCity(place, true); closing without one posts EventSelectCity(place, false).
     */
    public static PopupWindow showAreaPopWindow(Activity activity, View anchor, List<String> districts,
                                                GeocodeBean geocode) {
        return showArea(activity, anchor, districts, geocode, false);
    }

    public static PopupWindow showAreaPopWindowTranTop(Activity activity, View anchor, List<String> districts,
                                                       GeocodeBean geocode) {
        return showArea(activity, anchor, districts, geocode, true);
    }

    private static PopupWindow showArea(Activity activity, View anchor, final List<String> districts,
                                        GeocodeBean geocode, boolean top) {
        // When geocode is not null, place is that same object, so the caller's GeocodeBean
        // receives the district name.
        final GeocodeBean place = geocode == null ? new GeocodeBean() : geocode;
        final List<String> items = districts == null ? new ArrayList<String>() : districts;
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        // Height is one 48dp row per district, with at least one row, capped at half the screen.
        // Example: with 48dp = 144 px, 3 districts on a 1920 px screen give min(960, 432) = 432.
        int height = Math.min(Util.getDeviceHeight(activity) / 2, Util.dip2px(activity, 48) * Math.max(items.size(), 1));
        // Focusable (the last argument is true), so the window takes touches and key events while
        // it shows.
        final PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A one-element array lets both anonymous listeners share a mutable flag. The click
        // handler sets it before calling dismiss, so onDismiss sees the pick.
        final boolean[] picked = {false};
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                place.setDistrictName(items.get(position));
                picked[0] = true;
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by a pick, an outside tap, Back or a call from
                // code, and tells apart a pick (true) from a close without one (false).
                EventBus.getDefault().post(new EventSelectCity(place, picked[0]));
            }
        });
        if (top) {
            // The window is pinned to the top of the screen, just below the status bar, not under
            // the anchor.
            window.showAtLocation(anchor, Gravity.TOP, 0, StatusBarUtils.getStatusBarHeight(activity));
        } else {
            window.showAsDropDown(anchor);
        }
        return window;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="labels">

    /**
     * Space label picker: pos is the label shown as chosen.
     */
    public static SpaceLabelPopupWindow showSpaceLableWindow(Activity activity, View anchor, List<Label> labels, int pos,
                                                             SpaceLabelPopupWindow.onItemSelectedListener listener) {
        // The labels, position and listener go to the window unchanged; this method only shows it
        // under the anchor.
        SpaceLabelPopupWindow window = new SpaceLabelPopupWindow(activity, labels, pos, listener);
        window.showAsDropDown(anchor);
        return window;
    }

    /**
     * Labels of a picture: the chosen ones go to the activity, which must be a
     * PictureLabelPopWindow.OnLabelSelectedListener. The shadow dims the screen while it shows.
     */
    public static PictureLabelPopWindow showPictureLabelWindow(Activity activity, View anchor, List<LabelCategory> categories,
                                                               List<com.selsavex.android.data.entity.home.Label> selected,
                                                               View shadow) {
        // An activity that does not implement the interface gets a null listener.
        PictureLabelPopWindow.OnLabelSelectedListener listener = activity instanceof PictureLabelPopWindow.OnLabelSelectedListener
                ? (PictureLabelPopWindow.OnLabelSelectedListener) activity : null;
        PictureLabelPopWindow window = new PictureLabelPopWindow(activity, categories, selected, listener);
        window.setShadow(shadow);
        // Dropped under the anchor and aligned to its start edge.
        window.showAsDropDown(anchor, 0, 0, Gravity.START);
        return window;
    }

    /**
     * Filter of the design-case channel: the labels of each category, to tick. "确定" posts
     * EventDesignFilterChoose with one ParamFilter per category that has ticked labels (their ids
     * joined by commas) and the user's city; "重置" clears the ticks. The ticks stay on the
     * FilterResult's labels, so the window opens again as it was left. The shadow dims the
     * screen while it shows.
     */
    public static PopupWindow showDesignFilterWindow(final Activity activity, View anchor, final FilterResult filterResult,
                                                     final View shadow) {
        // With no FilterResult or no category list, the window still opens with only the reset and
        // confirm buttons.
        final List<FilterResult.LabelCategory> categories = filterResult == null || filterResult.getLabelCategoryList() == null
                ? new ArrayList<FilterResult.LabelCategory>() : filterResult.getLabelCategoryList();
        int padding = Util.dip2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        scrollView.addView(list);
        // Height 0 with weight 1 gives the scroll area all the space left over after the buttons,
        // keeping the buttons at the bottom.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Every checkbox is kept here so that reset can clear them all.
        final List<CheckBox> boxes = new ArrayList<CheckBox>();
        for (FilterResult.LabelCategory category : categories) {
            TextView title = new TextView(activity);
            title.setText(category.getName());
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(0, padding / 2, 0, padding / 2);
            list.addView(title);
            // A category without labels still shows its title but adds no boxes.
            if (category.getLabel_list() == null) {
                continue;
            }
            for (final FilterResult.Label label : category.getLabel_list()) {
                CheckBox box = new CheckBox(activity);
                box.setText(label.getShowText());
                // The initial tick comes from the label, which is how a reopened window shows the
                // earlier choices.
                box.setChecked(label.isCheck());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each tick change is written back to the label at once, so it stays on
                        // the FilterResult even if the window is closed without confirming.
                        label.setCheck(isChecked);
                    }
                });
                boxes.add(box);
                list.addView(box);
            }
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView reset = new TextView(activity);
        reset.setText("重置");
        reset.setGravity(Gravity.CENTER);
        reset.setTextColor(Color.parseColor("#333333"));
        reset.setPadding(padding, padding, padding, padding);
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(Color.parseColor("#42BD56"));
        ok.setPadding(padding, padding, padding, padding);
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Two thirds of the device height; for example, 1920 px gives 1280.
        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                Util.getDeviceHeight(activity) * 2 / 3, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the shadow on any kind of dismissal, including the dismiss after
                // confirming.
                if (shadow != null) {
                    shadow.setVisibility(View.GONE);
                }
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CheckBox box : boxes) {
                    // setChecked(false) fires each box's change listener, so the labels in the
                    // FilterResult are cleared too, not just the boxes.
                    box.setChecked(false);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the ticks from the labels rather than from the boxes. Example: a category
                // with labels 3 and 7 ticked gives labelIds "3,7" and their names joined the same
                // way; a category with nothing ticked adds no ParamFilter.
                List<ParamFilter> filters = new ArrayList<ParamFilter>();
                for (FilterResult.LabelCategory category : categories) {
                    if (category.getLabel_list() == null) {
                        continue;
                    }
                    StringBuilder ids = new StringBuilder();
                    StringBuilder names = new StringBuilder();
                    for (FilterResult.Label label : category.getLabel_list()) {
                        if (label.isCheck()) {
                            // A comma goes before every label except the first, so neither string
                            // starts or ends with one.
                            if (ids.length() > 0) {
                                ids.append(',');
                                names.append(',');
                            }
                            ids.append(label.getId());
                            names.append(label.getShowText());
                        }
                    }
                    if (ids.length() > 0) {
                        ParamFilter filter = new ParamFilter();
                        filter.setCategoryId(category.getId());
                        filter.setCategoryName(category.getName());
                        filter.setLabelIds(ids.toString());
                        filter.setLabelName(names.toString());
                        filters.add(filter);
                    }
                }
                // The city is read when confirm is tapped, not when the window opens.
                String city = JiaLocationManager.getInstance().getUserSelectCity(activity);
                EventBus.getDefault().post(new EventDesignFilterChoose(filters, city));
                // Dismissing after posting also hides the shadow through the dismiss listener.
                window.dismiss();
            }
        });
        // The shadow is made visible before the window shows, and the dismiss listener hides it
        // again.
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }
        window.showAsDropDown(anchor);
        return window;
    }

    // </editor-fold>
}
