/*
 * Serializable model whose single field, own, lists styling blocks typed by
 * CreativeResponseStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class CreativeResponseElements(
    val own: List<BasicStateStylingBlock<CreativeResponseStyles>>,
)
