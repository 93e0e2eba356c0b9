/*
 * Wraps one row of the home list, which holds a home item, a custom item or a list of recommended
 * designers, and reports which kind it is through MultiItemEntity.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.helper.entity.MultiItemEntity;

import java.util.List;

public class HomeMultiItem implements MultiItemEntity
{
    public static final int DESIGNER_LIST_TYPE = 10101;
    private HomeItem mHomeItem;
    private List<ItemDesignerRecmd> designerList;
    private CustomItem mCustomItem;

    public HomeMultiItem(HomeItem homeItem, List<ItemDesignerRecmd> designerList, CustomItem customItem)
    {
        mHomeItem = homeItem;
        this.designerList = designerList;
        mCustomItem = customItem;
    }

    public HomeItem getHomeItem()
    {
        return mHomeItem;
    }

    public void setHomeItem(HomeItem homeItem)
    {
        mHomeItem = homeItem;
    }

    public List<ItemDesignerRecmd> getDesignerList()
    {
        return designerList;
    }

    public void setDesignerList(List<ItemDesignerRecmd> designerList)
    {
        this.designerList = designerList;
    }

    public CustomItem getCustomItem()
    {
        return mCustomItem;
    }

    public void setCustomItem(CustomItem customItem)
    {
        mCustomItem = customItem;
    }

    /**
     * Precedence is the home item's type, then the custom item's type field, then
     * DESIGNER_LIST_TYPE. For example, with both a home and a custom item set, the home item's
     * type wins. With neither set, 10101 is returned even if the designer list is null.
     */
    @Override
    public int getItemType()
    {
        if (mHomeItem != null)
        {
            return mHomeItem.getItemType();
        }
        if (mCustomItem != null)
        {
            return mCustomItem.type;
        }
        return DESIGNER_LIST_TYPE;
    }
}
