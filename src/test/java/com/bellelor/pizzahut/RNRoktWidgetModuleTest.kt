/*
 * Drives the RNRoktWidget native module the way React Native JavaScript would, under Robolectric,
 * against a local LayoutServer. It first checks that the app's package list exposes the module. It
 * then ties a React context to a resumed activity and calls the module directly. JsContext
 * captures the events the module emits. waitFor idles the main looper until the asynchronous
 * results show up in those events, in started activities or in the requests the server logged.
 */
package com.bellelor.pizzahut

import android.app.Activity
import android.os.Looper
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.raltetia.reactnativesdk.RNRoktWidgetModule
import com.raltetia.reactnativesdk.RNRoktWidgetPackage
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.environment
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import com.raltetia.standin.LayoutServer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** JS reaches the layout SDK through "RNRoktWidget", registered by the app's RNRoktWidgetPackage package. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MainApplication::class, shadows = [RnHost.NoHermes::class, RnHost.NoComponentFactory::class, RnHost.JavaMaps::class],
    instrumentedPackages = [RnHost.NATIVE, RnHost.REGISTRY, RnHost.SURFACE])
class RNRoktWidgetModuleTest {
  /** The React context JS would use; device events sent to JS are kept in [events]. */
  private class JsContext(app: MainApplication) : BridgeReactContext(app) {
    /**
     * Emits can arrive from any thread while waitFor reads the size on the test thread, and a
     * copy-on-write list allows both.
     */
    val events = CopyOnWriteArrayList<Pair<String, Any?>>()

    /**
     * Every JS module is a proxy. An emit call records args[0] as the event name and args[1], or
     * null if absent, as the data. Every method returns null.
     */
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
          if (method.name == "emit") events += (args[0] as String) to args.getOrNull(1)
          null
        })
  }

  private lateinit var server: LayoutServer

  @Before fun prepare() {
    RnHost.prepare()
    server = LayoutServer(0).setIcons(ByteArray(64) { it.toByte() }).start()
  }

  @After fun stop() = server.stop()

  /**
   * Polls for up to 10 s, idling the main looper each round so that posted work, such as the
   * activity start, runs. A timeout reports what the server received.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out; server got ${server.received()}" }
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun jsInitialisesExecutesAndFinalisesPurchasesThroughTheModule() {
    // With LazyApplication on, this first access is what creates MainApplication.
    val app = RuntimeEnvironment.getApplication() as MainApplication
    // single fails unless exactly one registered package is an RNRoktWidgetPackage.
    val pkg = RnHost.packages(app).single { it is RNRoktWidgetPackage }
    assertEquals(listOf("RNRoktWidget"), RnHost.moduleNames(pkg, app))

    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // onHostResume gives the context a current activity. The modal start is later read from that
    // activity's shadow.
    val context = JsContext(app).apply { onHostResume(activity) }
    val module = RNRoktWidgetModule(context)
    module.setEnvironmentToStage()
    assertEquals(Rokt.Environment.Stage, Rokt.environment)
    module.setEnvironmentToProd()
    assertEquals(Rokt.Environment.Prod, Rokt.environment)

    server.addExperience("layouts", javaClass.getResource("/sdkcore/layouts.json")!!.readText())
    // Set after the Stage/Prod checks, which would otherwise replace the Custom environment that
    // points at the local server.
    Rokt.setEnvironment(Rokt.Environment.Custom(server.baseUrl()))
    module.initialize("tag1", "2.0")
    // Alternating keys and values: each callback kind names the event the module emits, and events
    // records those names.
    val callbacks = JavaOnlyMap.of("onShouldShowLoadingIndicator", "show", "onShouldHideLoadingIndicator", "hide", "onEvent", "roktEvent")
    module.execute("Checkout", JavaOnlyMap.of("email", "a@b.c"), callbacks)
    // Both must hold: the modal has started and all five events have arrived.
    waitFor { shadowOf(activity).peekNextStartedActivity() != null && context.events.size == 5 }
    assertEquals(RoktModalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    // the embedded plugin has no placeholder in a JS app: it fails, the overlay starts
    assertEquals(listOf("show", "roktEvent", "hide", "roktEvent", "roktEvent"), context.events.map { it.first })
    val failure = context.events.last().second as JavaOnlyMap
    assertEquals("PlacementFailure" to "plg1", failure.getString("event") to failure.getString("placementId"))
    // The attributes passed to execute travel in the body of the experiences request.
    assertTrue(server.received("v1/experiences").single().body.contains("\"email\":\"a@b.c\""))
    assertEquals("reactNative", server.received("v1/init").single().headers["rokt-sdk-framework-type"])

    module.purchaseFinalized("plg1", "cat1", true)
    // Passes once a v2/events request carries the instant-purchase signal; otherwise waitFor times
    // out.
    waitFor { server.received("v2/events").any { it.body.contains("SignalCartItemInstantPurchase") } }
  }
}
