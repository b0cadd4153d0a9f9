/*
 * Text and spacing styles for a slide-state trigger label; both default to null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Suppress("Unused", "MemberVisibilityCanBePrivate")
@Serializable
data class SlideStateTriggerLabelStyles(
    val text: TextStyles? = null,
    val spacing: SpacingStylingProperties? = null
)
