/*
 * Form for adding a new address of a chosen type or editing an existing one at a list position.
 * The factories store the type, the address and the position in arguments, and onCreate reads them
 * back; a non-null edit address switches on edit mode. Save runs validateFields, which rejects
 * field errors and duplicates, and then modifyAddress. modifyAddress changes the app-wide user's
 * address list in place, sends the whole list to the server, and undoes the local change if the
 * request fails. On success it fixes the address indices, saves the customer and opens the
 * saved-addresses list.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class AddEditAddressFragment extends AddressInputFragment {

    /**
     * Read back in onCreate with a default of -1, which add-mode arguments, which lack this key,
     * get.
     */
    protected static final String ARG_POSITION = "arg.position";

    protected int mListPosition;

    /**
     * Add mode: no address is stored, so mEditAddress stays null and isEditing() is false.
     */
    public static AddEditAddressFragment newInstance(@NonNull AddressTypeListFragment.AddressType addressType) {
        AddEditAddressFragment fragment = new AddEditAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg.addressType", addressType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode: the type is derived from the address, and the position is later used to write the
     * saved address back into the user's list.
     */
    public static AddEditAddressFragment newInstance(@NonNull Address editAddress, int listPosition) {
        AddEditAddressFragment fragment = new AddEditAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg.addressType", AddressTypeListFragment.AddressType.fromAddress(editAddress));
        args.putSerializable("arg.address", editAddress);
        args.putInt(ARG_POSITION, listPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // Without arguments, mEditAddress and mListPosition keep their field defaults, which also
        // means add mode.
        if (args != null) {
            mEditAddress = (Address) getArguments().getSerializable("arg.address");
            mListPosition = getArguments().getInt(ARG_POSITION, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_address_input, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        // The title follows the mode set in onCreate.
        createDarkActionBarWithTitle(isEditing() ? R.string.edit_location : R.string.add_location);
    }

    public void setState(String state) {
        // A null state leaves the current field text in place.
        if (state != null)
            mState.setText(state);
    }

    public void startSaveAddress() {
        if (validateFields())
            modifyAddress();
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        ViewUtils.setViewsVisibility(true, mNicknameLayout);

        mStreetAddress.setMinLength(1);
        mCity.setMinLength(1);

        mSubmitButton.setText(R.string.save);
        // Tapping save validates the form and, only if that passes, sends the change.
        mSubmitButton.setOnClickListener(view -> startSaveAddress());
    }

    protected boolean isEditing() {
        return mEditAddress != null;
    }

    @Override
    protected boolean validateFields() {

        // Stays false on the error branch and on the duplicate branch, so modifyAddress runs only
        // when neither applies.
        boolean valid = false;
        String errorText = findErrors();

        if (!TextUtils.isEmpty(errorText)) {
            showErrorDialog(errorText);
        } else if (doesAddressExist()) {
            ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {

                @Override
                public void onOkDialog(int id, String message) {
                }

                @Override
                public void onCancelDialog(int id, String message) {
                    getActivity().onBackPressed();
                }
            }, -1, getString(R.string.address_already_saved), 0, true, getString(R.string.dialog_modify_button), getString(R.string.dialog_ok_button));

        } else {
            valid = true;
        }

        return valid;
    }

    private boolean doesAddressExist() {
        boolean doesExist = false;
        // A null or empty saved list means there is nothing to match, so the result is false.
        List<Address> userAddresses = PizzaHutApp.getInstance().getUser_2().getAddressList();

        if (userAddresses != null && !userAddresses.isEmpty()) {

            // The candidate carries only the form fields; dwell code, index and edited flag are
            // left unset.
            Address newAddr = new Address();
            newAddr.setAddress(mStreetAddress.getString());
            newAddr.setCity(mCity.getString());
            newAddr.setState(mState.getString());
            newAddr.setZip(mZipcode.getString());
            newAddr.setName(mNickname.getString());
            newAddr.setPhone(mPhoneNumber.getString());
            newAddr.setSpecInst(mSpecialInstructions.getString());
            newAddr.setApartment(mAptBuilding.getString());

            for (Address userAddr : userAddresses) {
                // Whether two addresses count as the same is decided by Address.equals.
                if (userAddr.equals(newAddr)) {
                    doesExist = true;
                    break;
                }
            }
        }

        return doesExist;
    }

    private void modifyAddress() {

        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        // The copy is taken before any field changes, so a failed edit can restore these values.
        final Address original = isEditing() ? (Address) mEditAddress.copy() : null;

        // IF Editing, just update the address fields. Else build a new address
        if (isEditing()) {
            mEditAddress.setAddress(mStreetAddress.getString());
            mEditAddress.setCity(mCity.getString());
            mEditAddress.setState(mState.getString());
            mEditAddress.setZip(mZipcode.getString());
            mEditAddress.setName(mNickname.getString());
            mEditAddress.setPhone(mPhoneNumber.getString());
            mEditAddress.setSpecInst(mSpecialInstructions.getString());
            mEditAddress.setApartment(mAptBuilding.getString());
            // The flag stays true until the server answers and is reset on either outcome.
            mEditAddress.setEdited(true);
        } else {
            Address newAddr = new Address();
            newAddr.setDwellCode(mAddressType.getDwellCode());
            newAddr.setAddress(mStreetAddress.getString());
            newAddr.setCity(mCity.getString());
            newAddr.setState(mState.getString());
            newAddr.setZip(mZipcode.getString());
            newAddr.setName(mNickname.getString());
            newAddr.setPhone(mPhoneNumber.getString());
            newAddr.setSpecInst(mSpecialInstructions.getString());
            newAddr.setApartment(mAptBuilding.getString());
            // -1 stands until a successful response sets the real index.
            newAddr.setIndex(-1);
            newAddr.setEdited(false);

            // Add the address to the list of addresses
            user.getAddressList().add(newAddr);
            PizzaHutApp.getInstance().setUser(user);
        }

        // The entire address list and the user's token are sent, not just the changed address.
        QuikOrderClient.getInstance().modifyAddress(user.getAddressList(), user.getToken())
                       .subscribeOn(Schedulers.io())
                       .doOnSubscribe(() -> showProgress(getString(R.string.updating_address)))
                       .doOnError(throwable -> {
                           if (!isEditing()) {
                               // Remove newest address
                               ArrayList<Address> addrs = PizzaHutApp.getInstance().getUser_2().getAddressList();
                               addrs.remove(addrs.size() - 1);
                           }
                       })
                       .doOnNext(response -> {

                           // On failure the local change is rolled back: for edits the old fields
                           // come back and the edited flag is reset, for adds the last entry, the
                           // one just appended, is removed.
                           if (response.isError()) {
                               if (isEditing()) {
                                   mEditAddress.setData(original);
                                   mEditAddress.setEdited(false);
                               } else {
                                   // Remove newest address
                                   PizzaHutApp.getInstance().getUser_2().getAddressList().remove(PizzaHutApp.getInstance().getUser_2().getAddressList().size() - 1);
                               }

                               // Turns an error response into an Rx error, so the subscriber's
                               // error handler shows it instead of the success path running.
                               throw OnErrorThrowable.from(new Exception(response.getError()));
                           } else {

                               if (isEditing()) {
                                   mEditAddress.setEdited(false);
                                   // When editing, it is already set up so we need to set the index based on position
                                   // in case we just created it with 'null' index
                                   mEditAddress.setIndex(mListPosition + 1);

                                   // This one is already in the list so update it
                                   PizzaHutApp.getInstance().getUser_2().getAddressList().set(mListPosition, mEditAddress);
                               } else {

                                   // Update the new Address's index (since in creation we don't know what it is)
                                   ArrayList<Address> addrs = PizzaHutApp.getInstance().getUser_2().getAddressList();
                                   int size = addrs.size();
                                   // After the append the new entry is last; with 3 addresses in
                                   // the list it gets index 3, matching the position-plus-one rule
                                   // used for edits.
                                   addrs.get(size - 1).setIndex(size);
                               }
                           }
                       })
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(response -> {

                                      hideProgress();
                                      // Save the customer info since it worked
                                      PizzaHutApp.getInstance().saveCustomer();

                                      // Reload the list of addresses
                                      ((BaseActivity) getActivity()).safeFragmentReplace(SavedAddressesFragment.newInstance(), SavedAddressesFragment.class.getCanonicalName());
                                  },

                                  RxJavaUtils.wrapOnError(
                                      throwable -> showAlertDialogFromRxError(throwable)
                                  ));
    }
}
