package com.evvalio.jiagallery.showhome.owner;

import android.os.Bundle;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.showhome.UserShowHomeListFragment;

/**
 * "晒家" tab of the designer's works: the show-home list of the logged-in designer.
 */
public class DesignerShowHomeFragment extends UserShowHomeListFragment {

    public DesignerShowHomeFragment() {
        Bundle b = new Bundle(1);
        b.putString("userId", MainApplication.getInstance().getUserId_2());
        setArguments(b);
    }
}
