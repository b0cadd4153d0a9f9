/*
 * Collects a delivery address, logs an analytics event whenever a form field gains focus, and on a
 * valid Continue tap asks the order client for a nearby delivery store. The lookup runs on the IO
 * scheduler and reports back on the main thread. A found store leads to a store detail fragment
 * built with an Address copied from the form. A missing store or any error hides progress and
 * shows an alert. mStoreSubscription holds the pending lookup so onDestroyView can cancel it.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues.Category;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues.Label;
import com.bellelor.pizzahut.controls.BRAutoCompleteTextView;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorderv3.QuikOrderV3Client;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class DeliveryAddressFragment extends AddressInputFragment {

    /**
     * Pending store lookup, set on each valid Continue tap; unsubscribing it in onDestroyView
     * keeps callbacks from reaching a destroyed view.
     */
    private Subscription mStoreSubscription;

    /**
     * The address type is stored under "arg.addressType"; the two-argument overload reuses this
     * bundle.
     */
    public static DeliveryAddressFragment newInstance(@NonNull final AddressTypeListFragment.AddressType addressType) {
        Bundle args = new Bundle();
        args.putSerializable("arg.addressType", addressType);

        DeliveryAddressFragment deliveryFrag = new DeliveryAddressFragment();
        deliveryFrag.setArguments(args);

        return deliveryFrag;
    }

    /**
     * Delegates to the one-argument factory, so getArguments() is already set and the address can
     * be added to the same bundle under "arg.address".
     */
    public static DeliveryAddressFragment newInstance(@NonNull final AddressTypeListFragment.AddressType addressType,
                                                      @NonNull final Address address) {
        DeliveryAddressFragment deliveryFrag = DeliveryAddressFragment.newInstance(addressType);
        deliveryFrag.getArguments().putSerializable("arg.address", address);
        return deliveryFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before the view is returned, so listeners are attached before the
        // fragment is shown.
        View view = inflater.inflate(R.layout.fragment_address_input, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stays null when Continue was never tapped with a valid form.
        if (mStoreSubscription != null) {
            mStoreSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Track an analytics event whenever a form field gains focus.
        View.OnFocusChangeListener fl = (v, hasFocus) -> {
            if (hasFocus) {
                String label = "";
                // The action pattern is filled with mAddressType. The label stays empty when the
                // focused view matches none of the known fields, and the event is still sent.
                String action = String.format(CMAnalyticsValues.Action.ADDRESS_FORM_FIELD_INTERACTION.toString(), mAddressType);
                if (v instanceof CMEditText) {
                    CMEditText edit = (CMEditText) v;
                    if (edit == mExtraInfoField) {
                        label = Label.EXTRA_INFO_FIELD.toString();
                    } else if (edit == mAptBuilding) {
                        label = Label.APT_BUILDING_FIELD.toString();
                    } else if (edit == mCity) {
                        label = Label.CITY_FIELD.toString();
                    } else if (edit == mState) {
                        label = Label.STATE_FIELD.toString();
                    } else if (edit == mZipcode) {
                        label = Label.ZIP_CODE_FIELD.toString();
                    } else if (edit == mPhoneNumber) {
                        label = Label.PHONE_NUMBER_FIELD.toString();
                    } else if (edit == mSpecialInstructions) {
                        label = Label.SPECIAL_INSTRUCTIONS_FIELD.toString();
                    }
                } else if (v instanceof BRAutoCompleteTextView) {
                    BRAutoCompleteTextView ac = (BRAutoCompleteTextView) v;
                    if (ac == mStreetAddress) {
                        label = Label.STREET_ADDRESS_FIELD.toString();
                    }
                }

                // Sent only when a field gains focus, not when it loses it.
                CMAnalytics.getInstance().trackEvent(Category.DELIVERY.toString(), action, label);
            }
        };
        // The nickname entry stays hidden in this form.
        ViewUtils.setViewsVisibility(false, mNicknameLayout);

        // All eight fields share one listener, which tells them apart by reference comparison
        // against each field.
        mExtraInfoField.setOnFocusChangeListener(fl);
        mStreetAddress.setOnFocusChangeListener(fl);
        mAptBuilding.setOnFocusChangeListener(fl);
        mCity.setOnFocusChangeListener(fl);
        mState.setOnFocusChangeListener(fl);
        mZipcode.setOnFocusChangeListener(fl);
        mPhoneNumber.setOnFocusChangeListener(fl);
        mSpecialInstructions.setOnFocusChangeListener(fl);

        mSubmitButton.setOnClickListener(v -> {
            // The Continue event and the store lookup happen only when validateFields() passes.
            if (validateFields()) {
                String action = String.format(CMAnalyticsValues.Action.FORM_CONTINUE.toString(), mAddressType);
                CMAnalytics.getInstance().trackEvent(Category.DELIVERY.toString(), action, CMAnalyticsValues.Label.CONTINUE.toString());
                findDeliveryStore();
            }
        });
    }

    /**
     * City and State are validated together for delivery.
     *
     * @return the error message, or an empty string if city/state or zip is valid
     */
    @Override
    protected String validateZip() {
        // City counts as valid only with a valid city field and a non-empty state; the zip is
        // checked on its own.
        boolean cityValid = mCity.isValid() && mState.getText().toString().length() != 0;
        boolean zipValid = mZipcode.isValid();
        String errorMessage = "";
        // An error is returned only when both checks fail, e.g. a valid zip with an empty state
        // still passes.
        if (!cityValid && !zipValid) {
            errorMessage = getString(R.string.delivery_error_city_state);
        }
        return errorMessage;
    }

    //region Delivery Query

    private void findDeliveryStore() {

        // subscribeOn moves the request to the IO scheduler and observeOn brings results to the
        // main thread, so the handlers can touch views. doOnSubscribe shows the progress message
        // when the subscription starts.
        mStoreSubscription = QuikOrderV3Client.getInstance().findNearbyDeliveryStore(
                mStreetAddress.getString(),
                mZipcode.getString(),
                mCity.getString(),
                mState.getString())
                .map( storeInfo -> {
                    // A null store becomes an error, so it takes the same alert path as a failed
                    // request.
                    if (storeInfo == null) {
                        Exception ex = new Exception(getString(R.string.delivery_error_no_store_found));
                        throw OnErrorThrowable.from(ex);
                    }
                    return storeInfo;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.carryout_retrieving_local)))
                .subscribe(
                    storeInfo -> {
                        handleStoreInfoReturned(storeInfo);
                    },
                    RxJavaUtils.wrapOnError(throwable -> {
                        handleStoreInfoError();
                    }));
    }

    /**
     * Takes the detail fragment's Address from the current form field values rather than from the
     * lookup.
     */
    final void handleStoreInfoReturned(@NonNull StoreInfo storeInfo) {
        CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.PageView.DELIVERY_STORE_DETAIL);
        hideProgress();

        // Build the delivery address from the form fields
        Address deliveryAddress = new Address();
        deliveryAddress.setAddress(mStreetAddress.getString());
        // Apartment joins extra info and apt/building with " / ". "Gate 2" and "4B" give "Gate 2 /
        // 4B", an empty extra info gives "4B", and an empty apt gives "Gate 2 / ".
        deliveryAddress.setApartment(
                (TextUtils.isEmpty(mExtraInfoField.getString()) ? "" : mExtraInfoField.getString() + " / " )
                        + mAptBuilding.getString());
        deliveryAddress.setCity(mCity.getString());
        deliveryAddress.setState(mState.getString());
        deliveryAddress.setZip(mZipcode.getString());
        deliveryAddress.setPhone(mPhoneNumber.getString());
        deliveryAddress.setSpecInst(mSpecialInstructions.getString());
        // The dwell code comes from the address type passed in at creation.
        deliveryAddress.setDwellCode(mAddressType.getDwellCode());

        // The current view state is set to delivery before the store detail fragment replaces this
        // one, passing -1 as its third argument.
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.DELIVERY;
        ((BaseActivity) getActivity()).safeFragmentReplace(
                DeliveryStoreDetailFragment.newInstance(storeInfo, deliveryAddress, -1),
                DeliveryStoreDetailFragment.class.getCanonicalName());
    }

    private void handleStoreInfoError() {
        // Progress is hidden before the no-store alert, whatever the cause of the failure.
        hideProgress();
        ((BaseActivity) getActivity()).showAlert(null, -1,
                getString(R.string.delivery_error_no_store_found), 1, false);
    }
    //endregion
}
