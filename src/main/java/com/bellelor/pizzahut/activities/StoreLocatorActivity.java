/*
 * Runs a store finder that shows nearby stores as a map tab or a list tab, searching either from
 * the device's location fix or from a place picked in an autocomplete box. Location fixes flow
 * from the location listener into a Handler that starts the store query, with a 15-second timeout
 * that falls back to manual search. Autocomplete picks are resolved to coordinates through the
 * Places API and fed into the same query. Results go to whichever fragment sits in the main
 * container, and picking a store opens a detail sheet. From the sheet, an order URL can be built
 * and returned to the caller as the activity result.
 */
package com.bellelor.pizzahut.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.adapters.PlaceAutocompleteAdapter;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.BRAutoCompleteTextView;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.fragments.GoogleStoreDetailSheetFragment;
import com.bellelor.pizzahut.fragments.StoreLocatorListFragment;
import com.bellelor.pizzahut.fragments.StoreLocatorMapFragment;
import com.bellelor.pizzahut.interfaces.StoreDetailSheetCallback;
import com.bellelor.pizzahut.interfaces.StoreLocatorActivityCallback;
import com.bellelor.pizzahut.interfaces.StoreLocatorFragmentCallback;
import com.bellelor.pizzahut.interfaces.StoreLocatorListCallback;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppStartup;
import com.bellelor.pizzahut.networking.quickorder.GetHtmlOrderHelper;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.HtmlOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorderv3.QuikOrderV3Client;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Handles showing user their store list and map
 */
public class StoreLocatorActivity extends BaseActivity implements
        LocationListener, StoreLocatorFragmentCallback, StoreLocatorListCallback, StoreDetailSheetCallback, GetHtmlOrderHelper.HtmlOrderingCallback
{
    /**
     * Intent extra key carrying the locator type; onCreate reads it with getInt, so a missing
     * extra yields 0, the carryout type.
     */
    private static final String KEY_TYPE = "TYPE";

    /**
     * Store most recently shown in the detail sheet; the deal image only launches an order once
     * this is set.
     */
    private StoreInfo mStore;

    /**
     * Restricts the locator type to the two constants below, which are passed through newIntent
     * and stored in mType.
     */
    @IntDef({LOCATOR_TYPE_CARRYOUT, LOCATOR_TYPE_DINE_IN})
    public @interface StoreLocatorType {}

    public static final int LOCATOR_TYPE_CARRYOUT = 0;

    public static final int LOCATOR_TYPE_DINE_IN = 1;

    /**
     * Dialog tag for the alert shown when the search key is pressed without a valid autocomplete
     * pick.
     */
    private static final int TAG_AUTOCOMPLETE_DIALOG = 400;

    private TabLayout mTabLayout;

    private ActionBar mActionBar;

    private View mSearchView;

    /**
     * These values double as tab indices: the list tab is added at position 0 and the map tab at
     * position 1.
     */
    public static final int SHOWING_LIST = 0;

    public static final int SHOWING_MAP = 1;

    /**
     * Starts on the map, matching the tab that onCreate adds as selected.
     */
    private int mCurrentTab = SHOWING_MAP;

    private BRAutoCompleteTextView mSearchNearby;

    private View mCurrentLocationOverlay;

    private ImageView mGpsToggle;

    /**
     * True while searches follow the device location; focusing the search box or a failed location
     * lookup turns it off.
     */
    private boolean mUsingCurrentLocation = true;

    /**
     * One-shot gate: set by each GPS toggle click and cleared once an accurate fix has triggered a
     * store query, so later fixes only refresh the stored location.
     */
    private boolean mUpdateStores = true;

    /**
     * Set by any change to the search text, including programmatic setText calls; cleared when a
     * search finishes.
     */
    private boolean mSearchChanged = false;

    private LocationHandler mLocationHandler;

    /**
     * Most recent fix that passed the accuracy check in onLocationChanged; null until one arrives.
     */
    Location mLastKnownLocation = null;

    /**
     * List handed to each new list or map fragment when a tab is shown.
     */
    private List<StoreInfo> mNearbyStoreInfo;

    @StoreLocatorType
    private int mType;

    private PlaceAutocompleteAdapter mAdapter;

    private final String TAG = StoreLocatorActivity.class.getSimpleName();

    private ImageView mEnhancedLocalizationDealImage;

    /**
     * Container id that holds the store detail sheet fragment; it is the same view as
     * mStoreDetailSheet.
     */
    private int mStoreDetailFragmentId;

    private View mStoreDetailSheet;

    /**
     * Store info of map marker/list item selected, to be passed to StoreLocatorMapFragment
     * to make its store sheet visible upon showing its the Map tab
     */
    private StoreInfo mStoreInfoForListViewSelection;

    /**
     * Receives the Places lookup started from an autocomplete pick and turns the first returned
     * place into a store search.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>()
    {
        @Override
        public void onResult(@NonNull PlaceBuffer places)
        {
            // On failure the buffer is still released before returning, because a PlaceBuffer
            // holds resources until released.
            if (!places.getStatus().isSuccess())
            {
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Only the first place is used, since the lookup is by a single place id; it is kept
            // so the search key check knows a valid pick exists.
            mLastAutocompletedItem = places.get(0);

            if (null != mLastAutocompletedItem)
            {
                findStores(mLastAutocompletedItem.getLatLng());
            }
            places.release();
        }
    };

    /**
     * Builds the launch intent; callers must use this, because onCreate reads the type from the
     * intent extras unconditionally.
     */
    public static Intent newIntent(Context context, @StoreLocatorType int type)
    {
        Intent intent = new Intent(context, StoreLocatorActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    /**
     * Last place resolved from an autocomplete pick; null until the first successful lookup.
     */
    private Place mLastAutocompletedItem;

    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        // getExtras() is dereferenced directly, so launching without the extras bundle would crash
        // here.
        mType = getIntent().getExtras().getInt(KEY_TYPE);
        setContentView(R.layout.activity_store_locator);
        mStoreDetailFragmentId = R.id.store_detail;
        mNearbyStoreInfo = new ArrayList<>();

        // Shows the map fragment directly, because the map tab below is selected before the tab
        // listener is attached and so fires no callback.
        prepareStoreMap();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        if (null != mActionBar)
        {
            mActionBar.setTitle(mType == LOCATOR_TYPE_CARRYOUT ?
                    R.string.carryout :
                    R.string.dine_in);

            // Add back button
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        final TabLayout.Tab list = mTabLayout.newTab();
        list.setText(R.string.store_locator_tab_list);

        final TabLayout.Tab map = mTabLayout.newTab();
        map.setText(R.string.store_locator_tab_map);

        // Adding the map tab with setSelected true makes it the initial tab without calling
        // showStoreList or prepareStoreMap twice.
        mTabLayout.addTab(list, SHOWING_LIST, false);
        mTabLayout.addTab(map, SHOWING_MAP, true);

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        mTabLayout.setTabTextColors(getResources().getColor(R.color.pizzaHut_text_white_70),
                getResources().getColor(R.color.white));

        // Each tab switch builds a fresh fragment and hides any open detail sheet, so a selected
        // store does not carry over between tabs.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                switch (tab.getPosition())
                {
                    case SHOWING_LIST:
                        showStoreList();
                        hideStoreDetailSheet();
                        CMAnalytics.getInstance()
                                .trackEvent(getEventCategory(),
                                        CMAnalyticsValues.Action.TAP,
                                        CMAnalyticsValues.Label.LIST);
                        break;

                    case SHOWING_MAP:
                        prepareStoreMap();
                        hideStoreDetailSheet();
                        CMAnalytics.getInstance()
                                .trackEvent(getEventCategory(),
                                        CMAnalyticsValues.Action.TAP,
                                        CMAnalyticsValues.Label.MAP);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        mSearchView = findViewById(R.id.search_layout);
        mSearchNearby = (BRAutoCompleteTextView) findViewById(R.id.search_nearby);

        mCurrentLocationOverlay = findViewById(R.id.current_location_overlay);
        // Limits suggestions to places in the US, with no place-type filter.
        final AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .setCountry("US")
                .build();
        // Bounds start as null, since getCurrentLatLongBounds returns null without a location;
        // onLocationChanged narrows them once a fix arrives.
        mAdapter = new PlaceAutocompleteAdapter(this,
                mManager.getGoogleApiClient(),
                getCurrentLatLongBounds(null),
                autocompleteFilter);
        mSearchNearby.setAdapter(mAdapter);
        mSearchNearby.setOnItemClickListener(mAutocompleteClickListener);
        mSearchNearby.setSingleLine();
        // Typing into the box means a manual search, so gaining focus switches off
        // current-location mode and updates the toggle and hint.
        mSearchNearby.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if (hasFocus)
                {
                    mUsingCurrentLocation = false;
                    setGpsToggle();
                }
            }
        });
        mSearchNearby.clearFocus();
        mSearchNearby.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Handles both the keyboard's search action and a hardware Enter key-down; key-up
                // and other actions are left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    // Free text is never searched: the alert appears when the text changed since
                    // the last finished search or no place was ever picked, and otherwise nothing
                    // happens. The key is consumed either way.
                    if (mSearchChanged || mLastAutocompletedItem == null)
                    {
                        showAlert(null,
                                -1,
                                getString(R.string.error_carryout_use_autocomplete),
                                TAG_AUTOCOMPLETE_DIALOG,
                                false);
                    }

                    handled = true;
                }
                return handled;
            }
        });

        mSearchNearby.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Marks the text as edited so the search key check asks for an autocomplete pick
                // again.
                mSearchChanged = true;
            }
        });

        mEnhancedLocalizationDealImage = (ImageView) findViewById(R.id.enhanced_local_deal_image);
        mEnhancedLocalizationDealImage.setVisibility(View.VISIBLE);
        mEnhancedLocalizationDealImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The coupon code stays null unless startup data exists and its deal is enabled
                // with a non-empty code; a null code still starts a plain order.
                String couponCode = null;
                final AppStartup startup = PizzaHutApp.getInstance().getAppStartupData();
                if (null != startup)
                {
                    final AppStartup.EnhancedLocalizationDeal deal = startup.getEnhancedLocalizationDeal();
                    if (deal.enable && !TextUtils.isEmpty(deal.couponcode))
                    {
                        couponCode = deal.couponcode;
                    }
                }

                CMAnalytics.getInstance().trackEvent(getEventCategory(),
                        CMAnalyticsValues.Action.TAP,
                        CMAnalyticsValues.Label.ENHANCED_LOCALIZATION_DEAL);

                // Nothing happens until a store has been shown in the detail sheet.
                if (mStore != null)
                {
                    launchOrderFlowWithCoupon(couponCode, mStore);
                }
            }
        });

        // The handler keeps only a weak reference to this activity, so delayed timeout messages do
        // not keep it alive.
        mLocationHandler = new LocationHandler(this);

        mGpsToggle = (ImageView) findViewById(R.id.gps_toggle);
        mGpsToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Through the location permission check, as StoreLocatorActivityGroundControlAspect routes this call
                StoreLocatorActivityPermissionsDispatcher.onGpsToggleClickedWithCheck(StoreLocatorActivity.this);
            }
        });

        // Without showing any dialog, checks whether location can work; if so, a simulated toggle
        // click starts a current-location search through the same permission path as a real tap.
        if (isLocationAvailable(false))
        {
            mGpsToggle.performClick();
        }

        mStoreDetailSheet = findViewById(R.id.store_detail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_store_locator, menu);

        // The sign-in item is removed for signed-in users; onResume invalidates the menu so this
        // is re-evaluated after returning from sign-in.
        if (PizzaHutApp.getInstance().getUser_2().isSignedIn())
        {
            menu.removeItem(R.id.menu_login);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_login:
                startActivity(SignInActivity.newIntent(this, 1));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilds the menu so the sign-in item reflects any sign-in done in another activity.
        invalidateOptionsMenu();

        // Location updates are attached here and detached in onPause, so fixes arrive only while
        // the activity is in the foreground.
        if (mManager != null)
        {
            mManager.connectAndAttachLocationListener(this);
        }

        switch (mType)
        {
            case LOCATOR_TYPE_CARRYOUT:
                CMAnalytics.getInstance()
                        .trackPageView(CMAnalyticsValues.PageView.CARRYOUT_GPS_LOCATOR);
                break;
            case LOCATOR_TYPE_DINE_IN:
                CMAnalytics.getInstance()
                        .trackPageView(CMAnalyticsValues.PageView.DINE_IN_GPS_LOCATOR);
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mManager != null)
        {
            mManager.disconnectAndDetachLocationListener();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Carryout maps to its own analytics category and dine-in to the other; every tap event here
     * uses this.
     */
    private CMAnalyticsValues.Category getEventCategory()
    {
        return mType == LOCATOR_TYPE_CARRYOUT ?
                CMAnalyticsValues.Category.CARRYOUT :
                CMAnalyticsValues.Category.DINE_IN;
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly rather than letting the system pop any fragment back stack first.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Then on to the permission handling, as StoreLocatorActivityGroundControlAspect does
        StoreLocatorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The list fragment is told whether this is carryout so it can present stores for that order
     * type.
     */
    private void showStoreList()
    {
        mCurrentTab = SHOWING_LIST;
        safeFragmentReplace(
                StoreLocatorListFragment.newInstance(mNearbyStoreInfo, mType == LOCATOR_TYPE_CARRYOUT),
                StoreLocatorListFragment.class.getCanonicalName());
    }

    private void prepareStoreMap()
    {
        mCurrentTab = SHOWING_MAP;
        safeFragmentReplace(
                StoreLocatorMapFragment.newInstance(mNearbyStoreInfo, mType == LOCATOR_TYPE_CARRYOUT),
                StoreLocatorMapFragment.class.getCanonicalName());
    }

    /**
     * Called from the list when a store is chosen: the store is parked for the map fragment, then
     * selecting the map tab triggers prepareStoreMap through the tab listener.
     */
    @Override
    public void showStoreMapWithStoreSelected(StoreInfo storeInfo)
    {
        mStoreInfoForListViewSelection = storeInfo;
        TabLayout.Tab map = mTabLayout.getTabAt(SHOWING_MAP);
        if (null != map)
        {
            map.select();
        }
    }

    /** Returns a copy of the selected store info */
    @Nullable
    @Override
    public StoreInfo getSelectedListViewStore()
    {
        // One-shot handoff: the first call after a list selection gets the copy and clears the
        // field, so later calls return null until another selection.
        StoreInfo tempStore = null;
        if (mStoreInfoForListViewSelection != null)
        {
            tempStore = new StoreInfo();
            tempStore.mergeStoreInfo(mStoreInfoForListViewSelection);
            tempStore.setDistance(mStoreInfoForListViewSelection.getDistance());
            tempStore.setDistanceUnits(mStoreInfoForListViewSelection.getDistanceUnits());

            // Clear out so the next time it is empty
            mStoreInfoForListViewSelection = null;
        }
        return tempStore;
    }

    @Override
    public void storeMapPinTapped()
    {
        CMAnalytics.getInstance().trackEvent(getEventCategory(),
                CMAnalyticsValues.Action.TAP,
                CMAnalyticsValues.Label.MAP_PIN_TAP);
    }

    @Override
    public int getTotalActionBarHeight()
    {
        // Sum of the three stacked header views, so fragments can offset content below them; all
        // three must already be laid out for a non-zero result.
        return mActionBar.getHeight() + mTabLayout.getHeight() + mSearchView.getHeight();
    }

    @Override
    public void hideActionBarTabsAndSearch()
    {
        // Hides every header view together, including the deal image; showActionBarTabsAndSearch
        // restores the same set.
        mActionBar.hide();
        mTabLayout.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mEnhancedLocalizationDealImage.setVisibility(View.GONE);
    }

    @Override
    public void showActionBarTabsAndSearch()
    {
        mActionBar.show();
        mTabLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        mEnhancedLocalizationDealImage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActionBarShowing()
    {
        return mActionBar.isShowing();
    }

    @Override
    public void showStoreDetailSheet(StoreInfo storeInfo)
    {
        // if we were already dead, bail
        if (isFinishing() || isDestroyed()) return;

        // The chosen store is also stored app-wide, in addition to being kept for the deal image's
        // order launch.
        mStore = storeInfo;
        PizzaHutApp.getInstance().setStore(mStore);
        final Fragment frag = getSupportFragmentManager().findFragmentById(mStoreDetailFragmentId);
        // The sheet fragment takes a numeric type: 1 for carryout and 2 for dine-in.
        final int type = (mType == LOCATOR_TYPE_CARRYOUT) ?
                1 :
                2;
        // The first call creates the sheet fragment; later calls reuse it through updateStore
        // instead of replacing it.
        if (frag == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(mStoreDetailFragmentId,
                            GoogleStoreDetailSheetFragment.newInstance(storeInfo, type), null)
                    .commit();
        }
        else
        {
            ((GoogleStoreDetailSheetFragment) frag).updateStore(storeInfo);
        }

        mStoreDetailSheet.setVisibility(View.VISIBLE);

        // Refreshes the deal image, which hideStoreDetailSheet clears to a null drawable.
        AppStartup.updateEnhancedLocalizationDealImage(mEnhancedLocalizationDealImage);
    }

    @Override
    public void hideStoreDetailSheet()
    {
        // Clearing the drawable keeps the deal image blank until the next store sheet is shown.
        mEnhancedLocalizationDealImage.setImageDrawable(null);
        mStoreDetailSheet.setVisibility(View.GONE);
    }

    /**
     * Turns an autocomplete pick into a place-details request; the store search happens later, in
     * mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            final AutocompletePrediction item = mAdapter.getItem(position);
            if (null == item)
            {
                Log.e(TAG, "Invalid item selected from autocomplete suggestions!");
                return;
            }
            final String placeId = item.getPlaceId();
            final CharSequence primaryText = item.getPrimaryText(null);
            // This setText fires the text watcher, so mSearchChanged is true again until the
            // resulting search finishes.
            mSearchNearby.setText(primaryText);
            Log.i(TAG, "Autocomplete item selected: " + primaryText);
            /* Issue a request to the Places Geo Data API to retrieve a Place object
             * with additional details about the place. */
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mManager.getGoogleApiClient(), placeId);
            // The result arrives asynchronously in mUpdatePlaceDetailsCallback, which releases the
            // buffer.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(TAG, "Called getPlaceById to get Place details for " + placeId);
        }
    };

    @Override
    public void onLocationChanged(Location location)
    {
        // Only fixes more accurate than 200 metres count: a 150 m fix is used, while a 250 m fix
        // is ignored entirely, including for the autocomplete bounds.
        if (location.getAccuracy() < 200f && mManager.isConnected())
        {
            mLastKnownLocation = location;
            // A store query runs only for the first good fix after a toggle click, and only in
            // current-location mode.
            if (mUpdateStores && mUsingCurrentLocation)
            {
                // Removing the pending timeout prevents the fallback dialog from firing after a
                // fix has already been found.
                mLocationHandler.removeMessages(LocationHandler.LOCATION_TIMEOUT);
                Message msg = Message.obtain();
                msg.what = LocationHandler.LOCATION_FOUND;
                msg.obj = location;
                mLocationHandler.sendMessage(msg);
                mUpdateStores = false;
            }

            // Biases suggestions toward the current point; the bounds are a single point, as in
            // getCurrentLatLongBounds.
            mAdapter.setBounds(getCurrentLatLongBounds(location));
        }
    }

    protected void onGpsToggleClicked()
    {
        // Re-arms the one-shot gate so the next good fix triggers a new store query.
        mUpdateStores = true;

        CMAnalytics.getInstance()
                .trackEvent(getEventCategory(),
                        CMAnalyticsValues.Action.TAP,
                        mCurrentTab == SHOWING_MAP ?
                                CMAnalyticsValues.Label.SEARCH_LOCATION_MAP :
                                CMAnalyticsValues.Label.SEARCH_LOCATION_LIST);

        // Passing true lets the check show a settings or Play services dialog when location cannot
        // be used.
        if (isLocationAvailable(true))
        {
            mUsingCurrentLocation = true;
            if (mLastKnownLocation != null)
            {
                // Reuses the stored fix through the normal path, so the accuracy and connection
                // checks still apply.
                onLocationChanged(mLastKnownLocation);
            }
            else
            {
                // Progress stays up until a fix triggers a search or the 15-second timeout in
                // LocationHandler handles the failure.
                showProgress(-1,
                        getString(R.string.retrieving_location));
                // With no fix by then, the handler's timeout falls back to manual search
                mLocationHandler.sendEmptyMessageDelayed(LocationHandler.LOCATION_TIMEOUT, LocationHandler.TIMEOUT_MILLIS);
                // Tells the fragment in the main container that location permission is now
                // granted, but only on this no-fix path.
                final StoreLocatorActivityCallback callback = getStoreLocatorActivityCallback();
                if (callback != null)
                {
                    callback.onLocationPermissionChanged(true);
                }
            }
        }
        else
        {
            // location services are not available
            mUsingCurrentLocation = false;
            // Switches the UI back to manual search mode: the toggle is deselected and the search
            // hint reappears.
            setGpsToggle();
        }
    }

    protected void onLocationPermissionDenied()
    {
        // Only a fragment in the main container that implements StoreLocatorActivityCallback is
        // notified; otherwise the denial is silent.
        final StoreLocatorActivityCallback callback = getStoreLocatorActivityCallback();
        if (callback != null)
        {
            callback.onLocationPermissionChanged(false);
        }
    }

    private void launchOrderFlowWithCoupon(String couponCode, StoreInfo storeInfo)
    {
        // The order URL is built on an IO thread with the signed-in user's token; results are
        // observed on the main thread, where the response is handed back with this activity as the
        // ordering callback.
        GetHtmlOrderHelper
                .createCarryoutUrl(couponCode,
                        storeInfo,
                        PizzaHutApp.getInstance().getUser_2().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0()
                {
                    @Override
                    public void call()
                    {
                        // Runs at subscription time on the subscribing thread, which is the main
                        // thread for the click handlers that call this.
                        showProgress(-1, getString(R.string.starting_carryout_order));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HtmlOrderResponse>()
                {
                    @Override
                    public void call(HtmlOrderResponse orderResponse)
                    {
                        hideProgress();
                        GetHtmlOrderHelper.handleOrderResponse(orderResponse, StoreLocatorActivity.this);
                    }
                }, RxJavaUtils.wrapOnError(StoreLocatorActivityLambda5.newInstance(this)), new Action0()
                {
                    @Override
                    public void call()
                    {
                    }
                });
    }

    @Override
    public GoogleApiClient getGoogleApiClient()
    {
        return mManager.getGoogleApiClient();
    }

    @Override
    public Location getLastKnownLocation()
    {
        return mLastKnownLocation;
    }

    @Override
    public void launchOrderFlow(StoreInfo storeInfo)
    {
        // A store chosen from the sheet starts an order with no coupon.
        launchOrderFlowWithCoupon(null, storeInfo);
    }

    @Override
    public void onOrderUrlCreated(final String orderUrl)
    {
        // Hands the order URL back to the calling activity under the "htmlOrderUrl" extra with
        // RESULT_OK.
        Intent data = new Intent();
        data.putExtra("htmlOrderUrl", orderUrl);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRedirectUrlCreated(final String orderUrl, final String message)
    {
        showRedirectDialog(message, new CMAlertDialogFragment.CMDialogListener()
        {
            @Override
            public void onOkDialog(final int tag, final String message)
            {
                // After the user confirms, the URL opens in a separate web intent and the caller
                // gets RESULT_CANCELED, since no order URL is returned.
                startActivity(Util.createWebIntent(orderUrl));
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onCancelDialog(final int tag, final String message)
            {
            }
        });
    }

    @Override
    public void onOrderUrlError()
    {
        showAlert(null, -1, getString(R.string.error_starting_carryout_order), 1, false);
    }

    @Override
    public void onSessionExpired()
    {
        // Forgets the stored customer before sending the user to sign in; this activity stays on
        // the back stack.
        PizzaHutApp.getInstance().clearRememberedCustomer();
        startActivity(SignInActivity.newIntent(this, 1));
    }

    public void setGpsToggle()
    {
        // Keeps the toggle, overlay and search box consistent with mUsingCurrentLocation;
        // current-location mode also empties the search text.
        mGpsToggle.setSelected(mUsingCurrentLocation);
        if (mUsingCurrentLocation)
        {
            mCurrentLocationOverlay.setVisibility(View.VISIBLE);
            // Clearing the text here also fires the text watcher and marks the search as changed.
            mSearchNearby.setHint("");
            mSearchNearby.setText("");
        }
        else
        {
            mCurrentLocationOverlay.setVisibility(View.INVISIBLE);
            mSearchNearby.setHint(getString(R.string.carryout_search_hint_text));
        }
    }

    /**
     * @return true if location services are available on the device
     */
    private boolean isLocationAvailable(boolean showDialog)
    {
        boolean available = true;
        // Location counts as available only when Play services reports success and at least one of
        // the GPS and network providers is enabled.
        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean mGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean mNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        int gApiAvailableCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        // With Play services usable but both providers off, the optional dialog offers to open the
        // system location settings.
        if (gApiAvailableCode == ConnectionResult.SUCCESS)
        {
            if (!mGPSEnabled && !mNetworkEnabled)
            {
                available = false;
                if (showDialog)
                {
                    showAlert(new CMAlertDialogFragment.CMDialogListener()
                    {

                        @Override
                        public void onOkDialog(int tag, String message)
                        {
                            startActivity(
                                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }

                        @Override
                        public void onCancelDialog(int tag, String message)
                        {
                        }
                    }, -1, getString(R.string.carryout_no_location_provider),
                            1, true,
                            getString(R.string.enable),
                            getString(R.string.cancel));
                }
            }
        }
        else
        {
            available = false;
            // Play services problems get the library's own error dialog, skipped while finishing
            // so no dialog is attached to a closing activity.
            if (showDialog && !isFinishing())
            {
                GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                api.showErrorDialogFragment(this, gApiAvailableCode, 0);
            }
        }

        return available;
    }

    /**
     * Queries stores near a point, using the dine-in flag from mType; results and errors are both
     * delivered on the main thread.
     */
    private void findStores(@NonNull final LatLng latLng)
    {
        final boolean dineIn = mType == StoreLocatorActivity.LOCATOR_TYPE_DINE_IN;
        QuikOrderV3Client.getInstance().findNearbyStoresByLatLong(latLng, dineIn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(StoreLocatorActivityLambda7.newInstance(this))
                .subscribe(
                        stores -> {
                            // A null or empty result is treated like a failed search with no
                            // error, so the user sees the no-stores message.
                            if((stores == null) || stores.isEmpty())
                            {
                                handleNoStoresFound(null);
                            }
                            else
                            {
                                handleSearchFinished(stores);
                            }
                        },
                        RxJavaUtils.wrapOnError(error -> {
                            handleNoStoresFound(error);
                        })
                );
    }

    @MainThread
    final void setupUiForStoreFetch()
    {
        // Prepares for a new query: progress is shown, the detail sheet is hidden, and the main
        // fragment is told a new search began if it implements the callback.
        showProgress(-1, getString(R.string.carryout_finding_local));
        mStoreDetailSheet.setVisibility(View.GONE);

        // fragment1 is the container that holds the list or map fragment.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment1);
        if (frag instanceof StoreLocatorActivityCallback)
        {
            ((StoreLocatorActivityCallback) frag).onNewSearchPerformed();
        }
    }

    @MainThread
    private void handleNoStoresFound(Throwable error)
    {
        // Defaults to the no-stores message; only a RetrofitError switches it to the server-error
        // text.
        String mServerErrorMessage = getString(R.string.no_nearby_stores);
        // Tries to log the raw response body; with no response or a body that is not a
        // TypedByteArray, reading it throws and the catch branch runs.
        if (error != null && error instanceof RetrofitError)
        {
            mServerErrorMessage = getString(R.string.find_stores_server_error);
            try
            {
                final RetrofitError retrofitError = (RetrofitError) error;
                Log.e(StoreLocatorActivity.class.getSimpleName(),
                        "findNearbyStores server error\n" +
                                new String(((TypedByteArray) retrofitError.getResponse().getBody()).getBytes()));
            }
            catch (Exception e)
            {
                // Clears the results when the error body cannot be read.
                handleSearchFinished(new ArrayList<>());
            }
        }
        showAlert(new CMAlertDialogFragment.CMDialogListener()
        {
            @Override
            public void onOkDialog(final int tag, final String message)
            {

            }

            @Override
            public void onCancelDialog(final int tag, final String message)
            {

            }
        }, -1, mServerErrorMessage, 0, false);
        // Always ends with an empty result so the fragment drops stale stores and the progress
        // indicator goes away.
        handleSearchFinished(new ArrayList<>()); // clear out the store locator UI
    }

    @MainThread
    private void handleSearchFinished(List<StoreInfo> stores)
    {
        // Resets the edit flag so the search key no longer prompts for an autocomplete pick until
        // the text changes again.
        mSearchChanged = false;
        hideProgress();
        mSearchNearby.clearFocus();

        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment1);
        if (frag instanceof StoreLocatorActivityCallback)
        {
            ((StoreLocatorActivityCallback) frag).onStoreListUpdated(stores);
        }

        // Empty results are tracked with the current search text as the label, which is empty in
        // current-location mode.
        if (stores == null || stores.isEmpty())
        {
            CMAnalytics.getInstance()
                    .trackEvent(getEventCategory().toString(),
                            CMAnalyticsValues.Action.NO_SEARCH_RESULTS.toString(),
                            mSearchNearby.getText().toString());
        }

        setGpsToggle();
    }

    @Nullable
    private StoreLocatorActivityCallback getStoreLocatorActivityCallback()
    {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment1);
        return frag instanceof StoreLocatorActivityCallback
                ? (StoreLocatorActivityCallback) frag
                : null;
    }

    /**
     * Delivers location events on the main thread: LOCATION_FOUND carries a Location in obj, and
     * LOCATION_TIMEOUT is posted TIMEOUT_MILLIS (15 seconds) after a toggle click that had no fix.
     */
    class LocationHandler extends Handler
    {
        public static final int LOCATION_TIMEOUT = 1;
        public static final int LOCATION_FOUND = 2;
        static final long TIMEOUT_MILLIS = 15000;

        /**
         * Held weakly so a pending 15-second message does not keep a finished activity in memory.
         */
        private WeakReference<StoreLocatorActivity> mActivityWeakReference;

        public LocationHandler(StoreLocatorActivity activity)
        {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Messages that arrive after the activity has been collected are dropped.
            StoreLocatorActivity activity = mActivityWeakReference.get();
            if (activity != null)
            {
                switch (msg.what)
                {
                    // Converts the fix from onLocationChanged into coordinates and starts the
                    // store query.
                    case LOCATION_FOUND:
                        Location lastLocation = (Location) msg.obj;
                        StoreLocatorActivity.this
                                .findStores(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                        break;

                    case LOCATION_TIMEOUT:
                        // A fix may have been stored without a query being triggered; if so, the
                        // search runs from it at timeout.
                        if (mLastKnownLocation != null)
                        {
                            StoreLocatorActivity.this.findStores(new LatLng(
                                    mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
                        }
                        else
                        {
                            // With no fix at all, the activity falls back to manual search, clears
                            // the progress and offers the location settings screen.
                            activity.mUsingCurrentLocation = false;
                            activity.setGpsToggle();
                            activity.hideProgress();
                            activity.showAlert(new CMAlertDialogFragment.CMDialogListener()
                            {

                                @Override
                                public void onOkDialog(int tag, String message)
                                {
                                    activity.startActivity(new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }

                                @Override
                                public void onCancelDialog(int tag, String message)
                                {
                                }
                            }, -1,
                                    activity.getString(R.string.dialog_carryout_location_timeout), 1,
                                    true,
                                    activity.getString(R.string.dialog_carryout_location_timeout_positive),
                                    activity.getString(R.string.dialog_carryout_location_timeout_negative));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns null for a null location; otherwise a zero-size bounds whose southwest and northeast
     * corners are the same point, for example (40.0, -75.0) for both.
     */
    private LatLngBounds getCurrentLatLongBounds(Location location)
    {
        LatLngBounds bounds = null;
        if (location != null)
        {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            bounds = new LatLngBounds(latLng, latLng);
        }
        return bounds;
    }
}
