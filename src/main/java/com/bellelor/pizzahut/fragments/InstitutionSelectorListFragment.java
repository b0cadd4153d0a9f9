/*
 * Loads the institutions for an address type and state on a background thread and lists them with
 * an extra "Other" row appended. Tapping a row sends a local broadcast (the chosen institution, or
 * the "Other" action) and leaves the screen. An empty, null or failed result instead shows a
 * dialog offering manual entry. The loaded list is shared between the request's subscriber and the
 * row click listener, which relies on "Other" being the last entry.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.networking.pizzahut.LocalizationClient;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationInstitution;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InstitutionSelectorListFragment extends BaseFragment {

    /**
     * Broadcast action for a real institution pick; the chosen LocalizationInstitution rides in
     * the INSTITUTION extra.
     */
    public static final String INSTITUTION_SELECTED = "com.bellelor.pizzahut.InstitutionSelectorListFragment.INSTITUTION_SELECTED";
    public static final String INSTITUTION = "INSTITUTION";
    /**
     * Broadcast action for the appended "Other" row; it carries no extra.
     */
    public static final String OTHER_INSTITUTION_SELECTED = "com.bellelor.pizzahut.InstitutionSelectorListFragment.OTHER_INSTITUTION_SELECTED";
    private static final String KEY_ADDRESS_TYPE = "ADDRESS_TYPE";
    private static final String KEY_STATE = "STATE";
    private ListView mListView;
    private ArrayAdapter<LocalizationInstitution> mAdapter;
    /**
     * Set only once a non-empty result arrives; its last entry is always the appended "Other"
     * placeholder.
     */
    private List<LocalizationInstitution> mInstitutionList;
    private AddressTypeListFragment.AddressType mAddressType;
    private String mState;
    /**
     * Kept so onDestroy can cancel the request and stop results from reaching a destroyed
     * fragment.
     */
    private Subscription mSubscription;

    /**
     * Create a new instance of this Fragment, inserting the given address
     * type, and state (if applicable) as arguments.
     *
     * @param addressType the address type.
     * @param state       the state to retrieve localization institutions for.
     * @return a new instance.
     */
    public static InstitutionSelectorListFragment newInstance(@NonNull AddressTypeListFragment.AddressType addressType,
                                                              @NonNull String state) {
        InstitutionSelectorListFragment frag = new InstitutionSelectorListFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_ADDRESS_TYPE, addressType);
        args.putString(KEY_STATE, state);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the values stored by newInstance, so the fragment must be created through
        // that factory.
        mAddressType = (AddressTypeListFragment.AddressType) getArguments()
                .getSerializable(KEY_ADDRESS_TYPE);
        mState = getArguments().getString(KEY_STATE);

        // Runs the request on the io scheduler and delivers results on the main thread, where the
        // list view and dialogs may be touched.
        mSubscription = LocalizationClient.getInstance().getInstitutions(mAddressType, mState)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Placed below subscribeOn, this runs on the thread that calls subscribe,
                        // here the main thread in onCreate, so the progress UI can be shown
                        // directly.
                        showProgress(getString(R.string.loading));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalizationInstitution>>() {
                               @Override
                               public void call(List<LocalizationInstitution> localizations) {
                                   // Progress is hidden first so it never stays up on either
                                   // branch.
                                   hideProgress();
                                   // With nothing to choose from, the user is sent straight to
                                   // manual entry rather than shown an empty list.
                                   if (localizations == null || localizations.isEmpty()) {
                                       launchManualEnterDialog();
                                       return;
                                   }

                                   // This mutates the list returned by the client rather than a
                                   // copy.
                                   mInstitutionList = localizations;
                                   LocalizationInstitution other = new LocalizationInstitution();
                                   other.setName(getString(R.string.other));
                                   // "Other" always goes last, so with three institutions the list
                                   // holds four entries and "Other" sits at position 3.
                                   mInstitutionList.add(other); // hardcode Other into list.
                                   mAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_single_textview, mInstitutionList);
                                   // mListView is assigned in onCreateView, so this depends on the
                                   // view having been created before the result arrives.
                                   mListView.setAdapter(mAdapter);
                               }
                           },
                        RxJavaUtils.wrapOnError(new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        // error retrieving institution list, send to manual entry
                                                        hideProgress();
                                                        launchManualEnterDialog();
                                                    }
                                                }

                        ));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops further callbacks that would otherwise touch a destroyed fragment's
        // views.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_state_selector, container, false);

        mListView = (ListView) root.findViewById(R.id.state_list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;
                // Every position below the last is a real institution; with four entries,
                // positions 0 to 2 broadcast a selection and position 3 broadcasts "Other".
                if (position < (mInstitutionList.size() - 1)) {
                    intent = new Intent(INSTITUTION_SELECTED);
                    intent.putExtra(INSTITUTION, mInstitutionList.get(position));
                } else {
                    intent = new Intent(OTHER_INSTITUTION_SELECTED);
                }
                // A local broadcast stays inside the app process; the screen is then closed with a
                // back press.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().onBackPressed();
            }
        });

        return root;
    }

    /**
     * Shows a "no locations" dialog; confirming broadcasts a manual entry request, and both
     * buttons then close this screen.
     */
    private void launchManualEnterDialog() {
        ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
            @Override
            public void onOkDialog(int id, String tag) {
                // Other screens listen for this action string to switch to manual address entry.
                Intent intent = new Intent("CampusBaseSelectionFragment.MANUAL_ENTRY");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().onBackPressed();
            }

            @Override
            public void onCancelDialog(int id, String tag) {
                // Cancelling only closes this screen and sends no broadcast.
                getActivity().onBackPressed();
            }
        }, -1, getString(R.string.no_locations), -1, true, getString(R.string.enter_manually), getString(R.string.cancel));
    }
}
