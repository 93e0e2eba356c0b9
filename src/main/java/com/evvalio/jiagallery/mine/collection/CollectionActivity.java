package com.evvalio.jiagallery.mine.collection;

import java.util.List;

/**
 * The user's favourites: collected cases, diaries, strategies, inspiration albums and products,
 * one tab each.
 */
public class CollectionActivity extends BaseTabsActivity {

    @Override
    protected void addFragments(List<CollectionBaseFragment> fragments) {
        fragments.add(new DesignCaseFragment());
        fragments.add(new DiaryFragment());
        fragments.add(new StrategyFragment());
        fragments.add(new InspirationAlbumFragment());
        fragments.add(new ProductFragment());
    }

    @Override
    protected String getHeadTitle() {
        return "我的收藏";
    }

    @Override
    public String getPageId() {
        return "my_collection";
    }
}
