// Stand-in for the fingerprint helper library (not served; the sensor is a device): asks the platform's
// FingerprintManager to authenticate and passes the outcome on to the callback.
package com.multidots.fingerprintauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

public class FingerPrintAuthHelper {
    private final Context mContext;
    private final FingerPrintAuthCallback mCallback;
    private CancellationSignal mCancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    @SuppressLint("MissingPermission")
    public void startAuth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mCallback.onBelowMarshmallow();
            return;
        }
        FingerprintManager manager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            mCallback.onNoFingerPrintHardwareFound();
        } else if (!manager.hasEnrolledFingerprints()) {
            mCallback.onNoFingerPrintRegistered();
        } else {
            mCancellationSignal = new CancellationSignal();
            // Authenticates with no crypto object, so onAuthSuccess always gets null here; the
            // library creates a key-backed crypto object and passes it on.
            manager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    mCallback.onAuthSuccess(result.getCryptoObject());
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    mCallback.onAuthFailed(errorCode, String.valueOf(errString));
                }

                @Override
                public void onAuthenticationFailed() {
                    mCallback.onAuthFailed(-1, "Fingerprint not recognized.");
                }
            }, null);
        }
    }

    public void stopAuth() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
