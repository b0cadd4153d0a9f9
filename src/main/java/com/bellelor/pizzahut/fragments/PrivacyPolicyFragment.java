/*
 * Shows the privacy policy HTML in a web view, styled by a fixed wrapper page. onResume uses the
 * policy text cached on the app when there is one; otherwise it fetches the text on the io thread
 * and caches it on success. Every resume also logs a privacy policy page view. setHtmlContent puts
 * the body text into the wrapper and loads the result.
 */
package com.bellelor.pizzahut.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class PrivacyPolicyFragment extends BaseFragment {
    /**
     * A format string whose single %s receives the policy body; it styles links, sets the body
     * font from a bundled font asset and makes the background transparent.
     */
    private static final String html_wrapper =
            "<html>" +
                    "<head>" +
                        "<style type=\"text/css\">" +
                            "@font-face {" +
                                "font-family: UnitedSans;" +
                                "src: url(\"file:///android_asset/fonts/UnitedSansSemiCondensed-Light.otf\")" +
                            "}" +
                            "a {" +
                                "color: #009789;" +
                            "}" +
                            "body {" +
                                "background-color: transparent;" +
                                "font-family: UnitedSans;" +
                                "font-size: medium;" +
                                "text-align: justify;" +
                            "}" +
                        "</style>" +
                    "</head>" +
                    "<body text=\"black\">%s</body>" +
            "</html>";

    private WebView mDescriptionWebview;

    public static PrivacyPolicyFragment newInstance() {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        return fragment;
    }

    public PrivacyPolicyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_privacy_terms, container, false);
        mDescriptionWebview = (WebView) rootView.findViewById(R.id.webview_description);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        createDarkActionBarWithTitle(R.string.privacy_policy);

        // A policy cached by an earlier successful fetch skips the network; null means none has
        // been saved yet.
        String privacy = PizzaHutApp.getInstance().getPrivacy();
        if (privacy != null){
            setHtmlContent(privacy);
        } else {
            getPrivacyPolicy();
        }

        // Tracked on every resume, whether the policy came from the cache or from the network.
        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.POLICIES_SCREEN);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.POLICIES_SCREEN);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.PRIVACY_POLICY, customDimsionData, contentGroupData);
    }

    private void getPrivacyPolicy() {
        QuikOrderClient.getInstance().getPrivacyPolicy()
                .map(privacy -> {
                    // TextUtils.isEmpty is true for both null and "", so a missing or blank policy
                    // goes to the error branch instead of being cached.
                    if(TextUtils.isEmpty(privacy)){
                        throw OnErrorThrowable.from(new Exception("No privacy policy"));
                    }
                    return privacy;
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgress(getString(R.string.retrieving_privacy_policy)))
                .subscribe(privacy -> {
                    hideProgress();
                    // Saving here lets the next onResume load the policy without a request.
                    PizzaHutApp.getInstance().savePrivacy(privacy);
                    setHtmlContent(privacy);
                }, RxJavaUtils.wrapOnError(throwable -> {
                    hideProgress();
                    // On failure nothing is cached, so the next resume tries the request again;
                    // the error text is still shown inside the wrapper.
                    setHtmlContent("<br><br><br><h2><center>Connection Error.</center></h2>");
                }));
    }

    private void setHtmlContent(String html) {
        // For html "<p>Hi</p>", the result is the wrapper page with <body
        // text="black"><p>Hi</p></body>.
        String formattedHtml = String.format(html_wrapper, html);
        mDescriptionWebview.loadDataWithBaseURL(null, formattedHtml, "text/html", "utf-8", null);
        mDescriptionWebview.setBackgroundColor(Color.TRANSPARENT);
        mDescriptionWebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }


}
