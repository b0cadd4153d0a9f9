/*
 * Maps an integer screen code to breadcrumb-style label paths joined with " > " and returns them
 * as lists of (integer key, string) pairs for analytics reporting. getContentGroupData returns
 * four path levels under keys 1 to 4. getCustomDimensionData builds the same levels plus two extra
 * variants under keys 69 to 74. It then adds the client id, user token, login status, store
 * fields, app name and a literal version string, read from the app singleton at call time.
 * getSavedAnalyticsValueFromWebview calls getCustomDimensionData and appends values saved in
 * shared preferences, or returns null. Every method is static, the class keeps no mutable state,
 * and each call builds a new list.
 */
package com.bellelor.pizzahut.analytics;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only constants and static methods; callers pass one of the int codes below as
 * webviewLocation, and both switch statements match on these exact values.
 */
public class AnalyticsCustomDataHelper {

    /**
     * Codes are grouped by tens: the tens digit picks the area (10 home, 20s store search, 30 sign
     * in, 40 registration, 50s account, 60 inbox, 70 nutrition, 80s policies, 90 gift cards) and
     * the units digit a sub-screen. Any other int matches no case, and its path values stay empty.
     */
    public static final int HOME_SCREEN = 10;
    public static final int LOCALIZATION_SCREEN_CARRYOUT_MAP_VIEW_SEARCH = 20;
    public static final int LOCALIZATION_SCREEN_CARRYOUT_SEARCH_RESULT = 21;
    public static final int LOCALIZATION_SCREEN_DELIVERY_INTRO = 22;
    public static final int LOCALIZATION_SCREEN_DELIVERY_SEARCH = 23;
    public static final int LOCALIZATION_SCREEN_DELIVERY_SEARCH_RESULT = 24;
    public static final int LOCALIZATION_SCREEN_DINE_IN_SEARCH = 25;
    public static final int LOCALIZATION_SCREEN_DINE_IN_SEARCH_RESULT = 26;
    public static final int SIGN_IN_SCREEN = 30;
    public static final int REGISTRATION_SCREEN = 40;
    public static final int ACCOUNT_SCREEN = 50;
    public static final int ACCOUNT_SCREEN_PERSONAL_INFO = 51;
    public static final int ACCOUNT_SCREEN_CHANGE_PASSWORD = 52;
    public static final int ACCOUNT_SCREEN_SECURITY_QUESTIONS = 53;
    public static final int ACCOUNT_SCREEN_SAVED_ADDRESS = 54;
    public static final int INBOX_SCREEN = 60;
    public static final int NUTRITION_SCREEN = 70;
    public static final int POLICIES_SCREEN = 80;
    public static final int PRIVACY_POLICIES_SCREEN = 81;
    public static final int PRIVACY_TERMS_OF_USE = 82;
    public static final int PRIVACY_TRACKING_TAGS = 83;
    public static final int GIFT_CARDS_SCREEN = 90;

    /**
     * Path segments that the switch cases join. Changing one changes the reported text in every
     * case that uses it; VALUE_ACCOUNT, for example, starts five cases in each method.
     */
    public static final String VALUE_ACCOUNT = "My Account";
    public static final String VALUE_ACCOUNT_PERSONAL_INFO = "Personal Info";
    public static final String VALUE_ACCOUNT_CHANGE_PASSWORD = "Change Password";
    public static final String VALUE_ACCOUNT_SECURITY_QUESTIONS = "Security Questions";
    public static final String VALUE_ACCOUNT_SAVED_ADDRESSES = "Saved Addresses";
    public static final String VALUE_LOCALIZATION = "Localization";
    public static final String VALUE_REGISTRATION = "Registration";
    public static final String VALUE_SIGN_IN_FORM = "Sign In Form";
    public static final String VALUE_STORE_SEARCH_FORM = "Store Search Form";
    public static final String VALUE_STORE_SEARCH_FORM_INTRO = "Store Search Form Intro";
    public static final String VALUE_INBOX = "Inbox";
    public static final String VALUE_NUTRITION = "Nutrition";
    public static final String VALUE_POLICIES = "Policies";
    public static final String VALUE_CARRYOUT = "Carryout";
    public static final String VALUE_DELIVERY = "Delivery";
    public static final String VALUE_DINE_IN = "Dine-In";
    public static final String VALUE_STORE_SEARCH_RESULT = "Store Search Result";
    public static final String VALUE_PRIVACY_POLICY = "Privacy Policy";
    public static final String VALUE_GIFT_CARDS = "Gift Cards";

    /**
     * Separator placed between path segments, so Localization followed by Carryout becomes
     * "Localization > Carryout".
     */
    public static final String CONNECTOR = " > ";
    /**
     * Starting value for every path level and for the user and store fields, so an unmatched
     * screen code or a missing user or store leaves an empty string rather than null.
     */
    public static final String DEFAULT_INIT_VALUE = "";

    /**
     * Builds four cumulative path levels for one screen and returns them as pairs keyed 1 to 4, in
     * that order. Each level either repeats the one before it or extends it with CONNECTOR and one
     * more segment, so no level is shorter than the one before. The list always has four entries;
     * for an unknown code all four values are empty strings.
     */
    public static List<Pair<Integer, String>> getContentGroupData(int webviewLocation) {
        List<Pair<Integer, String>> contentGroupData = new ArrayList<>();

        String contentGroup1 = DEFAULT_INIT_VALUE;
        String contentGroup2 = DEFAULT_INIT_VALUE;
        String contentGroup3 = DEFAULT_INIT_VALUE;
        String contentGroup4 = DEFAULT_INIT_VALUE;

        // Home, the account root, registration, sign in, inbox, nutrition, policies and gift cards
        // copy one segment into all four levels. Account and policy sub-screens stop at two
        // segments, and the store search screens reach three.
        switch (webviewLocation) {
            case HOME_SCREEN: {
                // The home label is the text of CMAnalyticsValues.PageView.HOME_SCREEN.toString(),
                // so it is set outside this class, unlike the other cases, which use the constants
                // above.
                contentGroup1 = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case ACCOUNT_SCREEN: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case ACCOUNT_SCREEN_PERSONAL_INFO: {
                contentGroup1 = VALUE_ACCOUNT;
                // Example: level 2 becomes "My Account > Personal Info", and levels 3 and 4 repeat
                // it unchanged.
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_PERSONAL_INFO;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_CHANGE_PASSWORD: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_CHANGE_PASSWORD;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_SECURITY_QUESTIONS: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_SECURITY_QUESTIONS;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_SAVED_ADDRESS: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_SAVED_ADDRESSES;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case REGISTRATION_SCREEN: {
                contentGroup1 = VALUE_REGISTRATION;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case SIGN_IN_SCREEN: {
                contentGroup1 = VALUE_SIGN_IN_FORM;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case LOCALIZATION_SCREEN_CARRYOUT_MAP_VIEW_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                // Example for code 20: level 1 is "Localization", level 2 is "Localization >
                // Carryout", and levels 3 and 4 are "Localization > Carryout > Store Search Form".
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_CARRYOUT;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_CARRYOUT_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_CARRYOUT;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            // Code 22 is the only case that uses the Intro segment; codes 23 and 24 share its
            // first two levels and differ only in level 3 onward.
            case LOCALIZATION_SCREEN_DELIVERY_INTRO: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM_INTRO;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DELIVERY_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DELIVERY_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DINE_IN_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DINE_IN;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DINE_IN_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DINE_IN;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            case INBOX_SCREEN: {
                contentGroup1 = VALUE_INBOX;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case NUTRITION_SCREEN: {
                contentGroup1 = VALUE_NUTRITION;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case POLICIES_SCREEN: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            // Codes 81, 82 and 83 all end in VALUE_PRIVACY_POLICY, so these three screens report
            // identical levels here and in getCustomDimensionData.
            case PRIVACY_POLICIES_SCREEN: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case PRIVACY_TERMS_OF_USE: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case PRIVACY_TRACKING_TAGS: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup3 = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case GIFT_CARDS_SCREEN: {
                contentGroup1 = VALUE_GIFT_CARDS;
                contentGroup2 = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
        }
        // The keys are the level numbers. ArrayList keeps insertion order, so a caller reading by
        // index finds level 1 at index 0 and level 4 at index 3.
        contentGroupData.add(Pair.create(1, contentGroup1));
        contentGroupData.add(Pair.create(2, contentGroup2));
        contentGroupData.add(Pair.create(3, contentGroup3));
        contentGroupData.add(Pair.create(4, contentGroup4));

        return contentGroupData;
    }

    /**
     * Returns a raw List whose elements are Pair<Integer, String>. In this order it adds six path
     * values, the client id, the user token, the login status, four store values, the app name and
     * the version, 15 pairs per call. The user and store are fetched from the app singleton on
     * every call, so the result reflects their state at the moment of the call.
     */
    public static List getCustomDimensionData(int webviewLocation) {
        List<Pair<Integer, String>> customDimensionData = new ArrayList<>();

        String contentGroup1 = DEFAULT_INIT_VALUE;
        String contentGroup2 = DEFAULT_INIT_VALUE;
        String contentGroup2Agg = DEFAULT_INIT_VALUE;
        String contentGroup3 = DEFAULT_INIT_VALUE;
        String contentGroup3Agg = DEFAULT_INIT_VALUE;
        String contentGroup4 = DEFAULT_INIT_VALUE;

        // Uses the same path rules as getContentGroupData, plus two Agg values. contentGroup2Agg
        // always equals level 2. contentGroup3Agg equals level 3 except in the six store search
        // cases, where it holds only the final segment.
        switch (webviewLocation) {
            case HOME_SCREEN: {
                contentGroup1 = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup2 = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup2Agg = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup3 = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup3Agg = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
                contentGroup4 = CMAnalyticsValues.PageView.HOME_SCREEN.toString();
            }
            break;
            case ACCOUNT_SCREEN: {
                // Each case outside the home screen copies level 1 into the other fields instead
                // of repeating the constant, so changing the first assignment updates all six
                // values of that case.
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case ACCOUNT_SCREEN_PERSONAL_INFO: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_PERSONAL_INFO;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_CHANGE_PASSWORD: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_CHANGE_PASSWORD;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_SECURITY_QUESTIONS: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_SECURITY_QUESTIONS;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case ACCOUNT_SCREEN_SAVED_ADDRESS: {
                contentGroup1 = VALUE_ACCOUNT;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_ACCOUNT_SAVED_ADDRESSES;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case REGISTRATION_SCREEN: {
                contentGroup1 = VALUE_REGISTRATION;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case SIGN_IN_SCREEN: {
                contentGroup1 = VALUE_SIGN_IN_FORM;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case LOCALIZATION_SCREEN_CARRYOUT_MAP_VIEW_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_CARRYOUT;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                // Example for code 20: level 3 is "Localization > Carryout > Store Search Form"
                // while contentGroup3Agg is only "Store Search Form". Codes 20, 23 and 25
                // therefore share the same contentGroup3Agg value.
                contentGroup3Agg = VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_CARRYOUT_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_CARRYOUT;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup3Agg = VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DELIVERY_INTRO: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM_INTRO;
                // Only code 22 yields "Store Search Form Intro" as its contentGroup3Agg value.
                contentGroup3Agg = VALUE_STORE_SEARCH_FORM_INTRO;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DELIVERY_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                contentGroup3Agg = VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DELIVERY_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DELIVERY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup3Agg = VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DINE_IN_SEARCH: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DINE_IN;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_FORM;
                contentGroup3Agg = VALUE_STORE_SEARCH_FORM;
                contentGroup4 = contentGroup3;
            }
            break;
            case LOCALIZATION_SCREEN_DINE_IN_SEARCH_RESULT: {
                contentGroup1 = VALUE_LOCALIZATION;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_DINE_IN;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2 + CONNECTOR + VALUE_STORE_SEARCH_RESULT;
                contentGroup3Agg = VALUE_STORE_SEARCH_RESULT;
                contentGroup4 = contentGroup3;
            }
            break;
            case INBOX_SCREEN: {
                contentGroup1 = VALUE_INBOX;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case NUTRITION_SCREEN: {
                contentGroup1 = VALUE_NUTRITION;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case POLICIES_SCREEN: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
            break;
            case PRIVACY_POLICIES_SCREEN: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case PRIVACY_TERMS_OF_USE: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case PRIVACY_TRACKING_TAGS: {
                contentGroup1 = VALUE_POLICIES;
                contentGroup2 = contentGroup1 + CONNECTOR + VALUE_PRIVACY_POLICY;
                contentGroup2Agg = contentGroup2;
                contentGroup3 = contentGroup2;
                contentGroup3Agg = contentGroup2;
                contentGroup4 = contentGroup2;
            }
            break;
            case GIFT_CARDS_SCREEN: {
                contentGroup1 = VALUE_GIFT_CARDS;
                contentGroup2 = contentGroup1;
                contentGroup2Agg = contentGroup1;
                contentGroup3 = contentGroup1;
                contentGroup3Agg = contentGroup1;
                contentGroup4 = contentGroup1;
            }
        }

        // Both objects are fetched after the switch and either may be null; each is checked before
        // use below.
        PizzaHutUser userObject = PizzaHutApp.getInstance().getUser_2();
        StoreInfo storeInfoObject = PizzaHutApp.getInstance().getStoreInfo();

        // Path values go under keys 69 to 74, but the two Agg values are inserted between levels 2
        // and 3 with keys 73 and 74. The list order is therefore 69, 70, 73, 71, 74, 72, not key
        // order.
        customDimensionData.add(Pair.create(69, contentGroup1));
        customDimensionData.add(Pair.create(70, contentGroup2));
        customDimensionData.add(Pair.create(73, contentGroup2Agg));
        customDimensionData.add(Pair.create(71, contentGroup3));
        customDimensionData.add(Pair.create(74, contentGroup3Agg));
        customDimensionData.add(Pair.create(72, contentGroup4));

        // Key 28 carries whatever CMAnalytics.getInstance().getClientId() returns; the value is
        // not checked here.
        customDimensionData.add(Pair.create(28, CMAnalytics.getInstance().getClientId()));

        String webUserID = DEFAULT_INIT_VALUE;
        // Remains "Guest" when there is no user or when getIsTempUser returns true. Only a
        // non-temporary user is split into logged in and logged out, by isSignedIn.
        String userLoginStatus = "Guest";

        if (null != userObject) {
            // webUserID stays empty when the user has no token object; when a token exists it
            // takes the result of getUserToken directly.
            if (null != userObject.getToken()) {
                webUserID = userObject.getToken().getUserToken();
            }
            if (!userObject.getIsTempUser()) {
                if (userObject.isSignedIn()) {
                    userLoginStatus = "Registered - Logged In";
                } else {
                    userLoginStatus = "Registered - Logged Out";
                }
            }
        }

        // The token and login status are added after the client id, so they sit at list positions
        // 7 and 8 (zero-based).
        customDimensionData.add(Pair.create(30, webUserID));
        customDimensionData.add(Pair.create(4, userLoginStatus));

        String storeID = DEFAULT_INIT_VALUE;
        String storeType = DEFAULT_INIT_VALUE;
        String storeLoc = DEFAULT_INIT_VALUE;

        // With no store info all three store values stay empty, so the location is "" rather than
        // a lone ", ".
        if (null != storeInfoObject) {
            storeID = storeInfoObject.getStoreNumber();
            storeType = storeInfoObject.getPosType();
            // Example: city Springfield and state IL give "Springfield, IL".
            storeLoc = storeInfoObject.getCity() + ", " + storeInfoObject.getState();
        }

        // The store number is added twice, under keys 2 and 42, with the same value.
        customDimensionData.add(Pair.create(2, storeID));
        customDimensionData.add(Pair.create(42, storeID));
        customDimensionData.add(Pair.create(3, storeType));
        customDimensionData.add(Pair.create(6, storeLoc));

        // The app name is read from the app_name string resource through the application context,
        // so it follows the device locale when that resource has translations.
        customDimensionData.add(Pair.create(44, PizzaHutApp.getAppContext().getString(R.string.app_name)));
        // The version text is a literal, not read from package info, so it changes only when this
        // line is edited.
        customDimensionData.add(Pair.create(46, "4.7.2"));

        return customDimensionData;
    }

    // Returns null when the webview saved neither a user id nor a store id
    public static List getSavedAnalyticsValueFromWebview(int webviewLocation) {
        // Reads values the webview stored in the app's SharedPreferences. A missing key comes back
        // as an empty string because every lookup passes "" as its default.
        SharedPreferences savedValues = PizzaHutApp.getInstance().getSharedPreferences();

        String userIdFromWebview = savedValues.getString("userIdFromWebview", "");
        String storeIdFromWebview = savedValues.getString("storeIdFromWebview", "");

        // The set for the given location is built first so the saved webview values are appended
        // after it. The list then holds two pairs each for keys 4, 2, 42, 3 and 6, with the webview pair
        // always coming after the one built from the in-app user and store.
        List<Pair<Integer, String>> customDimensionData = getCustomDimensionData(webviewLocation);

        // TextUtils.isEmpty treats null and "" alike. Only when both ids are empty does the method
        // return null and drop the list built above. If only one id is present, the other is still
        // appended later as an empty string.
        if(TextUtils.isEmpty(userIdFromWebview) && TextUtils.isEmpty(storeIdFromWebview)){
            customDimensionData = null;
        } else{
            // The login status, POS type and city-state are read only in this branch. They are
            // appended even when empty, because only the two ids decide which branch runs.
            String userLoginStatusFromWebview = savedValues.getString("userLoginStatusFromWebview", "");
            String storePosTypeFromWebview = savedValues.getString("storePosTypeFromWebview", "");
            String storeCityStateFromWebview = savedValues.getString("storeCityStateFromWebview", "");

            // userIdFromWebview only decides the branch and is not appended, so key 30 keeps the
            // in-app token set by getCustomDimensionData.
            customDimensionData.add(Pair.create(4, userLoginStatusFromWebview));
            customDimensionData.add(Pair.create(2, storeIdFromWebview));
            customDimensionData.add(Pair.create(42, storeIdFromWebview));
            customDimensionData.add(Pair.create(3, storePosTypeFromWebview));
            customDimensionData.add(Pair.create(6, storeCityStateFromWebview));
        }
        // Callers must handle null. Otherwise the list holds 20 pairs: the 15 from
        // getCustomDimensionData plus the 5 appended here.
        return customDimensionData;
    }
}
