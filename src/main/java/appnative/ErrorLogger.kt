/*
 * Exposes one native module to the JavaScript side. Its logError method writes a message, plus an
 * optional stack trace, to the Android log at error level.
 */
package appnative

import android.util.Log
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager

/** Lets the JS side write its errors to the device log. */
class ErrorLogger : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(Module(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()

  class Module(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = NAME

    @ReactMethod
    fun logError(message: String, stack: String?) {
      // A null or empty stack logs the message alone; otherwise the stack follows on a new line,
      // so "boom" with "at f" logs "boom\nat f".
      Log.e(NAME, if (stack.isNullOrEmpty()) message else "$message\n$stack")
    }
  }

  companion object {
    const val NAME = "ErrorLogger"
  }
}
