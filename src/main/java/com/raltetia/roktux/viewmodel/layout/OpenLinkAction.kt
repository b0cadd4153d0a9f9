/*
 * Produces an OpenLink action whose success path launches the url id the plugin reports, while its
 * failure path launches the constructor's urlId and then passes the throwable to handleError.
 */
package com.raltetia.roktux.viewmodel.layout

internal class OpenLinkAction(
    private val key: String,
    private val urlId: String,
    private val viewModel: LayoutViewModel,
    private val launchFlag: Boolean,
) : () -> PluginAction {
    /**
     * Builds the OpenLink plugin action with its success and failure callbacks.
     */
    override fun invoke(): PluginAction {
        // onError is a bound method reference, so the tid argument is dropped.
        return PluginAction.OpenLink(
            type = key,
            urlId = urlId,
            onSuccess = OpenLinkHandler(viewModel, launchFlag),
            onError = OpenLinkErrorHandler(
                viewModel = viewModel,
                urlId = urlId,
                launchFlag = launchFlag,
            )::onError
        )
    }
}
