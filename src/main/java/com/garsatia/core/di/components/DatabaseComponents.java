/*
 * Builds a small component whose only job is handing an AppDatabase to a DeviceIdService. factory
 * checks the Context and pairs it with a new RoomModule. inject then casts its argument to
 * DeviceIdService and gives it a database obtained through DatabaseProviderBase.
 */
package com.garsatia.core.di.components;

import android.content.Context;

import com.garsatia.core.di.modules.DatabaseProviderBase;
import com.garsatia.core.di.modules.RoomModule;
import com.garsatia.core.repository.db.AppDatabase;
import com.garsatia.core.repository.services.DeviceIdService;
import com.garsatia.core.repository.services.DeviceIdServiceInjector;

import dagger.internal.Preconditions;

public abstract class DatabaseComponents {

    public static SdkComponent.SdkComponentBuilder factory() {
        return new DatabaseComponentFactoryImpl();
    }

    private static final class DatabaseComponentFactoryImpl implements SdkComponent.SdkComponentBuilder {

        @Override
        public SdkComponent buildComponent(Context contextInstance) {
            Preconditions.checkNotNull(contextInstance);
            return new DatabaseComponentImpl(new RoomModule(), contextInstance);
        }
    }

    private static final class DatabaseComponentImpl implements SdkComponent {

        private final DatabaseComponentImpl selfComponent = this;

        private final RoomModule appModule;

        private final Context context;

        private DatabaseComponentImpl(RoomModule deviceDatabaseModuleParameter, Context contextInstance) {
            this.appModule = deviceDatabaseModuleParameter;
            this.context = contextInstance;
        }

        @Override
        public void inject(Object anyObject) {
            // Any object that is not a DeviceIdService throws ClassCastException here. A null
            // argument passes the cast unchanged.
            injectDeviceIdService((DeviceIdService) anyObject);
        }

        public void injectDeviceIdService(DeviceIdService target) {
            applyDependencies(target);
        }

        private DeviceIdService applyDependencies(DeviceIdService instance) {
            DeviceIdServiceInjector.injectDatabase(instance, buildDatabase());
            return instance;
        }

        private AppDatabase buildDatabase() {
            // Nothing is cached in this component: each injection calls provideDatabase again, so
            // whether instances are shared depends on that method.
            return DatabaseProviderBase.provideDatabase(appModule, context);
        }
    }
}
