package com.garsatia.core.util.retrofit;

import network.ComponentUtils;

/**
 * Provides the shared network client component.
 */
public interface RetrofitClient {
    ComponentUtils getClient();
}
