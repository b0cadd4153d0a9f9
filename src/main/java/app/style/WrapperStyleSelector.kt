/*
 * Reads a() from a d1_2 style for WrapperStyleMapper2, making the same call ButtonStyleSelector
 * makes on b1_2.
 */
package app.style

import com.raltetia.network.model.d1_2
import com.raltetia.network.model.f_2

internal object WrapperStyleSelector {
    inline fun select(style: d1_2): f_2 = style.a()
}
