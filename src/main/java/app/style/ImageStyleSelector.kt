/*
 * Reads b() from a b1_2 style for ImageStyleMapper, giving an n_2; inline, so it adds no call.
 */
package app.style

import com.raltetia.network.model.b1_2
import com.raltetia.network.model.n_2

internal object ImageStyleSelector {
    inline fun select(style: b1_2): n_2 = style.b()
}
