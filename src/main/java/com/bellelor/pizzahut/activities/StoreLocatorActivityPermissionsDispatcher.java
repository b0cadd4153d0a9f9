/*
 * Gates the store locator's GPS toggle behind the coarse-location runtime permission.
 * onGpsToggleClickedWithCheck runs the activity's action at once when the permission is held, and
 * otherwise asks the system for it under request code 1. The activity must forward its permission
 * results to onRequestPermissionsResult, which then runs either the action or the denied callback.
 */
package com.bellelor.pizzahut.activities;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoreLocatorActivityPermissionsDispatcher {

    private static final int REQUEST_ONGPSTOGGLECLICKED = 1;

    private static final String[] PERMISSION_ONGPSTOGGLECLICKED = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION };


    private StoreLocatorActivityPermissionsDispatcher() {
    }


    static void onGpsToggleClickedWithCheck(StoreLocatorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONGPSTOGGLECLICKED)) {
            target.onGpsToggleClicked();
        } else {
            // The action is not run here; it runs later, from the result callback, once the user
            // answers the prompt.
            ActivityCompat.requestPermissions(target, PERMISSION_ONGPSTOGGLECLICKED, REQUEST_ONGPSTOGGLECLICKED);
        }
    }
    static void onRequestPermissionsResult(StoreLocatorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONGPSTOGGLECLICKED:
                // On a target SDK below 23 the grant array is not used, so the live permission
                // check alone decides, and a missing permission goes straight to the denied
                // callback.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONGPSTOGGLECLICKED)) {
                    target.onLocationPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onGpsToggleClicked();
                } else {
                    target.onLocationPermissionDenied();
                }
                break;
            // Any other request codes are ignored, so the activity's own permission requests pass
            // through untouched.
            default:
                break;
        }
    }

}
