/*
 * Declares the native logging module that JavaScript reaches under the name DdLogs. Each log level
 * has a plain method and a WithError variant that also takes an error kind, an error message and a
 * stack trace. Every method answers through a Promise instead of a return value. The class is
 * abstract, so a concrete subclass supplies each body, while this class fixes the exposed name and
 * the signatures.
 */
package com.datadog.reactnative;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDdLogsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DdLogs";

  public NativeDdLogsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this name, so changing NAME breaks every caller that asks
    // for DdLogs.
    return NAME;
  }

  /**
   * ReactMethod exposes the method to JavaScript. DoNotStrip keeps it when the code is shrunk,
   * because the bridge calls it by reflection rather than through a direct reference.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void debug(String message, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void debugWithError(String message, String errorKind, String errorMessage, String errorStackTrace, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void info(String message, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void infoWithError(String message, String errorKind, String errorMessage, String errorStackTrace, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void warn(String message, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void warnWithError(String message, String errorKind, String errorMessage, String errorStackTrace, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void error(String message, ReadableMap context, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void errorWithError(String message, String errorKind, String errorMessage, String errorStackTrace, ReadableMap context, Promise promise);
}
