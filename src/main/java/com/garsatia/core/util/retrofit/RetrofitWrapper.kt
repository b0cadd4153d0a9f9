package com.garsatia.core.util.retrofit

import gj.z_2

/**
 * Holds one z_2 instance and returns that same instance on every call.
 */
class RetrofitWrapper(private var retrofitObj: z_2): RetrofitClient {
    override fun getRetrofit(): z_2 = retrofitObj
}
