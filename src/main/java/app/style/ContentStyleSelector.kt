/*
 * Reads d() from a b1_2 style for ContentStyleMapper, giving an o0_2; inline, so it adds no call.
 */
package app.style

import com.raltetia.network.model.b1_2
import com.raltetia.network.model.o0_2

internal object ContentStyleSelector {
    inline fun select(style: b1_2): o0_2 = style.d()
}
