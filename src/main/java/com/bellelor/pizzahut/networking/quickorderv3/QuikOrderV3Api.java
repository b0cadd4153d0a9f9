/*
 * Declares the Retrofit endpoints for store search. Each method posts a JSON body that the caller
 * builds and returns the raw Response as an RxJava Observable, so parsing is left to the caller.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

public interface QuikOrderV3Api {

    /**
     * Every method sends this same fixed Auth-Channel header, so a change to one header does not
     * carry over to the others.
     */
    @Headers("Auth-Channel: english-channel")
    @POST(QuikOrderV3Constants.APIV3_FIND_NEARBY_CARRYOUT)
    Observable<Response> findNearbyStoresByAddress(@Body JsonObject jsonObject);

    @Headers("Auth-Channel: english-channel")
    @POST(QuikOrderV3Constants.APIV3_FIND_NEARBY_DELIVERY)
    Observable<Response> findNearbyDeliveryStore(@Body JsonObject jsonObject);

    /**
     * This posts to the same carryout path as findNearbyStoresByAddress, so the two methods differ
     * only in the JSON body the caller supplies.
     */
    @Headers("Auth-Channel: english-channel")
    @POST(QuikOrderV3Constants.APIV3_FIND_NEARBY_CARRYOUT)
    Observable<Response> findNearbyStoresByLatLong(@Body JsonObject jsonObject);
}
