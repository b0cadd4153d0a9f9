package startupinit

import android.os.StrictMode

/** Startup diagnostics: logs disk and network work on the main thread, and leaked resources, from here on. */
object StartupInitializer {
  @JvmStatic
  fun initialize() {
    // penaltyLog only logs and never crashes; only work done after this call is reported.
    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
  }
}
