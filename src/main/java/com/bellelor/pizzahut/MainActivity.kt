package com.bellelor.pizzahut

import android.content.Intent
import android.os.Build
import android.os.Bundle
import appnative.Styles
import com.braze.BrazeActivityLifecycleCallbackListener
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import fragments.AppFragmentFactory
import host.FocusEvent

class MainActivity : ReactActivity() {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  // On Android 11 and lower, try to move the task to the back before falling back to the default handling.
  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        if(!moveTaskToBack(false)){
            super.invokeDefaultOnBackPressed()
        }
    } else {
        super.invokeDefaultOnBackPressed()
    }
  }

  /**
   * The theme is set before super.onCreate so the first inflated views already use it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(Styles.AppTheme)
    // The fragment factory has to be in place before the activity restores its fragments.
    supportFragmentManager.fragmentFactory = AppFragmentFactory()

    // Passing the saved bundle lets the activity restore fragments through the factory set above.
    super.onCreate(savedInstanceState)

    // Braze lifecycle callbacks are registered here only on Android 10 and newer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
    }
  }

  /**
   * Replacing the stored intent makes later getIntent calls see the newest launch, not the
   * original one.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
  }

  /**
   * The delegate is wrapped, and the app's main component name is reused so both match.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      FocusEvent(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled,
          ) {},
      )
}
