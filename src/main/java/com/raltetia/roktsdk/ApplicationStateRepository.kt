package com.raltetia.roktsdk

import android.app.Activity
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * The SDK's app-wide state: the current activity, one state bag per execute, the event listeners
 * (keyed by time-stamped view name; those registered before init live in the map handed in) and
 * the open overlays.
 */
class ApplicationStateRepository(roktEventListenerMap: Map<String, RoktEventListener>) {
    var currentActivity: WeakReference<Activity> = WeakReference(null)

    /**
     * A map that is mutable at runtime is used as is, so later additions are shared with its
     * owner; any other map is copied.
     */
    private val eventListeners: MutableMap<String, RoktEventListener> =
        (roktEventListenerMap as? MutableMap<String, RoktEventListener>) ?: roktEventListenerMap.toMutableMap()
    private val executeStateBags = mutableMapOf<String, ExecuteStateBag>()
    private val overlays = mutableListOf<WeakReference<Activity>>()
    val tempLifecycleMap: MutableMap<String, Lifecycle> = mutableMapOf()

    fun addExecuteStateBag(
        executeIdentifier: String,
        identifier: String,
        attributes: Map<String, String>,
        callback: WeakReference<Rokt.RoktCallback>?,
        viewForeground: Map<String, WeakReference<Widget>>?,
        roktEventCallback: Rokt.RoktEventCallback?,
    ) {
        // A later execute with the same executeIdentifier replaces the earlier bag.
        executeStateBags[executeIdentifier] = ExecuteStateBag(
            viewName = identifier,
            partnerAttributes = attributes,
            callback = callback?.let { WeakReference<Rokt.RoktCallback?>(it.get()) },
            placeholders = viewForeground?.mapValues { WeakReference<Widget?>(it.value.get()) },
            roktEventCallback = roktEventCallback,
        )
    }

    fun getExecuteStateBag(executeId: String): ExecuteStateBag? = executeStateBags[executeId]

    fun addEventListener(timeStampedViewName: String, listener: RoktEventListener) {
        eventListeners[timeStampedViewName] = listener
    }

    fun removeEventListeners(timeStampedViewName: String) {
        eventListeners.remove(timeStampedViewName)
    }

    /** The listeners of a view: their keys are the view name, possibly with a time stamp appended. */
    fun getAllEventListener(viewName: String): List<RoktEventListener> =
        eventListeners.filterKeys { it.startsWith(viewName) }.values.toList()

    /**
     * Returns the first key that starts with viewName. With several matches, the map's order
     * decides, and a name that prefixes another name matches it too.
     */
    fun getTempExecuteLifecycle(viewName: String): Lifecycle? =
        tempLifecycleMap.entries.firstOrNull { it.key.startsWith(viewName) }?.value

    fun clearExecuteLifecycle(timeStampedViewName: String) {
        tempLifecycleMap.remove(timeStampedViewName)
    }

    fun addOverlay(activity: Activity) {
        overlays.add(WeakReference(activity))
    }

    fun removeOverlay(activity: Activity) {
        // Also drops references whose activity is already collected, so dead entries do not pile
        // up.
        overlays.removeAll { it.get() == null || it.get() == activity }
    }

    /** Finishes every overlay the SDK has open. */
    fun closeOverlays() {
        // Collected overlays are skipped. The list is emptied here, so the later removeOverlay
        // calls from onActivityDestroyed find nothing.
        overlays.mapNotNull { it.get() }.forEach { it.finish() }
        overlays.clear()
    }
}
