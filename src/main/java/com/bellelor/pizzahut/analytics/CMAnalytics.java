/*
 * Sends app analytics to Google Analytics, Firebase Analytics and the Crashlytics log through one
 * lazily created singleton. getInstance builds the object, and its constructor runs initialize,
 * which fetches the application's Tracker and the Firebase instance into static fields that every
 * tracking method reads. Most methods set a screen name or build a hit for Google Analytics, then
 * log a matching Firebase event from a Bundle, often followed by a Crashlytics breadcrumb.
 * trackDeliveryPromiseTimeEvent first parses free-text promise times into minutes with a regular
 * expression, then sends them through the general trackEvent.
 */
package com.bellelor.pizzahut.analytics;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class CMAnalytics {

    // Mobile Analytics Integration
    private static Tracker mTracker;
    /**
     * These are static, so every caller shares one tracker and one Firebase instance;
     * clearInstance resets only the tracker and the singleton.
     */
    private static GoogleAnalytics mAnalyticsInstance;

    private static CMAnalytics mInstance = null;

    /**
     * Matches a single time or a range in lowercased text, such as "45 min", "1 hr 15 min" or
     * "20-30 min". A unit counts only by its first letter, h or m, followed by any letters, and
     * each number may be preceded by an hours-or-minutes part.
     */
    private static final Pattern PATTERN_INITIAL_TIME = Pattern.compile("((\\d+)\\s*(h|m)\\p{Alpha}*)?\\s*(\\d+)\\s*((h|m)\\p{Alpha}*)?(\\s*-\\s*((\\d+)\\s*(h|m)\\p{Alpha}*)?\\s*(\\d+)\\s*((h|m)\\p{Alpha}*))?");

    /**
     * Group numbers in PATTERN_INITIAL_TIME: 2 and 3 are the optional leading quantity and its
     * unit, 4 and 6 are the main quantity and its own unit, and 13 is the unit after the last
     * number of a range.
     */
    private static final int INDEX_QUANTITY_1 = 2;
    private static final int INDEX_UNIT_1 = 3;
    private static final int INDEX_QUANTITY_2 = 4;
    private static final int INDEX_UNIT_2 = 6;
    private static final int INDEX_BACKUP_UNIT = 13;

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The constructor is private, so getInstance is the only way to create the object, and
     * creating it always runs initialize.
     */
    private CMAnalytics() {
        initialize();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CMAnalytics getInstance() {
        if (mInstance == null) {
            mInstance = new CMAnalytics();
        }
        return mInstance;
    }

    /**
     * Only the tracker is nulled, so the next getInstance builds a new object whose initialize
     * fetches the tracker again. Tracking through an instance kept from before this call needs
     * mTracker, so call getInstance first.
     */
    public void clearInstance() {
        mInstance = null;
        mTracker = null;
    }

    /**
     * Each null check makes repeated calls cheap, because only a missing tracker or Firebase
     * instance is fetched.
     */
    public void initialize() {
        // Google Analytics Integration
        if (mTracker == null) {
            mTracker = PizzaHutApp.getInstance().getAppTracker();
            mTracker.enableAdvertisingIdCollection(true);
            // The "&cu" currency parameter is stored on the tracker, so every later hit carries
            // USD.
            mTracker.set("&cu", "USD");

            mAnalyticsInstance = GoogleAnalytics.getInstance(PizzaHutApp.getAppContext());
            // With dry run off, hits are actually sent to Google Analytics.
            mAnalyticsInstance.setDryRun(false);
        }

        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(PizzaHutApp.getAppContext());
        }

    }

    /**
     * Track a GoogleAnalytics page view for campaign page.
     */
    public void trackCampaign() {
        // The screen name stays set on the shared tracker and applies to later hits until another
        // method changes it.
        mTracker.setScreenName("campaign");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("screen", "campaign");
        mFirebaseAnalytics.logEvent("event", bundle);
    }


    public String getClientId() {
        // Reads Google Analytics' "&cid" client id parameter from the tracker.
        return mTracker.get("&cid");
    }

    public void trackEvent(String category, String action, String label, long value, Map<Integer,String> dimensions, boolean dispatch) {
        try {
            HitBuilders.EventBuilder evBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);

            // NO_VALUE is the sentinel for "no value", so the event gets a value only when a real
            // one is passed.
            if (value != CMAnalyticsValues.NO_VALUE) {
                evBuilder.setValue(value);
            }

            if (dimensions != null) {
                // Each map key is a custom dimension index and its entry is the value. The
                // dimensions apply only to this one hit.
                for (Integer dimension : dimensions.keySet()) {
                    evBuilder.setCustomDimension(dimension, dimensions.get(dimension));
                }
            }

            mTracker.send(evBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        // Firebase always receives the value as a string, including the NO_VALUE sentinel.
        bundle.putString("value", Long.toString(value));
        mFirebaseAnalytics.logEvent(category, bundle);

        Crashlytics.log(category + "," + action + "," + label);

    }

    /**
     * Track a Google Analytics event for categories, actions, and labels that are not part of the
     * CMAnalyticsValues class.
     */
    public void trackEvent(String category, String action, String label) {
        // Passes 0, so Google Analytics receives a value of 0 unless 0 equals NO_VALUE.
        trackEvent(category, action, label, 0, null, false);
    }

    /**
     * Track a Google Analytics event for all categories, actions, and labels that are specified from
     * the CMAnalyticsValues class.
     */
    public void trackEvent(CMAnalyticsValues.Category category, CMAnalyticsValues.Action action, CMAnalyticsValues.Label label) {
        trackEvent(category.toString(), action.toString(), label.toString(), 0, null, false);
    }

    public void trackEvent(CMAnalyticsValues.Category category, CMAnalyticsValues.Action action, String label) {
        trackEvent(category.toString(), action.toString(), label, 0, null, false);
    }

    public void trackEvent(CMAnalyticsValues.Category category, CMAnalyticsValues.Action action, CMAnalyticsValues.Label label, long value, boolean dispatch) {
        trackEvent(category.toString(), action.toString(), label.toString(), value, null, dispatch);
    }

    public void trackDeliveryPromiseTimeEvent(String apiDeliveryPromiseTime, String apiCarryoutPromiseTime){
        // Both times must be non-empty; otherwise nothing is tracked.
        if (!TextUtils.isEmpty(apiDeliveryPromiseTime) && !TextUtils.isEmpty(apiCarryoutPromiseTime)){
            Integer carryoutPromiseMinutes = extractInitialTimeMinutes(apiCarryoutPromiseTime);
            Integer deliveryPromiseMinutes = extractInitialTimeMinutes(apiDeliveryPromiseTime);
            Map<Integer,String> pairList = new HashMap<>();
            // The raw API strings go to custom dimensions 19 (carryout) and 18 (delivery) on the
            // event hit.
            pairList.put(19,apiCarryoutPromiseTime);
            pairList.put(18,apiDeliveryPromiseTime);
            // A time that cannot be parsed gives null, which String.format prints as "null". For
            // example, carryout "15 min" and delivery "30-45 min" give the label "d, 15, 30".
            String timeLabel = String.format("d, %d, %d", carryoutPromiseMinutes, deliveryPromiseMinutes);
            trackEvent(CMAnalyticsValues.Category.DELIVERY_LOCALIZATION_DETAIL.toString(),CMAnalyticsValues.Action.OCCASION_SELECTION_INITIAL_PROMISE_TIME.toString(),
                    timeLabel,CMAnalyticsValues.NO_VALUE,pairList,false);
            // The label is logged a second time, after trackEvent has already logged category,
            // action and label.
            Crashlytics.log(timeLabel);
        }
    }

    private static Integer extractInitialTimeMinutes(String promiseTime){
        int minutes = 0;
        Integer result = null;
        // The input is lowercased so that units such as "Min" or "HRS" match the lowercase h or m
        // in the pattern. A null promiseTime would throw here.
        Matcher matcher = PATTERN_INITIAL_TIME.matcher(promiseTime.toLowerCase());
        boolean matches = matcher.matches();
        // Text that does not fit the pattern returns null rather than 0.
        if (!matches) {
            return result;
        }

        String quantity1Text = matcher.group(INDEX_QUANTITY_1);
        if (quantity1Text != null) {
            int quantity1 = Integer.parseInt(quantity1Text);
            String unit1 = matcher.group(INDEX_UNIT_1);
            // Only an h unit multiplies by 60; m counts as minutes. For example, "1 hr 15 min"
            // gives 60 from this part.
            int minutes1 = quantity1 * ((unit1.equals("h")) ? ((int)TimeUnit.HOURS.toMinutes(1)) : 1);
            minutes += minutes1;
        }

        String quantity2Text = matcher.group(INDEX_QUANTITY_2);
        if (quantity2Text != null) {
            int quantity2 = Integer.parseInt(quantity2Text);
            // For example: 20 min-30 min: the unit follows the quantity directly
            // For example: 20-30 min: fall back to the unit at the end of the range
            String unit2 = matcher.group(INDEX_UNIT_2);
            // In "20-30 min" group 6 is empty, and group 13 holds the m after 30, so 20 counts as
            // minutes. In "1-2 hours" the fallback is h, giving 60.
            if (unit2 == null) {
                unit2 = matcher.group(INDEX_BACKUP_UNIT);
            }
            // A digit run too large for an int makes Integer.parseInt throw NumberFormatException,
            // here or above, and this method does not catch it.
            int minutes2 = quantity2 * (("h".equals(unit2)) ? ((int)TimeUnit.HOURS.toMinutes(1)) : 1);
            minutes += minutes2;
        }

        // The result is the start of the time: "1 hr 15 min" gives 75, and for a range only the
        // first bound counts, so "20-30 min" gives 20.
        return minutes;
    }

    /**
     * Track a displayed error message as an event in the error messages category.
     *
     * @param errormessage The error message, sent as the event label
     */

    public void trackError(String errormessage) {
        trackEvent(CMAnalyticsValues.Category.ERROR_MESSAGES, CMAnalyticsValues.Action.DISPLAYED, errormessage);
    }

    /**
     * Track a GoogleAnalytics page view for any page.
     */
    public void trackPageView(CMAnalyticsValues.PageView appScreen) {
        trackPageView(appScreen.toString());
    }

    /** The page view of a screen; dispatch is passed on as the event overloads do (hits go out as sent). */
    public void trackPageView(CMAnalyticsValues.PageView appScreen, boolean dispatch) {
        trackPageView(appScreen.toString());
    }

    public void trackPageView(String appScreen) {
        // The screen name persists on the tracker, so the bare ScreenViewBuilder hit reports it.
        mTracker.setScreenName(appScreen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("page_view", appScreen);
        // Firebase receives a "screen" event with the name under "page_view", and the name is also
        // added as a Crashlytics breadcrumb.
        mFirebaseAnalytics.logEvent("screen", bundle);
        Crashlytics.log(appScreen);
    }

    /**
     * Track a GoogleAnalytics page view for any page, with a list of custom dimensions
     */
    public void trackPageViewWithCustomDimensions(CMAnalyticsValues.PageView appScreen, List<Pair<Integer, String>> customDimensions) {
        mTracker.setScreenName(appScreen.toString());

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // A pair whose value is null is skipped. The list itself must not be null. Dimensions set
        // on the builder apply only to this hit.
        for (int i=0; i < customDimensions.size(); i++){
          Pair<Integer,String> pair = customDimensions.get(i);
          if (pair.second != null){
              builder.setCustomDimension(pair.first, pair.second);
          }
        }
        mTracker.send(builder.build());
    }

    /**
     * Track a GoogleAnalytics page view for any page, with a list of custom dimensions and contentGroups
     */
    public void trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView appScreen,
                                                                  List<Pair<Integer, String>> customDimensions,
                                                                  List<Pair<Integer, String>> contentGroups) {

        mTracker.setScreenName(appScreen.toString());

        for (int i=0; i < contentGroups.size(); i++){
            Pair<Integer,String> pair = contentGroups.get(i);
            if (pair.second != null){
                // Each content group is stored on the tracker under three keys, the last being
                // Google Analytics' "&cg" parameter. Because they are set on the tracker, they
                // also stay on later hits.
                mTracker.set("contentGroup"+"("+pair.first+")", pair.second);
                mTracker.set("contentGroup"+pair.first, pair.second);
                mTracker.set("&cg"+pair.first, pair.second);
            }
        }

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        for (int i=0; i < customDimensions.size(); i++){
            Pair<Integer,String> pair = customDimensions.get(i);
            if (pair.second != null){
                builder.setCustomDimension(pair.first, pair.second);
            }
        }

        // With no user or no token, an empty user id is set, so any id from an earlier call is
        // replaced.
        String user_token = "";
        PizzaHutUser pizzaHutUser = PizzaHutApp.getInstance().getUser_2();
        if (pizzaHutUser != null && pizzaHutUser.getToken() != null){
            user_token = pizzaHutUser.getToken().getUserToken();
        }
        // "&uid" is Google Analytics' user id parameter. Like the content groups, it stays on the
        // tracker for later hits.
        mTracker.set("&uid", user_token);

        mTracker.send(builder.build());
    }

    /**
     * Track a GoogleAnalytics page view for any page, with a custom dimension
     */
    public void trackPageViewWithCustomDimension(CMAnalyticsValues.PageView appScreen, boolean setCustomDimension, int indxCustomDimension, String valCustomDimension) {
        // Google Analytics receives only this single custom dimension. Firebase logs the screen
        // event, but nothing is added to the Crashlytics log.
        mTracker.setScreenName(appScreen.toString());

        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(indxCustomDimension, valCustomDimension).build());

        Bundle bundle = new Bundle();
        bundle.putString("page_view", appScreen.toString());
        mFirebaseAnalytics.logEvent("screen", bundle);
    }

    /**
     * Send the given custom dimensions to Google Analytics and Firebase
     */
    public void trackCustomDimensions(List<Pair<Integer, String>> customDimensions) {
        // This hit carries no screen name of its own, so it reports whichever screen name was last
        // set on the tracker.
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        for (int i=0; i < customDimensions.size(); i++){
            Pair<Integer,String> pair = customDimensions.get(i);
            if (pair.second != null){
                builder.setCustomDimension(pair.first, pair.second);
            }
        }
        mTracker.send(builder.build());

        Bundle bundle = new Bundle();
        for (int i=0; i < customDimensions.size(); i++){
            Pair<Integer,String> pair = customDimensions.get(i);
            if (pair.second != null){
                // Firebase keys come from CMAnalyticsValues. A dimension index with no key there
                // is left out of the Firebase bundle but is still sent to Google Analytics.
                String key = CMAnalyticsValues.getDimensionString(pair.first);
                if (key != null)
                    bundle.putString(key, pair.second);
            }
        }
        mFirebaseAnalytics.logEvent("custom_dimensions", bundle);

        StringBuilder crashlyticsString = new StringBuilder();
        for (Pair<Integer,String> pair: customDimensions) {
            if (crashlyticsString.length() > 0){
                crashlyticsString.append(",");
            }
            crashlyticsString.append(pair.first);
            crashlyticsString.append(",");
            crashlyticsString.append(pair.second);
        }
    }

    /**
     * Track a GoogleAnalytics page view for purchase/transaction page.
     */
    public void trackEcommerce(HitBuilders.ScreenViewBuilder ecommerceHitBuilder) {
        // The caller supplies the builder with its hit data, and this method only fixes the screen
        // name to "transaction" before sending it.
        mTracker.setScreenName("transaction");
        mTracker.send(ecommerceHitBuilder.build());

        Bundle bundle = new Bundle();
        bundle.putString("screen", "transaction");
        mFirebaseAnalytics.logEvent("ecommerce", bundle);
    }

}
