package com.raltetia.roktsdk

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Ends an execute's lifecycle state when the view it shows in goes away: the execute's own
 * lifecycle (registered with its listener) if there is one, else the process's.
 */
class ExecuteLifeCycleObserver(
    private val context: Context,
    private val preferenceHelper: ApplicationStateRepository,
    private val partnerDataInfo: PartnerDataInfo,
    private val viewLifecycle: Lifecycle,
    private val tempExecuteLifecycle: Lifecycle?,
) : DefaultLifecycleObserver {
    /**
     * Both inputs are vals, so observe and onDestroy always use the same lifecycle.
     */
    private val lifecycle get() = tempExecuteLifecycle ?: viewLifecycle

    fun observe() = lifecycle.addObserver(this)

    override fun onDestroy(owner: LifecycleOwner) {
        // The key is the time-stamped view name, as stored in tempLifecycleMap; without one,
        // nothing is cleared.
        partnerDataInfo.timeStampedViewName?.let { preferenceHelper.clearExecuteLifecycle(it) }
        // Removed from the lifecycle it was added to, so this runs once per observe.
        lifecycle.removeObserver(this)
    }
}
