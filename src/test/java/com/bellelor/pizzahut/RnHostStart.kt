package com.bellelor.pizzahut

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Starts the React Native host app on the JVM: `mvn -B -ntp test -Dtest=RnHostStart`. Creates MainApplication,
 * starts MainActivity to resumed, prints the packages and native modules handed to the React host, the view tree,
 * and writes target/rnhost-start.png (drawn with `-Drobolectric.graphicsMode=NATIVE`, whose native library exists
 * for x86-64 Linux and macOS; blank without it). React Native's engine (Hermes, C++) can't load here: its start on the host's
 * background thread ends at the first JNI call, which is printed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = MainApplication::class, shadows = [RnHost.NoHermes::class, RnHost.NoComponentFactory::class],
    instrumentedPackages = [RnHost.NATIVE, RnHost.REGISTRY, RnHost.SURFACE])
class RnHostStart {
  @Test
  fun start() {
    // Installed before anything starts: the engine fails on the host's background thread, and this
    // handler only prints that failure, so the test goes on and this thread's checks still run.
    Thread.setDefaultUncaughtExceptionHandler { t, e -> println("React Native engine not started ($t): $e") }
    // With LazyApplication ON, getApplication on the next line is what creates MainApplication, so
    // prepare has to come first.
    RnHost.prepare()
    val app = RuntimeEnvironment.getApplication() as MainApplication
    println("application: ${app.javaClass.name}")
    // setup() takes the activity through create, start, post-create, resume and becoming visible.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    println("activity: ${activity.javaClass.name} ${activity.lifecycle.currentState}")
    for (pkg in RnHost.packages(app)) println("package ${pkg.javaClass.name}: ${RnHost.moduleNames(pkg, app)}")
    fun dump(v: View, indent: String) {
      println("$indent${v.javaClass.name} ${v.width}x${v.height}")
      if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
    val root = activity.window.decorView
    dump(root, "")
    // createBitmap throws for a width or height of 0, for example when the decor view was never
    // laid out, so each side is at least 1 pixel.
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The relative path is resolved against the working directory, which is the project root under
    // Maven.
    val out = File("target/rnhost-start.png")
    // PNG is lossless, so the quality argument of 100 has no effect.
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen: ${out.absolutePath}")
  }
}
