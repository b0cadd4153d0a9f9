/*
 * Extracts an overlay style's flex child style as a function value, possibly null.
 */
package app.style

import com.raltetia.network.model.FlexChildStyle
import com.raltetia.network.model.OverlayStyles

internal class OverlayFlexExtractor : (OverlayStyles) -> FlexChildStyle? {
  override fun invoke(style: OverlayStyles): FlexChildStyle? = style.flexChild
}
