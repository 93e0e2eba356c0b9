/*
 * Runs an activity action only once its runtime permission is held. If the permission is already
 * granted, the action is called at once; otherwise the system is asked with a per-action request
 * code. The activity forwards the permission result here, and that code picks the action to run on
 * grant or the denial handler to call on refusal.
 */
package com.evvalio.jiagallery.diary.release;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DiaryImagePickActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOTAKEPHOTOS =new String[]{"android.permission.CAMERA"};

  /**
   * Codes 3 and 4 tell camera and storage requests apart in onRequestPermissionsResult; they
   * travel through the permission-result channel, not onActivityResult.
   */
  private static final int REQUEST_DOTAKEPHOTOS = 3;

  private static final String[] PERMISSION_GETIMAGES =new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_GETIMAGES = 4;

  private DiaryImagePickActivityPermissionsDispatcher() {
  }

  static void getImagesWithPermissionCheck(DiaryImagePickActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETIMAGES)) {
      target.getImages();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETIMAGES, REQUEST_GETIMAGES);
    }
  }

  static void doTakePhotosWithPermissionCheck(DiaryImagePickActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEPHOTOS)) {
      target.doTakePhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOTAKEPHOTOS, REQUEST_DOTAKEPHOTOS);
    }
  }

  static void onRequestPermissionsResult(DiaryImagePickActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOTAKEPHOTOS:
        // The decision rests on grantResults alone; a refusal makes the activity show its
        // missing-permission dialog.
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
      // Codes from other permission requests are ignored.
      default:
        break;
    }
  }
}
