/*
 * Turns server JSON about stores into StoreInfo objects. parseStoreInfoFromJsonString reads a
 * single store or an error. checkStoreArrayResult reads a plain array of stores. checkResult reads
 * a location search reply: an ambiguous address gives candidate addresses, and a single match
 * gives nearby stores from a nested property list. Only the two single-store setters and getters
 * hold instance state; all other parsing is static and builds fresh lists.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import android.support.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfoResponse
{
    /**
     * At most one of these is set by parseStoreInfoFromJsonString; both stay null when parsing
     * fails.
     */
    private String error;
    private StoreInfo storeInfo;

    public StoreInfoResponse()
    {
    }

    public boolean hasError()
    {
        return error != null;
    }

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public StoreInfo getStoreInfo()
    {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo)
    {
        this.storeInfo = storeInfo;
    }


    /**
     * Failures are swallowed: on a JSONException the stack trace is printed and a response with
     * neither error nor store comes back, so hasError is false and getStoreInfo is null.
     */
    public static StoreInfoResponse parseStoreInfoFromJsonString(String jsonString)
    {
        StoreInfoResponse response = new StoreInfoResponse();
        try
        {
            JSONObject object = JSONObjectInstrumentation.init(jsonString);
            // The presence of an "error" key alone decides the branch, so a reply carrying both an
            // error and store fields is treated as an error.
            if (object.has("error"))
            {
                response.setError(object.getString("error"));
            }
            else
            {
                response.setStoreInfo(new StoreInfo(object));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Unlike the other parsers, this one passes JSONException up to the caller, and a bad element
     * aborts the whole list. It never returns null; an empty array gives an empty list.
     */
    @NonNull
    public static List<StoreInfo> checkStoreArrayResult(String jsonString, boolean dineIn) throws JSONException
    {
        List<StoreInfo> arrayStores = new ArrayList<>();

        JSONArray jsonStores = JSONArrayInstrumentation.init(jsonString);

        for (int i = 0 ; i < jsonStores.length() ; i++ )
        {
            JSONObject jsonStore = jsonStores.getJSONObject(i);
            StoreInfo store = new StoreInfo(jsonStore);
            // A missing distance becomes 0 and missing units become null.
            store.setDistance(jsonStore.optDouble("distance", 0));
            store.setDistanceUnits(jsonStore.optString("distance_units", null));

            // Entries whose StoreInfo reports an error are dropped.
            if (store.hasError())
            {
                continue;
            }

            // With dineIn false, every valid store is kept; with dineIn true, only stores whose
            // hasDineIn is true are kept. For example, three entries where one has an error and
            // one lacks dine-in give one store when dineIn is true and two when it is false.
            if (!dineIn || store.hasDineIn())
            {
                arrayStores.add(store);
            }
        }

        return arrayStores;
    }

    /**
     * Both branches read the nested "result" object, and getBoolean throws JSONException if the
     * flag is not a boolean.
     */
    public static List<StoreInfo> checkResult(String jsonString, boolean dineIn) throws JSONException
    {
        JSONObject result = JSONObjectInstrumentation.init(jsonString);
        if (result.has("ambiguousCustomerAddr"))
        {
            return result.getBoolean("ambiguousCustomerAddr") ? getAmbiguousLocations(result.getJSONObject("result")) : getSingleMatchLocations(result.getJSONObject("result"), dineIn);
        }

        // When "ambiguousCustomerAddr" is absent the result is null rather than an empty list, so
        // callers must check for null.
        return null;
    }

    private static List<StoreInfo> getAmbiguousLocations(JSONObject result)
    {
        List<StoreInfo> stores = new ArrayList<>();
        try
        {
            // Entries are paired by index and the count is the shorter of the two arrays. For
            // example, 3 LatLong entries and 2 Address entries give 2 stores.
            JSONArray latlong = result.getJSONArray("LatLong");
            JSONArray addresses = result.getJSONArray("Address");
            //only put items we have enough data for:
            for (int i = 0; i < latlong.length() &&  i < addresses.length(); i++)
            {
                StoreInfo foundStore = new StoreInfo();
                JSONObject storeAddr = addresses.getJSONObject(i);
                foundStore.setAddress(storeAddr.getString("AddressLine"));
                foundStore.setCity(storeAddr.getString("PrimaryCity"));
                foundStore.setState(storeAddr.getString("Subdivision"));
                foundStore.setZip(storeAddr.getString("PostalCode"));
                // Each candidate reads its promise time from the whole result object rather than
                // from its own entry.
                foundStore.parsePromiseTime(result);
                stores.add(foundStore);
            }
        }
        catch (JSONException e)
        {
            // A JSONException partway through returns the stores built before it, so the list can
            // be partial.
            e.printStackTrace();
        }

        return stores;
    }

    /**
     * Reads the Results.FindResult array, pulling coordinates and promise times from each found
     * location and address details from its name/value Property list.
     */
    private static List<StoreInfo> getSingleMatchLocations(JSONObject result, boolean dineIn)
    {
        List<StoreInfo> storeList = new ArrayList<>();
        try
        {
            int numFound = result.getInt("NumberFound");
            JSONObject results = result.getJSONObject("Results");
            JSONArray stores = results.getJSONArray("FindResult");

            // The loop is bounded by both NumberFound and the array length. For example,
            // NumberFound 5 with 3 entries reads 3, and NumberFound 2 with 3 entries reads 2.
            for (int i = 0; i < numFound && i < stores.length(); i++)
            {
                StoreInfo foundStore = new StoreInfo();
                JSONObject findResult = stores.getJSONObject(i);
                JSONObject foundLocation = findResult.getJSONObject("FoundLocation");
                JSONObject latlong = foundLocation.getJSONObject("LatLong");
                JSONObject entity = foundLocation.getJSONObject("Entity");
                JSONObject properties = entity.getJSONObject("Properties");
                JSONObject promiseTime = foundLocation.getJSONObject("promise_times");
                foundStore.setLat(latlong.getString("Latitude"));
                foundStore.setLon(latlong.getString("Longitude"));

                foundStore.setCarryoutPromiseTime(promiseTime.getString("promised_carryout_time"));
                // The carryout time is required and throws if missing, while the delivery time is
                // optional and becomes "" when absent.
                foundStore.setDeliveryPromiseTime(promiseTime.optString("promised_delivery_time"));
                boolean shouldAdd = true;
                JSONArray property = properties.getJSONArray("Property");
                for (int j = 0; j < property.length(); j++)
                {
                    JSONObject item = property.getJSONObject(j);

                    // A DineIn property of false drops the store and stops reading its properties,
                    // so fields that come later in the list are never set. When dineIn is false
                    // this check is skipped and DineIn properties are ignored.
                    if (dineIn && getHasStoreProperty(item, "DineIn"))
                    {
                        boolean dinein = item.getBoolean("Value");
                        if (!dinein)
                        {
                            shouldAdd = false;
                            break;
                        }
                    }

                    if (getHasStoreProperty(item, "StreetAddress"))
                    {
                        foundStore.setAddress(item.getString("Value"));
                    }
                    else if (getHasStoreProperty(item, "City"))
                    {
                        foundStore.setCity(item.getString("Value"));
                    }
                    else if (getHasStoreProperty(item, "State"))
                    {
                        foundStore.setState(item.getString("Value"));
                    }
                    else if (getHasStoreProperty(item, "PostalCode"))
                    {
                        foundStore.setZip(item.getString("Value"));
                    }
                    else if (getHasStoreProperty(item, "Distance"))
                    {
                        foundStore.setDistance(item.getDouble("Value"));
                    }
                    else if (getHasStoreProperty(item, "DistanceUnits"))
                    {
                        foundStore.setDistanceUnits(item.getString("Value"));
                    }
                    else if (getHasStoreProperty(item, "StoreNumber"))
                    {
                        foundStore.setStoreNumber(item.getString("Value"));
                    }
                }
                // This runs for skipped stores too, so a bad promise-time payload aborts the whole
                // loop even when the store would have been dropped.
                foundStore.parsePromiseTime(foundLocation);
                if (shouldAdd)
                {
                    storeList.add(foundStore);
                }
            }
        }
        catch (JSONException e)
        {
            // A JSONException on any store ends parsing and returns only the stores added before
            // it.
            e.printStackTrace();
        }
        return storeList;
    }

    /**
     * getString throws JSONException when "Name" is missing, which ends the whole single-match
     * parse through its catch.
     */
    private static boolean getHasStoreProperty(JSONObject item, String name) throws JSONException
    {
        return item.getString("Name").equals(name);
    }
}
