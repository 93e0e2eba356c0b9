package com.evvalio.jiagallery;

import android.text.TextUtils;

import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.utils.DialogUtils;

/**
 * Base of the service forms (reservation, quote) that are open only in some cities. The first
 * time the screen shows, if the user's city and the served cities are both known and the city is
 * not among them, the user is told once that the service may not be open there yet; the form
 * stays usable.
 */
public abstract class CityPermissionCheckActivity extends BaseActivity {

    private boolean cityChecked;

    @Override
    protected void onResume() {
        super.onResume();
        if (!cityChecked) {
            cityChecked = true;
            if (!checkCityPermission()) {
                DialogUtils.OneButtonShowMessageDialog(this,
                        String.format("%s暂未全面开通该服务，提交后我们会尽快为你安排", getSelectedCity()));
            }
        }
    }

    protected String getSelectedCity() {
        return JiaLocationManager.getInstance().getUserSelectCity(this);
    }

    /**
     * Whether the service is open in the user's city; true when either is not known yet.
     */
    protected boolean checkCityPermission() {
        JiaLocationManager manager = JiaLocationManager.getInstance();
        if (TextUtils.isEmpty(getSelectedCity()) || manager.getServiceCities(this).isEmpty()) {
            return true;
        }
        return manager.isIncludeCity(this);
    }
}
