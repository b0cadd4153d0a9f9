/*
 * One named timing measurement holding a long value, serialized by kotlinx.serialization under an
 * explicit serial name.
 */
package app.network.timings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.raltetia.network.model.timings.TimingMetrics")
data class TimingMetrics(
    val name: String,
    val value: Long
)
