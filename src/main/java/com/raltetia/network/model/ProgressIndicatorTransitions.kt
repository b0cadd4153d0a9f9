/*
 * Optional transition settings for a progress indicator and its indicator states, where any
 * omitted part decodes as null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class ProgressIndicatorTransitions(
    public val own: OwnElement? = null,
    public val indicator: IndicatorElement? = null,
    public val activeIndicator: IndicatorElement? = null,
    public val seenIndicator: IndicatorElement? = null
)
