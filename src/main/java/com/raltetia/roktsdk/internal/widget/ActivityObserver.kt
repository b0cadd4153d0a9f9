/*
 * Tracks the foreground activity for the legacy SDK. Once observe registers this object with the
 * application, each resume stores that activity, weakly held, in the shared
 * ApplicationStateRepository. The other lifecycle callbacks do nothing.
 */
package com.raltetia.roktsdk.internal.widget

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the legacy SDK's current activity. */
internal class ActivityObserver(private val applicationStateRepository: ApplicationStateRepository) :
    Application.ActivityLifecycleCallbacks {

    fun observe(application: Application) {
        // Unregistering first means a repeated observe call cannot register this observer twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        // Held through a WeakReference, so the repository does not keep a finished activity alive.
        applicationStateRepository.currentActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
