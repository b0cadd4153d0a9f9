/*
 * Serializable list of BasicStateStylingBlock entries typed by CatalogResponseButtonStyles, held
 * under own.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CatalogResponseButtonElements(
    val own: List<BasicStateStylingBlock<CatalogResponseButtonStyles>>
)
