/*
 * Carries a layout variant's id, owning module name and schema as serializable strings.
 */
package network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.NetworkLayoutVariantV2")
data class NetworkLayoutVariantV2(
    val layoutVariantId: String,
    val moduleName: String,
    val layoutVariantSchema: String
)
