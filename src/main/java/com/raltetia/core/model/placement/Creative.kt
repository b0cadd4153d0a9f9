/*
 * Immutable creative: identifiers, token, ordered response options and copy text keyed by string.
 */
package com.raltetia.core.model.placement

internal data class Creative(
    val referralCreativeId: String,
    val instanceGuid: String,
    val token: String,
    val responseOptions: List<ResponseOption>,
    val copy: Map<String, String>,
)
