/*
 * Shows the details of one store for a chosen order state and lets the user call it, get
 * directions or start an order. onAttach finds the callback, onCreate reads the store, order state
 * and optional delivery address from the arguments, and onCreateView binds the views and then
 * fills them. When the store lacks hours or a phone number, it is first fetched on the IO
 * scheduler, merged, cached and then shown. Populating fills address, phone, rewards badges, open
 * or closed state, today's hours, a seven-day list, distance and promise time. The start-order tap
 * sends analytics dimensions and push attributes before handing the store to the callback.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.interfaces.StoreDetailSheetCallback;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.push.CMPushData;
import com.bellelor.pizzahut.push.PushValues;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply startMapIntent, and the fragment must be created with arguments holding
 * STORE_DETAIL and ORDER_STATE.
 */
public abstract class StoreDetailSheetFragment extends BaseFragment {

    /**
     * Order-state values kept in mOrderState. Any other value takes the default branches: carryout
     * hours and promise time, the "Dine In" name and the dine-in event category.
     */
    public static final int DELIVERY = 0;
    public static final int CARRYOUT = 1;
    public static final int DINE_IN = 2;

    /**
     * Custom-dimension index under which the start-order listener sends the store number.
     */
    private static final int ANALYTICS_DIMENSION_STORE_NUMBER = 2;
    /**
     * Argument keys read in onCreate.
     */
    protected static final String STORE_DETAIL = "storeDetail";
    protected static final String ORDER_STATE = "orderState";
    protected static final String DELIVERY_ADDRESS = "deliveryAddress";

    /**
     * Marker annotation with no members, kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Occasion {
    }

    /**
     * Occasion codes passed to StoreInfo.isStoreClosed and getStoreHoursForOccasion. DELIVERY maps
     * to the delivery code and every other state maps to the carryout code.
     */
    protected static final String OCCASION_DELIVERY;
    protected static final String OCCASION_CARRYOUT;

    static {
        OCCASION_DELIVERY = "D";
        OCCASION_CARRYOUT = "C";
    }

    /**
     * Set in onAttach from the activity or, failing that, the parent fragment. It can stay null,
     * so the click listeners check it before use.
     */
    private StoreDetailSheetCallback mCallback;
    /**
     * Replaced by updateStore and merged in place when getStoreInfo completes.
     */
    private StoreInfo mStore;
    private int mOrderState;
    /**
     * Read only when the order state is DELIVERY and the argument key is present. Otherwise it
     * stays null and the geocoded distance is skipped.
     */
    private Address mDeliveryAddress;
    private View mPhoneNumberLayout;
    private View mStoreAddressLayout;
    private View mPromiseTimeLayout;
    private TextView mPromiseTime;
    private TextView mStorePhoneNumber;
    private TextView mStoreAddress;
    private TextView mStoreDistance;
    private TextView mStoreHours;
    private Button mStartOrderButton;
    private ProgressBar mLoading;
    private RelativeLayout mRewardsImageView;
    private ImageView mParticipateRewardsImageView;
    private LinearLayout mExtendedStoreHoursLayout;
    private TextView mExtendedStoreHoursStatus;
    /**
     * Prefix of the ids store_hours_day_1 to store_hours_day_7, which are resolved by name in
     * onCreateView.
     */
    protected static final String IDENTIFIER_STORE_HOUR = "store_hours_day_";
    /**
     * Seven rows in day order. initExtendedStoreHours fills position 0 to 6 from the matching
     * entries of the hours list.
     */
    private List<TextView> mExtendedStoreHoursList = new ArrayList<>();

    private View mStoreHoursLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not null-checked, so a fragment created without arguments fails here.
        Bundle args = getArguments();

        mStore = (StoreInfo) args.getSerializable(STORE_DETAIL);

        // getInt returns 0 when the key is absent, which equals DELIVERY.
        int orderState = args.getInt(ORDER_STATE);
        mOrderState = orderState;

        if (mOrderState == DELIVERY) {

            if (args.containsKey(DELIVERY_ADDRESS)) {
                mDeliveryAddress = (Address) args.getSerializable(DELIVERY_ADDRESS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_information_layout, container, false);
        mPhoneNumberLayout = view.findViewById(R.id.phone_layout);
        mStoreAddressLayout = view.findViewById(R.id.store_address_layout);
        mPromiseTimeLayout = view.findViewById(R.id.promise_time_layout);
        mRewardsImageView = (RelativeLayout) view.findViewById(R.id.hut_rewards_layout);
        mParticipateRewardsImageView = (ImageView) view.findViewById(R.id.participate_reward_image);
        mPromiseTime = (TextView) view.findViewById(R.id.promise_time_value);
        mStorePhoneNumber = (TextView) view.findViewById(R.id.phone_number);
        mStoreAddress = (TextView) view.findViewById(R.id.store_address);
        mStoreDistance = (TextView) view.findViewById(R.id.store_distance);
        mStoreHours = (TextView) view.findViewById(R.id.store_hours);
        mStartOrderButton = (Button) view.findViewById(R.id.order_button);
        mLoading = (ProgressBar) view.findViewById(R.id.details_loading);

        mStoreHoursLayout = view.findViewById(R.id.store_hours_layout);
        mExtendedStoreHoursLayout = (LinearLayout) view.findViewById
                (R.id.extended_store_hours_list);
        mExtendedStoreHoursStatus = (TextView) view.findViewById(R.id.status);
        Resources resources = getResources();
        final String PACKAGE_NAME = getActivity().getPackageName();
        // onCreateView can run again on the same instance. Without clearing, the list would grow
        // to 14 entries, and positions 0 to 6 would still point at the old views.
        mExtendedStoreHoursList.clear();
        // For example, index 3 builds "store_hours_day_3" and looks it up in the app package. A
        // missing id gives 0 from getIdentifier and a null view.
        for (int index = 1; index <= 7; index++) {
            int resID = resources.getIdentifier(IDENTIFIER_STORE_HOUR +index, "id", PACKAGE_NAME);
            mExtendedStoreHoursList.add((TextView) view.findViewById(resID));
        }

        mStartOrderButton.setOnClickListener(mStartOrderListener);
        mPhoneNumberLayout.setOnClickListener(mCallClickListener);
        mStoreAddressLayout.setOnClickListener(mDirectionsClickListener);
        // Toggles between the single line for today and the seven-day list, so exactly one of them
        // is visible after each tap.
        mStoreHoursLayout.setOnClickListener(v -> {

            if (mStoreHours.getVisibility() == View.VISIBLE) {
                mStoreHours.setVisibility(View.GONE);
                mExtendedStoreHoursLayout.setVisibility(View.VISIBLE);
            } else {
                mStoreHours.setVisibility(View.VISIBLE);
                mExtendedStoreHoursLayout.setVisibility(View.GONE);
            }
        });

        // Only delivery shows the extra header. For other states it keeps its layout visibility.
        if (mOrderState == DELIVERY) {
            view.findViewById(R.id.delivery_header).setVisibility(View.VISIBLE);
        }

        // Must come after the views are bound, because it writes to them.
        checkIfStoreDataMissing();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the callback, the cast fails and the parent fragment
        // is tried. A null parent casts to null and leaves the callback unset.
        try {
            mCallback = (StoreDetailSheetCallback) activity;
        } catch (ClassCastException cce) {
        }

        if (mCallback == null) {
            try {
                mCallback = (StoreDetailSheetCallback) getParentFragment();
            } catch (ClassCastException cce) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs page views on every resume. Delivery logs two: the detail view and the search
        // result with custom dimensions and content groups.
        switch (mOrderState) {
            case DELIVERY:
                CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.DELIVERY_STORE_DETAIL);
                List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DELIVERY_SEARCH_RESULT);
                List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.LOCALIZATION_SCREEN_DELIVERY_SEARCH_RESULT);
                CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.DELIVERY_STORE_SEARCH_RESULT, customDimsionData, contentGroupData);
                break;
            case CARRYOUT:
                CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.CARRYOUT_GPS_LOCATOR_STORE_DETAILS);
                break;
            case DINE_IN:
                CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.DINE_IN_GPS_LOCATOR_STORE_DETAIL);
                break;
        }
    }

    /**
     * Call only after onCreateView, since checkIfStoreDataMissing sets texts and visibility on the
     * bound views.
     */
    public void updateStore(StoreInfo store) {
        mStore = store;
        checkIfStoreDataMissing();
    }

    private void checkIfStoreDataMissing () {
        // Rewards badges stay hidden until populateStoreInfo checks program participation.
        mRewardsImageView.setVisibility(View.GONE);
        mParticipateRewardsImageView.setVisibility(View.GONE);
        // Any one of the three missing values triggers a fetch. The fields are blanked so values
        // from a previous store do not show while loading.
        if (mStore.getDeliveryHours() == null || mStore.getCarryoutHours() == null || mStore.getPhone() == null) {
            mPromiseTime.setText("");
            mStorePhoneNumber.setText("");
            mStoreAddress.setText("");
            mStoreDistance.setText("");
            mStoreHours.setText("");
            getStoreInfo(mStore.getStoreNumber());
        } else {
            populateStoreInfo();
        }
    }

    private void populateStoreInfo() {
        Activity activity = getActivity();
        // The activity is null once detached, for example when an async result arrives late. In
        // that case nothing is updated.
        if (activity != null) {
            mStoreAddress.setText(String.format("%s, %s", mStore.getAddress(), mStore.getCityStateZip()));
            mStorePhoneNumber.setText(mStore.getPhone());
            int visibility = mStore.isParticipatingInRewardsProgram() ? View.VISIBLE : View.GONE;
            mRewardsImageView.setVisibility(visibility);
            mParticipateRewardsImageView.setVisibility(visibility);
            // Dine-in checks the carryout occasion. An open store offers "start order" with
            // today's hours, and a closed one offers "preorder".
            if (!mStore.isStoreClosed(mOrderState == DELIVERY ? OCCASION_DELIVERY : OCCASION_CARRYOUT)) {
                mStartOrderButton.setText(R.string.start_order);
                mStoreHours.setText(getStoreHoursForToday(mStore));

                // Open-now event, with its category chosen by order state.
                CMAnalyticsValues.Category eventCategory = null;
                if (mOrderState == DELIVERY) {
                    eventCategory = CMAnalyticsValues.Category.DELIVERY_LOCALIZATION_DETAIL;
                } else if (mOrderState == CARRYOUT) {
                    eventCategory = CMAnalyticsValues.Category.CARRYOUT_STORE_DETAIL;
                } else if (mOrderState == DINE_IN) {
                    eventCategory = CMAnalyticsValues.Category.DINE_IN_STORE_DETAIL;
                }
                CMAnalytics.getInstance().trackEvent(eventCategory,
                        CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.OPEN_NOW);

            } else {
                mStartOrderButton.setText(R.string.preorder);
                mStoreHours.setText(R.string.currently_closed);
            }

            initExtendedStoreHours();
            // Shown only when the distance is nonzero and units are present, for example 2.3 with
            // "mi" giving the distance string followed by "mi". Otherwise the field is blank.
            double distance = mStore.getDistance();
            String distanceUnits = mStore.getDistanceUnits();
            if (distance != 0 && !TextUtils.isEmpty(distanceUnits)) {
                mStoreDistance.setText(String.format("%s %s", mStore.getDistanceString(), mStore.getDistanceUnits()));
            } else {
                mStoreDistance.setText("");
            }

            // subscribeOn puts geocoding and the distance calculation on the IO scheduler, and the
            // result is set on the main thread. A failed geocode yields -1, so the check below
            // keeps the store distance text.
            if (mOrderState == DELIVERY && mDeliveryAddress != null) {
                Observable.just(mDeliveryAddress.getAddressForGeocoding())
                        .map(this::geoCodeFromString)
                        .map(this::getDistanceFromDeliveryAddressToStore)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(deliveryDistance -> {
                            if (deliveryDistance > 0) {
                                try {
                                    // getString throws when the fragment is no longer attached, so
                                    // the exception is caught and printed.
                                    mStoreDistance.setText(getString(R.string.delivery_distance, deliveryDistance));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, RxJavaUtils.wrapOnError(throwable -> Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show()));
            }

            String promiseTime;
            boolean showPromiseTime;
            // The non-short-circuit & evaluates both the show flag and the closed check.
            switch (mOrderState) {
                case DELIVERY:
                    // Delivery logs the promise-time event with both the delivery and carryout
                    // promise times.
                    showPromiseTime = mStore.shouldShowDeliveryPromiseTime() & !mStore.isStoreClosed("D");
                    promiseTime = mStore.getDeliveryPromiseTime();
                    if (showPromiseTime) {
                        CMAnalytics.getInstance().trackDeliveryPromiseTimeEvent(promiseTime, mStore.getCarryoutPromiseTime());
                    }
                    break;
                case CARRYOUT:
                default:
                    showPromiseTime = mStore.shouldShowCarryoutPromiseTime() & !mStore.isStoreClosed("C");
                    promiseTime = mStore.getCarryoutPromiseTime();
                    // Event value is "store number, promise time, open|closed", sent only when a
                    // promise time is present.
                    if (showPromiseTime && !TextUtils.isEmpty(promiseTime)) {
                        String value = String.format("%s, %s, %s",
                                mStore.getStoreNumber(), promiseTime,
                                mStore.getOpenForCarryout() ? "open": "closed");
                        CMAnalytics.getInstance().trackEvent(getEventCategory().toString(), CMAnalyticsValues.Action.VIEW.toString(), value);
                    }
            }
            // The promise-time row appears only when showPromiseTime is true. Its text is still
            // set below.
            ViewUtils.setViewsVisibility(showPromiseTime, mPromiseTimeLayout);

            String promiseTimeString = "Ready in ";
            if (mOrderState == DELIVERY) {
                promiseTimeString = "Delivery in ";
            }
            // For example, a carryout time of "15-20 min" becomes "Ready in 15-20 min (est.)", and
            // a null time becomes "N/A".
            mPromiseTime.setText(promiseTime == null ? "N/A" : promiseTimeString + promiseTime + " (est.)");
        }
    }

    private String getStoreHoursForToday(StoreInfo storeInfo) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index runs from 0 to 6 with
        // Sunday first in the hours list.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        List<String> hours;

        String occassion;
        switch (mOrderState) {
            case DELIVERY:
                occassion = "D";
                break;
            case CARRYOUT:
            default:
                occassion = "C";
        }

        // A JSONException falls back to the delivery hours list.
        try {
            hours = storeInfo.getStoreHoursForOccasion(occassion);
        } catch (JSONException je) {
            hours = storeInfo.getDeliveryHours();
        }
        String ret = "";
        // The size check guards the index. Text before the first ':' is replaced by the open_now
        // string, so "Mon: 11am-10pm" becomes open_now followed by ": 11am-10pm".
        if (hours != null && hours.size() > dayOfWeek) {
            ret = hours.get(dayOfWeek);
            ret = getString(R.string.open_now) + ret.substring(ret.indexOf(':'));
        }

        return ret;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself.
     */
    private View.OnClickListener mCallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CMAnalytics.getInstance().trackEvent(getEventCategory(), CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.CALL_NOW);

            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mStore.getPhone().trim()));

                startActivity(intent);
            } catch (Exception e) {
                // Failures such as a missing dialer app show an alert through the host, which is
                // cast to BaseActivity.
                e.printStackTrace();
                ((BaseActivity) getActivity()).showAlert(null, -1, getString(R.string.cannot_make_phone_call), 1, false);
            }
        }
    };

    /**
     * The last known location comes from the callback and is null without one. The store and
     * location go to the subclass.
     */
    private View.OnClickListener mDirectionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CMAnalytics.getInstance().trackEvent(getEventCategory(), CMAnalyticsValues.Action.TAP, CMAnalyticsValues.Label.STORE_ADDRESS);

            Location location = null;
            if (mCallback != null) {
                location = mCallback.getLastKnownLocation();
            }

            startMapIntent(mStore, location);
        }
    };

    /**
     * Subclasses choose how to open directions, and currentUserLocation may be null.
     */
    protected abstract void startMapIntent(StoreInfo store, Location currentUserLocation);

    /**
     * The event label is the button text, so it records "start order" or "preorder". With no
     * callback, only that event is sent.
     */
    private View.OnClickListener mStartOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CMAnalytics.getInstance().trackEvent(getEventCategory(), CMAnalyticsValues.Action.TAP, mStartOrderButton.getText().toString());

            if (mCallback != null) {
                // Following are custom dimensions set for CM Analytics

                PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
                // Dimension 10 is added only for signed-in users, so guests send one fewer entry.
                List<Pair<Integer, String>> customDimensions = new ArrayList<>();

                // Store's DMA
                customDimensions.add(Pair.create(1, mStore.getDma()));

                // Store number
                customDimensions.add(Pair.create(ANALYTICS_DIMENSION_STORE_NUMBER, mStore.getStoreNumber()));

                // POS type
                customDimensions.add(Pair.create(3, mStore.getPosType()));

                // Signed in
                customDimensions.add(Pair.create(4, user.isSignedIn() ? "Registered" : "Guest"));

                // Store City, State
                customDimensions.add(Pair.create(6, mStore.getCity() + ", " + mStore.getState()));

                // Order state
                customDimensions.add(Pair.create(8, getOrderStateName()));

                // Store Alignment
                customDimensions.add(Pair.create(9, mStore.getAlignment()));

                // Opt In
                if (user.isSignedIn()) {
                    // A user counts as opted in if either the email or the phone opt-in is set.
                    boolean optedIn = user.getEmailOptInAsBoolean() || user.getPhoneCrmOptIn();
                    customDimensions.add(Pair.create(10, optedIn ? "YES" : "NO"));
                }

                customDimensions.add(Pair.create(51, "NO"));

                // Dimensions and push attributes are sent before launchOrderFlow hands the store
                // to the callback.
                CMAnalytics.getInstance().trackCustomDimensions(customDimensions);
                sendSalesForceAttributes();

                mCallback.launchOrderFlow(mStore);
            }
        }
    };

    /**
     * Name sent as dimension 8. Unknown states map to "Dine In".
     */
    private String getOrderStateName() {
        String orderStateString;
        switch (mOrderState) {
            case DELIVERY:
                orderStateString = "Delivery";
                break;
            case CARRYOUT:
                orderStateString = "Carryout";
                break;
            case DINE_IN:
            default:
                orderStateString = "Dine In";
                break;
        }
        return orderStateString;
    }

    /**
     * Sends the version attribute first, then the current user's attributes.
     */
    private void sendSalesForceAttributes() {
        CMPushData.getInstance().sendAttribute(PushValues.Label.VERSION_NUMBER, "4.7.2");

        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        CMPushData.getInstance().sendUserAttributes(user);
    }


    /**
     * A null store from the client is turned into an error carrying the loading_store_error text.
     * doOnSubscribe sits after subscribeOn, so the spinner is shown on the subscribing thread,
     * while results arrive on the main thread.
     */
    private void getStoreInfo(String storeNumber) {
        QuikOrderClient.getInstance().getStoreInfo(storeNumber)
                .doOnNext(storeInfo ->
                {
                    if (storeInfo == null) {
                        throw OnErrorThrowable.from(new Exception(getString(R.string.loading_store_error)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> mLoading.setVisibility(View.VISIBLE))
                .subscribe(storeInfo -> {
                            mLoading.setVisibility(View.GONE);
                            // Merges into the existing mStore rather than replacing it, then adds
                            // it to the app's store cache and saves the cache before populating.
                            mStore.mergeStoreInfo(storeInfo);
                            PizzaHutApp.getInstance().getCachedStores().add(mStore);
                            PizzaHutApp.getInstance().saveCachedStores();
                            populateStoreInfo();
                        },
                        RxJavaUtils.wrapOnError(throwable -> {
                            mLoading.setVisibility(View.GONE);
                            // If the fragment is detached, only the spinner is hidden. Otherwise
                            // an alert shows the message, and OK triggers a back press.
                            if (getActivity() == null) {
                                return;
                            }
                            CMAlertDialogFragment.CMDialogListener dialogListener = new CMAlertDialogFragment.CMDialogListener() {
                                @Override
                                public void onOkDialog(int requestCode, String tag) {
                                    getActivity().onBackPressed();
                                }

                                @Override
                                public void onCancelDialog(int requestCode, String tag) {
                                }
                            };
                            ((BaseActivity) getActivity()).showAlert(dialogListener, 0, throwable.getMessage(), 0, false);
                        }),
                        () -> {
                        });
    }

    /**
     * Runs on the IO scheduler through the map step. It asks the Geocoder with a US locale for one
     * match and returns the first. An exception or no match returns null.
     */
    @WorkerThread
    final android.location.Address geoCodeFromString(String deliveryAddress) {
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
            List<android.location.Address> addresses = geocoder.getFromLocationName(deliveryAddress, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns -1 for a null address. Otherwise it parses the store's latitude and longitude
     * strings, and a parse failure reaches the toast error handler.
     */
    final double getDistanceFromDeliveryAddressToStore(android.location.Address deliveryAddress) {
        if (deliveryAddress == null) {
            return -1;
        }
        return Util.calculateDistance(Double.parseDouble(mStore.getLat()), Double.parseDouble(mStore.getLon()),
                deliveryAddress.getLatitude(), deliveryAddress.getLongitude());
    }

    /**
     * Sets the open or closed status, then fills seven rows from the occasion's hours list.
     */
    private void initExtendedStoreHours() {
        boolean isStoreOpen = !mStore.isStoreClosed(
                mOrderState == DELIVERY ? OCCASION_DELIVERY : OCCASION_CARRYOUT);
        mExtendedStoreHoursStatus.setText(
                isStoreOpen ? R.string.open_extended_text : R.string.closed_extended_text);

        try {
            List<String> listStoreHours = mStore.getStoreHoursForOccasion(
                    mOrderState == DELIVERY ? OCCASION_DELIVERY : OCCASION_CARRYOUT);
            for (int index = 0; index < 7; index++) {
                String storeHoursString = listStoreHours.get(index);
                // Keeps the text from the first space onward, so "Mon 11am-10pm" gives "
                // 11am-10pm". Any exception is printed and stops the loop, so the remaining rows
                // keep their earlier text.
                String storeHours = storeHoursString.substring(storeHoursString.indexOf(" "));
                mExtendedStoreHoursList.get(index).setText(storeHours);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category for tap and view events. Unknown states map to the dine-in category.
     */
    private CMAnalyticsValues.Category getEventCategory() {
        CMAnalyticsValues.Category eventCategory;
        switch (mOrderState) {
            case DELIVERY:
                eventCategory = CMAnalyticsValues.Category.DELIVERY_LOCALIZATION_DETAIL;
                break;
            case CARRYOUT:
                eventCategory = CMAnalyticsValues.Category.CARRYOUT_STORE_DETAIL;
                break;
            case DINE_IN:
            default:
                eventCategory = CMAnalyticsValues.Category.DINE_IN_STORE_DETAIL;
                break;
        }
        return eventCategory;
    }
}
