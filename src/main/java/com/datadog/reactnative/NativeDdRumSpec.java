/*
 * Declares the native module exposed to JavaScript as DdRum, which covers views, actions,
 * resources, errors, timings, feature-flag evaluations and the session. Views and resources take a
 * key on both their start and stop calls, and actions take a type and a name on both. Timestamps
 * arrive as milliseconds in a double, because JavaScript numbers cross the bridge that way. Each
 * method reports completion through its Promise, including getCurrentSessionId, which has no other
 * way to hand back a value.
 */
package com.datadog.reactnative;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDdRumSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DdRum";

  public NativeDdRumSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void startView(String key, String name, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopView(String key, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addError(String message, String source, String stacktrace, ReadableMap context, double timestampMs, String errorType, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addTiming(String name, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopSession(Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startAction(String type, String name, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void stopAction(String type, String name, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addAction(String type, String name, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void startResource(String key, String method, String url, ReadableMap context, double timestampMs, Promise promise);

  /**
   * statusCode and size are doubles because JavaScript has a single number type, so an
   * implementation must convert them before using them as integers, for example 404.0 to 404.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void stopResource(String key, double statusCode, String kind, double size, ReadableMap context, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addFeatureFlagEvaluation(String name, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void addViewLoadingTime(boolean overwrite, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void getCurrentSessionId(Promise promise);
}
