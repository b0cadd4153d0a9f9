/*
 * Handles the result of sending the sharing-apps list: both outcomes are logged, and only success
 * persists the device identifier through the SDK's wrapper.
 */
package com.garsatia.core

import android.content.Context
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.model.ResponsePayload
import com.garsatia.core.util.logging.AppLogger

class SharingAppsCallback(private val sdk: GarsatiaSDK, private val context: Context) :
    GarsatiaRequestCallback() {

    override fun success(responsePayload: Array<ResponsePayload>?) {
        AppLogger.instance.debug(GarsatiaSDK.TAG, "***Debug sendSharingAppsToGarsatia successful")

        // A failed send leaves the device identifier unpersisted.
        sdk.deviceIdWrapper.persist(context)
    }

    override fun failure(error: GarsatiaError) {
        AppLogger.instance.debug(GarsatiaSDK.TAG, "***Debug sendSharingAppsToGarsatia failed with error: " + error.message)
    }

}
