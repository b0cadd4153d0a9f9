/*
 * Checks the keyboard-adjust bits that WindowSoftInputModeModule writes to the current activity's
 * window. A call made before the React context has an activity must leave them unspecified. Once
 * onHostResume gives the context that activity, useAdjustResize and then useAdjustPan must switch
 * the bits. Each call is followed by draining the main looper, since the assertions hold only
 * after the posted work has run.
 */
package com.bellelor.pizzahut

import android.app.Activity
import android.os.Looper
import android.view.WindowManager.LayoutParams
import com.facebook.react.bridge.BridgeReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WindowSoftInputModeModuleTest {
    /**
     * Masks the mode down to its adjust bits, so other soft-input bits on the window can't affect
     * the comparisons.
     */
    private fun adjust(activity: Activity) = activity.window.attributes.softInputMode and LayoutParams.SOFT_INPUT_MASK_ADJUST

    @Test
    fun setsTheCurrentActivitysSoftInputModeAndIgnoresCallsWithoutOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = BridgeReactContext(RuntimeEnvironment.getApplication())
        val module = WindowSoftInputModeModule(context)

        module.useAdjustResize() // no current activity yet: nothing happens
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED, adjust(activity))

        context.onHostResume(activity)
        module.useAdjustResize()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_RESIZE, adjust(activity))

        module.useAdjustPan()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LayoutParams.SOFT_INPUT_ADJUST_PAN, adjust(activity))
    }
}
