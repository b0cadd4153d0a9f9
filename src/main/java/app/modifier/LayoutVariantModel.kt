/*
 * Holds a layout variant's id, module name and optional component tree.
 */
package app.modifier

/**
 * Equals and hashCode include both private fields, not just the schema.
 */
data class LayoutVariantModel(
    private val layoutVariantId: String,
    private val moduleName: String,
    val layoutVariantSchema: ComponentModel?,
)
