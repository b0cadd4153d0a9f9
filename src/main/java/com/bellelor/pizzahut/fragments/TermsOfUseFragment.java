/*
 * Shows the terms of use as HTML with tappable links. It uses the copy cached in the application
 * object when there is one, and otherwise fetches the terms from QuikOrderClient. The fetch runs
 * on an IO thread and shows a progress message while subscribed. On success it caches and displays
 * the text; on failure it shows an error message. onPause cancels an unfinished fetch and hides
 * the progress.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMTextView;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class TermsOfUseFragment extends BaseFragment {

    private CMTextView mDescriptionText;
    /**
     * Pending terms request, kept so that onPause can cancel it.
     */
    private Subscription mTermsSubscription;

    public static TermsOfUseFragment newInstance() {
        return new TermsOfUseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_terms_of_use, container, false);
        mDescriptionText = (CMTextView) rootView.findViewById(R.id.fragment_description);
        // LinkMovementMethod makes links in the HTML text respond to taps.
        mDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        createDarkActionBarWithTitle(R.string.terms_of_use);
        // Runs on every resume, so a fetch cancelled by onPause is tried again on return unless
        // the terms were already cached.
        String terms = PizzaHutApp.getInstance().getTerms();
        if (terms != null) {
            mDescriptionText.setText(Html.fromHtml(terms));
        } else {
            getTerms();
        }

        List<Pair<Integer, String>> customDimension = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.PRIVACY_TERMS_OF_USE);
        List<Pair<Integer, String>> customContent = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.PRIVACY_TERMS_OF_USE);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.TERMS_OF_USE,
                customDimension, customContent);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTermsSubscription != null && !mTermsSubscription.isUnsubscribed()) {
            // Progress is hidden here because the success and error handlers do not run after
            // unsubscribing.
            mTermsSubscription.unsubscribe();
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    private void getTerms() {
        mTermsSubscription = QuikOrderClient.getInstance().getTermsOfUse()
        .map(terms -> {
            // A null or empty response is turned into an error, so the failure path runs instead
            // of caching blank terms.
            if (TextUtils.isEmpty(terms)) {
                throw OnErrorThrowable.from(new Exception("No terms"));
            }
            return terms;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(() -> showProgress(getString(R.string.retrieving_terms_of_use)))
        .subscribe(terms -> {
            // On Success
            ((BaseActivity) getActivity()).hideProgress();
            // Caching the terms lets later resumes skip the network request.
            PizzaHutApp.getInstance().saveTerms(terms);
            mDescriptionText.setText(Html.fromHtml(terms));
        }, RxJavaUtils.wrapOnError(error -> {
            // On Fail
            ((BaseActivity) getActivity()).hideProgress();
            mDescriptionText.setText("Connection Error.");
        }));
    }
}
