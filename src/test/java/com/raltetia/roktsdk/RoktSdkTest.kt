/*
 * Drives the Rokt facade as a host app would, against a LayoutServer that is started before each
 * test and stopped after it. Each test points Rokt at the server with setEnvironment and runs
 * init, then execute or one of its variants. It checks the callbacks, the global and per-view
 * event flows, the widget, started activities and the requests the server recorded. The SDK
 * answers from other threads and posts to the main looper, so every check polls through waitFor.
 * Flow collectors run in a scope that tearDown cancels.
 */
package com.raltetia.roktsdk

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import com.raltetia.standin.LayoutServer
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** The layout SDK through Rokt, as a host app calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoktSdkTest {
    private lateinit var server: LayoutServer
    private lateinit var activity: ComponentActivity
    /**
     * Unconfined runs each collector's body on the emitting thread, without the main looper; the
     * lists they append to are CopyOnWriteArrayList, so appends from there and reads from the test
     * thread don't race.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * Reads a resource under /sdkcore; the !! turns a missing file into an immediate
     * NullPointerException.
     */
    private fun resource(name: String) = javaClass.getResource("/sdkcore/$name")!!.readText()

    @Before
    fun setUp() {
        server = LayoutServer(0).setIcons(ByteArray(64) { it.toByte() }).start()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop()
    }

    /**
     * Polls the condition, draining the main looper between tries so posted callbacks run, and
     * sleeping 10 ms so background threads progress. After ten seconds it fails with everything
     * the server received, which shows how far the SDK got.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; server got ${server.received()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Defaults to the running server; a test passes an unreachable URL to check failure. The
     * result stays null until the completion callback fires, so the !! can't fail once waitFor
     * returns.
     */
    private fun init(baseUrl: String = server.baseUrl()): Boolean {
        var result: Boolean? = null
        Rokt.setEnvironment(Rokt.Environment.Custom(baseUrl))
        Rokt.init("tag1", "1.0", activity) { result = it }
        waitFor { result != null }
        return result!!
    }

    /**
     * Records each callback as a string, so tests compare exact sequences such as "show", "hide",
     * "load"; the list is thread-safe because callbacks may arrive on other threads.
     */
    private class Callback : Rokt.RoktCallback {
        val calls = CopyOnWriteArrayList<String>()
        override fun onLoad() { calls += "load" }
        override fun onUnload(reason: Rokt.UnloadReasons) { calls += "unload:$reason" }
        override fun onShouldShowLoadingIndicator() { calls += "show" }
        override fun onShouldHideLoadingIndicator() { calls += "hide" }
    }

    /**
     * Extracts every eventType value from each recorded v2/events body, in request order. A body
     * carrying several events yields several entries, so tests can wait for signals without
     * parsing JSON.
     */
    private fun eventTypes() = server.received("v2/events").flatMap {
        Regex("\"eventType\":\"(\\w+)\"").findAll(it.body).map { m -> m.groupValues[1] }.toList()
    }

    @Test
    fun initReportsCompletionThroughTheCallbackAndTheGlobalEvents() {
        val events = CopyOnWriteArrayList<RoktEvent>()
        scope.launch { Rokt.globalEvents().collect { events += it } }
        // Init is expected to fetch the font registered here, which the single GET to fonts/Clock
        // below confirms.
        server.addFont("Clock", ByteArray(32) { it.toByte() })

        assertTrue(init())
        waitFor { events.isNotEmpty() }
        // single() also fails on a second event, so init must emit InitComplete(true) exactly
        // once.
        assertEquals(RoktEvent.InitComplete(true), events.single())
        assertEquals(1, server.received("v1/init").size)
        assertEquals(listOf("GET"), server.received("fonts/Clock").map { it.method })
        assertEquals("tag1", server.received("v1/init").single().headers["rokt-tag-id"])
    }

    @Test
    fun initFailsWithTheServerDownAndExecuteIsThenRefused() {
        // A server that has been started and then stopped gives a base URL that nothing answers
        // on, so init must report false.
        val down = LayoutServer(0).start().also { it.stop() }
        assertEquals(false, init(down.baseUrl()))

        val callback = Callback()
        Rokt.execute("Checkout", mapOf("email" to "a@b.c"), callback)
        // After a failed init, execute must end with INIT_FAILED as its only callback.
        waitFor { callback.calls.isNotEmpty() }
        assertEquals(listOf("unload:INIT_FAILED"), callback.calls)
    }

    @Test
    fun executeWithLayoutsSendsTheLoadSignalsAndReachesThePlaceholderAndTheModal() {
        server.addExperience("layouts", resource("layouts.json"))
        assertTrue(init())
        val events = CopyOnWriteArrayList<RoktEvent>()
        scope.launch { Rokt.events("Checkout").collect { events += it } }
        val widget = Widget(activity).also { activity.setContentView(it) }
        val callback = Callback()

        // The map ties the placeholder name "#target" to the widget; the WeakReference lets the
        // SDK reach it without keeping it reachable.
        Rokt.execute("Checkout", mapOf("email" to "a@b.c"), callback, mapOf("#target" to WeakReference(widget)))
        // The three load signals may arrive in any order and spread over several requests.
        waitFor { eventTypes().containsAll(listOf("SignalInitialize", "SignalLoadStart", "SignalLoadComplete")) }

        assertTrue(server.received("v1/experiences").single().body.contains("\"pageIdentifier\":\"Checkout\""))
        // The one layouts.json response is expected both to fill the widget with plugin plg1 and
        // to start RoktModalActivity from the host.
        waitFor { widget.pluginId != null && shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("plg1", widget.pluginId)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RoktModalActivity::class.java.name, started.component!!.className)
        // The embedded layout, once it shows in the Widget, reports onLoad and PlacementReady once
        waitFor { "load" in callback.calls && RoktEvent.PlacementReady("plg1") in events }
        // The loading indicator must be shown and hidden before onLoad, and the per-view events
        // must follow the same order, with PlacementReady for plg1 last.
        assertEquals(listOf("show", "hide", "load"), callback.calls)
        assertEquals(listOf(RoktEvent.ShowLoadingIndicator, RoktEvent.HideLoadingIndicator, RoktEvent.PlacementReady("plg1")), events.toList())
    }

    @Test
    fun purchaseFinalizedSendsTheCartSignalOfTheCatalogItem() {
        server.addExperience("layouts", resource("layouts.json"))
        assertTrue(init())
        Rokt.execute("Checkout", emptyMap(), null, mapOf("#target" to WeakReference(Widget(activity))))
        waitFor { eventTypes().contains("SignalLoadComplete") }

        // The plugin plg1 and the catalog item cat1 come from layouts.json. The sent signal must
        // carry the instance guid g9 and cat1 as its value.
        Rokt.purchaseFinalized("plg1", "cat1", true)
        waitFor { eventTypes().contains("SignalCartItemInstantPurchase") }
        val body = server.received("v2/events").last().body
        assertTrue(body, body.contains("\"instanceGuid\":\"g9\"") && body.contains("\"value\":\"cat1\""))
    }

    @Test
    fun aPlacementsResponseWithoutOffersUnloadsWithNoOffers() {
        // An empty placements list leaves nothing to show, so execute must end with NO_OFFERS.
        server.addExperience("placements", """{"sessionId":"s","token":"t","placementContext":{"id":"c","viewName":"v"},"placements":[]}""")
        assertTrue(init())
        val callback = Callback()
        Rokt.execute("Checkout", emptyMap(), callback)
        waitFor { callback.calls.any { it.startsWith("unload") } }
        assertEquals("unload:NO_OFFERS", callback.calls.last())
    }

    @Test
    fun initAndExperiencesAreRetriedOnA503() {
        // The first v1/init answers 503 once and v1/experiences answers it twice. Both calls must
        // still succeed, after 2 init requests and 3 experiences requests.
        server.failNext("v1/init", 503, 1).failNext("v1/experiences", 503, 2)
        server.addExperience("layouts", resource("layouts.json"))
        assertTrue(init())
        assertEquals(2, server.received("v1/init").size)

        Rokt.execute("Checkout", emptyMap(), null, mapOf("#target" to WeakReference(Widget(activity))))
        waitFor { eventTypes().contains("SignalLoadComplete") }
        assertEquals(3, server.received("v1/experiences").size)
    }

    @Test
    fun withTheCacheFlagTheSecondExecuteIsServedFromTheCache() {
        // With the cache feature flag on and a 300-second cache, the first execute writes an
        // experiences_Checkout file under rokt_cache. The second must be served from that file,
        // reported as CACHE_HIT in diagnostics, so only one experiences request reaches the
        // server.
        server.addFeatureFlag("mobile-sdk-use-sdk-cache").addExperience("layouts", resource("layouts.json"))
        assertTrue(init())
        val config = RoktConfig(cacheConfig = CacheConfig(cacheDurationInSeconds = 300))
        val execute = { Rokt.execute("Checkout", mapOf("email" to "a@b.c"), null, mapOf("#target" to WeakReference(Widget(activity))), config = config) }
        execute()
        waitFor { java.io.File(activity.cacheDir, "rokt_cache").list().orEmpty().any { it.startsWith("experiences_Checkout") } }
        execute()
        waitFor { server.received("v1/diagnostics").any { "CACHE_HIT" in it.body } }
        assertEquals(1, server.received("v1/experiences").size)
    }

    @Test
    fun theEmbeddedPluginsViewModelShowsOnlyItsPlugin() {
        server.addExperience("layouts", resource("layouts.json"))
        assertTrue(init())
        val widget = Widget(activity)
        Rokt.execute("Checkout", emptyMap(), null, mapOf("#target" to WeakReference(widget)))
        // Waits until the widget holds the partner data that the component below needs.
        waitFor { widget.partnerDataInfo != null }

        // Builds the per-plugin component by hand from the SDK's app component, plugin id plg1 and
        // the widget's partner data, then gets the view model through its factory.
        val component = com.raltetia.roktsdk.di.RoktSdkComponent(Rokt.roktImplementation.appComponent, "plg1", widget.partnerDataInfo!!)
        val viewModel = component.get(RoktViewModel.RoktViewModelFactory::class.java).create(RoktViewModel::class.java)
        viewModel.setEvent(RoktSdkContract.Event.XmlInitialLoad)
        waitFor { viewModel.viewState.value is com.raltetia.core.ui.BaseViewState.Success<*> }
        val state = (viewModel.viewState.value as com.raltetia.core.ui.BaseViewState.Success<*>).data as RoktSdkContract.SdkViewState
        // The experience response given to this view model must name plg1 and not plg2.
        assertTrue(state.experienceResponse, "\"plg1\"" in state.experienceResponse && "\"plg2\"" !in state.experienceResponse)
    }

    /**
     * Flattens a view tree depth-first, each parent before its children.
     */
    private fun views(view: android.view.View): List<android.view.View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Counts only TextViews, Buttons included, that are shown, which means that they and all their
     * ancestors are visible and attached.
     */
    private fun shownTexts(root: android.view.View) =
        views(root).filter { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text.toString() }

    @Test
    fun placementsShowTheirOffersInTurnThenTheEndMessageInTheLegacyWidget() {
        server.addExperience("placements", resource("placements.json"))
        assertTrue(init())
        val widget = Widget(activity).also { activity.setContentView(it) }
        val engagements = CopyOnWriteArrayList<Rokt.RoktEventType>()

        // Each engagement the second callback reports is appended; after the first Yes, exactly
        // one FirstPositiveEngagement must be recorded.
        Rokt.execute2Step("Checkout", emptyMap(), Callback(), mapOf("#target" to WeakReference(widget)), { type, _ -> engagements += type })
        waitFor { "Free drink" in shownTexts(widget) }
        assertTrue(shownTexts(widget).toString(), "Yes" in shownTexts(widget) && "Half-price dessert" !in shownTexts(widget))

        // Clicking the shown Yes must replace the first offer with the second.
        views(widget).first { it is android.widget.Button && it.isShown && it.text == "Yes" }.performClick()
        waitFor { "Half-price dessert" in shownTexts(widget) && "Free drink" !in shownTexts(widget) }
        assertEquals(listOf(Rokt.RoktEventType.FirstPositiveEngagement), engagements.toList())

        views(widget).first { it is android.widget.Button && it.isShown && it.text == "Sure" }.performClick()
        // After Sure, the end message Thanks must show and two SignalResponse events must have
        // been sent, one per answered offer.
        waitFor { "Thanks" in shownTexts(widget) && eventTypes().count { it == "SignalResponse" } == 2 }
        assertTrue(server.received("v2/events").any { it.body.contains("\"instanceGuid\":\"og1\"") })
    }

    @Test
    fun placementsWithoutAPlaceholderForTheirTargetUnloadWithNoWidget() {
        server.addExperience("placements", resource("placements.json"))
        assertTrue(init())
        val callback = Callback()
        // The only placeholder is named #other, which doesn't match the placements' target, so
        // execute must unload with NO_WIDGET.
        Rokt.execute("Checkout", emptyMap(), callback, mapOf("#other" to WeakReference(Widget(activity))))
        waitFor { callback.calls.any { it.startsWith("unload") } }
        assertEquals("unload:NO_WIDGET", callback.calls.last())
    }
}
