/*
 * Runs an action that needs read access to external storage, asking for the permission first if it
 * is missing. toShowHomeWithPermissionCheck either calls the activity's toShowHome at once or
 * stores the type in a pending request and asks the system. The activity must forward its
 * permission result to onRequestPermissionsResult, which grants or denies that pending request and
 * then clears it. The pending request is one static slot, so a newer request replaces an older
 * one.
 */
package com.evvalio.jiagallery.showhome;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ShowHomeReleaseActivityPermissionsDispatcher {
    private static final int REQUEST_TOSHOWHOME = 16;

    private static final String[] PERMISSION_TOSHOWHOME = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    private static GrantableRequest PENDING_TOSHOWHOME;

    private ShowHomeReleaseActivityPermissionsDispatcher() {
    }

    /**
     * Example: with the permission already held, toShowHome(type) runs directly and nothing is
     * stored.
     */
    static void toShowHomeWithPermissionCheck(ShowHomeReleaseActivity target, int type) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWHOME)) {
            target.toShowHome(type);
        } else {
            PENDING_TOSHOWHOME = new ShowHomeReleaseActivityToShowHomePermissionRequest(target, type);
            ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWHOME, REQUEST_TOSHOWHOME);
        }
    }

    /**
     * Other request codes fall through the switch untouched.
     */
    static void onRequestPermissionsResult(ShowHomeReleaseActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_TOSHOWHOME:
                // Every entry in grantResults must be granted for this check to pass.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_TOSHOWHOME != null) {
                        PENDING_TOSHOWHOME.grant();
                    }
                } else {
                    target.onReadStorageDeny();
                }

                // Cleared on both outcomes, so a repeated result cannot replay the action.
                PENDING_TOSHOWHOME = null;
        }
    }

    private final static class ShowHomeReleaseActivityToShowHomePermissionRequest implements GrantableRequest {
        /**
         * Holds the activity weakly, so the static pending slot does not keep a finished activity
         * alive. Each callback stops if it has been collected.
         */
        private final WeakReference<ShowHomeReleaseActivity> weakTarget;
        private final int type;

        private ShowHomeReleaseActivityToShowHomePermissionRequest(ShowHomeReleaseActivity target, int type) {
            this.weakTarget = new WeakReference(target);
            this.type = type;
        }

        public void proceed() {
            ShowHomeReleaseActivity target = (ShowHomeReleaseActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Asks the system again with the same permission and request code.
            ActivityCompat.requestPermissions(target, ShowHomeReleaseActivityPermissionsDispatcher.PERMISSION_TOSHOWHOME, REQUEST_TOSHOWHOME);
        }

        public void cancel() {
            ShowHomeReleaseActivity target = (ShowHomeReleaseActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.onReadStorageDeny();
        }

        @Override
        public void grant() {
            ShowHomeReleaseActivity target = (ShowHomeReleaseActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.toShowHome(type);
        }
    }
}
