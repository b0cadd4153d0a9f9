/*
 * Turns each layout-coordinates update for a view into bounds and hands them, with a fixed index,
 * to callback, using a shared atomic holder to drop repeats.
 */
package app.compose.ui

import android.view.View
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.ComposeView
import java.util.concurrent.atomic.AtomicReference

class LayoutCoordinatesListener(
    private val view: View,
    private val holder: AtomicReference<ViewBounds?>,
    private val callback: (Int, ViewBounds?) -> Unit,
    private val index: Int
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        val bounds = resolveBounds(coordinates, view, view is ComposeView)
        // Report only when the bounds actually changed.
        if (bounds != holder.get()) {
            // Stored before calling back, so callback already sees the new bounds in holder.
            holder.set(bounds)
            callback.invoke(index, bounds)
        }
    }
}
