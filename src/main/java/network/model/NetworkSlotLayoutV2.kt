package network.model

import com.raltetia.modelmapper.model.NetworkOfferLayout
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the layout configuration for a single slot in the V2 API.
 *
 * Each slot is identified by its [instanceGuid] and contains:
 * - A [token]
 * - Optional [NetworkOfferLayout]
 * - Optional layout variant
 */
@Serializable
@SerialName("com.raltetia.network.model.NetworkSlotLayoutV2")
data class NetworkSlotLayoutV2(
    /**
     * Identifier for this slot instance.
     */
    val instanceGuid: String,

    /**
     * Token for this slot.
     */
    val token: String,

    /**
     * Optional offer layout. Omitted from the output when null.
     */
    val offer: NetworkOfferLayout? = null,

    /**
     * Optional layout variant. Omitted from the output when null.
     */
    val layoutVariant: NetworkLayoutVariantV2? = null,
)
