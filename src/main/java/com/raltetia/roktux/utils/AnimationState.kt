/*
 * Two-value visibility state for an animation, hidden or shown.
 */
package com.raltetia.roktux.utils

enum class AnimationState {
    Hide,
    Show,
}
