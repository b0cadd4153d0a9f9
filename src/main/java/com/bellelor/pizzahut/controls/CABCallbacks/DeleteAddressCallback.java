/*
 * Drives the Edit/Delete contextual action bar for one saved address, identified by its index in
 * the user's address list. Creation adds both items and titles the bar with that address's name.
 * Edit opens AddEditAddressFragment on the entry and Delete asks SavedAddressesFragment to remove
 * it, and each then finishes the mode. Finishing leads to onDestroyActionMode, which clears the
 * fragment's open flag and its selection.
 */
package com.bellelor.pizzahut.controls.CABCallbacks;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.fragments.AddEditAddressFragment;
import com.bellelor.pizzahut.fragments.SavedAddressesFragment;
import com.bellelor.pizzahut.user.Address;
import com.bellelor.pizzahut.user.PizzaHutUser;

public class DeleteAddressCallback extends BaseActionModeCallback {
	private BaseActivity mActivity;
	
	private PizzaHutUser mUser;
	private int mAddressForAction;

	public DeleteAddressCallback(BaseActivity activity, PizzaHutUser ph_user, int addressID) {
		super(activity);
		this.mActivity = activity;
		this.mUser = ph_user;
		this.mAddressForAction = addressID;
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false reports that the menu was not changed during prepare.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		SavedAddressesFragment.isCABOpen = false;
		SavedAddressesFragment.newInstance().doneSelection();
		// The index is reset to -1 here, so a later creation with this same instance would look up
		// get(-1) and throw.
		mAddressForAction = -1;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		int order = 0;
		menu.add(0, R.id.menu_editAddress, order++, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.id.menu_delete, order++, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mode.setTitle(mUser.getAddressList().get(mAddressForAction).getName());
		mode.setSubtitle("");
		return super.onCreateActionMode(mode, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = true;
		int menuId = item.getItemId();
		if (menuId == R.id.menu_editAddress) {
			// The address is read from the application's current user rather than mUser, using the
			// same index.
			Address edit = PizzaHutApp.getInstance().getUser_2().getAddressList().get(mAddressForAction);
			mActivity.safeFragmentAdd(AddEditAddressFragment.newInstance(edit, mAddressForAction), AddEditAddressFragment.class.getCanonicalName());
			mode.finish();
		} else if (menuId == R.id.menu_delete) {
			SavedAddressesFragment.newInstance().deleteLocation(mAddressForAction);
			mode.finish();
		}else {
			result = false;
		}
		return result;
	}
}
