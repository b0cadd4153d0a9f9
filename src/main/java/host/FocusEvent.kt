/*
 * Stands between the activity and a ReactActivityDelegate built elsewhere, and each override runs
 * or returns the same call on that delegate. The Boolean answers for keys, back presses and new
 * intents therefore decide the activity's handling exactly as the wrapped delegate would. The base
 * constructor gets a null component name, so the name, host, instance manager and context are all
 * read from the wrapped delegate through the overrides.
 */
package host

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.PermissionListener

/**
 * Wraps the activity's React delegate: every call the activity makes goes to the wrapped delegate, which owns
 * the React surface. [isNewArchitectureEnabled] is kept for callers that ask which architecture runs.
 */
class FocusEvent(
    activity: ReactActivity,
    val isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {

  override fun getMainComponentName(): String? = delegate.mainComponentName

  override fun getReactHost(): ReactHost? = delegate.reactHost

  override fun getReactInstanceManager(): ReactInstanceManager = delegate.reactInstanceManager

  override fun getCurrentReactContext(): ReactContext? = delegate.currentReactContext

  /**
   * The base class's onCreate is not called, so setup happens once, in the wrapped delegate.
   */
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onResume() = delegate.onResume()

  override fun onPause() = delegate.onPause()

  override fun onUserLeaveHint() = delegate.onUserLeaveHint()

  override fun onDestroy() = delegate.onDestroy()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
      delegate.onActivityResult(requestCode, resultCode, data)

  /**
   * The result is the wrapped delegate's, unchanged; true means that delegate consumed the key.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = delegate.onKeyDown(keyCode, event)

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = delegate.onKeyUp(keyCode, event)

  override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = delegate.onKeyLongPress(keyCode, event)

  /**
   * true means the wrapped delegate handled back, and false leaves the back press to the activity.
   */
  override fun onBackPressed(): Boolean = delegate.onBackPressed()

  override fun onNewIntent(intent: Intent?): Boolean = delegate.onNewIntent(intent)

  override fun onWindowFocusChanged(hasFocus: Boolean) = delegate.onWindowFocusChanged(hasFocus)

  override fun onConfigurationChanged(newConfig: Configuration) = delegate.onConfigurationChanged(newConfig)

  /**
   * The listener is passed on as is and may be null; the result comes back later through
   * onRequestPermissionsResult, which reaches the same delegate.
   */
  override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) =
      delegate.requestPermissions(permissions, requestCode, listener)

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
      delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
