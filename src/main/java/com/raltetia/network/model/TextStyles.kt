/*
 * Serializable bundle of text styling attributes, each nullable and defaulting to null, so a
 * decoded payload may set any subset and any absent key leaves that attribute null.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TextStyles(
    val textColor: ThemeColor? = null,
    val fontSize: Float? = null,
    val fontFamily: String? = null,
    val fontWeight: FontWeight? = null,
    val lineHeight: Float? = null,
    val horizontalTextAlign: FontJustification? = null,
    val baselineTextAlign: FontBaselineAlignment? = null,
    val fontStyle: FontStyle? = null,
    val textTransform: TextTransform? = null,
    val letterSpacing: Float? = null,
    val textDecoration: TextDecoration? = null,
    val lineLimit: Int? = null
)
