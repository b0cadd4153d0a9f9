/*
 * Declares the native module exposed to JavaScript as DdSdk. initialize takes the configuration
 * map, and the other methods accept global attributes, user data, tracking consent, webview events
 * and telemetry messages. Every method except addListener and removeListeners reports back through
 * a Promise.
 */
package com.datadog.reactnative;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDdSdkSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DdSdk";

  public NativeDdSdkSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void initialize(ReadableMap configuration, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setAttributes(ReadableMap attributes, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setUserInfo(ReadableMap user, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setUser(ReadableMap user, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addUserExtraInfo(ReadableMap extraInfo, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void clearAllData(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setTrackingConsent(String consent, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void consumeWebviewEvent(String message, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void telemetryError(String message, String stack, String kind, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void telemetryDebug(String message, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void sendTelemetryLog(String message, ReadableMap attributes, ReadableMap config, Promise promise);

  /**
   * addListener and removeListeners carry no Promise, so JavaScript gets no completion signal from
   * them. Their shape matches what the React Native event emitter calls on a native module.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void addListener(String eventName);

  /**
   * count is a double because it crosses the bridge as a JavaScript number.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);
}
