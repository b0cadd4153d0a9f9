/*
 * Registers the bindings for one execute call: partner data, the matching state bag and event
 * callback from ApplicationStateRepository, a lifecycle observer, and a view model factory built
 * from these and shared services. Each binding pulls earlier ones through get, so they depend on
 * one another.
 */
package com.raltetia.roktsdk.di

import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.raltetia.data.impl.repository.PlacementDataSource
import com.raltetia.roktsdk.ApplicationStateRepository
import com.raltetia.roktsdk.DeviceConfigurationProvider
import com.raltetia.roktsdk.ExecuteLifeCycleObserver
import com.raltetia.roktsdk.ExecuteStateBag
import com.raltetia.roktsdk.PartnerDataInfo
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.RoktViewModel

import app.lookup.Module

import kotlinx.coroutines.CoroutineDispatcher

import app.config.LocalCache

import app.domain.ApiService
import app.domain.Cache
import app.domain.EventRepository
import app.domain.TimingsRepository

class RoktSdkModule(pluginId: String, partnerDataInfo: PartnerDataInfo) : Module() {
    init {
        provideModuleScoped<PartnerDataInfo> { partnerDataInfo }
        // The state bag is looked up by the executeId of the PartnerDataInfo bound above and may
        // be null, so consumers read it with getOrNull.
        provideModuleScoped<ExecuteStateBag?> {
            get<ApplicationStateRepository>().getExecuteStateBag(get<PartnerDataInfo>().executeId)
        }
        // Resolves to null both when no state bag exists and when the bag holds no callback.
        provideModuleScoped<Rokt.RoktEventCallback?> {
            getOrNull<ExecuteStateBag?>()?.roktEventCallback
        }
        // Watches the process-wide lifecycle, while its temporary execute lifecycle is looked up
        // by viewName, not executeId.
        provideModuleScoped<ExecuteLifeCycleObserver> {
            ExecuteLifeCycleObserver(
                context = get<Context>(),
                preferenceHelper= get<ApplicationStateRepository>(),
                partnerDataInfo = get<PartnerDataInfo>(),
                viewLifecycle = ProcessLifecycleOwner.get().lifecycle,
                tempExecuteLifecycle = get<ApplicationStateRepository>().getTempExecuteLifecycle(get<PartnerDataInfo>().viewName)
            )
        }
        // pluginId is this module's constructor value, which RoktSdkComponent fills with its
        // executeId. The callback may be null, and the dispatcher is the one registered under
        // "IO".
        provideModuleScoped<RoktViewModel.RoktViewModelFactory> {
            RoktViewModel.RoktViewModelFactory(
                get<Cache>(),
                get<EventRepository>(),
                get<ApiService>(),
                get<TimingsRepository>(),
                get<LocalCache>(),
                get<DeviceConfigurationProvider>(),
                get<ApplicationStateRepository>(),
                get<PartnerDataInfo>(),
                pluginId = pluginId,
                get<PlacementDataSource>(),
                getOrNull<Rokt.RoktEventCallback?>(),
                get<ExecuteLifeCycleObserver>(),
                get<CoroutineDispatcher>("IO")
            )
        }
    }
}
