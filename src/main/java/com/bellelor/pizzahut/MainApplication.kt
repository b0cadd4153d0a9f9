/*
 * Sets up the app process for the React Native host. attachBaseContext starts FS before the base
 * context is attached. onCreate runs DdSdkNativeInitialization and the optional startup work,
 * registers lifecycle callbacks and sets the release level, all before React Native is loaded.
 * reactHost is built lazily from the autolinked package list plus three app packages.
 */
package com.bellelor.pizzahut

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import appnative.AppPackage
import appnative.ErrorLogger
import com.braze.BrazeActivityLifecycleCallbackListener
import com.datadog.reactnative.DdSdkNativeInitialization
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.fullstory.FS
import com.raltetia.reactnativesdk.RNRoktWidgetPackage
import host.AppUtil
import host.ReactHostFactory
import com.facebook.react.common.ReleaseLevel as ReleaseStage
import startupcheck.StartupCheck
import startupinit.StartupInitializer

class MainApplication : Application(), ReactApplication {

  /**
   * Built once, on first read, rather than during onCreate; Kotlin's default lazy mode is
   * synchronized, so concurrent first reads share one host.
   */
  override val reactHost: ReactHost by lazy {
    val context: Context = applicationContext
    val packages: MutableList<ReactPackage> = PackageList(this).packages
    // Remove RoktEmbeddedViewPackage
    packages.removeIf { pkg -> pkg.javaClass.name == "com.raltetia.reactnativesdk.RoktEmbeddedViewPackage" }
    // Appended after the removeIf filter, so these three packages end up last in the list passed
    // to createReactHost.
    packages.add(RNRoktWidgetPackage())
    packages.add(AppPackage())
    packages.add(ErrorLogger())
    ReactHostFactory.createReactHost(
            context,
            packages,
        )
  }

  override fun onCreate() {
    super.onCreate()
    DdSdkNativeInitialization.initFromNative(applicationContext)

    if (StartupCheck.isEnabled()) {
        StartupInitializer.initialize()
    }
    registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())

    // Falls back to STABLE when the configured level is not a known value
    val releaseLevel =
        try {
          // "stable".uppercase() gives "STABLE", which valueOf matches exactly against the enum
          // constant names.
          ReleaseStage.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
          ReleaseStage.STABLE
        }

    DefaultNewArchitectureEntryPoint.releaseLevel = releaseLevel
    // React Native is loaded only after the release level above has been assigned.
    ReactNativeApplicationEntryPoint.loadReactNative(this)
    AppUtil.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Forwards each configuration change to AppUtil after the platform's own handling.
    AppUtil.onConfigurationChanged(this, newConfig)
  }

    public override fun attachBaseContext(base: Context) {
        // FS.init receives both the application and the raw base context, and runs before
        // super.attachBaseContext.
        FS.init(this, base)
        super.attachBaseContext(base)
    }
}
