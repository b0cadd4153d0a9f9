/*
 * Supplies SharedPreferences from SdkModule.getAppPreferences, given the Application pulled from
 * its provider when get() runs. provide() does the module call and the null check.
 */
package com.garsatia.core.di.modules;

import android.app.Application;
import android.content.SharedPreferences;

public final class PreferencesFactory implements dagger.internal.Factory {
    private final SdkModule module;

    private final dagger.internal.Provider applicationProvider;

    public PreferencesFactory(SdkModule module, dagger.internal.Provider applicationProvider) {
        this.module = module;

        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        return provide(module, (Application) applicationProvider.get());
    }

    public static PreferencesFactory create(SdkModule module, dagger.internal.Provider applicationProvider) {
        return new PreferencesFactory(module, applicationProvider);
    }

    public static SharedPreferences provide(SdkModule currentInstance, Application application) {
        // A null from getAppPreferences raises NullPointerException here, before it can reach any
        // consumer of SharedPreferences.
        return dagger.internal.Preconditions.checkNotNullFromProvides(currentInstance.getAppPreferences(application));
    }
}
