/*
 * Lets the user find a store from their current position and reuses one shared fragment for both
 * carryout and dine-in. The nearby-store button checks location providers and Play Services, then
 * connects a LocationClient, whose onConnected callback requests high-accuracy updates. A delayed
 * handler message gives a 20-second timeout. The first fix under 200 m accuracy cancels that
 * timeout, stores the coordinate in clientLocation, disconnects, and signals locationReceived,
 * which starts GetNearbyTask when online. The other buttons' listener fields are only assigned to
 * views here.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;

public class CarryoutAddressFragment extends BaseCarryoutAddressFragment implements	GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	
	/**
	 * Shared by all three factory methods, so each call returns the same object, and the mode set
	 * by the most recent call wins.
	 */
	static CarryoutAddressFragment mInstance;
	
	public static CarryoutAddressFragment newCarryoutInstance() {
		if (mInstance == null) {
			mInstance = new CarryoutAddressFragment();
		}
		// Set on every call, including reuse, so asking for carryout after dine-in switches the
		// existing instance back.
		mInstance.mIsDineIn = false;
		return mInstance;
	}
	
	public static CarryoutAddressFragment newDineInInstance() {
		if (mInstance == null) {
			mInstance = new CarryoutAddressFragment();
		}
		mInstance.mIsDineIn = true;
		return mInstance;
	}
	
	/**
	 * Leaves mIsDineIn as whichever factory last set it on the shared instance.
	 */
	public static CarryoutAddressFragment newInstance() {
		if (mInstance == null) {
			mInstance = new CarryoutAddressFragment();
		}
		return mInstance;
	}
		
	//used to bind calls to the particular buttons.
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs first so the base view exists before its button fields get listeners below.
		View root = super.onCreateView(inflater, container, savedInstanceState);
				
		mNearbyStore.setOnClickListener(nearbyStoreListener);
		mHomeStore.setOnClickListener(homeStoreListener);
		mFavoriteLocations.setOnClickListener(favoriteLocationsListener);
		mFindLocalStore.setOnClickListener(findLocalStoreListener);
		mState.setOnClickListener(stateListener);

		return root;
	}
	
	/**
	 * Created lazily on the first nearby-store tap and then reused across taps; it stays null
	 * until that tap.
	 */
	LocationClient client;
	
	/**
	 * Written only in onLocationChanged, just before locationReceived gets message 1, so that
	 * handler reads the accepted fix.
	 */
	LatLng clientLocation;
	
	private void requestLocationUpdates() {
		// Updates come no faster than every 100 ms, nominally every second, and the request
		// expires after 20000 ms; the timeout message posted below uses the same 20000 ms delay.
		LocationRequest locationRequest = LocationRequest.create()
		        .setFastestInterval(100) //request location every 100ms
		        .setInterval(1000) //take a location every 1 second
		        .setExpirationDuration(20000) //make sure to stop listening
		        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //use GPS
		client.requestLocationUpdates(locationRequest, this);
		// Message what 1 is the token that onPause, onDisconnected and onLocationChanged remove to
		// cancel this timeout.
		locationTimeout.sendEmptyMessageDelayed(1, 20000);
	}
		
		View.OnClickListener nearbyStoreListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocationManager mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				
				boolean mGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean mNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				// With neither GPS nor network enabled, no fix can come, so the user is offered
				// the location settings screen instead.
				if(!mGPSEnabled && !mNetworkEnabled){
					((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
						
						@Override
						public void onOkDialog(int tag, String data) {
							//Open settings app
							getActivity().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
						
						@Override
						public void onCancelDialog(int tag, String data) {
							//Do nothing
						}
					}, -1, getString(R.string.carryout_no_location_provider), 1, true, getString(R.string.enable), getString(R.string.cancel));
				}

				else if(GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
					((BaseActivity)getActivity()).showProgress(-1, getString(R.string.retrieving_location), true);
					if(client == null) {
						client = new LocationClient(getActivity(), CarryoutAddressFragment.this, CarryoutAddressFragment.this);
					}
					// A client that is not yet connected gets its updates requested from
					// onConnected once connect succeeds; a connected one requests them now.
					if (!client.isConnected()) {
						client.connect();	
					} else {
						requestLocationUpdates();
					}
				}
		}};
		
		Handler locationTimeout = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The delayed message can fire after the fragment is detached; in that case
				// nothing is shown.
				if (getActivity() != null) {
					((BaseActivity)getActivity()).hideProgress();
					// Stops updates and disconnects so that no late fix can trigger a search after
					// the timeout dialog.
					if (client.isConnected()) {
						client.removeLocationUpdates(CarryoutAddressFragment.this);
						client.disconnect();	
					}
					
					((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
						
						@Override
						public void onOkDialog(int tag, String data) {
							//Open settings app
							getActivity().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
						
						@Override
						public void onCancelDialog(int tag, String data) {
							//Do nothing
						}
					}, -1, getString(R.string.dialog_carryout_location_timeout), 1, 
						true, getString(R.string.dialog_carryout_location_timeout_positive), getString(R.string.dialog_carryout_location_timeout_negative));
				}
			}
	};
	
	Handler locationReceived = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			// what 1 means clientLocation holds a fresh fix; any other value hides progress and
			// reports that there is no current location.
			if (msg.what == 1) {
				if (((BaseActivity)getActivity()).checkOnlineStatus()) {
					new GetNearbyTask().execute(clientLocation.latitude, clientLocation.longitude);
				}
			} else {
				((BaseActivity)getActivity()).hideProgress();
				((BaseActivity)getActivity()).showAlert(null, -1, getString(R.string.carryout_no_current_location), 1, false);
			}
		}
		
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Drops a pending timeout so its dialog is not raised while the fragment is paused.
		locationTimeout.removeMessages(1);
	}
	
    @Override
	public void onConnected(Bundle bundle) {
		requestLocationUpdates();
	}
    
    @Override
    public void onLocationChanged(Location location) {
    	//Fixed location, remove request
    	if (location.getAccuracy() < 200f && client.isConnected()) {
    		locationTimeout.removeMessages(1);
    		clientLocation = new LatLng(location.getLatitude(), location.getLongitude());
    		client.removeLocationUpdates(this);
    		client.disconnect();
    		// Posting to the handler runs the nearby search from handleMessage instead of inside
    		// the location callback.
    		locationReceived.sendEmptyMessage(1);
    	}    	
    }

	@Override
	public void onDisconnected() {
		// Any disconnect, including the one in onLocationChanged, also cancels the pending
		// timeout.
		locationTimeout.removeMessages(1);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Any failure code shows the same enable-location prompt that is used when no provider is
		// on.
		if(result.getErrorCode() != ConnectionResult.SUCCESS) {
			((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
				
				@Override
				public void onOkDialog(int tag, String data) {
					//Open settings app
					getActivity().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
				
				@Override
				public void onCancelDialog(int tag,String data) {
					//Do nothing
				}
			}, -1, getString(R.string.carryout_no_location_provider), 1, true, getString(R.string.enable), getString(R.string.cancel));
		}
	} 
	
}
