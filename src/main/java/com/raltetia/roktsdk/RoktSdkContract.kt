/*
 * Defines the data exchanged around the SDK's view: a state holding a response string and an
 * optional view state, the events sent in, and the effects sent out. Events and effects are sealed
 * hierarchies, so a `when` over them can be exhaustive.
 */
package com.raltetia.roktsdk

import event.PlatformEvent
import event.RoktEventPayload
import android.app.Activity
import com.raltetia.roktux.RoktViewState
import java.lang.ref.WeakReference

class RoktSdkContract {

    /**
     * viewState is nullable, so a response can exist before any view state does.
     */
    data class SdkViewState(
        val experienceResponse: String,
        val viewState: RoktViewState?
    )

    sealed class Event {
        data class UxEventSelected(val event: RoktEventPayload) : Event()

        data class PlatformEventSelected(val events: List<PlatformEvent>) : Event()

        data class ViewStateChanged(val viewState: RoktViewState) : Event()

        /**
         * These are singleton objects with no data.
         */
        object XmlInitialLoad : Event()

        object ComposableInitialLoad : Event()
    }

    sealed class Effect {
        class OpenUrlExternal(val openLink: RoktEventPayload.OpenUrl) : Effect()

        class OpenUrlInternal(val openLink: RoktEventPayload.OpenUrl) : Effect()

        object CloseLayout : Effect()

        /**
         * The activity is held weakly so this effect does not keep it alive; `get()` may return
         * null once the activity has been collected.
         */
        class StartModalActivity(
            val activity: WeakReference<Activity>,
            val partnerDataInfo: PartnerDataInfo,
            val pluginId: String
        ) : Effect()
    }
}
