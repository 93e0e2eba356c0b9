/*
 * Checks READ_EXTERNAL_STORAGE for MyShowHomeListActivity. toShowHomeWithPermissionCheck runs
 * toShowHome at once if the permission is held, otherwise it asks the system with request code 6.
 * onRequestPermissionsResult, fed by the activity, completes that request with toShowHome or
 * onReadStorageDeny.
 */
package com.evvalio.jiagallery.showhome;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MyShowHomeListActivityPermissionsDispatcher {
  private static final int REQUEST_TOSHOWHOME = 6;

  private static final String[] PERMISSION_TOSHOWHOME = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private MyShowHomeListActivityPermissionsDispatcher() {
  }

  static void toShowHomeWithPermissionCheck(MyShowHomeListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWHOME)) {
      target.toShowHome();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWHOME, REQUEST_TOSHOWHOME);
    }
  }

  static void onRequestPermissionsResult(MyShowHomeListActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSHOWHOME:
        // verifyPermissions checks that every entry in grantResults is granted; any denied entry
        // leads to onReadStorageDeny.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toShowHome();
        } else  {
          target.onReadStorageDeny();
        }
        break;
      default:
        break;
    }
  }
}
