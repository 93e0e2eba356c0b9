package com.evvalio.jiagallery.mine.works;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs toShowHome behind a READ_EXTERNAL_STORAGE check: granted means the call runs at once,
 * otherwise the system prompt is shown under request code 7. The activity forwards the prompt
 * result to onRequestPermissionsResult, which calls toShowHome when every result is granted and
 * onReadStorageDeny otherwise.
 */
final class MyWorksActivityPermissionsDispatcher {
  private static final String[] PERMISSION_TOSHOWHOME = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Must differ from the activity's own request codes, 3 and 1003, so results are not confused.
   */
  private static final int REQUEST_TOSHOWHOME = 7;

  private MyWorksActivityPermissionsDispatcher() {
  }

  static void toShowHomeWithPermissionCheck(MyWorksActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWHOME)) {
      target.toShowHome();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWHOME, REQUEST_TOSHOWHOME);
    }
  }

  static void onRequestPermissionsResult(MyWorksActivity target, int requestCode,
             int[] grantResults) {
    // Results for any other request code are ignored here.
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
