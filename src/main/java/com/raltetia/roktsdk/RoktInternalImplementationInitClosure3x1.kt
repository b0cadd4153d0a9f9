/*
 * Flow collector that passes each emitted InitModel, with the tag id, app version and Application
 * captured at construction, to RoktLegacy.init.
 */
package com.raltetia.roktsdk

import android.app.Application
import app.domain.model.InitModel
import kotlinx.coroutines.flow.FlowCollector

internal class RoktInternalImplementationInitClosure3x1(
    private val roktTagId: String,
    private val appVersion: String,
    private val application: Application
) : FlowCollector<InitModel> {

    override suspend fun emit(value: InitModel) {
        RoktLegacy.init(roktTagId, appVersion, application, value)
    }
}
