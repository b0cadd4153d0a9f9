/*
 * Maps a g_2 style to a new g_2 through transformStyle, with a selector returning the nullable
 * Q1_2 from f() on an x2_2.
 */
package app.style

import com.raltetia.network.model.Q1_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.x2_2

internal object TextStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, TextStyleSelector::selectStyle)

    private object TextStyleSelector {
        fun selectStyle(zstackStyle: x2_2): Q1_2? =
            zstackStyle.f()
    }
}
