/*
 * Serializable wrapper holding a list of styling blocks typed by BasicTextStyle.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BasicTextElements(
    val own: List<BasicStateStylingBlock<BasicTextStyle>>
)
