/*
 * Flow collector that passes each emitted InitModel, with the tag id, app version and Activity
 * captured at construction, to RoktLegacy.init.
 */
package com.raltetia.roktsdk

import android.app.Activity
import app.domain.model.InitModel
import kotlinx.coroutines.flow.FlowCollector

internal class RoktInternalImplementationInitClosure1x1(
    private val roktTagId: String,
    private val appVersion: String,
    private val activity: Activity
) : FlowCollector<InitModel> {

    override suspend fun emit(value: InitModel) {
        RoktLegacy.init(roktTagId, appVersion, activity, value)
    }
}
