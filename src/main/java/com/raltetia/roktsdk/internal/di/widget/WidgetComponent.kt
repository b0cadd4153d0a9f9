/*
 * Builds a dependency locator whose module list holds one WidgetModule for an activity and execute
 * id, alongside the given ApplicationComponent.
 */
package com.raltetia.roktsdk.internal.di.widget

import android.app.Activity
import com.raltetia.roktsdk.internal.di.singleton.ApplicationComponent
import app.lookup.DependencyLocator

internal class WidgetComponent (
    activity: Activity,
    executeId: String,
    component: ApplicationComponent
) : DependencyLocator(
    listOf(WidgetModule(activity, executeId)),
    listOf(component)
)
