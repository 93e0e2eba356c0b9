/*
 * Feeds a view pager with one DiaryBrowseFragment per section of a single diary, giving each page
 * the diary's title, its cover URL and that section. The page count is the section list's size, or
 * zero when the list is null or empty. A CaseQuoteFragment is built only for a position at or past
 * that size.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.evvalio.jiagallery.designcase.fragment.CaseQuoteFragment;
import com.evvalio.jiagallery.diary.DiaryBrowseFragment;

public class BrowseDiaryPagerAdapter extends FragmentStatePagerAdapter {

    private final DiaryDetailBean mDiary;

    public BrowseDiaryPagerAdapter(FragmentManager fm, DiaryDetailBean diary) {
        super(fm);
        mDiary = diary;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // FragmentStatePagerAdapter can call getItem again for pages it has dropped, so each call
        // builds a new fragment.
        if (position < mDiary.getDiarySectionList().size()) {
            DiaryBrowseFragment diaryBrowseFragment = new DiaryBrowseFragment();
            diaryBrowseFragment.setPageInfo(mDiary.getTitle(), mDiary.getCoverUrl(), mDiary.getDiarySectionList().get(position));
            fragment = diaryBrowseFragment;
        }

        if (fragment == null) {
            CaseQuoteFragment bookmarkDiaryFragment = CaseQuoteFragment.newInstance(null);
            fragment = bookmarkDiaryFragment;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mDiary.getDiarySectionList() != null && mDiary.getDiarySectionList().size() > 0 ? mDiary.getDiarySectionList().size():0;
    }
}
