/*
 * Base for the React Native bridge module that JavaScript sees as NativeBraintree. A subclass
 * supplies the two payment methods, and each one takes a map of options from JS plus a Promise to
 * settle.
 */
package com.nativemodules;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** Base for the "NativeBraintree" native module: PayPal and Venmo payments started from JS, settled by a promise. */
public abstract class NativeBraintreeSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeBraintree";

  public NativeBraintreeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JS finds the module by this name, so it must match the name the JavaScript side asks for.
    return NAME;
  }

  /**
   * DoNotStrip keeps the method through code shrinking, so the bridge can still find it.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void initiatePayPalPayment(ReadableMap payPalMap, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void initiateVenmoPayment(ReadableMap venmoMap, Promise promise);
}
