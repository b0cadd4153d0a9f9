/*
 * Launch screen that records a coupon code from a deep link, shows a version-check progress dialog
 * on each resume, and then moves into the main app. When the online check passes, loginSavedUser
 * either logs a remembered user back in on an IO thread or goes straight to startApp. The login's
 * error and completion callbacks also call startApp. startApp fetches link and header settings
 * into the app singleton and calls continueIntoApp on both success and error. continueIntoApp
 * starts PizzaHutActivity and finishes this one.
 */
package com.bellelor.pizzahut;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.networking.pizzahut.requests.PizzaHutLinksRequest;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.FacebookLoggerUtil;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Home extends BaseActivity
{
    private SharedPreferences prefs;

    private ProgressDialog versionPD;

    private Context mContext;

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        prefs = PizzaHutApp.getInstance().getSharedPreferences();

        // getBoolean defaults to true, so on a first launch, or whenever the flag is absent, all
        // preferences are wiped once and the flag is stored as false so later launches skip this.
        if (prefs != null && prefs.getBoolean("upgrade", true))
        {
            // commit() writes synchronously, which is what the lint suppression above covers.
            prefs.edit().clear().putBoolean("upgrade", false).commit();
        }

        Log.i("PHHome", "Activity Started");

        // Deep links are read only here in onCreate, from the launching intent.
        checkForDeeplink(getIntent());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        logEvents();

        try
        {
            // Any earlier dialog is dismissed first so repeated resumes never stack two dialogs.
            dismissVersionProgress();

            if (!this.isFinishing())
                versionPD = ProgressDialog.show(Home.this, "", "Checking version...");
        }
        catch (Exception e)
        {
        }

        // When this check returns false, neither login nor startApp runs, and the dialog stays up
        // until onPause dismisses it.
        if (checkOnlineStatus())
        {
            loginSavedUser();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        dismissVersionProgress();
    }

    /**
     * Nulling the field after dismissing makes the calls from both onResume and onPause harmless
     * when repeated.
     */
    private void dismissVersionProgress()
    {
        if (versionPD != null)
        {
            try
            {
                versionPD.dismiss();
                versionPD = null;
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    final void startApp()
    {
        // Both callbacks lead to continueIntoApp, so a failed request only leaves the header
        // message, campus flag and links unset.
        new PizzaHutLinksRequest(response -> {
            PizzaHutApp app = PizzaHutApp.getInstance();
            app.setHomescreenMessage(response.getHeaderText());
            app.setAllowCampusBaseSelection(response.shouldAllowCampusBaseSelection());
            app.setPizzaHutLinks(response.getLinks());
            continueIntoApp();
        }, error -> continueIntoApp()).executeRequest(mContext);

    }

    private void continueIntoApp()
    {

        Intent launchIntent = new Intent(mContext, PizzaHutActivity.class);
        mContext.startActivity(launchIntent);
        // finish() removes this screen from the back stack, so Back from the main activity does
        // not return here.
        finish();
    }

    private void checkForDeeplink(Intent intent)
    {
        if (intent != null)
        {
            Uri data = intent.getData();

            if (data != null)
            {
                // For a URI with this scheme and coupon_code=ABC, "ABC" is stored; a missing or
                // empty parameter leaves any existing coupon code unchanged.
                if (TextUtils.equals(data.getScheme(), "pizzahut"))
                {
                    String couponCode = data.getQueryParameter("coupon_code");

                    if (!TextUtils.isEmpty(couponCode))
                    {
                        PizzaHutApp.getInstance().setCouponCode(couponCode);
                    }
                }
            }
        }
    }
    
    private void logEvents()
    {
        FacebookLoggerUtil.getInstance().PHlogAppActivated();
        CMAnalytics.getInstance().trackCampaign();
    }
    
    private void loginSavedUser()
    {
        PizzaHutUser savedUser = PizzaHutApp.getInstance().getUser_2();
        
        // Automatic login requires all three conditions; otherwise the app starts without logging
        // in.
        if (savedUser != null && savedUser.isSignedIn() && savedUser.getRemembered())
        {
            // doOnNext sits before observeOn, so its side effects run upstream of the main-thread
            // hop.
            QuikOrderClient.getInstance().loginCustomer(savedUser.getEmail(), savedUser.getPW())
            .doOnNext(loginUserResponse -> {
                PizzaHutUser loggedInUser = loginUserResponse.getUser();
                // The remembered flag and saved password are copied onto the returned user so that
                // saveCustomerIfRemembered can persist it.
                loggedInUser.setRemembered(true);
                loggedInUser.setPassword(savedUser.getPW());
                PizzaHutApp.getInstance().setUser(loggedInUser);
                PizzaHutApp.getInstance().saveCustomerIfRemembered();
                Answers.getInstance().logLogin(new LoginEvent().putMethod("Automatic").putCustomAttribute("EntryPoint", "home - login with saved user"));
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(loginUserResponse -> {

            }, RxJavaUtils.wrapOnError(throwable -> {
                // A failed login clears the stored customer, so later launches skip automatic
                // login, and the app still continues.
                PizzaHutApp.getInstance().clearRememberedCustomer();
                startApp();
            }), () -> {
                startApp();
            }); 
        }
        else
        {
            startApp();
        }  
    }
}
