/*
 * Handles the storage-permission check for MyFansActivity. toShowHomeWithPermissionCheck runs
 * toShowHome at once if READ_EXTERNAL_STORAGE is held, and otherwise requests it under code 5.
 * onRequestPermissionsResult then sends that code's outcome to toShowHome or onReadStorageDeny.
 */
package com.evvalio.jiagallery.mine;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MyFansActivityPermissionsDispatcher {

  private static final int REQUEST_TOSHOWHOME = 5;

  private static final String[] PERMISSION_TOSHOWHOME = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private MyFansActivityPermissionsDispatcher() {
  }

  static void toShowHomeWithPermissionCheck(MyFansActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWHOME)) {
      target.toShowHome();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWHOME, REQUEST_TOSHOWHOME);
    }
  }

  /**
   * Request codes other than 5 are ignored.
   */
  static void onRequestPermissionsResult(MyFansActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSHOWHOME:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toShowHome();
        } else {
          target.onReadStorageDeny();
        }
        break;
      default:
        break;
    }
  }
}
