/*
 * A template node decodes to either a row or a column, each wrapping a layout model over
 * LayoutNode children and WhenPredicate conditions.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CatalogStackedCollectionLayoutSchemaTemplateNode {

    @Serializable
    @SerialName("Row")
    data class Row(val node: RowContent<LayoutNode, WhenPredicate>) : CatalogStackedCollectionLayoutSchemaTemplateNode()

    @Serializable
    @SerialName("Column")
    data class Column(val node: ColumnModel<LayoutNode, WhenPredicate>) : CatalogStackedCollectionLayoutSchemaTemplateNode()
}
