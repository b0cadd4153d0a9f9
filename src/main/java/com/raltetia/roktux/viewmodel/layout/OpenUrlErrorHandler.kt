package com.raltetia.roktux.viewmodel.layout

internal class OpenUrlErrorHandler(
    private val viewModel: LayoutViewModel,
    private val urlId: String,
    private val launchFlag: Boolean,
) {
    /**
     * On failure, launches the original url id and reports the error.
     */
    fun onError(
        @Suppress("UNUSED_PARAMETER") tid: String,
        throwable: Throwable
    ) {
        // The url is still launched before the error is reported, so a failure does not stop
        // navigation.
        viewModel.launchUrl(urlId, launchFlag)
        viewModel.handleError(throwable)
    }
}
