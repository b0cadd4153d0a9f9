/*
 * Renders each layout kind from sdkui/layouts.json to a PNG, one parameterized run per kind. Each
 * run serves that kind from a LayoutServer, runs Rokt.init and execute into a Widget in a host
 * activity, and draws every window root onto one bitmap. The overlay and sheet kinds start
 * RoktModalActivity, which is then built from the recorded intent so that its windows are drawn
 * too. The finally block closes Rokt and removes every window, so the next kind starts without
 * leftovers.
 */
package com.raltetia.roktux

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.Widget
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import com.raltetia.standin.LayoutServer
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Runs each layout of src/test/resources/sdkui/layouts.json through Rokt.execute against the stand-in server and
 * writes what shows (the host's Widget, or RoktModalActivity with its popup) to target/layout-KIND.png:
 * `mvn -B -ntp test -Dtest=LayoutPictures`. Robolectric's default graphics may draw blank pictures on some machines
 * (`-Drobolectric.graphicsMode=NATIVE`, where Robolectric has the native library, draws them).
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutPictures(private val kind: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun kinds() = listOf("embedded", "toggle", "carousel", "imagecarousel", "grouped", "overlay", "sheet").map { arrayOf(it) }
    }

    /**
     * Moves the paused clock in 16 ms frames and sleeps 5 ms per frame so background threads can
     * answer. For example, 3_000 gives 187 frames, and any value under 16 gives none.
     */
    private fun idle(ms: Long) {
        repeat((ms / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(5) }
    }

    @Test
    fun picture() {
        // While the choreographer is paused, frames run only as idleFor moves the clock, 16 ms
        // apart.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Serves the app's rokt_icons.ttf as the icons, so the pictures use the same icon font as
        // the app.
        val server = LayoutServer(0).setIcons(File("src/main/res/font/rokt_icons.ttf").readBytes()).start()
        var opened: ActivityController<RoktModalActivity>? = null
        try {
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            val widget = Widget(host).also { host.setContentView(it) }
            val layout = JSONObject(javaClass.getResource("/sdkui/layouts.json")!!.readText()).getJSONObject(kind)
            server.addExperience("layouts", layout.toString())
            var ready = false
            Rokt.setEnvironment(Rokt.Environment.Custom(server.baseUrl()))
            Rokt.init("tag1", "1.0", host) { ready = it }
            // One deadline covers both the wait for init and the wait for the modal; on timeout
            // the run goes on and draws whatever is there.
            val end = System.currentTimeMillis() + 10_000
            while (!ready && System.currentTimeMillis() < end) idle(16)
            Rokt.execute("Checkout", emptyMap(), null, mapOf("#target" to WeakReference(widget)))
            val modal = kind == "overlay" || kind == "sheet"
            // Only overlay and sheet wait for a started activity; every other kind draws in the
            // widget.
            while (modal && shadowOf(host).peekNextStartedActivity() == null && System.currentTimeMillis() < end) idle(16)
            if (modal) opened = Robolectric.buildActivity(RoktModalActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            idle(3_000)
            val wm = WindowManagerGlobal.getInstance()
            val base = host.window.decorView
            // The host's decor view comes first, and every other window root, such as the modal
            // and its popup, is drawn over it; the filter keeps the host from being drawn twice.
            val roots = listOf(base) + wm.viewRootNames.map { wm.getRootView(it) }.filter { it !== base }
            // The bitmap takes the host window's size, at least 1x1, so any larger root is clipped
            // to it.
            val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            roots.forEach { it.draw(canvas) }
            val out = File("target/layout-$kind.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("$kind: ${roots.map { "${it.javaClass.simpleName} ${it.width}x${it.height}" }} drawn to ${out.absolutePath}")
        } finally {
            // The modal goes through pause, stop and destroy before Rokt is closed.
            opened?.pause()?.stop()?.destroy()
            Rokt.close()
            // A frame still pending when the looper is cleared never comes, and no later layout would draw
            WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.forEach { name -> wm.getRootView(name)?.let { wm.removeView(it, true) } } }
            // Half a second of frames lets the removed windows finish their pending frames before
            // the server stops.
            idle(500)
            server.stop()
        }
    }
}
