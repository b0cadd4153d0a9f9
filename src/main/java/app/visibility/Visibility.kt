package app.visibility

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/** Whether a view shows: on screen, covered, or in an app that went to the background. */
class VisibilityInfo(val isVisible: Boolean, val isObscured: Boolean, val isBackgrounded: Boolean)

/** Calls onChanged(key, info) when the view's part inside the window appears or disappears. */
fun Modifier.onViewportVisibilityChanged(onChanged: (Int, VisibilityInfo) -> Unit, key: Int): Modifier = composed {
    /**
     * Slot 0 records whether anything has been reported yet. Slot 1 holds the visibility last
     * reported.
     */
    val last = remember { booleanArrayOf(false, false) }
    onGloballyPositioned { coordinates ->
        val bounds = coordinates.boundsInWindow()
        // boundsInWindow is clipped to the window, so a view scrolled fully off screen has zero
        // width or height and counts as not visible.
        val visible = coordinates.isAttached && bounds.width > 0f && bounds.height > 0f
        // The first layout always reports; after that, a report is only sent when visibility
        // flips.
        if (!last[0] || last[1] != visible) {
            last[0] = true
            last[1] = visible
            // This modifier never reports obscured or backgrounded; both are always false.
            onChanged(key, VisibilityInfo(visible, isObscured = false, isBackgrounded = false))
        }
    }
}

/** Calls onInteraction on each pointer event inside the view, before its children see it. */
fun Modifier.onUserInteraction(onInteraction: () -> Unit): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            // The Initial pass sees each event before the children do. The event is not consumed,
            // so the children still get it.
            awaitPointerEvent(PointerEventPass.Initial)
            onInteraction()
        }
    }
}
