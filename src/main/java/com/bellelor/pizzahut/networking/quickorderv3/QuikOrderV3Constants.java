/*
 * Collects the store-search and OAuth endpoint paths, together with the field names and fixed
 * values used to build request bodies.
 */
package com.bellelor.pizzahut.networking.quickorderv3;

public interface QuikOrderV3Constants {

    /**
     * Both findNearbyStoresByAddress and findNearbyStoresByLatLong in QuikOrderV3Api post to this
     * path.
     */
    String APIV3_FIND_NEARBY_CARRYOUT = "/v1/stores/search/carryout";
    String APIV3_FIND_NEARBY_DELIVERY = "/v1/stores/search/delivery";
    String APIV3_GET_STOREINFO = "/v1/stores";

    // Oauth Token
    String OAUTH_TOKEN = "/oauth2/token";
    /**
     * This names the header only, not its value.
     */
    String ACCESS_TOKEN_HEADER = "Authorization";

    int DEFAULT_MAXRESULTS = 25;

    String CLIENT_ID_KEY = "client_id";
    String CLIENT_SECRET_KEY = "client_secret";
    String GRANT_TYPE_KEY = "grant_type";
    String SCOPE_KEY = "scope";
    String AUTHENTICATED_USERID_KEY = "authenticated_userid";
    String PROVISION_KEY_KEY = "provision_key";

    /**
     * These fixed values pair with the GRANT_TYPE_KEY, SCOPE_KEY and AUTHENTICATED_USERID_KEY
     * names declared above.
     */
    String GRANT_TYPE_VALUE = "password";
    String SCOPE_VALUE = "email";
    String AUTHENTICATED_USERID_VALUE = "none";

    // Customer Address
    String CUSTOMER_ADDRESS1 = "customer_address1";
    String CUSTOMER_CITY = "customer_city";
    String CUSTOMER_STATE = "customer_state";
    String CUSTOMER_POSTAL_CODE = "customer_postal_code";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String LIMIT = "limit";

    /**
     * A key, and one possible value for it, within store info.
     */
    String STORE_INFO_OCCASIONS = "occasions";
    String STORE_INFO_DINE_IN = "dine-in";
}
