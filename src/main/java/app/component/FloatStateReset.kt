/*
 * Suspending extension that passes this state and 1f to updateProgress, finishing when that call
 * returns.
 */
package app.component

import androidx.compose.runtime.MutableFloatState

// ========================================
// EXTENSIONS
// ========================================

private suspend fun MutableFloatState.reset() {
    updateProgress(this, 1f)
}
