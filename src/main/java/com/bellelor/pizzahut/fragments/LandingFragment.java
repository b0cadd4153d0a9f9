/*
 * Landing screen that plays a bundled video on a TextureView behind a configurable header, and
 * wires four order-mode buttons plus a join/sign-in action button to analytics events and calls on
 * the hosting activity. A new MediaPlayer is built whenever the surface becomes available, and
 * again on every resume if the surface already exists; the previous player is released first each
 * time, and the last one is released in onDestroy. onResume re-reads the app's current user. A
 * signed-in user is logged in again in the background to refresh the stored profile, and a
 * temporary user is logged out. It then syncs push tags and the sign-in button's visibility, shows
 * a coupon alert once, and records home-screen page views.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renmelia.etpushsdk.ETPush;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.FacebookLoggerUtil;
import com.bellelor.pizzahut.utils.RxJavaUtils;
import com.bellelor.pizzahut.utils.Util;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LandingFragment extends BaseFragment {
    private Button mReorder, mDelivery, mCarryout, mDineIn;
    private Button mJoinSignin;
    /**
     * Set in onCreateView and replaced on each resume; the options menu reads it to decide whether
     * the join/sign-in button is visible.
     */
    PizzaHutUser mUser;

    private TextureView mBackgroundVideoView;
    /**
     * The one live player, or null when none exists; only created in the surface listener and
     * released through destoryBackgroundVideo.
     */
    private MediaPlayer mBackgroundVideoPlayer;
    /**
     * Kept as a field so onResume can call onSurfaceTextureAvailable itself when the surface
     * already exists.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    private AutoResizeTextView mHeaderText;

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_landing, container, false);

        mBackgroundVideoView = (TextureView) rootView.findViewById(R.id.background_video);
        mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // MediaPlayer.create returns null when it cannot open the resource, so the calls
                // below would throw; the catch only prints the message and leaves the screen
                // without video.
                try {
                    // Releases any earlier player first, so repeated calls from this listener and
                    // from onResume leave only one player alive.
                    destoryBackgroundVideo();
                    mBackgroundVideoPlayer = MediaPlayer.create(getContext(), R.raw.home_video);

                    // Wrapping the SurfaceTexture in a Surface makes the decoded frames draw into
                    // the TextureView.
                    mBackgroundVideoPlayer.setSurface(new Surface(surfaceTexture));
                    mBackgroundVideoPlayer.setLooping(false);
                    // Keeps the video's aspect ratio while filling the whole view, cropping
                    // whatever overflows.
                    mBackgroundVideoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    // The player is already prepared by create, so this listener may never fire.
                    // Playback is therefore also started directly below.
                    mBackgroundVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mBackgroundVideoPlayer.start();
                }
                catch (Exception e){
                    System.err.println("Error playing intro video: " + e.getMessage());
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) { }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) { return false; }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) { }
        };

        // The callback fires once the view's surface is created, so playback begins only after the
        // view is on screen.
        mBackgroundVideoView.setSurfaceTextureListener(mSurfaceTextureListener);

        mHeaderText = (AutoResizeTextView) rootView.findViewById(R.id.configurable_header);
        // Sets line limit, minimum size and font before the text is set, so the auto-resize works
        // with them.
        initHeaderView();
        updateHeaderText();

        mReorder = (Button)rootView.findViewById(R.id.reorder_button);
        mDelivery = (Button)rootView.findViewById(R.id.deliveryButton);
        mCarryout = (Button)rootView.findViewById(R.id.carryoutButton);
        mDineIn = (Button)rootView.findViewById(R.id.dine_in_button);

        // Each button logs a TAP event in its own category, labelled as a home-screen button,
        // before handing the flow off.
        mReorder.setOnClickListener(view -> {
            //get a reference to the analytics object
            CMAnalytics analytics = CMAnalytics.getInstance();
            analytics.trackEvent( CMAnalyticsValues.Category.REORDER,
                                    CMAnalyticsValues.Action.TAP,
                                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);

            ((PizzaHutActivity)getActivity()).handleReorder();
        });

        mDelivery.setOnClickListener(view -> {
            //get a reference to the analytics object
            CMAnalytics analytics = CMAnalytics.getInstance();
            analytics.trackEvent(CMAnalyticsValues.Category.DELIVERY,
                    CMAnalyticsValues.Action.TAP,
                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);

            FacebookLoggerUtil.getInstance().PHlogOrderType(CMAnalyticsValues.PageView.DELIVERY.toString());

            ((BaseActivity) getActivity()).safeFragmentReplace(
                    AddressTypeListFragment.newInstance(1),
                    AddressTypeListFragment.class.getCanonicalName());
        });

        mCarryout.setOnClickListener(view -> {

            //get a reference to the analytics object
            CMAnalytics analytics = CMAnalytics.getInstance();
            analytics.trackEvent(CMAnalyticsValues.Category.CARRYOUT,
                    CMAnalyticsValues.Action.TAP,
                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);
            FacebookLoggerUtil.getInstance().PHlogOrderType(CMAnalyticsValues.PageView.CARRYOUT_LIST_STORE_DETAILS.toString());
            ((PizzaHutActivity)getActivity()).handleCarryout();
        });

        mDineIn.setOnClickListener(view -> {

            //get a reference to the analytics object
            CMAnalytics analytics = CMAnalytics.getInstance();
            analytics.trackEvent(CMAnalyticsValues.Category.DINE_IN,
                    CMAnalyticsValues.Action.TAP,
                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);

            ((PizzaHutActivity)getActivity()).handleDineIn();
        });

        mUser = PizzaHutApp.getInstance().getUser_2();

        // A temporary user is dropped at creation: the remembered customer is cleared, the app
        // user set to null, and mUser re-read from the app.
        if (mUser.getIsTempUser()){
            //if temp user.. clear and unregister
            PizzaHutApp.getInstance().clearRememberedCustomer();
            PizzaHutApp.getInstance().setUser(null);
            mUser = PizzaHutApp.getInstance().getUser_2();
        }
        // Needed so onCreateOptionsMenu runs and the join/sign-in button is built.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_join_signin, menu);
        // Relies on the menu's first item having an action view that contains the join/sign-in
        // button.
        mJoinSignin = (Button) menu.getItem(0).getActionView().findViewById(R.id.join_signin_button);
        mJoinSignin.setOnClickListener(view -> {
            //get a reference to the analytics object
            CMAnalytics analytics = CMAnalytics.getInstance();
            analytics.trackEvent(CMAnalyticsValues.Category.ACCOUNT,
                    CMAnalyticsValues.Action.SIGN_IN_SIGN_UP,
                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);

            //get a reference to the analytics object
            analytics = CMAnalytics.getInstance();
            analytics.trackEvent(CMAnalyticsValues.Category.ACCOUNT,
                    CMAnalyticsValues.Action.SIGN_IN_SIGN_UP,
                    CMAnalyticsValues.Label.APP_HOME_SCREEN_BUTTON);

            ((PizzaHutActivity)getActivity()).logUserIn();
        });

        if (mJoinSignin != null) {
            // The button is hidden for a signed-in user and shown otherwise.
            mJoinSignin.setVisibility(mUser.isSignedIn() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Only defers to the superclass.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A transparent action bar with an empty title lets the background video show behind it.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            supportActionBar.setTitle("");
        }

        // Records on the activity's static state that the landing view is current.
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.LANDING;

        // When returning to the fragment the surface may already exist, so the listener gets no
        // new callback; calling it here starts a fresh player.
        if (mBackgroundVideoView != null && mBackgroundVideoView.isAvailable()) {
            mSurfaceTextureListener.onSurfaceTextureAvailable(mBackgroundVideoView.getSurfaceTexture(), mBackgroundVideoView.getWidth(), mBackgroundVideoView.getHeight());
        }

        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();

        // Logs in again with the stored email and password on the io thread; doOnNext runs before
        // observeOn, so the returned user is stored off the main thread, marked remembered and
        // given the old password. The subscriber itself does nothing, and errors are only logged.
        if (user != null && user.isSignedIn()) {
            QuikOrderClient.getInstance()
                    .loginCustomer(user.getEmail(), user.getPW())
                    .doOnNext(loginUserResponse -> {
                        PizzaHutUser loggedCustomer = loginUserResponse.getUser();
                        loggedCustomer.setRemembered(true);
                        loggedCustomer.setPassword(user.getPW());
                        PizzaHutApp.getInstance().setUser(loggedCustomer);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(loginUserResponse -> {}, RxJavaUtils.wrapOnError(error -> {
                        Log.e("GetHtmlOrderHelper", error.getMessage());
                    }));
        }

        // Saved dimensions from the web view, when present, trigger an extra home-screen page view
        // besides the one at the end of this method.
        List<Pair<Integer, String>> customDimensions = AnalyticsCustomDataHelper.getSavedAnalyticsValueFromWebview(AnalyticsCustomDataHelper.HOME_SCREEN);
        if (customDimensions != null) {
            List<Pair<Integer, String>> contentGroups = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.HOME_SCREEN);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                    CMAnalyticsValues.PageView.HOME_SCREEN, customDimensions, contentGroups);

        }

        // Logout temp user
        if (user != null && user.getIsTempUser()) {

            mUser = null;
            user.userLogout();
            PizzaHutApp.getInstance().clearRememberedCustomer();
            CustomEvent event = new CustomEvent("Logout")
                    .putCustomAttribute("method", "Automatic");
            SharedPreferences mainPrefs = PizzaHutApp.getInstance().getSharedPreferences();
            boolean customerMade = mainPrefs.getBoolean("manualLogin", false);
            if (customerMade) {
                mainPrefs.edit().putBoolean("manualLogin", false).commit();
                event.putCustomAttribute("EntryPoint", "landing screen - logout user who LOGGED IN MANUALLY");
            } else {
                event.putCustomAttribute("EntryPoint", "landing screen - logout temp user");
            }
            Answers.getInstance().logCustom(event);
        }

        // After a temporary logout this still points at the same user object that was just logged
        // out.
        mUser = user;
        // Pushes the sign-in state to the notification tags; a null user counts as signed out.
        userSignedIn(mUser != null && mUser.isSignedIn());

        if (mJoinSignin != null) {
            mJoinSignin.setVisibility(mUser.isSignedIn() ? View.GONE : View.VISIBLE);
        }

        // Example: with a coupon code "ABC" and the flag false, the flag is set first and the
        // alert shows "ABC" once; later resumes skip it because the flag is now true.
        boolean couponWasClicked = PizzaHutApp.getInstance().getCouponAlertShown();
        String couponCode = PizzaHutApp.getInstance().getCoupon();
        if (!couponWasClicked && !TextUtils.isEmpty(couponCode)) {
            PizzaHutApp.getInstance().setCouponAlertShown();
            Activity fromActivity = this.getActivity();
            if (fromActivity != null && fromActivity instanceof PizzaHutActivity) {
                ((PizzaHutActivity) fromActivity).showAlert(null, 0,
                        getString(R.string.coupon_clicked_alert, couponCode), 0, false);
            }
        }

        // The home-screen page view is recorded on every resume.
        List<Pair<Integer, String>> analyticsData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.HOME_SCREEN);
        List<Pair<Integer, String>> contentGroups = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.HOME_SCREEN);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(
                CMAnalyticsValues.PageView.HOME_SCREEN, analyticsData, contentGroups);
    }

    @Override
    public void onPause() {
        // Only defers to the superclass.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released only when the fragment itself is destroyed, not on pause or stop.
        destoryBackgroundVideo();
    }

    /**
     * Stop, release and then null the field, so later calls do nothing until a new player is
     * created.
     */
    private void destoryBackgroundVideo() {
        if (mBackgroundVideoPlayer != null) {
            mBackgroundVideoPlayer.stop();
            mBackgroundVideoPlayer.release();
            mBackgroundVideoPlayer = null;
        }
    }

    /**
     * Updates the push notification tags to match the user's signed-in state.
     *
     * @param signedIn true if signed in, otherwise false
     */
    public void userSignedIn(boolean signedIn) {
        // Returns early while the fragment is detached or has no view.
        if (getActivity() == null || getView() == null) {
            return;
        }

        try {
            ETPush etPush = ETPush.getInstance();
            // Example: signedIn true removes "Guest" and adds "Registered"; false does the
            // reverse, so only the tag for the current state is added.
            etPush.removeTag(signedIn ? "Guest" : "Registered");
            etPush.addTag(signedIn ? "Registered" : "Guest");
        } catch (Exception e) {
            Log.v("ProfilePictureView", "Exception during push setup.");
            e.printStackTrace();
        }
    }

    private void initHeaderView() {
        // The header wraps to at most two lines and shrinks no smaller than 28sp converted to
        // pixels.
        mHeaderText.setMaxLines(2);
        mHeaderText.setMinTextSize(Util.spToPx(getResources(), 28));

        // The font is loaded from assets on every call; a missing asset makes createFromAsset
        // throw.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/UnitedSansSemiCondensed-Black.otf");
        mHeaderText.setTypeface(tf);
    }

    protected void updateHeaderText() {
        String header = PizzaHutApp.getInstance().getHomescreenMessage();
        // A null home-screen message shows as empty text.
        mHeaderText.setText((header == null) ? "" : header);
    }
}
