package host

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost

/** Builds the app's React host (bridgeless, Hermes) over the given packages. */
object ReactHostFactory {
  /**
   * DefaultReactHost keeps one host, so packages passed after the first call are not used.
   */
  @JvmStatic
  fun createReactHost(context: Context, packages: MutableList<ReactPackage>): ReactHost =
      DefaultReactHost.getDefaultReactHost(context, packages)
}
