/*
 * Builds a custom-styled modal dialog that shows either a message or a list, an optional title and
 * up to three buttons, and forwards button clicks to a listener along with a caller-chosen integer
 * tag. Each static factory stores the title and message in the arguments Bundle and sets every
 * other option directly on the instance fields. onCreateDialog then makes a titleless,
 * transparent, dimmed window, and onCreateView inflates one of two layouts and wires the buttons
 * from those fields. OK and Cancel report to listener when it is set and otherwise to triListener,
 * while the neutral button reports only to triListener.
 */
package com.bellelor.pizzahut.controls;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelor.pizzahut.R;

public class CMAlertDialogFragment extends DialogFragment {
    int mNum;
    
    /**
     * Listener and triListener are not stored in the arguments Bundle. A fragment recreated by the
     * system therefore has both null, so it closes itself in onCreate.
     */
    private CMDialogListener           listener = null;
    private CMTriButtonDialogListener  triListener = null;
    private String cancelButton;
    private String okButton;
    private String neutralButton;
    
    private boolean showNeutral = false;
    private boolean showCancel = false;
    private boolean showOK = true;
    private boolean cancelable = false;
    /**
     * Copied onto the view tag of each shown button and read back on click, so each callback
     * receives the value the caller passed to newInstance.
     */
    private Integer theTag = (Integer) (-1);
    private View contentView = null;
    
    private ListAdapter adapter = null;
    private AdapterView.OnItemClickListener adapterListener = null;
    
    /**
     * Two-button message dialog with the fixed labels "OK" and "CANCEL". OK is shown because
     * showOK defaults to true, and Cancel appears only when showCancel is true.
     */
    public static CMAlertDialogFragment newInstance( CMDialogListener listen, int title, String message,
    		int tag, boolean showCancel) {
        CMAlertDialogFragment f = new CMAlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        
        f.listener = listen;
        f.showCancel = showCancel;
        f.setArguments(args);
        f.theTag = tag;
        f.okButton = "OK";
        f.cancelButton = "CANCEL";
        return f;
    }

    /**
     * Same as the first factory, except that the caller supplies both button labels.
     */
    public static CMAlertDialogFragment newInstance( CMDialogListener listen, int title, String message,
    		int tag, boolean showCancel, String okButton, String cancelButton) {
        CMAlertDialogFragment f = new CMAlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        
        f.listener = listen;
        f.showCancel = showCancel;
        f.setArguments(args);
        f.theTag = tag;
        
        f.okButton = okButton;
        f.cancelButton = cancelButton;

        return f;
    }
    
    /**
     * A non-null adapter makes onCreateView inflate the list layout instead of the message layout,
     * and item taps go to adapterListener rather than the dialog listener. For example,
     * showOK=false with showCancel=false hides the whole button panel, leaving the list as the
     * only thing to tap.
     */
    public static CMAlertDialogFragment newInstance( CMDialogListener listen, int title, final ListAdapter adapter,
    		final AdapterView.OnItemClickListener adapterListener,
    		int tag, boolean showCancel, boolean showOK) {
        CMAlertDialogFragment f = new CMAlertDialogFragment();

        // List dialogs carry no message text
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", null);
        
        f.adapter = adapter;
        f.adapterListener = adapterListener;
        
        f.listener = listen;
        f.showCancel = showCancel;
        f.showOK = showOK;
        f.setArguments(args);
        f.theTag = tag;
        f.okButton = "OK";
        f.cancelButton = "CANCEL";
        
        return f;
    }

    /**
     * listener is set to null so that the OK and Cancel handlers fall through to triListener.
     * showOK is not a parameter and keeps its default of true, so OK is always shown in this
     * variant.
     */
    public static CMAlertDialogFragment newInstance( CMTriButtonDialogListener listen, int title, String message,
    		int tag, boolean showCancel, boolean showNeutral, String okButton, String neutralButton, String cancelButton) {
        CMAlertDialogFragment f = new CMAlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        
        f.triListener = listen;
        f.listener = null;
        f.showCancel = showCancel;
    	f.showNeutral = showNeutral;
        f.setArguments(args);
        f.theTag = tag;
        
        f.okButton = okButton;
        f.neutralButton = neutralButton;
        f.cancelButton = cancelButton;

        return f;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore): listeners, adapter and labels are lost,
        // so the dialog closes rather than show buttons that report nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The visible layout comes from onCreateView, so this only makes a plain Dialog with the
     * CMAlertDialog style and strips its title, background and frame.
     */
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Dialog adb = 
    			new Dialog(getActivity(), R.style.CMAlertDialog );

        // cancelable stays false in every factory here, so the back key and outside touches do not
        // close the dialog.
        super.setCancelable(cancelable);
        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setTitle("");
        adb.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wm =  adb.getWindow().getAttributes();
        // The dim takes effect only because FLAG_DIM_BEHIND was added above; 0.5 darkens the
        // screen behind the dialog halfway.
        wm.dimAmount = 0.5f;
        adb.getWindow().setAttributes(wm);
        adb.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return adb;
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// adapter decides the layout: null gives the message layout and non-null gives the list
    	// layout.
    	if(adapter == null) {
    		contentView = inflater.inflate(R.layout.alert_dialog, container, false);
    		
	        TextView msgTV = (TextView) contentView.findViewById(android.R.id.message);
	        
	        String mess = getArguments().getString("message");
	        
	        // A null message hides both the text view and its divider, so no empty band is left
	        // above the buttons.
	        if(mess==null) {
	        	msgTV.setVisibility(View.GONE);
	        	
	        	contentView.findViewById(R.id.MessageDivider).setVisibility(View.GONE);
	        }
	        else {
	        	msgTV.setText(mess);
	        }
    	} else {
    		contentView = inflater.inflate(R.layout.alert_dialog_list, container, false);
    		
    		ListView list = (ListView)contentView.findViewById(android.R.id.list);
    		
    		list.setAdapter( adapter );
    		
    		list.setOnItemClickListener( adapterListener );
    	}

        // title is a string resource id. A value of 0 or less, such as 0, hides the title panel
        // and its divider instead of calling setText.
        int title = getArguments().getInt("title");

        TextView titleTV = (TextView) contentView.findViewById(android.R.id.title);
        if ( title > 0) {
        	titleTV.setText(title);
        } else {
        	LinearLayout tp = (LinearLayout) contentView.findViewById(R.id.topPanel);
        	if(tp != null) {
        		tp.setVisibility(View.GONE);
        	}
        	View titleDivider = contentView.findViewById(R.id.titleDivider);
        	if ( titleDivider != null) {
        		titleDivider.setVisibility(View.GONE);
        	}
        }

        Button okButton = (Button) contentView.findViewById(R.id.okButton);
        if ( okButton != null) {
        	// The tag and click handler are attached only when OK is shown; otherwise the button
        	// is removed from the layout.
        	if (showOK == true) {
		        okButton.setTag(theTag);
		        // The handler reads the tag back from the clicked view and then calls listener if
		        // it is set, else triListener. A failed cast is caught and leaves clickTag null.
		        okButton.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                if ( listener != null ) {
		                	Integer clickTag = null;
		                	
		                	try{
		                		clickTag = (Integer) v.getTag();
		                	}catch ( Exception e) {
		                		;
		                	}
		                		
		                    listener.onOkDialog(clickTag, null);
		                } else if ( triListener != null ) {
		                	
		                	Integer clickTag = null;
		                	
		                	try{
		                		clickTag = (Integer) v.getTag();
		                	}catch ( Exception e) {
		                		;
		                	}
		                	triListener.onTriOKDialog(clickTag, null);
		                }
		            }
		        });
		        
		        okButton.setText(this.okButton);
		        okButton.setVisibility(View.VISIBLE);
		  } else {
		        okButton.setVisibility(View.GONE);
		  }
	  }

        Button cancelButton = (Button) contentView.findViewById(R.id.cancelButton);
        
        // The Cancel divider is shown whenever showCancel is true, even when the layout has no
        // cancelButton view.
        if(showCancel) {
        		if ( cancelButton != null) {
	                cancelButton.setTag(theTag);
	                cancelButton.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        if ( listener!=null ) {
	                        	Integer clickTag = null;
	                        	
	                        	try{
	                        		clickTag = (Integer) v.getTag();
	                        	}catch ( Exception e) {
	                        		;
	                        	}
	                        		
	                            listener.onCancelDialog(clickTag, null);
	                        } else if ( triListener != null ) {
	                        	Integer clickTag = null;
	                        	
	                        	try{
	                        		clickTag = (Integer) v.getTag();
	                        	}catch ( Exception e) {
	                        		;
	                        	}
	                        	triListener.onTriCancelDialog(clickTag, null);
	                        }
	                    }
                 });
                 cancelButton.setVisibility(View.VISIBLE);
                 cancelButton.setText(this.cancelButton);
                 
                 
	        }
        		ImageView divider = (ImageView)contentView.findViewById(R.id.cancelButtonDivider);
          if ( divider != null) {
              divider.setVisibility(View.VISIBLE);
          }
      } else {
          cancelButton.setVisibility(View.GONE);
      }
        
        Button neutralButton = (Button) contentView.findViewById(R.id.otherButton);

        // The neutral handler ignores listener, and only the three-button factory can set
        // showNeutral, so the two-listener dialogs never show this button.
        if(showNeutral)
        {
        	if ( neutralButton != null) {
	            neutralButton.setTag(theTag);
	            neutralButton.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {

	                    if ( triListener!=null ) {
	                    	
	                    	Integer clickTag = null;
	                    	
	                    	try{
	                    		clickTag = (Integer) v.getTag();
	                    	}catch ( Exception e) {
	                    		;
	                    	}
	                    	triListener.onTriNeutralDialog(clickTag, null);
	                    }
	                }
	            });
	            neutralButton.setVisibility(View.VISIBLE);
	            neutralButton.setText(this.neutralButton);
        	}
        		  ImageView divider = (ImageView)contentView.findViewById(R.id.otherButtonDivider);
	          if ( divider != null) {
	              divider.setVisibility(View.VISIBLE);
	          }
        } else {
	          neutralButton.setVisibility(View.GONE);
        }
        
	      // With no button shown, the whole button panel is hidden so that no empty strip remains.
	      if ( !showOK && !showCancel && !showNeutral ) {
	    	  View buttonPanel = contentView.findViewById(R.id.buttonPanel);
	    	  buttonPanel.setVisibility(View.GONE);
	      }

        return contentView;
    }
    
    /**
     * Callbacks for the two-button factories. tag is the value given to newInstance, and message
     * is null in every call this class makes.
     */
    public interface CMDialogListener {
        public void onOkDialog(int tag, String message);
        public void onCancelDialog(int tag, String message);
    }
    
    /**
     * Callbacks for the three-button factory, one per button. As above, this class always passes a
     * null message.
     */
    public interface CMTriButtonDialogListener {
        public void onTriOKDialog(int tag, String message);
        public void onTriNeutralDialog(int tag, String message);
        public void onTriCancelDialog(int tag, String message);
    }
}
