/*
 * Base activity that the app's screens extend to get shared setup, fragment navigation and dialog
 * handling. onCreate sets the theme and creates the static client manager once, and onResume logs
 * an activation event. Navigation helpers swap BaseFragment instances into the R.id.fragment1
 * container and use the fragment name as both tag and back-stack entry name. Alert and progress
 * dialogs are added as fragments under their class's canonical name as tag. Most alert overloads
 * pass this activity as the dialog's listener, so button presses arrive at the onOk/onCancel/onTri
 * methods, which hide the alert, forward the press once to the caller's stored listener and then
 * clear it.
 */
package com.bellelor.pizzahut.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMProgressDialogFragment;
import com.bellelor.pizzahut.fragments.BaseFragment;
import com.bellelor.pizzahut.utils.FacebookLoggerUtil;
import com.bellelor.pizzahut.utils.GoogleApiClientManager;
import com.bellelor.pizzahut.utils.Util;

public class BaseActivity extends AppCompatActivity implements CMAlertDialogFragment.CMDialogListener,
														CMAlertDialogFragment.CMTriButtonDialogListener {
  /**
   * Caller's listener for the two-button alert now showing. Each showAlert overload sets it, and
   * onOkDialog or onCancelDialog forwards to it and clears it. Only one is held, so calling
   * showAlert again before the first alert is answered replaces it.
   */
  CMAlertDialogFragment.CMDialogListener mAlertListener = null;
  /**
   * Same role as mAlertListener for the three-button alert, set by the tri-button showAlert and
   * cleared by the onTri handlers.
   */
  CMAlertDialogFragment.CMTriButtonDialogListener mTriAlertListener = null;

  /** Places and location client shared by the screens, made by the first activity created. */
  public static GoogleApiClientManager mManager;

  @Override
  public void onCreate(Bundle saveInstanceState) {
    // The theme is set before super.onCreate so it is in place before any views are inflated.
    this.setTheme(R.style.AppTheme);
    super.onCreate(saveInstanceState);
    // The field is static, so only the first BaseActivity to reach onCreate builds the manager,
    // passing itself in. Later activities reuse that instance.
    if (mManager == null) {
      mManager = new GoogleApiClientManager(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    FacebookLoggerUtil.getInstance().PHlogAppActivated();
  }
  
  /**
   * Returns false when offline, right after queueing the dialog and before the user answers, so
   * callers should stop on false. "Enable" opens the system Wi-Fi settings screen in a new task.
   * "Close app" finishes only this activity.
   */
  public boolean checkOnlineStatus() {
	  boolean isOnline = true;
	  if(!PizzaHutApp.isOnline()) {
		  showAlert(new CMAlertDialogFragment.CMDialogListener()  {
				@Override
				public void onOkDialog(int aOptionalId, String aOptionalData) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("com.android.settings",
											"com.android.settings.wifi.WifiSettings");
					intent.setComponent(cn);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				@Override
				public void onCancelDialog(int aOptionalId, String aOptionalData) {
					finish();
				}}, -1, "No data connection available.  Please enable a data connection.", 1, true, "Enable", "Close app");
		  isOnline = false;
	  }
	  return isOnline;
  }

	/**
	 * Continue opens aURL through the web intent built by Util, and Cancel does nothing. The
	 * argument order is the reverse of the other overload.
	 */
	public void showRedirectDialog(final String aURL, String aTitle) {
		showRedirectDialog(aTitle, new CMAlertDialogFragment.CMDialogListener() {
			@Override
			public void onOkDialog(int aOptionalId, String aOptionalData) {
				startActivity(Util.createWebIntent(aURL));
			}

			@Override
			public void onCancelDialog(int aOptionalId, String aOptionalData) {
			}
		});
	}

  /**
   * aTitle is passed as the alert's message text, and the title id is -1.
   */
  public void showRedirectDialog(String aTitle, CMAlertDialogFragment.CMDialogListener aListener) {
      showAlert(aListener, -1, aTitle, 1, true, "Continue", "Cancel");
  }
  	
  /**
   * If a fragment tagged aName already exists, the back stack is popped back to it, aFragment is
   * discarded and the method returns false. Otherwise aFragment is added and true is returned.
   * commit() throws if the activity state is already saved; that exception is caught, a toast is
   * shown and false is returned.
   */
  public boolean safeFragmentAdd(BaseFragment aFragment, String aName) {
	  boolean result = false;
	Fragment fragment = getSupportFragmentManager().findFragmentByTag(aName);

	if (fragment != null) {
		clearBackStackToFragment(aName);
	} else {
		try {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment1, aFragment, aName)
					.addToBackStack(aName).commit();
			result = true;
		} catch(Exception e) {
			Toast.makeText(this, "Error adding fragment to stack", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	  return result;
  }

	/**
	 * Same existing-tag check as safeFragmentAdd, but this uses replace and
	 * commitAllowingStateLoss. It can therefore run after the state is saved, at the cost of the
	 * transaction being lost if the activity is restored.
	 */
	public boolean safeFragmentReplace(BaseFragment aFragment, String aName) {
		boolean result = false;
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(aName);

		if (fragment != null) {
			clearBackStackToFragment(aName);
		} else {
			try {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment1, aFragment, aName)
						.addToBackStack(aName).commitAllowingStateLoss();
				result = true;
			} catch(Exception e) {
				Toast.makeText(this, "Error adding fragment to stack", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * There is no existing-tag check and no back-stack entry, so Back will not return to the
	 * content being replaced.
	 */
	public boolean safeFragmentReplaceNoBackStack(BaseFragment aFragment, String aName) {
		boolean result = false;
		try {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment1, aFragment, aName).commit();
			result = true;
		} catch(Exception e) {
			Toast.makeText(this, "Error adding fragment to stack", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return result;
	}

  /**
   * Hook for subclasses; the base class does nothing here.
   */
  public void safeFragmentRemove() {
    //Nothing in base class execute
  }

  public void clearBackStackToFragment(String aName) {
	// Flag 0 (not inclusive) pops only the entries above the newest entry named aName, leaving
	// that fragment on top. The options menu is then rebuilt for it.
	getSupportFragmentManager().popBackStack(aName, 0);
	invalidateOptionsMenu();
  }

	/**
	 * The cause's message is preferred. For example, a wrapper exception whose cause carries
	 * "timeout" shows "timeout". The progress dialog is hidden first so it does not stay over the
	 * alert. The alert has no title, tag 1 and no cancel button.
	 */
	public void showAlertDialogFromRxError(Throwable error) {
		hideProgress();
		showAlert(null, -1, error.getCause() == null ? error.getMessage() : error.getCause().getMessage(), 1, false);
	}

  /**
   * The dialog gets this activity as its listener, so presses come back through onOkDialog and
   * onCancelDialog. Every alert shares one tag, so hideAlert removes whichever alert is found
   * first. If the commit throws, the trace is printed and no alert appears, yet mAlertListener
   * stays set.
   */
  public void showAlert(CMAlertDialogFragment.CMDialogListener listener, int title, String aMessage, int aTag, boolean aShowCancel) {
	try {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mAlertListener = listener;
		CMAlertDialogFragment df = CMAlertDialogFragment.newInstance(this, title, aMessage, aTag, aShowCancel);

		ft.add(df, CMAlertDialogFragment.class.getCanonicalName());
		ft.commit();
	} catch(Exception e) {
		e.printStackTrace();
	}
  }

  /**
   * Same as the previous overload, with custom OK and cancel labels.
   */
  public void showAlert(CMAlertDialogFragment.CMDialogListener listener, int title, String aMessage, int aTag, boolean aShowCancel, String aOK, String aCancelString) {
	try {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mAlertListener = listener;
		CMAlertDialogFragment df = CMAlertDialogFragment.newInstance(this, title, aMessage, aTag, aShowCancel, aOK, aCancelString);

		ft.add(df, CMAlertDialogFragment.class.getCanonicalName());
		ft.commit();
	} catch(Exception e) {
		e.printStackTrace();
	}
  }

  /**
   * Unlike the other overloads, this one hands the caller's listener to the dialog instead of this
   * activity, while still storing it in mAlertListener.
   */
  public void showAlert(CMAlertDialogFragment.CMDialogListener listener, int title, ListAdapter aAdapter, AdapterView.OnItemClickListener aListener, 
			int aTag, boolean aShowCancel, boolean aShowOK) {
	try {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mAlertListener = listener;
		CMAlertDialogFragment df = CMAlertDialogFragment.newInstance(listener, title, aAdapter, aListener, aTag, aShowCancel, aShowOK);

		ft.add(df, CMAlertDialogFragment.class.getCanonicalName());
		ft.commit();
	} catch(Exception e) {
		e.printStackTrace();
	}
  }
  
	/**
	 * Presses return through the onTri handlers, which forward to mTriAlertListener.
	 */
	public void showAlert(CMAlertDialogFragment.CMTriButtonDialogListener listener, int title, String aMessage, int aTag, boolean aShowCancel,
			boolean aShowNeutral, String aOkLabel, String aNeutralLabel, String aCancelLabel) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			mTriAlertListener = listener;
			CMAlertDialogFragment df = CMAlertDialogFragment.newInstance(this, title, aMessage, aTag, aShowCancel,
					aShowNeutral, aOkLabel, aNeutralLabel, aCancelLabel);

			ft.add(df, CMAlertDialogFragment.class.getCanonicalName());
			ft.commit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * Does nothing when no fragment carries the alert tag.
   */
  public void hideAlert() {
	try {
		FragmentManager fm = getSupportFragmentManager();
		Fragment progressDialog = getSupportFragmentManager().findFragmentByTag(CMAlertDialogFragment.class.getCanonicalName());

		if(progressDialog != null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.remove(progressDialog);
			fragmentTransaction.commit();
		}
	} catch(Exception e) {
		e.printStackTrace();
	}
  }

  @Override
  public void onOkDialog(int aOptionalId, String aOptionalData) {
	// The alert is hidden before forwarding, and the listener is cleared after, so each press
	// reaches the caller once. A listener stored by a showAlert called from inside the callback is
	// cleared too.
	hideAlert();
	if(mAlertListener != null) {
		mAlertListener.onOkDialog(aOptionalId, aOptionalData);
	}
	mAlertListener = null;
  }

  @Override
  public void onCancelDialog(int aOptionalId, String aOptionalData) {
	hideAlert();
	if(mAlertListener != null) {
		mAlertListener.onCancelDialog(aOptionalId, aOptionalData);
	}
	mAlertListener = null;
  }

  /**
   * Does nothing if no progress dialog is showing.
   */
  public void updateProgressText(int title, String message) {
	CMProgressDialogFragment progressDialog = (CMProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(CMProgressDialogFragment.class.getCanonicalName());

	if (progressDialog != null) {
		progressDialog.updateTitle(title);
		progressDialog.updateMessage(message);
	}
  }

  public void showProgress() {
	// The same string resource supplies both the title id and the message text.
	showProgress(R.string.call_phone, getString(R.string.call_phone));
  }

  public CMProgressDialogFragment showProgress(int title, String message) {
    return showProgress(title, message, false);
  }

	/**
	 * If a dialog with the tag exists, it is reused and retitled, and cancelable is ignored. The
	 * fragment is returned even when the add commit failed, in which case it is never shown.
	 */
	public CMProgressDialogFragment showProgress(int title, String message, boolean cancelable) {
		//Ensure that only one progress dialog can exist ever
		Fragment progressDialog = getSupportFragmentManager().findFragmentByTag(CMProgressDialogFragment.class.getCanonicalName());
		CMProgressDialogFragment df;

		if (progressDialog != null) {
			df = (CMProgressDialogFragment) progressDialog;
			df.updateTitle(title);
			df.updateMessage(message);
		} else {
			df = CMProgressDialogFragment.newInstance(title, message, cancelable);

			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(df, CMProgressDialogFragment.class.getCanonicalName());
				ft.commit();
			} catch (Exception e) { //IllegalStateException
				e.printStackTrace();
			}
		}

		return df;
	}

	/**
	 * Does nothing when no progress dialog exists. A failed commit is printed and the dialog
	 * stays.
	 */
	public void hideProgress() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment progressDialog = fm.findFragmentByTag(CMProgressDialogFragment.class.getCanonicalName());

		if(progressDialog != null) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.remove(progressDialog);

			try {
				fragmentTransaction.commit();
			} catch(Exception e) { //IllegalStateException
				e.printStackTrace();
			}
		}
	}

	/**
	 * The three tri-button handlers follow the same hide, forward, clear pattern as onOkDialog.
	 */
	@Override
  public void onTriOKDialog(int aOptionalId, String aOptionalData) {
	hideAlert();
	if(mTriAlertListener != null) {
		mTriAlertListener.onTriOKDialog(aOptionalId, aOptionalData);
	}
	mTriAlertListener = null;
  }

  @Override
  public void onTriNeutralDialog(int aOptionalId, String aOptionalData) {
	hideAlert();
	if(mTriAlertListener != null) {
		mTriAlertListener.onTriNeutralDialog(aOptionalId, aOptionalData);
	}
	mTriAlertListener = null;
  }

  @Override
  public void onTriCancelDialog(int aOptionalId, String aOptionalData) {
	hideAlert();
	if(mTriAlertListener != null) {
		mTriAlertListener.onTriCancelDialog(aOptionalId, aOptionalData);
	}
	mTriAlertListener = null;
  }  

}
