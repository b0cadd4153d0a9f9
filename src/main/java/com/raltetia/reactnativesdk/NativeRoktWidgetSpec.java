/*
 * Abstract React Native module spec that fixes the module name seen by JavaScript and declares
 * each bridge method a concrete module must implement. It extends ReactContextBaseJavaModule and
 * implements TurboModule, so it fits both the bridge module system and the TurboModule one. Every
 * method is marked @ReactMethod, which exposes it to JavaScript, and returns void.
 */
package com.raltetia.reactnativesdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import annotations.KeepMember;

public abstract class NativeRoktWidgetSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript finds the module by this exact string through getName. Changing it means the
   * JavaScript side must change too.
   */
  public static final String NAME = "RNRoktWidget";

  public NativeRoktWidgetSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @KeepMember
  @ReactMethod()
  public abstract void initialize(final String apiKey, final String jwtToken);

  @KeepMember
  @ReactMethod()
  public abstract void initializeWithFontFiles(final String apiKey, final String jwtToken, final ReadableMap fontFiles);

  @KeepMember
  @ReactMethod()
  public abstract void setEnvironmentToProd();

  @KeepMember
  @ReactMethod()
  public abstract void setEnvironmentToStage();

  @KeepMember
  @ReactMethod()
  public abstract void setLoggingEnabled(final boolean enabled);

  @KeepMember
  @ReactMethod()
  public abstract void setFulfillmentAttributes(final ReadableMap attributes);

  @KeepMember
  @ReactMethod()
  public abstract void purchaseFinalized(final String placementId, final String catalogItemId, final boolean success);

  /**
   * attributes and callbacks arrive from JavaScript as ReadableMap objects. callbacks is a plain
   * map rather than a React Native Callback, so how its entries are used is left to the subclass.
   */
  @KeepMember
  @ReactMethod()
  public abstract void execute(final String identifier, final ReadableMap attributes, final ReadableMap callbacks);

  @KeepMember
  @ReactMethod()
  public abstract void executeWithConfig(final String identifier, final ReadableMap attributes, final ReadableMap callbacks, final ReadableMap config);

  /**
   * Takes the same arguments as execute. Each WithConfig variant adds a fourth map, config, after
   * callbacks.
   */
  @KeepMember
  @ReactMethod()
  public abstract void execute2Step(final String identifier, final ReadableMap attributes, final ReadableMap callbacks);

  @KeepMember
  @ReactMethod()
  public abstract void execute2StepWithConfig(final String identifier, final ReadableMap attributes, final ReadableMap callbacks, final ReadableMap config);
}
