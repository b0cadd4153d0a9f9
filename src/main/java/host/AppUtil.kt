/*
 * Modules register listeners once, and each application callback is forwarded to every listener
 * registered at that moment, in the order they registered.
 */
package host

import android.app.Application
import android.content.res.Configuration
import java.util.concurrent.CopyOnWriteArrayList

/** Hands the application's lifecycle to the listeners that the app's modules register. */
object AppUtil {
  interface Listener {
    fun onCreate(application: Application) {}

    fun onConfigurationChanged(newConfig: Configuration) {}
  }

  /**
   * Copy-on-write, so a listener can register during a dispatch without disturbing it, because the
   * running loop walks a snapshot.
   */
  private val listeners = CopyOnWriteArrayList<Listener>()

  @JvmStatic
  fun register(listener: Listener) {
    listeners.add(listener)
  }

  @JvmStatic
  fun onApplicationCreate(application: Application) {
    listeners.forEach { it.onCreate(application) }
  }

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    // The application argument is not passed on, so listeners get only the new configuration.
    listeners.forEach { it.onConfigurationChanged(newConfig) }
  }
}
