/*
 * Reads a() from a b1_2 style for ButtonStyleMapper; inline, so it adds no call of its own.
 */
package app.style

import com.raltetia.network.model.b1_2
import com.raltetia.network.model.f_2

internal object ButtonStyleSelector {
    inline fun select(style: b1_2): f_2 = style.a()
}
