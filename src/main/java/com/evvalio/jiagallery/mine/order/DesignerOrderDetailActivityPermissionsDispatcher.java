/*
 * Gates the detail activity's call action behind the CALL_PHONE runtime permission.
 * callNumerWithPermissionCheck places the call at once if the permission is already held, and
 * otherwise asks the system for it. The activity must pass the system's answer to
 * onRequestPermissionsResult, which then places the call or reports the denial.
 */
package com.evvalio.jiagallery.mine.order;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DesignerOrderDetailActivityPermissionsDispatcher {

    private static final String[] PERMISSION_CALLNUMER = new String[] {"android.permission.CALL_PHONE"};

    /**
     * This request code matches the system's answer to this permission request; any other code
     * falls through and is ignored.
     */
    private static final int REQUEST_CALLNUMER = 2;

    private DesignerOrderDetailActivityPermissionsDispatcher() {
    }

    static void callNumerWithPermissionCheck(DesignerOrderDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLNUMER)) {
            target.callNumer();
        } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLNUMER, REQUEST_CALLNUMER);
        }
    }

    static void onRequestPermissionsResult(DesignerOrderDetailActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLNUMER:
                // Checks the grant results that came back for this request.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callNumer();
                } else {
                    target.onReadPhoneStateDenied();
                }
                break;
            default:
                break;
        }
    }
}
