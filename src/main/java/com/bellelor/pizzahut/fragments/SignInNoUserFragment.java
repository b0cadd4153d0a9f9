/*
 * Start screen for a visitor with no account: two buttons lead to sign-in or account creation.
 * Each click sets the static SignInActivity.viewState and then replaces this fragment through the
 * host SignInActivity, tagging the new fragment with its class's canonical name.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.SignInActivity;

public class SignInNoUserFragment extends BaseFragment {

	// uses layout signin_nouser.xml
	FragmentActivity		mContext;
	/**
	 * Assigned from the inflated signin_nouser layout in onCreateView.
	 */
	Button		bSignIn, bCreateAccount;
	SignInFragment			mSignInFragment;
	CreateAccountFragment	mCreateAccountFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.signin_nouser, container, false);

		mContext = getActivity();

		bSignIn = (Button) rootView.findViewById(R.id.signinButton);
		bCreateAccount = (Button) rootView.findViewById(R.id.createaccountButton);

		// set listeners
		bSignIn.setOnClickListener(signInListener);
		bCreateAccount.setOnClickListener(createAccountListener);

		return rootView;
	}

	View.OnClickListener	signInListener			= new View.OnClickListener()
			{
		@Override
		public void onClick(View v)
		{

			// set flag, show sign-in page
			SignInActivity.viewState = SignInActivity.SignInViewState.SIGN_IN;
			// A new SignInFragment is built on each tap, while account creation goes through
			// CreateAccountFragment.newInstance.
			mSignInFragment = new SignInFragment();
			((SignInActivity) getActivity()).safeFragmentReplace(mSignInFragment,
					mSignInFragment.getClass().getCanonicalName());

		}		// onClick
			};	// signInListener

	View.OnClickListener	createAccountListener	= new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// set flag, show create-account page

					SignInActivity.viewState = SignInActivity.SignInViewState.CREATE_ACCOUNT;

					// The replace casts the host to SignInActivity, so this fragment works only
					// inside that activity.
					mCreateAccountFragment = CreateAccountFragment.newInstance();
					((SignInActivity) getActivity()).safeFragmentReplace(mCreateAccountFragment,
							mCreateAccountFragment.getClass().getCanonicalName());
				}
			};


}
