/*
 * Holds a serializable list of column styling blocks; its descriptor uses the ColumnElements
 * serial name rather than the class name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.ColumnElements")
data class ColumnList(
    val own: List<BasicStateStylingBlock<ColumnStyle>>,
)
