/*
 * Fills one inflated info-window view with an open/closed badge and two text lines for a map
 * marker. Callers set the two lines and the open flag through the setters before the map asks for
 * contents. getInfoContents then rewrites the same view, so values set for one marker stay until
 * they are replaced.
 */
package com.bellelor.pizzahut.maps;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.controls.CMTextView;

public class CMInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	View infoWindow;
	
	String view_line1;
	String view_line2;
	boolean location_open;
	
	CMMarker mMarker;

	public CMInfoWindowAdapter(LayoutInflater inflater) {
		 // Inflated once with a null parent and reused for every marker, so displayView must
		 // overwrite every field it shows.
		 infoWindow = inflater.inflate(R.layout.cm_custom_info_window, null);
	}

	public View getInfoContents(Marker marker) {
		displayView(marker);
		return( infoWindow );
	}

	// Returning null keeps the default window frame and uses getInfoContents for its contents
	public View getInfoWindow(Marker marker) {
		return null;
	}
	
	public void setViewLine1(String line) {
		view_line1 = line;
	}
	
	public void setViewLine2(String line) {
		view_line2 = line;		
	}
	
	public void setLocationOpen(boolean value) {
		location_open = value;		
	}

	public void setMarker(Marker marker) {
		mMarker = new CMMarker(marker);
	}
	
	public CMMarker getCMMarker() {
		return mMarker;
	}
	
	public void displayView(Marker marker) {
	
		ImageView imageView = (ImageView)infoWindow.findViewById(R.id.open_close_image);
		CMTextView openCloseText = (CMTextView)infoWindow.findViewById(R.id.open_close_text);
		if (imageView != null) {
			// True shows the plus drawable and false the minus one; the text below follows the
			// same flag, green "Open" or red "Closed".
			imageView.setImageResource(location_open ? R.drawable.btn_plus : R.drawable.btn_minus);
		}
		if (openCloseText != null) {
			openCloseText.setText(location_open ? "Open" : "Closed");
			openCloseText.setTextColor(location_open ? Color.GREEN : Color.RED);
		}

		TextView textView = (TextView)infoWindow.findViewById(R.id.address_text);
		
		textView.setText(view_line1);
	
		textView = (TextView)infoWindow.findViewById(R.id.additional_info_text);
	
		textView.setText(view_line2);
	}	

}
