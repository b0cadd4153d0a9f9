/*
 * Exposes a single Retrofit instance through one getter.
 */
package com.garsatia.core.util.retrofit;

import retrofit2.Retrofit;

public interface RetrofitClient {
    Retrofit getRetrofit();
}
