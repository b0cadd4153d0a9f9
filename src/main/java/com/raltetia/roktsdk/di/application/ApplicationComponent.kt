/*
 * Builds a dependency locator whose parent is the SDK component and whose module is an
 * ApplicationModule given the event listener map.
 */
package com.raltetia.roktsdk.di.application

import com.raltetia.roktsdk.RoktEventListener
import app.di.SdkComponent
import app.lookup.DependencyLocator

class ApplicationComponent(
    component: SdkComponent,
    roktEventListenerMap: Map<String, RoktEventListener>,
) : DependencyLocator(
    modules = listOf(ApplicationModule(roktEventListenerMap)),
    parents = listOf(component)

)
