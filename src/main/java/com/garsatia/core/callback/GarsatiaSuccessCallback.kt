/*
 * Callback that ignores failure; subclasses implement only success handling.
 */
package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError

abstract class GarsatiaSuccessCallback<T> : GarsatiaCallback<T>() {
    override fun failure(error: GarsatiaError) {}
}
