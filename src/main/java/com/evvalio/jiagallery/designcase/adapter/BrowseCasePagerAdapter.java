/*
 * Supplies the pages of a ViewPager over one DesignCase, one fragment per effect picture.
 * FragmentStatePagerAdapter builds each page on demand through getItem and keeps only its saved
 * state once the page leaves the pager.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment;
import com.evvalio.jiagallery.designcase.fragment.CaseQuoteFragment;

public class BrowseCasePagerAdapter extends FragmentStatePagerAdapter {

    private final DesignCase designCase;

    public BrowseCasePagerAdapter(FragmentManager fm, DesignCase designCase) {
        super(fm);
        this.designCase = designCase;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions below the effect-picture count get a browse page holding the case's material
        // title, material URL and the picture at that position. Any other position gets a quote
        // page built from the whole case.
        if (position < designCase.getEffectPics().size()) {
            CaseBrowseFragment browseFragment = new CaseBrowseFragment();
            browseFragment.setPageInfo(designCase.getMaterialTitle(), designCase.getMaterialUrl(), designCase.getEffectPics().get(position));
            fragment = browseFragment;
        } else {
            fragment = CaseQuoteFragment.newInstance(designCase);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null picture list counts as zero pages, so the pager requests none.
        return designCase.getEffectPics() == null ? 0 : designCase.getEffectPics().size() ;
    }
}
