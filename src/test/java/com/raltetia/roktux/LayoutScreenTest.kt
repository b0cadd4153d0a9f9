/*
 * Checks what users see and do in Rokt layouts. Each test serves one layout kind from
 * sdkui/layouts.json, runs init and execute into a Widget, a RoktModalActivity or a Compose
 * RoktLayout, and reads the semantics trees of all windows for texts, content descriptions and
 * click actions. waitFor moves the paused clock in 16 ms steps and draws every window root at each
 * step, failing after ten seconds. Signals are read from the server's recorded v2/events bodies,
 * and browser opens from activities started on the application.
 */
package com.raltetia.roktux

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.component.IconFontFamilyKey
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktConfig
import com.raltetia.roktsdk.RoktLayout
import com.raltetia.roktsdk.Widget
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import com.raltetia.standin.LayoutServer
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowChoreographer

/** Layouts from Rokt.execute (stand-in server) drawn in the host's Widget and in RoktModalActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutScreenTest {
    private lateinit var server: LayoutServer
    private lateinit var host: ComponentActivity
    /**
     * Holds the callback's unload reasons and onLoad count; tests read both inside waitFor.
     */
    private val unloads = CopyOnWriteArrayList<Rokt.UnloadReasons>()
    private var loads = 0

    private val callback = object : Rokt.RoktCallback {
        override fun onLoad() { loads++ }
        override fun onUnload(reason: Rokt.UnloadReasons) { unloads += reason }
        override fun onShouldShowLoadingIndicator() {}
        override fun onShouldHideLoadingIndicator() {}
    }

    @Before
    fun setUp() {
        // Frames (and the overlay popup's per-frame position check) run only as the clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        server = LayoutServer(0).setIcons(ByteArray(64) { it.toByte() }).start()
        host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Compose's UI dispatcher lives as long as the process: a frame it still waits for when Robolectric clears
        // the main looper after a test never comes, and no later layout draws. Let the windows go and their frames end.
        WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.forEach { name -> wm.getRootView(name)?.let { wm.removeView(it, true) } } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        server.stop()
    }

    /**
     * Drawing onto this 1x1 canvas runs each window's draw pass, and the pixels are thrown away.
     */
    private val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    /** Frames as a device runs them: the clock moves and every window draws (Compose lays out what changed as it draws). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The failure message lists the texts and descriptions on screen and every request, to
            // show where the flow stopped.
            check(System.currentTimeMillis() < end) { "timed out; texts ${texts()}, descriptions ${nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }}, server got ${server.received()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.forEach { wm.getRootView(it).draw(canvas) } }
            Thread.sleep(5)
        }
    }

    /**
     * Serves only the chosen kind as the layouts experience, then inits and waits; a failed init
     * leaves ready false, so waitFor times out.
     */
    private fun init(kind: String) {
        server.addExperience("layouts", JSONObject(javaClass.getResource("/sdkui/layouts.json")!!.readText()).getJSONObject(kind).toString())
        var ready = false
        Rokt.setEnvironment(Rokt.Environment.Custom(server.baseUrl()))
        Rokt.init("tag1", "1.0", host) { ready = it }
        waitFor { ready }
    }

    private fun execute(kind: String, widget: Widget? = null, config: RoktConfig? = null) {
        init(kind)
        // FontRegistry.fonts must already hold the icon font key once init has completed.
        assertTrue(IconFontFamilyKey in com.raltetia.roktux.component.FontRegistry.fonts) // the icon font init saved
        // Without a widget the placeholder map is empty, as in the overlay tests, whose layout
        // opens its own activity.
        Rokt.execute("Checkout", emptyMap(), callback, widget?.let { mapOf("#target" to WeakReference(it)) } ?: emptyMap(), config = config)
    }

    /**
     * Lists a semantics node and all its descendants, each parent before its children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    /**
     * Collects every Compose root in a view tree, so activity content and popups are both found.
     */
    private fun View.composeRoots(): List<ViewRootForTest> =
        (if (this is ViewRootForTest) listOf(this) else emptyList()) + ((this as? ViewGroup)?.children?.flatMap { it.composeRoots() } ?: emptySequence())

    /** The semantics of every window (the activities' content and the overlay's popup). */
    private fun nodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.flatMap { wm.getRootView(it).composeRoots() }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    }
    /**
     * Text of each node that carries any, with multi-part text joined by ", "; nodes without text
     * are dropped.
     */
    private fun texts() = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
    /**
     * Clicks the first clickable node that has the text on itself or on any descendant, so a
     * button whose label sits in a child node is found; with no match, first throws
     * NoSuchElementException.
     */
    private fun click(text: String) = nodes().first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
    }.config[SemanticsActions.OnClick].action!!()

    private fun signals() = server.received("v2/events").flatMap {
        Regex("\"eventType\":\"(\\w+)\"").findAll(it.body).map { m -> m.groupValues[1] }.toList()
    }

    /**
     * The parentGuid of each SignalImpression in send order; this matches only where parentGuid
     * directly follows eventType in the JSON body.
     */
    private fun impressions() = server.received("v2/events").flatMap {
        Regex("\"eventType\":\"SignalImpression\",\"parentGuid\":\"(\\w+)\"").findAll(it.body).map { m -> m.groupValues[1] }.toList()
    }

    /**
     * Robolectric only records activity starts, so this takes the intent the host started and
     * builds RoktModalActivity from it up to resumed.
     */
    private fun modal(): RoktModalActivity {
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(RoktModalActivity::class.java, intent).setup().get()
    }

    @Test
    fun anEmbeddedLayoutDrawsInTheWidgetAndItsResponsesMoveThroughTheOffersEachSendingItsImpression() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("embedded", widget)

        waitFor { texts().containsAll(listOf("Free delivery", "Yes", "No thanks")) }
        // Once the first offer shows, its impression cr1 must be the only one sent.
        waitFor { impressions() == listOf("cr1") }
        click("Yes")
        waitFor { "Half price" in texts() && "Free delivery" !in texts() }
        waitFor { impressions() == listOf("cr1", "cr2") }
        // The response's signal carries its option's token
        assertTrue(server.received("v2/events").any { it.body.contains("\"eventType\":\"SignalResponse\",\"parentGuid\":\"yes1\",\"token\":\"tyes1\"") })
        // The Yes response also opens its link: the VIEW intent is recorded on the application.
        val browser = shadowOf(host.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://127.0.0.1:9/offer", browser.dataString)

        click("No thanks")
        waitFor { "Free drink" in texts() && "Half price" !in texts() }
        // Declining the second offer must send a signal naming no2, and the third offer then sends
        // impression cr3.
        waitFor { server.received("v2/events").any { it.body.contains("\"no2\"") } }
        waitFor { impressions() == listOf("cr1", "cr2", "cr3") }
    }

    @Test
    fun aToggleShowsItsWhenContentAndAPositionWhenNodeFollowsTheOffer() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("toggle", widget)

        // The toggle's Details content stays hidden until More is clicked.
        waitFor { texts().containsAll(listOf("Free delivery", "More", "First offer")) && "Details" !in texts() }
        click("More")
        waitFor { "Details" in texts() }
        click("Yes")
        waitFor { "Half price" in texts() && "First offer" !in texts() }
    }

    @Test
    fun aColumnInsideAColumnDrawsItsTexts() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("nested", widget)

        waitFor { texts().containsAll(listOf("Free delivery", "Light", "Yes", "No thanks")) } // no host colour mode: the device's (light)
    }

    @Test
    fun aRichTextDrawsItsTextAndItsLinkOpensInTheBrowser() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("nested", widget)

        waitFor { "Rich terms apply" in texts() }
        // The link is a clickable child of the rich text node; invoking its OnClick must open the
        // terms URL.
        nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Rich terms apply" }
            .children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        waitFor { shadowOf(host.application).peekNextStartedActivity() != null }
        assertEquals("http://127.0.0.1:9/terms", shadowOf(host.application).nextStartedActivity.dataString)
    }

    @Test
    fun aHostDarkColourModeDrawsTheDarkBranchOnALightDevice() {
        val widget = Widget(host)
        host.setContentView(widget)
        // A host colour mode of DARK must pick the Dark branch even though the device is light.
        execute("nested", widget, RoktConfig(colorMode = RoktConfig.ColorMode.DARK))

        waitFor { "Dark" in texts() && "Free delivery" in texts() }
        assertTrue("Light" !in texts())
    }

    @Test
    fun aCarouselPagesToTheNextOfferOnAResponse() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("carousel", widget)
        // Page labels come from content descriptions that have exactly one entry, such as "Page 1
        // of 2".
        fun pages() = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.singleOrNull() }

        waitFor { "Free delivery" in texts() && "Page 1 of 2" in pages() }
        click("Yes")
        waitFor { "Half price" in texts() && "Page 2 of 2" in pages() }
        waitFor { impressions() == listOf("cr1", "cr2") }
        click("No thanks")
        // Declining the last page's offer must leave no text at all.
        waitFor { texts().isEmpty() }
    }

    @Test
    fun anImageCarouselShowsTheOffersImagesInTurn() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("imagecarousel", widget)
        fun images() = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.singleOrNull() }

        waitFor { "Free delivery" in texts() && "Pizza" in images() && "Pasta" !in images() }
        waitFor { "Pasta" in images() && "Pizza" !in images() }
        waitFor { "Pizza" in images() && "Pasta" !in images() } // after the last page, the first again
    }

    @Test
    fun aSecondExecuteDrawsItsLayoutOverTheOneStillShowing() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("carousel", widget)
        waitFor { "Free delivery" in texts() }
        click("Yes")
        waitFor { "Half price" in texts() }

        // A second execute into the same widget must replace the carousel's second page with the
        // embedded layout's first offer.
        execute("embedded", widget)
        waitFor { texts().containsAll(listOf("Free delivery", "Yes", "No thanks")) && "Half price" !in texts() }
    }

    @Test
    fun aGroupedDistributionDrawsItsOffersTogetherAndAResponseKeepsTheGroup() {
        val widget = Widget(host)
        host.setContentView(widget)
        execute("grouped", widget)

        // Both offers must show together, in this exact order, as a single page.
        waitFor { texts() == listOf("Free delivery", "Yes", "No thanks", "Half price", "Yes", "No thanks") }
        waitFor { nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Page 1 of 1") } }
        click("Yes")
        waitFor { server.received("v2/events").any { it.body.contains("\"yes1\"") && it.body.contains("SignalResponse") } }
        assertTrue(texts().containsAll(listOf("Free delivery", "Half price"))) // two viewable items: a response does not move on
    }

    @Test
    fun anOverlayOpensTheModalActivityAndItsCloseButtonEndsItWithUnload() {
        execute("overlay")
        val activity = modal()
        waitFor { texts().containsAll(listOf("Close", "Free delivery")) }

        // onLoad must fire once for the overlay; the count is checked after it first fires.
        waitFor { loads > 0 }
        assertEquals(1, loads)

        // Close must finish the activity and report FINISHED as an unload reason.
        click("Close")
        waitFor { activity.isFinishing }
        waitFor { Rokt.UnloadReasons.FINISHED in unloads }
    }

    @Test
    fun aComposeHostsRoktLayoutDrawsTheLayoutAndReportsOnLoad() {
        init("embedded")
        var loaded = 0
        // With sdkTriggered true, RoktLayout requests its own experience for Checkout without
        // execute, and must call onLoad once.
        host.setContent { RoktLayout(sdkTriggered = true, viewName = "Checkout", onLoad = { loaded++ }) }

        waitFor { texts().containsAll(listOf("Free delivery", "Yes", "No thanks")) && loaded == 1 }
        assertTrue(server.received("v1/experiences").single().body.contains("\"pageIdentifier\":\"Checkout\""))
    }

    @Test
    fun anOverlayClosesOnATapOutsideItsContentAsADismissal() {
        execute("overlay")
        val activity = modal()
        waitFor { texts().contains("Free delivery") }
        // The last Compose root across all windows is taken as the overlay's popup.
        val popup = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
            .flatMap { it.composeRoots() }.last().view
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up 2 px inside the popup's bottom-right corner count as a tap outside the
            // content; time and meta state are 0.
            popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, popup.width - 2f, popup.height - 2f, 0))
        }
        waitFor { activity.isFinishing }
        waitFor { signals().contains("SignalDismissal") }
    }

    @Test
    fun aBottomSheetClosesOnBackAsADismissal() {
        execute("sheet")
        val activity = modal()
        waitFor { texts().contains("Free delivery") }

        // Back through the dispatcher must finish the sheet's activity and send SignalDismissal.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
        waitFor { signals().contains("SignalDismissal") }
    }
}
