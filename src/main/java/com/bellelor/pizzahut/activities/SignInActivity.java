/*
 * Hosts the sign-in flow on a transparent window with a dark red toolbar. The first screen is
 * chosen from boolean intent extras written by newIntent. Sign-in wins if both are set, and an
 * intent from startActivity carries neither, so no fragment is added. Back and Up pop one
 * back-stack entry while more than one is stacked, and otherwise close the activity. onStart pops
 * one entry when a terms-of-use or privacy-policy fragment is found.
 */
package com.bellelor.pizzahut.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.fragments.BaseFragment;
import com.bellelor.pizzahut.fragments.CreateAccountFragment;
import com.bellelor.pizzahut.fragments.PrivacyPolicyFragment;
import com.bellelor.pizzahut.fragments.SignInFragment;
import com.bellelor.pizzahut.fragments.TermsOfUseFragment;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hosts the sign-in and create-account screens.
 */
public class SignInActivity extends BaseActivity
   implements SignInFragment.SignInListener {


   /**
    * These are the values for SignInViewState. newIntent maps each one to its own extra, and any
    * other int adds no extra at all.
    */
   public static final int STATE_SIGN_IN = 1;
   public static final int STATE_CREATE_ACCOUNT = 2;


   @IntDef({ STATE_SIGN_IN, STATE_CREATE_ACCOUNT })
   @Retention(RetentionPolicy.SOURCE)
   public @interface SignInViewState {}


   /**
    * These are the extra keys read back in onCreate, where a missing key counts as false.
    */
   private static final String SIGN_IN = "signIn";
   private static final String SIGN_UP = "signUp";


   private PizzaHutUser mUser;

   private ActionBar mActionBar;


   public static void startActivity(@NonNull final Context context) {
      context.startActivity(createIntent(context));
   }

   /**
    * For example, STATE_CREATE_ACCOUNT (2) puts signUp=true on the intent, so onCreate adds
    * CreateAccountFragment.
    */
   public static Intent newIntent(@NonNull final Context context,
                                  @SignInViewState final int state) {
      Intent intent = createIntent(context);
      if (state == STATE_CREATE_ACCOUNT) {
         intent.putExtra(SIGN_UP, true);
      }
      else if (state == STATE_SIGN_IN) {
         intent.putExtra(SIGN_IN, true);
      }
      return intent;
   }

   private static Intent createIntent(@NonNull final Context context) {
      return new Intent(context, SignInActivity.class);
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {

      boolean signIn = false;
      boolean signUp = false;

      super.onCreate(savedInstanceState);

      // A transparent ColorDrawable is set as the window background before the layout is inflated.
      ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
      getWindow().setBackgroundDrawable(colorDrawable);

      setContentView(R.layout.activity_sign_in);

      setupActionBar();

      mUser = ((PizzaHutApp) getApplication()).getUser_2();

      // Pick the initial screen from the intent extras.

      Bundle extras = getIntent().getExtras();
      // getExtras returns null for an intent without extras, such as the one from startActivity,
      // so both flags stay false.
      if (extras != null) {
         signIn = extras.getBoolean(SIGN_IN, false);
         signUp = extras.getBoolean(SIGN_UP, false);
      }

      // signIn is checked first, so an intent carrying both flags shows the sign-in screen and
      // ignores signUp.
      if (signIn) {
         safeFragmentAdd(SignInFragment.newInstance(), SignInFragment.class.getSimpleName());
      }
      else if (signUp) {
         safeFragmentAdd(CreateAccountFragment.newInstance(), CreateAccountFragment.class.getSimpleName());
      }

      Log.i("PHSignIn", "Activity Started");
   }


   @Override
   public void onStart() {
      super.onStart();
      // These fragments are found only if they were added under their canonical class name as the
      // tag.
      BaseFragment terms
         = (BaseFragment) getSupportFragmentManager().findFragmentByTag(TermsOfUseFragment.class.getCanonicalName());
      BaseFragment privy
         = (BaseFragment) getSupportFragmentManager().findFragmentByTag(PrivacyPolicyFragment.class.getCanonicalName());

      // Only the top entry is popped, even when both fragments are found.
      if(terms != null || privy != null) {
         getSupportFragmentManager().popBackStackImmediate();
      }
   }


   @Override
   public void onBackPressed() {
      // At one entry or fewer the whole activity closes, so the first screen is never popped on
      // its own.
      if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
         getSupportFragmentManager().popBackStackImmediate();
      }
      else {
         finish();
      }
   }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      boolean retVal = true;

      switch (item.getItemId()) {
      // The toolbar's Up arrow, enabled in setupActionBar, follows the same pop-or-finish rule as
      // the back key.
      case android.R.id.home:
         onBackPressed();
         break;

      default:
         retVal = super.onOptionsItemSelected(item);
         break;
      }

      return retVal;
   }


   private void setupActionBar() {

      Toolbar toolbar = null;

      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      // The action bar is dereferenced right after this line, so the layout is relied on to supply
      // the R.id.toolbar view.
      mActionBar = getSupportActionBar();
      mActionBar.setDisplayHomeAsUpEnabled(true);
      mActionBar.setHomeButtonEnabled(true);
      mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pizzaHut_button_dark_red)));
   }


   @Override
   public void onSignUp() {
      // SignInFragment calls this through SignInListener to switch to the create-account screen.
      // That screen is tagged with the canonical class name, not the simple name used in onCreate.
      safeFragmentReplace(CreateAccountFragment.newInstance(), CreateAccountFragment.class.getCanonicalName());
   }


}
