/*
 * Bundles layout values for Compose. Weight, self-alignment bias and gap may be null. Both biases
 * and both arrangements are always present.
 */
package app.modifier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

data class ModifierResult(
    val weight: Float?,
    val selfAlignmentBias: Float?,
    val alignmentBias: Float,
    val arrangementBias: Float,
    val horizontalArrangement: Arrangement.Horizontal,
    val verticalArrangement: Arrangement.Vertical,
    val gap: Dp?,
)
