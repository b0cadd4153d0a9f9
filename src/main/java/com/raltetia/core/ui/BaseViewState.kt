package com.raltetia.core.ui

/** A BaseViewModel's state: nothing yet, loading again, failed, or showing its data. */
sealed class BaseViewState {
    object Initial : BaseViewState()
    object Reset : BaseViewState()
    data class Error(val exception: Throwable) : BaseViewState()
    /**
     * T is erased at runtime, so matching Success cannot check the data's type.
     */
    data class Success<T>(val data: T) : BaseViewState()
}
