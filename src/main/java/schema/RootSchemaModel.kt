package schema

import kotlinx.serialization.Serializable

/**
 * Root of a plugin's outer layout schema: the layout tree under "layout". The two further type
 * arguments are the display mode and diagnostics types the schema is decoded with; unknown keys
 * beside "layout" are ignored by the callers' Json.
 */
@Serializable
data class RootSchemaModel<Layout, Mode, Diagnostics>(
    val layout: Layout,
)
