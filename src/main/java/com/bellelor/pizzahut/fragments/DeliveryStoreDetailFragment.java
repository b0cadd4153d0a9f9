/*
 * Shows one delivery store on a map with a detail sheet below it, and starts the HTML ordering
 * flow for that store. newInstance packs the store, delivery address and address index into
 * arguments, which onCreate unpacks. onCreateView sets up the map and, in delivery view, fetches
 * fresh store info; on success that info is merged into mStore, cached app-wide, drawn as a marker
 * with a closed overlay, and shown in a child sheet. Ordering goes through
 * launchOrderFlowWithCoupon, whose response GetHtmlOrderHelper routes back to the three
 * HtmlOrderingCallback methods. The fragment forwards its lifecycle calls to the map view by hand.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.interfaces.StoreDetailSheetCallback;
import com.bellelor.pizzahut.maps.StoreLocatorMapView;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppStartup;
import com.bellelor.pizzahut.networking.quickorder.GetHtmlOrderHelper;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Serves as both the store detail sheet's callback and the receiver of order URL results from
 * GetHtmlOrderHelper.
 */
public class DeliveryStoreDetailFragment extends BaseFragment implements StoreDetailSheetCallback, GetHtmlOrderHelper.HtmlOrderingCallback {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_STORE_INFO             = "storeInfo";
    private static final String ARG_DELIVERY_ADDRESS       = "address";
    private static final String ARG_DELIVERY_ADDRESS_INDEX = "index";

    private StoreInfo mStore;

    private String mStoreNumber;

    private Address mDeliveryAddress;
    /**
     * An index of -1 marks an address that is not yet saved, which onCreate records in
     * isNewAddress.
     */
    private int mDeliveryAddressIndex;
    private boolean isNewAddress;

    private StoreLocatorMapView mStoreLocatorMapView;
    private ImageView           mEnhancedLocalizationDealImage;

    private View mStoreDetailSheetContainer;
    private View mClosedOverlay;

    /**
     * The store and address travel as Serializable arguments, so they survive fragment recreation.
     * Pass -1 as the index for a new address.
     */
    public static DeliveryStoreDetailFragment newInstance(StoreInfo storeInfo, Address deliveryAddress, int deliveryAddressIndex) {
        DeliveryStoreDetailFragment fragment = new DeliveryStoreDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_STORE_INFO, storeInfo);
        args.putSerializable(ARG_DELIVERY_ADDRESS, deliveryAddress);
        args.putInt(ARG_DELIVERY_ADDRESS_INDEX, deliveryAddressIndex);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Assumes the fragment was built through newInstance; without arguments, getArguments
        // returns null and the reads below throw.
        Bundle arguments = getArguments();
        mStore = (StoreInfo) arguments.getSerializable(ARG_STORE_INFO);
        mDeliveryAddress = (Address) arguments.getSerializable(ARG_DELIVERY_ADDRESS);
        mDeliveryAddressIndex = arguments.getInt(ARG_DELIVERY_ADDRESS_INDEX);
        isNewAddress = mDeliveryAddressIndex == -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        mEnhancedLocalizationDealImage = (ImageView) view.findViewById(R.id.enhanced_local_deal_image);
        mEnhancedLocalizationDealImage.setVisibility(View.VISIBLE);

        mStoreLocatorMapView = (StoreLocatorMapView) view.findViewById(R.id.mapview);

        // Map state is nested under "mapViewSaveState" by onSaveInstanceState. It is null on first
        // creation, so the map starts fresh.
        Bundle mapViewSaveState = null;
        if (savedInstanceState != null) {
            mapViewSaveState = savedInstanceState.getBundle("mapViewSaveState");
        }
        mStoreLocatorMapView.onCreateOverride(getActivity(), mapViewSaveState);

        mStoreLocatorMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Starts the camera over the centre of the United States until the store's real
                // coordinates are known.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(StoreLocatorMapView.getCenterUnitedStates()));
            }
        });

        // Store info is loaded only in delivery view state. Otherwise mStore keeps the passed-in
        // data, and nothing shown here fills the detail sheet.
        if(PizzaHutActivity.currentView == PizzaHutActivity.ViewState.DELIVERY) {
            getStoreInfo(mStore.getStoreNumber());
        }

        mStoreDetailSheetContainer = view.findViewById(R.id.store_detail_sheet);

        mStoreDetailSheetContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, final int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Waits until the sheet is at least 100 px tall, then unregisters so the padding
                // is applied once. For example, top 800 and bottom 1100 give a bottom padding of
                // 300, which keeps the centred store above the sheet. A 60 px layout is ignored
                // and the listener stays.
                if ((bottom - top) >= 100) {
                    mStoreDetailSheetContainer.removeOnLayoutChangeListener(this);
                    mStoreLocatorMapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            googleMap.setPadding(0, 0, 0, bottom - top);
                            // Recentres after the padding change, so the store lands in the
                            // visible area above the sheet.
                            if (mStore != null) {
                                setMapCenter(mStore.getLat(), mStore.getLon());
                            }

                            mStoreLocatorMapView.postInvalidate();
                        }
                    });
                }
            }
        });
        // A coupon is passed only when startup data exists and its deal is enabled with a
        // non-empty code. Otherwise null is passed, and the order starts without a coupon.
        mEnhancedLocalizationDealImage.setOnClickListener(v -> {
            String couponCode = null;
            AppStartup appStartupData = PizzaHutApp.getInstance().getAppStartupData();
            if (appStartupData != null) {
                AppStartup.EnhancedLocalizationDeal deal = appStartupData.getEnhancedLocalizationDeal();
                if(deal.enable && !TextUtils.isEmpty(deal.couponcode)) {
                    couponCode = deal.couponcode;
                }
            }
            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.DELIVERY,
                    CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.ENHANCED_LOCALIZATION_DEAL);
            this.launchOrderFlowWithCoupon(couponCode, mStore);
        });

        mClosedOverlay = view.findViewById(R.id.overlay);
        return view;
    }

    /**
     * Places the store marker, then shows the closed overlay and disables the map when
     * isStoreClosed("D") is true. It also re-enables the map when the store is open.
     */
    private void redrawOverlay() {
        mStoreLocatorMapView.addMarkerForStore(mStore);
        if(mStore.isStoreClosed("D")) {
            mStoreLocatorMapView.setEnabled(false);
            mClosedOverlay.setVisibility(View.VISIBLE);
        } else {
            mStoreLocatorMapView.setEnabled(true);
            mClosedOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mStoreLocatorMapView != null) {
            mStoreLocatorMapView.onResume();
        }

        // Invalidating the menu makes onPrepareOptionsMenu run again, so the login item reflects a
        // sign-in made elsewhere, such as in SignInActivity.
        createDarkActionBarWithTitle(R.string.delivery);

        getActivity().invalidateOptionsMenu();

        AppStartup.updateEnhancedLocalizationDealImage(mEnhancedLocalizationDealImage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delivery, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem loginMenuItem = menu.findItem(R.id.menu_login);
        if (loginMenuItem != null) {
            // The login entry is hidden for signed-in users and shown otherwise.
            if (PizzaHutApp.getInstance().getUser_2().isSignedIn()) {
                loginMenuItem.setVisible(false);
            }
            else {
                loginMenuItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean didHandle = true;
        // Opens sign-in without a transition animation and reports the item as handled. Other
        // items fall through to the superclass.
        if (item.getItemId() == R.id.menu_login) {
            Intent i = SignInActivity.newIntent(getActivity(), 1);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().startActivity(i);
        }
        else {
            didHandle = super.onOptionsItemSelected(item);
        }
        return didHandle;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mStoreLocatorMapView != null) {
            mStoreLocatorMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStoreLocatorMapView != null) {
            mStoreLocatorMapView.onDestroyOverride();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mStoreLocatorMapView != null) {
            mStoreLocatorMapView.onLowMemory();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mStoreLocatorMapView != null) {
            // The map writes into a copy of outState, which is stored under the key that
            // onCreateView reads back.
            Bundle mapViewSaveState = new Bundle(outState);
            mStoreLocatorMapView.onSaveInstanceState(mapViewSaveState);
            outState.putBundle("mapViewSaveState", mapViewSaveState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes coordinates as strings; getLatLng converts them before the camera moves.
     */
    public void setMapCenter(final String latitude, final String longitude) {
        mStoreLocatorMapView.moveCamera(mStoreLocatorMapView.getLatLng(latitude, longitude));
    }

    /**
     * Uses replace rather than add, so a later successful load swaps the sheet instead of stacking
     * a second one.
     */
    private void showStoreDetailSheet() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.store_detail_sheet, GoogleStoreDetailSheetFragment.newInstance(mStore, mDeliveryAddress))
                .commit();
    }

    /**
     * Builds the delivery URL on an io thread from the coupon, store number, address, address
     * index and user token. Progress shows on subscribe, and the response is handled on the main
     * thread, where handleOrderResponse calls one of the HtmlOrderingCallback methods. Errors go
     * to an alert dialog.
     */
    private void launchOrderFlowWithCoupon(String couponCode, StoreInfo store) {
        GetHtmlOrderHelper.createDeliveryUrl(getActivity(),
                couponCode,
                store.getStoreNumber(),
                mDeliveryAddress,
                mDeliveryAddressIndex,
                PizzaHutApp.getInstance().getUser_2().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    showProgress(getString(R.string.starting_delivery_order));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        orderResponse -> {
                            hideProgress();
                            GetHtmlOrderHelper.handleOrderResponse(orderResponse, this);
                        },
                        RxJavaUtils.wrapOnError(error -> {
                            showAlertDialogFromRxError(error);
                        }),
                        () -> {
                            // Nothing.
                        });
    }

    /**
     * Replaces the current screen with the HTML5 ordering page for the generated URL.
     */
    @Override
    public void onOrderUrlCreated(String deliveryUrl) {
        ((BaseActivity) getActivity()).safeFragmentReplace(
                HTML5OrderingFragment.newInstance(deliveryUrl),
                HTML5OrderingFragment.class.getCanonicalName());
    }

    @Override
    public void onRedirectUrlCreated(String url, String message) {
        ((BaseActivity)getActivity()).showRedirectDialog(url, message);
    }

    /**
     * Shows a generic "error starting delivery order" alert.
     */
    @Override
    public void onOrderUrlError() {
        ((BaseActivity)getActivity()).showAlert(
                null, -1, getString(R.string.error_starting_delivery_order),
                1, false);
    }

    @Override
    public void launchOrderFlow(StoreInfo store) {
        // The ordinary order path carries no coupon.
        this.launchOrderFlowWithCoupon(null, store);
    }

    @Override
    public void onSessionExpired() {
        // Sends the user to sign-in with the same request value as the login menu item.
        startActivity(SignInActivity.newIntent(getActivity(), 1));
    }

    @Override
    public Location getLastKnownLocation() {
        return null;
    }

    /**
     * Loads full store details for the store number. A null result is turned into an error inside
     * doOnNext, so it reaches the error handler rather than the success path. The alert text comes
     * from the error's cause, or is null when there is none. Pressing OK leaves the screen through
     * onBackPressed.
     */
    private void getStoreInfo(final String storeNumber) {
        QuikOrderClient.getInstance().getStoreInfo(storeNumber)
                .doOnNext(hours -> {
                    if (hours == null) {
                        throw OnErrorThrowable.from(new Exception(getString(R.string.loading_store_error)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> ((BaseActivity) getActivity()).showProgress(0, this.getString(R.string.loading_store_info), false))
                .subscribe(
                        storeInfo -> {
                            ((BaseActivity) getActivity()).hideProgress();
                            // Merges first, so the coordinates, closed state and sheet below all
                            // use the fresh data. The store then becomes the app's current store
                            // and is added to the cached store list, which is saved right after
                            // the add.
                            mStore.mergeStoreInfo(storeInfo);
                            setMapCenter(mStore.getLat(), mStore.getLon());
                            redrawOverlay();
                            PizzaHutApp.getInstance().setStore(mStore);
                            PizzaHutApp.getInstance().getCachedStores().add(mStore);
                            PizzaHutApp.getInstance().saveCachedStores();
                            showStoreDetailSheet();
                        },
                        RxJavaUtils.wrapOnError(error -> {
                            ((BaseActivity) getActivity()).hideProgress();
                            ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                                @Override
                                public void onOkDialog(int dialogIdentifier, String tag) {
                                    getActivity().onBackPressed();
                                }

                                @Override
                                public void onCancelDialog(int dialogIdentifier, String tag) {
                                    // Not implemented
                                }
                            }, 0, error.getCause() != null ? error.getCause().getMessage() : null,
                                    0,
                                    false);
                        }),
                        () -> {
                            // Nothing.
                        });
    }
}
