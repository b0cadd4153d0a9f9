/*
 * Serializable ZStack styling that holds a list of state styling blocks under own.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ZStackElements(val own: List<BasicStateStylingBlock<ZStackStyle>>)
