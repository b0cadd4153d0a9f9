package com.raltetia.roktsdk.internal.util

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Shows the widget's pages (its offers, then the end message) one at a time: the first on open,
 * the next after each response, the last (end message) when the offers end early.
 */
internal class WidgetAnimator {
    private val views = mutableListOf<WeakReference<View>>()
    private var current = 0

    fun addView(view: WeakReference<View>) {
        views.add(view)
    }

    private fun show(index: Int) {
        current = index
        // Exactly one view is visible; collected views are skipped.
        views.forEachIndexed { i, ref -> ref.get()?.visibility = if (i == index) View.VISIBLE else View.GONE }
    }

    fun showFirstView(parent: ViewGroup, alwaysShown: List<View>, onShown: () -> Unit) {
        alwaysShown.forEach { it.visibility = View.VISIBLE }
        parent.visibility = View.VISIBLE
        show(0)
        // onShown runs after the parent and first page are visible.
        onShown()
    }

    /**
     * Clamped, so further calls stay on the last page. With no views the index is -1 and every
     * view is hidden.
     */
    fun showNextView(parent: ViewGroup) = show((current + 1).coerceAtMost(views.size - 1))

    /**
     * With no views the index is -1, so nothing is shown.
     */
    fun showLastView(parent: ViewGroup) = show(views.size - 1)

    fun animateWidgetClose(parent: ViewGroup, onClosed: () -> Unit) {
        parent.visibility = View.GONE
        onClosed()
    }
}
