/*
 * Sets up the app process at startup (crash reporting, the Facebook SDK, push messaging, the saved
 * customer and the cached store list) and then holds session state that any screen can read
 * through the static instance and context. Almost everything that outlives the process goes into
 * one SharedPreferences file, with whole objects, maps and lists turned into strings by
 * Base64Stringer. Push setup is asynchronous: getEtPush queues callers until
 * onETPushConfigurationSuccess runs on the main thread. That callback then stores the instance,
 * installs the notification hook, calls each queued listener and empties the queue.
 */
package com.bellelor.pizzahut;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETNotificationBuilder;
import com.renmelia.etpushsdk.ETNotifications;
import com.renmelia.etpushsdk.ETPush;
import com.renmelia.etpushsdk.ETPushConfig;
import com.renmelia.etpushsdk.ETPushConfigureSdkListener;
import com.renmelia.etpushsdk.ETRequestStatus;
import com.renmelia.etpushsdk.util.EventBus;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.environment.AnalyticsEnvironment;
import com.bellelor.pizzahut.environment.EnvironmentManager;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppStartup;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLink;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLinks;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.push.CMPushData;
import com.bellelor.pizzahut.push.PushManager;
import com.bellelor.pizzahut.push.PushMessage;
import com.bellelor.pizzahut.push.PushValues;
import com.bellelor.pizzahut.utils.Base64Stringer;
import com.bellelor.pizzahut.utils.PizzaHutAppListener;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the configure listener in initPush, so the push SDK reports the outcome of
 * configuration through the two onETPushConfiguration callbacks below.
 */
public class PizzaHutApp extends MultiDexApplication implements ETPushConfigureSdkListener {
	/**
	 * Feature switches that initPush feeds into the push SDK configuration builder.
	 */
	public static final boolean ANALYTICS_ENABLED = true;
	public static final boolean CLOUD_PAGES_ENABLED = true;
	public static final boolean LOCATION_ENABLED = true;
	public static final boolean PROXIMITY_ENABLED = false;
	public static final boolean WAMA_ENABLED = true;

	static final String TAG = PizzaHutApp.class.getSimpleName();

	/**
	 * Assigned in onCreate, so it is null if read before the Application has been created.
	 */
	public static PizzaHutApp defaultInstance;

	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	/**
	 * Lets callers wait for push to be ready; each queued listener is called once, on the main
	 * thread, and then dropped.
	 */
	public interface EtPushListener {
		void onReadyForPush(ETPush etPush);
	}

	/**
	 * Builds the tracker on first use and reuses it afterwards; synchronized so that two threads
	 * cannot each create one. After restartApp clears the map, the next call builds a fresh
	 * tracker from the resource the environment then reports.
	 */
	public synchronized Tracker getAppTracker() {
		if (!mTrackers.containsKey(TrackerName.APP_TRACKER)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			Tracker t = analytics.newTracker(AnalyticsEnvironment.analyticsResource());
			mTrackers.put(TrackerName.APP_TRACKER, t);
		}
		return mTrackers.get(TrackerName.APP_TRACKER);
	}

	public static PizzaHutApp getInstance() {
		return defaultInstance;
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * Replaces the context that isOnline and other static callers use, which onCreate otherwise
	 * sets to the application itself.
	 */
	public static void setAppContext(Context context) {
		PizzaHutApp.mContext = context;
	}

	public static String FONT_BOLD = "UnitedSansSemiCondensed-Bold.otf";
	public static String FONT_LIGHT = "UnitedSansSemiCondensed-Light.otf";
	public static String FONT_REG = "Roboto-Regular.ttf";

	/**
	 * Every key below is stored in this single preferences file, opened in private mode.
	 */
	private static final String PREFS_NAME = "PizzaHutAppState";
	private static final String PREFS_CACHESTORES = "cachestores";
	/**
	 * Holds the time at which the current one-day cache window began, not a duration.
	 */
	private static final String PREFS_CACHESTORE_1DAY = "cachestorestimeout";
	private static final String PREFS_USER = "custBase64String";
	private static final String PREFS_COUPON = "couponcode";
	private static final String PREFS_COUPON_ALERT_SHOWN = "couponAlertShown";
	public static final String PREFS_PRIVACY = "Privacy";
	public static final String PREFS_TERMSOFUSE = "Terms of use";
	public static final String PREFS_USER_LOGIN = "userLoginInfoBase64String";
	public static final String STRING_EMAIL = "email";
	public static final String STRING_PASSWORD = "password";

	private static final String PREFS_LASTLOGIN = "lastlogin";
	/**
	 * Day, month number, four-digit year, 12-hour clock and full zone name; the result is stored
	 * as text and getLastSignInDate hands it back unparsed.
	 */
	private static final SimpleDateFormat LOGIN_DATE_FORMATTER = new SimpleDateFormat(
			"dd-M-yyyy hh:mm:ss zzzz");
	/**
	 * While this is null, isPasswordRequired always reports that a password is needed.
	 */
	private Calendar lastSignInCalendar;
	private String mHomescreenMessage;
	private boolean shouldAllowCampusBaseSelection;
	private int MINUTES_BEFORE_REQUIRE_PASSWORD = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());

		// Both statics are set before initPush and the user and store loading that follow, since
		// later code reaches the app through them.
		mContext = this;
		defaultInstance = this;

		FacebookSdk.sdkInitialize(this);

		// Push is configured first, then getUser_2 restores or creates the user, then
		// loadStoresIfFound fills mCachedStores.
		initPush();
		getUser_2();
		loadStoresIfFound();

		this.registerActivityLifecycleCallbacks(new PizzaHutAppListener());

		mAccountManager = AccountManager.get(mContext);
	}


	@Override
	protected void attachBaseContext(Context base) {
		// Installs the secondary dex files before onCreate runs, so classes stored in them can
		// load during start-up.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Asks the package manager whether any activity can open a plain web URL in the default
	 * category; true when at least one match exists.
	 */
	public boolean canLaunchBrowser() {
		Intent test = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pizzahut.com"));
		List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY);
		return ((list.size() > 0) ? true : false);
	}

	public static boolean isOnline() {
		// Needs mContext, so it only works after onCreate or setAppContext has set it.
		ConnectivityManager cm = (ConnectivityManager) (mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}

		// Fall back to checking every known network.
		NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
		for (int i=0; i < netInfoArray.length ; i++) {
			netInfo = netInfoArray[i];
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The write is applied asynchronously and the method reports true regardless.
	 */
	public boolean setLastSignInDate() {
		final SharedPreferences appState = getSharedPreferences();
		Date now = new Date();
		String nowString = LOGIN_DATE_FORMATTER.format(now);
		appState.edit().putString(PREFS_LASTLOGIN, nowString).apply();
		return true;
	}

	public String getLastSignInDate() {
		final SharedPreferences appState = getSharedPreferences();
		// When nothing has been saved yet this returns the four-letter text "null", not a null
		// reference.
		return appState.getString(PREFS_LASTLOGIN, "null");
	}

	public boolean isPasswordRequired() {
		boolean shouldPasswordBeRequired = true;
		if (lastSignInCalendar != null) {
			Calendar now = Calendar.getInstance();
			long msSignIn = lastSignInCalendar.getTimeInMillis();
			long msNow = now.getTimeInMillis();
			// Integer division truncates toward zero. A sign-in 30 seconds ago gives 0 minutes,
			// which is under 1, so no password is needed. At 90 seconds it gives 1, which is not
			// under 1, so a password is required again.
			long diffMinutes = (msNow - msSignIn) / (60 * 1000);
			if (diffMinutes < MINUTES_BEFORE_REQUIRE_PASSWORD) {
				shouldPasswordBeRequired = false;
			}
		}
		return shouldPasswordBeRequired;
	}

	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(PREFS_NAME, 0);
	}

	private PizzaHutUser mUser = null;
	private StoreInfo mStore;
	private AppStartup mAppStartupData;
	private ArrayList<StoreInfo> mCachedStores;

	/**
	 * Reuses the in-memory user when one exists. Otherwise it tries the saved customer, and if
	 * that is missing or has no email, a new temporary user replaces whatever was loaded.
	 */
	public PizzaHutUser getUser_2() {
		if (mUser == null) {
			if (!loadCustomerIfFound()) {
				mUser = new PizzaHutUser();
				mUser.setIsTempUser(true);
			}
		}

		return mUser;
	}

	public StoreInfo getStoreInfo() {
		return mStore;
	}

	public void setAppStartupData(AppStartup appStartupData) {
		mAppStartupData = appStartupData;
	}

	public AppStartup getAppStartupData() {
		return mAppStartupData;
	}

	public boolean setCouponCode(String couponCode) {
		final SharedPreferences appState = getSharedPreferences();
		// Saving a new code also resets the shown flag, so the coupon alert can appear again for
		// the new code.
		appState.edit().putString(PREFS_COUPON, couponCode).putBoolean(PREFS_COUPON_ALERT_SHOWN, false).apply();
		return true;
	}

	public boolean getCouponAlertShown() {
		final SharedPreferences appState = getSharedPreferences();
		return appState.getBoolean(PREFS_COUPON_ALERT_SHOWN, false);
	}

	public void setCouponAlertShown() {
		final SharedPreferences appState = getSharedPreferences();
		appState.edit().putBoolean(PREFS_COUPON_ALERT_SHOWN, true).apply();
	}

	public String getCoupon() {
		final SharedPreferences appState = getSharedPreferences();
		return appState.getString(PREFS_COUPON, null);
	}

	public boolean clearCoupon() {
		final SharedPreferences appState = getSharedPreferences();
		boolean result = false;

		try {
			// Returns true unless building or applying the edit throws; the removal itself is
			// written asynchronously.
			appState.edit().remove(PREFS_COUPON).apply();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public void setUser(PizzaHutUser u) {
		mUser = u;
	}

	public void setStore(StoreInfo s) {
		mStore = s;
	}

	public ArrayList<StoreInfo> getCachedStores() {
		return mCachedStores;
	}

	/**
	 * Example: the stamp was set at time T and it is now T plus 25 hours, which is more than one
	 * day, so the cache is discarded. A new window starts now, and writing a null string deletes
	 * the stored list. On first run the stamp defaults to 0, so the cache always counts as timed
	 * out.
	 */
	@SuppressWarnings("unchecked")
	public void loadStoresIfFound() {
		final SharedPreferences appState = getSharedPreferences(PREFS_NAME, 0);
		String cachestores = appState.getString(PREFS_CACHESTORES, null);

		final long daysInMS = 24 * 60 * 60 * 1000;
		final long currentTimeInMS = System.currentTimeMillis();
		final long storeTimesInMS = appState.getLong(PREFS_CACHESTORE_1DAY, 0);

		boolean bTimedOut = (currentTimeInMS - storeTimesInMS > daysInMS);

		if (bTimedOut) {
			mCachedStores = new ArrayList<StoreInfo>();
			appState.edit().putLong(PREFS_CACHESTORE_1DAY, System.currentTimeMillis())
					.putString(PREFS_CACHESTORES, null).apply();
		}
		else if (!TextUtils.isEmpty(cachestores)) {
			try {
				mCachedStores = (ArrayList<StoreInfo>) Base64Stringer.fromString(cachestores);
			} catch (Exception e) {
				// A list that cannot be decoded is replaced by an empty one, so callers never see
				// null after this method has run.
				mCachedStores = new ArrayList<StoreInfo>();
				e.printStackTrace();
			}
		}
		else {
			mCachedStores = new ArrayList<StoreInfo>();
		}
	}

	/**
	 * Returns false when the list is null or serialization throws. Otherwise it writes the list
	 * and reports true.
	 */
	public boolean saveCachedStores() {

		boolean result = false;
		if (mCachedStores != null) {
			final SharedPreferences appState = getSharedPreferences(PREFS_NAME, 0);
			try {

				final long storeTimesInMS = appState.getLong(PREFS_CACHESTORE_1DAY, 0);

				String cachestores = Base64Stringer.toString(mCachedStores);
				SharedPreferences.Editor editor = appState.edit();
				editor.putString(PREFS_CACHESTORES, cachestores);

				// The stamp is only set when none exists, so repeated saves do not push back the
				// one-day expiry that loadStoresIfFound checks.
				if (storeTimesInMS == 0) {
					editor.putLong(PREFS_CACHESTORE_1DAY, System.currentTimeMillis());
				}

				editor.apply();

				result = true;
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	public boolean savePrivacy(String privacyUrl) {
		final SharedPreferences appState = getSharedPreferences();
		appState.edit().putString(PREFS_PRIVACY, privacyUrl).apply();
		return true;
	}

	/**
	 * Walks every link in every category and stores the URL of any link whose title begins with
	 * privacy or terms, ignoring case. If several links match, the last one seen wins.
	 */
	public void saveLinkUrls() {
		List<PizzaHutLinks> linksCategory = getPizzaHutLinks();
		if (linksCategory != null) {
			for (PizzaHutLinks links : linksCategory) {
				if (links != null) {
					for (PizzaHutLink link : links.getLinks()) {
						if (link != null) {
							if (link.getTitle().matches("(?i)(privacy).*")) {
								savePrivacy(link.getUrl());
							} else if (link.getTitle().matches("(?i)(terms).*")) {
								saveTerms(link.getUrl());
							}
						}
					}
				}
			}
		}
	}

	public String getPrivacy() {
		final SharedPreferences appState = getSharedPreferences();
		// Falls back to a built-in privacy page when no link has been saved.
		return appState.getString(PREFS_PRIVACY, "https://www.pizzahut.com/index.php#/privacy-policy");
	}

	public boolean saveTerms(String termsUrl) {
		final SharedPreferences appState = getSharedPreferences();
		appState.edit().putString(PREFS_TERMSOFUSE, termsUrl).apply();
		return true;
	}

	public String getTerms() {
		final SharedPreferences appState = getSharedPreferences();
		return appState.getString(PREFS_TERMSOFUSE, "https://www.pizzahut.com/index.php#/terms-of-use");
	}

	@SuppressLint("CommitPrefEdits")
	public boolean saveCustomerIfRemembered() {
		boolean result = true;
		final SharedPreferences appState = getSharedPreferences();
		if (mUser != null) {
			if (mUser.getRemembered()) {
				try {
					// Serializes a copy with payment data cleared, so the in-memory user keeps its
					// payment details while the stored copy has none; commit writes synchronously.
					PizzaHutUser tempUser = PizzaHutUser.newInstance(mUser);
					tempUser.clearPaymentInfo();
					String custBase64String = Base64Stringer.toString(tempUser);

					appState.edit().putString(PREFS_USER, custBase64String).commit();
				} catch (IOException e) {
					result = false;
				}
			}
		}
		return result;
	}

	@SuppressLint("CommitPrefEdits")
	public boolean saveCustomer() {
		boolean result = true;
		final SharedPreferences appState = getSharedPreferences();
		if (mUser != null) {
			try {
				PizzaHutUser tempUser = PizzaHutUser.newInstance(mUser);
				tempUser.clearPaymentInfo();
				String custBase64String = Base64Stringer.toString(tempUser);

				appState.edit().putString(PREFS_USER, custBase64String).commit();
			} catch (IOException e) {
				Log.e("SAVE CUSTOMER", "failed to save remembered customer-- " + e.getMessage());
				result = false;
			}
		}
		return result;
	}

	@SuppressLint("CommitPrefEdits")
	public boolean clearRememberedCustomer() {
		// Dropping the in-memory user means the next getUser_2 finds nothing stored and returns a
		// fresh temporary user.
		mUser = null;
		final SharedPreferences appState = getSharedPreferences();
		boolean result = false;
		try {
			appState.edit().remove(PREFS_USER).commit();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Any decoding error is swallowed. A user counts as signed in only when the stored object has
	 * an email, and only then is true returned.
	 */
	private boolean loadCustomerIfFound() {
		try {
			final SharedPreferences appState = getSharedPreferences();
			String custBase64String = appState.getString(PREFS_USER, null);
			if (!TextUtils.isEmpty(custBase64String)) {
				mUser = (PizzaHutUser) Base64Stringer.fromString(custBase64String);
				if (mUser != null && mUser.getEmail() != null) {
					mUser.setSignedIn(true);
				}
			}
		} catch (Exception e) {
		}

		return (mUser != null && mUser.isSignedIn());
	}

	@SuppressLint("CommitPrefEdits")
	public boolean saveUserCredentials() {
		boolean result = true;
		final SharedPreferences appState = getSharedPreferences();
		if (mUser != null) {
			if (!TextUtils.isEmpty(mUser.getEmail()) && !TextUtils.isEmpty(mUser.getPW())) {
				try {
					final HashMap<String, String> userCredentials = new HashMap<String, String>();
					userCredentials.put(STRING_EMAIL, mUser.getEmail());
					userCredentials.put(STRING_PASSWORD, mUser.getPW());
					String custBase64String = Base64Stringer.toString(userCredentials);
					appState.edit().putString(PREFS_USER_LOGIN, custBase64String).commit();
				} catch (IOException e) {
					Log.e(TAG, "saveUserCredentials() exception - " + e);
					result = false;
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getCustomerCredentials() {
		Map<String, String> userCredentials = new HashMap<String, String>();
		try {
			final SharedPreferences appState = getSharedPreferences();
			String custBase64String = appState.getString(PREFS_USER_LOGIN, null);
			if (!TextUtils.isEmpty(custBase64String)) {
				userCredentials = (HashMap<String, String>) Base64Stringer.fromString(custBase64String);
			}
		} catch (Exception e) {
			Log.e(TAG, "getCustomerCredentials() exception - " + e);
		}
		return userCredentials;
	}

	public String getHomescreenMessage() {
		return mHomescreenMessage;
	}

	public void setHomescreenMessage(String homescreenMessage) {
		mHomescreenMessage = homescreenMessage;
	}

	public void setAllowCampusBaseSelection(boolean allow) {
		shouldAllowCampusBaseSelection = allow;
	}

	public boolean shouldAllowCampusBaseSelection() {
		return shouldAllowCampusBaseSelection;
	}

	public List<PizzaHutLinks> getPizzaHutLinks() {
		return mPizzaHutLinks;
	}

	/**
	 * Storing the links also persists the privacy and terms URLs at once, through saveLinkUrls.
	 */
	public void setPizzaHutLinks(List<PizzaHutLinks> pizzaHutLinks) {
		this.mPizzaHutLinks = pizzaHutLinks;
		saveLinkUrls();
	}

	private List<PizzaHutLinks> mPizzaHutLinks;


	// Push
	private AccountManager mAccountManager;

	/**
	 * Stays null until the configuration success callback assigns it on the main thread.
	 */
	ETPush mETPush;
	/**
	 * Keeps listeners in the order they were added and ignores a listener that is added twice.
	 */
	LinkedHashSet<EtPushListener> mETPushListeners = new LinkedHashSet<EtPushListener>();
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private static Context mContext;


	private String getEtAppId() {
		return "YOUR_ET_APP_ID";
	}
	private String getAccessToken() {
		return "YOUR_ET_ACCESS_TOKEN";
	}
	private String getGcmSenderId() {
		return "YOUR_GCM_SENDER_ID"; }


	/**
	 * A convenient way to get ETPush when you have access to the application.  The ETPush instance
	 * is not available until push has successfully been initialized.
	 *
	 * @param etPushListener An implementation of {@link EtPushListener}.  This is required so we know
	 *                       when it is safe to use the ETPush instance.
	 * @return The initialized ETPush instance. Returns null if push is not yet ready for use.
	 */
	public ETPush getEtPush(@NonNull EtPushListener etPushListener) {
		// A listener is queued only while push is not ready; once the instance exists it is
		// returned straight away and the listener is never called.
		if (mETPush == null) {
			mETPushListeners.add(etPushListener);
		}
		return mETPush;
	}

	private void initPush() {

		// PushManager receives ET Push message lifecycle events via the EventBus.
		try {
			PushManager pushManager = PushManager.getInstance(this);
			// PushManager joins the EventBus before the SDK is configured. ETException thrown
			// while starting configuration is logged here, while a failure reported later arrives
			// in onETPushConfigurationFailed.
			EventBus.getInstance().register(pushManager);

			ETPush.configureSdk(
					new ETPushConfig.Builder(this)
							.setEtAppId(getEtAppId())
							.setAccessToken(getAccessToken())
							.setGcmSenderId(getGcmSenderId())
							.setLogLevel(Log.ERROR)
							.setAnalyticsEnabled(ANALYTICS_ENABLED)
							.setLocationEnabled(LOCATION_ENABLED)
							.setPiAnalyticsEnabled(true)
							.setCloudPagesEnabled(CLOUD_PAGES_ENABLED)
							.setProximityEnabled(PROXIMITY_ENABLED)
							.setNotificationResourceId(R.drawable.ic_pizzahut_notification)
							.setNotificationRecipientClass(PizzaHutActivity.class)
							.setCloudPageRecipientClass(PizzaHutActivity.class)
							.build(), this);
		} catch (ETException e) {
			Log.e(TAG, "Push notification registration failed.");
			e.printStackTrace();
		}
	}

	@Override
	public void onETPushConfigurationSuccess(final ETPush push, final ETRequestStatus etRequestStatus) {
		// Posting to the main looper means mETPush and the listener set are only touched on the
		// main thread by this callback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "onETPushConfigurationSuccess()");
				mETPush = push;
				// A non-success code that the user can resolve raises the system Play services
				// error notification. A code that cannot be resolved is neither logged nor shown.
				if (etRequestStatus.getGooglePlayServiceStatusCode() != ConnectionResult.SUCCESS
						&& GoogleApiAvailability.getInstance().isUserResolvableError(
						etRequestStatus.getGooglePlayServiceStatusCode())) {
					Log.v(TAG, "push - getGooglePlayServiceStatusCode NOT success, result is "
							+ etRequestStatus.getGooglePlayServiceStatusCode());
					GoogleApiAvailability.getInstance().showErrorNotification(
							getApplicationContext(),
							etRequestStatus.getGooglePlayServiceStatusCode());
				}
				else if (etRequestStatus.getGooglePlayServiceStatusCode() == ConnectionResult.SUCCESS) {
					Log.v(TAG, "push - getGooglePlayServiceStatusCode = success");
				}
				try {
					CMPushData.getInstance().sendAttribute(
							PushValues.Label.VERSION_NUMBER,
							"4.7.2");
					// location settings
					CMPushData.getInstance().sendAttribute(
							PushValues.Label.LOCATION_ENABLED,
							((LocationManager) getSystemService(
									Context.LOCATION_SERVICE))
									.isProviderEnabled(
											LocationManager.GPS_PROVIDER) ? "true" : "false");
					// Notification Customization
					ETNotifications.setNotificationBuilder(new ETNotificationBuilder() {
						@Override
						public NotificationCompat.Builder setupNotificationBuilder(
								Context context, Bundle payload) {
							// Starts from the SDK's default builder and returns it unchanged. The
							// hook only records the message on the side.
							NotificationCompat.Builder builder =
									ETNotifications.setupNotificationBuilder(context, payload);
							String messageId = payload.getString("_m");
							String messageUrl = payload.getString("_x");
							String messageAlert = payload.getString("alert");

							// The message is recorded only when its id, URL and alert text are all
							// present. Its timestamp is the payload's sent time, or the current
							// time when that is missing, and the message list is saved to
							// preferences straight away.
							if (!TextUtils.isEmpty(messageId)
									&& !TextUtils.isEmpty(messageUrl)
									&& !TextUtils.isEmpty(messageAlert)) {
								PushMessage pm = new PushMessage();
								pm.setId(messageId);
								pm.setUrl(messageUrl);
								pm.setMessage(messageAlert);
								pm.setTimestamp(payload.getLong("google.sent_time", System.currentTimeMillis()));
								final PushManager pushManager = PushManager.getInstance(PizzaHutApp.this);
								pushManager.addNewMessage(pm);
								pushManager.saveMessagesToPrefs();
							}
							return builder;
						}
					});
					Log.v(TAG, "Push notification registration finished successfully.");
				} catch (Exception e) {
					Log.e(TAG, "Push notification registration failed.");
					e.printStackTrace();
				}
				// Sits outside the try block, so waiting listeners are still called when attribute
				// sending or notification setup fails; the set is cleared afterwards so each
				// listener runs only once.
				if (!mETPushListeners.isEmpty()) {
					for (EtPushListener listener : mETPushListeners) {
						if (listener != null) {
							Log.v(TAG, "onETPushConfigurationSuccess() calling listener.onReadyForPush(mETPush);");
							listener.onReadyForPush(mETPush);
						}
					}
					mETPushListeners.clear();
				}
			}
		});
	}

	@Override
	public void onETPushConfigurationFailed(ETException etException) {
		Log.v(TAG, "onETPushConfigurationFailed()");
		Log.e(TAG, etException.getMessage(), etException);
	}

	public void restartApp()
	{
		// Clearing the trackers before resetting the environment makes getAppTracker build a new
		// tracker for the reset environment.
		mTrackers.clear();
		EnvironmentManager.resetEnvironment();

		Intent i = getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is needed because the activity is started from the Application context rather
		// than from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

	}
}
