/*
 * Shows a modal, dimmed progress dialog with an optional title and message, and lets the owner
 * change both while it is showing. newInstance puts the title, message and cancelable flag into
 * the arguments Bundle, and onCreateDialog and onCreateView read them back from there.
 * onCreateView keeps the title and message views in fields so that updateTitle and updateMessage
 * can change them later, which means those two methods work only after onCreateView has run.
 */
package com.bellelor.pizzahut.controls;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelor.pizzahut.R;

public class CMProgressDialogFragment extends DialogFragment {
    int mNum;
    
    TextView mTitle;
    TextView mMessage;
    private boolean cancelable = false;
    
    public static CMProgressDialogFragment newInstance(int title, String message, boolean cancelable) {
    	CMProgressDialogFragment f = new CMProgressDialogFragment();
    	
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        args.putBoolean("cancelable", cancelable);
        f.cancelable = cancelable;
        f.setArguments(args);

        return f;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	Dialog adb =
    			new Dialog(getActivity(),R.style.CMProgressDialog);
    	// Read back from the arguments because a fragment recreated by the system starts with the
    	// field reset to false, while the Bundle keeps the caller's choice.
    	cancelable = getArguments().getBoolean("cancelable");
    	adb.setCancelable(cancelable);
      adb.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      WindowManager.LayoutParams wm =  adb.getWindow().getAttributes();
      wm.dimAmount = 0.5f;
      adb.getWindow().setAttributes(wm);
      
        return adb;
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.progress_dialog, container, false);
        
        int title = getArguments().getInt("title");
        String mess = getArguments().getString("message");
            
        mTitle = (TextView) v.findViewById(android.R.id.title);

        // A title id of 0 or less hides the title view and, if the layout has one, its divider.
        if ( title > 0) {
            mTitle.setText(title); 
        } else {
        	mTitle.setVisibility(View.GONE);
        	
        	View dividerView = v.findViewById(R.id.titleDivider);
        	
        	if ( dividerView != null ) {
        		dividerView.setVisibility(View.GONE);
        	}
        }

        mMessage = (TextView) v.findViewById(android.R.id.message);
        
        // An empty message hides the text view. The text is still set below, but a later
        // updateMessage changes it without making the view visible again.
        if ( mess.length() == 0) {
        	mMessage.setVisibility(View.GONE);
        	
        	// Without a message the progress bar takes the full width
        	ProgressBar progress = (ProgressBar) v.findViewById(android.R.id.progress);
        	
        	progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        			LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        
        mMessage.setText(mess);
        // Sets the fragment's own cancelable flag as well, matching the value already given to the
        // Dialog in onCreateDialog.
        super.setCancelable(cancelable);
        
        return v;
    }
    
    /**
     * Ids of 0 or less are ignored, so the title can be replaced but not cleared this way.
     */
    public void updateTitle( int title ) {
    	if (title > 0) {
    		this.mTitle.setText(title);
    	}
    }
    
    public void updateMessage( String message ) {
    	this.mMessage.setText(message);
    }
}
