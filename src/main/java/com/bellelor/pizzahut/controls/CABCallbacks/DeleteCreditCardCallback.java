/*
 * Drives the Edit/Delete contextual action bar for one saved credit card, identified by its index
 * in the current user's card list, which is fetched from the application at construction. The bar
 * shows the card type as title and its expiry as subtitle. Edit opens AddEditCreditCardFragment
 * preloaded with the card, and Delete asks SavedCreditCardFragment to remove it; both then finish
 * the mode. onDestroyActionMode then clears the fragment's open flag and selection.
 */
package com.bellelor.pizzahut.controls.CABCallbacks;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.fragments.AddEditCreditCardFragment;
import com.bellelor.pizzahut.fragments.SavedCreditCardFragment;
import com.bellelor.pizzahut.user.Card;
import com.bellelor.pizzahut.user.PizzaHutUser;

public class DeleteCreditCardCallback extends BaseActionModeCallback {
	private BaseActivity mActivity;
	
	private PizzaHutUser mUser;
	private int mCreditCardForAction;

	public DeleteCreditCardCallback(BaseActivity activity, int cardID) {
		super(activity);
		this.mActivity = activity;
		this.mCreditCardForAction = cardID;
		this.mUser = PizzaHutApp.getInstance().getUser_2();
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		SavedCreditCardFragment.isCABOpen = false;
		SavedCreditCardFragment.newInstance().doneSelection();
		// Reset to -1, so a later creation with this instance would index the card list with -1
		// and throw.
		mCreditCardForAction = -1;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		int order = 0;
		// The Edit item reuses the address menu id, which onActionItemClicked matches below.
		menu.add(0, R.id.menu_editAddress, order++, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, R.id.menu_delete, order++, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mode.setTitle(mUser.getCreditCards().get(mCreditCardForAction).getCardType());
		mode.setSubtitle(mUser.getCreditCards().get(mCreditCardForAction).getCardExpire());
		return super.onCreateActionMode(mode, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Starts false so that any item other than Edit or Delete is reported as unhandled.
		boolean result = false;
		int menuId = item.getItemId();
		if (menuId == R.id.menu_editAddress) {
			mActivity.safeFragmentAdd(AddEditCreditCardFragment.newInstance(false).setEditCard(mUser.getCreditCards().get(mCreditCardForAction)), AddEditCreditCardFragment.class.getCanonicalName());
			mode.finish();
			result = true;
		} else if (menuId == R.id.menu_delete) {
			SavedCreditCardFragment.newInstance().deleteCard(mCreditCardForAction);
			mode.finish();
			result = true;
		}
		return result;
	}
}
