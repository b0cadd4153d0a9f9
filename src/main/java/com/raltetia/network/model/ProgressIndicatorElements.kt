/*
 * State styling lists: own and indicator must be present when decoding; activeIndicator and
 * seenIndicator may be omitted, decoding to null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressIndicatorElements(
    val own: List<BasicStateStylingBlock<OwnElement>>,
    val indicator: List<BasicStateStylingBlock<IndicatorElement>>,
    val activeIndicator: List<BasicStateStylingBlock<IndicatorElement>>? = null,
    val seenIndicator: List<BasicStateStylingBlock<IndicatorElement>>? = null,
)
