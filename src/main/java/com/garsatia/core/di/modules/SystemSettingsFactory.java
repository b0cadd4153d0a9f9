package com.garsatia.core.di.modules;

import android.app.Application;

import com.garsatia.core.util.systemsettings.SystemSettingsProvider;

/**
 * Builds the SystemSettingsProvider from the Application alone.
 */
public final class SystemSettingsFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 applicationProvider;

    public SystemSettingsFactory(SdkModule module, ne.e_2 applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public SystemSettingsProvider get() {
        // Each get() resolves the Application again. A wrong type throws ClassCastException.
        return provide(module, (Application) applicationProvider.get());
    }

    public static SystemSettingsFactory create(SdkModule module, ne.e_2 applicationProvider) {
        return new SystemSettingsFactory(module, applicationProvider);
    }

    public static SystemSettingsProvider provide(SdkModule currentInstance, Application application) {
        return (SystemSettingsProvider) ne.d_2.c(currentInstance.getSystemSettingsProvider(application));
    }
}
