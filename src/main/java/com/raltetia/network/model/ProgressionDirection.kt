/*
 * Two-value enum whose serial names and string property both read Forward or Backward.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProgressionDirection(val string: String) {
  @SerialName("Forward")
  Forward("Forward"),
  @SerialName("Backward")
  Backward("Backward");
}
