/*
 * Hosts a web-based pizza ordering flow in a WebView and connects that page to native analytics,
 * app state and navigation. The launch URL arrives as a fragment argument and gets app, store and
 * user values added before it loads. CMWebViewClient watches page loads and marker substrings in
 * URLs to show progress, hand off geo links, react to session timeouts and close the flow. Two
 * JavaScript bridges let the page send cart and analytics JSON back; both accept calls only while
 * the current page's host, recorded in onPageStarted, matches the launch URL's host. The
 * mCloseOrderingFlow flag links the exit paths: once set, onBackPressed and onResume pop back to
 * the landing screen instead of stepping back inside the page.
 */
package com.bellelor.pizzahut.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrarel.network.GsonTypeAdapter;
import com.ixrarel.network.GsonTypeAdapterFactory;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.ecommerceData.ActionField;
import com.bellelor.pizzahut.analytics.ecommerceData.PizzaHutEcommerce;
import com.bellelor.pizzahut.analytics.ecommerceData.Product;
import com.bellelor.pizzahut.analytics.ecommerceData.Purchase;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.controls.PizzaHutWebView;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Token;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;
import com.bellelor.pizzahut.networking.quickorder.typeadapters.ProductTypeAdapter;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HTML5OrderingFragment extends BaseFragment
{
    //==============================================================================================
    // CONSTANTS
    //==============================================================================================

    public static final String URL_PROGRESS = "progress";
    /**
     * SharedPreferences key; its mere presence means the share dialog has already been shown once,
     * whatever boolean it holds.
     */
    public static final String RATEIT_DONE = "RATEIT_DONE";
    /**
     * This marker contains URL_THANK_YOU as a substring, so any check for URL_THANK_YOU must
     * exclude it explicitly.
     */
    public static final String URL_THANK_YOU_EXIT = "thank_you_exit";
    public static final String URL_THANK_YOU = "thank_you";
    public static final String URL_ORDER_CONFIRMATION="order-confirmation";
    public static final String URL_SESSION_TIMEOUT="session_timeout";
    public static final String URL_GEO_REQUEST = "geo:";
    /**
     * Argument bundle key under which newInstance stores the launch URL and onCreate reads it
     * back.
     */
    public static final String URL = "url";

    /**
     * Bridge object the page reaches as window.Ecommerce; it turns the page's cart JSON into a
     * PizzaHutEcommerce and reports it as a purchase.
     */
    public class EcommerceJavascriptInterface
    {
        public static final String ECOMMERCE_JS_NAME = "Ecommerce";
        /**
         * Evaluated as plain script on newer devices; the result comes back through a
         * ValueCallback as a JSON-encoded string.
         */
        public final static String ecommerceString = "javascript:gtm_data";
        /**
         * Used on older devices without evaluateJavascript: the page itself passes gtm_data into
         * getCartItems on this bridge.
         */
        public final static String oldEcommerceString = "javascript:Ecommerce.getCartItems(gtm_data)";

        Context mContext;

        EcommerceJavascriptInterface(Context c)
        {
            mContext = c;
        }
        /**
         * Bridge methods run on a WebView background thread, not the UI thread; the host check
         * stops pages from other hosts from sending purchase data.
         */
        @JavascriptInterface
        public void getCartItems(String jsonData)
        {
            // A null payload or a page from another host is dropped silently.
            if (jsonData != null && isPageFromLaunchHost())
            {
                PizzaHutEcommerce webviewECommData = createFromJson(jsonData);
                trackEcommerceData(webviewECommData);
            }
        }
        /**
         * Returns null for any failure, including empty input (charAt(0) throws) or JSON that Gson
         * cannot map; callers must check for null.
         */
        @Nullable
        public PizzaHutEcommerce createFromJson(String json)
        {
            PizzaHutEcommerce pizzaHutEcommerce = null;
            try
            {
                // Removes every backslash, which undoes the escaping on quotes in a string
                // returned by evaluateJavascript; a literal backslash in a value is lost too.
                String fixedUpJson = json.replaceAll("\\\\", "");
                // A payload that arrived as a quoted JSON string has its first and last characters
                // removed, e.g. "{..}" wrapped in quotes becomes {..}.
                if (fixedUpJson.charAt(0) == '\"')
                {
                    fixedUpJson = fixedUpJson.substring(1, fixedUpJson.length() - 1);
                }
                final GsonBuilder builder = new GsonBuilder();
                // The factory carries the product type adapter from getAdapters so product entries
                // are parsed by it.
                builder.registerTypeAdapterFactory(new GsonTypeAdapterFactory(getAdapters()));
                Gson gson = builder.create();
                pizzaHutEcommerce = gson.fromJson(fixedUpJson, PizzaHutEcommerce.class);
            }
            catch (Exception e)
            {
            }
            return pizzaHutEcommerce;
        }
    }
    /**
     * Bridge object the page reaches as window.Analytics; it receives store and user values the
     * page learned and stores them in preferences.
     */
    public class AnalyticSyncJavascriptInterface
    {
        Context mContext;
        public static final String ANALYTICS_JS_NAME = "Analytics";

        AnalyticSyncJavascriptInterface(Context c)
        {
            mContext = c;
        }

        /**
         * Takes the app-level values the page reports as JSON text (the bridge passes no objects)
         * and persists them, only for pages from the launch host.
         */
        @JavascriptInterface
        public void setWebviewValuesForAnalytcis(String jsonData)
        {
            if (jsonData != null && isPageFromLaunchHost())
            {
                try
                {
                    saveWebviewAnalyticsValues(new JSONObject(jsonData));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //==============================================================================================
    // INTERFACES
    //==============================================================================================
    /**
     * Interface used for communication from this fragment to its activity.
     * The activity must implement this interface to receive the calls.
     */
    public interface HTML5OrderingInterface
    {
        /**
         * Callback called when drawer should be locked
         * @param lock True if locked, false if unlocked
         */
        void lockDrawer(boolean lock);
    }

    //==============================================================================================
    // FIELDS
    //==============================================================================================
    private PizzaHutWebView mWebview;
    /**
     * Taken from the arguments in onCreate; both the initial load and the host check for the
     * bridges depend on it.
     */
    private String mLaunchUrl;
    private HTML5OrderingInterface mHTML5OrderingInterface;
    /**
     * Calls the page's own back handler so back navigation follows the page's flow, not WebView
     * history.
     */
    private final String jsGoBack = "javascript:builderBackBtnAlt()";
    private EcommerceJavascriptInterface mJSInterface;
    private AnalyticSyncJavascriptInterface mAnalyticsJSInterface;
    /**
     * Set by the thank-you exit URL and by leaveOrderingFlow; while true, back and resume leave
     * the ordering flow, and both reset it to false.
     */
    private boolean mCloseOrderingFlow;
    private boolean mHideActionbarButtons;
    /**
     * Updated from each page title the WebView reports.
     */
    private String mCurrentPageTitle;
    /**
     * Written on the UI thread in onPageStarted and read on the bridge thread, hence volatile;
     * null until the first page starts.
     */
    private volatile String mCurrentPageHost;

    //==============================================================================================
    // INSTANCE CREATOR
    //==============================================================================================
    public static HTML5OrderingFragment newInstance(final String launchUrl)
    {
        // Create a new HTML5OrderingFragment
        HTML5OrderingFragment frag = new HTML5OrderingFragment();

        // Create the arguments
        Bundle args = new Bundle();
        // The URL is stored in arguments rather than a field so it survives fragment re-creation.
        args.putString(URL, launchUrl);

        // Set the arguments on the fragment
        frag.setArguments(args);
        return frag;
    }

    //==============================================================================================
    // BASE FRAGMENT OVERRIDES
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mWebview is only assigned in onCreateView, so this restore runs only when a view from an
        // earlier creation still exists on this instance.
        if(null != mWebview)
        {
            mWebview.restoreState(savedInstanceState);
        }
        if (getArguments() != null && getArguments().containsKey(URL))
        {
            mLaunchUrl = getArguments().getString(URL);
        }
    }

    /**
     * The launch URL and current page hosts are compared without case; a null launch URL, a launch
     * URL with no host, or a null current host all give false.
     */
    private boolean isPageFromLaunchHost()
    {
        if (mLaunchUrl == null)
        {
            return false;
        }
        String launchHost = Uri.parse(mLaunchUrl).getHost();
        return launchHost != null && launchHost.equalsIgnoreCase(mCurrentPageHost);
    }

    // Event handler for back button
    private void doJSBack() {
        mWebview.loadUrl(jsGoBack);
    }

    /**
     * JavaScript is required because navigation, cart data and analytics values all go through
     * page scripts and the two bridges.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        ViewGroup view = null;
        try
        {
            view = (ViewGroup) inflater.inflate(R.layout.fragment_html5_ordering, container, false);
        }
        catch (InflateException e)
        {
            // On inflation failure the fragment returns a null view and skips all WebView setup,
            // so later code that uses mWebview finds it null.
            return view;
        }

        mWebview = (PizzaHutWebView) view.findViewById(R.id.html5_webview);
        WebSettings webSettings = mWebview.getSettings();

        // Passwords and form data are not stored by the WebView; DOM storage and database support
        // are on for the page's own storage.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        mWebview.setHapticFeedbackEnabled(true);
        mWebview.setClickable(true);
        // Claiming focus on touch down and up lets input fields in the page receive key events;
        // returning false leaves the event for the WebView to handle.
        mWebview.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus())
                        {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // for injecting progress
        mWebview.setWebViewClient(new CMWebViewClient());
        mWebview.setWebChromeClient(new CMWebChromeClient());

        // Keeps the screen awake while the ordering page is visible.
        mWebview.setKeepScreenOn(true);

        // Both bridges must be registered before loadUrl so the first page can already see
        // Ecommerce and Analytics.
        mJSInterface = new EcommerceJavascriptInterface(this.getActivity());
        mWebview.addJavascriptInterface(mJSInterface, EcommerceJavascriptInterface.ECOMMERCE_JS_NAME);

        mAnalyticsJSInterface = new AnalyticSyncJavascriptInterface(this.getActivity());
        mWebview.addJavascriptInterface(mAnalyticsJSInterface, AnalyticSyncJavascriptInterface.ANALYTICS_JS_NAME);

        // The first load uses the launch URL with analytics parameters added, not the raw
        // argument.
        String urlWithParameters = insertParametersForAnalytics();
        mWebview.loadUrl(urlWithParameters);

        // Webview needs focus to handle key events
        mWebview.requestFocus(View.FOCUS_DOWN);
        return view;
    }

    /**
     * Splits the launch URL at the first '#': the text before the character just ahead of it, then
     * the '#' part. Trace: "a/b/#c" gives index 4, first part "a/b", second part "#c", and the
     * result is "a/b&appName=...&userLoginStatus=...#c".
     */
    private String insertParametersForAnalytics()
    {
        int firstAmpersandIndex = mLaunchUrl.indexOf('#');
        String urlFirstPartBeforeDash = mLaunchUrl.substring(0, firstAmpersandIndex - 1);
        String urlSecondPartAfterDash = mLaunchUrl.substring(firstAmpersandIndex);

        StringBuilder urlWithParameters = new StringBuilder(urlFirstPartBeforeDash);

        String appName = PizzaHutApp.getAppContext().getString(R.string.app_name);
        String appVersion = "4.7.2";
        // Sent so the page can tie its own analytics to the app's analytics client.
        String clientId = CMAnalytics.getInstance().getClientId();


        // These are variables we need to capture during the ordering process for Application Level Data
        String storeId = "";
        String storePosType = "";
        String storeCityState = "";
        String userId = "";
        String userLoginStatus = "";

        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        StoreInfo store = PizzaHutApp.getInstance().getStoreInfo();
        if(user != null)
        {
            // Temporary users report their user token as userId and status Guest; registered users
            // send an empty userId and a status that depends on isSignedIn.
            if (user.getIsTempUser())
            {
                Token token = user.getToken();
                if (token != null)
                {
                    userId = token.getUserToken();
                }
                userLoginStatus = "Guest";
            }
            else if (user.isSignedIn())
            {
                userLoginStatus = "Registered - Logged In";
            }
            else
            {
                userLoginStatus = "Registered - Signed Out";
            }
        }
        // City and state are joined as "City, ST" into one value.
        if(store != null)
        {
            storeId = store.getStoreNumber();
            storePosType = store.getPosType();
            storeCityState = store.getCity() + ", " + store.getState();
        }

        try
        {
            // Each value is URL-encoded as UTF-8, so spaces and commas such as in "Registered -
            // Logged In" become safe query text.
            urlWithParameters.append("&appName=" + URLEncoder.encode(appName, "utf-8"));
            urlWithParameters.append("&appVersion=" + URLEncoder.encode(appVersion, "utf-8"));
            urlWithParameters.append("&clientId=" + URLEncoder.encode(clientId, "utf-8"));
            urlWithParameters.append("&storeId=" + URLEncoder.encode(storeId, "utf-8"));
            // POS type is the only store value checked for null before encoding.
            urlWithParameters.append("&storePosType=" + URLEncoder.encode((storePosType == null) ? "" : storePosType, "utf-8"));
            urlWithParameters.append("&storeCityState=" + URLEncoder.encode(storeCityState, "utf-8"));
            urlWithParameters.append("&userId=" + URLEncoder.encode(userId, "utf-8"));
            urlWithParameters.append("&userLoginStatus=" + URLEncoder.encode(userLoginStatus, "utf-8"));

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Parameters go before the '#' part because text after '#' is kept in the browser and not
        // sent with the request.
        String fullUrl = urlWithParameters.toString() + urlSecondPartAfterDash;
        return fullUrl;
    }

    /**
     * Builds a new list on each call; only product parsing gets a custom adapter.
     */
    private List<GsonTypeAdapter<?>> getAdapters()
    {
        List<GsonTypeAdapter<?>> gsonTypeAdapterList = new ArrayList<>();
        gsonTypeAdapterList.add(new ProductTypeAdapter());
        return gsonTypeAdapterList;
    }
    /**
     * Converts the page's purchase data into a Google Analytics purchase hit: one ProductAction
     * for the transaction totals plus one product entry per cart line.
     */
    private void trackEcommerceData(PizzaHutEcommerce webviewECommData)
    {
        // A null here covers both a failed parse in createFromJson and a payload missing entirely.
        if (webviewECommData == null)
        {
            Log.d(HTML5OrderingFragment.class.getSimpleName(), "Could not retrieve ecommerce data");
            return;
        }

        Purchase pizzaHutPurchase =
                webviewECommData.getEcommerce().getPurchase();

        HitBuilders.ScreenViewBuilder ecommerceBuilder = new HitBuilders.ScreenViewBuilder();
        ActionField actionField =
                pizzaHutPurchase.getActionField();
        // Affiliation is sent empty; ID, revenue, tax and shipping all come from the purchase's
        // action field.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(actionField.getId())
                .setTransactionAffiliation("")
                .setTransactionRevenue(actionField.getRevenueTotal())
                .setTransactionTax(actionField.getTax())
                .setTransactionShipping(actionField.getShippingCost());

        ecommerceBuilder.setProductAction(productAction);

        List<Product> products = pizzaHutPurchase.getProducts();
        // Each page product is copied field by field into the analytics library's Product type,
        // which has the same name but a different class.
        for (Product product : products)
        {
            com.google.android.gms.analytics.ecommerce.Product prod = new com.google.android.gms.analytics.ecommerce.Product()
                    .setId(product.getId())
                    .setName(product.getName())
                    .setCategory(product.getCategory())
                    .setPrice(product.getPrice())
                    .setQuantity(product.getQuantity());

            ecommerceBuilder.addProduct(prod);
        }

        // The hit is sent through the app's analytics wrapper, not a tracker held by this
        // fragment.
        CMAnalytics.getInstance().trackEcommerce(ecommerceBuilder);
    }

    /**
     * Keys are read in a fixed order and getString throws on the first missing one, so later
     * values stay empty; e.g. a payload with no storePosType keeps storeId but leaves the rest
     * empty.
     */
    private void saveWebviewAnalyticsValues(JSONObject webview_json)
    {
        String storeId = "";
        String storePosType = "";
        String storeCityState = "";
        String userId = "";
        String userLoginStatus = "";
        try
        {
            storeId = webview_json.getString("storeId");
            storePosType = webview_json.getString("storePosType");
            storeCityState = webview_json.getString("storeCityState");
            userId = webview_json.getString("userId");
            userLoginStatus = webview_json.getString("userLoginStatus");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        SharedPreferences prefs = PizzaHutApp.getInstance().getSharedPreferences();

        // Store POS type and city/state are written only together with a non-empty storeId, and
        // login status only with a non-empty userId, so an empty value never overwrites a stored
        // one.
        if (!TextUtils.isEmpty(storeId))
        {
            // Each commit writes synchronously and separately; this method runs on the bridge
            // thread, not the UI thread.
            prefs.edit().putString("storeIdFromWebview", storeId).commit();
            if (!TextUtils.isEmpty(storePosType))
            {
                prefs.edit().putString("storePosTypeFromWebview", storePosType).commit();
            }
            if (!TextUtils.isEmpty(storeCityState))
            {
                prefs.edit().putString("storeCityStateFromWebview", storeCityState).commit();
            }
        }
        if (!TextUtils.isEmpty(userId))
        {
            prefs.edit().putString("userIdFromWebview", userId).commit();
            if (!TextUtils.isEmpty(userLoginStatus))
            {
                prefs.edit().putString("userLoginStatusFromWebview", userLoginStatus).commit();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mWebview != null)
        {
            // When the flow was closed while the fragment was paused, this finishes the exit on
            // return: history is cleared and the back stack pops to the landing screen.
            if(mCloseOrderingFlow)
            {
                mWebview.clearHistory();
                ((PizzaHutActivity) getActivity()).clearBackStackToFragment(LandingFragment.class.getCanonicalName());
                // Temporary users are forgotten on exit so the next order starts without that
                // guest identity.
                if (PizzaHutApp.getInstance().getUser_2().getIsTempUser())
                {
                    PizzaHutApp.getInstance().clearRememberedCustomer();
                    PizzaHutApp.getInstance().setUser(null);
                }
                PizzaHutActivity.currentView = PizzaHutActivity.ViewState.LANDING;
                mCloseOrderingFlow = false;
            }
            else
            {
                // Otherwise the activity is marked as in ordering and its menu is rebuilt for that
                // state.
                PizzaHutActivity.currentView = PizzaHutActivity.ViewState.ORDERING;
                ((BaseActivity) getActivity()).invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onStart()
    {
        // The action bar is hidden while ordering and shown again in onStop, so the two must stay
        // paired.
        super.onStart();
        // Hide the action bar and it's back arrow
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Activities that don't implement HTML5OrderingInterface leave the field null, so onDetach
        // then skips the unlock.
        try
        {
            // Attempt to cast the activity to the interface
            mHTML5OrderingInterface = (HTML5OrderingInterface)activity;
            // The navigation drawer stays locked for as long as the fragment is attached.
            mHTML5OrderingInterface.lockDrawer(true);
        }
        catch (ClassCastException e)
        {

        }
    }

    @Override
    public void onDetach()
    {
        // Unlocks the drawer only if onAttach managed to lock it.
        if (mHTML5OrderingInterface != null)
        {
            mHTML5OrderingInterface.lockDrawer(false);
            mHTML5OrderingInterface = null;
        }
        super.onDetach();
    }

    @Override
    public void onStop()
    {
        // Get the activity and show the action bar which was previously hidden
        BaseActivity activity = (BaseActivity) getActivity();
        // Restores the action bar hidden in onStart and rebuilds the menu for the screen
        // underneath.
        activity.getSupportActionBar().show();
        activity.invalidateOptionsMenu();
        super.onStop();
    }
    private class  CMWebChromeClient extends WebChromeClient
    {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onReceivedTitle(WebView webview, String title)
        {
            // Only records the title; nothing in this class reads it.
            mCurrentPageTitle = title;
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // Location requests from the page are relayed to the user; the origin is shown before
            // the request text so they can see which site is asking.
            AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
            adb.setMessage(origin + getString(R.string.location_permission_request));
            adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Both answers pass retain=true or false in step with the grant, so a granted
                    // origin is remembered and a denial is asked again next time.
                    callback.invoke(origin, false, false);
                }
            });
            adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    callback.invoke(origin, true, true);
                }
            });
            adb.show();
        }
    }
    class CMWebViewClient extends WebViewClient
    {
        /**
         * Set when a page finishes and never cleared, so after the first finished load the
         * 30-second timers from later loads never show the alert.
         */
        boolean isPageLoaded = false;

        private CMWebViewClient()
        {
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlp)
        {
            // Without an attached activity the getActivity calls below would fail, so every load
            // is cancelled.
            if (!isAdded())
            {
                // The fragment is not added, the activity must be transitioning
                return true;
            }
            boolean rv = true;
            // A progress URL shows the spinner and flags the action bar buttons as hidden, then
            // still loads.
            if (urlp.contains(URL_PROGRESS))
            {
                showProgress("");
                mHideActionbarButtons = true;
                ((PizzaHutActivity) getActivity()).invalidateOptionsMenu();
                rv = false;
            }
            else
            {
                // The plain thank-you page loads normally with the spinner removed; the exit
                // variant is excluded here because it contains the same text.
                if (urlp.contains(URL_THANK_YOU) && !urlp.contains(URL_THANK_YOU_EXIT))
                {
                    ((BaseActivity)getActivity()).hideProgress();
                    rv = false;
                }
                else
                {
                    // The exit marker ends the flow: the flag is set before onBackPressed so it
                    // pops to the landing screen, and the load is cancelled.
                    if (urlp.contains(URL_THANK_YOU_EXIT))
                    {
                        SharedPreferences prefs = PizzaHutApp.getInstance().getSharedPreferences();
                        boolean showdialog = true;
                        // The key is written below with false, but only its presence is checked,
                        // so the share dialog appears on the first exit only.
                        if (prefs.contains(RATEIT_DONE))
                        {
                            showdialog = false;
                        }
                        mCloseOrderingFlow = true;
                        mHideActionbarButtons = false;
                        onBackPressed();
                        getActivity().invalidateOptionsMenu();
                        if (showdialog)
                        {
                            ((PizzaHutActivity) getActivity()).showShareDialog();
                            prefs.edit().putBoolean(RATEIT_DONE, false).commit();
                        }

                    }
                    else if (urlp.contains(URL_SESSION_TIMEOUT))
                    {
                        ((BaseActivity) getActivity()).showAlert(
                                new CMAlertDialogFragment.CMDialogListener()
                                {
                                    @Override
                                    public void onOkDialog(int requestCode, String message)
                                    {
                                        sessionTimeoutRefreshID();

                                    }
                                    @Override
                                    public void onCancelDialog(int requestCode, String message){}},
                                -1, getString(R.string.session_timeout),
                                1, false);
                    }
                    else if (urlp.contains(URL_GEO_REQUEST))
                    {
                        // geo: links go to an external app through ACTION_VIEW and are not loaded
                        // in the WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlp));

                        startActivity(intent);

                    }
                    else
                    {
                        // Every other URL loads normally inside the WebView.
                        rv = false;
                    }
                }
            }
            return rv;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Each finish clears the spinner started in onPageStarted.
            super.onPageFinished(view, url);
            isPageLoaded = true;
            hideProgress();

            // The confirmation page means an order was placed, so the coupon is cleared and the
            // purchase data is collected for analytics.
            if(url.contains(URL_ORDER_CONFIRMATION))
            {
                clearCouponCode();
                // evaluateJavascript exists from API 19 on, which is why the check is greater than
                // 18.
                if(android.os.Build.VERSION.SDK_INT > 18)
                {
                    view.evaluateJavascript(EcommerceJavascriptInterface.ecommerceString, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The page returns the text "null" when gtm_data is undefined or null,
                            // so that case is skipped along with a null value.
                            if (value != null && !"null".equals(value)) {
                                PizzaHutEcommerce webviewECommData = mJSInterface.createFromJson(value);
                                trackEcommerceData(webviewECommData);
                            }
                        }
                    });
                }
                else
                {
                    // The older path sends the result through the Ecommerce bridge, where
                    // getCartItems applies the same host check.
                    view.loadUrl(EcommerceJavascriptInterface.oldEcommerceString);
                }
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The host is recorded before anything else so bridge calls made by the new page are
            // checked against it.
            mCurrentPageHost = (url == null) ? null : Uri.parse(url).getHost();
            super.onPageStarted(view, url, favicon);
            showProgress("");
            // Starts a 30-second watchdog for each page start; it fires on the main thread so it
            // can touch views and dialogs.
            Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong ->
                {
                    // The alert appears only if no page has finished yet and the fragment is still
                    // attached; OK then leaves the flow.
                    if (!isPageLoaded && isAdded())
                    {
                        view.stopLoading();
                        ((PizzaHutActivity) getActivity()).showAlert(
                                new CMAlertDialogFragment.CMDialogListener()
                                {
                                    @Override
                                    public void onOkDialog(int requestCode, String message)
                                    {
                                        leaveOrderingFlow();

                                    }
                                    @Override
                                    public void onCancelDialog(int requestCode, String message){}},
                                -1, getString(R.string.timeout_starting_order),
                                1, false);
                    }
                });
        }
    }

    //==============================================================================================
    // ONBACKPRESSED
    //==============================================================================================

    public void onBackPressed()
    {
        // Normally back steps through the page's own flow; once the flow is marked closed it
        // instead clears history and returns to landing.
        if (!mCloseOrderingFlow)
        {
            doJSBack();
        }
        else
        {
            Activity a = getActivity();
            if (a != null && a instanceof PizzaHutActivity)
            {
                PizzaHutActivity phactivity = (PizzaHutActivity)a;
                if (mWebview != null)
                {
                    // Clears WebView history so the finished order pages cannot be reached again.
                    mWebview.clearHistory();  //dont allow them to move forward thru the ordering process
                }
                phactivity.clearBackStackToFragment(LandingFragment.class.getCanonicalName());
                PizzaHutActivity.currentView = PizzaHutActivity.ViewState.LANDING;
                mCloseOrderingFlow = false;

            }
        }
    }

    //==============================================================================================
    // OVER-RIDES
    //==============================================================================================

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        // WebView state goes into the same bundle as the fragment state; this runs after
        // onCreateView, where mWebview is assigned.
        mWebview.saveState(state);
    }

    /**
     * Clears the coupon code stored in the app
     */
    private void clearCouponCode()
    {
        PizzaHutApp pizzaHutApp = PizzaHutApp.getInstance();
        pizzaHutApp.clearCoupon();
    }
    /**
     * For registered users this logs in again with the stored email and password and stores the
     * refreshed user; for temporary users it emits null and skips the login. Either way the flow
     * ends with leaveOrderingFlow, on success or error.
     */
    private void sessionTimeoutRefreshID()
    {
        PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
        Observable.just(user.getIsTempUser())
            .flatMap(tempUser ->
            {
                if (tempUser)
                {
                    // RxJava 1 allows a null item, which doOnNext below takes to mean no login was
                    // made.
                    return Observable.just(null);
                }
                Observable<LoginUserResponse> log = QuikOrderClient.getInstance().loginCustomer(user.getEmail(), user.getPW());
                return log;
            })
            .doOnNext(loginUserResponse ->
            {
                // The new user keeps the old remembered setting before it is stored and saved, so
                // re-login does not change that choice.
                if (loginUserResponse != null)
                {
                    loginUserResponse.getUser().setRemembered(user.getRemembered());
                    PizzaHutApp.getInstance().setUser(loginUserResponse.getUser());
                    PizzaHutApp.getInstance().saveCustomerIfRemembered();
                    PizzaHutApp.getInstance().saveUserCredentials();
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Automatic")
                            .putCustomAttribute("EntryPoint", "URL session timeout - login with timeout refresh"));
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(() ->
            {
                // Because it comes after subscribeOn, this runs on the thread that calls
                // subscribe.
                showProgress(getString(R.string.html_order_leaving));
            })
            .subscribe((quickOrderResponse ->
                    {

                        leaveOrderingFlow();
                    }),
            RxJavaUtils.wrapOnError(error ->
            {
                leaveOrderingFlow();
            })
            ,
            () ->
            {

            });
    }
    /**
     * Setting the flag before onBackPressed makes it take the exit branch; hideProgress clears any
     * spinner left from the timeout or re-login path.
     */
    private void leaveOrderingFlow()
    {
        hideProgress();
        mCloseOrderingFlow = true;
        onBackPressed();
    }
}
