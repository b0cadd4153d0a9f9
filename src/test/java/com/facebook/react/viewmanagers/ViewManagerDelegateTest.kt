/*
 * Sends props and commands through MLRNPointAnnotationManagerDelegate to a recording view manager
 * and checks which setters and commands reach it, and in what order. The manager appends one
 * "name=value" string per call, so the final list shows both the routing and the values passed.
 * Props the manager interface doesn't declare, such as opacity, are expected to land on the view
 * through the base delegate instead.
 */
package com.facebook.react.viewmanagers

import android.view.View
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewManagerDelegateTest {
    /** A view manager's part: records what the generated delegate hands it. */
    class PointAnnotationManager : SimpleViewManager<View>(), MLRNPointAnnotationManagerInterface<View> {
        val calls = mutableListOf<String>()
        override fun getName() = "MLRNPointAnnotation"
        override fun createViewInstance(context: ThemedReactContext) = View(context)
        override fun setId(view: View, value: String?) { calls += "id=$value" }
        override fun setTitle(view: View, value: String?) { calls += "title=$value" }
        override fun setSnippet(view: View, value: String?) { calls += "snippet=$value" }
        override fun setDraggable(view: View, value: Boolean) { calls += "draggable=$value" }
        override fun setSelected(view: View, value: Boolean) { calls += "selected=$value" }
        override fun setAnchor(view: View, value: ReadableMap?) { calls += "anchor=$value" }
        /**
         * Records only the element count of the array inside the Dynamic, so the pair 8.5, 47.4
         * appears as "lngLat=2" and doesn't depend on how doubles print.
         */
        override fun setLngLat(view: View, value: Dynamic?) { calls += "lngLat=${value?.asArray()?.size()}" }
        override fun setOffset(view: View, value: ReadableMap?) { calls += "offset=$value" }
        override fun refresh(view: View) { calls += "refresh" }
    }

    @Test
    fun routesPropsToTheSettersWithDefaultsAndOtherPropsToTheBaseDelegate() {
        val manager = PointAnnotationManager()
        val delegate = MLRNPointAnnotationManagerDelegate(manager)
        val view = View(RuntimeEnvironment.getApplication())

        delegate.setProperty(view, "title", "Store")
        // A null draggable must reach the setter as false, as the expected list below shows.
        delegate.setProperty(view, "draggable", null)
        delegate.setProperty(view, "selected", true)
        delegate.setProperty(view, "lngLat", JavaOnlyArray.of(8.5, 47.4))
        delegate.setProperty(view, "opacity", 0.5)
        delegate.receiveCommand(view, "refresh", JavaOnlyArray())
        // An unknown command with null args must reach none of the manager's methods, so the list
        // ends at "refresh".
        delegate.receiveCommand(view, "unknown", null)

        assertEquals(listOf("title=Store", "draggable=false", "selected=true", "lngLat=2", "refresh"), manager.calls)
        // Opacity is not in the manager interface, so it is applied by the base delegate;
        // view.alpha is a Float, hence 0.5f.
        assertEquals(0.5f, view.alpha)
    }
}
