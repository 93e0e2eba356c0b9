/*
 * Wraps one search result row that holds a home item or a recommended designer, and reports its
 * row type through MultiItemEntity.
 */
package com.selsavex.android.data.entity.home;

import com.selsavex.android.helper.entity.MultiItemEntity;

public class ItemSearchResult implements MultiItemEntity
{
    private HomeItem mHomeItem;
    private ItemDesignerRecmd itemDesigner;

    public ItemSearchResult()
    {

    }

    public ItemSearchResult(HomeItem homeItem)
    {
        mHomeItem = homeItem;
    }

    public ItemSearchResult(ItemDesignerRecmd itemDesigner)
    {
        this.itemDesigner = itemDesigner;
    }

    public HomeItem getmHomeItem()
    {
        return mHomeItem;
    }

    public void setmHomeItem(HomeItem homeItem)
    {
        mHomeItem = homeItem;
    }

    public ItemDesignerRecmd getItemDesigner()
    {
        return itemDesigner;
    }

    public void setItemDesigner(ItemDesignerRecmd itemDesigner)
    {
        this.itemDesigner = itemDesigner;
    }

    /**
     * If both are set, the home item wins and its own type is returned. A designer alone gives 19.
     * An instance from the no-argument constructor that was never filled gives -1.
     */
    @Override
    public int getItemType()
    {
        if (mHomeItem != null)
        {
            return mHomeItem.getItemType();
        }
        else if (itemDesigner != null)
        {
            return 19;
        }
        return -1;
    }
}
