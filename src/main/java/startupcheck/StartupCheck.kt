package startupcheck

import android.util.Log

/** Whether the startup diagnostics run: off unless the "Startup" log tag is set to DEBUG on the device. */
object StartupCheck {
  const val TAG = "Startup"

  /**
   * Turn it on with adb shell setprop log.tag.Startup DEBUG; it is false by default.
   */
  @JvmStatic fun isEnabled(): Boolean = Log.isLoggable(TAG, Log.DEBUG)
}
