/*
 * Specializes the home filter header to two tabs, a style tab and a space tab, each backed by its
 * own label list and selected position. A tab click hands that tab's list and position to the
 * listener. The choice that comes back through setFilterData is stored on the same side, shown as
 * the tab text, and followed by a new request. After filter data loads, each tab is enabled only
 * when its list is non-empty.
 */
package com.evvalio.jiagallery.home.fragment.base;

import com.selsavex.android.data.entity.home.FilterResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.TriangleDrawable;
import com.evvalio.jiagallery.widget.TrianglesLayout;

import java.util.ArrayList;

public abstract class BaseHomeTwoTabFragment extends BaseHomeFragment {

    protected void initTrianglesView() {
        // Both tabs must exist before get(0) and get(1) below, or the lookups go out of range.
        trianglesLayout.addTabs(2);
        trianglesLayout.getTabs().get(0)
                .setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_8), getResources()
                                .getDimensionPixelSize(R.dimen.padding_4)))
                .setText(getString(R.string.all_style));
        trianglesLayout.getTabs().get(1)
                .setIcon(new TriangleDrawable(getResources().getDimensionPixelSize(R.dimen.padding_8), getResources()
                        .getDimensionPixelSize(R.dimen.padding_4)))
                .setText(getString(R.string.all_space));
    }

    public void onTrianglesTabViewClickToOpen(TrianglesLayout.TrianglesTabView tabView) {
        // Position 0 opens the left (style) list and position 1 the right (space) list; any other
        // position does nothing.
        switch (tabView.getTab().getPosition()) {
            case 0:
                mBaseHomeFragmentListener.onHeadTabSelect(leftLabelListData, leftSelectPosition);
                break;
            case 1:
                mBaseHomeFragmentListener.onHeadTabSelect(rightLabelListData, rightSelectPosition);
                break;
        }
    }

    @Override
    public void setFilterData(ArrayList<FilterResult.Label> labelList, int position) {
        // The open tab's position decides which side the returned list and selection belong to;
        // positions other than 0 and 1 are ignored.
        int index = trianglesLayout.getOperateView().getTab().getPosition();
        switch (index) {
            case 0:
                leftLabelListData = labelList;
                leftSelectPosition = position;
                trianglesLayout.getOperateView().getTab()
                        .setText(labelList.get(leftSelectPosition).getShowText());
                requestAccordingCondition();
                break;
            case 1:
                rightLabelListData = labelList;
                rightSelectPosition = position;
                trianglesLayout.getOperateView().getTab()
                        .setText(labelList.get(rightSelectPosition).getShowText());
                requestAccordingCondition();
                break;
        }
    }

    @Override
    protected void setDateList(FilterResult data, String userId,String jsonData) {
        super.setDateList(data, userId,jsonData);
        // This runs after the parent call has filled the lists, so the enabled state reflects the
        // new data; a null or empty list disables its tab.
        if (leftLabelListData != null && leftLabelListData.size() > 0) {
            trianglesLayout.getChildAt(0).setEnabled(true);
        } else {
            trianglesLayout.getChildAt(0).setEnabled(false);
        }
        if (rightLabelListData != null && rightLabelListData.size() > 0) {
            trianglesLayout.getChildAt(1).setEnabled(true);
        } else {
            trianglesLayout.getChildAt(1).setEnabled(false);
        }
    }
}
