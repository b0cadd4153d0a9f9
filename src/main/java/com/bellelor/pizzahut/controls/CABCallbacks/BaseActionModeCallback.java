/*
 * Base callback for contextual action bar modes. By default it accepts creation, preparation and
 * item clicks. On creation it schedules a delayed clearing of the text label on the mode's close
 * button. Subclasses add their menu items and then call super.onCreateActionMode, which starts
 * that clearing.
 */
package com.bellelor.pizzahut.controls.CABCallbacks;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellelor.pizzahut.R;

public abstract class BaseActionModeCallback implements ActionMode.Callback {

	FragmentActivity context;
	
	public BaseActionModeCallback(FragmentActivity context) {
		this.context = context;
	}

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		removeCancelText();
		
		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return true;
	}

	public void onDestroyActionMode(ActionMode mode) {
		
	}
	
	/**
	 * The Handler is bound to the calling thread's looper, and its message is delivered 250 ms
	 * later, after onCreateActionMode has returned.
	 */
	private void removeCancelText() {
		
		Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Looks for the platform close button first and falls back to the
				// ActionBarSherlock one; the label is blanked only when the button is a
				// LinearLayout with a non-null second child.
				int id = android.content.res.Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
				View closeButton = context.findViewById(id);
				if(null == closeButton) {
					id = R.id.abs__action_mode_close_button;
					closeButton = context.findViewById(id);
					if(null == closeButton) {
						return;
					}
				}
				if(!(closeButton instanceof LinearLayout)) {
					return;
				}
				LinearLayout actionButton = (LinearLayout)closeButton;
				if(actionButton.getChildCount() > 1 && null != actionButton.getChildAt(1)) {
					ImageView operation = (ImageView)actionButton.getChildAt(0);
					TextView label = (TextView)actionButton.getChildAt(1);
					label.setText("");
				}
			}
		};
		handle.sendEmptyMessageDelayed(1, 250);
	}
}
