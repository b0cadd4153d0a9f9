package com.garsatia.core.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Yields the module's SharedPreferences for the given Application.
 */
public final class PreferencesFactory implements ne.b_2 {
    private final SdkModule module;

    private final ne.e_2 applicationProvider;

    public PreferencesFactory(SdkModule module, ne.e_2 applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        // Resolves the Application on every call.
        return provide(module, (Application) applicationProvider.get());
    }

    public static PreferencesFactory create(SdkModule module, ne.e_2 applicationProvider) {
        return new PreferencesFactory(module, applicationProvider);
    }

    public static SharedPreferences provide(SdkModule currentInstance, Application application) {
        return (SharedPreferences) ne.d_2.c(currentInstance.getAppPreferences(application));
    }
}
