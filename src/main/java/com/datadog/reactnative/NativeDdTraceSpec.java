/*
 * Declares the native module exposed to JavaScript as DdTrace. It has a start call and a finish
 * call for a span named by its operation, each taking an options map and a millisecond timestamp
 * as a double and answering through a Promise.
 */
package com.datadog.reactnative;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDdTraceSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DdTrace";

  public NativeDdTraceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void startSpan(String operation, ReadableMap spanOpts, double timestampMs, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void finishSpan(String operation, ReadableMap spanOpts, double timestampMs, Promise promise);
}
