/*
 * Runs the campus or base address flow by listening on the local broadcast bus for results from
 * the selectors it opens. A chosen state is kept in mState and shown, and a chosen institution
 * opens that state's building list. A chosen building becomes a prefilled Address for the delivery
 * form, and any other registered action opens the form empty. Each result is handled one step
 * after its broadcast, through a Handler post.
 */
package com.bellelor.pizzahut.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationBuilding;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationInstitution;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;

/**
 * Delivery to a campus or base: pick the state, then the institution and its building from the
 * localization lists; the building's address opens the delivery form. "Other" at either step,
 * or a manual entry, opens the empty form.
 */
public class CampusBaseSelectionFragment extends BaseFragment {
    /**
     * A broadcast with this action opens the empty form, the same as choosing Other at either
     * selector.
     */
    public static final String MANUAL_ENTRY = "CampusBaseSelectionFragment.MANUAL_ENTRY";
    private static final String ARG_TYPE = "arg.addressType";

    private AddressTypeListFragment.AddressType mType;
    private String mState;
    private TextView mStateView;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The selectors close themselves after sending, so the next screen opens afterwards.
            new Handler().post(() -> handle(intent));
        }
    };

    public static CampusBaseSelectionFragment newInstance(AddressTypeListFragment.AddressType type) {
        CampusBaseSelectionFragment fragment = new CampusBaseSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must be built by newInstance: the type is read here without a check and is
        // used by onResume and by every form opened.
        mType = (AddressTypeListFragment.AddressType) getArguments().getSerializable(ARG_TYPE);
        IntentFilter filter = new IntentFilter();
        // Each action listed here lands in handle; the two Other actions and MANUAL_ENTRY have no
        // branch of their own and fall to its last case.
        for (String action : new String[]{StateSelectorFragment.STATE_SELECTED,
                InstitutionSelectorListFragment.INSTITUTION_SELECTED, InstitutionSelectorListFragment.OTHER_INSTITUTION_SELECTED,
                BuildingSelectorListFragment.BUILDING_SELECTED, BuildingSelectorListFragment.OTHER_BUILDING_SELECTED, MANUAL_ENTRY}) {
            filter.addAction(action);
        }
        // Registration is tied to onCreate and onDestroy rather than to the view, so selector
        // results still arrive while this fragment has no view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_campus_base_selection, container, false);
        mStateView = (TextView) root.findViewById(R.id.cb_state);
        // Shows the state kept in the field, so a recreated view keeps the choice.
        mStateView.setText(mState);
        mStateView.setOnClickListener(v -> activity().safeFragmentAdd(StateSelectorFragment.newInstance(),
                StateSelectorFragment.class.getCanonicalName()));
        root.findViewById(R.id.cb_find_button).setOnClickListener(v -> {
            // The institution list needs a state, so without one only an alert shows.
            if (TextUtils.isEmpty(mState)) {
                activity().showAlert(null, -1, getString(R.string.select_state), 1, false);
            } else {
                activity().safeFragmentAdd(InstitutionSelectorListFragment.newInstance(mType, mState),
                        InstitutionSelectorListFragment.class.getCanonicalName());
            }
        });
        root.findViewById(R.id.cb_manual_button).setOnClickListener(v -> openForm(null));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar title is the address type's toString.
        createDarkActionBarWithTitle(mType.toString());
    }

    private BaseActivity activity() {
        return (BaseActivity) getActivity();
    }

    private void handle(Intent intent) {
        // The posted work can run after the fragment has detached; with no activity it does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        String action = intent.getAction();
        if (StateSelectorFragment.STATE_SELECTED.equals(action)) {
            // The view is updated only if it exists; otherwise onCreateView shows the kept state
            // later.
            mState = intent.getStringExtra("state");
            if (mStateView != null) {
                mStateView.setText(mState);
            }
        } else if (InstitutionSelectorListFragment.INSTITUTION_SELECTED.equals(action)) {
            LocalizationInstitution institution =
                    (LocalizationInstitution) intent.getSerializableExtra(InstitutionSelectorListFragment.INSTITUTION);
            // The building list is narrowed to the kept state and the institution's id.
            activity().safeFragmentAdd(BuildingSelectorListFragment.newInstance(mType, mState, institution.getId()),
                    BuildingSelectorListFragment.class.getCanonicalName());
        } else if (BuildingSelectorListFragment.BUILDING_SELECTED.equals(action)) {
            LocalizationBuilding building =
                    (LocalizationBuilding) intent.getSerializableExtra(BuildingSelectorListFragment.BUILDING);
            // The building supplies street, city and zip, the state comes from the earlier choice
            // and the dwell code from the address type; other fields stay as a new Address leaves
            // them.
            Address address = new Address();
            address.setAddress(building.getAddress());
            address.setCity(building.getCity());
            address.setState(mState);
            address.setZip(building.getZip());
            address.setDwellCode(mType.getDwellCode());
            openForm(address);
        } else {
            openForm(null);
        }
    }

    /**
     * Replaces rather than adds, so the delivery form takes this screen's place; an address
     * pre-fills it, and null leaves it empty.
     */
    private void openForm(Address address) {
        activity().safeFragmentReplace(address == null ? DeliveryAddressFragment.newInstance(mType)
                : DeliveryAddressFragment.newInstance(mType, address), DeliveryAddressFragment.class.getCanonicalName());
    }
}
