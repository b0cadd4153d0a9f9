/*
 * Prepares React Native before any JS runs. SoLoader is initialised with the merged library
 * mapping first, and only then is DefaultNewArchitectureEntryPoint.load called.
 */
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import java.io.IOException

/** The app's React Native entry point: loads the native libraries, then the new architecture. */
object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    try {
      SoLoader.init(context, OpenSourceMergedSoMapping)
    } catch (error: IOException) {
      // The checked IOException is rethrown unchecked, so a failed SoLoader setup stops startup
      // here.
      throw RuntimeException(error)
    }
    DefaultNewArchitectureEntryPoint.load()
  }
}
