/*
 * Maps a g_2 style through transformStyle; unlike the x2_2-based mappers, its selector reads a
 * w1_2 and returns a non-null Q_2 from c().
 */
package app.style

import com.raltetia.network.model.Q_2
import com.raltetia.network.model.g_2
import com.raltetia.network.model.w1_2

internal object ParentStyleMapper : (g_2) -> g_2 {
    override fun invoke(ownStyle: g_2): g_2 =
        transformStyle(ownStyle, ParentStyleSelector::selectStyle)

    private object ParentStyleSelector {
        fun selectStyle(rowStyle: w1_2): Q_2 = rowStyle.c()
    }
}
