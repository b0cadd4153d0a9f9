/*
 * Wraps a Google Play services client for geo-data and fused location, and tracks its connection
 * in a small state machine. connectAndAttachLocationListener starts a connection. When onConnected
 * fires, location updates are requested for whichever listener is in the listener slot at that
 * moment. By default that listener is the manager itself, which stores the latest fix.
 * disconnectAndDetachLocationListener removes those updates and returns the slot to the manager.
 * getLocation reports the stored fix only while the manager is its own listener.
 */
package com.bellelor.pizzahut.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GoogleApiClientManager implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

  private final String TAG = GoogleApiClientManager.class.getSimpleName();
  /**
   * Both values are milliseconds as passed to LocationRequest; the byte holds 100 and the short
   * holds 1000.
   */
  private final byte LOCATION_FASTEST_INTERVAL = 100; // One tenth second
  private final short LOCATION_INTERVAL = 1000; // One second

  private GoogleApiClient mGoogleApiClient = null;
  private FusedLocationProviderApi mFusedLocationProviderApi;
  private LocationRequest mLocationRequest;
  private LocationListener mLocationListener;
  private Location mLocation = null;

  @STATE
  private int mState = STATE.DISCONNECTED;

  public GoogleApiClientManager(Activity activity) {

    mFusedLocationProviderApi = LocationServices.FusedLocationApi;
    mGoogleApiClient = new GoogleApiClient.Builder(activity)
        .addApi(Places.GEO_DATA_API)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();

    // Updates are asked for every second at balanced-power accuracy, but may be delivered as often
    // as every 100 ms.
    mLocationRequest = LocationRequest.create();
    mLocationRequest.setInterval(LOCATION_INTERVAL);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    mLocationRequest.setFastestInterval(LOCATION_FASTEST_INTERVAL);
    // The manager starts as its own listener, so onLocationChanged stores fixes until a caller
    // attaches another listener.
    mLocationListener = this; // Default listener
  }

  /**
   * Methods required by GoogleApiClient.ConnectionCallbacks
   */
  @Override public void onConnected(@Nullable Bundle bundle) {

    try {
      // The state is set before requesting updates, so it reads CONNECTED even if the request
      // below throws.
      mState = STATE.CONNECTED;
      // Requesting updates needs location permission; without it the SecurityException is only
      // logged and no updates arrive.
      mFusedLocationProviderApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
          mLocationListener);
    } catch (SecurityException ex) {

      Log.e(TAG, ex.getMessage());
    }
  }

  @Override
  public void onConnectionSuspended(int i) {
    mState = STATE.DISCONNECTED;
  }

  /**
   * Methods required by GoogleApiClient.OnConnectionFailedListener
   */
  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    mState = STATE.CONNECTION_FAILURE;
    Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
        + connectionResult.getErrorCode());
  }

  /**
   * Google API Client Methods
   */
  private void connect() {
    // Only a DISCONNECTED client starts connecting, so repeated calls while CONNECTING or
    // CONNECTED do not connect twice; from CONNECTION_FAILURE this call does nothing.
    if (mState == STATE.DISCONNECTED) {
      mState = STATE.CONNECTING;
      mGoogleApiClient.connect();
    }
  }

  private void disconnect() {
    // A connected client is torn down; a client still CONNECTING is stopped before it connects.
    if (mState == STATE.CONNECTING) {
      mState = STATE.DISCONNECTED;
      mGoogleApiClient.disconnect();
    } else if (mState == STATE.CONNECTED) {
      mState = STATE.DISCONNECTED;
      // Removal uses the listener now in the slot, which matches the registration only if the slot
      // is unchanged since onConnected ran.
      mFusedLocationProviderApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
      mGoogleApiClient.disconnect();
    }
  }

  private void attachLocationListener(LocationListener locationListener) {
    this.mLocationListener = locationListener;
  }

  private void detachLocationListener() {
    this.mLocationListener = this;
  }

  public boolean isConnected() {
    return mState == STATE.CONNECTED;
  }

  /**
   * connect() may be skipped depending on the state, but the listener slot is replaced either way.
   */
  public void connectAndAttachLocationListener(LocationListener locationListener) {
    connect();
    attachLocationListener(locationListener);
  }

  public void disconnectAndDetachLocationListener() {
    // Disconnecting first removes the updates of the attached listener, then the slot goes back
    // to the manager.
    disconnect();
    detachLocationListener();
  }

  public GoogleApiClient getGoogleApiClient() {
    return mGoogleApiClient;
  }

  /*
   * Methods required by LocationListener interface
   */
  @Override
  public void onLocationChanged(Location location) {
    this.mLocation = location;
  }

  public Location getLocation() {
    // Returns null while an outside listener is attached, since fixes then go to that listener and
    // mLocation is not refreshed; it is also null before the first fix.
    return mLocationListener == this ? mLocation : null;
  }

  /**
   * STATE
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({STATE.CONNECTED, STATE.CONNECTING, STATE.DISCONNECTED, STATE.CONNECTION_FAILURE})
  @interface STATE {
    // CONNECTED is the only value that isConnected treats as connected.
    int CONNECTED = 0;
    int CONNECTING = 1;
    int DISCONNECTED = 2;
    int CONNECTION_FAILURE = 3;
  }
}
