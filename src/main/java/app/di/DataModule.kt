/*
 * Wires the data layer into a lookup module: font, placement, session, experience, config, API,
 * timings, theme and main repositories. Each concrete class is registered with
 * provideModuleScoped, whose lambda fetches constructor arguments through get. Each interface key
 * is bound with a Provider that forwards to a concrete class, so looking up the interface or the
 * class leads to the same registration. LocalCache, NetworkClient, Serializer, DiagnosticsQueue,
 * the "IO" and "MAIN" dispatchers and the "DIAGNOSTIC" scope are requested but not registered
 * here.
 */
package app.di

import android.content.Context
import app.config.LocalCache
import app.diagnostics.DiagnosticsQueue
import app.domain.ApiService
import app.domain.Cache
import app.domain.ConfigStore
import app.domain.Dispatcher
import app.domain.DomainMapper
import app.domain.EventRepository
import app.domain.Network
import app.domain.TimingsRepository
import app.font.FontDownloader
import app.font.FontStorage
import app.lookup.Module
import app.lookup.Provider
import app.data.NetworkClient
import app.data.Serializer
import app.util.IdGenerator
import com.raltetia.data.impl.repository.ApiRepository
import com.raltetia.data.impl.repository.ConfigDataSource
import com.raltetia.data.impl.repository.ExperienceRepository
import com.raltetia.data.impl.repository.ExperiencesRepositoryImpl
import com.raltetia.data.impl.repository.MainRepository
import com.raltetia.data.impl.repository.PlacementDataSource
import com.raltetia.data.impl.repository.PlacementRepository
import com.raltetia.data.impl.repository.SessionRepository
import com.raltetia.data.impl.repository.ThemeRepository
import com.raltetia.data.impl.repository.TimingsRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The Context is used only by FontDownloader, and roktTagId is not kept as a property; it lives
 * only as a capture in the PlacementRepository lambda.
 */
class DataModule(
    private val context: Context,
    roktTagId: String
) : Module() {
    /**
     * All registrations run in init, so they exist as soon as the module is constructed, as
     * SdkComponent does.
     */
    init {
        provideModuleScoped {
            FontDownloader(
                this@DataModule.context
            )
        }

        provideModuleScoped {
            FontStorage()
        }

        // PlacementRepository is the most widely shared dependency: PlacementDataSource,
        // ExperienceRepository, ApiRepository and ExperiencesRepositoryImpl all request it, and it
        // is the only consumer of roktTagId.
        provideModuleScoped {
            PlacementRepository(
                get(FontStorage::class.java),
                get(LocalCache::class.java),
                get(FontDownloader::class.java),
                roktTagId
            )
        }

        provideModuleScoped {
            PlacementDataSource(
                get(PlacementRepository::class.java)
            )
        }

        provideModuleScoped {
            IdGenerator()
        }

        // Each interface resolves to the module-scoped implementation registered after it
        provide(DomainMapper::class.java, Provider { component -> component.get(IdGenerator::class.java) }, null)
        // Binding ConfigStore to SessionRepository means callers asking for ConfigStore reach the
        // SessionRepository registered just below.
        provide(ConfigStore::class.java, Provider { component -> component.get(SessionRepository::class.java) }, null)
        // Its DomainMapper argument is forwarded to IdGenerator through the binding above.
        provideModuleScoped {
            SessionRepository(
                get(CoroutineDispatcher::class.java, "IO"),
                get(DomainMapper::class.java),
                get(NetworkClient::class.java)
            )
        }

        // Cache resolves to the same ExperienceRepository instance that receives the timings, placement
        // and font dependencies below.
        provide(Cache::class.java, Provider { component -> component.get(ExperienceRepository::class.java) }, null)
        // The TimingsRepository it requests is bound further down to TimingsRepositoryImpl.
        provideModuleScoped {
            ExperienceRepository(
                get(CoroutineDispatcher::class.java, "IO"),
                get(NetworkClient::class.java),
                get(Serializer::class.java),
                get(PlacementRepository::class.java),
                get(PlacementDataSource::class.java),
                get(TimingsRepository::class.java),
                get(LocalCache::class.java),
                get(FontDownloader::class.java),
                get(FontStorage::class.java)
            )
        }

        // ConfigDataSource needs EventRepository, which is registered further down; this
        // only works because lookup is lazy.
        provide(Network::class.java, Provider { component -> component.get(ConfigDataSource::class.java) }, null)
        provideModuleScoped {
            ConfigDataSource(
                get(CoroutineDispatcher::class.java, "IO"),
                get(EventRepository::class.java)
            )
        }

        provide(ApiService::class.java, Provider { component -> component.get(ApiRepository::class.java) }, null)
        // MainRepository and ExperiencesRepositoryImpl request ApiService rather than
        // ApiRepository, so they depend on it only through that binding.
        provideModuleScoped {
            ApiRepository(
                get(CoroutineDispatcher::class.java, "IO"),
                get(NetworkClient::class.java),
                get(DomainMapper::class.java),
                get(PlacementRepository::class.java)
            )
        }

        // TimingsRepository is served by TimingsRepositoryImpl.
        provide(TimingsRepository::class.java, Provider { component -> component.get(TimingsRepositoryImpl::class.java) }, null)
        // Shares FontStorage and LocalCache with PlacementRepository and ExperienceRepository.
        provideModuleScoped {
            TimingsRepositoryImpl(
                get(CoroutineDispatcher::class.java, "IO"),
                get(NetworkClient::class.java),
                get(FontStorage::class.java),
                get(LocalCache::class.java)
            )
        }

        // Dispatcher forwards to ThemeRepository, whose only dependency is NetworkClient.
        provide(Dispatcher::class.java, Provider { component -> component.get(ThemeRepository::class.java) }, null)
        provideModuleScoped {
            ThemeRepository(
                get(NetworkClient::class.java)
            )
        }

        // This binding uses no name, so it is a different key from the "DIAGNOSTIC" scope that
        // MainRepository itself requests.
        provide(CoroutineScope::class.java, Provider { component -> component.get(MainRepository::class.java) }, null)
        provideModuleScoped {
            // The only registration here that takes the "MAIN" dispatcher; every other dispatcher
            // request asks for "IO".
            MainRepository(
                get(CoroutineDispatcher::class.java, "MAIN"),
                get(ApiService::class.java),
                get(CoroutineScope::class.java, "DIAGNOSTIC"),
                get(DiagnosticsQueue::class.java)
            )
        }

        provide(EventRepository::class.java, Provider { component -> component.get(ExperiencesRepositoryImpl::class.java) }, null)
        // Its unnamed CoroutineScope is MainRepository and its Cache is ExperienceRepository, so
        // resolving ConfigDataSource pulls in, in turn, this class, MainRepository and
        // ApiRepository.
        provideModuleScoped {
            ExperiencesRepositoryImpl(
                get(CoroutineScope::class.java),
                get(CoroutineDispatcher::class.java, "IO"),
                get(NetworkClient::class.java),
                get(ApiService::class.java),
                get(Cache::class.java),
                get(DomainMapper::class.java),
                get(PlacementRepository::class.java),
                get(PlacementDataSource::class.java)
            )
        }
    }
}
