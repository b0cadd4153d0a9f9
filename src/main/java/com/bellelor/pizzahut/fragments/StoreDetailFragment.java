/*
 * Shows one store's details beside a map: address, carryout hours, order buttons, favorite and
 * home toggles, and call and directions actions. onCreateView wires the views and listeners, marks
 * the toggles from the application singleton's saved favorites and home store, then sets up the
 * map and fills the location views through initLocation. Store hours come from the store's own
 * data, else from the cached store list, else from a background StoreHoursTask that merges host
 * data into mStore and caches it. Tapping an order button runs HtmlUrlTask, which may create a
 * temporary account before fetching an ordering URL, and then swaps in the HTML ordering fragment.
 * Map lifecycle calls are forwarded to the custom map view from the matching fragment callbacks.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMButton;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.maps.CMMapView;
import com.bellelor.pizzahut.quickorder.HtmlOrderResponse;
import com.bellelor.pizzahut.quickorder.QuickOrderAPI;
import com.bellelor.pizzahut.user.Address;
import com.bellelor.pizzahut.user.PizzaHutUser;
import com.bellelor.pizzahut.user.StoreInfo;
import com.bellelor.pizzahut.user.Token;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * The store must be set through newInstance before the view is created, because onCreateView,
 * initLocation and the click listeners all read mStore without a null check.
 */
public class StoreDetailFragment extends com.bellelor.pizzahut.fragments.BaseFragment {

    /**
     * Single shared instance handed out by newInstance; together with setRetainInstance(true) in
     * onCreate, the same object and its fields are kept across activity recreation.
     */
    private static StoreDetailFragment mInstance = null;
    /**
     * Ordering URL written by HtmlUrlTask.onPostExecute and read by launchOrderFlow, so it must be
     * set before that call.
     */
    private String storeOrderURL;
    /**
     * Home and favorite each get their own Animation objects loaded from the same resources,
     * because each click handler replaces the listener on the animation it starts; one shared
     * object would let one toggle's listener overwrite the other's.
     */
    Animation mPopInAnimationHome, mPopOutAnimationHome,mFadeInAnimationFav, mFadeOutAnimationFav, mPopInAnimationFav,
            mPopOutAnimationFav, mFadeInAnimationHome, mFadeOutAnimationHome ;
    /**
     * Stores drawn as map markers by redrawOverlay; starts with mStore alone and grows when a
     * cached or fetched copy is added.
     */
    ArrayList<StoreInfo> stores;
    CMMapView mCMMapView;
    /**
     * Coordinates last parsed by setMapCenter; left untouched while the map service is
     * unavailable.
     */
    double mDLat;
    double mDLong;

    FrameLayout mStoreDetail;
    RelativeLayout mStoreFavLayout;
    RelativeLayout mStoreHomeLayout;
    TextView mFavoriteText;
    TextView mHomeText;
    RelativeLayout mStoreCall;
    LinearLayout mStoreHours;
    ImageView mStoreFavImage;
    ImageView mStoreFavSelectedImage;
    ImageView mStoreHomeImage;
    ImageView mStoreHomeSelectedImage;
    CMButton mOrderNow;
    CMButton mOrderLater;
    ImageView mDirections;

    /**
     * Store on display; set by newInstance, possibly swapped for the cached copy in initLocation,
     * and mutated in place by StoreHoursTask.
     */
    StoreInfo mStore;
    /**
     * Shown in place of the order buttons when checkOrderAvailability finds no online status or an
     * offline message.
     */
    CMTextView mStoreUnavailable;

    /**
     * Every caller gets the same fragment object with its store overwritten, so calling this while
     * the fragment is showing also changes the store its listeners use.
     */
    public static StoreDetailFragment newInstance(StoreInfo storeInfo) {

        if (mInstance == null)
            mInstance = new StoreDetailFragment();
        mInstance.mStore = storeInfo;
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
         ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.store_detail_fragment, container, false);
        mStoreDetail = (FrameLayout) rootView.findViewById(R.id.store_map_details);
        mStoreHours = (LinearLayout) rootView.findViewById(R.id.storeHours_horizontal_view);
        mStoreCall = (RelativeLayout) rootView.findViewById(R.id.call_store_layout);
        mStoreFavImage = (ImageView) rootView.findViewById(R.id.fav_store_image);
        mStoreFavSelectedImage = (ImageView) rootView.findViewById(R.id.fav_store_selected_image);
        mStoreHomeImage = (ImageView) rootView.findViewById(R.id.home_store_image);
        mStoreHomeSelectedImage = (ImageView) rootView.findViewById(R.id.home_store_selected_image);
        mOrderNow = (CMButton) rootView.findViewById(R.id.store_detail_ordernow);
        mOrderLater = (CMButton) rootView.findViewById(R.id.store_detail_orderlater);
        mStoreUnavailable = (CMTextView)rootView.findViewById(R.id.store_detail_unavailable);
        mDirections = (ImageView)mStoreDetail.findViewById(R.id.store_direction);
        mStoreFavLayout = (RelativeLayout) rootView.findViewById(R.id.fav_store_layout);
        mStoreHomeLayout = (RelativeLayout) rootView.findViewById(R.id.home_store_layout);
        mFavoriteText = (TextView) rootView.findViewById(R.id.favorite_text);
        mHomeText = (TextView) rootView.findViewById(R.id.home_text);
        // The listener fields are initialised when the fragment is constructed, so they already
        // exist when assigned here.
        mStoreFavLayout.setOnClickListener(favoriteListener);
        mStoreHomeLayout.setOnClickListener(homeStoreListener);
        mStoreCall.setOnClickListener(storePhoneListener);
        mDirections.setOnClickListener(directionsListener);
        
        mPopInAnimationHome = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_in);
        mPopOutAnimationHome = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_out);
        mPopInAnimationFav = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_in);
        mPopOutAnimationFav = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_out);
        mFadeInAnimationFav = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_fade_in);
        mFadeOutAnimationFav = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out_fade_out);
        mFadeInAnimationHome = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_fade_in);
        mFadeOutAnimationHome = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out_fade_out);
        
        mOrderNow.setOnClickListener(orderListener);
        mOrderLater.setOnClickListener(orderListener);
        
        // Dine-in mode, read from the shared carryout address fragment, hides both order buttons;
        // checkOrderAvailability, run later from initLocation, sets order-now visible again in its
        // online case.
        if (CarryoutAddressFragment.newInstance().mIsDineIn) {
            mOrderNow.setVisibility(View.GONE);  
            mOrderLater.setVisibility(View.GONE);  
        }
        
        // Runs before the location is filled so the toggle images reflect saved state from the
        // start; it returns without changes when mStore is null.
        getStoreFavOrHome();
         
        // Rebuilt on each view creation, so the overlay starts with only the current store.
        stores = new ArrayList<StoreInfo>();
        stores.add(mStore);
        // Hours stay hidden until initStoreHours has data; if every lookup in initLocation fails
        // they remain hidden.
        mStoreHours.setVisibility(View.GONE);
        
        // The map view must be bound before initLocation, whose setMapCenter moves its camera, and
        // before redrawOverlay uses it.
        initMaps(inflater, rootView, savedInstanceState);
        initLocation();
        redrawOverlay();
        return rootView;
    }
    
    /**
     * Binds the map view and forwards the create call with the saved state; onResume calls this
     * again with null state when the map reports its service unavailable.
     */
    public void initMaps(LayoutInflater inflater, View rootView, Bundle savedInstanceState){
        mCMMapView = (CMMapView) rootView.findViewById(R.id.google_map);
        mCMMapView.overrideOnCreate(getActivity(), savedInstanceState);
    }
    
    /**
     * Draws a marker for each entry in stores; StoreHoursTask calls it again after fetched data
     * arrives.
     */
    public void redrawOverlay(){
         mCMMapView.redrawOverlay(stores);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume is forwarded before the Play Services check, so the map view follows the
        // fragment lifecycle whatever that check returns.
        mCMMapView.overrideOnResume();
        //Verify Google Play Services available
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Any result other than SUCCESS goes to the Play Services error dialog helper with request
        // code 101; only on success is the map re-bound when needed and the page view recorded.
        if (result != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(result,(Activity)getActivity(), 101);
        } else {
            if (!mCMMapView.getServiceAvailable())
                initMaps(getActivity().getLayoutInflater(), getView(), null);
            CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.Views.STORE_INFO, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCMMapView.overrideOnPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy is forwarded after the superclass call, matching pause and resume, so the map's
        // lifecycle tracks the fragment's.
        mCMMapView.overrideOnDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, matching the static instance held by
        // newInstance.
        setRetainInstance(true);
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    /**
     * Marks the home and favorite toggles as selected when the saved home store or a saved
     * favorite has the same store number as mStore; matching uses equals on store numbers, not
     * object identity. Toggles with no match keep the state set in the layout, and the click
     * listeners later read that visibility as the current state.
     */
    public void getStoreFavOrHome(){
        
        if(mStore != null) {
            ArrayList<StoreInfo> faves = PizzaHutApp.getInstance().getFavStores();
            StoreInfo home = PizzaHutApp.getInstance().getHomeStore();
            
            // home.getStoreNumber() must be non-null, since equals is called on it.
            if(home != null && home.getStoreNumber().equals(mStore.getStoreNumber())) {
                mStoreHomeImage.setVisibility(View.GONE);
                mStoreHomeSelectedImage.setVisibility(View.VISIBLE); 
                mHomeText.setTextColor(getResources().getColor(R.color.white));
            }
            
            if(faves != null) {
                for(int i = 0; i < faves.size(); i++) { 
                    if(faves.get(i).getStoreNumber().equals(mStore.getStoreNumber())) {
                        mStoreFavImage.setVisibility(View.GONE);
                        mStoreFavSelectedImage.setVisibility(View.VISIBLE);
                        mFavoriteText.setTextColor(getResources().getColor(R.color.white));
                        // Ends the search at the first matching favorite; the home check has
                        // already run above.
                        return;
                    }
                }
            }
        }
    }

    //--- Holds Store Info, if there is any change to Store, modify views in one place ---//
    public void initLocation() {
        //Set Primary Address
        ((TextView)mStoreDetail.findViewById(R.id.store_detail_address1)).setText(mStore.getAddress());
        ((TextView)mStoreDetail.findViewById(R.id.store_detail_address2)).setText(mStore.getCityStateZip());
        // Hours for occasion "C" come from the store's own data first; a JSONException there sends
        // the lookup to the cached stores and then to the host.
        try {
            ArrayList<String> hours = mStore.getStoreHoursForOccasion("C");
            initStoreHours(hours);
            setMapCenter(mStore.getLat(), mStore.getLon());
            checkOrderAvailability();
        } catch (JSONException e) {
            // Records whether a cached copy with the same store number exists; only then is the
            // host query skipped.
            boolean isFound = false;
            for(StoreInfo store : PizzaHutApp.getInstance().getCachedStores()){
                //Look locally for store hours and lat lon, otherwise query host
                if(store.getStoreNumber().equals(mStore.getStoreNumber())){
                    isFound=true;
                    // The cached copy replaces mStore and is added to stores as well, so later
                    // reads and the overlay use the cached data.
                    mStore = store;
                    stores.add(mStore);
                    initStoreHours(mStore.getCarryoutHours());
                    setMapCenter(mStore.getLat(), mStore.getLon());
                    checkOrderAvailability();
                    break;
                }
            }
            
            // The host is queried only when no cached copy matched and the activity reports being
            // online; otherwise hours stay hidden and the order buttons keep their current
            // visibility.
            if(!isFound && ((BaseActivity)getActivity()).checkOnlineStatus()){
                //Store hours not found on device, must query...
                new StoreHoursTask().execute();
            }
        }
    }

    /**
     * Fills one row per child of the hours layout: the day name comes from the resource array at
     * the row's index, and the hours from the entry at currDay. For example, an entry "X:
     * 11am-10pm" on a row whose parse name is "X" shows "11am-10pm". An entry without the row's
     * parse name shows N/A, and a missing entry, null list or null entry is caught and also shows
     * N/A.
     */
    public void initStoreHours(ArrayList<String> hours){
        String[] dayNames = getResources().getStringArray(R.array.week_days_array);
        String[] parseDays = getResources().getStringArray(R.array.week_days_parse_array);
        // Index into hours; it matches the row index until an exception skips the increment, after
        // which later rows read that same entry again.
        int currDay = 0;
        mStoreHours.setVisibility(View.VISIBLE);
        // The row count comes from the layout, so dayNames needs at least that many entries, since
        // it is read outside the try; a shorter parseDays is caught per row.
        for (int i = 0; i < mStoreHours.getChildCount(); i++) {            
            LinearLayout day = ((LinearLayout) mStoreHours.getChildAt(i));
            CMTextView dayName = (CMTextView) day.findViewById(R.id.dayName);
            CMTextView dayHours = (CMTextView) day.findViewById(R.id.dayHours);
            dayName.setText(dayNames[i]);
            
            try {
                //Entry must name this day; the hours follow the first ':'
                String storeDayHours = (String) hours.get(currDay);
                if (storeDayHours.contains(parseDays[i])) {
                    // indexOf finds the first colon, so colons inside the times are kept; with no
                    // colon it returns -1, and substring(0) keeps the whole entry.
                    String parsedHours = storeDayHours.substring(storeDayHours.indexOf(":")+1);
                    dayHours.setText(parsedHours.trim());
                } else {
                    dayHours.setText("N/A");
                }
                // Advances whether or not the entry matched, so entries are paired with rows by
                // position, not by day name.
                currDay++;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                dayHours.setText("N/A");
            } catch ( Exception e){
                dayHours.setText("N/A");
            }
        }
    }

    /**
     * Centers only when the map service is available; lat and lon must be numeric strings, since
     * parseDouble throws NumberFormatException on other text and NullPointerException on null, and
     * nothing here catches either.
     */
    public void setMapCenter(String lat, String lon) {
        
        if(mCMMapView.getServiceAvailable()){
            mDLat = Double.parseDouble(lat);
            mDLong = Double.parseDouble(lon);
            mCMMapView.moveCamera(new LatLng(mDLat, mDLong));
        }
    }

    /**
     * Parses both strings the same way as setMapCenter and returns the point without touching the
     * map.
     */
    public LatLng getStoreLatLng(String lat, String lon) {
        double latitude = Double.parseDouble(lat);
        double longitude = Double.parseDouble(lon);
        return new LatLng(latitude, longitude);
    }
    
    /**
     * Three cases: a null online status hides both order buttons and shows the unavailable label
     * with its layout text; offline with a non-empty message shows that message instead; anything
     * else, including offline with an empty message, shows order-now, hides the label and leaves
     * order-later's visibility as it was.
     */
    private void checkOrderAvailability(){
        
        if (mStore.getOnlineStatus() == null) {
          mOrderNow.setVisibility(View.GONE);
          mOrderLater.setVisibility(View.GONE);
          mStoreUnavailable.setVisibility(View.VISIBLE);
          
        } else if (mStore.isStoreOffline() && !TextUtils.isEmpty(mStore.getOfflineStatusMessage())) {
              
          mOrderNow.setVisibility(View.GONE);
          mOrderLater.setVisibility(View.GONE);
          mStoreUnavailable.setVisibility(View.VISIBLE);
          mStoreUnavailable.setText(mStore.getOfflineStatusMessage());
         
        } else {
          mOrderNow.setVisibility(View.VISIBLE);
          mStoreUnavailable.setVisibility(View.GONE);
        }
          
    }

    /**
     * Opens the dialer with "tel:" plus the trimmed phone number; ACTION_DIAL lets the user
     * confirm rather than placing the call. A null phone or no dialer activity throws, which shows
     * the cannot-call alert and records failure events. Favorite and home events are checked
     * separately, so a store that is both records two.
     */
    OnClickListener storePhoneListener = new OnClickListener() {
        
        public void onClick(View v) {
            
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + mStore.getPhone().trim()));
                startActivity(phoneIntent);  
                    
                if(mStoreFavSelectedImage.getVisibility() == View.VISIBLE) {
                    CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.CALL_FAVORITE, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                }
                if(mStoreHomeSelectedImage.getVisibility() == View.VISIBLE) {
                    CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.CALL_HOME, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                }
               
            } catch (Exception e){
                e.printStackTrace();
                ((BaseActivity)getActivity()).showAlert(null, -1, getString(R.string.cannot_make_phone_call), 1, false);
                if(mStoreFavSelectedImage.getVisibility() == View.VISIBLE) {
                    CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.CALL_FAVORITE, CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
                }
                if(mStoreHomeSelectedImage.getVisibility() == View.VISIBLE) {
                    CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.CALL_HOME, CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
                }
            }
        }
    };
    
    /**
     * Toggles favorite state, using the selected image's visibility as the current state.
     * Selecting shows that image, and when the pop-in ends the label turns white and mStore is
     * saved as a favorite. Deselecting restores the plain image at pop-out start and, at its end,
     * hides the selected image and removes the first saved favorite with the same store number.
     * Saving and refreshing the activity's store list run only while the fragment is attached.
     */
    OnClickListener favoriteListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
           
            if(mStoreFavSelectedImage.getVisibility() != View.VISIBLE) {
                mStoreFavSelectedImage.setVisibility(View.VISIBLE);
                // Set before startAnimation, replacing any listener from an earlier click, so only
                // the latest callbacks run.
                mPopInAnimationFav.setAnimationListener(new AnimationListener() { 
                    @Override
                    public void onAnimationStart(Animation animation) {
 
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mFavoriteText.setTextColor(getResources().getColor(R.color.white));
                        if(getActivity() != null) {
                            PizzaHutApp.getInstance().saveFavoriteStore(mStore);
                            ((PizzaHutActivity)getActivity()).setupStoresSide();
                        }
                    }

                });
                
                // Recorded as the animation starts, before the favorite is saved when it ends.
                CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ADD_FAVORITE, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                mStoreFavSelectedImage.startAnimation(mPopInAnimationFav);
                
            } else if(mStoreFavSelectedImage.getVisibility() == View.VISIBLE){
                    
        
                    mPopOutAnimationFav.setAnimationListener(new AnimationListener() {
                    
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mStoreFavImage.setVisibility(View.VISIBLE);
                            mFavoriteText.setTextColor(getResources().getColor(R.color.gray));
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE rather than GONE keeps the image's space in the layout,
                            // and the check at the top of onClick then reads it as unselected.
                            mStoreFavSelectedImage.setVisibility(View.INVISIBLE);
                            
                            // The saved list is edited in place, then persisted; only the save and
                            // refresh wait for an attached activity.
                            ArrayList<StoreInfo> faves = PizzaHutApp.getInstance().getFavStores();
                            for(int i = 0; i < faves.size(); i++) { 
                                if(faves.get(i).getStoreNumber().equals(mStore.getStoreNumber())) {
                                    faves.remove(i);
                                    break;
                                }
                            }
                            
                            if(getActivity() != null){
                                PizzaHutApp.getInstance().saveFavoriteStores();
                                ((PizzaHutActivity)getActivity()).setupStoresSide();
                            }
                        }
                    });         
                    
                    mFadeOutAnimationFav.setAnimationListener(new AnimationListener() {
                        
                        @Override
                        public void onAnimationStart(Animation animation) {
                            
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                       
                    });
                    
                    mStoreFavSelectedImage.startAnimation(mPopOutAnimationFav); 
            }
        }
    };
    
    /**
     * Same toggle pattern as the favorite listener, but for a single home store: selecting saves
     * mStore as home when the pop-in ends, and deselecting saves null to clear it when the pop-out
     * ends.
     */
    OnClickListener homeStoreListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(mStoreHomeSelectedImage.getVisibility() != View.VISIBLE) {
                mStoreHomeSelectedImage.setVisibility(View.VISIBLE);
                // Replaces any listener left from an earlier click before the animation is started
                // below.
                mPopInAnimationHome.setAnimationListener(new AnimationListener() {
                   
                    @Override
                    public void onAnimationStart(Animation animation) {
     
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHomeText.setTextColor(getResources().getColor(R.color.white));
                        if(getActivity() != null){
                            PizzaHutApp.getInstance().saveHomeStore(mStore);
                            ((PizzaHutActivity)getActivity()).setupStoresSide();
                        }
                    }
                    
                });
                
                CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ADD_HOME, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
                
                mStoreHomeSelectedImage.startAnimation(mPopInAnimationHome);
                
                              
            } else if(mStoreHomeSelectedImage.getVisibility() == View.VISIBLE){

                mPopOutAnimationHome.setAnimationListener(new AnimationListener() {
        
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mStoreHomeImage.setVisibility(View.VISIBLE);
                        mHomeText.setTextColor(getResources().getColor(R.color.gray));
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mStoreHomeSelectedImage.setVisibility(View.INVISIBLE);
                        if(getActivity() != null){
                            PizzaHutApp.getInstance().saveHomeStore(null);
                            ((PizzaHutActivity)getActivity()).setupStoresSide();
                        }
                    }
                });         
                
                mFadeOutAnimationHome.setAnimationListener(new AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                   
                });
                
                mStoreHomeSelectedImage.startAnimation(mPopOutAnimationHome); 
            }
           
        }
    };

    /**
     * Starts a carryout order for one store: shows progress, fetches an ordering response off the
     * main thread, then routes to a redirect dialog, the ordering fragment or an error alert.
     */
    private class HtmlUrlTask extends AsyncTask<Void, Void, HtmlOrderResponse> {
    	
    	/**
    	 * Store number fixed when the task is created; the address for a temporary account is
    	 * still read from mStore in the background.
    	 */
    	String storeNumber;
    	public HtmlUrlTask(String storeNumber) { this.storeNumber = storeNumber; }
    	
        @Override
        public void onPreExecute() {
            ((BaseActivity)getActivity()).showProgress(-1,getString(R.string.starting_carryout_order));
        }

        @Override
        protected HtmlOrderResponse doInBackground(Void... params) {
        	HtmlOrderResponse orderResponse = new HtmlOrderResponse();
            try {
                // With no token, a temporary account is generated from the store's own address and
                // set as the current user; the order request below runs in both cases.
                Token token = PizzaHutApp.getInstance().getUser_2().getToken();
                if (token == null) {
                    Address newAddr = new Address();
                    newAddr.setAddress(mStore.getAddress());
                    newAddr.setCity(mStore.getCity());
                    newAddr.setState(mStore.getState());
                    newAddr.setZip(mStore.getZip());
                    
                    PizzaHutUser user = QuickOrderAPI.getInstance().generateTempAccount(newAddr);
                    PizzaHutApp.getInstance().setUser(user);
                }
                orderResponse = QuickOrderAPI.getInstance().getHmtlOrder(storeNumber, "C", -1, "start", null);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A JSON, protocol or IO failure is only logged and leaves the default-constructed
            // response, so onPostExecute still runs and decides from that response's URL and
            // redirect flag.
            return orderResponse;
        }

        @Override
        public void onPostExecute(HtmlOrderResponse orderResponse) {
        	// Stored before the attachment check so launchOrderFlow can read it; when the fragment
        	// is detached nothing else runs.
        	storeOrderURL = orderResponse.getUrl();
            if (getActivity() == null)
                return;
            ((BaseActivity)getActivity()).hideProgress();
            
            if(mStoreFavSelectedImage.getVisibility() == View.VISIBLE) {
                CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ORDER_FAVORITE, CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
            }
            if(mStoreHomeSelectedImage.getVisibility() == View.VISIBLE) {
                CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ORDER_HOME, CMAnalyticsValues.Label.FAILURE, CMAnalyticsValues.NO_VALUE, false);
            }
            
            // A redirect wins over any URL; otherwise a non-empty URL containing "http" launches
            // ordering, a non-empty URL without it does nothing, and a null or empty URL shows the
            // error alert.
            if (orderResponse.isRedirect()) {
            	((BaseActivity)getActivity()).showRedirectDialog(orderResponse.getUrl(), orderResponse.getMessage());
            	
            } else if (storeOrderURL != null && storeOrderURL.length() > 0) {
                if (storeOrderURL.contains("http"))
                	launchOrderFlow();
                
            } else {
                ((BaseActivity)getActivity()).showAlert(null, -1, getString(R.string.error_starting_carryout_order), 1, false);       
            }
        } 
    }
    
    /**
     * Records one success event with favorite taking precedence over home, logs the menu page
     * view, then replaces this fragment with the HTML ordering fragment loaded with storeOrderURL.
     */
    private void launchOrderFlow() {   	
        if(mStoreFavSelectedImage.getVisibility() == View.VISIBLE) {
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ORDER_FAVORITE, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
        } else if (mStoreHomeSelectedImage.getVisibility() == View.VISIBLE) {
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.STORE_INFO, CMAnalyticsValues.Action.ORDER_HOME, CMAnalyticsValues.Label.SUCCESS, CMAnalyticsValues.NO_VALUE, false);
        }
        
    	CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.Views.MAIN_ORDERING_MENU, false);
    	
        BaseActivity activity = (BaseActivity)getActivity();
        activity.safeFragmentReplace(HTML5OrderingFragment.newInstance().setLaunchUrl(storeOrderURL), HTML5OrderingFragment.class.getCanonicalName());
    }
    
    /**
     * Both order buttons share this listener and start the same task; when the activity reports
     * offline nothing is started here.
     */
    OnClickListener orderListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
        	BaseActivity activity = (BaseActivity)getActivity();
            if (activity.checkOnlineStatus()){
            	new HtmlUrlTask(mStore.getStoreNumber()).execute(); 
            }
        }
    };
    
    /**
     * With a known device location, builds a maps URL from the device coordinates to the store's
     * full address; otherwise falls back to a geo URI that searches for that address. Either way a
     * VIEW intent is started, and startActivity throws if no app can handle it.
     */
    OnClickListener directionsListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
             Uri uri = null;
             
             // The address part goes through Uri.parse and is concatenated back as the same text;
             // getMyLocation is read again for each coordinate.
             if(mCMMapView.getMyLocation() != null) {
                 //Gets from device lat and lon for accurate direction
                 String url = "http://maps.google.com/maps?saddr=" + mCMMapView.getMyLocation().getLatitude() + "," + mCMMapView.getMyLocation().getLongitude() + "&daddr=" + Uri.parse(mStore.getAddress() + " " + mStore.getCity() +"," + mStore.getState()+" " + mStore.getZip());
                 uri = Uri.parse(url);
             } 

             
             if(uri == null){
                  // A geo URI at 0,0 with a q parameter asks a maps app to search for the query
                  // text instead of showing a coordinate.
                  uri = Uri.parse("geo:0,0?q=" + mStore.getAddress() + " " + mStore.getCity() +"," + mStore.getState()+" " + mStore.getZip() );
             }
          
             Intent maps = new Intent(Intent.ACTION_VIEW, uri);
             
    
             startActivity(maps); 
        }
    };
    
     /*
     * Refreshes store hours as necessary, used when store locator doesn't have this information and needs to query host
     */
    public class StoreHoursTask extends AsyncTask<Void, Void, Void> {
        
        /**
         * Set only after the host store was fetched and merged without an exception; onPostExecute
         * reads it on the main thread to decide whether to cache.
         */
        private boolean mLookupOk = false;
        
        @Override
        protected void onPreExecute() {
             // Hides the hours until the fetched data refills them in onPostExecute.
             mStoreHours.setVisibility(View.GONE);
        }
        
        @Override
        protected Void doInBackground(Void...aVoid) {
            try {
                // Merges into the existing mStore object, so every holder of that object,
                // including stores, sees the new data.
                StoreInfo updatedStore = QuickOrderAPI.getInstance().getStoreInfo(mStore.getStoreNumber());
                mStore.mergeStoreInfo(updatedStore);              
                mLookupOk = true;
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
        protected void onPostExecute(Void result) {
            if(getActivity() != null ){
                // Runs even after a failed lookup, so the views are refilled from whatever mStore
                // already holds.
                checkOrderAvailability();
                ((PizzaHutActivity)getActivity()).hideProgress();
                initStoreHours(mStore.getCarryoutHours());
                setMapCenter(mStore.getLat(), mStore.getLon());
                stores.add(mStore);
                redrawOverlay();
                // The merged store is added to the cache and saved only when the query succeeded,
                // so a later visit queries the host again after a failure.
                if (mLookupOk) {
                    PizzaHutApp.getInstance().getCachedStores().add( mStore);
                    PizzaHutApp.getInstance().saveCachedStores();
                }
             }      
        }
    }
    
}
