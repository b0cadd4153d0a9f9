/*
 * factory returns a builder that rejects a null API key and creates the component with a new
 * NetworkModule. The constructor wires the providers once, and attachWorker hands the cached API
 * service and dispatcher to a GarsatiaWorker through WorkerInjector. Every provider is cached, so
 * workers attached through one component share those objects. A component from another
 * buildComponent call has its own.
 */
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

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.InstanceFactory;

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
            // checkNotNull throws NullPointerException for a null key before any provider is
            // created.
            Preconditions.checkNotNull(apiKeyProvider);
            return new WorkerComponentImpl(new NetworkModule(), apiKeyProvider);
        }
    }

    private static final class WorkerComponentImpl implements WorkerComponent {

        private final WorkerComponentImpl selfComponent = this;

        private Provider dispatcherProvider;

        private Provider remoteDataSource;

        private Provider remoteApi;

        private Provider apiKey;

        private Provider appContextProvider;

        private Provider repositoryProvider;

        private Provider configProvider;

        private WorkerComponentImpl(NetworkModule networkModuleParameter, String apiKeyProvider) {
            initialize(networkModuleParameter, apiKeyProvider);
        }

        private void initialize(NetworkModule networkModuleParameter, String apiKeyProvider) {
            this.appContextProvider = DoubleCheck.provider(SecondaryInterceptorFactory.create(networkModuleParameter));
            this.configProvider = DoubleCheck.provider(InterceptorFactory.create(networkModuleParameter));
            // The HTTP client takes the two providers built just above; both fields must be set
            // first, or the factory receives null.
            this.repositoryProvider = DoubleCheck.provider(InterceptedHttpClientFactory.create(networkModuleParameter, appContextProvider, configProvider));
            this.apiKey = InstanceFactory.create(apiKeyProvider);
            // The cast requires the value wrapper from InstanceFactory to also be a
            // Factory; changing how apiKey is built can break this line.
            this.remoteApi = DoubleCheck.provider(RetrofitProvider.create(networkModuleParameter, repositoryProvider, (Factory) apiKey));
            // The API service depends on remoteApi, which depends on the client and the key, so
            // this chain must stay in this order.
            this.remoteDataSource = DoubleCheck.provider(ApiServiceProvider.create(networkModuleParameter, remoteApi));
            // The dispatcher takes only the module, so its position among these lines does not
            // matter.
            this.dispatcherProvider = DoubleCheck.provider(CoroutinesFactory.create(networkModuleParameter));
        }

        @Override
        public void attachWorker(GarsatiaWorker worker) {
            injectWorker(worker);
        }

        private GarsatiaWorker injectWorker(GarsatiaWorker instance) {
            // The first attachWorker triggers construction of the whole network chain through this
            // get; later calls return the same objects.
            WorkerInjector.setRemoteService(instance, (com.garsatia.core.repository.remote.ReportApi) remoteDataSource.get());
            WorkerInjector.setDispatcher(instance, (com.garsatia.core.util.coroutines.CoroutineContextSource) dispatcherProvider.get());
            return instance;
        }
    }
}
