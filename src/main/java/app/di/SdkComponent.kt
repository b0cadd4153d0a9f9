/*
 * Combines DataModule and NetworkModule into one DependencyLocator, passing the given AppComponent
 * in a second list; DataModule receives only roktTagId from appConfig, while NetworkModule
 * receives appConfig whole.
 */
package app.di

import android.content.Context
import app.config.AppConfig
import app.lookup.AppComponent
import app.lookup.DependencyLocator
import app.network.NetworkModule

class SdkComponent(
    component: AppComponent,
    appConfig: AppConfig,
    baseUrl: String,
    header: String,
    context: Context
) : DependencyLocator(
    listOf(
        DataModule(context, appConfig.roktTagId),
        NetworkModule(context, appConfig, baseUrl, header)
    ),
    listOf(component)
)
