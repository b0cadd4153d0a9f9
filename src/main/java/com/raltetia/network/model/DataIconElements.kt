/*
 * Holds the state-based styling blocks applied to a data icon's own element, for kotlinx
 * serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class DataIconElements(
    val own: List<BasicStateStylingBlock<DataIconStyles>>
)
