/*
 * Exposes to JavaScript, as the WindowSoftInputMode module, two methods that switch the current
 * activity's soft-keyboard handling between resize and pan. Each returns without effect when no
 * activity is attached.
 */
package com.bellelor.pizzahut

import android.app.Activity
import android.view.WindowManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class WindowSoftInputModeModule(reactContext: ReactApplicationContext)
  : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "WindowSoftInputMode"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun useAdjustResize() {
        // The elvis return exits when there is no current activity, so the !! below cannot throw.
        val currentActivity: Activity? = reactApplicationContext.currentActivity ?: return

        // Window changes are posted to the UI thread because @ReactMethod calls arrive off the
        // main thread.
        currentActivity!!.runOnUiThread(Runnable {
            currentActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        })
    }

    @ReactMethod
    fun useAdjustPan() {
        val currentActivity: Activity? = reactApplicationContext.currentActivity ?: return

        currentActivity!!.runOnUiThread(Runnable {
            currentActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        })
    }
}
