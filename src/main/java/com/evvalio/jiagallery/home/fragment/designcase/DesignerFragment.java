/*
 * Hosts the React Native component registered as "RNZMZX" as a fragment, created through
 * newInstance.
 */
package com.evvalio.jiagallery.home.fragment.designcase;

import com.evvalio.jiagallery.ReactFragment;

/**
 *
 * 设计师分组(入口)
 */
public class DesignerFragment  extends ReactFragment {

    public static DesignerFragment newInstance(){
        return new DesignerFragment();
    }

    @Override
    public String getMainComponentName() {
        return "RNZMZX";
    }
}
