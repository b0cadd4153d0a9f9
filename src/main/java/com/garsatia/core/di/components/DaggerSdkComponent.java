package com.garsatia.core.di.components;

import android.app.Application;

import com.garsatia.core.GarsatiaSDK;
import com.garsatia.core.SdkInjector;
import com.garsatia.core.repository.EventSink;
import com.garsatia.core.repository.RequestQueue;
import com.garsatia.core.repository.remote.ReportApi;
import com.garsatia.core.util.coroutines.CoroutineContextSource;
import com.garsatia.core.util.deviceid.DeviceIdWrapper;
import com.garsatia.core.util.fingerprint.FingerprintGenerator;
import com.garsatia.core.util.payload.PayloadGenerator;
import com.garsatia.core.util.permissions.PermissionChecker;
import com.garsatia.core.util.ratelimit.ActionRegistry;
import com.garsatia.core.util.rng.RandomNumbersGenerator;
import com.garsatia.core.di.modules.ApplicationDeviceDatabaseModule;
import com.garsatia.core.di.modules.BroadcastsDatabaseFactory;
import com.garsatia.core.di.modules.BroadcastsDatabaseModule;
import com.garsatia.core.di.modules.BiometricsProvider;
import com.garsatia.core.di.modules.CacheProvider;
import com.garsatia.core.di.modules.CacheStoreFactory;
import com.garsatia.core.di.modules.ConnectivityFactory;
import com.garsatia.core.di.modules.CryptoProviderFactory;
import com.garsatia.core.di.modules.DatabaseProvider;
import com.garsatia.core.di.modules.DeviceIdProvider;
import com.garsatia.core.di.modules.DispatcherFactory;
import com.garsatia.core.di.modules.FingerprintFactory;
import com.garsatia.core.di.modules.InterceptorProvider;
import com.garsatia.core.di.modules.LocationProvider;
import com.garsatia.core.di.modules.OkHttpClientFactory;
import com.garsatia.core.di.modules.PayloadFactory;
import com.garsatia.core.di.modules.PermissionsProvider;
import com.garsatia.core.di.modules.PreferencesFactory;
import com.garsatia.core.di.modules.RandomProvider;
import com.garsatia.core.di.modules.RateLimiterProvider;
import com.garsatia.core.di.modules.RemoteRepositoryFactory;
import com.garsatia.core.di.modules.RepositoryFactory;
import com.garsatia.core.di.modules.RepositoryProviderBase;
import com.garsatia.core.di.modules.RepositoryProviderFactory;
import com.garsatia.core.di.modules.RetrofitFactory;
import com.garsatia.core.di.modules.SdkModule;
import com.garsatia.core.di.modules.SdkNetworkModule;
import com.garsatia.core.di.modules.SecondaryInterceptorProvider;
import com.garsatia.core.di.modules.SecureStorageFactory;
import com.garsatia.core.di.modules.SecurityManagerFactory;
import com.garsatia.core.di.modules.ServiceRepositoryFactory;
import com.garsatia.core.di.modules.ServicesFactory;
import com.garsatia.core.di.modules.SessionFactory;
import com.garsatia.core.di.modules.SystemSettingsFactory;

import inject.CachedProvider;
import inject.DependencyProvider;
import inject.NullChecks;
import inject.ValueFactory;

/**
 * Builds the object graph behind GarsatiaSDK and injects it.
 */
public abstract class DaggerSdkComponent {

    public static SdkInitializer.SdkInitializerProvider factory() {
        return new SdkComponentFactoryImpl();
    }

    private static final class SdkComponentFactoryImpl implements SdkInitializer.SdkInitializerProvider {

        @Override
        public SdkInitializer buildInitializer(Application applicationProvider, String apiKeyProvider) {
            // Both the application and the API key are needed by several providers, so they are
            // rejected at build time rather than on first use.
            NullChecks.checkNotNull(applicationProvider);
            NullChecks.checkNotNull(apiKeyProvider);
            // Every call builds a new component with new module instances, so providers are shared
            // only within one component.
            return new SdkComponentImpl(new SdkModule(), new SdkNetworkModule(), new ApplicationDeviceDatabaseModule(), new BroadcastsDatabaseModule(), applicationProvider, apiKeyProvider);
        }
    }

    /**
     * Holds one provider per dependency. Providers wrapped in CachedProvider return the same
     * instance on every get; the others build a new value each time.
     */
    private static final class SdkComponentImpl implements SdkInitializer {

        private final SdkModule appModule;

        private final Application application;

        private final String apiKey;

        /**
         * Self reference; it is never read in this class.
         */
        private final SdkComponentImpl selfComponent = this;

        private DependencyProvider coroutineContextProvider;

        private DependencyProvider fingerprintGenerator;

        private DependencyProvider payloadGenerator;

        private DependencyProvider deviceIdWrapper;

        private DependencyProvider randomNumbersGenerator;

        private DependencyProvider permissionsManager;

        private DependencyProvider rateLimit;

        private DependencyProvider eventTracker;

        private DependencyProvider sdkPreferences;

        private DependencyProvider timeProvider;

        private DependencyProvider payloadBuilder;

        private DependencyProvider sessionStore;

        private DependencyProvider cryptoProvider;

        private DependencyProvider configProvider;

        private DependencyProvider sharedConfig;

        private DependencyProvider remoteDataSource;

        private DependencyProvider applicationProvider;

        private DependencyProvider apiKeyProvider;

        private DependencyProvider connectivityManager;

        private DependencyProvider telephonyManager;

        private DependencyProvider secureStore;

        private DependencyProvider preferences;

        private DependencyProvider hashStore;

        private DependencyProvider deviceInfoProvider;

        private DependencyProvider fingerprintStore;

        private DependencyProvider retryPolicy;

        private DependencyProvider cacheStore;

        private DependencyProvider uuidProvider;

        private DependencyProvider requestFactory;

        private DependencyProvider packageInfoProvider;

        private DependencyProvider networkClient;

        /**
         * The order matters: initializeCore creates providers that initializeProviders takes as
         * inputs (eventTracker, deviceIdWrapper, permissionsManager and others), so swapping the
         * two calls would pass null providers.
         */
        private SdkComponentImpl(SdkModule applicationModuleParameter, SdkNetworkModule networkModuleParameter, ApplicationDeviceDatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            this.appModule = applicationModuleParameter;
            this.application = applicationProvider;
            this.apiKey = apiKeyProvider;
            initializeCore(applicationModuleParameter, networkModuleParameter, deviceDatabaseModuleParameter, broadcastsDatabaseModuleParameter, applicationProvider, apiKeyProvider);
            initializeProviders(applicationModuleParameter, networkModuleParameter, deviceDatabaseModuleParameter, broadcastsDatabaseModuleParameter, applicationProvider, apiKeyProvider);
        }

        /**
         * Within this method each provider is assigned before any later line that takes it as an
         * argument. Moving a line above its inputs would capture a null field.
         */
        private void initializeCore(SdkModule applicationModuleParameter, SdkNetworkModule networkModuleParameter, ApplicationDeviceDatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            this.coroutineContextProvider = CachedProvider.wrap(DispatcherFactory.create(applicationModuleParameter));
            // Fixed values need no caching; ValueFactory holds the given instance.
            this.applicationProvider = ValueFactory.of(applicationProvider);
            this.apiKeyProvider = ValueFactory.of(apiKeyProvider);
            this.connectivityManager = CachedProvider.wrap(CacheProvider.create(networkModuleParameter, this.applicationProvider));
            this.telephonyManager = CachedProvider.wrap(InterceptorProvider.create(networkModuleParameter));
            this.packageInfoProvider = CachedProvider.wrap(SecondaryInterceptorProvider.create(networkModuleParameter));
            this.preferences = CachedProvider.wrap(OkHttpClientFactory.create(networkModuleParameter, this.applicationProvider, connectivityManager, telephonyManager, packageInfoProvider));
            this.secureStore = CachedProvider.wrap(RetrofitFactory.create(networkModuleParameter, preferences, this.apiKeyProvider));
            this.remoteDataSource = CachedProvider.wrap(RemoteRepositoryFactory.create(applicationModuleParameter, secureStore));
            // retryPolicy and cacheStore are left unwrapped, so each get produces a new instance.
            this.retryPolicy = RepositoryFactory.create(applicationModuleParameter, this.applicationProvider, this.apiKeyProvider, remoteDataSource);
            this.cacheStore = CacheStoreFactory.create(applicationModuleParameter, this.applicationProvider, this.apiKeyProvider, remoteDataSource);
            // The cast requires cacheStore to be exactly what CacheStoreFactory.create returned;
            // wrapping it in CachedProvider would make this line throw ClassCastException.
            this.eventTracker = CachedProvider.wrap(RepositoryProviderFactory.create(applicationModuleParameter, this.apiKeyProvider, this.applicationProvider, retryPolicy, (CacheStoreFactory) cacheStore));
            this.timeProvider = CachedProvider.wrap(CryptoProviderFactory.create(applicationModuleParameter));
            this.hashStore = CachedProvider.wrap(SecurityManagerFactory.create(applicationModuleParameter, this.applicationProvider, timeProvider));
            this.deviceInfoProvider = CachedProvider.wrap(PreferencesFactory.create(applicationModuleParameter, this.applicationProvider));
            this.fingerprintStore = CachedProvider.wrap(SecureStorageFactory.create(applicationModuleParameter, hashStore, deviceInfoProvider));
            // The two database providers are not cached, so every consumer that calls get opens or
            // builds its own instance.
            this.configProvider = DatabaseProvider.create(deviceDatabaseModuleParameter, this.applicationProvider);
            this.sharedConfig = BroadcastsDatabaseFactory.create(broadcastsDatabaseModuleParameter, this.applicationProvider);
            this.uuidProvider = CachedProvider.wrap(ServicesFactory.create(applicationModuleParameter));
            this.requestFactory = CachedProvider.wrap(ServiceRepositoryFactory.create(applicationModuleParameter, configProvider, sharedConfig, uuidProvider, deviceInfoProvider, eventTracker));
            this.deviceIdWrapper = CachedProvider.wrap(DeviceIdProvider.create(applicationModuleParameter, configProvider, eventTracker, requestFactory, deviceInfoProvider));
            this.permissionsManager = CachedProvider.wrap(PermissionsProvider.create(applicationModuleParameter));
            this.sdkPreferences = CachedProvider.wrap(LocationProvider.create(applicationModuleParameter, this.applicationProvider));
            this.sessionStore = CachedProvider.wrap(ConnectivityFactory.create(applicationModuleParameter, this.applicationProvider, permissionsManager));
            this.cryptoProvider = CachedProvider.wrap(BiometricsProvider.create(applicationModuleParameter, this.applicationProvider));
        }

        private void initializeProviders(SdkModule applicationModuleParameter, SdkNetworkModule networkModuleParameter, ApplicationDeviceDatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            this.networkClient = CachedProvider.wrap(SystemSettingsFactory.create(applicationModuleParameter, this.applicationProvider));
            // Depends on ten providers, most from initializeCore, so this line must run after that
            // method.
            this.fingerprintGenerator = CachedProvider.wrap(FingerprintFactory.create(applicationModuleParameter, this.applicationProvider, eventTracker, fingerprintStore, deviceIdWrapper, permissionsManager, sdkPreferences, sessionStore, cryptoProvider, networkClient));
            this.randomNumbersGenerator = CachedProvider.wrap(RandomProvider.create(applicationModuleParameter));
            this.payloadBuilder = CachedProvider.wrap(SessionFactory.create(applicationModuleParameter, randomNumbersGenerator));
            this.payloadGenerator = CachedProvider.wrap(PayloadFactory.create(applicationModuleParameter, payloadBuilder));
            // Uses the coroutineContextProvider created first in initializeCore.
            this.rateLimit = CachedProvider.wrap(RateLimiterProvider.create(applicationModuleParameter, coroutineContextProvider));
        }

        @Override
        public void initialize(GarsatiaSDK sdk) {
            injectSdk(sdk);
        }

        /**
         * Calling get on the cached providers creates their dependencies on first use, so the
         * first injection is what starts the network, storage and database setup.
         */
        private GarsatiaSDK injectSdk(GarsatiaSDK instance) {
            SdkInjector.setCoroutineContextProvider(instance, (CoroutineContextSource) coroutineContextProvider.get());
            SdkInjector.setFingerprintGenerator(instance, (FingerprintGenerator) fingerprintGenerator.get());
            SdkInjector.setPayloadGenerator(instance, (PayloadGenerator) payloadGenerator.get());
            SdkInjector.setDeviceIdWrapper(instance, (DeviceIdWrapper) deviceIdWrapper.get());
            SdkInjector.setRandomNumbersGenerator(instance, (RandomNumbersGenerator) randomNumbersGenerator.get());
            SdkInjector.setPermissionsManager(instance, (PermissionChecker) permissionsManager.get());
            SdkInjector.setRateLimit(instance, (ActionRegistry) rateLimit.get());
            // A new RequestQueue is built on every injection instead of being taken from a cached
            // provider, so repeated initialize calls give the SDK distinct queues.
            SdkInjector.setFingerprintRequest(instance, this.createFingerprintRequest());
            SdkInjector.setEventTracker(instance, (EventSink) eventTracker.get());
            return instance;
        }

        private RequestQueue createFingerprintRequest() {
            // Shares remoteDataSource, the same cached ReportApi that the other repositories in
            // this component use.
            return RepositoryProviderBase.provideRepository(appModule, application, apiKey, (ReportApi) remoteDataSource.get());
        }
    }
}
