/*
 * Wires every dependency GarsatiaSDK needs into providers, then pushes the results into an SDK
 * object. factory returns a builder that checks the Application and API key are non-null and
 * creates the component with fresh module objects. The constructor fills all provider fields in
 * two passes, each provider created only after the ones it takes. Nothing is constructed until
 * initialize calls get, which builds the needed part of the graph on demand and hands each result
 * to a SdkInjector setter. A second initialize on the same component receives the same cached
 * objects, except for a new RequestQueue.
 */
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
import com.garsatia.core.di.modules.BroadcastsDatabaseFactory;
import com.garsatia.core.di.modules.BroadcastsDatabaseModule;
import com.garsatia.core.di.modules.BiometricsProvider;
import com.garsatia.core.di.modules.CacheProvider;
import com.garsatia.core.di.modules.DatabaseModule;
import com.garsatia.core.di.modules.HttpModule;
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
import com.garsatia.core.di.modules.RequestQueueProvider;
import com.garsatia.core.di.modules.RetrofitFactory;
import com.garsatia.core.di.modules.SdkModule;
import com.garsatia.core.di.modules.SecondaryInterceptorProvider;
import com.garsatia.core.di.modules.SecureStorageFactory;
import com.garsatia.core.di.modules.SecurityManagerFactory;
import com.garsatia.core.di.modules.ServiceRepositoryFactory;
import com.garsatia.core.di.modules.ServicesFactory;
import com.garsatia.core.di.modules.SessionFactory;
import com.garsatia.core.di.modules.SystemSettingsFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.InstanceFactory;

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
            // Preconditions.checkNotNull throws NullPointerException, so a null Application or key
            // fails here, before any provider exists.
            Preconditions.checkNotNull(applicationProvider);
            Preconditions.checkNotNull(apiKeyProvider);
            // Each call builds a new component with its own modules and caches. Cached objects are
            // therefore shared only among SDK objects initialized by the same component.
            return new SdkComponentImpl(new SdkModule(), new HttpModule(), new DatabaseModule(), new BroadcastsDatabaseModule(), applicationProvider, apiKeyProvider);
        }
    }

    /**
     * Holds one provider per dependency. Providers wrapped in DoubleCheck return the same
     * instance on every get; the others build a new value each time.
     */
    private static final class SdkComponentImpl implements SdkInitializer {

        /**
         * appModule, application and apiKey are kept as plain fields because
         * createFingerprintRequest calls the module directly instead of going through a provider.
         */
        private final SdkModule appModule;

        private final Application application;

        private final String apiKey;

        private final SdkComponentImpl selfComponent = this;

        /**
         * The providers are raw, so get returns Object and injectSdk casts each result. A result
         * of another type fails there with ClassCastException.
         */
        private Provider coroutineContextProvider;

        private Provider fingerprintGenerator;

        private Provider payloadGenerator;

        private Provider deviceIdWrapper;

        private Provider randomNumbersGenerator;

        private Provider permissionsManager;

        private Provider rateLimit;

        private Provider eventTracker;

        private Provider locationManager;

        private Provider rootCheckerNative;

        private Provider sessionGenerator;

        private Provider connectivityManager;

        private Provider biometricSupport;

        private Provider appDatabase;

        private Provider broadcastsDatabase;

        private Provider remoteDataSource;

        private Provider applicationProvider;

        private Provider apiKeyProvider;

        private Provider httpCache;

        private Provider authInterceptor;

        private Provider retrofitClient;

        private Provider okHttpClient;

        private Provider rootChecker;

        private Provider appPreferences;

        private Provider securityManager;

        private Provider garsatiaRequest;

        private Provider packagesSharingRequest;

        private Provider serviceConnection;

        private Provider deviceIdServiceHelper;

        private Provider loggingInterceptor;

        private Provider systemSettingsProvider;

        private SdkComponentImpl(SdkModule applicationModuleParameter, HttpModule networkModuleParameter, DatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            this.appModule = applicationModuleParameter;
            this.application = applicationProvider;
            this.apiKey = apiKeyProvider;
            // The order matters. initializeProviders passes eventTracker, securityManager,
            // deviceIdWrapper, permissionsManager, locationManager, connectivityManager,
            // biometricSupport and coroutineContextProvider, all of which initializeCore sets.
            // Swapping the two calls would hand those factories null fields.
            initializeCore(applicationModuleParameter, networkModuleParameter, deviceDatabaseModuleParameter, broadcastsDatabaseModuleParameter, applicationProvider, apiKeyProvider);
            initializeProviders(applicationModuleParameter, networkModuleParameter, deviceDatabaseModuleParameter, broadcastsDatabaseModuleParameter, applicationProvider, apiKeyProvider);
        }

        private void initializeCore(SdkModule applicationModuleParameter, HttpModule networkModuleParameter, DatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            // In this method each line may read only fields assigned above it, because Java passes
            // a field's current value into create. Moving a line above its inputs passes null.
            this.coroutineContextProvider = DoubleCheck.provider(DispatcherFactory.create(applicationModuleParameter));
            // Fixed values need no caching; InstanceFactory holds the given instance.
            this.applicationProvider = InstanceFactory.create(applicationProvider);
            this.apiKeyProvider = InstanceFactory.create(apiKeyProvider);
            // this.applicationProvider is the InstanceFactory wrapper. The parameter of the same
            // name is the raw Application and shadows the field, so the this prefix is required
            // wherever a provider is expected.
            this.httpCache = DoubleCheck.provider(CacheProvider.create(networkModuleParameter, this.applicationProvider));
            this.authInterceptor = DoubleCheck.provider(InterceptorProvider.create(networkModuleParameter));
            this.loggingInterceptor = DoubleCheck.provider(SecondaryInterceptorProvider.create(networkModuleParameter));
            // The client takes the cache and both interceptors, and retrofitClient then takes this
            // client and the key. All three are cached, so one client instance backs every
            // Retrofit use in this component.
            this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParameter, this.applicationProvider, httpCache, authInterceptor, loggingInterceptor));
            this.retrofitClient = DoubleCheck.provider(RetrofitFactory.create(networkModuleParameter, okHttpClient, this.apiKeyProvider));
            this.remoteDataSource = DoubleCheck.provider(RemoteRepositoryFactory.create(applicationModuleParameter, retrofitClient));
            // garsatiaRequest and packagesSharingRequest are left unwrapped, so each get produces a new instance.
            this.garsatiaRequest = RepositoryFactory.create(applicationModuleParameter, this.applicationProvider, this.apiKeyProvider, remoteDataSource);
            this.packagesSharingRequest = RequestQueueProvider.create(applicationModuleParameter, this.applicationProvider, this.apiKeyProvider, remoteDataSource);
            // eventTracker is cached, so however its factory uses the two unwrapped providers,
            // later gets return the object built the first time.
            this.eventTracker = DoubleCheck.provider(RepositoryProviderFactory.create(applicationModuleParameter, this.apiKeyProvider, this.applicationProvider, garsatiaRequest, packagesSharingRequest));
            this.rootCheckerNative = DoubleCheck.provider(CryptoProviderFactory.create(applicationModuleParameter));
            this.rootChecker = DoubleCheck.provider(SecurityManagerFactory.create(applicationModuleParameter, this.applicationProvider, rootCheckerNative));
            this.appPreferences = DoubleCheck.provider(PreferencesFactory.create(applicationModuleParameter, this.applicationProvider));
            this.securityManager = DoubleCheck.provider(SecureStorageFactory.create(applicationModuleParameter, rootChecker, appPreferences));
            // The two database providers are cached, so every consumer shares one instance of each.
            this.appDatabase = DoubleCheck.provider(DatabaseProvider.create(deviceDatabaseModuleParameter, this.applicationProvider));
            this.broadcastsDatabase = DoubleCheck.provider(BroadcastsDatabaseFactory.create(broadcastsDatabaseModuleParameter, this.applicationProvider));
            this.serviceConnection = DoubleCheck.provider(ServicesFactory.create(applicationModuleParameter));
            // deviceIdServiceHelper depends on both databases, serviceConnection, appPreferences
            // and eventTracker, and deviceIdWrapper in turn depends on it. The first get of
            // deviceIdWrapper can therefore build all of them.
            this.deviceIdServiceHelper = DoubleCheck.provider(ServiceRepositoryFactory.create(applicationModuleParameter, appDatabase, broadcastsDatabase, serviceConnection, appPreferences, eventTracker));
            this.deviceIdWrapper = DoubleCheck.provider(DeviceIdProvider.create(applicationModuleParameter, appDatabase, eventTracker, deviceIdServiceHelper, appPreferences));
            this.permissionsManager = DoubleCheck.provider(PermissionsProvider.create(applicationModuleParameter));
            this.locationManager = DoubleCheck.provider(LocationProvider.create(applicationModuleParameter, this.applicationProvider));
            // connectivityManager takes permissionsManager, which is why that provider is assigned
            // two lines earlier.
            this.connectivityManager = DoubleCheck.provider(ConnectivityFactory.create(applicationModuleParameter, this.applicationProvider, permissionsManager));
            this.biometricSupport = DoubleCheck.provider(BiometricsProvider.create(applicationModuleParameter, this.applicationProvider));
        }

        private void initializeProviders(SdkModule applicationModuleParameter, HttpModule networkModuleParameter, DatabaseModule deviceDatabaseModuleParameter, BroadcastsDatabaseModule broadcastsDatabaseModuleParameter, Application applicationProvider, String apiKeyProvider) {
            this.systemSettingsProvider = DoubleCheck.provider(SystemSettingsFactory.create(applicationModuleParameter, this.applicationProvider));
            // fingerprintGenerator has the widest set of inputs. Its first get can build most of
            // the graph from initializeCore, including the HTTP stack that eventTracker reaches
            // through remoteDataSource.
            this.fingerprintGenerator = DoubleCheck.provider(FingerprintFactory.create(applicationModuleParameter, this.applicationProvider, eventTracker, securityManager, deviceIdWrapper, permissionsManager, locationManager, connectivityManager, biometricSupport, systemSettingsProvider));
            this.randomNumbersGenerator = DoubleCheck.provider(RandomProvider.create(applicationModuleParameter));
            // randomNumbersGenerator must be set before sessionGenerator, and sessionGenerator
            // before payloadGenerator, for the same reason as in initializeCore.
            this.sessionGenerator = DoubleCheck.provider(SessionFactory.create(applicationModuleParameter, randomNumbersGenerator));
            this.payloadGenerator = DoubleCheck.provider(PayloadFactory.create(applicationModuleParameter, sessionGenerator));
            // rateLimit takes coroutineContextProvider, the first provider that initializeCore
            // assigns.
            this.rateLimit = DoubleCheck.provider(RateLimiterProvider.create(applicationModuleParameter, coroutineContextProvider));
        }

        @Override
        public void initialize(GarsatiaSDK sdk) {
            injectSdk(sdk);
        }

        private GarsatiaSDK injectSdk(GarsatiaSDK instance) {
            // The setters run in this order, and each get builds its object on first use. If a
            // factory throws, the fields set before it stay set on the SDK object.
            SdkInjector.setCoroutineContextProvider(instance, (CoroutineContextSource) coroutineContextProvider.get());
            SdkInjector.setFingerprintGenerator(instance, (FingerprintGenerator) fingerprintGenerator.get());
            SdkInjector.setPayloadGenerator(instance, (PayloadGenerator) payloadGenerator.get());
            SdkInjector.setDeviceIdWrapper(instance, (DeviceIdWrapper) deviceIdWrapper.get());
            SdkInjector.setRandomNumbersGenerator(instance, (RandomNumbersGenerator) randomNumbersGenerator.get());
            SdkInjector.setPermissionsManager(instance, (PermissionChecker) permissionsManager.get());
            SdkInjector.setRateLimit(instance, (ActionRegistry) rateLimit.get());
            // Unlike the other values, this one comes from no cached provider: every injection
            // builds a new RequestQueue.
            SdkInjector.setFingerprintRequest(instance, this.createFingerprintRequest());
            SdkInjector.setEventTracker(instance, (EventSink) eventTracker.get());
            return instance;
        }

        private RequestQueue createFingerprintRequest() {
            // Only remoteDataSource is cached here. The module makes the RequestQueue itself fresh
            // on each call, from the plain application and key fields.
            return RepositoryProviderBase.provideRepository(appModule, application, apiKey, (ReportApi) remoteDataSource.get());
        }
    }
}
