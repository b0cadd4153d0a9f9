/*
 * Idle, Success or Error view state; covariant T lets Idle and Error fit any type.
 */
package com.raltetia.roktux.viewmodel.base

interface BaseContract {
    interface BaseViewState<out T> {
        object Idle : BaseViewState<Nothing>
        data class Success<out T>(val value: T) : BaseViewState<T>
        data class Error(val throwable: Throwable) : BaseViewState<Nothing>
    }
}
