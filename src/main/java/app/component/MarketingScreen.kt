/*
 * Serializable value carrying an offer index, encoded under a fixed serial name.
 */
package app.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.roktux.component.LayoutVariants.MarketingScreen")
data class MarketingScreen(val offerIndex: Int) {
    /**
     * The serialization plugin adds serializer() to this companion.
     */
    companion object
}
