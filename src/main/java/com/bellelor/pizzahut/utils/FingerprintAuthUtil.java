/*
 * Decides whether fingerprint sign-in can be offered. isFingerprintAuthAvailable needs two things:
 * a capable device, checked by isDeviceFingerPrintAuthCapable, and saved credentials from the app
 * singleton with a non-empty email and password.
 */
package com.bellelor.pizzahut.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;

import com.bellelor.pizzahut.PizzaHutApp;

import java.util.Map;

public class FingerprintAuthUtil {

  public static boolean isDeviceFingerPrintAuthCapable(@NonNull Context appContext) {
    boolean fingerprintAvailable = false;
    // Below API 23 (M) the fingerprint manager is never queried and the result stays false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      FingerprintManagerCompat fingerPrintManager = FingerprintManagerCompat.from(appContext);
      if (fingerPrintManager.isHardwareDetected()
          && fingerPrintManager.hasEnrolledFingerprints()) {
        fingerprintAvailable = true;
      }
    }
    return fingerprintAvailable;
  }

  public static boolean isFingerprintAuthAvailable() {
    PizzaHutApp app = PizzaHutApp.getInstance();
    Map<String, String> savedUserCredentials = app.getCustomerCredentials();
    // The null check on the credential map comes before both lookups, so a missing map gives false
    // instead of failing.
    return isDeviceFingerPrintAuthCapable(PizzaHutApp.getAppContext())
        && savedUserCredentials != null
        && !TextUtils.isEmpty(savedUserCredentials.get("email"))
        && !TextUtils.isEmpty(savedUserCredentials.get("password"));
  }
}
