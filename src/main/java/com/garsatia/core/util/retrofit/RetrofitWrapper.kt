package com.garsatia.core.util.retrofit

import retrofit2.Retrofit

/**
 * Holds one Retrofit instance and returns that same instance on every call.
 */
class RetrofitWrapper(private var retrofitObj: Retrofit): RetrofitClient {
    override fun getRetrofit(): Retrofit = retrofitObj
}
