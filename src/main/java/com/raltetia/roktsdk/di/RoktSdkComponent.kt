/*
 * Builds a dependency locator from a RoktSdkModule made from executeId and partnerDataInfo, plus
 * the given ApplicationComponent in a separate list.
 */
package com.raltetia.roktsdk.di

import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.di.application.ApplicationComponent

import app.lookup.DependencyLocator

class RoktSdkComponent(component: ApplicationComponent, executeId: String, partnerDataInfo: PartnerDataInfo) :
    DependencyLocator(
        listOf(RoktSdkModule(executeId, partnerDataInfo)),
        listOf(component)
    )
