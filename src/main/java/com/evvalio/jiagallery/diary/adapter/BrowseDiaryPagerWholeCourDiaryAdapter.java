/*
 * Feeds a view pager with one DiaryBrowseWholeCourDiaryFragment per level entry of a whole-course
 * diary, giving each page an empty title, the entry's own cover URL and the entry itself. The
 * count follows the list size, with zero for a null or empty list. Any position past the list's
 * end gets a CaseQuoteFragment instead.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.evvalio.jiagallery.designcase.fragment.CaseQuoteFragment;
import com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment;

import java.util.List;

public class BrowseDiaryPagerWholeCourDiaryAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list is kept by reference rather than copied, so getCount and getItem read
     * whatever it holds at the time they are called.
     */
    private List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> mLevelDataBeans;

    public BrowseDiaryPagerWholeCourDiaryAdapter(FragmentManager fm, List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> levelDataBeans) {
        super(fm);
        mLevelDataBeans = levelDataBeans;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (position < mLevelDataBeans.size()) {
            DiaryBrowseWholeCourDiaryFragment diaryBrowseFragment = new DiaryBrowseWholeCourDiaryFragment();
            WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean bean = mLevelDataBeans.get(position);
            // Unlike the single-diary pager adapter, the title passed here is an empty string.
            diaryBrowseFragment.setPageInfo("", bean.getCover_url(), bean);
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
        if (mLevelDataBeans != null && mLevelDataBeans.size() > 0){
            return mLevelDataBeans.size();
        }else{
            return 0;
        }

    }
}
