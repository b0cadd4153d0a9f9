/*
 * Maps a g_2 style to a new g_2 through transformStyle, using a selector over an x2_2.
 */
package app.style

import com.raltetia.network.model.Q_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.x2_2

internal object ImageStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, ImageStyleSelector::selectStyle)

    private object ImageStyleSelector {
        // Null when c() is null; otherwise the Q_2 from c()'s toDimensions.
        fun selectStyle(zstackStyle: x2_2): Q_2? =
            zstackStyle.c()?.toDimensions
    }
}
