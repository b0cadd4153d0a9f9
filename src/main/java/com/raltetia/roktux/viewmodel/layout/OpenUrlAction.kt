/*
 * Produces an OpenUrl action; success launches whichever url id the plugin passes back, and
 * failure falls back to launching this urlId before reporting the throwable through handleError.
 */
package com.raltetia.roktux.viewmodel.layout

internal class OpenUrlAction(
    private val key: String,
    private val urlId: String,
    private val viewModel: LayoutViewModel,
    private val launchFlag: Boolean,
) : () -> PluginAction {
    /**
     * Builds the OpenUrl plugin action with its success and failure callbacks.
     */
    override fun invoke(): PluginAction {
        // Both callbacks use the same launchFlag; key becomes the action type.
        return PluginAction.OpenUrl(
            type = key,
            urlId = urlId,
            onSuccess = OpenUrlHandler(viewModel, launchFlag),
            onError = OpenUrlErrorHandler(
                viewModel = viewModel,
                urlId = urlId,
                launchFlag = launchFlag,
            )::onError
        )
    }
}
