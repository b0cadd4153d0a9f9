/*
 * Fill styling used by SlideStateTriggerElements.fill; background and border each default to null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SlideStateTriggerFillStyles(
    val background: BackgroundStyle? = null,
    val border: BorderStylingProperties? = null
)
