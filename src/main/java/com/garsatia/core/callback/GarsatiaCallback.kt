package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError

/**
 * Base for asynchronous results. Exactly one of success or failure is expected per operation.
 */
abstract class GarsatiaCallback<T> {

    /**
     * Called when the operation succeeded
     */
    abstract fun success(result: T? = null)

    /**
     * Called when the operation failed
     *
     * @param error the [GarsatiaError] object detailing the error
     */
    abstract fun failure(error: GarsatiaError)
}
