package com.garsatia.core.callback

import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.ResponsePayload

/**
 * payload may be null on success, so callers must check it before reading.
 */
abstract class GarsatiaRequestCallback {

    /**
     * Called when the request succeeded
     */
    abstract fun success(payload: Array<ResponsePayload>?)

    /**
     * Called when the request failed
     *
     * @param error the [GarsatiaError] object detailing the error
     */
    abstract fun failure(error: GarsatiaError)
}
