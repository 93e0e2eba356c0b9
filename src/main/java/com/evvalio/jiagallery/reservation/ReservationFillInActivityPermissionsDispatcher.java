/*
 * Gates the activity's phone call behind a runtime check of two permissions.
 * Call400WithPermissionCheck dials at once when both are held, or asks the system otherwise. The
 * answer arrives through the activity's onRequestPermissionsResult, which forwards it here to
 * either dial or show the denial dialog.
 */
package com.evvalio.jiagallery.reservation;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ReservationFillInActivityPermissionsDispatcher {

    /**
     * This is the only request code handled below; other codes are ignored.
     */
    private static final int REQUEST_CALL400 = 14;

    private static final String[] PERMISSION_CALL400 = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};


    private ReservationFillInActivityPermissionsDispatcher() {
    }

    static void Call400WithPermissionCheck(ReservationFillInActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL400)) {
            target.Call400();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CALL400, REQUEST_CALL400);
        }
    }

    static void onRequestPermissionsResult(ReservationFillInActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL400:
                // Every result must be granted for the call to go ahead.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.Call400();
                } else {
                    target.onReadPhoneStateDenied();
                }
                break;
            default:
                break;
        }
    }
}
