/*
 * Lists nearby carryout stores and opens a store's detail screen when one is tapped. newInstance
 * keeps one shared fragment and replaces its store list on each call. onCreateView wraps that list
 * in a NearbyStoresAdapter, and the click listener reads the tapped store from the same list by
 * position. That store's StoreDetailFragment is passed to the activity's safeFragmentReplace. On
 * resume the list scrolls to its top, any progress indicator is hidden and a store-list page view
 * is tracked.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.adapters.NearbyStoresAdapter;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.user.StoreInfo;

import java.util.ArrayList;

public class AddressSelectorFragment extends BaseFragment {

	private static AddressSelectorFragment mInstance;
	
	ArrayList<StoreInfo> mCarryoutStores;
	NearbyStoresAdapter mCarryoutStoresAdapter;

	ListView mCarryoutStoresList;

	/**
	 * The store list is set here before the view exists, and onCreateView builds the adapter from
	 * it. A later call with a new list does not change an adapter that has already been built.
	 */
	public static AddressSelectorFragment newInstance(ArrayList<StoreInfo> storesFound){
		if(mInstance == null){
			mInstance = new AddressSelectorFragment();
		}
		mInstance.mCarryoutStores = storesFound;
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.nearby_list_fragment, container, false);

		mCarryoutStoresList = (ListView) rootView
				.findViewById(R.id.nearby_list_view);
		mCarryoutStoresAdapter = new NearbyStoresAdapter(getActivity(),
				R.layout.nearby_store_menuitem, mCarryoutStores);
		mCarryoutStoresList.setAdapter(mCarryoutStoresAdapter);

		mCarryoutStoresList.setOnItemClickListener(carryoutStoresListener);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mCarryoutStoresList.setSelection(0);

		// make sure the progress isn't displayed
		((BaseActivity) getActivity()).hideProgress();

		CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.Views.STORE_LIST, false);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the store list and other fields across configuration
		// changes instead of losing them with a recreated fragment.
		this.setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);;
	}

	AdapterView.OnItemClickListener carryoutStoresListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			StoreInfo store = mCarryoutStores.get(position);

			((BaseActivity) getActivity()).safeFragmentReplace(
					StoreDetailFragment.newInstance(store),
					StoreDetailFragment.class.getCanonicalName());

		}
	};


}
