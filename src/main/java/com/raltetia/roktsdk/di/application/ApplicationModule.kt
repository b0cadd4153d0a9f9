/*
 * Registers module-scoped factories for the application's state repository, lifecycle observer,
 * device configuration provider, init request handler and font manager. Each factory is a lambda
 * that builds its object by calling get for every constructor argument. The listener map goes only
 * to ApplicationStateRepository, and the lifecycle observer and device configuration provider
 * receive that repository through get. ConfigStore, ApiService, LocalCache and the font helpers
 * are never registered here, so they have to come from outside this module.
 */
package com.raltetia.roktsdk.di.application

import app.config.LocalCache
import com.raltetia.roktsdk.ActivityLifeCycleObserver
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.DeviceConfigurationProvider
import com.raltetia.roktsdk.FontManager
import com.raltetia.roktsdk.InitRequestHandler
import com.raltetia.roktsdk.RoktEventListener
import app.domain.ApiService
import app.domain.ConfigStore
import app.domain.Dispatcher
import app.font.FontAnalytics
import app.font.FontDownloader
import app.font.FontStorage
import kotlinx.coroutines.CoroutineDispatcher
import app.lookup.Module
import app.font.TaskDispatcher

class ApplicationModule(roktEventListenerMap: Map<String, RoktEventListener>) : Module() {

    init {
        provideModuleScoped(ApplicationStateRepository::class.java) {
            ApplicationStateRepository(roktEventListenerMap)
        }
        provideModuleScoped(ActivityLifeCycleObserver::class.java) {
            ActivityLifeCycleObserver(
                this.get(ApplicationStateRepository::class.java),
            )
        }
        provideModuleScoped(DeviceConfigurationProvider::class.java) {
            DeviceConfigurationProvider(
                this.get(ApplicationStateRepository::class.java),
            )
        }
        // Asks for FontManager, whose factory is registered further down in this init block.
        provideModuleScoped(InitRequestHandler::class.java) {
            InitRequestHandler(
                this.get(ConfigStore::class.java),
                this.get(ApiService::class.java),
                this.get(FontManager::class.java),
                this.get(LocalCache::class.java),
            )
        }
        provideModuleScoped(FontManager::class.java) {
            FontManager(
                this.get(CoroutineDispatcher::class.java, "IO"),
                this.get(FontDownloader::class.java),
                this.get(FontAnalytics::class.java),
                this.get(FontStorage::class.java),
                this.get(LocalCache::class.java),
                this.get(Dispatcher::class.java),
                this.get(
                    TaskDispatcher::
                    class.java,
                ),
                this.get(ApiService::class.java),
            )
        }
    }
}
