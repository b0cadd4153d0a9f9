/*
 * Serializable URL pair where light is required and dark may be omitted, decoding to null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ThemeUrl (

    val light: String,

    val dark: String? = null,

)
