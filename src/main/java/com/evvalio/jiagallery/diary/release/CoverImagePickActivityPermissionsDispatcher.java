/*
 * Routes the activity's camera and storage-read actions through Android runtime permission checks.
 * Each check method calls the action at once when the permission is held, or asks for it with its
 * own request code; onRequestPermissionsResult then maps that code back to the action or its
 * denied handler.
 */
package com.evvalio.jiagallery.diary.release;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CoverImagePickActivityPermissionsDispatcher {
  private static final int REQUEST_DOTAKEPHOTOS = 0;

  private static final int REQUEST_GETIMAGES = 1;

  private static final String[] PERMISSION_GETIMAGES = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private CoverImagePickActivityPermissionsDispatcher() {
  }

  /**
   * Any result that is not a full grant, including an empty result array, goes to the denied
   * handler; unknown codes are ignored.
   */
  static void onRequestPermissionsResult(CoverImagePickActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOTAKEPHOTOS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doTakePhotos();
        } else {
          target.onCameraDeny();
        }
        break;
      case REQUEST_GETIMAGES:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getImages();
        } else {
          target.onReadStorageDeny();
        }
        break;
      default:
        break;
    }
  }

  /**
   * When permission is missing, the images load only later through onRequestPermissionsResult.
   */
  static void getImagesWithPermissionCheck(CoverImagePickActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMAGES)) {
      target.getImages();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGES, REQUEST_GETIMAGES);
    }
  }

  private static final String[] PERMISSION_DOTAKEPHOTOS = new String[] {"android.permission.CAMERA"};

  static void doTakePhotosWithPermissionCheck(CoverImagePickActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEPHOTOS)) {
      target.doTakePhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOTAKEPHOTOS, REQUEST_DOTAKEPHOTOS);
    }
  }
}
