/*
 * Supplies a SystemSettingsProvider from SdkModule.getSystemSettingsProvider, given the
 * Application resolved when get() runs, and provide() does the module call. Its output type
 * matches the last parameter of FingerprintFactory.
 */
package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.systemsettings.SystemSettingsProvider;

public final class SystemSettingsFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    public SystemSettingsFactory(SdkModule module, dagger.internal.Provider applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public SystemSettingsProvider get() {
        return provide(module, (Application) applicationProvider.get());
    }

    public static SystemSettingsFactory create(SdkModule module, dagger.internal.Provider applicationProvider) {
        return new SystemSettingsFactory(module, applicationProvider);
    }

    public static SystemSettingsProvider provide(SdkModule currentInstance, Application application) {
        // A null result raises NullPointerException instead of reaching consumers.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getSystemSettingsProvider(application));
    }
}
