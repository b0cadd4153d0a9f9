@file:JvmName("ViewUtilsKt")

package com.raltetia.roktsdk.ui.views

import android.graphics.Rect
import android.view.View

/**
 * A ratio of 1.0 means any hidden pixel makes the view count as cut off.
 */
private const val COMPONENT_CUTOFF_THRESHOLD_RATIO = 1.0f

/**
 * Extension function for View that recursively checks if the view and all its parents are visible.
 *
 * @return `true` if the view and all its parents are visible, `false` otherwise.
 */
internal val View.isEffectivelyVisible: Boolean
    get() {
        // Partial transparency counts as not visible, not only GONE or INVISIBLE.
        if (visibility != View.VISIBLE || alpha != 1f) {
            return false
        }

        val parentView = parent as? View
        // Reaching a parent that is not a View, such as the view root, ends the walk as visible.
        return parentView?.isEffectivelyVisible ?: true
    }

/**
 * Re-measures the view and checks if its measured size differs from its locally visible size.
 *
 * @return `true` if the measured width or height differs from the visible rect,
 * `false` otherwise.
 */

internal val View.isLayoutMisSized: Boolean
    get() {
        // Re-measures at the current width with unbounded height, then lays out again at the same
        // bounds.
        this.measureUnspecifiedAndLayout()
        val availableSpace = Rect()
        this.getLocalVisibleRect(availableSpace)
        // Any difference counts, so a view taller than its visible area and one clipped
        // horizontally both report true.
        return measuredHeight != availableSpace.height() || measuredWidth != availableSpace.width()
    }

/**
 * Checks if part of a View lies outside its visible area.
 *
 * @return `true` if the View's visible area is smaller than its drawing area,
 *         `false` otherwise, or if the view is detached, empty or has no visible rect.
 */
internal val View.isViewCutOff: Boolean
    get() {
        if (!this.isAttachedToWindow) {
            return false // Not attached, cannot be cut off
        }

        // Get the entire drawing area of the view
        val drawingRect = Rect()
        this.getDrawingRect(drawingRect) // Coordinates are relative to the View itself
        // Area as float so the ratio below is not integer division.
        val totalArea = (drawingRect.height() * drawingRect.width()).toFloat()

        // Handle cases where the view dimensions are invalid
        if (totalArea == 0f) {
            return false
        }

        // Get the visible area of the view on the screen
        val visibleRect = Rect()
        val localVisibleRectExists = this.getLocalVisibleRect(visibleRect)

        // If there is no visible rect, the view is not reported as cut off
        if (!localVisibleRectExists) {
            // A view scrolled fully off screen has no visible rect and is reported as not cut off.
            return false
        }

        val visibleArea = visibleRect.height() * visibleRect.width()

        // Any hidden part of the view counts as cut off
        val visibleAreaRatio = visibleArea / totalArea
        return visibleAreaRatio < COMPONENT_CUTOFF_THRESHOLD_RATIO
    }

/**
 * Uses the last measured width exactly; before a first measure that width is 0.
 */
private fun View.measureUnspecifiedAndLayout() {
    // Measure with UNSPECIFIED to get the view's "preferred" height.
    measure(
        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.UNSPECIFIED)
    )

    // Lay the view out again at its current bounds.
    layout(left, top, right, bottom)
}
