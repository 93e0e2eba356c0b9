/*
 * Sets up a filter bar of three tabs: index 0 for sort, 1 for the left label list and 2 for the
 * right. Opening a tab hands that tab's list and index to the host listener. Picking a label
 * stores the list and index through setFilterData, renames the tab and calls
 * requestAccordingCondition. After setDateList, each tab is enabled only when its list has
 * entries. The key constants, getSortRequestList and getLocationCity are helpers for building
 * requests.
 */
package com.evvalio.jiagallery.home.fragment.base;

import com.selsavex.android.data.entity.home.FilterResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.widget.TriangleDrawable;
import com.evvalio.jiagallery.widget.TrianglesLayout;

import java.util.ArrayList;

public abstract class BaseHomeThreeTabFragment extends BaseHomeFragment{

    protected static final String KEY_APP_VERSION = "app_version";
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String KEY_SORT_LIST = "sort_list";
    protected static final String KEY_USER_ID = "user_id";
    protected static final String KEY_CITY = "city";
    protected static final String KEY_PAGE_INDEX = "page_index";
    protected static final String KEY_PAGE_SIZE = "page_size";

    /**
     * Null until setDateList sees sort labels; getSortRequestList keeps at most one entry in it.
     */
    private ArrayList<FilterZhuangXiuRequestParam> sortRequestList;

    @Override
    protected void initTrianglesView() {
        // The tab indexes 0 to 2 are the positions that setFilterData and
        // onTrianglesTabViewClickToOpen switch on.
        trianglesLayout.addTabs(3);
        trianglesLayout.getTabs().get(0).setIcon(
                new TriangleDrawable(
                        getResources().getDimensionPixelSize(R.dimen.padding_8),
                        getResources().getDimensionPixelSize(R.dimen.padding_4)
                )
        ).setText(getString(R.string.general_sort));

        trianglesLayout.getTabs().get(1).setIcon(
                new TriangleDrawable(
                        getResources().getDimensionPixelSize(R.dimen.padding_8),
                        getResources().getDimensionPixelSize(R.dimen.padding_4)
                )
        ).setText(getString(R.string.all_style));

        trianglesLayout.getTabs().get(2).setIcon(
                new TriangleDrawable(
                        getResources().getDimensionPixelSize(R.dimen.padding_8),
                        getResources().getDimensionPixelSize(R.dimen.padding_4)
                )
        ).setText(getThirdTabString());
    }

    /**
     * Text for the third tab; a subclass can override it.
     */
    protected String getThirdTabString(){
        return getString(R.string.all_house_type);
    }

    @Override
    protected void setDateList(FilterResult mfilterResult, String allStyleLabelName, String allHouseTypeLabelName) {
        // The base fills the lists first, and each tab's enabled state then depends on whether its
        // list has any entries.
        super.setDateList(mfilterResult, allStyleLabelName, allHouseTypeLabelName);
        if(leftLabelListData != null && leftLabelListData.size()>0){
            trianglesLayout.getChildAt(1).setEnabled(true);
        }else{
            trianglesLayout.getChildAt(1).setEnabled(false);
        }

        if(rightLabelListData != null && rightLabelListData.size()>0){
            trianglesLayout.getChildAt(2).setEnabled(true);
        }else{
            trianglesLayout.getChildAt(2).setEnabled(false);
        }

        if(sortLabelList!=null && sortLabelList.size()>0){
            trianglesLayout.getChildAt(0).setEnabled(true);
            // Replaces any earlier sort request with an empty list, which getSortRequestList fills
            // on its first call.
            sortRequestList = new ArrayList<>();
        }else{
            trianglesLayout.getChildAt(0).setEnabled(false);
        }

    }

    @Override
    public void setFilterData(ArrayList<FilterResult.Label> list, int position) {
        // The tab being operated decides which list and index are replaced; the position must lie
        // within list, because its label text is read for the tab.
        switch (trianglesLayout.getOperateView().getTab().getPosition()){
            case 0:
                sortLabelList = list;
                sortSelectPosition = position;
                trianglesLayout.getOperateView().getTab().setText(list.get(position).getShowText());
                requestAccordingCondition();
                break;
            case 1:
                leftLabelListData = list;
                leftSelectPosition = position;
                trianglesLayout.getOperateView().getTab().setText(list.get(position).getShowText());
                requestAccordingCondition();
                break;
            case 2:
                rightLabelListData = list;
                rightSelectPosition = position;
                trianglesLayout.getOperateView().getTab().setText(list.get(position).getShowText());
                requestAccordingCondition();
                break;
        }
    }

    @Override
    public void onTrianglesTabViewClickToOpen(TrianglesLayout.TrianglesTabView trianglesTabView) {
        switch (trianglesTabView.getTab().getPosition()){
            case 0:
                // A list may be null here when the filter data had none for this tab.
                mBaseHomeFragmentListener.onHeadTabSelect(sortLabelList, sortSelectPosition);
                break;
            case 1:
                mBaseHomeFragmentListener.onHeadTabSelect(leftLabelListData, leftSelectPosition);
                break;
            case 2:
                mBaseHomeFragmentListener.onHeadTabSelect(rightLabelListData, rightSelectPosition);
                break;
        }
    }

    public String getLocationCity(){
        // Returns null when the fragment is detached; otherwise returns the city the user chose,
        // as JiaLocationManager reports it.
        return getActivity() != null ? JiaLocationManager.getInstance().getUserSelectCity(getActivity()) : null;
    }
    /**
     * Returns null until sort labels have been seen. Otherwise the list holds one entry whose
     * label id follows the current sort selection: the first call adds (-1, id, null), and later
     * calls only overwrite label_ids. For example, picking the sort label at index 2 with id 7
     * sets label_ids to 7.
     */
    public ArrayList<FilterZhuangXiuRequestParam> getSortRequestList(){
        if(sortRequestList != null){
            if(sortRequestList.size()>0){
                sortRequestList.get(0).label_ids = sortLabelList.get(sortSelectPosition).getId();
            }else{
                sortRequestList.add(new FilterZhuangXiuRequestParam(-1, sortLabelList.get(sortSelectPosition).getId(), null));
            }
        }
        return sortRequestList;
    }
}
