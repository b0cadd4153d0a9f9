/*
 * Robolectric tests of app start-up. LazyApplication defers creating MainApplication until app()
 * asks for it, so a test can adjust logging before the application's onCreate runs. RnHost
 * supplies the shadows and instrumented packages the React Native classes need here, and prepare
 * resets it before each test. The tests check what start-up set up (the monitoring token, the
 * release level and the StrictMode policy), the package order given to the React host, and how
 * MainActivity handles intents and the back action.
 */
package com.bellelor.pizzahut

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Log
import android.view.ViewGroup
import appnative.AppPackage
import appnative.ErrorLogger
import com.datadog.reactnative.DdSdkNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.runtime.ReactSurfaceView
import com.facebook.react.shell.MainReactPackage
import com.raltetia.reactnativesdk.RNRoktWidgetPackage
import fragments.AppFragmentFactory
import host.FocusEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import startupcheck.StartupCheck

/** The React Native host app as Android starts it: MainApplication, its React host, and MainActivity. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MainApplication::class, shadows = [RnHost.NoHermes::class, RnHost.NoComponentFactory::class],
    instrumentedPackages = [RnHost.NATIVE, RnHost.REGISTRY, RnHost.SURFACE])
class MainApplicationTest {
  /**
   * Kept as a string because the tests compare policies by their toString.
   */
  private val lax = StrictMode.ThreadPolicy.LAX.toString()

  @Before fun prepare() = RnHost.prepare()

  /**
   * Restores the LAX thread policy, so a test that turned diagnostics on does not pass a stricter
   * policy to the next test.
   */
  @After fun laxAgain() = StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)

  private fun app() = RuntimeEnvironment.getApplication() as MainApplication

  @Test
  fun startInitialisesMonitoringAndReactNativeAndSkipsStartupDiagnosticsByDefault() {
    // Creating the application runs its start-up; the checks below read what that start-up left
    // behind.
    app()
    assertEquals("local-client-token", DdSdkNative.configuration!!.getString("clientToken"))
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    // Still LAX: with the StartupCheck tag not loggable, no stricter thread policy was installed.
    assertEquals(lax, StrictMode.getThreadPolicy().toString())
  }

  @Test
  fun startupDiagnosticsRunWhenTheCheckIsOn() {
    // Made loggable before app(), so the application already sees it during onCreate.
    ShadowLog.setLoggable(StartupCheck.TAG, Log.DEBUG)
    app()
    assertNotEquals(lax, StrictMode.getThreadPolicy().toString())
  }

  @Test
  fun reactHostGetsTheAutolinkedPackagesThenTheAppsOwn() {
    val app = app()
    val packages = RnHost.packages(app)
    // The order is checked, not just the set: the two autolinked packages come first, then the
    // app's own AppPackage and ErrorLogger.
    assertEquals(listOf(MainReactPackage::class.java, RNRoktWidgetPackage::class.java, AppPackage::class.java, ErrorLogger::class.java),
        packages.map { it.javaClass })
    // packages[2] is AppPackage, whose modules must appear in exactly this order.
    assertEquals(listOf("WindowSoftInputMode", "NativeBraintree"), RnHost.moduleNames(packages[2], app))
  }

  @Test
  fun mainActivityShowsTheReactSurfaceAndKeepsTheNewestIntent() {
    val app = app()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    assertEquals(R.style.AppTheme, activity.themeResId)
    assertTrue(activity.supportFragmentManager.fragmentFactory is AppFragmentFactory)
    assertTrue(activity.reactActivityDelegate is FocusEvent)
    assertSame(app.reactHost, activity.reactActivityDelegate.reactHost)
    // A ReactSurfaceView as the content view's first child shows that the activity drew the React
    // surface.
    assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ReactSurfaceView)

    // newIntent delivers a new intent to the running activity; the assertion checks that it
    // replaced what getIntent returns.
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("foodshop://return")))
    assertEquals("foodshop://return", activity.intent.dataString)
  }

  @Test
  fun backMovesTheTaskBackOnApi30AndFinishesOnNewerOnes() {
    app()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    try {
      // SDK_INT is changed by reflection so that one activity can exercise both back-handling
      // branches.
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
      activity.invokeDefaultOnBackPressed()
      assertFalse(activity.isFinishing)
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
      activity.invokeDefaultOnBackPressed()
      assertTrue(activity.isFinishing)
    } finally {
      // Restored in finally, so later tests see the usual SDK level even when an assertion fails.
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
    }
  }
}
