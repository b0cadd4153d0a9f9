/*
 * Lists the user's previous orders and reloads them from the order history service each time the
 * fragment resumes. onCreateView builds an adapter over mPreviousOrderList, seeded from the orders
 * cached on the app user. onResume clears that list, shows or hides the sign-in part of the empty
 * view, and calls checkPreviousOrders only for a signed-in user. The request writes the returned
 * orders to the app user on the io thread, then copies them into the adapter list on the main
 * thread; onPause cancels a request that is still running.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixrarel.utils.ViewUtils;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.adapters.PreviousOrderAdapter;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PreviousOrder;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviousOrdersFragment extends BaseFragment {

    private ListView mListView;
    private List<PreviousOrder> mPreviousOrderList;
    private PreviousOrderAdapter mAdapter;
    private PizzaHutUser mUser;
    private View mEmptyView, mEmptyViewOr, mEmptyViewSignIn;
    private Button mStartAnOrder;
    /**
     * Set by checkPreviousOrders and cleared in onPause, so it is non-null only while a fetch
     * started during this resume may still be running.
     */
    private Subscription mHistorySubscription;

    public static PreviousOrdersFragment newInstance() {
        return new PreviousOrdersFragment();
    }

    public PreviousOrdersFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_previous_orders, container, false);
        mListView = (ListView) rootView.findViewById(R.id.po_listview);

        // Later updates change this same list object and then call notifyDataSetChanged; the field
        // is never given a new list.
        mPreviousOrderList = new ArrayList<>();
        mPreviousOrderList.addAll(PizzaHutApp.getInstance().getUser_2().getPreviousOrders());
        mAdapter = new PreviousOrderAdapter(getActivity(), 0, mPreviousOrderList);
        mListView.setAdapter(mAdapter);

        // Empty view stuff
        View emptyView = rootView.findViewById(R.id.emptyView);

        mEmptyViewOr = emptyView.findViewById(R.id.previous_orders_or_layout);
        mEmptyViewSignIn = emptyView.findViewById(R.id.previous_orders_signin);

        // The list view shows emptyView whenever the adapter has no rows, e.g. while the user is
        // signed out or before a fetch returns.
        mListView.setEmptyView(emptyView);
        mStartAnOrder = (Button) rootView.findViewById(R.id.previous_orders_start_order);
        mStartAnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PizzaHutActivity)getActivity()).clearBackStackToFragment(LandingFragment.class.getCanonicalName());
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.PREVIOUS_ORDER;
        getActivity().invalidateOptionsMenu();
        createDarkActionBarWithTitle(R.string.reorder);

        mUser = PizzaHutApp.getInstance().getUser_2();
        // The list is emptied before any fetch, so a signed-out user sees only the empty view even
        // if orders were shown earlier.
        mPreviousOrderList.clear();
        mAdapter.notifyDataSetChanged();
        checkHideEmptViewSignIn();
        if(mUser.isSignedIn()) {
            checkPreviousOrders();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a live request is cancelled, and the progress that its doOnSubscribe showed is
        // hidden here because its onNext will no longer run.
        if (mHistorySubscription != null && !mHistorySubscription.isUnsubscribed()) {
            mHistorySubscription.unsubscribe();
            ((BaseActivity) getActivity()).hideProgress();
        }
        mHistorySubscription = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void checkHideEmptViewSignIn() {
        // Passes !isSignedIn as the visibility flag for the "or" view and the sign-in view inside
        // the empty view.
        ViewUtils.setViewsVisibility(!mUser.isSignedIn(), mEmptyViewOr, mEmptyViewSignIn);
    }

    private void checkPreviousOrders() {
        mHistorySubscription = QuikOrderClient.getInstance().getCustomerHistory(PizzaHutApp.getInstance().getUser_2().getToken())
                .doOnNext(response -> {
                    List<PreviousOrder> previousOrders = response.getPreviousOrders();
                    if (previousOrders == null) {
                        previousOrders = new ArrayList<>();
                    }
                    PizzaHutApp.getInstance().getUser_2().setPreviousOrders(previousOrders);
                    PizzaHutApp.getInstance().saveCustomerIfRemembered();
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> PreviousOrdersFragment.this.showProgress(getString(R.string.retrieving_previous_orders)))
                .subscribe(partialPreviousOrderResponse -> {
                    ((BaseActivity) getActivity()).hideProgress();
                    // This list backs the adapter and is changed on the main thread, right
                    // before notifyDataSetChanged.
                    mPreviousOrderList.clear();
                    // Reads the orders from mUser, which doOnNext has just updated, rather than
                    // from the response.
                    mPreviousOrderList.addAll(mUser.getPreviousOrders());
                    mAdapter.notifyDataSetChanged();
                }, RxJavaUtils.wrapOnError(throwable -> PreviousOrdersFragment.this.showAlertDialogFromRxError(throwable)));
    }
}
