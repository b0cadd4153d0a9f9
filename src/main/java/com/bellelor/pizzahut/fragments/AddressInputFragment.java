/*
 * Shared base for the address forms, used in three steps. onCreate reads the address type and the
 * address to edit from the arguments, and initViews binds the layout's fields and pre-fills them.
 * validateFields then gathers every failing check into one alert. Subclasses must call initViews
 * on their inflated root before validating, since every field is null until then.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.BRAutoCompleteTextView;
import com.bellelor.pizzahut.controls.CMEditText;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;

/**
 * Base of the address forms (R.layout.fragment_address_input): binds the fields, fills them from
 * the address being edited ("arg.address") and checks them before the subclass submits.
 */
public abstract class AddressInputFragment extends BaseFragment {

    protected AddressTypeListFragment.AddressType mAddressType;
    protected Address mEditAddress;

    protected View mNicknameLayout;
    protected CMEditText mNickname;
    protected BRAutoCompleteTextView mStreetAddress;
    protected CMEditText mAptBuilding;
    protected CMEditText mExtraInfoField;
    protected CMEditText mCity;
    protected CMEditText mState;
    protected CMEditText mZipcode;
    protected CMEditText mPhoneNumber;
    protected CMEditText mSpecialInstructions;
    protected Button mSubmitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both stay null, so the form starts empty.
        if (args != null) {
            mAddressType = (AddressTypeListFragment.AddressType) args.getSerializable("arg.addressType");
            mEditAddress = (Address) args.getSerializable("arg.address");
        }
    }

    protected void initViews(View root) {
        mNicknameLayout = root.findViewById(R.id.nickname_layout);
        mNickname = (CMEditText) root.findViewById(R.id.nickname);
        mStreetAddress = (BRAutoCompleteTextView) root.findViewById(R.id.street_address);
        mAptBuilding = (CMEditText) root.findViewById(R.id.apt_building);
        mExtraInfoField = (CMEditText) root.findViewById(R.id.extra_info);
        mCity = (CMEditText) root.findViewById(R.id.city);
        mState = (CMEditText) root.findViewById(R.id.state);
        mZipcode = (CMEditText) root.findViewById(R.id.zipcode);
        mPhoneNumber = (CMEditText) root.findViewById(R.id.phone_number);
        mSpecialInstructions = (CMEditText) root.findViewById(R.id.special_instructions);
        mSubmitButton = (Button) root.findViewById(R.id.submit_button);

        // Only zip and phone get a type here; the other CMEditText fields keep the default NONE,
        // which always passes, unless a subclass sets one.
        mZipcode.setValidationType(CMEditText.VALIDATION_TYPE.ZIP);
        mPhoneNumber.setValidationType(CMEditText.VALIDATION_TYPE.PHONE);

        if (mEditAddress != null) {
            mNickname.setText(mEditAddress.getName());
            // Only the street is guarded against null; CMEditText.setText already accepts null
            // without trimming it.
            mStreetAddress.setText(mEditAddress.getAddress() == null ? "" : mEditAddress.getAddress());
            mAptBuilding.setText(mEditAddress.getApartment());
            mCity.setText(mEditAddress.getCity());
            mState.setText(mEditAddress.getState());
            mZipcode.setText(mEditAddress.getZip());
            mPhoneNumber.setText(mEditAddress.getPhone());
            mSpecialInstructions.setText(mEditAddress.getSpecInst());
        }
    }

    /** True when every field is valid; otherwise the errors are shown. */
    protected boolean validateFields() {
        String errors = findErrors();
        // findErrors returns "" when every check passes, so any text means at least one failure.
        if (!TextUtils.isEmpty(errors)) {
            showErrorDialog(errors);
            return false;
        }
        return true;
    }

    /** One line per field in error, or "". */
    String findErrors() {
        StringBuilder errors = new StringBuilder();
        // Checks run street, then city/state/zip, then phone, and each failure adds one line; a
        // bad street and a bad phone give two lines in that order.
        if (!mStreetAddress.isValid()) {
            errors.append(getString(R.string.error_street_address)).append('\n');
        }
        String zipError = validateZip();
        if (!TextUtils.isEmpty(zipError)) {
            errors.append(zipError).append('\n');
        }
        if (!mPhoneNumber.isValid()) {
            errors.append(getString(R.string.error_phone)).append('\n');
        }
        // trim drops the newline after the last line, and leaves "" when nothing failed.
        return errors.toString().trim();
    }

    /** City, state and zip must all be given. */
    protected String validateZip() {
        // If city or state fails, the zip is not checked, so at most one of the two messages
        // appears; the state only needs non-blank text after trimming.
        if (!mCity.isValid() || mState.getString().length() == 0) {
            return getString(R.string.delivery_error_city_state);
        }
        // An empty string means the zip passed.
        return mZipcode.isValid() ? "" : getString(R.string.error_zip);
    }

    /**
     * The cast requires the host activity to be a BaseActivity.
     */
    void showErrorDialog(String errors) {
        ((BaseActivity) getActivity()).showAlert(null, -1, errors, 1, false);
    }
}
