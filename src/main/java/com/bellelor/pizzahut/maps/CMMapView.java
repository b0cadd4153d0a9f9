/*
 * Wraps the map view so the host activity can forward its lifecycle, draw one marker per store and
 * track the device location. overrideOnCreate must run first: it fetches the map, records whether
 * one was obtained, and registers this view as the location and marker-click listener. Most later
 * calls check that flag before touching the map, so they do nothing when no map is available. The
 * custom info window adapter is only created, and fed from marker clicks, while
 * USE_CUSTOM_INFOWINDOW is true.
 */
package com.bellelor.pizzahut.maps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.user.StoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//
// This subclasses the Google Map view.  It also adds in the custom info window
//
public class CMMapView extends MapView implements 
        GoogleMap.OnMyLocationChangeListener, 
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {
	
	/**
	 * False, so no adapter is installed and onMarkerClick skips its body; when true, onMarkerClick
	 * reads store data from mStoredMarkers.
	 */
	private static boolean USE_CUSTOM_INFOWINDOW = false;
		
	/**
	 * Anchor fractions of the icon: u=0.3 puts the marker point 30% in from the left edge and v=1
	 * puts it on the bottom edge, so the icon sits above the store's coordinate.
	 */
	private static float MARKER_U_OFFSET = 0.3f; //left offset
	private static float MARKER_V_OFFSET = 1f;  // top offset
	
    private GoogleMap mMapView;
    private Location mMyLocation;
    private CMInfoWindowAdapter mInfoWindow;
    
    /**
     * Keyed by the map marker's id string; onMarkerClick looks up a clicked marker's store here.
     */
    Map<String, CMMarker> mStoredMarkers = new HashMap<String, CMMarker>();
    BaseActivity mActivity;
    boolean mPlayServicesAvailable;

	//***************************************************************
	public CMMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In edit mode, as in layout preview tools, the cast to the activity type is skipped.
		if (!isInEditMode()) {
			mActivity = (BaseActivity) context;
		}
	}

	//***************************************************************
	public CMMapView(Context context, GoogleMapOptions options) {
		super(context, options);
		mActivity = (BaseActivity) context;
	}

	//***************************************************************
	public CMMapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	//***************************************************************
	public CMMapView (Context context) {
		// The AttributeSet cast selects the two-argument attrs constructor; a bare null would be
		// ambiguous with the GoogleMapOptions overload.
		this(context, (AttributeSet) null);
	}
	
	
	//***************************************************************
	public void overrideOnCreate (Activity activity, Bundle savedInstanceState) {
		// MapView needs the host's lifecycle calls forwarded to it, and onCreate has to run before
		// getMap can return a map.
		onCreate(savedInstanceState);
		
		MapsInitializer.initialize(activity);
		mPlayServicesAvailable = true;
		
		this.setVisibility(View.VISIBLE);
		// getMap returns null when the map cannot be created, for example when Play Services is
		// missing or out of date; the flag is then false and the guarded calls do nothing.
		mMapView = this.getMap();
				
		if (mMapView == null) {
			mPlayServicesAvailable = false;
		    ((BaseActivity)activity).showAlert(null, -1, "Error starting Google Maps.  Please make sure the Play Store is installed and Google Play Services is up to date.", 1, false);
		}
		else {	
			mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			mMapView.setTrafficEnabled(false);
			mMapView.setMyLocationEnabled(true);
			// Each location fix is stored in mMyLocation, so getMyLocation returns null until the
			// first fix arrives.
			mMapView.setOnMyLocationChangeListener(this);
			mMapView.setOnMarkerClickListener(this);
	
			UiSettings uiSettings = mMapView.getUiSettings();
			uiSettings.setMyLocationButtonEnabled(true);
			if (USE_CUSTOM_INFOWINDOW) {
				mInfoWindow = new CMInfoWindowAdapter(activity.getLayoutInflater());
				mMapView.setInfoWindowAdapter(mInfoWindow);
			}
		}
	}
	
	//***************************************************************
	public void overrideOnResume () {
		onResume();
	}
	
	//***************************************************************
	public void overrideOnPause () {
		onPause();
	}
	
	//***************************************************************
	public void overrideOnDestroy () {
		onDestroy();
	}
	
	//***************************************************************
    public void moveCamera(LatLng latlng) {
        if (mPlayServicesAvailable) {
        	mMapView.moveCamera(CameraUpdateFactory.newLatLng(latlng));
        }
    }
    
    //***************************************************************
	public static MarkerOptions createMarkerOptions(
			float u, float v, boolean draggable,
			int resourceImage,
			LatLng worldCoords,
			String description,
			String title,
			boolean visibility) {
		return new MarkerOptions()
								.anchor(u, v)
								.draggable(draggable)
								.icon(BitmapDescriptorFactory.fromResource(resourceImage))
								.position(worldCoords)
								.snippet(description)
								.title(title)
								.visible(visibility);
	}
	
	//***************************************************************
	public void addMarker(MarkerOptions markerOptions) {
		// Not guarded by the availability flag, so it needs the map obtained in a successful
		// overrideOnCreate.
		mMapView.addMarker(markerOptions);			
	}
		
	//***************************************************************
	public Location getMyLocation() {
		return mMyLocation;
	}

	//***************************************************************
	public boolean getServiceAvailable() {
		return mPlayServicesAvailable;
	}
	
	//***************************************************************
	public void clear() {
		if (mPlayServicesAvailable) {
			mMapView.clear();
		}
	}
	
	//***************************************************************
	public void redrawOverlay(ArrayList<StoreInfo> storeList) {
		
		if ((!mPlayServicesAvailable) || (mMapView == null)) {
	        return;
	    }
	    
	    LatLng storeGeo;
	   
	    // Removes every existing marker, so the list passed in fully replaces what was drawn
	    // before.
	    mMapView.clear();
	    
	    // And now these places.
	    for (int i = 0; i < storeList.size(); i++) {
		    StoreInfo mStore = storeList.get(i);
	        storeGeo = getLatLng(mStore.getLat(), mStore.getLon());
	        Marker m = mMapView.addMarker(
	        		new MarkerOptions()
		        		.position(storeGeo)
		        		.title("Pizza Hut")
		        		.snippet(mStore.getAddress())
		        		.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_store_location))
		        		.anchor(MARKER_U_OFFSET, MARKER_V_OFFSET));
	        
	        if (mStoredMarkers.containsKey(m.getId())) {
	        	CMMarker marker = new CMMarker(m);
	        	marker.setObject(mStore);
	        	mStoredMarkers.put(m.getId(), marker);
	        }
	    }
	}
	
	//***************************************************************
	public LatLng getLatLng(String lat, String lon) {
		// Double.parseDouble throws NumberFormatException for text that is not a number and
		// NullPointerException for null; for example "40.7" gives 40.7.
		double latt = Double.parseDouble(lat);
		double lonn = Double.parseDouble(lon);
		return new LatLng(latt, lonn);
	}

	//***************************************************************
	public LatLng getLatLng(double lat, double lon) {
		return new LatLng(lat, lon);
	}

	//***************************************************************
	@Override
	public void onMyLocationChange(Location location) {
		mMyLocation = location;
	}

	//***************************************************************
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (USE_CUSTOM_INFOWINDOW) {
			mInfoWindow.setMarker(marker);
			// Reads the store wrapped under this marker's id and copies its carry-out flag and two
			// address lines into the adapter before the map builds the window.
			CMMarker m = mStoredMarkers.get(marker.getId());
			StoreInfo mStore = (StoreInfo) m.objectData;
			mInfoWindow.setLocationOpen(mStore.getOpenForCarryout());
			mInfoWindow.setViewLine1(mStore.getAddress());
			mInfoWindow.setViewLine2(mStore.getCityStateZip());
		}
		// Returning false lets the map run its default click behaviour, which centres on the
		// marker and opens its info window.
		return false;
	}

	//***************************************************************
	@Override
	public void onInfoWindowClick(Marker marker) {		
	}
}
