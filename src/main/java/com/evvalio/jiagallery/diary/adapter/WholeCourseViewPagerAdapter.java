/*
 * Builds a pager's page list from a whole-course diary detail bean and creates one fragment per
 * page. All the work happens in the three-argument constructor. Types 0 and 1 wrap each graduation
 * photo in a new level-data bean that carries its url and image. Type 2 flattens every level's
 * entries and keeps only those with a cover url. getItem reads each page's image url from that
 * list, and getCount is its size.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiaryImageBean;
import com.evvalio.jiagallery.diary.WholeCourseDiaryViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPage Adapter
 */
public class WholeCourseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled only by the three-argument constructor and never changed afterwards, so page count
     * and positions are fixed for the adapter's life.
     */
    private ArrayList<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> mLevelDataBeans = new ArrayList<>();


    /**
     * Kept so that each created fragment receives the whole detail bean.
     */
    private WholeCourseDiaryDetailBean mDetail;
    /**
     * Chooses the list-building branch and is passed to each fragment. 0 is used when none is
     * given.
     */
    private int mType = 0;

    /**
     * Leaves the page list empty, so getCount returns 0 and no page is built.
     */
    public WholeCourseViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public WholeCourseViewPagerAdapter(FragmentManager fm, int type, WholeCourseDiaryDetailBean bean) {
        super(fm);
        mType = type;
        mDetail = bean;
        // A null bean, or a type other than 0, 1 or 2, leaves the list empty and gives zero pages.
        if (mDetail != null) {
            if (mType == 0) {
                List<DiaryImageBean> photoBeanList = bean.getGraduation_photo_list();
                for (DiaryImageBean photoBean : photoBeanList) {
                    WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean lLevelDataBean = new WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean();
                    lLevelDataBean.setCover_url(photoBean.getUrl());
                    lLevelDataBean.setImage(photoBean);
                    mLevelDataBeans.add(lLevelDataBean);
                }
            } else if (mType == 1) {
                List<DiaryImageBean> photoBeanList = bean.getGraduation_photo_list();
                for (DiaryImageBean photoBean : photoBeanList) {
                    WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean lLevelDataBean = new WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean();
                    lLevelDataBean.setCover_url(photoBean.getUrl());
                    lLevelDataBean.setImage(photoBean);
                    mLevelDataBeans.add(lLevelDataBean);
                }
            } else if (mType == 2) {
                // Levels are walked in list order and their entries in order, so pages follow the
                // server's level order.
                List<WholeCourseDiaryDetailBean.AllLevelDatasBean> beanList = bean.getAll_level_datas();
                for (WholeCourseDiaryDetailBean.AllLevelDatasBean datasBean : beanList) {
                    List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> levelDataBeans = datasBean.getLevel_data();
                    for (WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean levelDataBean : levelDataBeans) {
                        // Entries with a null or empty cover url are skipped, so positions count
                        // kept entries only. For example, levels holding 3 and 2 entries, one of
                        // them with an empty cover, give 4 pages.
                        if (!TextUtils.isEmpty(levelDataBean.getCover_url())) {
                            mLevelDataBeans.add(levelDataBean);
                        }
                    }
                }
            }

        }

    }


    @Override
    public Fragment getItem(int position) {
        // The pager's position indexes the list directly, and that same position is handed to the
        // fragment.
        WholeCourseDiaryViewPagerFragment fragment = WholeCourseDiaryViewPagerFragment.getInstance(mLevelDataBeans.get(position).getImage().getUrl(), position, mType);
        fragment.setDetailBean(mDetail);
        return fragment;
    }

    @Override
    public int getCount() {
        // Returns 0 until the constructor has added entries.
        return mLevelDataBeans.size();
    }
}
