package com.raltetia.roktux.viewmodel.layout

internal class OpenLinkHandler(
    private val viewModel: LayoutViewModel,
    private val launchFlag: Boolean,
) : (String) -> Unit {
    /**
     * Launches the url for the id reported on success.
     */
    override fun invoke(urlId: String) {
        // The id comes from the caller of the success callback and may differ from the one the
        // action was built with.
        viewModel.launchUrl(
            urlId = urlId,
            launchFlag = launchFlag
        )
    }
}
