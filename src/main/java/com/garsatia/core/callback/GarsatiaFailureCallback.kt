/*
 * Callback that ignores success; subclasses implement only failure handling.
 */
package com.garsatia.core.callback

abstract class GarsatiaFailureCallback<T> : GarsatiaCallback<T>() {
    override fun success(result: T?) {}
}
