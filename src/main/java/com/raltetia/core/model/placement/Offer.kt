/*
 * Pairs a campaign identifier with the one creative it offers.
 */
package com.raltetia.core.model.placement

internal data class Offer(
    val campaignId: String,
    val creative: Creative,
)
