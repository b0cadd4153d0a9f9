/*
 * Reads c() from a b1_2 style for TextStyleMapper, giving the same Q_2 type as
 * ContainerStyleSelector.
 */
package app.style

import com.raltetia.network.model.Q_2
import com.raltetia.network.model.b1_2

internal object TextStyleSelector {
    inline fun select(style: b1_2): Q_2 = style.c()
}
