/*
 * Sends two store searches through the Retrofit 1 interface QuikOrderV3Api, each with a JSON body
 * built here, and parses replies with StoreInfoResponse.checkStoreArrayResult. For the search near
 * a point, the dine-in flag goes only to parsing and JSON failures become stream errors. For
 * delivery, the helpers turn a failed request into a null string and a null, empty or unparsable
 * reply into a null store, so no store and a failed search look the same. One client is cached and
 * rebuilt whenever the environment's store-search URL changes.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

import com.bellelor.pizzahut.environment.QuikOrderEnvironment;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorder.response.StoreInfoResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Response;
import rx.Observable;
import rx.exceptions.OnErrorThrowable;

/**
 * Client of the V3 store search (QuikOrderV3Api): carryout or dine-in stores near a point, and the
 * store that delivers to an address. Both answer with a JSON array of store objects.
 */
public class QuikOrderV3Client implements QuikOrderV3Constants {
    /**
     * The one cached client; synchronized getInstance is the only method that assigns it.
     */
    private static QuikOrderV3Client sInstance;

    private final String mEndpoint;
    private final QuikOrderV3Api mApi;

    private QuikOrderV3Client(String endpoint) {
        mEndpoint = endpoint;
        // The endpoint is baked into the adapter, so a client never changes URL; a new URL needs a
        // new client.
        mApi = new RestAdapter.Builder().setEndpoint(endpoint).build().create(QuikOrderV3Api.class);
    }

    public static synchronized QuikOrderV3Client getInstance() {
        String endpoint = QuikOrderEnvironment.storeSearchUrl();
        // Checked on every call, so an environment switch takes effect on the next getInstance;
        // callers holding an older instance keep the old URL.
        if (sInstance == null || !sInstance.mEndpoint.equals(endpoint)) {
            sInstance = new QuikOrderV3Client(endpoint);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public Observable<List<StoreInfo>> findNearbyStoresByLatLong(LatLng latLng, boolean dineIn) {
        JsonObject body = new JsonObject();
        body.addProperty(LATITUDE, latLng.latitude);
        body.addProperty(LONGITUDE, latLng.longitude);
        body.addProperty(LIMIT, DEFAULT_MAXRESULTS);
        // dineIn is not part of the request body; it only reaches the parsing of the reply.
        return mApi.findNearbyStoresByLatLong(body).map(QuikOrderV3ClientLambda1.lambdaFactory$(dineIn));
    }

    /** The store delivering to the address, or null when none does. */
    @SuppressWarnings("unchecked")
    public Observable<StoreInfo> findNearbyDeliveryStore(String street, String zip, String city, String state) {
        return getNearbyDeliveryStoreResponse(street, zip, city, state).flatMap(QuikOrderV3ClientLambda3.lambdaFactory$(this));
    }

    @SuppressWarnings("unchecked")
    private Observable<String> getNearbyDeliveryStoreResponse(String street, String zip, String city, String state) {
        JsonObject body = new JsonObject();
        body.addProperty(CUSTOMER_ADDRESS1, street);
        body.addProperty(CUSTOMER_CITY, city);
        body.addProperty(CUSTOMER_STATE, state);
        body.addProperty(CUSTOMER_POSTAL_CODE, zip);
        return mApi.findNearbyDeliveryStore(body)
                .map(QuikOrderV3ClientLambda4.lambdaFactory$())
                .onErrorReturn(QuikOrderV3ClientLambda5.lambdaFactory$());
    }

    static List<StoreInfo> _lambda$findNearbyStoresByLatLong$137(boolean dineIn, Response response) {
        try {
            return StoreInfoResponse.checkStoreArrayResult(getStringFromResponse(response), dineIn);
        } catch (JSONException e) {
            // JSONException is checked and cannot leave a map function; OnErrorThrowable carries
            // it into the stream as onError.
            throw OnErrorThrowable.from(e);
        }
    }

    @SuppressWarnings("unchecked")
    Observable<StoreInfo> _lambda$findNearbyDeliveryStore$140(String json) {
        return Observable.just(json).map(QuikOrderV3ClientLambda6.lambdaFactory$());
    }

    static StoreInfo _lambda$null$139(String json) {
        // A null string, as the error fallback below returns, yields no store.
        if (json == null) {
            return null;
        }
        try {
            List<StoreInfo> stores = StoreInfoResponse.checkStoreArrayResult(json, false);
            // Only the first store of the array counts; an empty array gives null.
            return stores.isEmpty() ? null : stores.get(0);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A failed search means no store delivers there. */
    static String _lambda$getNearbyDeliveryStoreResponse$141(Throwable error) {
        return null;
    }

    static String getStringFromResponse(Response response) {
        try (InputStream in = response.getBody().in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; each pass copies up to 4096 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw OnErrorThrowable.from(e);
        }
    }
}
