/*
 * Registers the app's own native modules with the React Native host so its JavaScript side can
 * call them; it adds no native views.
 */
package appnative

import com.bellelor.pizzahut.NativeBraintreeModule
import com.bellelor.pizzahut.WindowSoftInputModeModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's own native modules, handed to the React host. */
class AppPackage : ReactPackage {
  /**
   * Each call builds fresh module instances bound to the given context.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(WindowSoftInputModeModule(reactContext), NativeBraintreeModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
