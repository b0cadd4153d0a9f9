/*
 * Builds an initializer from an Application and an API key through
 * DaggerSdkComponent.factory().buildInitializer, then takes a GarsatiaSDK through initialize;
 * SdkInitializerProvider declares that build step.
 */
package com.garsatia.core.di.components

import android.app.Application
import com.garsatia.core.GarsatiaSDK

interface SdkInitializer {

    companion object SdkInitializerFactory {
        fun createInitializer(application: Application, apiKey: String): SdkInitializer =
            DaggerSdkComponent.factory()
                .buildInitializer(application, apiKey)
    }

    fun initialize(sdk: GarsatiaSDK)

    interface SdkInitializerProvider {
        fun buildInitializer(
            application: Application,
            apiKey: String
        ): SdkInitializer
    }
}
