/*
 * Guards startWatchingLocation behind the ACCESS_FINE_LOCATION runtime permission. The checked
 * start runs it at once when the permission is held, and otherwise asks the system with request
 * code 0. The matching result, forwarded by the activity's aspect, starts watching only if
 * PermissionUtils verifies the grant results.
 */
package com.bellelor.pizzahut.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PizzaHutActivityPermissionsDispatcher {

    private static final int REQUEST_STARTWATCHINGLOCATION = 0;

    private static final String[] PERMISSION_STARTWATCHINGLOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

    private PizzaHutActivityPermissionsDispatcher() {
        // This class is non-instantiable.
    }

    static void startWatchingLocationWithCheck(final PizzaHutActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWATCHINGLOCATION)) {
            target.startWatchingLocation();
        }
        else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTWATCHINGLOCATION, REQUEST_STARTWATCHINGLOCATION);
        }
    }

    static void onRequestPermissionsResult(final PizzaHutActivity target, final int requestCode, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTWATCHINGLOCATION:
                // Apps targeting below API 23 receive permissions at install time, so if the
                // permission is still missing the grant array is not trusted and nothing starts.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWATCHINGLOCATION)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startWatchingLocation();
                }
                break;
            // Other request codes are ignored, so results of unrelated permission requests pass
            // through with no effect.
            default:
                break;
        }
    }
}
