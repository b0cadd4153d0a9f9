/*
 * Lets the user find carryout or dine-in stores by zip code, by city and state, by coordinates, or
 * from the app's home and favorite stores. GetNearbyTask and FindLocalTask call QuickOrderAPI on a
 * background thread and hand the JSON to checkResult, which refills the shared mCarryoutStores
 * list through getAmbiguousLocations or getSingleMatchLocations. Back on the UI thread, each
 * task's onPostExecute opens AddressSelectorFragment with that list when it is non-empty, or shows
 * a no-stores alert. mIsDineIn changes the title, skips page tracking and filters out stores not
 * marked for dine-in. The click listeners are fields that share the same list and navigation
 * calls.
 */
package com.bellelor.pizzahut.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMButton;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.quickorder.QuickOrderAPI;
import com.bellelor.pizzahut.user.StoreInfo;
import com.bellelor.pizzahut.utils.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is dependent on the QuickOrderAPI to provide the list of store information
 */
public abstract class BaseCarryoutAddressFragment extends BaseFragment {

    protected static final long LOCATION_TIMEOUT = 20000;

    protected CMEditText mZipcode;
    protected CMEditText mCity;
    protected CMButton mState;
    protected CMButton mFindLocalStore;

    protected RelativeLayout mNearbyStore;
    protected RelativeLayout mHomeStore;
    protected CMButton mFavoriteLocations;

    /**
     * Shared result list: cleared and refilled by checkResult, its two helpers and the favorites
     * listener, then passed to AddressSelectorFragment.newInstance whenever it holds at least one
     * entry.
     */
    protected ArrayList<StoreInfo> mCarryoutStores;
    /**
     * Read in onCreateView to pick the title, so it must be set before the view is created; also
     * read in onResume and getSingleMatchLocations.
     */
    protected boolean mIsDineIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ordering_carryout_address, container, false);

        mNearbyStore = (RelativeLayout) rootView.findViewById(R.id.ca_nearby_store);
        mHomeStore = (RelativeLayout) rootView.findViewById(R.id.ca_home_store);
        mFavoriteLocations = (CMButton) rootView.findViewById(R.id.ca_favorite_locations);

        mZipcode = (CMEditText) rootView.findViewById(R.id.ca_zipcode);
        mCity = (CMEditText) rootView.findViewById(R.id.ca_city);
        mState = (CMButton) rootView.findViewById(R.id.ca_state_button);
        mFindLocalStore = (CMButton) rootView.findViewById(R.id.ca_find_local_store);

        // A fresh list is made on every view creation, so results from an earlier view are dropped
        // even though the instance is retained.
        mCarryoutStores = new ArrayList<StoreInfo>();

        if(mIsDineIn)
            ((CMTextView)rootView.findViewById(R.id.carryout_fragment_title)).setText(getString(R.string.dinein_fragment_title));
        else
            ((CMTextView)rootView.findViewById(R.id.carryout_fragment_title)).setText(getString(R.string.carryout_fragment_title));

        // Search action on the keyboard finds local carryout stores
        mZipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's search key runs exactly the path of the find-store button,
                // including its validation and online check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mFindLocalStore.performClick();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });

        // With ZIP validation set, mZipcode.isValid() in findLocalStoreListener decides whether
        // the zip is sent as params[0].
        mZipcode.setValidationType(CMEditText.VALIDATION_TYPE.ZIP);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dine-in mode shares this screen but records no carryout page view.
        if (!mIsDineIn) {
            CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.Views.CARRYOUT_LOCATIONS, false);
        }
    }

    /*
     * Life cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment survives configuration changes, so its fields and the outer reference held
        // by a running task stay valid across rotation.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    // Takes lat/lon as parameters so that QuickOrderAPI can construct the request
    class GetNearbyTask extends AsyncTask<Double, Double, Void> {

             /**
              * Hiding first ensures that only this task's progress message is showing.
              */
             @Override
             protected void onPreExecute() {
                 ((BaseActivity) getActivity()).hideProgress();
                 (( BaseActivity ) getActivity()).showProgress(-1, getString(com.bellelor.pizzahut.R.string.carryout_retrieving_local));
             }

             @Override
             protected Void doInBackground(Double... params) {

                 try {
                     // The coordinates become strings through concatenation, which uses
                     // Double.toString, so 40.5 is sent as "40.5"; params[0] is latitude and
                     // params[1] longitude.
                     JSONObject result =  QuickOrderAPI.getInstance().findNearbyStores(""+params[0] , ""+params[1]);
                     // Called once the response arrives, switching the progress text from
                     // retrieving to updating while the JSON is parsed.
                     publishProgress(params);
                     // Parsing happens here on the background thread. On a network or parse error
                     // the exception is only printed, and onPostExecute still decides from the
                     // list as it stands.
                     checkResult(result);

                 } catch (ClientProtocolException e) {
                     e.printStackTrace();
                 } catch (JSONException e) {
                     e.printStackTrace();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }

                 // The task returns nothing; its outcome reaches onPostExecute only through
                 // mCarryoutStores.
                 return null;
             }

             @Override
             protected void onProgressUpdate(Double... values) {

                 (( BaseActivity ) getActivity()).updateProgressText(-1, getString(com.bellelor.pizzahut.R.string.carryout_updating_local));
         }


         @Override
         protected void onPostExecute(Void param) {
                 (( BaseActivity ) getActivity()).hideProgress();

             Util.hideKeyboardFromFragment(BaseCarryoutAddressFragment.this , mZipcode);

             // A non-empty list opens the selector and is tracked as a nearby-search success; an
             // empty one shows the no-stores alert and is tracked as a failure.
             if (mCarryoutStores.size() > 0) {
                 // Show the selections
                 (( BaseActivity)getActivity()).safeFragmentReplace(AddressSelectorFragment.newInstance(mCarryoutStores), AddressSelectorFragment.class.getCanonicalName());
                 CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_NEARBY, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
             }
             else {
                 (( BaseActivity ) getActivity()).showAlert(null, -1, getString(R.string.no_nearby_stores) , 1 ,false);
                 CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_NEARBY, CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
             }

         }

     }

    protected static final int FOUND_LOCATION = 1;

    protected class FindLocalTask extends AsyncTask<String, Integer, Void> {

        /**
         * The zip code of the current search, taken from params[0] in doInBackground.
         */
        String zip;

        @Override
        protected void onPreExecute() {
            ((BaseActivity) getActivity()).hideProgress();
            (( BaseActivity ) getActivity()).showProgress(-1, getString(com.bellelor.pizzahut.R.string.carryout_finding_local));
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                zip = params[0];
                // params holds zip, city and state in that order; findLocalStoreListener leaves
                // any of them null when that field was not usable.
                JSONObject result =  QuickOrderAPI.getInstance().findNearbyAddress(params[0] , params[1], params[2]);
                // The value 0 is ignored; onProgressUpdate only swaps the progress text.
                publishProgress(new Integer[]{0});
                checkResult(result);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            (( BaseActivity ) getActivity()).updateProgressText(-1, getString(com.bellelor.pizzahut.R.string.carryout_updating_local));
    }


    @Override
     protected void onPostExecute(Void param) {

        // The task can finish after the fragment is detached, so it stops here before casting a
        // null activity.
        if (getActivity() == null) {
            return;
        }

        (( BaseActivity ) getActivity()).hideProgress();

        // Force keyboard to hide
        Util.hideKeyboardFromFragment(BaseCarryoutAddressFragment.this , mZipcode);

         if (mCarryoutStores.size() > 0) {
             // Show the selections
             (( BaseActivity)getActivity()).safeFragmentReplace(AddressSelectorFragment.newInstance(mCarryoutStores), AddressSelectorFragment.class.getCanonicalName());
         }
         else {
            (( BaseActivity ) getActivity()).showAlert(null, -1, getString(R.string.no_nearby_stores) , 1 ,false);

         }
     }

 }


 /**
  * The list is cleared and refilled only when the response has "ambiguousCustomerAddr"; without
  * that key the list keeps its earlier contents. True means the input matched several customer
  * addresses; false means store matches came back. A missing "result" object throws to the calling
  * task.
  */
 protected void checkResult(JSONObject result) throws JSONException {
     // Move on if there are no related results
                 if (result.has("ambiguousCustomerAddr")) {
                     mCarryoutStores.clear();
                     if (result.getBoolean("ambiguousCustomerAddr")) {
                         getAmbiguousLocations(result.getJSONObject("result"));
                     }
                     else {
                         getSingleMatchLocations(result.getJSONObject("result"));
                     }

                 }
             }

 /**
  * Pairs the "LatLong" and "Address" arrays by index and stops at the shorter one, so 3
  * coordinates and 2 addresses give 2 entries. The entries are candidate addresses rather than
  * stores. A JSONException ends the loop but keeps the entries already added.
  */
 protected void getAmbiguousLocations(JSONObject result) {
     mCarryoutStores.clear();
     try {
         JSONArray latlong = result.getJSONArray("LatLong");
         JSONArray addresses = result.getJSONArray("Address");

         for (int i = 0; i < latlong.length() && i < addresses.length(); i++) {

             StoreInfo foundStore = new StoreInfo();
             JSONObject storeAddr = addresses.getJSONObject(i);

             foundStore.setAddress(storeAddr.getString("AddressLine"));
             foundStore.setCity(storeAddr.getString("PrimaryCity"));
             foundStore.setState(storeAddr.getString("Subdivision"));
             foundStore.setZip(storeAddr.getString("PostalCode"));
             // Lat/long is not stored for ambiguous addresses
             mCarryoutStores.add(foundStore);
         }
     } catch (JSONException e) {
         e.printStackTrace();
     }
 }

 protected void getSingleMatchLocations(JSONObject result) {
     mCarryoutStores.clear();
     try {
         // Both "NumberFound" and the array length bound the loop: NumberFound 5 with 3 FindResult
         // items yields 3 stores, and NumberFound 0 yields none.
         int numFound = result.getInt("NumberFound");
         JSONObject results = result.getJSONObject("Results");
         JSONArray stores = results.getJSONArray("FindResult");

         for (int i = 0; i < numFound && i < stores.length(); i++) {

             StoreInfo foundStore = new StoreInfo();
             // Get current store information
             JSONObject findResult = stores.getJSONObject(i);

             // Get the arrays
             JSONObject foundLocation = findResult.getJSONObject("FoundLocation");
             JSONObject latlong = foundLocation.getJSONObject("LatLong");
             JSONObject entity = foundLocation.getJSONObject("Entity");
             JSONObject properties = entity.getJSONObject("Properties");
             JSONArray property = properties.getJSONArray("Property");

             // By default should add the store
             boolean shouldAdd = true;

             // Each element of "Property" is a name/value object, and "Value" is read with the
             // type that property needs.
             for (int j = 0; j < property.length(); j++) {
                 JSONObject item = property.getJSONObject(j);
                 // The dine-in check runs before the else-if chain and only in dine-in mode. A
                 // false value stops reading the remaining properties and marks the store to be
                 // skipped. A true value, or any DineIn item in carryout mode, still falls through
                 // to the chain.
                 if (mIsDineIn && QuickOrderAPI.getHasStoreProperty(item, "DineIn")) {
                     boolean dinein = item.getBoolean("Value");
                     if(!dinein){
                         shouldAdd = false;
                         break;
                     }
                 }
                 if (QuickOrderAPI.getHasStoreProperty(item, "StreetAddress")) {
                     foundStore.setAddress(item.getString("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "City")) {
                     foundStore.setCity(item.getString("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "State")) {
                     foundStore.setState(item.getString("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "PostalCode")) {
                     foundStore.setZip(item.getString("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "Distance")) {
                     foundStore.setDistance(item.getDouble("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "DistanceUnits")) {
                     foundStore.setDistanceUnits(item.getString("Value"));
                 }
                 else if (QuickOrderAPI.getHasStoreProperty(item, "StoreNumber")) {
                     foundStore.setStoreNumber(item.getString("Value"));
                 }
             }
             // Coordinates are read even for stores that will be skipped; a missing key throws and
             // ends parsing of all remaining stores.
             foundStore.setLat(latlong.getString("Latitude"));
             foundStore.setLon(latlong.getString("Longitude"));
             if(shouldAdd){
                 mCarryoutStores.add(foundStore);
         }
         }
     } catch (JSONException e) {
         e.printStackTrace();
     }

 }

 /**
  * Writes the chosen state onto the state button, whose text findLocalStoreListener later sends as
  * params[2].
  */
 public void setState(String state) {
     mState.setText(state);
 }

    /**
     * The state picker is added rather than swapped in, so this fragment and its typed fields stay
     * in place beneath it.
     */
    protected View.OnClickListener stateListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        // force keyboard to hide
        Util.hideKeyboardFromFragment(BaseCarryoutAddressFragment.this , mZipcode);

        (( BaseActivity ) getActivity()).safeFragmentAdd(StateSelectorFragment.newInstance(BaseCarryoutAddressFragment.this), StateSelectorFragment.class.getCanonicalName());
     }
 };

 View.OnClickListener homeStoreListener = new View.OnClickListener() {
     public void onClick(View v) {

         // The list is emptied even though the home-store path goes straight to
         // StoreDetailFragment without using it.
         mCarryoutStores.clear();
         StoreInfo homeStore = PizzaHutApp.getInstance().getHomeStore();
         if (homeStore == null) {
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_HOME_PIZZA_HUT, CMAnalyticsValues.Label.NO_HOME_PIZZA_HUT, CMAnalyticsValues.NO_VALUE, false);
             (( BaseActivity ) getActivity()).showAlert(null, -1, getString(R.string.no_home_pizzahut) , 1 ,false);
         }
         else {
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_HOME_PIZZA_HUT, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
             // force keyboard to hide
             Util.hideKeyboardFromFragment(BaseCarryoutAddressFragment.this , mZipcode);
             (( BaseActivity)getActivity()).safeFragmentReplace(StoreDetailFragment.newInstance(homeStore), StoreDetailFragment.class.getCanonicalName());
         }

     }
 };

 View.OnClickListener favoriteLocationsListener = new View.OnClickListener() {

     public void onClick(View v) {
         mCarryoutStores.clear();

         try {
             // If getFavStores returns null, addAll throws, and the empty catch makes that count
             // as having no favorites.
             mCarryoutStores.addAll(PizzaHutApp.getInstance().getFavStores());
         } catch (NullPointerException ne) { }

         if (mCarryoutStores.size() == 0) {
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_FAVORITE_PIZZA_HUT, CMAnalyticsValues.Label.NO_FAVORITE_PIZZA_HUTS, CMAnalyticsValues.NO_VALUE, false);
             (( BaseActivity ) getActivity()).showAlert(null, -1, getString(R.string.no_favorite_pizzahut) , 1 ,false);
         }
         else {
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.SEARCH_FAVORITE_PIZZA_HUT, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
             // force keyboard to hide
             Util.hideKeyboardFromFragment(BaseCarryoutAddressFragment.this , mZipcode);
             (( BaseActivity )getActivity()).safeFragmentReplace(AddressSelectorFragment.newInstance(mCarryoutStores), AddressSelectorFragment.class.getCanonicalName());
         }

}
 };

    View.OnClickListener findLocalStoreListener = new View.OnClickListener() {

     @Override
     public void onClick(View v) {

         // Entries stay null unless their input passes the checks below, and all three are sent to
         // FindLocalTask either way.
         String[] params = new String[3];

         if (mZipcode.isValid()) {
             params[0] = mZipcode.getText().toString();
             // Track zip code entry
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.ENTER_ZIP, CMAnalyticsValues.Label.NONE, CMAnalyticsValues.NO_VALUE, false);
         }


         // City and state are used only as a pair; a city without a state is ignored.
         if(mCity.getText().length() > 0 && mState.getText().length() > 0 ) {
             params[1] = mCity.getText().toString();
             params[2] = mState.getText().toString();

             // Track city and state entry
             CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.CARRYOUT, CMAnalyticsValues.Action.ENTER_CITY_STATE, CMAnalyticsValues.Label.NONE, CMAnalyticsValues.NO_VALUE, false);
         }

         // Searching needs a valid zip or a full city and state. An invalid zip "123" with city
         // "Dallas" and no state shows the prompt; the same zip with state "TX" added searches by
         // city and state.
         if(TextUtils.isEmpty(params[0]) && (TextUtils.isEmpty(params[1]) || TextUtils.isEmpty(params[2]))) {
             // nothing valid found
             (( BaseActivity ) getActivity()).showAlert(null, -1, getString(R.string.enter_zip_city_state) , 1 ,false);
         }
         else {
             boolean success = false;
             // If the device is offline, nothing further happens here and no task starts.
             success = (( BaseActivity ) getActivity()).checkOnlineStatus();
             if (success) {
                 new FindLocalTask().execute(params);
             }
         }
     }
 };

 }
