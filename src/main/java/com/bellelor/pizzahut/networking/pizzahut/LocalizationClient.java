/*
 * Fetches lists of institutions and buildings from the localization endpoint as Rx observables.
 * getInstance keeps one client per endpoint, and each get method sends the address type's dwell
 * code and the state as path segments, then unwraps the list from the response object.
 */
package com.bellelor.pizzahut.networking.pizzahut;

import com.bellelor.pizzahut.environment.PizzaHutApiEnvironment;
import com.bellelor.pizzahut.fragments.AddressTypeListFragment;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationBuilding;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationInstitution;
import com.bellelor.pizzahut.networking.pizzahut.responses.LocalizationBuildingResponse;
import com.bellelor.pizzahut.networking.pizzahut.responses.LocalizationInstitutionResponse;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The campus and base lists of the web site: the institutions of a state for an address type
 * ({@code <prefix>/<dwell code>/<state>.json}) and the buildings of one institution
 * ({@code <prefix>/<dwell code>/<state>/<institution id>.json}).
 */
public class LocalizationClient {
    /**
     * Retrofit builds this interface's implementation in the constructor, and each path is
     * appended to the endpoint; for example, institutions("X", "TX") requests /X/TX.json.
     */
    interface LocalizationApi {
        @GET("/{type}/{state}.json")
        Observable<LocalizationInstitutionResponse> institutions(@Path("type") String type, @Path("state") String state);

        @GET("/{type}/{state}/{institution}.json")
        Observable<LocalizationBuildingResponse> buildings(@Path("type") String type, @Path("state") String state,
                @Path("institution") String institution);
    }

    private static LocalizationClient sInstance;

    /**
     * Kept so getInstance can tell whether the environment's URL has changed since this client was
     * built.
     */
    private final String mEndpoint;
    private final LocalizationApi mApi;

    private LocalizationClient(String endpoint) {
        mEndpoint = endpoint;
        mApi = new RestAdapter.Builder().setEndpoint(endpoint).build().create(LocalizationApi.class);
    }

    /**
     * Synchronized so two threads can't both build a client; when the environment's URL differs
     * from the cached client's, that client is replaced and later calls go to the new endpoint.
     */
    public static synchronized LocalizationClient getInstance() {
        String endpoint = PizzaHutApiEnvironment.localizationUrl();
        if (sInstance == null || !sInstance.mEndpoint.equals(endpoint)) {
            sInstance = new LocalizationClient(endpoint);
        }
        return sInstance;
    }

    public Observable<List<LocalizationInstitution>> getInstitutions(AddressTypeListFragment.AddressType type, String state) {
        // The map step swaps the response wrapper for its list, and request errors pass through it
        // unchanged.
        return mApi.institutions(type.getDwellCode(), state).map(LocalizationInstitutionResponse::getInstitutions);
    }

    public Observable<List<LocalizationBuilding>> getBuildings(AddressTypeListFragment.AddressType type, String state,
            String institutionId) {
        // Works like getInstitutions, with the institution id added as a third path segment.
        return mApi.buildings(type.getDwellCode(), state, institutionId).map(LocalizationBuildingResponse::getBuildings);
    }
}
