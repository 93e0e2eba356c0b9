/*
 * Routes the picker's two permission-guarded actions. Each WithPermissionCheck method runs its
 * action at once when the permission is held and otherwise requests it with its own request code.
 * onRequestPermissionsResult maps codes 8 and 9 back to doTakePhotos or findImage on grant, or to
 * onCameraDeny or onReadStorageDeny on denial; any other code is ignored.
 */
package com.evvalio.jiagallery;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PickPhotoActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOTAKEPHOTOS = new String[] {"android.permission.CAMERA"};

  /**
   * Tells which action to resume when the grant result arrives.
   */
  private static final int REQUEST_DOTAKEPHOTOS = 8;

  private static final String[] PERMISSION_FINDIMAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_FINDIMAGE = 9;

  /**
   * Never instantiated; every member used is static.
   */
  private PickPhotoActivityPermissionsDispatcher() {
  }

  static void findImageWithPermissionCheck(@NonNull PickPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FINDIMAGE)) {
      target.findImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_FINDIMAGE, REQUEST_FINDIMAGE);
    }
  }

  static void doTakePhotosWithPermissionCheck(@NonNull PickPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEPHOTOS)) {
      target.doTakePhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOTAKEPHOTOS, REQUEST_DOTAKEPHOTOS);
    }
  }

  static void onRequestPermissionsResult(@NonNull PickPhotoActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOTAKEPHOTOS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doTakePhotos();
      } else {
          target.onCameraDeny();
        }
      break;
      case REQUEST_FINDIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.findImage();
      } else {
          target.onReadStorageDeny();
        }
      break;
      default:
      break;
    }
  }
}
