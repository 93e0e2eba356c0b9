/*
 * Guards the two permission-dependent actions of PickPhotoActivity. Each check method runs the
 * action at once when its permission is held, or requests the permission with its own request
 * code. The activity forwards the permission result here, and the request code decides whether the
 * action or its deny handler runs.
 */
package com.evvalio.jiagallery.showhome;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PickPhotoActivityPermissionsDispatcher {
  /**
   * Request codes 10 and 11 tell the two permission requests apart in onRequestPermissionsResult.
   */
  private static final int REQUEST_DOTAKEPHOTOS = 10;

  private static final String[] PERMISSION_DOTAKEPHOTOS = new String[] {"android.permission.CAMERA"};


  private static final int REQUEST_FINDIMAGE = 11;

  private static final String[] PERMISSION_FINDIMAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private PickPhotoActivityPermissionsDispatcher() {
  }

  static void findImageWithPermissionCheck(PickPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FINDIMAGE)) {
      target.findImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_FINDIMAGE, REQUEST_FINDIMAGE);
    }
  }

  static void doTakePhotosWithPermissionCheck(PickPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEPHOTOS)) {
      target.doTakePhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOTAKEPHOTOS, REQUEST_DOTAKEPHOTOS);
    }
  }

  /**
   * Unknown request codes are ignored; verifyPermissions judges from grantResults alone whether
   * the request was granted.
   */
  static void onRequestPermissionsResult(PickPhotoActivity target, int requestCode, int[] grantResults) {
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
