/*
 * Checks the phone-call permission before running one of two call actions on QuoteActivity, and
 * requests it when missing. Request codes 12 and 13 both ask for CALL_PHONE; the code records
 * which action should run once the user answers. onRequestPermissionsResult must be forwarded from
 * the activity so the granted action runs or the denial callback fires.
 */
package com.evvalio.jiagallery.quote;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QuoteActivityPermissionsDispatcher {
  private static final int REQUEST_CALL400 = 12;

  private static final String[] PERMISSION_CALL400 = new String[]{"android.permission.CALL_PHONE"};

  private static final int REQUEST_VIPCALL = 13;

  private static final String[] PERMISSION_VIPCALL = new String[]{"android.permission.CALL_PHONE"};

  private QuoteActivityPermissionsDispatcher() {
  }

  static void VipCallWithPermissionCheck(QuoteActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_VIPCALL)) {
      target.VipCall();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_VIPCALL, REQUEST_VIPCALL);
    }
  }

  static void Call400WithPermissionCheck(QuoteActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL400)) {
      target.Call400();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CALL400, REQUEST_CALL400);
    }
  }

  /**
   * Both request codes run their own action when granted and share one denial callback; unknown
   * codes are ignored.
   */
  static void onRequestPermissionsResult(QuoteActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALL400:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.Call400();
        } else {
          target.onReadPhoneStateDenied();
        }
        break;
      case REQUEST_VIPCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.VipCall();
        } else {
          target.onReadPhoneStateDenied();
        }
        break;
      default:
        break;
    }
  }
}
