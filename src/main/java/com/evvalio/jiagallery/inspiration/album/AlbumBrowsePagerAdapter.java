/*
 * Pages album records by creating a new AlbumBrowseFragment for each position and handing it that
 * record; the page count is the record list size.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;

import java.util.List;

public class AlbumBrowsePagerAdapter extends FragmentStatePagerAdapter {

    private final List<MeituListEntity.MeituBean> records;

    public AlbumBrowsePagerAdapter(FragmentManager fm, List<MeituListEntity.MeituBean> records) {
        super(fm);
        this.records=records;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on every call, since the state adapter may destroy pages and
        // ask again.
        AlbumBrowseFragment browseFragment=new AlbumBrowseFragment();
        browseFragment.setPageInfo(records.get(position));
        return browseFragment;
    }

    @Override
    public int getCount() {
        return records.size();
    }
}
