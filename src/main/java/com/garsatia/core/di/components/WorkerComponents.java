package com.garsatia.core.di.components;

import com.garsatia.core.di.modules.ApiServiceProvider;
import com.garsatia.core.di.modules.CoroutinesFactory;
import com.garsatia.core.di.modules.InterceptedHttpClientFactory;
import com.garsatia.core.di.modules.InterceptorFactory;
import com.garsatia.core.di.modules.NetworkModule;
import com.garsatia.core.di.modules.RetrofitProvider;
import com.garsatia.core.di.modules.SecondaryInterceptorFactory;
import com.garsatia.core.repository.GarsatiaWorker;
import com.garsatia.core.repository.WorkerInjector;

import inject.CachedProvider;
import inject.DependencyFactory;
import inject.DependencyProvider;
import inject.NullChecks;
import inject.ValueFactory;

/**
 * Separate, smaller graph holding only the network client and dispatcher that GarsatiaWorker needs.
 */
public abstract class WorkerComponents {

    public static WorkerComponent.WorkerComponentBuilder factory() {
        return new WorkerComponentFactoryImpl();
    }

    private static final class WorkerComponentFactoryImpl implements WorkerComponent.WorkerComponentBuilder {

        @Override
        public WorkerComponent buildComponent(String apiKeyProvider) {
            NullChecks.checkNotNull(apiKeyProvider);
            // Each worker component gets its own NetworkModule and its own cached providers, so
            // instances are not shared with the SDK component.
            return new WorkerComponentImpl(new NetworkModule(), apiKeyProvider);
        }
    }

    private static final class WorkerComponentImpl implements WorkerComponent {

        /**
         * Self reference; it is never read in this class.
         */
        private final WorkerComponentImpl selfComponent = this;

        private DependencyProvider dispatcherProvider;

        private DependencyProvider remoteDataSource;

        private DependencyProvider remoteApi;

        private DependencyProvider apiKey;

        private DependencyProvider appContextProvider;

        private DependencyProvider repositoryProvider;

        private DependencyProvider configProvider;

        private WorkerComponentImpl(NetworkModule networkModuleParameter, String apiKeyProvider) {
            initialize(networkModuleParameter, apiKeyProvider);
        }

        /**
         * Providers are built in dependency order: the two interceptors, then the HTTP client,
         * then the API key value, Retrofit, and finally the service.
         */
        private void initialize(NetworkModule networkModuleParameter, String apiKeyProvider) {
            this.appContextProvider = CachedProvider.wrap(SecondaryInterceptorFactory.create(networkModuleParameter));
            this.configProvider = CachedProvider.wrap(InterceptorFactory.create(networkModuleParameter));
            this.repositoryProvider = CachedProvider.wrap(InterceptedHttpClientFactory.create(networkModuleParameter, appContextProvider, configProvider));
            this.apiKey = ValueFactory.of(apiKeyProvider);
            // The cast requires the value wrapper from ValueFactory to also be a
            // DependencyFactory; changing how apiKey is built can break this line.
            this.remoteApi = CachedProvider.wrap(RetrofitProvider.create(networkModuleParameter, repositoryProvider, (DependencyFactory) apiKey));
            this.remoteDataSource = CachedProvider.wrap(ApiServiceProvider.create(networkModuleParameter, remoteApi));
            this.dispatcherProvider = CachedProvider.wrap(CoroutinesFactory.create(networkModuleParameter));
        }

        @Override
        public void attachWorker(GarsatiaWorker worker) {
            injectWorker(worker);
        }

        private GarsatiaWorker injectWorker(GarsatiaWorker instance) {
            // The first injection creates the whole network chain, because remoteDataSource pulls
            // in every provider it depends on.
            WorkerInjector.setRemoteService(instance, (com.garsatia.core.repository.remote.ReportApi) remoteDataSource.get());
            WorkerInjector.setDispatcher(instance, (com.garsatia.core.util.coroutines.CoroutineContextSource) dispatcherProvider.get());
            return instance;
        }
    }
}
