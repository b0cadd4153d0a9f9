/*
 * Reads b() from a d1_2 style for ContainerStyleMapper, giving the same Q_2 type that
 * TextStyleSelector gives.
 */
package app.style

import com.raltetia.network.model.Q_2
import com.raltetia.network.model.d1_2

internal object ContainerStyleSelector {
    inline fun select(style: d1_2): Q_2 = style.b()
}
