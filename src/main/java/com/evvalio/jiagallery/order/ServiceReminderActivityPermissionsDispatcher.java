/*
 * Checks and requests CALL_PHONE for ServiceReminderActivity and routes the outcome back to it.
 * Call400WithPermissionCheck either calls Call400 at once or starts a request with code 15. The
 * activity must forward onRequestPermissionsResult here, where that code selects Call400 on a
 * grant or onReadPhoneStateDenied otherwise.
 */
package com.evvalio.jiagallery.order;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ServiceReminderActivityPermissionsDispatcher {

  private static final int REQUEST_CALL400 = 15;

  private static final String[] PERMISSION_CALL400 = new String[] {Manifest.permission.CALL_PHONE};

  private ServiceReminderActivityPermissionsDispatcher() {
  }

  static void Call400WithPermissionCheck(ServiceReminderActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL400)) {
      target.Call400();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CALL400, REQUEST_CALL400);
    }
  }

  static void onRequestPermissionsResult(ServiceReminderActivity target, int requestCode,
      int[] grantResults) {
    // Results with any other request code are ignored.
    switch (requestCode) {
      case REQUEST_CALL400:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.Call400();
      } else {
          target.onReadPhoneStateDenied();      }
      break;
      default:
      break;
    }
  }
}
