/*
 * Shown when there are no previous orders to list; it offers sign-in for guests and a way back to
 * the landing screen. On each resume, a signed-in user triggers CheckPreviousOrdersTask, which
 * fetches the order history in the background. If the server answers "expired", the task signs in
 * again with the stored email and password, saves the new user and fetches the history once more.
 * A string result is an error: text containing "userPW" opens sign-in, and any other text shows an
 * alert whose OK logs the user out. A null result leads to PreviousOrdersFragment when the user
 * now has orders.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.CMButton;
import com.bellelor.pizzahut.quickorder.QuickOrderAPI;
import com.bellelor.pizzahut.user.PizzaHutUser;

import java.io.IOException;
import java.text.ParseException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class PreviousOrdersNoOrders extends BaseFragment{
	
	private static PreviousOrdersNoOrders mInstance;

	/**
	 * Returns one shared instance that is retained across configuration changes.
	 */
	public static PreviousOrdersNoOrders newInstance() {
		if (mInstance == null) {
			mInstance = new PreviousOrdersNoOrders();
		}
		return mInstance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.previous_orders_no_orders, container, false);	
		
		// Sign-in prompt, hidden in onResume once the user is signed in.
		mSigninInLayout = (LinearLayout) rootView.findViewById(R.id.previous_orders_signin_layout);
		
		mSignInButton = (CMButton) rootView.findViewById(R.id.previous_orders_signin);
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CMAnalytics.getInstance().trackPageView(CMAnalyticsValues.Views.LOGIN, false);
				Intent i = new Intent(getActivity(), SignInActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Extras tell SignInActivity that no user is logged in and that the sign-in form
				// is wanted.
				i.putExtra("userLoggedIn", false);
				i.putExtra("signIn", true);
				getActivity().startActivity(i);	
			}
		});
		
		mStartAnOrder = (CMButton) rootView.findViewById(R.id.previous_orders_start_order);
		mStartAnOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PizzaHutActivity)getActivity()).clearBackStackToFragment(LandingFragment.class.getCanonicalName());
			}
		});
		// Reset each time this view is built.
		PreviousOrdersFragment.hasCheckedPreviousOrders = false;
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PizzaHutActivity.currentView = PizzaHutActivity.ViewState.PREVIOUS_ORDER;
		((PizzaHutActivity)getActivity()).invalidateOptionsMenu();
		// Re-read on every resume, because the user may have signed in since the view was created.
		mUser = PizzaHutApp.getInstance().getUser_2();
		if (mUser.getSignedIn()) {
			mSigninInLayout.setVisibility(View.GONE);
			//Check previous orders
			new CheckPreviousOrdersTask().execute();
		} else {
			mSigninInLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	LinearLayout mSigninInLayout;
	
	CMButton mSignInButton;
	CMButton mStartAnOrder;
	
	PizzaHutUser mUser;
	
	private class CheckPreviousOrdersTask extends AsyncTask<Void, Void, String> {
		
		private boolean showPreviousOrders;
		
		
		@Override
		public void onPreExecute() {
			((BaseActivity)getActivity()).showProgress(-1, getString(R.string.retrieving_previous_orders));
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// Starts as a non-null value; if the history call returns null, equals throws a
			// NullPointerException, which is caught below.
			Object result = "";
			PizzaHutUser mUser = PizzaHutApp.getInstance().getUser_2();
			try {
				result = QuickOrderAPI.getInstance().getCustomerHistory(mUser);
				// Only "expired" triggers one re-login and retry; the retried history call's
				// return value is not inspected.
				if (result.equals("expired")) {
					Object returnObj = QuickOrderAPI.getInstance().loginCustomer(mUser.getEmail(), mUser.getPW());
					// Any login result that is not a user is returned as the error text for
					// onPostExecute.
					if (!(returnObj instanceof PizzaHutUser)) {
						return (String) returnObj;
					} else {
						mUser = (PizzaHutUser) returnObj;
						PizzaHutApp.getInstance().setUser(mUser);
						// Also updates the fragment's field, so onPostExecute checks the new
						// user's previous orders.
						PreviousOrdersNoOrders.this.mUser = mUser;
						PizzaHutApp.getInstance().saveCustomerIfRemembered();
						QuickOrderAPI.getInstance().getCustomerHistory(mUser);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Success and every caught exception both return null, so onPostExecute then only
			// checks the user's previous orders.
			return null;
		}
		
		@Override
		public void onPostExecute(String result) {
			((BaseActivity)getActivity()).hideProgress();
			if (result != null) {
				// An error mentioning "userPW" sends the user to sign in again, marked as already
				// logged in.
				if (result.contains("userPW")) {
					Intent i = new Intent(getActivity(), SignInActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.putExtra("userLoggedIn", true);
					i.putExtra("signIn", true);
					getActivity().startActivity(i);	

				} else {
					((BaseActivity)getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
						
								@Override
								public void onOkDialog(int tag, String data) {
									// Logs out, forgets the remembered customer and returns to
									// landing.
									if (mUser != null) {
										mUser.userLogout();
									}
									PizzaHutApp.getInstance().clearRememberedCustomer();
									((BaseActivity)getActivity()).clearBackStackToFragment(LandingFragment.class.getCanonicalName());
								}
								
								@Override
								public void onCancelDialog(int tag, String data) {}
							}, 
							-1, result, 1, false);
				}
				
			} else {
				// This reads the fragment's mUser, which was fetched in onResume or replaced
				// during re-login.
				if (mUser.getPreviousOrders() != null && mUser.getPreviousOrders().size() > 0) {
					// Only a non-empty order list leaves this screen; otherwise it stays as it is.
					showPreviousOrders();
				}
			}
		}
	}
 	
	private void showPreviousOrders() {
		BaseActivity activity = ((BaseActivity)getActivity());
		// Clearing first places the previous-orders screen directly above landing on the back
		// stack.
		activity.clearBackStackToFragment(LandingFragment.class.getCanonicalName());
		activity.safeFragmentReplace(PreviousOrdersFragment.newInstance(), PreviousOrdersFragment.class.getCanonicalName());
	}
	
}
