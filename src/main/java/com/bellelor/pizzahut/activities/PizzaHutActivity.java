/*
 * Hosts the main screen, built from a navigation drawer, a toolbar with an unread-message badge,
 * and one fragment container (R.id.fragment1). That container switches between the landing,
 * reorder, inbox, gift card, account, link and HTML5 ordering fragments. onCreate builds the
 * toolbar, drawer toggle and landing fragment, counts launches toward a rate-the-app prompt and
 * starts push location watching. onResume reloads startup data, rebuilds the drawer menu for the
 * current sign-in state and opens the inbox when the intent carries a message id. Back stack
 * changes set the drawer indicator, lock mode and checked item, and the static currentView steers
 * back handling.
 */
package com.bellelor.pizzahut.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixrarel.utils.AppUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETLocationManager;
import com.renmelia.etpushsdk.ETPush;
import com.newrelic.agent.android.NewRelic;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.DrawerArrowWithCount;
import com.bellelor.pizzahut.environment.AnalyticsEnvironment;
import com.bellelor.pizzahut.environment.EnvironmentSwitcherDialogFragment;
import com.bellelor.pizzahut.fragments.AccountInfoFragment;
import com.bellelor.pizzahut.fragments.GiftcardFragment;
import com.bellelor.pizzahut.fragments.HTML5OrderingFragment;
import com.bellelor.pizzahut.fragments.InboxFragment;
import com.bellelor.pizzahut.fragments.LandingFragment;
import com.bellelor.pizzahut.fragments.PizzaHutLinksFragment;
import com.bellelor.pizzahut.fragments.PizzaHutLinksWebViewFragment;
import com.bellelor.pizzahut.fragments.PizzaHutOutageFragment;
import com.bellelor.pizzahut.fragments.PreviousOrdersFragment;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppStartup;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLink;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLinks;
import com.bellelor.pizzahut.networking.pizzahut.requests.AppStartupRequest;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.push.PushManager;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PizzaHutActivity extends BaseActivity implements
		FragmentManager.OnBackStackChangedListener,
		CMAlertDialogFragment.CMDialogListener,
		HTML5OrderingFragment.HTML5OrderingInterface,
		NavigationView.OnNavigationItemSelectedListener,
		EnvironmentSwitcherDialogFragment.Listener,
		PizzaHutApp.EtPushListener {

	private static final String TAG = "PizzaHutActivity";

	/**
	 * Menu ids for the extra link entries added to the drawer, so at most five links are shown.
	 * The same index also selects the matching entry of mPizzaHutLinks when one is tapped.
	 */
	private int[] mAdditionalLinkIds = {R.id.links1, R.id.links2, R.id.links3, R.id.links4, R.id.links5};

	/**
	 * The store locator flows (carryout and dine-in) both use this code, so onActivityResult
	 * handles them the same way.
	 */
	private static final int REQUEST_CODE_START_ORDER = 101;
	/**
	 * Used when reorder needs a sign-in first; a RESULT_OK reply retries handleReorder.
	 */
	private static final int REQUEST_CODE_SIGN_UP_OR_IN = 102;

	private StoreInfo mStoreInfoForDeletion;

	private DrawerLayout mNavDrawer;
	private NavigationView mNavigationView;
	private PizzaHutUser mUser;
    /**
     * Link groups read from the application in setupUserData; it stays null until that happens,
     * and the drawer then shows no extra links.
     */
    private List<PizzaHutLinks> mPizzaHutLinks;
    private PizzaHutApp mApp;

	private static final String PDF = ".pdf";
	/**
	 * Prefix put in front of a PDF link's URL, which is appended as is, so the PDF opens in an
	 * external viewer rather than in a web view fragment.
	 */
	private static final String GOOGLE_DRIVE = "https://docs.google.com/viewer?url=";

    private ActionBarDrawerToggle drawerToggle;
	DrawerArrowWithCount mDrawerArrow;
    private ActionBar mActionBar = null;

    private LandingFragment mLandingFragment;

    /**
     * Fires on the local "PUSH_MANAGER_MESSAGES_CHANGED" broadcast, which keeps the toolbar badge
     * and inbox count current while the activity exists. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mMessagesChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMessageCount();
        }
    };

    /**
     * Screen states kept in currentView. This class sets only LANDING and MESSAGE_INBOX itself,
     * and onBackPressed reads ORDERING.
     */
    public static enum ViewState {
        LANDING,
        DELIVERY,
        CARRYOUT,
        CARRYOUT_STATE,
        CARRYOUT_ADDRS,
        MESSAGE_INBOX,
        MESSAGE_DETAIL,
        PREVIOUS_ORDER,
        GIFTCARD,
        ORDERING,
        ACCOUNT_INFO
    }

    /**
     * Static, so the value is shared by all instances and survives the activity being recreated in
     * the same process.
     */
    public static ViewState currentView = ViewState.LANDING;

    private boolean isActive = false;

	private ActionMode storeActionMode = null;
	private ETPush mETPush;
	
	/**
	 * Preferences key for the launch counter behind the rate-the-app prompt; see onCreate and
	 * showShareDialog.
	 */
	private static String RATE_APP = "RATEIT";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // Called before super.onCreate so the hold animation replaces the default window
        // transition for this launch.
        overridePendingTransition(R.anim.hold, R.anim.hold);

		// A new instance always starts with mUser refreshed from the application.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pizzahut);

        setupActionBar();

        mApp = (PizzaHutApp) getApplication();
        mApp.getUser_2();
        mUser = mApp.getUser_2();

        // On recreation the fragment manager restores the landing fragment itself, so adding it
        // again would stack a duplicate. In that case mLandingFragment stays null.
        if (savedInstanceState == null) {
            mLandingFragment = LandingFragment.newInstance();
            safeFragmentAdd(mLandingFragment, LandingFragment.class.getCanonicalName());
        }

		mNavDrawer = (DrawerLayout) findViewById(R.id.nav_drawer);
		mNavigationView = (NavigationView) findViewById(R.id.main_nav_view);

		// The toggle keeps the toolbar arrow in step with the drawer; both callbacks invalidate
		// the options menu so it is rebuilt for the drawer's new state.
		drawerToggle = new ActionBarDrawerToggle(this, mNavDrawer, R.string.select_your_pizza, R.string.select_your_pizza)
		{
			@Override
			public void onDrawerClosed(View view)
			{
				if (PizzaHutActivity.this.storeActionMode != null) PizzaHutActivity.this.storeActionMode.finish();
				PizzaHutActivity.this.invalidateOptionsMenu();
				super.onDrawerClosed(view);
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View view)
			{
				PizzaHutActivity.this.invalidateOptionsMenu();
				super.onDrawerOpened(view);
			}
		};
		// The arrow drawable shows the unread count as a badge, and updateMessageCount later
		// changes it through setCount.
		int unread = PushManager.getInstance(this).getUnreadMessageCount();
        mDrawerArrow = new DrawerArrowWithCount(this, unread, 13, 11);
        drawerToggle.setDrawerArrowDrawable(mDrawerArrow);
		mNavDrawer.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
		
		// Launch counter: it starts at 0 on the first launch and rises by one per onCreate while
		// below 5. For example, after "remind me later" resets it to 0, launches two to six raise
		// it from 0 to 5, and the seventh launch shows the dialog. "Rate it" and "No thanks" store
		// Integer.MIN_VALUE, so the counter stays far below 5.
		SharedPreferences prefs = PizzaHutApp.getInstance().getSharedPreferences();
		if (prefs.contains(RATE_APP)){
			int rateit = prefs.getInt(RATE_APP, 0);
			if (rateit < 5){
				prefs.edit().putInt(RATE_APP, ++rateit).apply();
			}else{
				showShareDialog();
			}
		}else{
			prefs.edit().putInt(RATE_APP, 0).apply();
		}

        // From here on every push or pop runs onBackStackChanged, which sets the drawer indicator,
        // lock mode and checked item.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // mETPush is always null on a new instance, so this branch always runs. When getEtPush
        // returns null, this activity, passed as an EtPushListener, is the object that can receive
        // onReadyForPush later.
        if (mETPush == null) {
            mETPush = PizzaHutApp.getInstance().getEtPush(this);
            Log.v(TAG, "onCreate() mETPush == null");
            if (mETPush != null) {
				Log.v(TAG, "onCreate() calling this.onReadyForPush(mETPush)");
                onReadyForPush(mETPush);
            }
        } else {
			Log.v(TAG, "onCreate() mETPush != null");
		}

        // Registered on the application's LocalBroadcastManager, and onDestroy unregisters it from
        // the same instance.
        LocalBroadcastManager.getInstance(PizzaHutApp.getInstance()).registerReceiver(mMessagesChangedBroadcastReceiver, new IntentFilter("PUSH_MANAGER_MESSAGES_CHANGED"));
        NewRelic.withApplicationToken(AnalyticsEnvironment.analyticsNewRelicAppToken()).start(this.getApplication());
    }

	@Override
	public void onStart() {
		super.onStart();

        // Runs on every start, not just the first, so analytics are initialised again each time
        // the activity comes to the foreground.
        CMAnalytics.getInstance().initialize();
	}

    /**
     * Updates two badges from PushManager's unread count: the toolbar arrow, and the background of
     * the inbox menu item's action view. setupLeftNavDrawer inflates a fresh menu, so the action
     * view may have no DrawerArrowWithCount background yet; one is then created with offsets 0, 0,
     * otherwise the existing one gets the new count.
     */
    private void updateMessageCount() {
        int unread = PushManager.getInstance(this).getUnreadMessageCount();
        mDrawerArrow.setCount(unread);

        MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_drawer_inbox);
        View actionView = item.getActionView();
        if (actionView != null) {
            View unreadCount = actionView.findViewById(R.id.inbox_unread_count);
            Drawable background = unreadCount.getBackground();
            if (background == null || !(background instanceof DrawerArrowWithCount)) {
                background = new DrawerArrowWithCount(this, unread, 0, 0);
                unreadCount.setBackground(background);
            } else {
                ((DrawerArrowWithCount) background).setCount(unread);
            }
        }
    }

    /**
     * Three-button prompt shown by onCreate once the launch counter reaches 5. Each button hides
     * the alert and writes the counter synchronously with commit().
     */
    public void showShareDialog()
    {
        showAlert(new CMAlertDialogFragment.CMTriButtonDialogListener()
        {

            @Override
            public void onTriOKDialog(int requestCode, String inputData)
            {
                hideAlert();
                PizzaHutApp.getInstance().getSharedPreferences().edit().putInt(RATE_APP,Integer.MIN_VALUE).commit();

                final String appPackageName = "com.bellelor.pizzahut";
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // Opens the market URI only if some activity can handle it; otherwise a plain
                // alert is shown instead of letting startActivity fail.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
                {
                    startActivity(rateAppIntent);
                }
                else
                {
                    showAlert(null, -1,
                            "Could not launch the Play Store", 1,
                            false);

                }
            }

            @Override
            public void onTriNeutralDialog(int requestCode, String inputData)
            {
                hideAlert();
                // Resetting to 0 means the prompt comes back after the counter climbs to 5 again.
                PizzaHutApp.getInstance().getSharedPreferences().edit().putInt(RATE_APP, 0).commit();
			}

            @Override
            public void onTriCancelDialog(int requestCode, String inputData)
            {
                hideAlert();
                PizzaHutApp.getInstance().getSharedPreferences().edit().putInt(RATE_APP, Integer.MIN_VALUE).commit();
            }
        }, -1, getString(R.string.rate_it), 1, true,
                true, "RATE IT", "REMIND ME LATER", "NO THANKS");
    }

	@Override
	public void onStop() {
		super.onStop();
		
	}

    @Override
    public void onResume() {
        super.onResume();

        // Restores the application's context if it is missing, using this activity as the context.
        if(PizzaHutApp.getAppContext() == null) {
            PizzaHutApp.setAppContext(this);
        }

        // Runs on every resume, so returning from sign-in or the store locator refreshes the user,
        // links and drawer menu.
        setupUserData();

        isActive = true;

        // getIntent() is checked on every resume; the "_m" extra is removed once handled, so the
        // inbox only opens once per intent.
        checkForCloudPagePushNotificationPressed(getIntent());
        updateMessageCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace getIntent(), so a new intent is handled here directly,
        // while onResume keeps checking the intent that launched the activity.
        checkForCloudPagePushNotificationPressed(intent);
    }

    /**
     * A non-empty "_m" extra is treated as a message id and opens the inbox at that message. Null
     * intents, intents without extras and empty ids do nothing.
     */
    private void checkForCloudPagePushNotificationPressed(Intent intent) {
        if (intent != null) {
            Bundle mapAttributes = intent.getExtras();
            if (mapAttributes != null) {
                String messageId = mapAttributes.getString("_m");
                if (!TextUtils.isEmpty(messageId)) {
                    intent.removeExtra("_m");
                    showInbox(messageId);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        isActive = false;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(PizzaHutApp.getInstance()).unregisterReceiver(mMessagesChangedBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * When offline, only the drawer is rebuilt, from whatever mUser and mPizzaHutLinks already
     * hold. When online, a startup request is sent with caching off, and the drawer is rebuilt at
     * once from the application's current user and links without waiting for the response.
     */
    public void setupUserData()
	{
		if (!checkOnlineStatus()){
			setupLeftNavDrawer();
		}else{
			AppStartupRequest request;
			request = new AppStartupRequest(appStartupData -> {
			    PizzaHutApp.getInstance().setAppStartupData(appStartupData);
                final AppStartup.OutageMessage.Android outagemsg = appStartupData.getOutageMessage();
                // The outage dialog appears only when the flag is on and the message is non-empty.
                // Its GO action opens the outage URL in a browser only when that URL is non-empty.
                if (outagemsg.enable && !TextUtils.isEmpty(outagemsg.message)) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    PizzaHutOutageFragment.newInstance(outagemsg.message, new PizzaHutOutageFragment.Listener() {
                        @Override
                        public void onGO() {
                            if (!TextUtils.isEmpty(outagemsg.url)) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outagemsg.url));
                                startActivity(browserIntent);
                            }
                        }
                    }).show(ft, "outage dialog");
                }
            }, e -> {});
			request.setShouldCache(false);
			request.executeRequest(this);
	
			mUser = PizzaHutApp.getInstance().getUser_2();
            mPizzaHutLinks = PizzaHutApp.getInstance().getPizzaHutLinks();
			setupLeftNavDrawer();
			// Both branches enable the up arrow, and only the landing state also enables the home
			// button.
			if (currentView == ViewState.LANDING) {
				mActionBar.setHomeButtonEnabled(true);
				mActionBar.setDisplayHomeAsUpEnabled(true);
			} else {
				mActionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
    }

	/**
	 * Checked in order: an open drawer is closed first; on the ORDERING screen the HTML5 fragment
	 * handles back itself; with more than one back stack entry the top one is popped; otherwise
	 * the activity finishes. So the last entry (normally landing) is never popped to leave an
	 * empty container.
	 */
	@Override
    public void onBackPressed()
	{
		if(mNavDrawer.isDrawerOpen(Gravity.LEFT)) {
			mNavDrawer.closeDrawer(Gravity.LEFT);
		} else if (currentView == ViewState.ORDERING){
			Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment1);
			if (frag instanceof HTML5OrderingFragment) {
				((HTML5OrderingFragment) frag).onBackPressed();
			}
		}else if( getSupportFragmentManager().getBackStackEntryCount() > 1 ) {
			getSupportFragmentManager().popBackStackImmediate();
			invalidateOptionsMenu();
		} else {
			finish();
		}
    }

	/**
	 * Sets the drawer from the fragment now in the container. Landing or an empty stack shows the
	 * hamburger with the drawer unlocked; the four drawer destinations show an up arrow with the
	 * drawer still unlocked; any other fragment shows an up arrow with the drawer locked closed,
	 * so the home button acts as back in onOptionsItemSelected.
	 */
	@Override
	public void onBackStackChanged() {
		int count = getSupportFragmentManager().getBackStackEntryCount();

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment1);
		if (count == 0 || fragment instanceof LandingFragment) {
			drawerToggle.setDrawerIndicatorEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
			mNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
		} else if ((fragment instanceof PreviousOrdersFragment) || (fragment instanceof InboxFragment) || (fragment instanceof GiftcardFragment) || (fragment instanceof AccountInfoFragment)){
			drawerToggle.setDrawerIndicatorEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
		} else {
			drawerToggle.setDrawerIndicatorEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		}

		// Highlights the drawer entry for the visible fragment; fragments without an entry, such
		// as link or ordering screens, fall back to Home.
		int currentNavSelection;
		if (fragment instanceof LandingFragment) {
			currentNavSelection = R.id.nav_drawer_home;
		} else if (fragment instanceof PreviousOrdersFragment) {
			currentNavSelection = R.id.nav_drawer_reorder;
		} else if (fragment instanceof InboxFragment) {
			currentNavSelection = R.id.nav_drawer_inbox;
		} else if (fragment instanceof GiftcardFragment) {
			currentNavSelection = R.id.nav_drawer_giftcard;
		} else if (fragment instanceof AccountInfoFragment) {
			currentNavSelection = R.id.nav_drawer_account;
		} else {
			currentNavSelection = R.id.nav_drawer_home;
		}
		mNavigationView.setCheckedItem(currentNavSelection);
		drawerToggle.syncState();
	}

	@Override
	public void onReadyForPush(ETPush etPush) {
		Log.v(TAG, "push - onReadyForPush() " + etPush.toString());
		// Through the permission check, as PizzaHutActivityGroundControlAspect routes this call.
		PizzaHutActivityPermissionsDispatcher.startWatchingLocationWithCheck(this);
	}

	/**
	 * A failure from ETLocationManager is logged and swallowed, so location watching simply stays
	 * off.
	 */
	protected void startWatchingLocation() {
		Log.v(TAG, "push - startWatchingLocation()");
		try {
			ETLocationManager etLocationManager = ETLocationManager.getInstance();
			etLocationManager.startWatchingLocation();
		} catch (ETException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} finally {
			// The call sits in finally so the dispatcher always receives the permission result, even
			// if the superclass handler throws (what PizzaHutActivityGroundControlAspect's advice does).
			PizzaHutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
		}
	}

	/**
	 * Must run before any code that uses mActionBar, which is why onCreate calls it right after
	 * setContentView.
	 */
	private void setupActionBar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pizzaHut_button_dark_red)));
	}

    /**
     * Clears and reinflates the menu, choosing the signed-in or signed-out set from mUser, and
     * hides the environment entry if it exists. It then adds up to five link entries under group
     * R.id.pizzahut_links, all with order 50. For example, seven link groups yield only the first
     * five entries. Finally it resets the selection to Home and refreshes the badges, because the
     * inflated action views are new.
     */
    public void setupLeftNavDrawer() {
        mNavigationView.getMenu().clear();
		if (mUser == null || !mUser.isSignedIn()) {
            mNavigationView.inflateMenu(R.menu.menu_navigation_view_signed_out);
        } else {
            mNavigationView.inflateMenu(R.menu.menu_navigation_view_signed_in);
        }

		MenuItem item = mNavigationView.getMenu().findItem(R.id.nav_drawer_env);
		if (null != item) {
			item.setVisible(false);
		}

        if (mPizzaHutLinks != null) {
            int i = 50;
            int count = 0;
            Menu menu = mNavigationView.getMenu();
            // Stops at whichever is shorter, the link list or the id array, so index count lines
            // up with both when a link is tapped.
            for (; count < mPizzaHutLinks.size() && count < mAdditionalLinkIds.length; count++) {
                PizzaHutLinks pizzaHutLinks = mPizzaHutLinks.get(count);
                String linkName = pizzaHutLinks.getTitle();
                menu.add(R.id.pizzahut_links, mAdditionalLinkIds[count], i, linkName);
            }
        }

        mNavigationView.setCheckedItem(R.id.nav_drawer_home);
        mNavigationView.setNavigationItemSelectedListener(this);

		TextView versioning = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.nav_header_versioning);

        versioning.setText(String.format("%s v%s", "", "4.7.2"));
        updateMessageCount();
    }

    /**
     * Null or empty lists do nothing. Several links open a list fragment. A single link ending in
     * ".pdf" goes to an external viewer with the prefix added, and any other single link opens in
     * a web view fragment.
     */
    private void showPizzaHutLinks(String parentLink, ArrayList<PizzaHutLink> pizzaHutLinksList) {
        if (pizzaHutLinksList != null && !pizzaHutLinksList.isEmpty()) {
            if (pizzaHutLinksList.size() > 1) {
                safeFragmentReplace(PizzaHutLinksFragment.newInstance(parentLink, pizzaHutLinksList),
						PizzaHutLinksFragment.class.getCanonicalName());
            } else {
                String link = pizzaHutLinksList.get(0).getUrl();
                if (link.endsWith(PDF)) {
                    AppUtils.openUrl(this, createGoogleDriveLink(link));
                } else {
                    safeFragmentReplace(PizzaHutLinksWebViewFragment.newInstance(parentLink, link),
							PizzaHutLinksWebViewFragment.class.getCanonicalName());
                }
            }
        }
    }

	private void showAccountSettings()
	{
		mNavDrawer.closeDrawers();
		CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.SETTINGS, CMAnalyticsValues.Action.ACCOUNT, CMAnalyticsValues.Label.NONE, CMAnalyticsValues.NO_VALUE, false);
        safeFragmentReplace(AccountInfoFragment.newInstance(), AccountInfoFragment.class.getCanonicalName());
	}

    /**
     * Returns to the landing fragment by clearing the back stack down to it, rather than adding a
     * new one.
     */
    private void showOrder()
	{
        currentView = ViewState.LANDING;
        clearBackStackToFragment(LandingFragment.class.getCanonicalName());
        invalidateOptionsMenu();
    }

    private void showPreviousOrders() {
        handleReorder();
    }

    /**
     * A null messageId, as from the drawer, opens the inbox without choosing a message; a push
     * message id comes from checkForCloudPagePushNotificationPressed.
     */
    private void showInbox(String messageId) {
        currentView = ViewState.MESSAGE_INBOX;
        invalidateOptionsMenu();
        safeFragmentReplace(InboxFragment.newInstance(messageId), InboxFragment.class.getCanonicalName());
    }

	private void showGiftcard()
	{
        safeFragmentReplace(GiftcardFragment.newInstance(), GiftcardFragment.class.getCanonicalName());
	}

    /**
     * The user-specific steps (logout, manualLogin flag, Answers event) run only when mUser is
     * non-null. The remembered customer is cleared and the drawer closed in every case.
     */
    private void logUserOut()
	{
		// Handle all user out related views and data and bring them to the starting point. If this is a guest user, we just go to main menu
	    if (mUser != null) {
            mUser.userLogout();
			SharedPreferences appState = PizzaHutApp.getInstance().getSharedPreferences();
			appState.edit().putBoolean("manualLogin", false).commit();
			Answers.getInstance().logCustom(new CustomEvent("Logout").putCustomAttribute("method","Manual").putCustomAttribute("EntryPoint", "Nav Drawer - user sign out"));
		}
        mApp.clearRememberedCustomer();
	    mNavDrawer.closeDrawer(Gravity.LEFT);

		// The landing fragment is found by tag before the back stack is cleared, so it can be told
		// the user is signed out.
		Fragment frag = getSupportFragmentManager().findFragmentByTag(LandingFragment.class.getCanonicalName());

		setupUserData();
		if (frag != null) {
			((LandingFragment) frag).userSignedIn(false);
		}

	    clearBackStackToFragment(LandingFragment.class.getCanonicalName());
        // Rebuilt again after the back stack is cleared, using the mUser that setupUserData just
        // loaded.
        setupLeftNavDrawer();
	}

	@SuppressLint("HandlerLeak")
	public void logUserIn()
	{
		// The no-argument Handler binds to the calling thread's Looper, here the main thread, and
		// ignores the message contents. The sign-in screen starts 250 ms later, after
		// onNavigationItemSelected has already begun closing the drawer.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent i = new Intent(PizzaHutActivity.this, SignInActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("userLoggedIn", false);
				i.putExtra("signIn", true);
				startActivity(i);
			}
		}.sendEmptyMessageDelayed(1, 250);
	}

    /**
     * Each built-in destination is opened only if it is not already the visible fragment, so
     * tapping the current entry just closes the drawer. Unknown ids return false unless they match
     * a link entry.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean consumed = true;
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment1);

		mNavDrawer.closeDrawer(Gravity.LEFT);
		switch (item.getItemId()) {
            case R.id.nav_drawer_home:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.HOME.toString());

				if (!(frag instanceof LandingFragment)) {
                    showOrder();
                }
                break;
            case R.id.nav_drawer_reorder:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.REORDER.toString());

				if (!(frag instanceof PreviousOrdersFragment)) {
                    showPreviousOrders();
                }
                break;
            case R.id.nav_drawer_inbox:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.INBOX.toString());

				if (!(frag instanceof InboxFragment)) {
                    showInbox(null);
                }
                break;
            case R.id.nav_drawer_giftcard:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.GIFT_CARDS.toString());

				if (!(frag instanceof GiftcardFragment)) {
                    showGiftcard();
                }
                break;
            case R.id.nav_drawer_account:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.ACCOUNT.toString());

				if (!(frag instanceof AccountInfoFragment)) {
                    showAccountSettings();
                }
                break;
            case R.id.nav_drawer_env:
                EnvironmentSwitcherDialogFragment.newInstance(this).show(getSupportFragmentManager(), "environment");
                break;
            case R.id.nav_drawer_signout:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.SIGN_OUT.toString());
                logUserOut();
                break;
            case R.id.nav_drawer_signin:
				sendTopNavAnalyticsEvent(CMAnalyticsValues.Label.SIGN_IN.toString());
                logUserIn();
                break;
			default:
				consumed = false;
				for(int i = 0 ; i < mAdditionalLinkIds.length ; i++)
				{
					if (item.getItemId() == mAdditionalLinkIds[i])
					{
						String actionLabel = item.getTitle().toString();
						// Uses the same index i as setupLeftNavDrawer, so the tapped entry maps to
						// the right link group only while mPizzaHutLinks is the list the menu was
						// built from.
						ArrayList<PizzaHutLink> pizzaHutLinks = (ArrayList<PizzaHutLink>) (mPizzaHutLinks.get(i).getLinks());
						showPizzaHutLinks(item.getTitle().toString(), pizzaHutLinks);
						consumed = true;
						sendTopNavAnalyticsEvent(actionLabel);
						break;
					}
				}
				break;
        }

        return consumed;
    }

	private void sendTopNavAnalyticsEvent(String label) {
		CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.TOP_NAV.toString(),
				CMAnalyticsValues.Action.TAP.toString(),
				label);
	}

	/**
	 * Finds the fragment whose tag equals the top back stack entry's name and removes the keyboard
	 * and focus from its view. It needs at least one back stack entry and a fragment with a view
	 * under that tag.
	 */
	public static void hideSoftKeyboard(FragmentActivity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentManager.BackStackEntry e = fm.getBackStackEntryAt(fm.getBackStackEntryCount() -1);
		Fragment frag = fm.findFragmentByTag(e.getName());
		imm.hideSoftInputFromWindow(frag.getView().getWindowToken(), 0);
		frag.getView().clearFocus();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs again after the restored instance state is applied, so the arrow matches whether
		// the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Handles the home button as three cases: an open drawer is closed and the event reported
	 * unconsumed; a locked-closed drawer, set by onBackStackChanged for non-drawer screens, makes
	 * the button act as back; otherwise the drawer opens.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		if (item.getItemId() == android.R.id.home) {
			PizzaHutActivity.hideSoftKeyboard(this);
			if(mNavDrawer.isDrawerOpen(Gravity.LEFT)) {
				mNavDrawer.closeDrawer(Gravity.LEFT);
				consumed = false;
			} else {
				if (mNavDrawer.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
					onBackPressed();
				} else {
					mNavDrawer.openDrawer(Gravity.LEFT);
				}
			}
		} else {
			// Cannot consume the event if we don't know... just pass it up the chain
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	/**
	 * Called by the ordering fragment through HTML5OrderingInterface. The null check covers calls
	 * made before onCreate has found the drawer.
	 */
	@Override
	public void lockDrawer(boolean shouldLock) {
		if (null != mNavDrawer) {
			mNavDrawer.setDrawerLockMode(shouldLock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
		}
	}

	private String createGoogleDriveLink(String urlToAppend) {
		return GOOGLE_DRIVE + urlToAppend;
	}

    /**
     * Signed-out users are sent to sign-in first, and a RESULT_OK reply calls this method again
     * with the refreshed user. For signed-in users the token is exchanged for a reorder URL on the
     * io scheduler. The progress dialog is shown on subscription, and the result is handled on the
     * main thread, where a non-empty URL opens the HTML5 ordering fragment and an empty one shows
     * the reorder error alert.
     */
    public void handleReorder() {
        if (mUser == null || !mUser.isSignedIn()) {
			startActivityForResult(SignInActivity.newIntent(this, 1), REQUEST_CODE_SIGN_UP_OR_IN);
        } else {
			Observable.just(mUser.getToken())
					.flatMap(token -> QuikOrderClient.getInstance().getReorderWebRedirect(token))
					.subscribeOn(Schedulers.io())
					.doOnSubscribe(() -> showProgress(-1, getString(R.string.loading)))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(response -> {
						hideProgress();
						if (!TextUtils.isEmpty(response.getUrl())) {
							safeFragmentReplace(HTML5OrderingFragment.newInstance(response.getUrl()), HTML5OrderingFragment.class.getCanonicalName());
						} else {
							showAlert(null, 0, getString(R.string.reorder_error), 0, false);
						}
					}, RxJavaUtils.wrapOnError(PizzaHutActivityLambda6.newInstance(this)));
        }
    }

	/**
	 * Both store locator flows share REQUEST_CODE_START_ORDER and differ only in the integer
	 * passed to newIntent.
	 */
	public void handleCarryout() {
		startActivityForResult(StoreLocatorActivity.newIntent(this, 0), REQUEST_CODE_START_ORDER);
	}
	public void handleDineIn() {
		startActivityForResult(StoreLocatorActivity.newIntent(this, 1), REQUEST_CODE_START_ORDER);
	}

	/**
	 * Only RESULT_OK replies do anything. For a store order, the reply's "htmlOrderUrl" extra is
	 * loaded into the ordering fragment, which requires non-null data.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_START_ORDER:
					safeFragmentReplace(HTML5OrderingFragment.newInstance(data.getStringExtra("htmlOrderUrl")), HTML5OrderingFragment.class.getCanonicalName());
					break;
				case REQUEST_CODE_SIGN_UP_OR_IN:
                    mUser = PizzaHutApp.getInstance().getUser_2();
					handleReorder();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Signs out whoever is stored, clears the remembered customer, then restarts the app and
	 * finishes this activity, so no state from the old environment stays on screen.
	 */
	@Override
	public void onEnvironmentChange() {
		PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();

		if (null != user) {
			user.userLogout();
		}

		PizzaHutApp.getInstance().clearRememberedCustomer();
		PizzaHutApp.getInstance().restartApp();
		finish();
	}
}
