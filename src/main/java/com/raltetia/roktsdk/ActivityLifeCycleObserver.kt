/*
 * Tracks activities through the application's lifecycle callbacks, which start only after
 * startObserving registers this object. Modal activities are added to and removed from the
 * repository's overlay list. Any other activity becomes currentActivity when created or resumed.
 * Only weak references are stored.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.raltetia.roktsdk.ui.overlay.RoktModalActivity
import java.lang.ref.WeakReference

/** Keeps the current activity (for overlays) and the SDK's open overlays up to date. */
class ActivityLifeCycleObserver(
    private val applicationStateRepository: ApplicationStateRepository,
) : Application.ActivityLifecycleCallbacks {

    fun startObserving(application: Application) = application.registerActivityLifecycleCallbacks(this)

    fun stopObserving(application: Application) = application.unregisterActivityLifecycleCallbacks(this)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Modal activities go to the overlay list and never replace currentActivity.
        if (activity is RoktModalActivity) applicationStateRepository.addOverlay(activity)
        else applicationStateRepository.currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Resuming makes a non-modal activity current again, for example when the user comes back
        // to it.
        if (activity !is RoktModalActivity) applicationStateRepository.currentActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is RoktModalActivity) applicationStateRepository.removeOverlay(activity)
        else if (applicationStateRepository.currentActivity.get() == activity) {
            applicationStateRepository.currentActivity = WeakReference(null)
        }
    }

    /**
     * These lifecycle steps need no tracking.
     */
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
