package com.garsatia.core.repository

import android.content.Context
import com.garsatia.core.repository.remote.ReportApi

/** Sends the shared packages that [prepareRequest] set to POST sdk/sharedpackages. */
internal class PackagesRequest(
    context: Context,
    private val apiKey: String?,
    endpointService: ReportApi,
) : GarsatiaRequest(context, apiKey, endpointService) {
    /**
     * Only the endpoint and body differ. Callback handling, retry and the WorkManager path are
     * inherited. sharedPackages is null if prepareRequest was given none.
     */
    override fun createRequest() = endpointUrl.sendSharedPackages("token $apiKey", sharedPackages)
}
