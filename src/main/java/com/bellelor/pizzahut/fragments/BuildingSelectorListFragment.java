/*
 * Fetches the buildings for a given address kind, state and institution as soon as the fragment is
 * created, and lists them with an extra "other" row at the end. Tapping a row sends a local
 * broadcast, either with the chosen building or the "other" action, and then leaves the screen. If
 * the fetch returns nothing or fails, an alert offers manual entry instead. The subscription is
 * opened in onCreate and cancelled in onDestroy, and its success callback fills the list view that
 * onCreateView creates.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.networking.pizzahut.LocalizationClient;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationBuilding;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuildingSelectorListFragment extends BaseFragment {
    /**
     * Local-broadcast actions for a chosen building and for the "other" row; BUILDING is the extra
     * key that carries the chosen LocalizationBuilding.
     */
    public final static String BUILDING_SELECTED = "com.bellelor.pizzahut.BuildingSelectorListFragment.BUILDING_SELECTED";
    public final static String OTHER_BUILDING_SELECTED = "com.bellelor.pizzahut.BuildingSelectorListFragment.OTHER_BUILDING_SELECTED";
    public final static String BUILDING = "INSTITUTION";
    private final static String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
    private final static String KEY_STATE = "STATE";
    private final static String KEY_INSTITUTION_ID = "INSTITUTION_ID";
    private ListView mListView;
    private AddressTypeListFragment.AddressType mAddressType;
    private String mState;
    private String mInstitutionId;
    private List<LocalizationBuilding> mBuildingList;
    private ArrayAdapter<LocalizationBuilding> mAdapter;
    private Subscription mSubscription;


    /**
     * The three inputs go into the arguments Bundle; onCreate reads getArguments() without a null
     * check, so the fragment must be built through this factory.
     */
    public static BuildingSelectorListFragment newInstance(@NonNull AddressTypeListFragment.AddressType addressType, @NonNull String state, @NonNull String institutionId) {
        final BuildingSelectorListFragment fragment = new BuildingSelectorListFragment();
        final Bundle args = new Bundle();

        args.putSerializable(KEY_ADDRESS_TYPE, addressType);
        args.putString(KEY_STATE, state);
        args.putString(KEY_INSTITUTION_ID, institutionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressType = (AddressTypeListFragment.AddressType) getArguments().getSerializable(KEY_ADDRESS_TYPE);
        mState = getArguments().getString(KEY_STATE);
        mInstitutionId = getArguments().getString(KEY_INSTITUTION_ID);

        // The request runs on the IO scheduler and its result is handled on the main thread;
        // progress is shown when the subscription starts and hidden on both the success and the
        // error path.
        mSubscription = LocalizationClient.getInstance().getBuildings(mAddressType, mState, mInstitutionId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(()-> BuildingSelectorListFragment.this.showProgress(getString(R.string.loading)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildingList -> {
                    hideProgress();
                    // For a non-empty result, a placeholder named with the "other" string is
                    // appended to the returned list itself, so mBuildingList holds the buildings
                    // plus one; a null or empty result goes to the manual-entry dialog.
                    if(buildingList != null && !buildingList.isEmpty()){
                        mBuildingList = buildingList;
                        LocalizationBuilding other = new LocalizationBuilding();
                        other.setName(BuildingSelectorListFragment.this.getString(R.string.other));
                        mBuildingList.add(other);
                        mAdapter = new ArrayAdapter<>(BuildingSelectorListFragment.this.getActivity(),
                                R.layout.list_item_single_textview, mBuildingList);
                        mListView.setAdapter(mAdapter);
                    }else{
                        launchManualEnteringDialog();
                    }
                }, RxJavaUtils.wrapOnError(e -> {
                    hideProgress();
                    launchManualEnteringDialog();
                }));

    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending request from calling back into a fragment that has been
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_state_selector, container, false);
        mListView = (ListView) rootView.findViewById(R.id.state_list_view);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            final Intent intent;
            // The last entry is the "other" placeholder
            if(position < mBuildingList.size()-1) {
                intent = new Intent(BUILDING_SELECTED);
                intent.putExtra(BUILDING, mBuildingList.get(position));
            }else{
                intent = new Intent(OTHER_BUILDING_SELECTED);
            }
            // The broadcast is sent before going back so that receivers get the selection before
            // this screen is removed.
            LocalBroadcastManager.getInstance(BuildingSelectorListFragment.this.getActivity()).sendBroadcast(intent);
            BuildingSelectorListFragment.this.getActivity().onBackPressed();
        });

        return rootView;
    }

    /**
     * Either button leaves this screen; only OK first broadcasts the manual-entry action, so that
     * whatever listens for it can switch to typing the address.
     */
    private void launchManualEnteringDialog(){
        ((BaseActivity)BuildingSelectorListFragment.this.getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
            @Override
            public void onOkDialog(int tag, String str) {
                final Intent intent = new Intent("CampusBaseSelectionFragment.MANUAL_ENTRY");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                BuildingSelectorListFragment.this.getActivity().onBackPressed();
            }

            @Override
            public void onCancelDialog(int tag, String str) {
                BuildingSelectorListFragment.this.getActivity().onBackPressed();
            }
        }, -1, getString(R.string.no_locations), -1, true,
                getString(R.string.enter_manually), getString(R.string.cancel));
    }
}
