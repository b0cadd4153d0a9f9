package com.raltetia.roktsdk.internal.widget

import android.app.Activity
import android.content.Context
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import java.lang.ref.WeakReference

/** What one shown legacy placement needs: its data, the host's callbacks and the 2-step callback. */
internal class PlacementStateBag(
    val placementViewData: PlacementViewData,
    val viewCallback: PlacementViewCallBack,
    val roktEventCallback: RoktLegacy.RoktLegacyEventCallback?,
)

/** The legacy SDK's state: the placements being shown (by execute id), the current activity, fonts. */
internal class ApplicationStateRepository(private val context: Context) {
    /**
     * Keyed by execute id; adding under an existing id replaces that bag.
     */
    private val placementStateBags = mutableMapOf<String, PlacementStateBag>()
    /**
     * Holds nothing until an activity resumes.
     */
    var currentActivity: WeakReference<Activity> = WeakReference(null)
    val fontMap = mutableMapOf<String, String>()

    fun addPlacementStateBag(executeId: String, bag: PlacementStateBag) {
        placementStateBags[executeId] = bag
    }

    /**
     * Null for an unknown or already removed id.
     */
    fun getPlacementStateBag(executeId: String): PlacementStateBag? = placementStateBags[executeId]

    fun removePlacementStateBag(executeId: String) {
        placementStateBags.remove(executeId)
    }

    /** Ends every placement: the host hears that each closed. */
    fun closeAll() {
        // Callbacks run in map order, each bag once.
        placementStateBags.values.forEach {
            it.viewCallback.onPlacementClosed()
            it.viewCallback.onUnload(RoktLegacy.UnloadReasons.FINISHED)
        }
        // Cleared after the callbacks, so later lookups return null and a second closeAll calls no
        // one.
        placementStateBags.clear()
    }
}
